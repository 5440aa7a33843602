/*
 * Opens each order detail screen the way a list row does, through detail, which opens a tab, taps
 * a row and builds the screen it started; the tests then check fields, buttons and server effects.
 * Times are formatted in the JVM's default zone, so a Before/After pair pins it to Asia/Shanghai
 * and then restores the saved zone. stations reads every trace's acceptStation from the logistics
 * adapter in adapter order, so order assertions also check newest-first sorting. One test replaces
 * RxJava's global error handler to catch a crash when a logistics reply lands before the first
 * layout.
 */
package com.fenrolin.tosharing.main.person.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.TestServer;
import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.main.person.order.detail.dealover.DealOverActivity;
import com.fenrolin.tosharing.main.person.order.detail.logistical.LogisticalDetailActivity;
import com.fenrolin.tosharing.main.person.order.detail.unpay.UnPayActivity;
import com.fenrolin.tosharing.main.person.order.detail.unreceive.UnReceiveGoodActivity;
import com.fenrolin.tosharing.main.person.order.detail.unsent.UnSendActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderDetailTest extends OrderTestCase {

    /**
     * Captured when the test instance is built, before inChina runs, so restoreZone can put back
     * the zone the JVM had.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Times show in the phone's zone; the seeded ones are afternoon or evening in China. */
    @Before
    public void inChina() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    @SuppressWarnings("unchecked")
    static List<String> stations(LogisticalDetailActivity activity) {
        List<String> stations = new ArrayList<>();
        // Reading the adapter's data instead of laid-out children counts every trace, even before
        // layout or off screen.
        for (Logistical.TracesBean trace : ((RecyclerArrayAdapter<Logistical.TracesBean>) recycler(activity.findViewById(R.id.recyclerView)).getAdapter()).getAllData()) {
            stations.add(trace.getAcceptStation());
        }
        return stations;
    }

    @Test
    public void anUnpaidOrderShowsItselfCopiesItsCodeAndIsCancelled() throws Exception {
        // Row 0 of tab 1 is the newest unpaid order, the one the copy step expects as O240512001.
        UnPayActivity unpay = detail(1, 0, UnPayActivity.class);
        assertEquals("小橙", text(unpay, R.id.tv_name));
        assertEquals("13800138000", text(unpay, R.id.tv_phone));
        assertEquals("广东省深圳市南山区科技园路 1 号 2 栋 301", text(unpay, R.id.tv_address));
        assertEquals("示例商城发货", text(unpay, R.id.store_name));
        View goods = ((ViewGroup) unpay.findViewById(R.id.container)).getChildAt(0);
        assertEquals("电动牙刷", text(goods.findViewById(R.id.name)));
        assertEquals("颜色:白色", text(goods.findViewById(R.id.desc)));
        assertEquals("x 1", text(goods.findViewById(R.id.item_number)));
        // The goods view shows the member price ￥159.00, while the order total stays at the
        // ￥199.00 price and nothing is paid yet.
        assertTrue("VIP price", goods.findViewById(R.id.tv_shopping_price).isShown());
        assertEquals("￥159.00", text(goods.findViewById(R.id.tv_shopping_price)));
        assertEquals("￥199.00", text(unpay, R.id.total_money));
        assertEquals("￥0.00", text(unpay, R.id.paid_money));
        // The seeded instant shown in Shanghai time.
        assertEquals("2024-05-12 20:15:00", text(unpay, R.id.pay_order_time));

        click(unpay.findViewById(R.id.copy));
        assertEquals("O240512001", clipboard());

        // A successful cancel changes the title, shows the toast, hides bottom_container so no
        // action buttons remain, and puts the order in the server's CANCELED list.
        click(unpay.findViewById(R.id.cancel_order));
        waitFor(() -> "已取消".equals(text(unpay, R.id.title)));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, unpay.findViewById(R.id.bottom_container).getVisibility());
        assertTrue(api("GET", "order/orders?status=CANCELED", auth, null).contains("O240512001"));
    }

    @Test
    public void aCancelTheServerRefusesLeavesTheOrderAsItWas() throws Exception {
        UnPayActivity unpay = detail(1, 1, UnPayActivity.class);
        assertEquals("第三方发货", text(unpay, R.id.store_name));
        // Cancelled directly on the server first, so the screen's own cancel must be refused.
        api("POST", "order/orders/O240511001/cancel", auth, null);

        click(unpay.findViewById(R.id.cancel_order));
        // The null check covers the time before any toast shows; startsWith leaves room for more
        // text after the server's message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("只有待付款的订单可以取消"));
        // After the refusal the screen stays as it was: the unpaid title and a visible cancel
        // button.
        assertEquals("等待付款", text(unpay, R.id.title));
        assertTrue(unpay.findViewById(R.id.cancel_order).isShown());
    }

    @Test
    public void paidOrdersShowThemselvesAndTheLatestTraceWhichOpensTheLogistics() throws Exception {
        UnSendActivity unsent = detail(2, 0, UnSendActivity.class);
        // The container holds two goods views with a divider between them.
        assertEquals("goods, line, goods", 3, ((ViewGroup) unsent.findViewById(R.id.container)).getChildCount());
        assertEquals("￥398.00", text(unsent, R.id.paid_money));
        assertEquals("O240510001", text(unsent, R.id.code));

        UnReceiveGoodActivity shipped = detail(3, 0, UnReceiveGoodActivity.class);
        // The latest trace comes from a separate request after the screen opens, so the test waits
        // for it.
        waitFor(() -> "【深圳】快件已到达 南山营业点".equals(text(shipped, R.id.tv_traces)));
        assertEquals("2024-05-10 18:05:00", text(shipped, R.id.tv_time));
        assertEquals("第三方发货", text(shipped, R.id.store_name));
        click(shipped.findViewById(R.id.logistical_detail));
        LogisticalDetailActivity logistics = next(shipped, LogisticalDetailActivity.class);
        // Traces are newest first.
        assertEquals(Arrays.asList("【深圳】快件已到达 南山营业点", "【上海】快件已发往 深圳转运中心", "【上海】快件已揽收"), stations(logistics));

        DealOverActivity done = detail(4, 0, DealOverActivity.class);
        waitFor(() -> "【深圳】已签收，签收人：本人".equals(text(done, R.id.tv_traces)));
        assertEquals("示例商城发货", text(done, R.id.store_name));
        assertEquals("2024-05-06 19:30:00", text(done, R.id.pay_order_time));
        assertEquals("2024-05-06 19:35:00", text(done, R.id.payTime));
        click(done.findViewById(R.id.logistical_detail));
        // The waybill code shows on the logistics screen that the finished order opens.
        assertEquals("SF1402190087", text(next(done, LogisticalDetailActivity.class), R.id.tvCode));
    }

    @Test
    public void goodsWithoutPropertiesShowNoSpecificationOnEachDetail() throws Exception {
        // These SKUs are the last goods of each first order on tabs 1 to 4, so the last goods view
        // of each screen must show an empty desc.
        TestServer.noProperties("IT0007-W", "IT0005-15", "IT0010-1", "IT0004-M");
        Activity[] details = {detail(1, 0, UnPayActivity.class), detail(2, 0, UnSendActivity.class),
                detail(3, 0, UnReceiveGoodActivity.class), detail(4, 0, DealOverActivity.class)};
        for (Activity detail : details) {
            ViewGroup goods = detail.findViewById(R.id.container);
            assertEquals("", text(goods.getChildAt(goods.getChildCount() - 1).findViewById(R.id.desc)));
        }
        // The first goods of the to-ship order keeps its properties, which proves only the listed
        // SKUs lost theirs.
        assertEquals("规格:50g", text(((ViewGroup) details[1].findViewById(R.id.container)).getChildAt(0).findViewById(R.id.desc)));
    }

    @Test
    public void aLogisticsReplyBeforeTheFirstLayoutIsShownWithoutACrash() throws Exception {
        // Started directly with an order code, a count and an empty picUrl, without going through
        // the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticalDetailActivity.class)
                .putExtra("code", "O240507001").putExtra("number", 1).putExtra("picUrl", "");
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver are collected here instead of going to its default handler;
        // the finally block resets the handler so later tests are unaffected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // visible() is left out, so the view is not attached yet when the traces reply
            // arrives.
            ActivityController<LogisticalDetailActivity> controller = Robolectric.buildActivity(LogisticalDetailActivity.class, intent).create().start().resume();
            waitFor(() -> stations(controller.get()).size() == 2);
            // No error may be collected while the reply lands on the unattached screen.
            assertEquals(Collections.emptyList(), crashes);
            // Once visible and idle, the header must show the carrier name and waybill code from
            // that same reply.
            controller.visible();
            idle();
            assertEquals("中通快递", text(controller.get(), R.id.tvName));
            assertEquals("ZT7730015521", text(controller.get(), R.id.tvCode));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void logisticsOpenedWithAnOrderCodeFetchesItsTracesNewestFirst() throws Exception {
        MyOrderActivity shipped = openOrders(3);
        // button2 of row 1 on the shipped tab opens that order's logistics.
        click(row(shipped, 1).findViewById(R.id.button2));
        LogisticalDetailActivity logistics = next(shipped, LogisticalDetailActivity.class);
        waitFor(() -> stations(logistics).size() == 2);
        assertEquals(Arrays.asList("【杭州】快件已到达 杭州中转部", "【广州】快件已揽收"), stations(logistics));
        assertEquals("中通快递", text(logistics, R.id.tvName));
        assertEquals("1件商品", text(logistics, R.id.tvNumber));
        // The header spans the list at any width, so the waybill number has the room beside it.
        RecyclerView traces = recycler(logistics.findViewById(R.id.recyclerView));
        // EXACTLY specs force the list to be 1080 wide, so the header's width can be compared to
        // that number.
        traces.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        traces.layout(0, 0, 1080, 1920);
        assertEquals(1080, traces.getChildAt(0).getWidth());

        click(logistics.findViewById(R.id.tvCopy));
        // The copy button puts the waybill number on the clipboard, not the order code.
        assertEquals("ZT7730015521", clipboard());
    }

}

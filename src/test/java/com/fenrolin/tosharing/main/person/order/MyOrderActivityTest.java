/*
 * Exercises the order list screen through the OrderTestCase helpers. openOrders starts
 * MyOrderActivity at a tab index and waits for that tab's first page, and row, orders, title and
 * pull reach into whichever tab the pager shows. The tests cover tab and title switching, paging
 * by ten with an end marker, pull to refresh, rows whose goods lack properties, which detail
 * screen each status opens, the row buttons and their server replies, and how a cancel or a lost
 * session shows up in the list. Direct api calls change server state between steps to force the
 * refusal paths.
 */
package com.fenrolin.tosharing.main.person.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.order.OrderBean;
import com.fenrolin.tosharing.main.person.order.detail.dealover.DealOverActivity;
import com.fenrolin.tosharing.main.person.order.detail.logistical.LogisticalDetailActivity;
import com.fenrolin.tosharing.main.person.order.detail.unpay.UnPayActivity;
import com.fenrolin.tosharing.main.person.order.detail.unreceive.UnReceiveGoodActivity;
import com.fenrolin.tosharing.main.person.order.detail.unsent.UnSendActivity;
import com.fenrolin.tosharing.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends OrderTestCase {

    @Test
    public void opensAtTheIndexTabAndSwitchesOnATitleTap() throws Exception {
        MyOrderActivity activity = openOrders(2);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager starts on the index from the intent, and only that tab's title takes the red
        // color.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.red_C6183D), title(activity, 2).getCurrentTextColor());
        // Tab 2 lists the seeded to-ship orders in this order.
        assertEquals(Arrays.asList("O240510001", "O240509001"), codes(orders(activity)));
        assertEquals("待发货", text(row(activity, 0).findViewById(R.id.tv_status)));
        assertEquals("共2件商品", text(row(activity, 0).findViewById(R.id.number)));

        // Tapping title 5 moves the pager, and the new tab loads its own list, so the wait covers
        // that request. Title 2 turns back to grey.
        click(title(activity, 5));
        waitFor(() -> orders(activity).getCount() > 0);
        assertEquals(5, pager.getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.grey_666), title(activity, 2).getCurrentTextColor());
        assertEquals(Arrays.asList("O240504001", "O240503001"), codes(orders(activity)));
    }

    @Test
    public void allOrdersComeByPagesOfTenAndAPullReloadsThem() throws Exception {
        MyOrderActivity activity = openOrders(0);
        // The first page holds exactly ten orders.
        assertEquals(10, orders(activity).getCount());
        // Reaching position 10, past the ten loaded rows, makes the list fetch the next page. The
        // seed has twelve orders, so the second page adds two and position 12 shows the end text.
        row(activity, 10);
        waitFor(() -> orders(activity).getCount() == 12);
        assertTrue(shows(row(activity, 12), "没有更多了"));

        // After a direct cancel, a pull reloads from the first page only. The count drops back to
        // ten and the newest order now reads 已取消.
        api("POST", "order/orders/O240512001/cancel", auth, null);
        pull(activity);
        waitFor(() -> orders(activity).getCount() == 10);
        assertEquals("已取消", text(row(activity, 0).findViewById(R.id.tv_status)));
    }

    @Test
    public void aRowWhoseGoodsHaveNoPropertiesShowsNoSpecification() throws Exception {
        // Only IT0007-W loses its properties: row 0 shows an empty desc while row 1 keeps its
        // specification.
        TestServer.noProperties("IT0007-W");
        MyOrderActivity activity = openOrders(0);
        assertEquals("", text(row(activity, 0).findViewById(R.id.desc)));
        assertEquals("规格:60片", text(row(activity, 1).findViewById(R.id.desc)));
    }

    @Test
    public void aPageReplyWithoutItemsEndsTheList() throws Exception {
        MyOrderActivity activity = openOrders(0);
        // A reply with no items is fed straight to the shown tab. The ten rows must stay and the
        // end marker must show, so an empty page is taken as the end.
        shownTab(activity).onOrderLoaded(noItems(OrderBean.class));
        assertEquals(10, orders(activity).getCount());
        assertTrue(shows(row(activity, 10), "没有更多了"));
    }

    @Test
    public void aRowOpensTheScreenItsStatusNamesWithTheOrder() throws Exception {
        MyOrderActivity activity = openOrders(0);
        // Rows 0, 2, 4, 6 and 8 of the full list carry statuses that open these screens in turn;
        // the last two statuses both open DealOverActivity. The "data" extra carries the order
        // itself, matched here by code.
        Class<?>[] screens = {UnPayActivity.class, UnSendActivity.class, UnReceiveGoodActivity.class,
                DealOverActivity.class, DealOverActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(row(activity, 2 * i));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(orders(activity).getItem(2 * i).getCode(), ((OrderBean.ItemsBeanX) intent.getSerializableExtra("data")).getCode());
        }
        // Loading the second page makes row 11 reachable; that order is cancelled, and tapping it
        // starts no screen.
        row(activity, 10);
        waitFor(() -> orders(activity).getCount() == 12);
        click(row(activity, 11));
        assertNull("a cancelled order opens nothing", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rowButtonsRemindShowLogisticsAndConfirmReceipt() throws Exception {
        MyOrderActivity toShip = openOrders(2);
        // button1 on a to-ship row sends a reminder and answers with 已催单.
        click(row(toShip, 0).findViewById(R.id.button1));
        assertEquals("已催单", ShadowToast.getTextOfLatestToast());

        MyOrderActivity shipped = openOrders(3);
        View first = row(shipped, 0);
        // button2 on a shipped row starts LogisticalDetailActivity with the order code, the goods
        // count and the first goods image joined to the upload prefix. The getIntExtra default is
        // 0, so 1 proves the count was set.
        assertEquals("查看物流", text(first.findViewById(R.id.button2)));
        click(first.findViewById(R.id.button2));
        Intent logistics = shadowOf(shipped).getNextStartedActivity();
        assertEquals(LogisticalDetailActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("O240508001", logistics.getStringExtra("code"));
        assertEquals(1, logistics.getIntExtra("number", 0));
        assertEquals("https://upload.example/img/" + orders(shipped).getItem(0).getItems().get(0).getImage(), logistics.getStringExtra("picUrl"));

        // Confirmed meanwhile elsewhere: the server refuses and the row stays.
        api("POST", "order/orders/O240507001/confirmReceived", auth, null);
        // Row 1 was confirmed behind the screen's back. The server refuses, and both rows stay in
        // the list.
        click(row(shipped, 1).findViewById(R.id.button1));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("只有待收货的订单可以确认收货"));
        assertEquals(2, orders(shipped).getCount());

        // Confirming row 0 succeeds, drops it from this tab and moves the order to the TO_COMMENT
        // list on the server.
        click(row(shipped, 0).findViewById(R.id.button1));
        waitFor(() -> "确定收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("O240507001"), codes(orders(shipped)));
        assertTrue(api("GET", "order/orders?status=TO_COMMENT", auth, null).contains("O240508001"));
    }

    @Test
    public void cancellingOnTheUnpaidScreenDropsTheRowOfTheTabItWasOpenedFrom() throws Exception {
        MyOrderActivity activity = openOrders(0);
        // Tab 1 holds unpaid orders. The row opens UnPayActivity, and the wait covers the cancel
        // reply reaching its title.
        click(title(activity, 1));
        waitFor(() -> orders(activity).getCount() > 0);
        click(row(activity, 1));
        UnPayActivity unpay = next(activity, UnPayActivity.class);
        click(unpay.findViewById(R.id.cancel_order));
        waitFor(() -> "已取消".equals(text(unpay.findViewById(R.id.title))));

        // Only the tab the row was tapped in loses the cancelled order.
        assertEquals(Collections.singletonList("O240512001"), codes(orders(activity)));
        // The 全部 list, loaded before, was not where the order was tapped: its rows stay.
        assertEquals("O240512001", orders(tab(activity, 0)).getItem(0).getCode());
        // The full list keeps its ten rows because it was loaded before the cancel.
        assertEquals(10, orders(tab(activity, 0)).getCount());
    }

    @Test
    public void aNewCustomersListIsEmptyAndALostSessionIsTold() throws Exception {
        // This number has no orders. The intent carries no index, so the empty text is checked on
        // whichever tab the pager shows.
        login("13700137000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        waitFor(() -> shows(shownTab(activity).getView(), "暂无数据"));

        // After a restart the server refuses the old session, so the pull's reload ends in the
        // log-in-again toast.
        TestServer.restart();
        pull(activity);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Drives the order confirmation screen the way checkout starts it. checkout puts the SKU list as
 * JSON text under "data" and sets up the activity, and text reads a TextView by id. Each test
 * waits for the server replies to reach the views. It then checks the address, the per-shop order
 * rows and totals, the address button, the payment choice, and the cases where the default address
 * changes, goods lack properties, no goods are given or an item is off sale.
 */
package com.fenrolin.tosharing.main.person.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.TestServer;
import com.fenrolin.tosharing.main.person.order.detail.confirm.ConfirmDealActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.MyAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge's checkout opens ConfirmDealActivity with the page's args ({skus:[{code, quantity}]})
 * as JSON text under "data"; these tests start it the same way.
 */
public class ConfirmDealActivityTest extends OrderTestCase {

    static ActivityController<ConfirmDealActivity> checkout(String args) {
        // args may be null, as openedWithoutGoodsTheScreenStillShowsTheAddress passes, and the
        // screen must cope with that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmDealActivity.class).putExtra("data", args);
        return Robolectric.buildActivity(ConfirmDealActivity.class, intent).setup();
    }

    static String text(ConfirmDealActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    @Test
    public void checkoutShowsTheDefaultAddressTheOrdersPerShopAndTheTotals() throws Exception {
        ConfirmDealActivity activity = checkout("{\"skus\":[{\"code\":\"IT0001-50\",\"quantity\":1},"
                + "{\"code\":\"IT0002-60\",\"quantity\":1},{\"code\":\"IT0004-M\",\"quantity\":1}]}").get();
        // Totals and address arrive separately, so the wait needs both. real_price ￥287.00 is
        // goods ￥277.00 plus freight ￥10.00.
        waitFor(() -> "￥287.00".equals(text(activity, R.id.real_price)) && "小橙".equals(text(activity, R.id.name)));
        assertEquals("广东省-深圳市-南山区", text(activity, R.id.address));
        assertEquals("￥277.00", text(activity, R.id.goods_price));
        // Each order row has a trans_price too: the screen's own is in the totals block.
        View totals = (View) activity.findViewById(R.id.goods_price).getParent().getParent();
        assertEquals("￥10.00", text(totals.findViewById(R.id.trans_price)));
        assertEquals("￥287.00", text(activity, R.id.total_price));
        RecyclerView orders = activity.findViewById(R.id.recyclerView);
        // The three SKUs split into two orders by shop: the first holds 2 goods for ￥218.00 and
        // the second one good for ￥59.00. 218 + 59 = 277, which is the goods price above.
        assertEquals(2, orders.getAdapter().getItemCount());
        View own = orders.findViewHolderForAdapterPosition(0).itemView, vendor = orders.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("示例商城发货", text(own.findViewById(R.id.store_name)));
        assertEquals("第三方发货", text(vendor.findViewById(R.id.store_name)));
        assertEquals("共2件商品", text(own.findViewById(R.id.number)));
        assertEquals("小计：￥218.00", text(own.findViewById(R.id.item_total)));
        assertEquals("小计：￥59.00", text(vendor.findViewById(R.id.item_total)));
        assertEquals("￥10.00", text(vendor.findViewById(R.id.trans_price)));

        // The test only reads the intent the tap started; it does not build MyAddressActivity.
        click(activity.findViewById(R.id.img_address));
        assertEquals(MyAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // wx starts checked. Tapping zfb checks it and clears wx, and a second tap on zfb brings
        // wx back.
        CheckBox wx = activity.findViewById(R.id.wx_checkbox), zfb = activity.findViewById(R.id.zfb_checkbox);
        assertTrue(wx.isChecked());
        click(zfb);
        assertTrue(zfb.isChecked());
        assertFalse(wx.isChecked());
        click(zfb);
        assertTrue(wx.isChecked());
    }

    @Test
    public void goodsWithoutPropertiesShowNoSpecification() throws Exception {
        TestServer.noProperties("IT0003-5");
        ConfirmDealActivity activity = checkout("{\"skus\":[{\"code\":\"IT0003-5\",\"quantity\":1}]}").get();
        waitFor(() -> "￥55.00".equals(text(activity, R.id.real_price)));
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // The first goods view inside the order row's goods_container must show an empty desc, not
        // a label with no value.
        assertEquals("", text(((ViewGroup) row.findViewById(R.id.goods_container)).getChildAt(0).findViewById(R.id.desc)));
    }

    @Test
    public void openedWithoutGoodsTheScreenStillShowsTheAddress() throws Exception {
        // With no goods given, the screen must still load and show the default address.
        ConfirmDealActivity activity = checkout(null).get();
        waitFor(() -> "小橙".equals(text(activity, R.id.name)));
    }

    @Test
    public void theAddressShownFollowsTheDefaultWhenTheScreenComesBack() throws Exception {
        ActivityController<ConfirmDealActivity> controller = checkout("{\"skus\":[{\"code\":\"IT0007-W\",\"quantity\":1}]}");
        ConfirmDealActivity activity = controller.get();
        waitFor(() -> "小橙".equals(text(activity, R.id.name)));

        // Address 2 becomes the default on the server while the screen is still open.
        api("PUT", "address/address/2", auth, "{\"name\":\"橙妈\",\"tel\":\"13900139000\",\"province\":\"浙江省\","
                + "\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文三路 88 号\",\"isDefault\":true}");
        // Pausing and resuming must make the screen fetch the default address again; the new name
        // and the joined province-city-district text follow.
        controller.pause().resume();
        waitFor(() -> "橙妈".equals(text(activity, R.id.name)));
        assertEquals("浙江省-杭州市-西湖区", text(activity, R.id.address));
    }

    @Test
    public void goodsTakenOffSaleAreRefusedWithTheServersWord() throws Exception {
        ConfirmDealActivity activity = checkout("{\"skus\":[{\"code\":\"IT0006-1\",\"quantity\":1}]}").get();
        // The toast text is the server's own message. After the refusal, real_price stays at ￥0.00
        // and no order rows are built.
        waitFor(() -> "商品已下架: 坚果礼盒".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("￥0.00", text(activity, R.id.real_price));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}

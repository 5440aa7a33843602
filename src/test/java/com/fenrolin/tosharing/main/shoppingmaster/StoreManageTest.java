/*
 * Covers the store manage screen: its header, built from the `data` extra, and its list of the
 * store's goods, each row with a pin (top) and a take-down (down) button. Each action taps a row,
 * waits for the list to change, then compares the list with the server's order through storeCodes.
 * The tests also cover failures the server reports, a store emptied row by row, zero-profit rows,
 * replies without lists, a load narrowed to codes, and the next page after rows have moved. Pages
 * are pulled in by scrolling to the load-more footer.
 */
package com.fenrolin.tosharing.main.shoppingmaster;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.TestServer;
import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.editstore.EditShoppingStoreActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.StoreManageActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.fragment.StoreManageFragment;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.presenter.MyStoreListPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.UpGoodsActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.widget.MyStoreShareDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreManageTest extends ShopTestCase {

    /**
     * The adapter's data is read rather than the views, so the result reflects everything the
     * screen holds, even rows not laid out.
     */
    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (Object o : adapter(list).getAllData()) {
            names.add(((MyStoreListResponse.ItemsBean) o).getItem().getName());
        }
        return names;
    }

    static List<String> codes(View list) {
        List<String> codes = new ArrayList<>();
        for (Object o : adapter(list).getAllData()) {
            codes.add(((MyStoreListResponse.ItemsBean) o).getItem().getCode());
        }
        return codes;
    }

    /** Lays the list out scrolled to its end, as a user scrolling down; a "more" footer there asks for the next page. */
    static int scrolledCount(View list) {
        // Scrolling to the last adapter position, footer included, and laying out lets the
        // load-more footer bind and ask for the next page. Only data rows are counted, so a
        // 12-good store reads 10 until page two arrives.
        RecyclerView rv = recycler(list);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter(list).getCount();
    }

    @Test
    public void managesTheStoreGoods() throws Exception {
        StoreManageActivity activity = Robolectric.buildActivity(StoreManageActivity.class, storeExtra()).setup().get();
        assertEquals("小橙的好物店", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("每天分享好用不贵的家居好物", text(activity.getWindow().getDecorView(), R.id.tv_desc));
        final View list = activity.findViewById(R.id.easyRecyclerView);
        // The store is seeded with 4 goods in the order IT0005, IT0001, IT0003, IT0008, and row 0
        // is pinned, so it shows the unpin label.
        waitFor(() -> adapter(list).getCount() == 4);
        assertEquals(Arrays.asList("纯棉四件套", "保湿面霜", "东北大米 5kg", "洗衣凝珠"), names(list));
        assertEquals("取消置顶", text(row(list, 0), R.id.top));
        assertEquals("￥169", text(row(list, 1), R.id.price));

        // Pin the rice: it goes on top, here and in the store.
        tap(row(list, 2), R.id.top);
        // Pinning the rice, IT0003, puts it at the top of the list and of the store, ahead of the
        // item already pinned: IT0005, IT0001, IT0003, IT0008 becomes IT0003, IT0005, IT0001,
        // IT0008.
        waitFor(() -> names(list).get(0).equals("东北大米 5kg"));
        assertEquals("取消置顶", text(row(list, 0), R.id.top));
        assertEquals(Arrays.asList("IT0003", "IT0005", "IT0001", "IT0008"), storeCodes());

        // Unpin it: the list reloads in the store's order.
        tap(row(list, 0), R.id.top);
        // The wait also checks the size, so a list caught halfway through its reload is not read;
        // the rice is back in row 2 with the plain pin label.
        waitFor(() -> names(list).size() == 4 && names(list).get(0).equals("纯棉四件套"));
        assertEquals("置顶", text(row(list, 2), R.id.top));

        // Take the washing pods down.
        tap(row(list, 3), R.id.down);
        // Taking down row 3, IT0008, leaves the store with IT0005, IT0001, IT0003.
        waitFor(() -> names(list).size() == 3);
        assertEquals(Arrays.asList("IT0005", "IT0001", "IT0003"), storeCodes());

        // Goods shelved elsewhere come in with the refresh event.
        api("POST", "shop/item/items/IT0007", auth, null);
        // The item is shelved on the server directly, then the event the shelving screen sends is
        // fired by hand; the list must reload to 4 rows including the new good.
        EventDispatcher.getInstance().notifyListeners("up_goods_then_refresh", null);
        waitFor(() -> names(list).size() == 4);
        assertTrue(names(list).contains("电动牙刷"));

        // The header's buttons.
        activity.findViewById(R.id.ll_edit_store).performClick();
        // The edit screen is started for a result and gets the same response object as a
        // Serializable `data` extra.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditShoppingStoreActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("小橙的好物店", ((BaseResponse<MyStoreResponse>) edit.getSerializableExtra("data")).getData().getName());
        activity.findViewById(R.id.tv_shelves).performClick();
        assertEquals(UpGoodsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyStoreShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedActionKeepsTheRowAndAnEmptiedStoreShowsEmpty() throws Exception {
        StoreManageActivity activity = Robolectric.buildActivity(StoreManageActivity.class, storeExtra()).setup().get();
        final View list = activity.findViewById(R.id.easyRecyclerView);
        waitFor(() -> adapter(list).getCount() == 4);

        // Taken down on another device meanwhile: the server's word shows and the row stays.
        api("DELETE", "shop/item/items/IT0001", auth, null);
        // IT0001 was already removed on the server, so taking it down fails. The server's message
        // is toasted, the row stays, and the latest dialog is no longer showing.
        tap(row(list, 1), R.id.down);
        waitFor(() -> "商品不在店铺中: IT0001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, names(list).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(row(list, 1), R.id.top);
        // The pin tap fails the same way. Its toast text equals the first one, so the toast count
        // is what shows that a second toast appeared.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("商品不在店铺中: IT0001", ShadowToast.getTextOfLatestToast());

        // Back on the shelf, every row can come down; the list then shows its empty view.
        api("POST", "shop/item/items/IT0001", auth, null);
        for (String name : new String[]{"纯棉四件套", "保湿面霜", "东北大米 5kg", "洗衣凝珠"}) {
            // Each name's index is looked up again every time, because the remaining rows move up
            // after each removal.
            tap(row(list, names(list).indexOf(name)), R.id.down);
            waitFor(() -> !names(list).contains(name));
        }
        assertTrue(storeCodes().isEmpty());
        // Once the last row is gone, the store is empty and the list shows its empty view instead
        // of rows.
        assertTrue(showsEmpty(list));
    }

    @Test
    public void aZeroProfitRowShowsItsPriceCodesNarrowTheListingAndAMissingListEndsIt() throws Exception {
        // The change is made before the screen opens so that the first load already sees IT0003 at
        // zero profit.
        zeroProfit("IT0003");
        StoreManageActivity activity = Robolectric.buildActivity(StoreManageActivity.class, storeExtra()).setup().get();
        final View list = activity.findViewById(R.id.easyRecyclerView);
        waitFor(() -> adapter(list).getCount() == 4);
        assertEquals("东北大米 5kg", names(list).get(2));
        assertEquals("￥45", text(row(list, 2), R.id.price));
        assertEquals("￥45", text(row(list, 2), R.id.tv_shopping_price));

        StoreManageFragment fragment = (StoreManageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // A reply without a list is handed to the fragment directly; the 4 loaded rows remain.
        fragment.showItems(noItems(MyStoreListResponse.class));
        assertEquals(4, names(list).size());
        // No screen asks by code yet; a caller that does gets just those goods.
        new MyStoreListPresenter(fragment).loadItems(auth, 0, 10, null, "IT0003,IT0008");
        // The new presenter reports to the same fragment and asks for page 0, size 10, narrowed to
        // two codes. Its rows are appended after the four already shown, so the list reads the
        // store's codes followed by IT0003 and IT0008.
        waitFor(() -> adapter(list).getCount() > 4);
        assertEquals(Arrays.asList("IT0005", "IT0001", "IT0003", "IT0008", "IT0003", "IT0008"), codes(list));
    }

    @Test
    public void theNextPageAfterADeleteAndAnUnpinRepeatsNoRow() throws Exception {
        // Twelve goods: two pages of ten.
        for (int i = 1; i <= 8; i++) {
            // Each copy is a deep copy of IT0003 under the code RICE1 to RICE8, added to the
            // server's items and then shelved, giving 4 + 8 = 12 goods: a first page of 10 and a
            // second of 2.
            JsonObject copy = TestServer.data("items").get("IT0003").deepCopy();
            copy.addProperty("code", "RICE" + i);
            TestServer.data("items").put("RICE" + i, copy);
            api("POST", "shop/item/items/RICE" + i, auth, null);
        }
        StoreManageActivity activity = Robolectric.buildActivity(StoreManageActivity.class, storeExtra()).setup().get();
        final View list = activity.findViewById(R.id.easyRecyclerView);
        // scrolledCount scrolls again on every check, so page two gets requested; a count of 12
        // means both pages are in.
        waitFor(() -> scrolledCount(list) == 12);

        // Row 1 is taken down, so every later offset on the server shifts by one.
        tap(row(list, 1), R.id.down);
        waitFor(() -> adapter(list).getCount() == 11);
        tap(row(list, 0), R.id.top);
        // Row 0, IT0005, was pinned, so this tap unpins it and it leaves the top. The reloaded
        // pages must then match the store's order exactly, with no code shown twice.
        waitFor(() -> scrolledCount(list) == 11 && !codes(list).get(0).equals("IT0005"));
        assertEquals(storeCodes(), codes(list));
    }
}

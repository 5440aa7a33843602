/*
 * Tests the shelving screen for catalogue goods: sort order, batch and single shelving, category
 * and keyword filters, and row reuse. Each test opens UpGoodsSortActivity through the ShopTestCase
 * open helper and waits until the list adapter holds ten items. Rows are identified by item code,
 * and the store's contents come from storeCodes. A dispatcher listener records only event names,
 * which lets a test count the refresh events.
 */
package com.fenrolin.tosharing.main.shoppingmaster;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.UpGoodsSortActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.search.UpGoodsUpGoodsSearchActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.ui.SortGoodsFragment;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueTest extends ShopTestCase {

    private final List<String> events = new ArrayList<>();
    private UpGoodsSortActivity activity;
    private View list;

    /** The listed item codes, in order. */
    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        // getAllData returns the adapter's items in display order; each one is cast to ItemsBean
        // to read its code.
        for (Object o : adapter(list).getAllData()) {
            codes.add(((ShelvesSortResponse.ItemsBean) o).getCode());
        }
        return codes;
    }

    private String first() {
        // Returns an empty string before anything loads, so waitFor conditions can compare without
        // throwing.
        return codes().isEmpty() ? "" : codes().get(0);
    }

    private void open() throws Exception {
        // Only event names are recorded, so each one appears as a single entry such as
        // "up_goods_then_refresh".
        EventDispatcher.getInstance().addListener((event, data) -> events.add(event));
        activity = open(UpGoodsSortActivity.class, null);
        list = activity.findViewById(R.id.easyRecyclerView);
        waitFor(() -> adapter(list).getCount() == 10);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bottom bar's 批量上架 (the rows have a tv_up of their own). */
    private void batchShelve() {
        // Searched only inside the bottom bar, because each row also has a tv_up view and a search
        // from the activity could match a row's view first.
        activity.findViewById(R.id.bottom).findViewById(R.id.tv_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickCategory(int index) {
        click(R.id.rl_sort);
        View dialogList = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Width EXACTLY and height AT_MOST let the dialog's list lay out its rows, so
        // findViewHolderForAdapterPosition returns a holder rather than null.
        dialogList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialogList.layout(0, 0, 1080, 1920);
        recycler(dialogList).findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private void enterKeyword(String keyword) {
        click(R.id.tv_jump);
        // The search screen is started for a result, and its request intent is kept so the answer
        // can be routed back to it.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        UpGoodsUpGoodsSearchActivity search = Robolectric.buildActivity(UpGoodsUpGoodsSearchActivity.class, ask).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText(keyword);
        search.findViewById(R.id.img_search).performClick();
        // The search's own result code and intent are handed back, as if the search screen had
        // finished.
        shadowOf(activity).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void sortsFiltersAndShelvesInBatch() throws Exception {
        open();
        // The first row is already in the store, while the second is not.
        assertEquals("已上架", text(row(list, 0), R.id.tv_up));
        assertEquals("上架", text(row(list, 1), R.id.tv_up));

        // Price up, down, then back to the catalogue's order; then by sales and by profit.
        click(R.id.rl_price);
        waitFor(() -> first().equals("IT0003"));
        click(R.id.rl_price);
        waitFor(() -> first().equals("IT0005"));
        click(R.id.rl_price);
        waitFor(() -> first().equals("IT0001"));
        click(R.id.rl_sold_number);
        waitFor(() -> first().equals("IT0005"));
        click(R.id.rl_profit);
        waitFor(() -> first().equals("IT0003"));
        assertEquals(10, codes().size());

        // Batch: the checked goods not yet in the store go up together, then one refresh event.
        click(R.id.tv_right);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.checkBox).getVisibility());
        // Positions are read after the profit sort, because rows are placed by the current order.
        int pods = codes().indexOf("IT0008"), rice = codes().indexOf("IT0003"), vitamins = codes().indexOf("IT0002"), diapers = codes().indexOf("IT0004");
        for (int i : new int[]{pods, rice, vitamins, diapers}) {
            row(list, i).findViewById(R.id.checkBox).performClick();
        }
        batchShelve();
        // Among the checked goods, vitamins and diapers were not yet in the store and now show
        // 已上架.
        waitFor(() -> text(row(list, vitamins), R.id.tv_up).equals("已上架") && text(row(list, diapers), R.id.tv_up).equals("已上架"));
        // The whole batch sends one refresh event, not one per item.
        assertEquals(Arrays.asList("up_goods_then_refresh"), events);
        assertEquals(6, storeCodes().size());
        click(R.id.tv_right);
        // Leaving batch mode hides the row check boxes again.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.checkBox).getVisibility());

        // Category from the dialog and keyword from the search screen, applied together.
        pickCategory(0);
        assertEquals("美妆护肤", text(activity.getWindow().getDecorView(), R.id.tv_category));
        enterKeyword(" 面 ");
        // The keyword is trimmed, so " 面 " is shown as "面".
        assertEquals("面", text(activity.getWindow().getDecorView(), R.id.tv_search));
        click(R.id.rl_search);
        // Category and keyword are applied together and leave only IT0001.
        waitFor(() -> codes().equals(Arrays.asList("IT0001")));
    }

    @Test
    public void batchNeedsASelectionAndWaitsForEveryReply() throws Exception {
        open();
        click(R.id.tv_right);
        batchShelve();
        // With nothing checked, no request is sent and the toast asks for a selection.
        assertEquals("请选择上架商品", ShadowToast.getTextOfLatestToast());

        // All: the nuts are off sale, so one reply fails and no refresh event goes out.
        click(R.id.rl_all);
        batchShelve();
        // The off-sale item fails, and its toast names it.
        waitFor(() -> "商品已下架，不能上架: 坚果礼盒".equals(ShadowToast.getTextOfLatestToast()));
        // The other items are still added, bringing the store to nine.
        assertEquals(9, storeCodes().size());
        waitFor(() -> text(row(list, 9), R.id.tv_up).equals("已上架"));
        assertEquals("已下架", text(row(list, 5), R.id.tv_up));
        // Because one reply failed, no refresh event is sent, even though the other items went up.
        assertTrue(events.isEmpty());
    }

    @Test
    public void oneTapShelvesAndAClearedCategoryNoLongerFilters() throws Exception {
        open();
        tap(row(list, 1), R.id.tv_up);
        waitFor(() -> text(row(list, 1), R.id.tv_up).equals("已上架"));
        assertEquals(Arrays.asList("up_goods_then_refresh"), events);

        pickCategory(0);
        // Tapping the category label clears the category and hides it, so the later search uses
        // the keyword alone.
        click(R.id.tv_category);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_category).getVisibility());
        enterKeyword("维");
        click(R.id.rl_search);
        waitFor(() -> codes().equals(Arrays.asList("IT0002")));
        // IT0002 is the row shelved at the start of this test, and it still shows 已上架 in the
        // filtered list.
        assertEquals("已上架", text(row(list, 0), R.id.tv_up));
    }

    @Test
    public void aCheckedRowStaysCheckedWhenItsViewIsReused() throws Exception {
        open();
        click(R.id.tv_right);
        row(list, 1).findViewById(R.id.checkBox).performClick();
        // A short screen: scrolling to the end and back reuses the row views.
        RecyclerView rv = recycler(list);
        for (int position : new int[]{9, 0}) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        batchShelve();
        waitFor(() -> events.size() == 1);
        // Row 1 (IT0002) was checked before the scroll, so its checked state survived view reuse
        // and it went up.
        assertTrue(storeCodes().contains("IT0002"));
    }

    @Test
    public void aZeroProfitItemShowsItsPriceAndAReplyWithoutListEndsTheCatalogue() throws Exception {
        // Profit is set to zero before opening, so the catalogue is loaded with IT0003 at zero
        // profit.
        zeroProfit("IT0003");
        open();
        int rice = codes().indexOf("IT0003");
        // With zero profit, both price fields show the item's price of ￥45.
        assertEquals("￥45", text(row(list, rice), R.id.price));
        assertEquals("￥45", text(row(list, rice), R.id.tv_shopping_price));

        SortGoodsFragment fragment = (SortGoodsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // A reply with no item list is passed in twice, once in normal mode and once in batch
        // mode.
        fragment.showItems(noItems(ShelvesSortResponse.class));
        click(R.id.tv_right);
        fragment.showItems(noItems(ShelvesSortResponse.class));
        // Both empty replies are ignored, and the ten loaded items remain.
        assertEquals(10, codes().size());
    }
}

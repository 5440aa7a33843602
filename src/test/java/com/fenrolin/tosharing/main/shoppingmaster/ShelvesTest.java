/*
 * Checks the shelving screen, which shows two lists of goods: a header list and a main list of
 * bought goods, each row with a shelve button in tv_up. Tapping an unshelved row shelves it on the
 * test server, relabels the row and sends one up_goods_then_refresh event through EventDispatcher.
 * Rows already shelved or off sale only toast. The tests also check that a zero-profit item shows
 * its price both on the screen and in a fresh UpGoodsAdapter, and that replies without lists leave
 * the loaded rows in place.
 */
package com.fenrolin.tosharing.main.shoppingmaster;

import android.view.View;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.UpGoodsActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.adapter.UpGoodsAdapter;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.UpGoodsSortActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.upgoods.UpGoodsFragment;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShelvesTest extends ShopTestCase {

    /** Row labels "code:status" of a shelving list. */
    static List<String> shelf(View list) {
        // The code comes from the adapter's data but the label from the laid-out row view, so each
        // row's text and its bound item are checked together. row() scrolls to and lays out each
        // row, so rows below the fold are read too.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            rows.add(((PowerGoodsResponse.ItemsBean) adapter(list).getItem(i)).getCode() + ":" + text(row(list, i), R.id.tv_up));
        }
        return rows;
    }

    @Test
    public void shelvesRecommendedAndBoughtGoods() throws Exception {
        List<String> events = new ArrayList<>();
        // The listener is added before the screen opens so that every event the screen sends is
        // recorded.
        EventDispatcher.getInstance().addListener((event, data) -> events.add(event));
        UpGoodsActivity activity = open(UpGoodsActivity.class, null);
        View bought = activity.findViewById(R.id.easyRecyclerView);
        // The two lists load independently and the header list may not exist yet, hence the null
        // check before its rows are counted. 8 and 5 are the seeded counts.
        waitFor(() -> adapter(bought).getCount() == 8 && activity.findViewById(R.id.header_recyclerView) != null
                && adapter(activity.findViewById(R.id.header_recyclerView)).getCount() == 5);
        View power = activity.findViewById(R.id.header_recyclerView);
        assertEquals(Arrays.asList("IT0001:已上架", "IT0004:上架", "IT0005:已上架", "IT0007:上架", "IT0009:上架"), shelf(power));
        assertEquals(Arrays.asList("IT0001:已上架", "IT0005:已上架", "IT0003:已上架", "IT0010:上架", "IT0008:已上架",
                "IT0004:上架", "IT0009:上架", "IT0006:已下架"), shelf(bought));

        // Header row 1 is IT0004, unshelved; after the tap it reads as shelved and exactly one
        // refresh event has been sent.
        tap(row(power, 1), R.id.tv_up);
        waitFor(() -> shelf(power).get(1).equals("IT0004:已上架"));
        assertEquals(Arrays.asList("up_goods_then_refresh"), events);
        // Bought row 3 is IT0010, unshelved; shelving it sends a second event. Newly shelved goods
        // enter the store after the first item, latest first: IT0005, IT0001, IT0003, IT0008
        // becomes IT0005, IT0010, IT0004, IT0001, IT0003, IT0008.
        tap(row(bought, 3), R.id.tv_up);
        waitFor(() -> shelf(bought).get(3).equals("IT0010:已上架"));
        assertEquals(Arrays.asList("IT0005", "IT0010", "IT0004", "IT0001", "IT0003", "IT0008"), storeCodes());
        assertEquals(2, events.size());

        // tv_right opens the sort screen for the shelved goods.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(UpGoodsSortActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shelvedAndOffSaleGoodsRefuseATap() throws Exception {
        List<String> events = new ArrayList<>();
        EventDispatcher.getInstance().addListener((event, data) -> events.add(event));
        UpGoodsActivity activity = open(UpGoodsActivity.class, null);
        View bought = activity.findViewById(R.id.easyRecyclerView);
        waitFor(() -> adapter(bought).getCount() == 8);
        // Row 7 is IT0006, off sale, and row 0 is IT0001, already shelved. Each tap only toasts:
        // no event is sent and the store keeps its 4 goods.
        tap(row(bought, 7), R.id.tv_up);
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        tap(row(bought, 0), R.id.tv_up);
        assertEquals("商品已上架", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertEquals(4, storeCodes().size());
    }

    @Test
    public void aZeroProfitItemShowsItsPriceAndRepliesWithoutListsEndTheLists() throws Exception {
        // The server data is changed before the screen opens so that the first load already sees
        // every SKU of IT0003 at zero profit.
        zeroProfit("IT0003");
        UpGoodsActivity activity = open(UpGoodsActivity.class, null);
        View bought = activity.findViewById(R.id.easyRecyclerView);
        waitFor(() -> adapter(bought).getCount() == 8);
        assertEquals("IT0003:已上架", shelf(bought).get(2));
        assertEquals("￥45", text(row(bought, 2), R.id.tv_price));
        assertEquals("￥45", text(row(bought, 2), R.id.tv_shopping_price));
        // UpGoodsAdapter's shelving row picks the same way.
        UpGoodsAdapter rows = new UpGoodsAdapter(activity);
        // The adapter gets the bought list's own item, and its holder is created with the bought
        // RecyclerView as parent, so it binds the same data outside the screen.
        rows.addAll(Collections.singletonList((PowerGoodsResponse.ItemsBean) adapter(bought).getItem(2)));
        BaseViewHolder holder = rows.onCreateViewHolder(recycler(bought), 0);
        rows.onBindViewHolder(holder, 0);
        assertEquals("￥45", text(holder.itemView, R.id.tv_price));

        UpGoodsFragment fragment = (UpGoodsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // A reply whose list is missing and a bare BaseResponse with no data are handed straight
        // to the fragment. Both must leave the 8 loaded rows as they are.
        fragment.onBoughtItemsLoaded(noItems(PowerGoodsResponse.class));
        fragment.onShelfItemsLoaded(new BaseResponse<PowerGoodsResponse>());
        assertEquals(8, adapter(bought).getCount());
    }
}

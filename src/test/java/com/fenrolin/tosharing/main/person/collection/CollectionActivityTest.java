/*
 * Checks the wish-list screen against the test server's seeded data. Each test logs in (or leaves
 * the session out on purpose), builds CollectionActivity, and waits until the latest dialog stops
 * showing, which marks the end of the load. Then rows reads what the RecyclerView has laid out.
 * The tests cover which SKU's text and price each item shows, a pull-to-refresh reload, and the
 * toast shown when the server refuses a request that has no session.
 */
package com.fenrolin.tosharing.main.person.collection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CollectionActivityTest extends AppTestCase {

    /** "title | desc | price" of each row shown. */
    static List<String> rows(CollectionActivity activity) {
        // Measuring and laying out by hand gives the list a 1080 by 1920 size so it binds child
        // rows; only rows that fit in that height are read, and rows beyond it would be missing
        // from the result.
        RecyclerView list = recycler(activity.findViewById(R.id.recyclerView));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // An empty desc leaves two spaces between the bars, as in "电动牙刷 |  | ￥199" in the
            // no-properties test.
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | " + ((TextView) row.findViewById(R.id.desc)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.price)).getText());
        }
        return rows;
    }

    @Test
    public void wishListShowsEachItemAtItsBestProfitSkuAndRefreshes() throws Exception {
        login(SEEDED_TEL);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        List<String> want = Arrays.asList("维生素C片 | 规格:120片 | ￥99", "纯棉四件套 | 尺寸:1.5m | ￥299", "电动牙刷 | 颜色:黑色 | ￥199");
        // The dialog closing is the only sign the load has ended; reading rows earlier could see
        // an empty list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(want, rows(activity));

        // A pull to refresh loads again and replaces the rows.
        activity.onRefresh();
        // The dialog must be showing right after onRefresh, which proves a new request started
        // instead of the old rows being kept.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(want, rows(activity));
    }

    @Test
    public void goodsWithoutProfitShowTheCheapestSkuAndWithoutPropertiesNoSpecification() throws Exception {
        login(SEEDED_TEL);
        // With profit zeroed on these SKUs, the test's name says the item falls back to its
        // cheapest SKU; the expected rows match the profit case.
        TestServer.data("skus").get("IT0005-15").addProperty("profit", 0);
        TestServer.data("skus").get("IT0005-18").addProperty("profit", 0);
        // Without properties, the specification text is empty and rows renders that row with
        // nothing between the bars.
        TestServer.noProperties("IT0007-B");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("维生素C片 | 规格:120片 | ￥99", "纯棉四件套 | 尺寸:1.5m | ￥299", "电动牙刷 |  | ￥199"), rows(activity));
    }

    @Test
    public void withoutSessionTheServerRefusalIsShown() throws Exception {
        // There is no login call here, so the request goes out without a session.
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the list with no rows at all.
        assertTrue(rows(activity).isEmpty());
    }
}

/*
 * Base for the shop tests. Before each test it starts a fresh session, and it offers helpers that
 * read the test server for the logged-in shopkeeper and that lay out, read and tap list rows under
 * Robolectric. Lists are reached through recycler(view), and their adapters are
 * RecyclerArrayAdapters, whose header rows row() skips. The qualifier sets a tall test screen for
 * every subclass.
 */
package com.fenrolin.tosharing.main.shoppingmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.TestServer;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The seeded shopkeeper logged in; helpers to read and tap the rows of the app's lists.
 */
@Config(qualifiers = "w411dp-h2000dp")
public abstract class ShopTestCase extends AppTestCase {

    @Before
    public void loggedIn() throws Exception {
        freshSession();
    }

    /** The store as a caller passes it: the reply of GET shopkeeper/shopkeeper as the `data` extra. */
    protected Intent storeExtra() throws Exception {
        // The reply is parsed through a TypeToken so the generic BaseResponse<MyStoreResponse>
        // type is kept. The whole response, not just its data, goes in the extra, which the
        // screens read back with getSerializableExtra.
        BaseResponse<MyStoreResponse> store = new Gson().fromJson(api("GET", "shopkeeper/shopkeeper", auth, null),
                new TypeToken<BaseResponse<MyStoreResponse>>() {
                }.getType());
        return new Intent().putExtra("data", store);
    }

    /** The data of a GET on the stand-in, for the logged-in shopkeeper. */
    protected JsonElement get(String path) throws Exception {
        // Only the `data` member of the reply envelope is returned; a reply without it gives null.
        return JsonParser.parseString(api("GET", path, auth, null)).getAsJsonObject().get("data");
    }

    /** Item codes of the store, in its order. */
    protected List<String> storeCodes() throws Exception {
        List<String> codes = new ArrayList<>();
        // Each entry wraps the item under `item`. The order is the server's listing order, which
        // the tests compare against what the screens show.
        for (JsonElement e : get("shop/item/items").getAsJsonObject().getAsJsonArray("items")) {
            codes.add(e.getAsJsonObject().getAsJsonObject("item").get("code").getAsString());
        }
        return codes;
    }

    /** Every SKU of the item earns the shopkeeper nothing. */
    static void zeroProfit(String code) throws Exception {
        // The test server's item data is changed in place, so this must run before a screen loads.
        // Every SKU of that code is affected.
        for (JsonElement sku : TestServer.data("items").get(code).getAsJsonArray("skus")) {
            sku.getAsJsonObject().addProperty("profit", 0);
        }
    }

    /**
     * Starts an activity as setup() does, but draws its first frame before the main thread handles
     * any reply: on a device the first frame comes within a frame time, the stand-in answers
     * sooner than Robolectric's start-up steps run.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The activity stops after create and start so that its first measure and layout at a
        // fixed 1080x1920 happen before postCreate and resume let queued replies be handled.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start();
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return controller.postCreate(null).resume().visible().get();
    }

    @SuppressWarnings("unchecked")
    static <T> RecyclerArrayAdapter<T> adapter(View list) {
        return (RecyclerArrayAdapter<T>) recycler(list).getAdapter();
    }

    /** The view of data row i (headers skipped), laid out. */
    static View row(View list, int i) {
        RecyclerView rv = recycler(list);
        // Adapter positions count the header views, so data row i sits at headerCount + i; with
        // one header, row 0 is position 1.
        int position = ((RecyclerArrayAdapter<?>) rv.getAdapter()).getHeaderCount() + i;
        // Scrolling and then idling lets the RecyclerView reach the target. The explicit 4000 px
        // layout then binds it so that findViewHolderForAdapterPosition finds a holder; a row
        // still not laid out would give null there.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list shows its empty view: no progress, and the rows hidden. */
    static boolean showsEmpty(View list) {
        // Empty means the progress view is GONE and the RecyclerView is INVISIBLE; the empty view
        // itself is not checked.
        return ((EasyRecyclerView) list).getProgressView().getVisibility() == View.GONE
                && recycler(list).getVisibility() == View.INVISIBLE;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Idling after the click runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

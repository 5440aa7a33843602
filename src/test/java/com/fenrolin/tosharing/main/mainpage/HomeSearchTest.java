/*
 * Covers the home search bar's shortcuts and the search screen's history. click and search press a
 * view and return the next started intent. chips reads the history RecyclerView's attached rows as
 * text, and names walks a view tree collecting the text of every R.id.name view. History is stored
 * through PreferenceUtils under the HISTORY type, newest first, so tests can seed it and read it
 * back.
 */
package com.fenrolin.tosharing.main.mainpage;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.main.mainpage.search.list.activity.MainSearchListActivity;
import com.fenrolin.tosharing.main.mainpage.search.main.MainSearchActivity;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeSearchTest extends AppTestCase {

    /**
     * The anonymous TypeToken subclass captures List<String>, so PreferenceUtils can write and
     * read back the history with its element type.
     */
    private static final java.lang.reflect.Type HISTORY = new TypeToken<List<String>>() {
    }.getType();

    @Test
    public void homeBarOpensVideoInviteSearchAndCategories() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent video = click(main, R.id.video);
        assertEquals(WebUrls.tosharingVideoUrl, video.getStringExtra(BrowserActivity.PARAM_URL));
        // The video page opens with an opaque black status colour in PARAM_STATUS; 0 is only
        // returned when the extra is missing.
        assertEquals(0xFF000000, video.getIntExtra(BrowserActivity.PARAM_STATUS, 0));
        assertEquals(WebUrls.inviteUrl, click(main, R.id.invited).getStringExtra(BrowserActivity.PARAM_URL));
        assertEquals(MainSearchActivity.class.getName(), click(main, R.id.tv_search).getComponent().getClassName());
        assertEquals(WebUrls.categoriesUrl, click(main, R.id.img_right).getStringExtra(BrowserActivity.PARAM_URL));
    }

    @Test
    public void searchGoesFirstInTheHistoryAndListsTheMatchingItems() throws Exception {
        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        search(search, "面霜");
        search(search, "大米");
        // The query is trimmed. This third search repeats the first, so the entry moves to the
        // front instead of appearing twice, and the intent's message is the trimmed text.
        Intent results = search(search, " 面霜 ");
        assertEquals("面霜", results.getStringExtra("message"));
        assertEquals(Arrays.asList("面霜", "大米"), chips(search));

        MainSearchListActivity list = Robolectric.buildActivity(MainSearchListActivity.class, results).setup().get();
        List<String> names = new ArrayList<>();
        // Each pass adds to the same list, but names appear only once results have loaded, so the
        // wait stops on the first pass that finds any. The seeded catalogue has one match.
        waitFor(() -> !names(list.getWindow().getDecorView(), names).isEmpty());
        assertEquals(Arrays.asList("保湿面霜"), names);
    }

    @Test
    public void historyRulesEmptyQueryCapChipClearAndDelete() {
        List<String> saved = new ArrayList<>();
        // With 99 entries saved, a new search goes first and the oldest, q98, is dropped: the size
        // stays 99 and q97 ends last.
        for (int i = 0; i < 99; i++) saved.add("q" + i);
        PreferenceUtils.saveObject(RuntimeEnvironment.getApplication(), saved, HISTORY);
        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();

        // Whitespace-only input is refused with the empty-query toast and starts nothing.
        assertNull(search(search, "  "));
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());

        search(search, "new");
        List<String> history = PreferenceUtils.loadObject(search, HISTORY);
        assertEquals(99, history.size());
        assertEquals("new", history.get(0));
        assertEquals("q97", history.get(98));

        RecyclerView chips = search.findViewById(R.id.recyclerView);
        // Child 2 is q1 (the list runs new, q0, q1); tapping it fills the input and moves q1 to
        // the front.
        chips.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = search.findViewById(R.id.et_input);
        assertEquals("q1", input.getText().toString());
        assertEquals("q1", chips(search).get(0));

        // Clearing empties the input but keeps the history. The delete icon then removes every
        // entry, both from the list and from storage.
        search.findViewById(R.id.rl_clear).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(99, chips.getAdapter().getItemCount());
        search.findViewById(R.id.img_delete).performClick();
        assertEquals(0, chips.getAdapter().getItemCount());
        assertEquals(0, ((List<?>) PreferenceUtils.loadObject(search, HISTORY)).size());
    }

    /** The item names a list shows. */
    private static List<String> names(View view, List<String> names) {
        // Depth-first, so names come out in tree order; a view with R.id.name is assumed to be a
        // TextView.
        if (view.getId() == R.id.name) names.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names(((ViewGroup) view).getChildAt(i), names);
        }
        return names;
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent search(MainSearchActivity search, String query) {
        ((EditText) search.findViewById(R.id.et_input)).setText(query);
        search.findViewById(R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(search).getNextStartedActivity();
    }

    private static List<String> chips(MainSearchActivity search) {
        RecyclerView chips = search.findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        // Only attached children are read, so with a long history just the rows the RecyclerView
        // has laid out are returned.
        for (int i = 0; i < chips.getChildCount(); i++) {
            shown.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return shown;
    }
}

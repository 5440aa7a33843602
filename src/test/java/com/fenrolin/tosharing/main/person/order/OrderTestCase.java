/*
 * Shared base for the order screen tests, which starts each test with freshSession. click performs
 * a click and drains the main looper, so work it posts runs before any assertion. openOrders, row,
 * next and detail chain together: start the list, tap a row, and build the screen the tap started
 * from the shadow's recorded intent. tab finds the MyOrderFragment for a pager index through the
 * fragment manager, and orders, row and pull reach that tab's RecyclerView, adapter and swipe
 * layout.
 */
package com.fenrolin.tosharing.main.person.order;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.order.OrderBean;
import com.fenrolin.tosharing.main.person.order.myorder.MyOrderFragment;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order screens as the seeded customer sees them: the list opened as the person tab opens it, and
 * the screens its rows and buttons start.
 */
public abstract class OrderTestCase extends AppTestCase {

    @Before
    public void loggedIn() throws Exception {
        freshSession();
    }

    static void idle() {
        // Runs only what is already queued on the main looper; waiting for server replies is left
        // to waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        // performClick runs the listener at once, and idle then runs what the listener posted.
        idle();
    }

    static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null when nothing was copied, so a missing copy fails here with a
        // NullPointerException.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** MyOrderActivity started as PersonFragment starts it, once its shown tab has loaded. */
    static MyOrderActivity openOrders(int index) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("index", index);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        // The wait requires at least one row, so an empty tab would never return; the empty-list
        // test builds the activity itself instead.
        waitFor(() -> orders(activity).getCount() > 0);
        return activity;
    }

    /** The list of the tab at this index, as long as the pager keeps it. */
    static MyOrderFragment tab(MyOrderActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches on the fragment's "index" argument, not its position among fragments. A tab
            // the pager has not made, or has dropped, is not found.
            if (f instanceof MyOrderFragment && f.getArguments().getInt("index") == index) return (MyOrderFragment) f;
        }
        throw new AssertionError("no tab " + index);
    }

    static MyOrderFragment shownTab(MyOrderActivity activity) {
        return tab(activity, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The title of tab i in the indicator strip. */
    static TextView title(MyOrderActivity activity, int i) {
        // Relies on this nesting: the indicator's first child is the navigator, whose first child
        // holds one title TextView per tab, in tab order.
        ViewGroup navigator = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.magic_indicator)).getChildAt(0);
        return (TextView) ((ViewGroup) navigator.getChildAt(0)).getChildAt(i);
    }

    static List<String> codes(RecyclerArrayAdapter<OrderBean.ItemsBeanX> orders) {
        List<String> codes = new ArrayList<>();
        for (OrderBean.ItemsBeanX order : orders.getAllData()) codes.add(order.getCode());
        return codes;
    }

    /** Pulls the shown tab's list down, as the swipe does. */
    static void pull(MyOrderActivity activity) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in a private field with no getter. Reading
        // it by reflection calls onRefresh the way a swipe would, without the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(recycler(shownTab(activity).getView()).getParent())).onRefresh();
    }

    /** Whether a text view with this text is on screen under root. */
    static boolean shows(View root, String text) {
        // Only a shown TextView counts, so hidden views with the same text are skipped.
        if (root instanceof TextView && root.isShown() && text.equals(text(root))) return true;
        // The instanceof check in the loop condition stops the recursion at leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static RecyclerArrayAdapter<OrderBean.ItemsBeanX> orders(Fragment tab) {
        // Unchecked cast; it assumes the tab's list adapter holds orders.
        return (RecyclerArrayAdapter<OrderBean.ItemsBeanX>) recycler(tab.getView()).getAdapter();
    }

    static RecyclerArrayAdapter<OrderBean.ItemsBeanX> orders(MyOrderActivity activity) {
        return orders(shownTab(activity));
    }

    /** The row of the shown tab at this position, scrolled into view. */
    static View row(MyOrderActivity activity, int position) {
        RecyclerView rv = recycler(shownTab(activity).getView());
        // Scrolling and idling let the holder bind. Without them, a row outside the laid-out range
        // gives a null holder and a NullPointerException.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds the screen that `from` started last, checking that it is of this class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent out of the record, so it is null if nothing new
        // was started, and the next call sees the following start.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds a new activity from the same intent, as the system would start it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The detail screen of the order at this row of the tab at index. */
    static <T extends Activity> T detail(int index, int position, Class<T> screen) throws Exception {
        // Each call opens a fresh list, so any earlier list activity is left as it was.
        MyOrderActivity orders = openOrders(index);
        click(row(orders, position));
        return next(orders, screen);
    }
}

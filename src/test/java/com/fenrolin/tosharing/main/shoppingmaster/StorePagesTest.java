/*
 * Exercises the shop pages shown as fragments or activities: the income tabs, the agency page, the
 * shop header with its goods list, and what a customer without a store sees. Fragments are hosted
 * in a plain AppCompatActivity through host(), and lists are read with the base class helpers once
 * the expected counts appear. The zero-profit and missing-list cases repeat, for these pages' own
 * fragments, the checks made on the manage and shelving screens.
 */
package com.fenrolin.tosharing.main.shoppingmaster;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.agency.AgencyIncomeResponse;
import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.login.loginselect.activity.LoginSelectActivity;
import com.fenrolin.tosharing.main.shoppingmaster.header.ShoppingMasterFragment;
import com.fenrolin.tosharing.main.shoppingmaster.items.StoreItemListFragment;
import com.fenrolin.tosharing.main.shoppingmaster.link.income.IncomeFragment;
import com.fenrolin.tosharing.main.shoppingmaster.link.manager.AgencyManageActivity;
import com.fenrolin.tosharing.main.shoppingmaster.link.tab.OwnerGiftFragment;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.UpGoodsActivity;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.widget.MyStoreShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StorePagesTest extends ShopTestCase {

    /** An activity the fragment is added to, as a screen that shows it would. */
    static AppCompatActivity host(Fragment fragment) {
        // commitNow adds the fragment at once. Idling afterwards runs what its start posted to the
        // main thread, so getView can be used as soon as this returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        for (Object o : adapter(list).getAllData()) {
            titles.add(((AgencyIncomeResponse.ItemsBean) o).getText());
        }
        return titles;
    }

    @Test
    public void incomeTabsListEachTypeOfChange() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to Asia/Shanghai for the time check and restored in
        // finally, because the JVM default is shared with every other test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            incomeTabs();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void incomeTabs() throws Exception {
        OwnerGiftFragment tabs = OwnerGiftFragment.newInstance();
        host(tabs);
        ViewPager pager = tabs.getView().findViewById(R.id.view_pager);
        List<View> lists = new ArrayList<>();
        // The pages are taken from the child fragment manager in the order it returns them, which
        // the assertions treat as tab order.
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            lists.add(((IncomeFragment) page).getView().findViewById(R.id.easyRecyclerView));
        }
        assertEquals(2, lists.size());
        // The two income lists load separately, so the wait covers both counts, 3 and 2.
        waitFor(() -> adapter(lists.get(0)).getCount() == 3 && adapter(lists.get(1)).getCount() == 2);
        assertEquals(Arrays.asList("订单 O240506001 销售收益", "订单 O240504001 销售收益", "订单 O240503001 销售收益"), titles(lists.get(0)));
        assertEquals(Arrays.asList("邀请新店主 用户8001 奖励", "邀请新店主 用户6502 奖励"), titles(lists.get(1)));
        assertEquals("订单 O240506001 销售收益", text(row(lists.get(0), 0), R.id.title));
        // The entry's time reads 20:00 in the Shanghai zone; under another default zone the same
        // instant would show a different hour.
        assertEquals("recorded at 20:00 in China", "2024-05-09 20:00:00", text(row(lists.get(0), 0), R.id.time));

        // Tapping rl_gift moves the pager to page 1 and swaps which underline shows; tapping
        // rl_owner moves it back to page 0.
        tabs.getView().findViewById(R.id.rl_gift).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.line_gift).getVisibility());
        assertEquals(View.GONE, tabs.getView().findViewById(R.id.line_owner).getVisibility());
        tabs.getView().findViewById(R.id.rl_owner).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void agencyPageShowsTheStoreAndShares() throws Exception {
        AgencyManageActivity activity = Robolectric.buildActivity(AgencyManageActivity.class, storeExtra()).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("小橙的好物店", text(root, R.id.tv_name));
        assertEquals("每天分享好用不贵的家居好物", text(root, R.id.tv_desc));
        ViewGroup level = activity.findViewById(R.id.level_container);
        // With a store, the level container holds exactly one badge: a text child plus three more
        // children, four in all.
        assertEquals(1, level.getChildCount());
        ViewGroup badge = (ViewGroup) level.getChildAt(0);
        assertEquals("2 1", ((TextView) badge.getChildAt(0)).getText().toString());
        assertEquals(1 + 3, badge.getChildCount());
        // recyclerView and recyclerView2 hold 10 and 2 entries.
        assertEquals(10, recycler(activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(2, recycler(activity.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());

        activity.findViewById(R.id.img_share).performClick();
        MyStoreShareDialog share = (MyStoreShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Cancel must close the share dialog, not merely leave it covered.
        share.findViewById(R.id.cancel).performClick();
        assertFalse(share.isShowing());

        activity.findViewById(R.id.tv_shelves).performClick();
        assertEquals(UpGoodsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopHeaderAndGoodsLoad() throws Exception {
        ShoppingMasterFragment master = ShoppingMasterFragment.newInstance();
        host(master);
        View root = master.getView();
        // The header name arrives with a reply, so the test waits for it rather than asserting
        // straight away.
        waitFor(() -> text(root, R.id.tv_name).equals("小橙的好物店"));
        assertEquals("每天分享好用不贵的家居好物", text(root, R.id.tv_desc));
        View list = root.findViewById(R.id.easyRecyclerView);
        waitFor(() -> adapter(list).getCount() == 4);
        assertEquals("纯棉四件套", ((MyStoreListResponse.ItemsBean) adapter(list).getItem(0)).getItem().getName());
    }

    @Test
    public void aCustomerWithoutStoreGetsTheServersWordAndEmptyLists() throws Exception {
        // After login with the customer number, the server's message is toasted, the header keeps
        // its default title, and the goods list ends on its empty view.
        login("13900000001");
        ShoppingMasterFragment master = ShoppingMasterFragment.newInstance();
        host(master);
        waitFor(() -> "还没有开通店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我的店铺", text(master.getView(), R.id.tv_name));
        View goods = master.getView().findViewById(R.id.easyRecyclerView);
        waitFor(() -> showsEmpty(goods));

        OwnerGiftFragment tabs = OwnerGiftFragment.newInstance();
        host(tabs);
        // The first income page also ends on its empty view with no rows.
        View income = tabs.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.easyRecyclerView);
        waitFor(() -> showsEmpty(income));
        assertEquals(0, adapter(income).getCount());
    }

    @Test
    public void agencyPageWithoutStoreShowsTheAgencyIconAndSavingAPictureNeedsLogin() {
        // Started without the `data` extra, the level container shows an icon image instead of a
        // badge.
        AgencyManageActivity activity = Robolectric.buildActivity(AgencyManageActivity.class).setup().get();
        ViewGroup level = activity.findViewById(R.id.level_container);
        assertTrue(level.getChildAt(0) instanceof android.widget.ImageView);

        // With preferences cleared, choosing rl_share_2 in the share dialog starts the login
        // choice screen.
        PreferenceUtils.clearAll(activity);
        activity.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_2).performClick();
        assertEquals(LoginSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aZeroProfitItemShowsItsPriceAndRepliesWithoutListsEndTheLists() throws Exception {
        // The change is made before the fragment loads, so the goods list shows IT0003 at zero
        // profit from its first load.
        zeroProfit("IT0003");
        ShoppingMasterFragment master = ShoppingMasterFragment.newInstance();
        host(master);
        View goods = master.getView().findViewById(R.id.easyRecyclerView);
        waitFor(() -> adapter(goods).getCount() == 4);
        assertEquals("￥45", text(row(goods, 2), R.id.price));
        assertEquals("￥45", text(row(goods, 2), R.id.tv_shopping_price));
        ((StoreItemListFragment) master.getChildFragmentManager().getFragments().get(0)).showGoodsList(noItems(MyStoreListResponse.class));
        // Child fragment 0 of the header holds the goods list; a reply without a list passed to
        // showGoodsList leaves the 4 rows.
        assertEquals(4, adapter(goods).getCount());

        OwnerGiftFragment tabs = OwnerGiftFragment.newInstance();
        host(tabs);
        IncomeFragment sales = (IncomeFragment) tabs.getChildFragmentManager().getFragments().get(0);
        View income = sales.getView().findViewById(R.id.easyRecyclerView);
        waitFor(() -> adapter(income).getCount() == 3);
        // The same holds for income: a reply without a list leaves the 3 loaded entries.
        sales.showIncome(noItems(AgencyIncomeResponse.class));
        assertEquals(3, adapter(income).getCount());
    }
}

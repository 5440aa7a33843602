/*
 * Supplies a ViewPager with six MyOrderFragment pages, one for each tab index from 0 to 5. As a
 * FragmentStatePagerAdapter it lets off-screen fragments be destroyed while their saved state is
 * kept.
 */
package com.fenrolin.tosharing.main.person.order.pager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenrolin.tosharing.main.person.order.myorder.MyOrderFragment;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    public OrderPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The page position becomes the tab index, so page order must match the status switch in
        // MyOrderFragment.onCreate.
        return MyOrderFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Six pages, matching indexes 0 to 5.
        return 6;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The base PagerAdapter returns null, so this adapter supplies no titles.
        return super.getPageTitle(position);
    }
}

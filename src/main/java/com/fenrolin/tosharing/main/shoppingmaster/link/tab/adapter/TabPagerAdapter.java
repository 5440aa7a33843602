/*
 * Supplies the two pages of OwnerGiftFragment, each an IncomeFragment given its page index.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.tab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenrolin.tosharing.main.shoppingmaster.link.income.IncomeFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Called to build a page when it is needed; the adapter may destroy pages and later
        // rebuild them, restoring their saved state.
        return IncomeFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}

/*
 * Two-tab pager whose pages are supplied by TabPagerAdapter. Tapping the owner or gift header
 * moves the pager to page 0 or 1, and the page-change listener then recolours the headers and
 * toggles their underlines. Because setCurrentItem triggers onPageSelected, the headers are
 * updated in one place whether the user taps or swipes.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.tab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.shoppingmaster.link.tab.adapter.TabPagerAdapter;
import com.fenrolin.tosharing.main.shoppingmaster.link.tab.presenter.TabPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.link.tab.view.TabView;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.widget.ViewPagerFix;

public class OwnerGiftFragment extends BaseFragment implements View.OnClickListener,TabView {

    private TabPagerAdapter pagerAdapter;

    private ViewPagerFix viewPager;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The arguments bundle is empty; it is set so the framework can recreate the fragment with the
     * same arguments.
     */
    public static OwnerGiftFragment newInstance() {
        Bundle args = new Bundle();
        OwnerGiftFragment fragment = new OwnerGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected TabPresenter newPresenter() {
        return new TabPresenter(this);
    }

    @Override
    public void showListError(String message) {

    }

    @Override
    protected void initViews() {

        viewPager = rootView.findViewById(R.id.view_pager);

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        final TextView tvOwner = rootView.findViewById(R.id.tv_owner);
        final View lineOwner = rootView.findViewById(R.id.line_owner);
        final TextView tvGift = rootView.findViewById(R.id.tv_gift);
        final View lineGift = rootView.findViewById(R.id.line_gift);
        final RelativeLayout rlOwner = rootView.findViewById(R.id.rl_owner);
        final RelativeLayout rlGift = rootView.findViewById(R.id.rl_gift);

        rlOwner.setOnClickListener(this);
        rlGift.setOnClickListener(this);

        // onPageSelected is not called for the page shown at first, so page 0's highlighted look
        // at start must come from the layout.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the owner header in red with its underline; any other
                // position, which with two pages means 1, highlights the gift header.
                if (position==0){
                    tvOwner.setTextColor(getResources().getColor(R.color.red_C6183D));
                    lineOwner.setVisibility(View.VISIBLE);
                    tvGift.setTextColor(getResources().getColor(R.color.black_333));
                    lineGift.setVisibility(View.GONE);
                }else{
                    tvGift.setTextColor(getResources().getColor(R.color.red_C6183D));
                    lineGift.setVisibility(View.VISIBLE);
                    tvOwner.setTextColor(getResources().getColor(R.color.black_333));
                    lineOwner.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_link;
    }

    @Override
    public void onClick(View v) {
        // Only rl_owner and rl_gift have this listener; the header colours then follow from
        // onPageSelected.
        switch (v.getId()) {
            case R.id.rl_owner:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_gift:
                viewPager.setCurrentItem(1);

                break;
        }
    }
}

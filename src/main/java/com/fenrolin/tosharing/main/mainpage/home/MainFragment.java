/*
 * Builds the home tab around an embedded web page. initViews loads a BrowserFragment for the app
 * host URL into the container and routes clicks from four header views to onClick. onClick opens
 * either the in-app BrowserActivity with a fixed page or the search screen. Category taps reach
 * onCategoryClick through CategoryAdapter.OnCategoryClickListener and open the categories page
 * filtered by the tapped code. Lifecycle hooks pause banner autoplay while the tab is hidden and
 * cancel the countdown timer before the view is torn down.
 */
package com.fenrolin.tosharing.main.mainpage.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.module.login.view.LoginPageView;
import com.fenrolin.tosharing.main.mainpage.home.adapter.CategoryAdapter;
import com.fenrolin.tosharing.main.mainpage.home.adapter.ImageGridAdapter;
import com.fenrolin.tosharing.main.mainpage.home.adapter.RoundedImageAdapter;
import com.fenrolin.tosharing.main.mainpage.home.adapter.SelectableImageAdapter;
import com.fenrolin.tosharing.main.mainpage.search.main.MainSearchActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;
import com.fenrolin.tosharing.widget.ReducedPriceCountDownTimer;
import com.fenrolin.tosharing.widget.banner.Banner;

import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener,
        LoginPageView, CategoryAdapter.OnCategoryClickListener{
    private Banner banner;
    private CategoryAdapter categoryAdapter;
    private ImageGridAdapter imageGridAdapter;
    private RoundedImageAdapter roundedImageAdapter;
    private SelectableImageAdapter selectableImageAdapter;
    private List<String> categoryList;
    private static final String bannerImageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1558341188161&di=3f263ad8e2afb7ae228a74a772c34966&imgtype=0&src=http%3A%2F%2Fwww.wood168.net%2Fprdimg%2F20075%2F144688551.jpg";
    private ReducedPriceCountDownTimer countDownTimer;
    private CategoryAdapter.OnCategoryClickListener categoryClickListener;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the typed factory createMainPresenter, so a subclass can swap the presenter
        // by overriding that method alone.
        return createMainPresenter();
    }

    public static MainFragment newInstance() {

        // The arguments Bundle stays empty; nothing in this class reads it back.
        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    protected MainPresenter createMainPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void initViews() {
        // replace, not add, so a repeated initViews swaps out any browser already in the container
        // instead of stacking a second one; commitAllowingStateLoss lets the commit run even after
        // state is saved, at the cost of losing it on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, BrowserFragment.newInstance(AppConfig.HOST_URL), null)
                .commitAllowingStateLoss();
        // Each id must exist in R.layout.fragment_main, or findViewById returns null and the
        // listener call throws.
        for (int id : new int[]{R.id.video, R.id.invited, R.id.tv_search, R.id.img_right}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Until a banner is assigned, showing or hiding the tab changes nothing here.
        if (banner != null) {
            if (hidden)
                banner.stopAutoPlay();
            else
                banner.startAutoPlay();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.video:
                intent = new Intent(activity, BrowserActivity.class);
                // Only the video page passes a status color (black); the other pages leave
                // PARAM_STATUS unset.
                intent.putExtra(BrowserActivity.PARAM_STATUS, getResources().getColor(R.color.black));
                intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.tosharingVideoUrl);
                startActivity(intent);
                break;
            case R.id.invited:
                intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.inviteUrl);
                startActivity(intent);
                break;
            case R.id.tv_search:
                startActivity(new Intent(activity, MainSearchActivity.class));
                break;
            case R.id.img_right:
                intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.categoriesUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super.onDestroyView so the timer cannot tick against views that are
        // being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
        }

        super.onDestroyView();
    }

    @Override
    public void showListError(String message) {

    }

    @Override
    public void onCategoryClick(View v, String categoryCode) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        // The code is appended unencoded; for example, code "2000" yields categoriesUrl +
        // "?categoryCode=2000".
        intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.categoriesUrl+"?categoryCode="+categoryCode);
        startActivity(intent);
    }
}

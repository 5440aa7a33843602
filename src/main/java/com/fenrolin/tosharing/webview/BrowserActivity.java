/*
 * Hosts one BrowserFragment that shows the page whose address arrives in the launching intent.
 * initViews reads the url and an optional status bar color from the intent extras and styles the
 * window. It then attaches the fragment to R.id.container unless the fragment manager already
 * holds one. finish drops the exit animation when the url points at the portal page.
 */
package com.fenrolin.tosharing.webview;

import android.view.WindowManager;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.presenter.WebViewPresenter;
import com.fenrolin.tosharing.webview.view.BrowserView;

public class BrowserActivity
        extends BaseActivity
        implements BrowserView {

    /**
     * Intent extra keys read in initViews. PARAM_STATUS holds a color int and falls back to
     * R.color.white when it is absent.
     */
    public static final String PARAM_URL = "param_url";
    public static final String PARAM_STATUS = "param_status_color";
    private String url;
    private BrowserFragment browserFragment;


    @Override
    protected BasePresenter createPresenter() {
        // Delegates, so a subclass can supply another WebViewPresenter by overriding
        // createWebPresenter.
        return createWebPresenter();
    }

    protected WebViewPresenter createWebPresenter() {
        return new WebViewPresenter(this);
    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra(PARAM_URL);
        int statusBarColor = getIntent().getIntExtra(PARAM_STATUS, getResources().getColor(R.color.white));
        setStatusBar(statusBarColor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setBackgroundDrawableResource(R.color.white_f5);
        // A recreated activity gets its fragment back from the saved state, so one is added only
        // the first time.
        browserFragment = (BrowserFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (browserFragment == null) {
            browserFragment = BrowserFragment.newInstance(url);
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state.
            getSupportFragmentManager().beginTransaction().add(R.id.container, browserFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void finish() {

        super.finish();
        // overridePendingTransition runs after super.finish, so closing a url that contains
        // portalUrl as a substring has no animation. A null or empty url keeps the default
        // transition.
        if (!StringUtils.isEmpty(url) && url.contains(WebUrls.portalUrl)) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        this.activity = null;
        super.onDestroy();

    }

}

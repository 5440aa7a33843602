/*
 * Main screen: it switches five tab fragments in one container and handles back presses and launch
 * links. initViews takes back tab fragments the manager restored, shows home, wires the BottomView
 * listener, asks for storage then phone-state permission, and acts on the launch URI last. Each
 * tab switch is one transaction that adds the chosen fragment on first use, hides every known tab
 * and shows the chosen one. The status bar is coloured from SetStatusBarHandler's per-URL colour
 * map, with white as fallback. The five fragment fields and currentIndex are shared between the
 * listener, the show methods and getCurrentIndex.
 */
package com.fenrolin.tosharing.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.module.login.view.LoginEntryView;
import com.fenrolin.tosharing.event.ShoppingCartRefreshEvent;
import com.fenrolin.tosharing.main.mainpage.home.MainFragment;
import com.fenrolin.tosharing.main.person.PersonFragment;
import com.fenrolin.tosharing.main.shoppingcart.ShoppingCartFragment;
import com.fenrolin.tosharing.main.shoppingmaster.master.home.MasterHomeFragment;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;
import com.fenrolin.tosharing.webview.handler.SetStatusBarHandler;
import com.fenrolin.tosharing.widget.BottomView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class MainActivity extends BaseActivity implements LoginEntryView {

    private static final String TAG = "MainActivity";

    /**
     * Time in ms of the last back press that showed the exit toast. At 0 the first press always
     * falls outside the window, because the difference from the current time is far above 2100.
     */
    private long lastBackTime = 0;

    @Override
    protected BasePresenter createPresenter() {
        return createMainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // After a recreation the fragment manager has put the tabs back; they are taken up again
        // so that none is added twice.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Matched by type, so one restored fragment of each kind is expected. A second one of
            // the same type would overwrite the first in its field.
            if (fragment instanceof MainFragment) homeFragment = (MainFragment) fragment;
            else if (fragment instanceof PersonFragment) personFragment = (PersonFragment) fragment;
            else if (fragment instanceof MasterHomeFragment) masterFragment = (MasterHomeFragment) fragment;
            else if (fragment instanceof ShoppingCartFragment) cartFragment = (ShoppingCartFragment) fragment;
            else if (fragment instanceof BrowserFragment) webFragment = (BrowserFragment) fragment;
        }
        // Showing home makes it the first visible tab. If no home fragment was restored, it also
        // creates and adds one.
        showHomeFragment();

        bottomView = findViewById(R.id.bottomView);
        // Each case records the tab in currentIndex and recolours the status bar only if that
        // tab's fragment already exists, then shows the fragment. A tab opened for the first time
        // gets a colour only where its show method sets one, which home and web do and master,
        // cart and person do not.
        bottomView.setListener((v, itemPosition) -> {
            switch (itemPosition) {
                case TAB_HOME:
                    currentIndex = TAB_HOME;
                    if (homeFragment != null) {
                        // The colour map is keyed by page URL; the home page's key is HOST_URL
                        // plus "/". A missing key means no colour is known for that page, and
                        // white is used.
                        String hex = SetStatusBarHandler.Companion.getUrlColorMap().get(AppConfig.HOST_URL + "/");
                        if (hex == null) {
                            setStatusBar(Color.WHITE);
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:white");
                        } else {
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot read, such as one without the leading '#'.
                            setStatusBar(Color.parseColor(hex));
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:" + hex);
                        }
                    }

                    showHomeFragment();
                    break;
                case TAB_WEB:
                    currentIndex = TAB_WEB;
                    if (webFragment != null) {
                        String hex = SetStatusBarHandler.Companion.getUrlColorMap().get(WebUrls.communityUrl);
                        if (hex == null) {
                            setStatusBar(Color.WHITE);
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:white");
                        } else {
                            setStatusBar(Color.parseColor(hex));
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:" + hex);
                        }
                    }

                    showWebFragment();
                    break;
                case TAB_MASTER:
                    currentIndex = TAB_MASTER;
                    if (masterFragment != null) {
                        String hex = SetStatusBarHandler.Companion.getUrlColorMap().get(WebUrls.shopUrl);
                        if (hex == null) {
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:white");
                            setStatusBar(Color.WHITE);
                        } else {
                            setStatusBar(Color.parseColor(hex));
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:" + hex);
                        }
                    }

                    showMasterFragment();
                    break;
                case TAB_CART:
                    // only remember the tab as current when the user is logged in
                    if (!StringUtils.isEmpty(UserSession.getAuthHeader(activity))) {
                        currentIndex = TAB_CART;
                    }
                    // The refresh event is posted only when the cart fragment already exists. The
                    // tap that first creates the cart sends no event.
                    if (cartFragment != null) {
                        EventBus.getDefault().post(new ShoppingCartRefreshEvent());
                        String hex = SetStatusBarHandler.Companion.getUrlColorMap().get(WebUrls.cartUrl);
                        if (hex == null) {
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:white");
                            setStatusBar(Color.WHITE);
                        } else {
                            setStatusBar(Color.parseColor(hex));
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:" + hex);
                        }
                    }

                    showCartFragment();
                    break;
                case TAB_PERSON:
                    // Same login test as the cart: without an auth header the person tab is still
                    // shown, but currentIndex keeps the previous tab.
                    if (!StringUtils.isEmpty(UserSession.getAuthHeader(activity))) {
                        currentIndex = TAB_PERSON;
                    }
                    if (personFragment != null) {
                        String hex = SetStatusBarHandler.Companion.getUrlColorMap().get(WebUrls.userUrl);
                        if (hex == null) {
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:white");
                            setStatusBar(Color.WHITE);
                        } else {
                            setStatusBar(Color.parseColor(hex));
                            LogUtils.info(TAG, "itemPosition:" + itemPosition + "color:" + hex);
                        }
                    }

                    showPersonFragment();
                    break;
                default:
                    break;
            }
        });

        // Storage permission is asked first; phone state is asked once that request completes. A
        // refusal of either only shows a long toast, and setup here goes on regardless.
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {
                            Toast.makeText(MyApplication.getContext(), "请手动打开手机存储权限，否则功能无法正常使用", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Functions.ON_ERROR_MISSING, () -> rxPermission
                // The system takes one request at a time, so this one is asked once the first is answered.
                .requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {
                            Toast.makeText(MyApplication.getContext(), "请手动打开手机状态权限，否则功能无法正常使用", Toast.LENGTH_LONG).show();
                        }
                    }
                }));

        // Runs after the home tab is in place, so a link page opens above it or the activity
        // restarts from there.
        handleLaunchLink();
    }

    /**
     * Acts only on a launch URI that starts with "http", which also admits "https". The bare host
     * URL, with or without a trailing slash, restarts MainActivity and finishes this instance. Any
     * other URL whose host isAppHost accepts opens in BrowserActivity, and all other URIs are
     * ignored.
     */
    private void handleLaunchLink() {
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.toString() != null && uri.toString().startsWith("http")) {

                /**
                 * 连接主网页和打开web页面控件
                 */
                if (AppConfig.HOST_URL.equals(uri.toString()) || (AppConfig.HOST_URL + "/").equals(uri.toString())) {

                    // If a new instance is created, its intent carries no data, so its own
                    // handleLaunchLink does nothing and no loop forms.
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (isAppHost(uri)) {
                    // This activity stays underneath, with the home tab already shown, while the
                    // page opens on top.
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.putExtra(BrowserActivity.PARAM_URL, uri.toString());
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Accepts only http or https URIs, comparing hosts in lower case. The host must equal the host
     * of AppConfig.HOST_URL or end with a dot plus it. For an app host "a.b", both "a.b" and
     * "m.a.b" pass, while "xa.b" fails because the dot is required.
     */
    private boolean isAppHost(Uri uri) {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String appHost = Uri.parse(AppConfig.HOST_URL).getHost();
        String host = uri.getHost();
        // getHost returns null when the string has no authority part, for example a HOST_URL
        // without a scheme. Either null counts as no match.
        if (appHost == null || host == null) {
            return false;
        }
        host = host.toLowerCase();
        appHost = appHost.toLowerCase();
        return host.equals(appHost) || host.endsWith("." + appHost);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch while this instance lives only brings the home tab forward; the new intent's
        // data is not read here.
        showHomeFragment();
    }




    /**
     * All five show methods follow one pattern in a single transaction: add the fragment on first
     * use, hide every known tab, then show the chosen one. The chosen fragment is hidden too, but
     * the show that follows in the same transaction leaves it visible.
     */
    private void showHomeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment == null) {
            homeFragment = MainFragment.newInstance();
            fragmentTransaction.add(R.id.fragment_container, homeFragment);
        }
        hideAllFragments(fragmentTransaction);
        fragmentTransaction.show(homeFragment);
        // commitAllowingStateLoss lets the switch go ahead even after state has been saved, at the
        // risk that it is not kept across a recreation.
        fragmentTransaction.commitAllowingStateLoss();

        // Home and web also set their colour here, which covers their first opening and the call
        // from onNewIntent. Person, master and cart get a colour only from the tab listener.
        String hex = SetStatusBarHandler.Companion.getUrlColorMap().get(AppConfig.HOST_URL + "/");
        if (hex == null)
            setStatusBar(Color.WHITE);
        else
            setStatusBar(Color.parseColor(hex));
    }

    private void showWebFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (webFragment == null) {
            webFragment = BrowserFragment.newInstance(WebUrls.communityUrl);
            fragmentTransaction.add(R.id.fragment_container, webFragment);
        }
        hideAllFragments(fragmentTransaction);
        fragmentTransaction.show(webFragment);
        fragmentTransaction.commitAllowingStateLoss();

        String hex = SetStatusBarHandler.Companion.getUrlColorMap().get(WebUrls.communityUrl);
        if (hex == null)
            setStatusBar(Color.WHITE);
        else
            setStatusBar(Color.parseColor(hex));
    }

    private void showPersonFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (personFragment == null) {
            personFragment = PersonFragment.newInstance();
            fragmentTransaction.add(R.id.fragment_container, personFragment);
        }
        hideAllFragments(fragmentTransaction);
        fragmentTransaction.show(personFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showMasterFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (masterFragment == null) {
            masterFragment = MasterHomeFragment.newInstance();
            fragmentTransaction.add(R.id.fragment_container, masterFragment);
        }
        hideAllFragments(fragmentTransaction);
        fragmentTransaction.show(masterFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showCartFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (cartFragment == null) {
            cartFragment = ShoppingCartFragment.newInstance();
            fragmentTransaction.add(R.id.fragment_container, cartFragment);
        }
        hideAllFragments(fragmentTransaction);
        fragmentTransaction.show(cartFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides each tab fragment created so far; fields still null belong to tabs never opened.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (webFragment != null) {
            fragmentTransaction.hide(webFragment);
        }
        if (personFragment != null) {
            fragmentTransaction.hide(personFragment);
        }
        if (masterFragment != null) {
            fragmentTransaction.hide(masterFragment);
        }
        if (cartFragment != null) {
            fragmentTransaction.hide(cartFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeat events of a held key, so holding back counts
        // as one press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The window is BACK_PRESS_INTERVAL + 100 = 2100 ms.
            if ((System.currentTimeMillis() - lastBackTime) > (BACK_PRESS_INTERVAL + 100)) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // Only a press that shows the toast resets the time. With presses at 0, 1500 and
                // 3000 ms, the first shows the toast. The second goes home because 1500 is within
                // 2100. The third shows the toast again because 3000 exceeds 2100.
                lastBackTime = System.currentTimeMillis();
            } else {
                // A second press sends the task to the home screen with a launcher intent instead
                // of finishing, so this activity and its tabs stay alive.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            // Returning true consumes the event, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clearing the fields drops this instance's references to the tab fragments after
        // destruction.
        super.onDestroy();

        if (homeFragment != null) {
            homeFragment = null;
        }
        if (personFragment != null) {
            personFragment = null;
        }
        if (webFragment != null) {
            webFragment = null;
        }
        if (cartFragment != null) {
            cartFragment = null;
        }
        if (masterFragment != null) {
            masterFragment = null;
        }
    }

    protected MainPresenter createMainPresenter() {
        return null;
    }

    /**
     * Base exit window in ms; onKeyDown adds 100 to it.
     */
    private final static int BACK_PRESS_INTERVAL = 2000;

    /**
     * Compared with the itemPosition the BottomView listener passes; the default case ignores any
     * other value.
     */
    private final static int TAB_HOME = 0;
    private final static int TAB_WEB = 1;
    private final static int TAB_MASTER = 2;
    private final static int TAB_CART = 3;
    private final static int TAB_PERSON = 4;

    /**
     * Tab fragments, made on first use by the show methods or taken back in initViews; each is
     * null until its tab is first opened.
     */
    private MainFragment homeFragment;
    private PersonFragment personFragment;
    private BrowserFragment webFragment;
    private MasterHomeFragment masterFragment;
    private ShoppingCartFragment cartFragment;
    private BottomView bottomView;

    /**
     * Last tab recorded as current. It starts at home, and cart and person are recorded only while
     * an auth header exists. getCurrentIndex exposes it.
     */
    private int currentIndex = TAB_HOME;

    public int getCurrentIndex() {
        return currentIndex;
    }
}

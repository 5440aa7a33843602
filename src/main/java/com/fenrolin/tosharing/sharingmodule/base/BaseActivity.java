/*
 * Base for the app's MVP screens. onCreate sets the subclass layout, optionally inside a shared
 * title bar, adds the activity to ActivityStack, builds the presenter, tints the status bar, and
 * then calls initData and initViews in that order. The class also acts as the IView, offering
 * short toasts and one reused loading dialog. On destroy it detaches the presenter, drops the
 * ActivityStack entry and clears Glide's memory cache. Subclasses supply the layout, the presenter
 * and the view setup, and may override hooks for the title bar, the right icon, the back action
 * and the status bar colour.
 */
package com.fenrolin.tosharing.sharingmodule.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.sharingmodule.R;
import com.fenrolin.tosharing.sharingmodule.loading.LoadingDialog;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;
import com.fenrolin.tosharing.sharingmodule.util.ActivityStack;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.sharingmodule.util.StatusBarUtils;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 基础Activity
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IView {
    protected P presenter;
    private LoadingDialog loadingDialog;
    private LayoutInflater layoutInflater;

    private String titleText;  //标题栏文本
    private int rightIconRes;  //标题栏右侧按钮icon

    /**
     * Holds this activity itself; onDestroy sets it to null, so subclasses must not use it after
     * that.
     */
    protected FragmentActivity activity;  //当前Activity

    /**
     * setContentView runs before createPresenter, so overrides of hasTitleBar, hasRightIcon and
     * the title and icon setters are used before any presenter or initData exists; initViews runs
     * last, once both the views and the presenter are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be assigned before setContentView below, which uses it to inflate the subclass
        // layout into the title bar container.
        layoutInflater = LayoutInflater.from(this);
        this.activity = new WeakReference<FragmentActivity>(this).get();

        setContentView(getLayoutId());
        //添加Activity到堆栈
        ActivityStack.getInstance().addActivity(this);
        presenter = createPresenter();

        //设置状态栏
        setStatusBar(getStatusBarColor());

        initData(savedInstanceState);
        initViews();

    }

    /**
     * With a title bar, the shared activity_base layout becomes the content, the subclass layout
     * is inflated into its container frame, and the back button, title and optional right icon are
     * wired; without one, the subclass layout is set directly.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        if (hasTitleBar()) {
            super.setContentView(R.layout.activity_base);

            FrameLayout container = (FrameLayout) findViewById(R.id.container);
            layoutInflater.inflate(layoutResID, container, true);
            //设置返回按钮事件
            ImageView img_back = (ImageView) findViewById(R.id.img_base_back);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            //设置标题栏文本
            titleView = (TextView) findViewById(R.id.tv_base_title);
            // Shows the text given to setTitleText if it was called before this point, otherwise
            // the default title from getDisplayTitle.
            titleView.setText(getDisplayTitle());

            //右上角按钮
            if (hasRightIcon()) {
                // The icon resource is read only here, so setRightIconRes must be called before
                // setContentView for a custom icon to appear; the debounced listener passes single
                // clicks on to onRightIconClick.
                ImageView imgRight = (ImageView) findViewById(R.id.img_right);
                imgRight.setImageResource(getRightIconRes());
                imgRight.setVisibility(View.VISIBLE);
                imgRight.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onRightIconClick(v);
                    }
                });
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * 设置状态栏颜色和字体颜色
     */
    public void setStatusBar(int barColor) {
        // Below API 23 neither the colour nor the icon mode is changed, so this method does
        // nothing there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //这里主要调整状态栏图标的颜色
            StatusBarUtils.setColor(this, barColor);
            // Example: Color.WHITE has luminance 1.0, so the light-status-bar flag is set and the
            // icons turn dark; a black bar, at 0.0, takes the else branch.
            if (isLightColor(barColor)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            }
        }
    }

    /**
     * Luminance runs from 0 for black to 1 for white; anything at 0.5 or above counts as light.
     */
    private boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }


    /**
     * 初始化数据
     */
    protected void initData(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initViews();

    public void showError(String msg) {
        showToast(msg);
    }

    public void showToast(String msg) {
        // Uses the application Context from BaseApplication rather than this activity, so
        // BaseApplication.onCreate must have run first.
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
    }

    @Override
    public void onErrorCode(BaseResponse response) {

    }

    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showListError(String message) {

    }

    @Override
    public void hideLoading() {
        //取消LoadDialog
        closeLoadingDialog();
    }

    /**
     * 关闭等待loading框
     */
    public void closeLoadingDialog() {
        // Does nothing if no dialog was ever created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示等待loading框
     */
    public void showLoadingDialog() {
        // The dialog is created on first use and reused by later calls, with a fixed default
        // message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithMessage("加载中...");
    }

    /**
     * 显示等待loading框
     */
    public void showLoadingDialog(String msg) {
        // Same lazy creation as the no-argument form, but shows the message the caller passes in.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (activity != null) {
            // Glide.get returns the shared Glide instance, so this clears the in-memory image
            // cache for the whole app, not just for images loaded by this screen.
            Glide.get(activity).clearMemory();
        }

        //清除presenter
        if (presenter != null) {
            presenter.detachView();
        }

        //从堆栈移除Activity
        ActivityStack.getInstance().removeActivity(this);
        activity = null;
    }

    /**
     * 标题栏
     */
    private TextView titleView;

    /**
     * 是否显示title
     */
    protected boolean hasTitleBar() {
        // Defaults to false, so the subclass layout is used on its own with no shared title bar.
        return false;
    }

    /**
     * 是否显示右侧按钮
     */
    protected boolean hasRightIcon() {
        // The right icon appears only when both this and hasTitleBar return true.
        return false;
    }


    /**
     * 获取显示标题栏的文本
     */
    private String getDisplayTitle() {
        return StringUtils.isEmpty(titleText) ? "购物助手" : titleText;
    }

    /**
     * Before the title bar is built, the text is only stored and read when the bar is built;
     * afterwards the visible title changes at once. An empty string falls back to the default
     * title at build time but is shown as empty when set later.
     */
    protected void setTitleText(String titleTxt) {
        this.titleText = titleTxt;
        if (this.titleView != null) {
            this.titleView.setText(titleTxt);
        }
    }

    /**
     * 右侧按钮
     */
    private int getRightIconRes() {
        // Zero means no icon was set, so the module's add icon is used instead.
        if (rightIconRes == 0) {
            return R.drawable.icon_add;
        } else {
            return rightIconRes;
        }
    }

    /**
     * 设置右侧按钮
     */
    protected void setRightIconRes(int iconRes) {
        this.rightIconRes = iconRes;
    }

    /**
     * 点击返回按钮事件
     */
    protected void goBack() {
        // Called by the title bar's back button; override it to act before the screen closes, or
        // instead of closing it.
        finish();
    }

    /**
     * 标题栏右侧图标Click事件
     */
    protected void onRightIconClick(View view) {
    }


    protected int getStatusBarColor() {
        // White by default, which isLightColor treats as light, giving dark status bar icons.
        return Color.WHITE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

}

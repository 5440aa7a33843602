/*
 * Settings screen that shows the app version and routes taps to four actions: clearing the cache,
 * opening the profile screen, opening the security screen and logging out. Clearing the cache
 * shows a loading dialog, runs CacheUtils.clearCache, and then posts a delayed hide on a handler
 * held in a field. Logging out goes through a confirm dialog. Its confirm branch deletes stored
 * login data and web storage, finishes every activity on the stack and starts MainActivity.
 * onDestroy cancels any pending hide and dismisses a still-showing exit dialog, which is why both
 * are kept in fields.
 */
package com.fenrolin.tosharing.main.person.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.login.LoginResponse;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.main.person.setting.presenter.SettingPresenter;
import com.fenrolin.tosharing.main.person.setting.view.SettingView;
import com.fenrolin.tosharing.main.person.setting.personinfo.PersonInfoActivity;
import com.fenrolin.tosharing.main.person.setting.secure.SecureActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.ActivityStack;
import com.fenrolin.tosharing.sharingmodule.util.AppUtils;
import com.fenrolin.tosharing.sharingmodule.util.CacheUtils;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.widget.ConfirmDialog;
import com.fenrolin.tosharing.wxapi.helper.WxApiHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingView {

    /**
     * Delay in milliseconds between clearCache returning and the loading dialog being hidden; 1500
     * keeps the dialog up for 1.5 s after the clear.
     */
    private static final int DELAY_MS = 1500;
    /**
     * Created lazily on the first clear-cache tap and then reused, so repeated taps queue their
     * hides on one handler.
     */
    Handler clearCacheHandler;
    /**
     * The latest exit dialog; each showExitDialog call replaces it, and onDestroy dismisses it if
     * it is still showing.
     */
    private ConfirmDialog exitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SettingPresenter newPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initViews() {
        TextView versionName = (TextView) findViewById(R.id.tv_version_name);
        // The version name gets a "V" prefix; for example, 1.2.0 is shown as V1.2.0.
        versionName.setText("V" + AppUtils.getVersionName(this));
        LinearLayout clearCache = findViewById(R.id.llClearCache);
        clearCache.setOnClickListener(this);
        Button exitApp = (Button) findViewById(R.id.exitApp);
        exitApp.setOnClickListener(this);
        LinearLayout infoLayout = findViewById(R.id.ll_person_info);
        infoLayout.setOnClickListener(this);
        LinearLayout secureLayout = findViewById(R.id.ll_secure);
        secureLayout.setOnClickListener(this);
    }

    @Override
    protected boolean hasTitleBar() {
        // Sets the title text as a side effect before reporting that the screen has a title bar.
        setTitleText("设置");
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitApp:
                showExitDialog();
                break;
            case R.id.llClearCache:
                showLoadingDialog("清理中...");
                // The hide is posted only after clearCache returns, so the delay counts from that
                // point.
                CacheUtils.clearCache(this);
                // One handler is kept in a field so onDestroy can drop every pending hide after the
                // activity is gone.
                if (clearCacheHandler == null) clearCacheHandler = new Handler();
                clearCacheHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, DELAY_MS);
                break;
            case R.id.ll_person_info:
                Intent intent = new Intent(this, PersonInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_secure:
                Intent secureIntent = new Intent(this, SecureActivity.class);
                startActivity(secureIntent);
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        // A new dialog is built on every tap. Only the confirm branch acts; a cancel does nothing
        // here.
        exitDialog = new ConfirmDialog(activity, R.style.dialog, "确定要退出登录？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    // Stored objects are addressed by their generic type: here the login response
                    // and then a list of strings.
                    PreferenceUtils.removeObject(SettingActivity.this, new TypeToken<BaseResponse<LoginResponse>>() {
                    }.getType());
                    PreferenceUtils.removeObject(SettingActivity.this, new TypeToken<List<String>>() {
                    }.getType());
                    // The web login's token and ref, and the web storage holding its token, go too.
                    PreferenceUtils.removeKey(SettingActivity.this, PreferenceUtils.KEY_TOKEN);
                    PreferenceUtils.removeKey(SettingActivity.this, PreferenceUtils.KEY_REF);
                    WebStorage.getInstance().deleteAllData();
                    // Every activity on the stack is finished first and MainActivity is started
                    // afterwards, so the user lands on a fresh main screen.
                    ActivityStack.getInstance().finishAll();
                    startActivity(new Intent(SettingActivity.this, MainActivity.class));
                    // Unregisters only when getInstance returns a helper.
                    WxApiHelper wxApiHelper = WxApiHelper.getInstance();
                    if (wxApiHelper != null) {
                        wxApiHelper.unregister();
                    }
                }
            }
        }).setTitle("提示");
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clearCacheHandler != null) {
            // Passing null removes every pending callback and message, so no hide runs after
            // destruction.
            clearCacheHandler.removeCallbacksAndMessages(null);
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }
}

/*
 * Splash screen that waits SPLASH_MILLIS, then opens MainActivity and finishes itself. initViews
 * posts one delayed runnable on the handler field, and onDestroy clears that handler so the jump
 * never fires after the activity is gone.
 */
package com.fenrolin.tosharing.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

/**
 * 启动页：短暂停留后打开MainActivity
 */
public class SplashActivity extends BaseActivity<BasePresenter> {

    private static final long SPLASH_MILLIS = 1500;

    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initViews() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing here keeps the splash out of the back stack, so Back from MainActivity
                // does not return to it.
                finish();
            }
        }, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending runnable, so leaving within the 1500 ms also cancels
        // the MainActivity launch.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

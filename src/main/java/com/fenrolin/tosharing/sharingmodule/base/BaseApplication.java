/*
 * Multidex-enabled Application that keeps itself in a static field, so code without a Context can
 * reach the application Context; getContext returns null until onCreate has run.
 */
package com.fenrolin.tosharing.sharingmodule.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

/**
 * 基础Application
 */

public class BaseApplication extends MultiDexApplication {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    public static Context getContext() {
        return appContext;
    }

}

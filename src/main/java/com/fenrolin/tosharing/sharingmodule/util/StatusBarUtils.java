/*
 * Colours the status bar of one activity's window.
 */
package com.fenrolin.tosharing.sharingmodule.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar colour.
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        // Translucent status must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect; that call needs API 21.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}

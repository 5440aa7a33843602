/*
 * Delegates to AppUtils.getVersionName, so a failed lookup returns an empty string here too.
 */
package com.fenrolin.tosharing.sharingmodule.util;

import android.content.Context;

/**
 * The app's version name, as AppUtils reads it.
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }
}

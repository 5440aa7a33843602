/*
 * Joins Build.MANUFACTURER and Build.MODEL with a slash, then adds the Android release after a
 * space.
 */
package com.fenrolin.tosharing.sharingmodule.util;

import android.os.Build;

/**
 * Device description for the web view's user agent.
 */
public class DeviceUtils {

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "/" + Build.MODEL + " Android/" + Build.VERSION.RELEASE;
    }
}

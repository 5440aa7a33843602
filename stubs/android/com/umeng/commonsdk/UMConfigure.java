// Stand-in for the Umeng common SDK (com.umeng.commonsdk), written from the app's calls. No analytics service behind it.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    /**
     * Only logs that initialisation was asked for; nothing is recorded or sent.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        // appkey and pushSecret go unused, unlike in the SDK.
        Log.i(TAG, "init: channel " + channel + ", device type " + deviceType);
    }
}

// Stand-in for the Umeng analytics SDK (com.umeng.analytics), written from the app's calls. No analytics service behind it.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page statistics calls; all of them do nothing here.
 */
public class MobclickAgent {

    /**
     * Only AUTO; the SDK also has MANUAL.
     */
    public enum PageMode { AUTO }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}

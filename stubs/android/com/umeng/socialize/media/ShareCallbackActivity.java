// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls. No share service behind it.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of share callbacks; with no share service there is nothing to handle, so it closes at once.
 */
public class ShareCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

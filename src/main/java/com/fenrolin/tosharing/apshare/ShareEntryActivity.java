/*
 * Empty subclass whose share-callback handling all comes from Umeng's ShareCallbackActivity.
 */
package com.fenrolin.tosharing.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}

/*
 * Builds a web-page message on the caller's thread, then starts a plain thread that downloads and
 * shrinks the thumbnail and posts the send back to the activity's UI thread. The message and
 * request are shared between the two threads: the worker sets thumbData before it posts the send,
 * and that order is what gets the thumbnail into the request. A failed download leaves thumbData
 * null, and the share is still sent.
 */
package com.fenrolin.tosharing.wxapi.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.fenrolin.tosharing.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares a web page to a WeChat chat or to moments; the result comes back through WXEntryActivity.
 */
public class WxShareHelper {

    /**
     * Edge length in pixels of the square thumbnail; images are stretched to it whatever their
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private static WxShareHelper instance;

    public static synchronized WxShareHelper getInstance() {
        if (instance == null) {
            instance = new WxShareHelper();
        }
        return instance;
    }

    /**
     * scene 1 shares to moments, anything else to a chat. The thumbnail is downloaded off the main
     * thread; without it the page is shared with no thumbnail.
     */
    public void shareWebPage(final Activity activity, int scene, String url, String title, String desc, final String thumbUrl) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), MyApplication.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(MyApplication.WX_APP_ID);
        final WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time in milliseconds gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1, including 0, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        new Thread(new Runnable() {
            @Override
            public void run() {
                msg.thumbData = loadThumb(thumbUrl);
                // The send happens only after the download finishes or fails, so it can lag behind
                // the tap by up to the timeouts.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        api.sendReq(req);
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads the image, scales it to THUMB_SIZE and compresses it under WeChat's 32KB thumb limit.
     */
    private static byte[] loadThumb(String thumbUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(thumbUrl).openConnection();
            // Each timeout is 10 seconds; a timeout throws and is caught below, which means no
            // thumbnail.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Bitmap bitmap;
            try (InputStream in = conn.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Disconnects whether or not decoding succeeded.
                conn.disconnect();
            }
            // Content that is not an image decodes to null, which means no thumbnail.
            if (bitmap == null) return null;
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            int quality = 90;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Lowers JPEG quality in steps of ten, re-encoding the same 150x150 bitmap each time,
            // until the bytes fit the limit. E.g. 90, 80, 70 stops at the first that fits. The
            // loop ends at quality 10, and those bytes are returned whatever their size.
            while (out.size() > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10) {
                quality -= 10;
                // The reset makes each attempt replace the previous bytes instead of appending to
                // them.
                out.reset();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Stands in for the web page and WeChat around a BrowserActivity under test. A test opens a screen
 * for a url, digs out the engine WebView, sends bridge messages as page script would, and reads
 * the answer from the callback script the app then loads. call and reply share the lastId counter,
 * so reply reads only the most recent call's answer. WeChat responses and permission answers are
 * fed back to activities the way the system delivers them, each followed by idling the main looper
 * so the app has reacted before the test checks.
 */
package com.fenrolin.tosharing.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenrolin.tosharing.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;

import java.util.Arrays;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The parts of the hosts that are not rebuilt, done by hand: the web page (it calls the bridge and
 * reads the callback script) and WeChat (it answers through the app's entry activities).
 */
public final class Pages {

    /**
     * Message id shared by call and reply; static, so it keeps rising across tests, and reply
     * matches only the latest value.
     */
    private static int lastId;

    public static BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.PARAM_URL, url);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Runs work posted during setup, such as the first load, before the test reads the
        // WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The engine's WebView inside the X5 view that a BrowserFragment's view holds now. */
    public static WebView web(View fragmentView) {
        ViewGroup container = fragmentView.findViewById(R.id.webViewContainer);
        // Takes the last child, so after a rebuild the newest WebView is found; the wrapper's
        // getView gives the engine WebView whose shadow tests read.
        View x5 = container.getChildAt(container.getChildCount() - 1);
        return (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    public static WebView web(Activity activity) {
        // From an activity, the whole decor view is searched for the container.
        return web(activity.getWindow().getDecorView());
    }

    /**
     * Sends {id, method, args} as page script does, on a thread of its own as the WebView's bridge
     * thread, and returns the callback's data as text, or null.
     */
    public static String call(WebView web, String method, String args) throws Exception {
        // The first call to push with {"url":"/item/7"} sends
        // {"id":1,"method":"push","args":{"url":"/item/7"}}; args are pasted raw, so they must
        // already be valid JSON.
        String message = "{\"id\":" + (++lastId) + ",\"method\":\"" + method + "\",\"args\":" + args + "}";
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("TosharingJSBridge");
        // invoke runs on another thread, joined at once, as a real page calls from the bridge
        // thread, so any handoff to the main thread is exercised.
        Thread page = new Thread(() -> bridge.invoke(message));
        page.start();
        page.join();
        // Idling runs what the bridge posted to the main looper, including the load of the
        // callback script.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject data = reply(web);
        return data == null ? null : data.toString();
    }

    /** The data of the last call's callback, read from the script the WebView was given last. */
    public static JSONObject reply(WebView web) throws Exception {
        String prefix = "javascript:window.TosharingJSBridge.callback(" + lastId + ",";
        String script = shadowOf(web).getLastLoadedUrl();
        // Null when the last load is not this call's callback, because no answer came or a later
        // load replaced it.
        if (script == null || !script.startsWith(prefix)) return null;
        // After the id and comma comes a JSON string literal; dropping the last two characters and
        // tokenizing unquotes it into the envelope text.
        String text = (String) new JSONTokener(script.substring(prefix.length(), script.length() - 2)).nextValue();
        JSONObject envelope = new JSONObject(text);
        // Any status other than 200 fails the test, showing the envelope text.
        if (envelope.getInt("status") != 200) throw new AssertionError(text);
        return envelope.getJSONObject("data");
    }

    /** Does WeChat's part: starts the entry activity with the response as WeChat's SDK sends it. */
    public static Activity fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response fields go into the extras under the SDK's own keys.
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        int sdkVersion = 638058496;
        // The checksum extra is computed by a.a.a from the same content, version and package
        // placed beside it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechat));
        Activity activity = Robolectric.buildActivity(entry, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the system's permission prompt as the user would. */
    public static void answerPermission(Activity activity, boolean granted) {
        // Must be the next intent started for result, so call this right after the step that asks
        // for the permission.
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Granting in the shadow application as well lets later permission checks see it, not only
        // this result.
        if (granted) shadowOf(activity.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

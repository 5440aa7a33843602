/*
 * Shared base for Robolectric tests. A static block starts the test server when the class loads,
 * and a @Before method restarts it so every test begins from the seeded data. Helpers call the
 * server over HTTP as an outside client would, log in the seeded customer and store the session in
 * preferences, find a RecyclerView in a view tree, and pump the main looper until an asynchronous
 * reply has arrived. Subclasses call freshSession before using auth.
 */
package com.fenrolin.tosharing;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrolin.tosharing.bean.login.LoginResponse;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: a fresh API stand-in runs, and the app's host points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The seeded customer: a VIP shopkeeper with addresses, orders in every status and a store. */
    protected static final String SEEDED_TEL = "13800138000";

    static {
        // Runs once when the class is first loaded, so the server is up before any test method.
        TestServer.start();
    }

    @Before
    public void freshServer() throws Exception {
        // Restarting per test keeps one test's orders or edits from leaking into the next.
        TestServer.restart();
        // FileProvider keeps each authority's roots in a static cache, but each test has its own files dir.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The seeded customer's Authorization header once freshSession() ran, for calls made as another device would. */
    protected String auth;

    /** A fresh process (no screen of an earlier test listens for events), logged in as the seeded customer. */
    protected void freshSession() throws Exception {
        // Drops listeners left over from earlier tests before logging in.
        EventDispatcher.getInstance().reset();
        // A Bearer prefix plus the token from the login reply.
        auth = "Bearer " + login(SEEDED_TEL).getData().getToken();
    }

    /** The RecyclerView at or under v. */
    protected static RecyclerView recycler(View v) {
        // Depth-first search: the first RecyclerView in child order wins, and null means there is
        // none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        // The instanceof test ends the loop at once for a view that is not a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * A reply whose data has no item list, as a server may answer for a page past the end. The
     * stand-in always sends a list, so a case hands this to the screen as its presenter would.
     */
    protected static <T> BaseResponse<T> noItems(Class<T> type) {
        // Builds the BaseResponse<T> type at run time so Gson reads data as T. Fields other than
        // count keep their defaults, which leaves the list absent.
        return new Gson().fromJson("{\"status\":200,\"data\":{\"count\":0}}", TypeToken.getParameterized(BaseResponse.class, type).getType());
    }

    /** Runs the main looper until the condition holds: replies arrive on the network threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit measured on the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails with "timed out" once the deadline passes while the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets network threads post their replies; idle then runs them on the main
            // looper, where the condition can see their effect.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Calls the stand-in directly, as the site or another device would; returns the reply body. */
    protected static String api(String method, String path, String auth, String json) throws Exception {
        // The path is appended to the app's base URL, e.g. customer/login.
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.API_BASE_URL + path).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("Authorization", auth);
        if (json != null) {
            // Output and the JSON content type are set only when there is a body to send.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A reply other than 200 is read from the error stream, so its body is still returned.
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes the whole stream a single token; an empty body gives an empty
        // string.
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Logs the tel in with its SMS code and keeps the session as the app's phone login does. */
    protected static BaseResponse<LoginResponse> login(String tel) throws Exception {
        // Asks the server to issue a code first; the test server then reveals that code through
        // smsCode.
        api("POST", "customer/authCode", null, "{\"tel\":\"" + tel + "\"}");
        String body = api("POST", "customer/login", null, "{\"tel\":\"" + tel + "\",\"code\":\"" + TestServer.smsCode(tel) + "\"}");
        BaseResponse<LoginResponse> response = new Gson().fromJson(body, new TypeToken<BaseResponse<LoginResponse>>() {
        }.getType());
        // Saved together with its full generic type, so the reply can be read back as the same
        // BaseResponse<LoginResponse>.
        PreferenceUtils.saveObject(RuntimeEnvironment.getApplication(), response, new TypeToken<BaseResponse<LoginResponse>>() {
        }.getType());
        return response;
    }
}

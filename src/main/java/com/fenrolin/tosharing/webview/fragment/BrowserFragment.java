/*
 * Builds and drives a com.tencent.smtt WebView that loads the url passed in through newInstance,
 * after the session's ref parameter is appended to it. initViews builds a fresh WebView on every
 * call and wires page-finish and error handling, a file chooser and the TosharingJSBridge
 * interface. It then sets cookies and loads the page, and pages on the app host get the login
 * token as a cookie and in localStorage. Uploads go through a gallery or camera dialog, and
 * onActivityResult rotates the image by its EXIF tag and answers the page's upload callback.
 * ShoppingCartRefreshEvent and onResume reload the page when a stored refresh map has an entry for
 * the current url.
 */
package com.fenrolin.tosharing.webview.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.event.ShoppingCartRefreshEvent;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.sharingmodule.util.DeviceUtils;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.sharingmodule.util.VersionUtils;
import com.fenrolin.tosharing.splash.SplashActivity;
import com.fenrolin.tosharing.util.ImageUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.webview.WebJsBridge;
import com.fenrolin.tosharing.webview.presenter.WebViewPresenter;
import com.fenrolin.tosharing.webview.view.BrowserView;
import com.fenrolin.tosharing.widget.PhotoSelectDialog;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserFragment extends BaseFragment implements BrowserView {

    private static String TAG = "BrowserFragment";

    private FrameLayout webViewContainer;

    private RelativeLayout errorView;
    private WebView webView;
    private String url;
    /**
     * Pending answer for the onFileChooser overloads. The page waits until onReceiveValue is
     * called, and null means nothing was chosen.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending answer for onShowFileChooser, which takes an array of Uris.
     */
    private com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadCallbackLollipop;
    private PhotoSelectDialog uploadDialog;
    /**
     * Guards onFirstPageLoaded so it runs once per fragment instance. initViews does not reset it.
     */
    private boolean firstPageLoaded;
    /**
     * Set true at the start of each initViews and false by onReceivedError. It decides whether
     * onPageFinished reveals the WebView.
     */
    private boolean loadSuccess;
    /**
     * Request codes that tell onActivityResult whether a result came from the gallery chooser or
     * the camera.
     */
    private static final int REQUEST_CHOOSE_FILE = 128;
    private static final String FILE_PROVIDER_AUTHORITY = "com.cheezmall.tosharing.fileprovider";
    private static final int REQUEST_CAMERA = 129;
    /**
     * Path of upload.png in external storage. The camera writes to it, and a rotated copy replaces
     * it.
     */
    private String cameraImagePath;

    /**
     * Rebuilt in each initViews for the new WebView. onDestroyView clears it.
     */
    private WebJsBridge jsBridge;


    @Override
    protected BasePresenter createPresenter() {
        return createWebPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroyView. refreshMainShoppingCar receives its events
        // on the main thread.
        EventBus.getDefault().register(this);
        url = getArguments().getString("url");
    }

    /**
     * Passes the url through the fragment arguments, so it is still there when the framework
     * re-creates the fragment.
     */
    public static BrowserFragment newInstance(String url) {


        Bundle bundle = new Bundle();
        BrowserFragment fragment = new BrowserFragment();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides and destroys the current WebView and drops the reference to it. initViews then clears
     * the container before adding a new one.
     */
    public void reloadUrl(String url) {

        if (webView != null) {

            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }

        this.url = url;

        // initData ignores its bundle, so null is passed. It appends ref to the new url, and
        // initViews then builds a WebView that loads it.
        initData(null);

        initViews();

    }

    protected WebViewPresenter createWebPresenter() {
        return new WebViewPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        // When the session has a release ref R, HOST_URL/shop becomes HOST_URL/shop?ref=R and
        // HOST_URL/cart?isFromHome=true becomes HOST_URL/cart?isFromHome=true&ref=R. Each call
        // appends to whatever url holds at that moment.
        if (!StringUtils.isEmpty(UserSession.getReleaseRef(activity))) {

            if (url.contains("?")) {

                url += "&ref=" + UserSession.getReleaseRef(activity);
            } else {

                url += "?ref=" + UserSession.getReleaseRef(activity);
            }

        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    /**
     * Reads the refresh map saved under KEY_REFRESH_MAP_URL and looks for the first key that
     * appears in the url followed by '?'. On a match it reloads the current page in place, removes
     * that key and saves the map. A key ending in /cart matches a url containing
     * /cart?isFromHome=true, but not one where /cart has no query. With no WebView, no map or no
     * match, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMainShoppingCar(ShoppingCartRefreshEvent event) {

        WeakReference<WebView> weakWebView = new WeakReference<>(webView);

        if (weakWebView == null || weakWebView.get() == null) return;
        HashMap<String, String> refreshMap =
                PreferenceUtils.loadObjectByKey(activity, PreferenceUtils.KEY_REFRESH_MAP_URL,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
        if (refreshMap == null || refreshMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : refreshMap.entrySet()) {

            if (url.contains(entry.getKey() + "?")) {

                if (weakWebView.get() != null) {

                    weakWebView.get().reload();

                }

                // The map is changed during iteration, but return follows at once, so the iterator
                // is never advanced afterwards.
                refreshMap.remove(entry.getKey());
                PreferenceUtils.saveObjectByKey(activity, PreferenceUtils.KEY_REFRESH_MAP_URL, refreshMap);
                return;

            }

        }

    }

    @Override
    protected void initViews() {

        // Reset so each rebuild starts as a good load until onReceivedError says otherwise.
        loadSuccess = true;

        errorView = rootView.findViewById(R.id.errorView);
        ImageView againButton = rootView.findViewById(R.id.again);
        errorView.setVisibility(View.GONE);
        // Retry rebuilds the whole WebView through initViews instead of calling reload.
        againButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                initViews();
            }
        });

        webViewContainer = rootView.findViewById(R.id.webViewContainer);
        // Cleared first so retry and reloadUrl never stack WebViews; retry's old view is destroyed.
        webViewContainer.removeAllViews();
        if (webView != null) webView.destroy();
        webView = new WebView(activity);

        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                // After each finished page the token is written to localStorage, if the page is on
                // the app host.
                syncLocalStorageToken();

                if (loadSuccess) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        // The "success" tag marks a WebView that has shown a page. onReceivedError
                        // hides only untagged views, so a later error does not replace a page
                        // already shown with the error view.
                        view.setTag("success");
                    }
                    if (errorView != null)
                        errorView.setVisibility(View.GONE);
                }

                if (!firstPageLoaded) {

                    onFirstPageLoaded();
                    firstPageLoaded = true;
                }

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);


                // Stays false until the next initViews. After any error, onPageFinished no longer
                // reveals the view or hides errorView.
                loadSuccess = false;

                if (webView != null && webView.getTag() == null) {


                    webView.setVisibility(View.GONE);
                    if (errorView != null)
                        errorView.setVisibility(View.VISIBLE);
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * 设置JS的Alert消息弹出
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts become toasts, and confirm releases the page script that waits on the
                // alert.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                //注意必须要这一句代码:返回值
                return true;
            }

            // These three onFileChooser overloads carry no @Override. Each stores the callback in
            // uploadCallback and opens the same dialog.
            public void onFileChooser(ValueCallback<Uri> valueCallback) {
                uploadCallback = valueCallback;
                showUploadDialog();
            }

            public void onFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadCallback = valueCallback;
                showUploadDialog();
            }

            public void onFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadCallback = valueCallback;
                showUploadDialog();
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                uploadCallbackLollipop = filePathCallback;
                showUploadDialog();
                // Returning true tells the WebView the chooser is handled here and that
                // filePathCallback will be answered.
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();

        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        // Page code sees the app version name and device details in the user agent, as
        // "Tosharing/<version> <device info>".
        webSettings.setUserAgentString("Tosharing/" + VersionUtils.getVersionName(activity) + " " + DeviceUtils.getDeviceInfo());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);


        /**
         * 根据内容自适应缩放屏幕
         */
        webSettings.setUseWideViewPort(true);

        /**
         * 设置默认为web内容的宽度
         */
        webSettings.setLoadWithOverviewMode(true);


        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        // set up javascript
        jsBridge = new WebJsBridge(activity
                , webView);


        // The bridge is exposed only when the url's scheme, host and port equal those of HOST_URL.
        // Pages on other sites load without it.
        if (isAppHostUrl(url)) {
            webView.addJavascriptInterface(jsBridge, "TosharingJSBridge");
        }

        // Cookies are set before loadUrl, so the first request already carries them.
        syncCookies(url);

        webView.loadUrl(url);

        webViewContainer.addView(webView);

    }

    private void onFirstPageLoaded() {
        if (activity == null) {

            return;
        }

        if (activity instanceof SplashActivity) {

        }
    }

    /**
     * First clears every cookie in the platform CookieManager. Only when a login header exists and
     * the url is on the app host does it set token to the second space-separated part of the
     * header, plus search-history to the saved history. For a header "Bearer abc" the cookie is
     * token=abc. From Lollipop on they are persisted with flush, and before that with
     * CookieSyncManager.
     */
    public void syncCookies(String url) {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        String authHeader = UserSession.getAuthHeader(activity);
        if (StringUtils.isEmpty(authHeader)) return;
        if (!isAppHostUrl(url)) return;

        cookieManager.setCookie(url, "token=" + authHeader.split(" ")[1]);
        cookieManager.setCookie(url, "search-history=" + PreferenceUtils.getString(activity, PreferenceUtils.KEY_SAVE_SEARCH_HISTORY, ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(activity).sync();
        }
    }


    /**
     * Writes the same token into localStorage of the page now shown, when that page is on the app
     * host. From KitKat it uses evaluateJavascript, and before that a javascript: url.
     */
    private void syncLocalStorageToken() {
        String authHeader = UserSession.getAuthHeader(activity);
        if (StringUtils.isEmpty(authHeader)) return;
        String token = authHeader.split(" ")[1];
        if (webView == null || !isAppHostUrl(webView.getUrl())) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (webView != null) {
                webView.evaluateJavascript("window.localStorage.setItem('token','" + token + "');", null);
            }
        } else {

            if (webView != null) {
                webView.loadUrl("javascript:localStorage.setItem('token','" + token + "');");
            }
        }
    }

    /**
     * True only when scheme and host match HOST_URL case-insensitively and the ports are equal.
     * Uri.getPort gives -1 when no port is written, so a HOST_URL without a port does not match
     * the same host with :443 written out. Null or empty input gives false.
     */
    private static boolean isAppHostUrl(String target) {
        if (StringUtils.isEmpty(target)) return false;
        Uri base = Uri.parse(AppConfig.HOST_URL);
        Uri uri = Uri.parse(target);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }


    @Override
    public void showListError(String msg) {

    }

    /**
     * Teardown order: unregister from events, then let the bridge deactivate and destroy the
     * WebView. Next the view is detached from the container, its clients and JS interface are
     * removed, loading stops and destroy is called. Any exception, such as jsBridge still null
     * because initViews never ran, is swallowed so super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        try {
            this.jsBridge.clear();
            webViewContainer.removeAllViews();

            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeJavascriptInterface("TosharingJSBridge");

            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.destroy();

            webViewContainer = null;
            webView = null;
            activity = null;
            errorView = null;

        } catch (Exception e) {
        }

        super.onDestroyView();
    }

    /**
     * Choosing the gallery asks for WRITE_EXTERNAL_STORAGE, and choosing the camera asks for
     * CAMERA. The dialog closes only when the permission is granted; otherwise a toast asks the
     * user to grant it manually.
     */
    private void showUploadDialog() {

        WeakReference<FragmentActivity> weakReference = new WeakReference<FragmentActivity>(activity);
        FragmentActivity fragmentActivity = null;
        if (weakReference != null) {
            fragmentActivity = weakReference.get();
        }

        if (fragmentActivity == null) return;

        final FragmentActivity fragmentActivityCopy = fragmentActivity;

        uploadDialog = new PhotoSelectDialog(fragmentActivity, R.style.bottom_dialog, (dialog, picked) -> {
            if (picked) {
                new RxPermissions(fragmentActivityCopy)
                        .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                openGallery();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(MyApplication.getContext(), "请手动打开读写手机存储权限，否则功能无法正常使用", Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                new RxPermissions(fragmentActivityCopy)
                        .requestEach(Manifest.permission.CAMERA)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                openCamera();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(MyApplication.getContext(), "请手动打开相机权限，否则功能无法正常使用", Toast.LENGTH_LONG).show();

                            }
                        });
            }
        });
        uploadDialog.show();
        // If isPicked is still false when the dialog is dismissed, the pending callback gets null
        // so the page is not left waiting. uploadCallback is tried before uploadCallbackLollipop.
        uploadDialog.setPicked(false);
        uploadDialog.setOnDismissListener(di -> {
            if (uploadDialog != null && !uploadDialog.isPicked()) {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                } else if (uploadCallbackLollipop != null) {
                    uploadCallbackLollipop.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * Asks any app that returns openable images. The result arrives in onActivityResult under
     * REQUEST_CHOOSE_FILE.
     */
    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CHOOSE_FILE);
    }

    /**
     * Recreates upload.png at the root of external storage and hands it to the camera as
     * EXTRA_OUTPUT. From Android N a FileProvider content Uri is needed, because exposing a file
     * Uri to another app throws FileUriExposedException.
     */
    private void openCamera() {

        File imageFile = new File(android.os.Environment.getExternalStorageDirectory(), "upload.png");
        try {
            if (imageFile.exists())
                imageFile.delete();
            imageFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri imageFileUri = null;

        // Kept so onActivityResult can fall back to the file when the camera returns no data Uri.
        cameraImagePath = imageFile.getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageFileUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, imageFile);
        } else {
            imageFileUri = Uri.fromFile(imageFile);
        }

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(i, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive when no upload is pending stop here.
        if (null == uploadCallback && null == uploadCallbackLollipop) return;

        // A cancel or failure answers each pending callback with null and clears it.
        if (resultCode != Activity.RESULT_OK) {

            if (null != uploadCallbackLollipop) {
                uploadCallbackLollipop.onReceiveValue(null);
                uploadCallbackLollipop = null;
            }
            if (null != uploadCallback) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }


            return;
        }

        if (requestCode == REQUEST_CAMERA) {

            // Prefers a Uri returned by the camera. Otherwise it uses upload.png, written through
            // EXTRA_OUTPUT, when that file exists.
            Uri result = data == null || data.getData() == null ? null : data.getData();
            if (result == null && fileExists(cameraImagePath)) {

                result = Uri.fromFile(new File(cameraImagePath));
            }


            //The special meaning of 0, if not used, 0 indicates normal picture, no rotation is included
            int rotation = ImageUtils.readExifRotation(result.getPath());
            // When EXIF gives an orientation, a rotated copy is written to upload.png and answered.
            // An IOException leaves only the original.
            if (rotation != ExifInterface.ORIENTATION_UNDEFINED) {

                ContentResolver contentResolver = activity.getContentResolver();

                try (InputStream in = contentResolver.openInputStream(result)) {
                    Bitmap bitmap = ImageUtils.rotateBitmap(BitmapFactory.decodeStream(in), rotation);

                    File imageFile = new File(android.os.Environment.getExternalStorageDirectory(), "upload.png");
                    try {
                        if (imageFile.exists())
                            imageFile.delete();
                        imageFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cameraImagePath = imageFile.getPath();

                    if (ImageUtils.saveBitmap(bitmap, cameraImagePath)) {
                        result = Uri.fromFile(imageFile);
                    }


                } catch (IOException e) {
                    //No matter what happened, just the original plan
                }

            }

            // The Lollipop callback gets a one-element array. Only one of the two callbacks is
            // answered.
            if (null != uploadCallbackLollipop) {
                uploadCallbackLollipop.onReceiveValue(new Uri[]{result});
                uploadCallbackLollipop = null;
            } else if (null != uploadCallback) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }

        } else if (requestCode == REQUEST_CHOOSE_FILE) {
            Uri result = data == null ? null : data.getData();


            //The special meaning of 0, if not used, 0 indicates normal picture, no rotation is included
            int rotation = ImageUtils.readExifRotation(result.getPath());
            if (rotation != ExifInterface.ORIENTATION_UNDEFINED) {

                ContentResolver contentResolver = activity.getContentResolver();

                try (InputStream in = contentResolver.openInputStream(result)) {
                    Bitmap bitmap = ImageUtils.rotateBitmap(BitmapFactory.decodeStream(in), rotation);

                    File imageFile = new File(android.os.Environment.getExternalStorageDirectory(), "upload.png");
                    try {
                        if (imageFile.exists())
                            imageFile.delete();
                        imageFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cameraImagePath = imageFile.getPath();
                    // Both answers below read the pick, so the rotated copy replaces it in each.
                    if (ImageUtils.saveBitmap(bitmap, cameraImagePath)) {
                        result = Uri.fromFile(imageFile);
                        data.setData(result);
                    }


                } catch (IOException ex) {
                    //No matter what happened, just the original plan
                }

            }

            // The Lollipop path reads the Intent, so it sees the data updated above. The legacy
            // path takes result directly.
            if (null != uploadCallbackLollipop) {
                handleLollipopResult(data);
            } else {
                if (null != uploadCallback) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
            }

        }
    }

    /**
     * False for a missing file and for any exception from File, such as one thrown for a null
     * path.
     */
    public static boolean fileExists(String path) {
        try {
            File file = new File(path);

            if (!file.exists())
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleLollipopResult(Intent data) {
        Uri[] results = null;
        if (null != data) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        uploadCallbackLollipop.onReceiveValue(results);
        uploadCallbackLollipop = null;
    }

    /**
     * Runs on each resume once a WebView and a url exist, and looks up the refresh map. The first
     * key found in the url followed by '?' calls reloadUrl with that entry's value, which rebuilds
     * the WebView on a new address rather than reloading the current page. The entry is then
     * removed and the map saved.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogUtils.info(TAG, "url==1:" + url);

        if (activity == null || webView == null) return;
        if (!StringUtils.isEmpty(url)) {

            LogUtils.info(TAG, "url==2:" + url);
            HashMap<String, String> refreshMap =
                    PreferenceUtils.loadObjectByKey(activity, PreferenceUtils.KEY_REFRESH_MAP_URL,
                            new TypeToken<HashMap<String, String>>() {
                            }.getType());
            if (refreshMap == null || refreshMap.isEmpty()) {
                return;
            }

            for (Map.Entry<String, String> entry : refreshMap.entrySet()) {

                LogUtils.info(TAG, "url==3:" + url + "---" + entry.getValue());

                if (url.contains(entry.getKey() + "?")) {

                    LogUtils.info(TAG, "url==4:" + entry.getValue());
                    LogUtils.info(TAG, "url==5:" + url);

                    reloadUrl(entry.getValue());
                    // The map is changed during iteration, but break follows at once, so the loop
                    // does not continue over the changed map.
                    refreshMap.remove(entry.getKey());
                    PreferenceUtils.saveObjectByKey(activity, PreferenceUtils.KEY_REFRESH_MAP_URL, refreshMap);
                    break;

                }

            }

        }
    }
}

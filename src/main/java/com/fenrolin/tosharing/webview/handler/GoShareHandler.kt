/*
 * Handles the page's goShare bridge call by showing a bottom share sheet with four options: chat
 * share, picture save, link copy and moments share. The call's JSON is parsed into a
 * ShareBean.ArgsBean that fills the sheet, and ShareOptionListener acts on the option the user
 * taps. The page is answered either when the sheet closes, or, when a WeChat share was started,
 * later from wxShare when a WXShareEvent arrives through EventBus. The sharing flag, the shared
 * result object and the stored callback decide which of these two paths replies.
 */
package com.fenrolin.tosharing.webview.handler

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Toast
import com.fenrolin.tosharing.MyApplication
import com.fenrolin.tosharing.R
import com.fenrolin.tosharing.bean.share.ShareBean
import com.fenrolin.tosharing.event.WXShareEvent
import com.fenrolin.tosharing.sharingmodule.util.StringUtils
import com.fenrolin.tosharing.util.LogUtils
import com.fenrolin.tosharing.util.UserSession
import com.fenrolin.tosharing.webview.BrowserActivity
import com.fenrolin.tosharing.webview.constant.WebUrls
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeMethod
import com.fenrolin.tosharing.widget.MyStoreShareDialog
import com.fenrolin.tosharing.widget.SavePictureDialog
import com.fenrolin.tosharing.wxapi.share.WxShareHelper
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.smtt.sdk.WebView
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

@JsBridgeMethod(name = "goShare")
class GoShareHandler : JsBridgeHandler {

    /**
     * Rebuilt on every handle call; the option listener reads this field to close the sheet before
     * acting.
     */
    private lateinit var storeShareDialog: MyStoreShareDialog
    private lateinit var shareSavePictureDialog: SavePictureDialog
    /**
     * True while a WxShareHelper share is pending; onDismiss reads it to choose between replying
     * now and leaving the reply to wxShare.
     */
    private var sharing: Boolean = false

    override fun handle(activity: FragmentActivity?, view: WebView?, data: JSONObject?, callback: JsBridgeCallback) {
        // Registered so wxShare can receive the share result; whichever path replies also
        // unregisters it.
        EventBus.getDefault().register(this)
        var gson = Gson()
        // The call data must be non-null here, and the same JSON is both parsed into the bean and
        // text-searched below.
        var bean = gson.fromJson(data!!.toString(), ShareBean.ArgsBean::class.java)

        val listener = ShareOptionListener(activity)
        val activityRef = WeakReference(activity)
        storeShareDialog = MyStoreShareDialog(activityRef.get(), R.style.bottom_dialog)
        storeShareDialog.setShareData(listener, bean)
        storeShareDialog.show()
        try {
            val json = data.toString()
            // This is a substring test on the whole JSON text, so "saveImageUrl" appearing
            // anywhere, even as a nested key, keeps the second option visible.
            if (!json.contains("saveImageUrl")) {
                storeShareDialog.hideShareTwo()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Each option sets sharing before it dismisses the sheet, so this listener sees the user's
        // choice when it runs.
        storeShareDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
                if (!sharing) {
                    // Closing the sheet without choosing sends whatever result holds, for example
                    // {} when nothing was chosen, or {"result":"2"} after a save or copy.
                    callback.onResult(result)
                    EventBus.getDefault().unregister(this@GoShareHandler)
                    LogUtils.info(tag, "shareOther")
                } else {
                    // keep the callback until the WeChat share result event arrives
                    var callbackRef = WeakReference(callback)
                    if (callbackRef.get() != null) {
                        // Keeps the callback in the field so wxShare can answer the page once the
                        // share finishes.
                        this@GoShareHandler.callback = callbackRef.get()!!
                    }
                }
            }
        })
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where the callback is invoked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxShare(event: WXShareEvent) {
        // "success" maps to result "0"; any other value, null included, maps to "1".
        if ("success" == event.number) {
            result.put("result", "0")
        } else {
            result.put("result", "1")
        }
        callback.onResult(result)
        LogUtils.info(tag, "shareWechat")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Assigned in onDismiss on the sharing path, so a WXShareEvent is expected only after the
     * sheet has closed with sharing true.
     */
    private lateinit var callback: JsBridgeCallback
    val tag = "GoShareHandler"
    /**
     * One object per handler instance, shared by every option and both reply paths; values put
     * earlier stay in it.
     */
    private val result = JSONObject()

    /**
     * Inner class so it can set sharing and result and close storeShareDialog on the enclosing
     * handler.
     */
    inner class ShareOptionListener(private val activity: FragmentActivity?) : MyStoreShareDialog.OnShareItemClickListener {

        override fun onClick(v: View?, item: Int, shareBean: ShareBean.ArgsBean?) {
            // A missing bean only shows a toast; the sheet stays open and nothing is sent yet.
            if (shareBean == null) {
                Toast.makeText(activity, "分享内容为空", Toast.LENGTH_SHORT).show()
                return
            }

            if (activity == null) {
                return
            }

            // Posts the option handling onto the main thread, where the dialogs, toasts and
            // activity starts below must run.
            activity!!.runOnUiThread(object : Runnable {
                override fun run() {
                    // Option indices are 0 chat share, 1 save picture, 2 copy link and 3 moments
                    // share; any other index does nothing.
                    when (item) {
                        // share to a WeChat chat
                        0 -> {
                            // Set before the asynchronous permission request, so the dismiss on
                            // the granted path defers the reply to wxShare.
                            sharing = true
                            // requestEach emits one Permission per requested name, and here only
                            // READ_PHONE_STATE is requested.
                            RxPermissions(activity)
                                    .requestEach(Manifest.permission.READ_PHONE_STATE)
                                    .subscribe(object : Consumer<Any> {
                                        override fun accept(o: Any) {
                                            handlePermission(o as Permission)
                                        }

                                        fun handlePermission(permission: Permission) {
                                            if (permission.granted) {
                                                val shareMessage = shareBean.shareMessage
                                                if (shareMessage == null) {
                                                    // Reset so that closing the sheet later answers the
                                                    // page at once instead of waiting for an event.
                                                    sharing = false
                                                    Toast.makeText(activity, "分享内容为空", Toast.LENGTH_SHORT).show()
                                                    return
                                                }
                                                // Dismissing while sharing is true makes onDismiss
                                                // store the callback rather than reply.
                                                if (storeShareDialog != null && storeShareDialog.isShowing) {
                                                    storeShareDialog.dismiss()
                                                }
                                                // Scene argument 0 here and 1 in option 3 is the
                                                // only difference between the two share calls; the
                                                // image value is appended to a fixed base address.
                                                WxShareHelper.getInstance()
                                                        .shareWebPage(activity, 0, shareMessage.link,
                                                                shareMessage.title, shareMessage.desc, "https://img-upload.example/img/" + shareMessage.image)
                                            } else {
                                                // Nothing is shared, so closing the sheet answers at once.
                                                sharing = false
                                                // Uses the application context, so the toast does
                                                // not depend on the activity.
                                                Toast.makeText(MyApplication.getContext(), "请手动打开手机状态权限，否则功能无法正常使用", Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    })
                        }
                        // save the share picture
                        1 -> {
                            sharing = false
                            // Result "2" is stored before the checks below, so even after an early
                            // return the later closing of the sheet reports "2".
                            result.put("result", "2")
                            // With an empty auth header, BrowserActivity opens at
                            // WebUrls.portalUrl and the sheet stays open.
                            if (StringUtils.isEmpty(UserSession.getAuthHeader(activity))) {
                                val intent = Intent(activity, BrowserActivity::class.java)
                                intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.portalUrl)
                                activity!!.startActivity(intent)
                                return
                            }
                            val imgUrl = shareBean.saveImageUrl
                            if (StringUtils.isEmpty(imgUrl)) {
                                Toast.makeText(activity, "图片链接为空", Toast.LENGTH_SHORT).show()
                                return
                            }
                            // Closing the sheet here, with sharing false, makes onDismiss reply
                            // {"result":"2"} before the picture dialog loads.
                            if (storeShareDialog != null && storeShareDialog.isShowing) {
                                storeShareDialog.dismiss()
                            }
                            var activityRef = WeakReference(activity)
                            shareSavePictureDialog = SavePictureDialog(activityRef.get(), R.style.bottom_dialog)
                            shareSavePictureDialog.loadPicture(imgUrl)
                        }
                        // copy the link
                        2 -> {
                            sharing = false
                            // As in option 1, "2" is stored before the empty-link check, so
                            // closing the sheet after that check fails still reports "2".
                            result.put("result", "2")
                            val link = shareBean.copyLink
                            if (StringUtils.isEmpty(link)) {
                                Toast.makeText(activity, "链接为空", Toast.LENGTH_SHORT).show()
                                return
                            }
                            val cmb = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // 将文本内容放到系统剪贴板里。
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", link))
                            Toast.makeText(MyApplication.getContext(), "已经复制到粘贴板", Toast.LENGTH_SHORT).show()
                            // The sheet closes only after the copy succeeds, which triggers the
                            // reply carrying result "2".
                            if (storeShareDialog != null && storeShareDialog.isShowing) {
                                storeShareDialog.dismiss()
                            }
                        }
                        // share to WeChat moments
                        3 -> {
                            // Unlike option 0, no permission is requested before the moments share
                            // starts.
                            sharing = true
                            val shareMessage = shareBean.shareMessage
                            if (shareMessage == null) {
                                sharing = false
                                Toast.makeText(activity, "分享内容为空", Toast.LENGTH_SHORT).show()
                                return
                            }
                            if (storeShareDialog != null && storeShareDialog.isShowing) {
                                storeShareDialog.dismiss()
                            }
                            WxShareHelper.getInstance()
                                    .shareWebPage(activity, 1, shareMessage.link,
                                            shareMessage.title, shareMessage.desc, "https://img-upload.example/img/" + shareMessage.image)
                        }
                        else -> {
                        }
                    }
                }

            })

        }
    }
}

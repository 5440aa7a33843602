/*
 * Receives the replies of WeChat SDK requests. The activity hands its intent to the SDK, which
 * calls onResp, and the activity then finishes itself. Replies become EventBus events, so the
 * screen that started the request reacts to them, not this activity. If the SDK does not recognise
 * the intent, the activity closes at once.
 */
package com.fenrolin.tosharing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.event.WXLoginEvent;
import com.fenrolin.tosharing.event.WXShareEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat callback for login and share: posts WXLoginEvent(code) or WXShareEvent, then closes.
 * WXPayEntryActivity shares its intent handling.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused for later intents in onNewIntent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, true);
        // A handled intent leads to onResp, which finishes the activity; finishing here keeps an
        // unhandled intent from leaving an empty activity open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests are ignored and do not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only login replies are SendAuth.Resp; every other reply type is reported as a share
        // result.
        if (resp instanceof SendAuth.Resp) {
            // An empty code tells the login page that the user cancelled or was denied.
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
            // A null code on success is also sent as empty.
            EventBus.getDefault().post(new WXLoginEvent(code == null ? "" : code));
        } else {
            // GoShareHandler treats "success" as shared and anything else as failed.
            EventBus.getDefault().post(new WXShareEvent(
                    resp.errCode == BaseResp.ErrCode.ERR_OK ? "success" : String.valueOf(resp.errCode)));
        }
        finish();
    }
}

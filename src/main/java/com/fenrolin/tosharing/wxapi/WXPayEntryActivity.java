/*
 * Reuses the parent's intent handling and replaces onResp, so every reply, whatever its type,
 * becomes a pay event.
 */
package com.fenrolin.tosharing.wxapi;

import com.fenrolin.tosharing.event.WXPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat payment callback: posts WXPayEvent with the errCode (0 paid, -1 error, -2 cancelled), then closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WXPayEvent(String.valueOf(resp.errCode)));
        finish();
    }
}

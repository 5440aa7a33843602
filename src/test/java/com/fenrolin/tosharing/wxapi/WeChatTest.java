/*
 * Robolectric tests of the WeChat login and pay bridge calls, run from a page opened in a WebView
 * through the Pages helpers. There is no WeChat client under Robolectric, so each call returns
 * null and shows the missing-client toast. The tests then hand a WeChat response to
 * WXEntryActivity or WXPayEntryActivity. They check the JSON that the page receives as its reply,
 * and that the activity finishes itself afterwards.
 */
package com.fenrolin.tosharing.wxapi;

import android.app.Activity;
import android.webkit.WebView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.webview.Pages;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WeChatTest extends AppTestCase {

    /**
     * Pay order JSON whose timestamp is a quoted string; requestWxPayTakesANumericTimestamp strips
     * the quotes to test the numeric form.
     */
    private static final String PAY = "{\"appid\":\"wxapp\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx2014102720093955\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTK\",\"timestamp\":\"1414561699\",\"sign\":\"C380BEC2BFD7\"}";

    @Test
    public void loginByWeixinAnswersTheCodeWeChatSends() throws Exception {
        WebView web = Pages.web(Pages.open(WebUrls.portalUrl));
        // The bridge method returns null straight away; the page's answer comes only later,
        // through Pages.reply, once a WeChat response arrives.
        assertNull(Pages.call(web, "loginByWeixin", "{}"));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "061Ab2ml2";
        // Delivering the response to the entry activity is what produces the page's reply; before
        // this there is no reply to read.
        Activity entry = Pages.fromWeChat(WXEntryActivity.class, resp);
        assertEquals("{\"code\":\"061Ab2ml2\"}", Pages.reply(web).toString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void deniedLoginAnswersNoCode() throws Exception {
        WebView web = Pages.web(Pages.open(WebUrls.portalUrl));
        Pages.call(web, "loginByWeixin", "{}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Pages.fromWeChat(WXEntryActivity.class, resp);
        // A denied login still answers the page, but with an empty object and no "code" key.
        assertEquals("{}", Pages.reply(web).toString());
    }

    @Test
    public void requestWxPayAnswersWeChatsErrCode() throws Exception {
        WebView web = Pages.web(Pages.open(WebUrls.cartUrl));
        assertNull(Pages.call(web, "requestWxPay", PAY));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx2014102720093955";
        Activity entry = Pages.fromWeChat(WXPayEntryActivity.class, resp);
        // WeChat's errCode goes through unchanged; ERR_USER_CANCEL is -2.
        assertEquals("{\"errCode\":-2}", Pages.reply(web).toString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void requestWxPayTakesANumericTimestamp() throws Exception {
        WebView web = Pages.web(Pages.open(WebUrls.cartUrl));
        // Only checks that a numeric timestamp gets as far as the client check (the same toast)
        // rather than failing on the input.
        assertNull(Pages.call(web, "requestWxPay", PAY.replace("\"1414561699\"", "1414561699")));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}

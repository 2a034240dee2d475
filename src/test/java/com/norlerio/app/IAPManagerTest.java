/*
 * Tests of IAPManager's WeChat payment path. initPay answers paymentReady with an empty sku list,
 * and pay hands a request to the WeChat SDK. Payment results reach JS through WXPayEntryActivity
 * as payFinish, with a status mapped from the errCode. A broadcast test checks that the app
 * answers WeChat's refresh broadcast by registering.
 */
package com.norlerio.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.norlerio.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class IAPManagerTest extends AppTest {

    JSONObject payResult(int errCode) {
        // Builds a separate WXPayEntryActivity and feeds it a PayResp directly instead of an
        // intent; the MainActivity from setup receives the result.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        return (JSONObject) lastJs("payFinish");
    }

    @Test
    public void initPayMakesPaymentReady() {
        send("{\"cmd\":\"initPay\"}");
        assertEquals("{\"skuDetails\":[]}", ((JSONObject) lastJs("paymentReady")).toJSONString());
    }

    @Test
    public void payHandsTheRequestToWeChat() {
        send("{\"cmd\":\"initPay\"}");
        send("{\"cmd\":\"pay\",\"product_id\":\"gems_60\",\"prepayid\":\"wx123\",\"noncestr\":\"n1\",\"timestamp\":\"1765700000\",\"sign\":\"s1\"}");
        // No WeChat is installed here, so the SDK refuses the request.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAPManager")) {
            logged |= item.msg.equals("wxapi sendReq return:false");
        }
        assertTrue(logged);
    }

    @Test
    public void weChatsPayResultReachesJS() {
        assertEquals("success", payResult(0).getString("status"));
    }

    @Test
    public void payResultCodesMapToStatus() {
        assertEquals("fail", payResult(-1).getString("status"));
        assertEquals("cancel", payResult(-2).getString("status"));
        // errCode 0, -1 and -2 map to success, fail and cancel; any other code, here -3, sends
        // payFinish with no status key.
        assertFalse(payResult(-3).containsKey("status"));
    }

    @Test
    public void appRegisterRegistersWithWeChatOnItsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Sends the refresh action; the app is expected to answer with the register broadcast
        // checked below.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(getMainLooper()).idle();
        boolean registered = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            registered |= "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(intent.getAction());
        }
        assertTrue(registered);
    }
}

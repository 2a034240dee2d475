/*
 * On any broadcast it receives, creates a WeChat SDK API object and registers the app under
 * Constants.WXSDK_APPID.
 */
package com.norlerio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp(Constants.WXSDK_APPID);
    }
}

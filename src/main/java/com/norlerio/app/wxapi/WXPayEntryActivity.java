/*
 * Receives WeChat SDK callbacks. Every delivered intent, the first or a new one, is passed to an
 * IWXAPI made for the app's WeChat app id, which calls onResp. Payment responses pass their
 * errCode to the main activity's IAPManager, and the activity finishes after any response.
 */
package com.norlerio.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.app.Constants;
import com.norlerio.app.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the result of a payment; the result goes to JS as payFinish.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WXSDK_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Requires MainActivity to have run onCreate, since mMainActivity is used here without
            // a check.
            MainActivity.mMainActivity.mIAPManager.purchaseFinish(resp.errCode);
        }
        finish();
    }
}

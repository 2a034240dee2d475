/*
 * Initialises the GroMore mediation SDK with the app id from Constants, using a config that sets
 * nothing else.
 */
package com.norlerio.app;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the GroMore ad SDK.
 */
public class GMAdManagerHolder {

    public static void init(Context context) {
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(Constants.GROWMORE_APPID)
                .build());
    }
}

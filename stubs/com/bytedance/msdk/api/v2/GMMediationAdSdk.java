package com.bytedance.msdk.api.v2;

import android.content.Context;

/**
 * Stand-in for the GroMore ad SDK's start (the SDK is not served here; no ad network is reached).
 */
public class GMMediationAdSdk {
    private static Context app;

    /**
     * The config, appId included, is ignored here, unlike GroMore, which starts the SDK with it.
     */
    public static void initialize(Context context, GMAdConfig config) {
        app = context.getApplicationContext();
    }

    /** Whether initialize has run for this app. */
    public static boolean isInitialized(Context context) {
        return app != null && app == context.getApplicationContext();
    }
}

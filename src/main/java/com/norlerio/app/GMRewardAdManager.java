/*
 * Loads GroMore rewarded video for one activity. The constructor fixes the activity and the load
 * callback. Each loadAdWithCallback builds a fresh GMRewardAd for the given unit id and
 * orientation and passes it that same callback. getGMRewardAd therefore returns the ad from the
 * most recent load, or null before the first one.
 */
package com.norlerio.app;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Loads rewarded video ads; each load makes a new ad that replaces the current one.
 */
public class GMRewardAdManager {
    private Activity mActivity;
    private GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    private GMRewardAd mGMRewardAd;

    public GMRewardAdManager(Activity activity, GMRewardedAdLoadCallback callback) {
        mActivity = activity;
        mGMRewardedAdLoadCallback = callback;
    }

    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    public void loadAdWithCallback(String adUnitId, int orientation) {
        mGMRewardAd = new GMRewardAd(mActivity, adUnitId);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setOrientation(orientation)
                .build();
        mGMRewardAd.loadAd(adSlot, mGMRewardedAdLoadCallback);
    }
}

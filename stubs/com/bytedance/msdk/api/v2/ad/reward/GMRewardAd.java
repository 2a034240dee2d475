package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Stand-in for the GroMore ad SDK's rewarded video, which is not served here; no ad network is
 * reached. A load fails until the SDK is started, and else readies the ad at once; a show of a
 * ready ad plays through to its reward and uses the ad up. Callbacks come on the main thread.
 */
public class GMRewardAd {
    public static final int ERROR_CODE_NOT_INIT = 40021;

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;
    private GMRewardedAdListener listener;

    /**
     * adUnitId is ignored here, unlike GroMore, which loads ads for that unit.
     */
    public GMRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    /**
     * adSlot is ignored here, unlike GroMore, which requests the ad with its settings.
     */
    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        main.post(() -> {
            if (!GMMediationAdSdk.isInitialized(activity)) {
                callback.onRewardVideoLoadFail(new AdError(ERROR_CODE_NOT_INIT, "GMMediationAdSdk is not initialized"));
                return;
            }
            callback.onRewardVideoAdLoad();
            ready = true;
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener rewardAdListener) {
        listener = rewardAdListener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener rewardPlayAgainListener) {
        // This stand-in offers no replay.
    }

    public void showRewardAd(Activity showActivity) {
        ready = false;
        main.post(() -> {
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem());
            listener.onRewardedAdClosed();
        });
    }
}

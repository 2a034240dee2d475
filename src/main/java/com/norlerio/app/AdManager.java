/*
 * Loads and shows rewarded video ads through GMRewardAdManager and reports each outcome to
 * JavaScript with MessageManager.instance.callJs. A "loadVideo" or "showVideo" command arriving at
 * handle starts the flow. The load callback reports "videoLoaded" or "videoFailedToLoad", and a
 * failed load schedules a retry after a growing delay. showVideoAd attaches two listeners; closing
 * either ad reports "endVideo" with a code built from adComplete, then preloads the next ad. The
 * context passed in must be an Activity, because both loading and showing cast it.
 */
package com.norlerio.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.norlerio.base.IHandler;

import java.util.concurrent.TimeUnit;

public class AdManager implements IHandler {
    static String TAG = "adMgr";
    private GMRewardAdManager mAdRewardManager;
    private GMRewardedAdListener mGMRewardedAdListener;
    private GMRewardedAdListener mGMRewardedPlayAgainListener;

    /**
     * Set by onRewardVerify of either listener and cleared before each show, so videoAdClosed can
     * tell whether the ad just shown granted its reward.
     */
    Boolean adComplete = false;

    Context ctx;

    /**
     * failNum counts load failures since the last loadVideoAd call and sets the retry delay; a
     * successful load does not reset it.
     */
    int failNum = 0, maxTryNum = 100;

    public AdManager(Context ctx) {
        this.ctx = ctx;
        this.init(ctx);
    }

    public void init(Context ctx) {
        //创建激励视频加载类
        initAdLoader();
        //初始化监听器
        initListener();

    }
    void logAdEvent(final String eventName) {
        AnalyticsHelper.Instance().logEvent(eventName, null);
    }
    /**
     * Resetting the count makes a fresh request start from the shortest retry delay.
     */
    void loadVideoAd() {
        failNum = 0;
        reloadVideoAd();
    }

    /**
     * The result arrives later through the callbacks set up in initAdLoader, not as a return
     * value.
     */
    void reloadVideoAd() {
        mAdRewardManager.loadAdWithCallback(Constants.GROWMORE_VIDEO_UNITID, 1);
    }
    public void initListener() {
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow");
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                // A null error is ignored entirely, so no close and no retry are reported for it.
                if (error == null) return;
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + error.code + ", errMsg: " + error.message);
                // Reports endVideo and requests a reload, then reports a load failure, which also
                // counts a failure and schedules another reload.
                videoAdClosed();
                videoAdLoadFail();
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");
            }


            //广告关闭回调
            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
                videoAdClosed();
            }
            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }
            //视频播放失败回调
            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                rewardItem.getCustomData();
                adComplete = true;
                Log.d(TAG, "onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
            }
        };

        // Listener for replaying the same ad: like the first, it sets adComplete on reward and
        // reports endVideo on close, but a show failure is only logged.
        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow---play again");
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                if (error == null) return;
                Log.d(TAG, "onRewardedAdShowFail---play again, errCode: " + error.code + ", errMsg: " + error.message);
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick---play again");
            }


            //广告关闭回调
            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed---play again");
                videoAdClosed();
            }
            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete---play again");
            }
            //视频播放失败回调
            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError---play again");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Log.d(TAG, "onRewardVerify---play again");
                adComplete = true;
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }

    public void initAdLoader() {
        mAdRewardManager =
                new GMRewardAdManager((Activity) ctx, new GMRewardedAdLoadCallback() {
                    @Override
                    public void onRewardVideoAdLoad() {
                        Log.e(TAG, "load RewardVideo ad success !");
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.d(TAG, "onRewardVideoCached....缓存成功");
                        // Only the cached event tells JavaScript the ad is ready;
                        // onRewardVideoAdLoad just logs.
                        videoAdLoadSuccess();
                    }

                    @Override
                    public void onRewardVideoLoadFail(AdError adError) {
                        Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                        videoAdLoadFail();
                    }

                });
    }

    public void showVideoAd() {
        // With no ad loaded and ready, JavaScript gets endVideo with "1" at once and nothing is
        // shown.
        if (mAdRewardManager == null
                || mAdRewardManager.getGMRewardAd() == null
                || !mAdRewardManager.getGMRewardAd().isReady()) {
            MessageManager.instance.callJs("endVideo", "1");
            return;
        }

        // Cleared before showing so a reward from an earlier ad cannot mark this one complete.
        adComplete = false;

        mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
        mAdRewardManager.getGMRewardAd().setRewardPlayAgainListener(mGMRewardedPlayAgainListener);
        //展示广告,请确保Activity存在
        mAdRewardManager.getGMRewardAd().showRewardAd((Activity) ctx);
    }
    public void videoAdLoadSuccess() {
        MessageManager.instance.callJs("videoLoaded", "");
    }
    public void videoAdLoadFail() {
        MessageManager.instance.callJs("videoFailedToLoad", "");
        Log.e(TAG, "video ad load fail");
        failNum ++;
        // The delay is 2^min(6, failNum) seconds. Failure 1 waits 2 s and failure 3 waits 8 s;
        // from the sixth failure on, it stays at 64 s (64000 ms).
        long interval = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, failNum)));
        // new Handler() binds to the Looper of the calling thread, so this must run on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadVideoAd();
            }
        }, interval);
    }

    public void videoAdShowed() {
        // 广告成功播放
        MessageManager.instance.callJs("videoShowed", "");
    }

    public void videoAdClosed() {
        // "0" means the reward was verified and "2" means the ad closed without it; "1" comes from
        // showVideoAd when no ad was ready.
        String result = adComplete ? "0" : "2";
        MessageManager.instance.callJs("endVideo", result);
        // We should pre-load the next ad
        reloadVideoAd();
    }

    // 广播事件
    @Override
    public void handle(JSONObject evt) {
        // Unknown commands fall through and are ignored; a JSONException while reading "cmd" is
        // swallowed.
        try {
            String cmd = evt.getString("cmd");
            switch(cmd) {
                case "loadVideo":
                    loadVideoAd();
                    break;
                case "showVideo":
                    showVideoAd();
                    break;
            }
        } catch(JSONException e) {}
    }
}

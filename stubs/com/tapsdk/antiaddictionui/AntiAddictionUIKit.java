package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;

import java.util.HashMap;

/**
 * Stand-in for the TapTap anti-addiction UI kit, which is not served here; no real-name or
 * pay-limit service is reached. startup lets the player in (message 500), and every pay check is
 * refused, the answer for an unpaid player.
 */
public class AntiAddictionUIKit {
    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, Config config, AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
    }

    public static void startup(Activity activity, String userId) {
        startup(activity, true, userId);
    }

    public static void startup(Activity activity, boolean useTapLogin, String userId) {
        callback.onCallback(500, new HashMap<>());
    }

    /**
     * This is empty here, while TapTap's kit starts timing play.
     */
    public static void enterGame() {
    }

    public static void leaveGame() {
    }

    public static void exit() {
    }

    public static void checkPayLimit(Activity activity, long amount, Callback<CheckPayResult> payCallback) {
        CheckPayResult result = new CheckPayResult();
        result.status = false;
        result.title = "无法支付";
        result.description = "没有可用的支付限额服务，暂时无法充值";
        payCallback.onSuccess(result);
    }

    /**
     * amount is ignored here, while TapTap's kit records the payment toward the player's limits.
     */
    public static void submitPayResult(long amount, com.tapsdk.antiaddiction.Callback<SubmitPayResult> payCallback) {
        payCallback.onSuccess(new SubmitPayResult());
    }
}

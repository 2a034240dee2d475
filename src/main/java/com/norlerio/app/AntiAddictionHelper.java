/*
 * Wraps the anti-addiction UI kit. init registers one callback that turns the kit's message codes
 * into JavaScript calls or dialogs, startup begins the check for a user, and the pay methods gate
 * and record purchases by age. init must run first, after MainActivity.mMainActivity is set,
 * because it captures that activity for every later call and dialog. The age limit received on a
 * successful login is kept in ageRange, which lets adults skip the pay checks. The userIdentifier
 * given to startup is reused whenever a dialog restarts the check.
 */
package com.norlerio.app;

import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.AppCallback;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.antiaddictionui.Callback;

import java.util.Map;

public class AntiAddictionHelper {
    
    // 单例实例
    private static AntiAddictionHelper _instance;

    // 变量区域
    static String TAG = "AntiAddictionHelper";
    MainActivity activity;
    String userIdentifier;
    /**
     * Stays -1 until the login-success callback stores the kit's age limit; the pay checks treat
     * any value of 18 or more as adult.
     */
    public int ageRange = -1;

    // 构造函数
    private AntiAddictionHelper() {
    }

    // 单例模式
    public static AntiAddictionHelper Instance()
    {
        if(_instance == null)
            _instance = new AntiAddictionHelper();
        return _instance;
    }

    // 初始化
    public void init() {
        activity = MainActivity.mMainActivity;
        Config config = new Config.Builder()
            .withClientId(Constants.TAPTAP_CLIENTID)
            .enableTapLogin(true)
            .showSwitchAccount(false)
            .build();
        AntiAddictionUIKit.init(activity,
            config,
            new AntiAddictionUICallback() {
                @Override
                public void onCallback(int msgType, Map<String, Object> map) {
                    // One object is built per callback, but only the 500 and 1030 branches fill
                    // and send it.
                    JSONObject jo = new JSONObject();
                    switch (msgType) {
                        case 500:
                            /**
                             * 防沉迷登陆成功
                             */
                            AntiAddictionUIKit.enterGame();
                            // Stored for checkPayLimit and submitPayResult, and also sent to
                            // JavaScript together with result 0.
                            ageRange = AntiAddictionKit.currentUserAgeLimit();
                            Log.d(TAG, "防沉迷登陆成功，当前用户可以进行游戏");
                            jo.put("result", 0);
                            jo.put("ageRange", ageRange);
                            MessageManager.instance.callJs("antiAddiction", jo);
                            break;
                        case 1001:
                            /**
                             * 防沉迷实名认证过程中点击了切换账号按钮
                             */
                            Log.d(TAG, "防沉迷实名认证过程中点击了切换账号按钮");
                            break;
                        case 9002:
                            /**
                             * 防沉迷实名认证过程中点击了关闭实名窗
                             */
                            Log.d(TAG, "防沉迷实名认证过程中点击了关闭实名窗");
                            // Posted with runOnUiThread because Android dialogs must be created
                            // and shown on the UI thread.
                            activity.runOnUiThread(
                                new Runnable() {
                                    public void run()
                                    {
                                        remindMustRealname();
                                    }
                                }
                            );
                            break;
                        case 1030:
                            /**
                             * 防沉迷未成年玩家无法进行游戏
                             */
                            Log.d(TAG, "防沉迷未成年玩家无法进行游戏");
                            // Sends the age limit read fresh from the kit; ageRange itself is not
                            // updated in this branch.
                            jo.put("ageRange", AntiAddictionKit.currentUserAgeLimit());
                            MessageManager.instance.callJs("antiAddictionStrict", jo);
                            break;
                        case 1050:
                            /**
                             * 防沉迷未成年玩家时间限制
                             */
                            Log.d(TAG, "防沉迷未成年玩家时间限制");
                            break;
                    }
                }
            });
    }

    public void startup(String userIdentifier) {
        // Kept so that remindMustRealname and showAlert can restart the check for the same user.
        this.userIdentifier = userIdentifier;
        AntiAddictionUIKit.startup(activity, userIdentifier);
    }

    public void leaveGame() {
        AntiAddictionUIKit.leaveGame();
    }

    public void logout() {
        AntiAddictionUIKit.exit();
    }

    /**
     * The dialog cannot be cancelled, so the user must either restart the real-name check for the
     * saved user or exit through MainActivity.exitApp.
     */
    private void remindMustRealname() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("温馨提示");
        builder.setMessage("您好，根据国家相关规定，需要实名认证后才能继续游戏");
        builder.setPositiveButton("继续实名", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AntiAddictionUIKit.startup(activity, userIdentifier);
            }
        });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.exitApp();
            }
        });
        builder.show();
    }

    /**
     * With ageRange at 18 or more, cbk gets true at once and the kit is not called; with -1 or a
     * lower value, the kit decides. A denied result shows its title and description in an alert
     * and cbk gets false; a kit error also yields false, without an alert.
     */
    public void checkPayLimit(int amount, AppCallback<Boolean> cbk) {
        if (ageRange >= 18) {
            cbk.onComplete(true);
            return;
        }
        AntiAddictionUIKit.checkPayLimit(
             activity,
             amount,
             new Callback<CheckPayResult>() {
                 @Override
                 public void onSuccess(CheckPayResult result) {
                     if (!result.status) {
                         String titl = result.title;
                         String msg = result.description;
                         showAlert(titl, msg);
                     } 
                     cbk.onComplete(result.status);
                 }
                 @Override
                 public void onError(Throwable error) {
                     cbk.onComplete(false);
                 }
             }
        );
    }

    public void submitPayResult(int amount) {
        // Adults are not recorded, matching the bypass in checkPayLimit; errors from the kit are
        // ignored.
        if (ageRange >= 18) return;
        AntiAddictionUIKit.submitPayResult(
            amount,
            new com.tapsdk.antiaddiction.Callback<SubmitPayResult>() {
                @Override
                public void onSuccess(SubmitPayResult result) {
                    Log.d(TAG, "submitPayResult success");
                }
                @Override
                public void onError(Throwable error) {
                }
            }
        );
    }

    private void showAlert(String titl, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titl);
        builder.setMessage(msg);
        // Confirming restarts the kit for the saved user through the startup overload that takes
        // the extra false argument.
        builder.setPositiveButton("确认", (dialog, which) -> {
            AntiAddictionUIKit.startup(activity, false, userIdentifier);
        });
        builder.show();
    }
}

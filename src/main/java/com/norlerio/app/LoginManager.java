/*
 * Bridges the game's script layer and native Android services: handle receives JSON commands keyed
 * by "cmd" and sends each one to a login, storage, store, clipboard, environment or TapTap login
 * method. Results go back to the script through MessageManager.instance.callJs under a callback
 * name, usually the command's own name. Login details are kept as one JSON string in the private
 * "data" preferences, and getLocalData and saveLocalData read and rewrite that string as a whole.
 * initNativeEnv sets jsInited, which gates the onShow and onHide notifications. The splash dialog
 * held by MainActivity is dismissed and cleared by whichever of login, hideSplash or TapTap login
 * success runs first.
 */
package com.norlerio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.IHandler;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.Locale;

import layaair.game.browser.ConchJNI;

public class LoginManager implements IHandler {
    static String TAG = "LoginManager";
    /**
     * Key names shared by the stored local-data object and the payloads the script sends to
     * keepLogin, so both sides must spell them the same way.
     */
    static String KEY_PFNO = "pfno";
    static String KEY_OPENID = "openid";
    static String KEY_OPENKEY = "openkey";
    static String KEY_ZONE = "zone";
    static String KEY_AUTH_TYPE = "authType";
    /**
     * Preference key under which the whole local-data object is stored as one JSON string.
     */
    static String KEY_LOCALDATA = "localData";

    /**
     * Platform tag read by toPlayStore; the local pf in initNativeEnv shadows it and does not
     * change this field.
     */
    String pf = "gp";
    String openid;
    String openkey;
    String displayName;
    String photo;
    Context ctx;
    /**
     * Set while the reload dialog is on screen, so repeated reloadJS commands don't stack dialogs.
     */
    boolean isShowingAlert = false;

    public static final int RC_SIGN_IN = 1000;

    public LoginManager(Context ctx){
        this.ctx = ctx;
    }

    /**
     * Dismisses the splash and then returns the stored login data to the script; on first run it
     * is an empty object, because getLocalData falls back to "{}".
     */
    public void login(){

        if(MainActivity.mSplashDialog != null){
            MainActivity.mSplashDialog.dismissSplash();
            MainActivity.mSplashDialog = null;
        }

        //把本地数据返回给游戏
        JSONObject localData = getLocalData();
        Log.e(TAG,"getOpenId:" + localData.toJSONString());
        MessageManager.instance.callJs("login", localData);
    }

    /**
     * Read-modify-write: loads the stored object, overwrites only openid, openkey, pfno and zone,
     * and saves it back, so authType and any other stored keys survive. A key missing from inData
     * is stored as null.
     */
    public void keepOpenId(JSONObject inData){
        JSONObject localData = getLocalData();
        localData.put(KEY_OPENID, inData.getString(KEY_OPENID));
        localData.put(KEY_OPENKEY, inData.getString(KEY_OPENKEY));
        localData.put(KEY_PFNO, inData.getString(KEY_PFNO));
        localData.put(KEY_ZONE, inData.getString(KEY_ZONE));
        saveLocalData(localData);
        Log.e(TAG,"keepOpenId:" + localData.toJSONString());
    }

    /**
     * Same read-modify-write as keepOpenId, touching only the authType key.
     */
    public void keepAuthType(String authType){
        JSONObject localData = getLocalData();
        localData.put(KEY_AUTH_TYPE, authType);
        saveLocalData(localData);
        Log.e(TAG,"keepAuthType:" + authType);
    }

    private void gpgsLogin(boolean signIn) {
    }

    private void gpgsLogout() {

    }

    private void showReview() {

    }

    public void gameTrace(String data){
        Log.e("Login","Login:"+data);
    }

    /**
     * Opens appUrl and falls back to webUrl when no app can handle it; if neither resolves,
     * nothing happens. The checks use the field pf, which starts as "gp".
     */
    public void toPlayStore(String appUrl, String webUrl) {
        try
        {
            // On the "gp" platform the intent is limited to the store package named below, so
            // resolveActivity fails and the web URL is used when that app is absent.
            if(pf.equals("gp")){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appUrl));
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // packageName应该填com.android.vending
                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    ctx.startActivity(intent);
                }
                else{
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(webUrl));

                    if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                        ctx.startActivity(intent);
                    }
                }
            }
            else{
                // On other platforms any app that can view appUrl may open it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appUrl));
                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    ctx.startActivity(intent);
                }
                else{
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(webUrl));

                    if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                        ctx.startActivity(intent);
                    }
                }
            }

        }
        catch (ActivityNotFoundException anfe) {
            Log.e("Login", "GoogleMarket Intent not found");
        }
    }

    /**
     * Returns the named string from the manifest meta-data, or null when the bundle is missing,
     * the value is empty, or any exception is thrown.
     */
    private String getMetaData(String keyName){
        // 读取meta-data
        String metaVal = null;
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            metaVal = metaData.getString(keyName);
            if (!TextUtils.isEmpty(metaVal)) {
                return metaVal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the manifest versionName, or "" when the package lookup fails.
     */
    public String getAppVersionName() {
        String appVersionName = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        Log.e(TAG, "appVersionName:" + appVersionName);
        return appVersionName;
    }

    /**
     * Parses the stored JSON, using "{}" when nothing has been saved yet, so callers always get a
     * mutable object to add keys to.
     */
    private JSONObject getLocalData(){
        SharedPreferences preferences = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
        String strData = preferences.getString(KEY_LOCALDATA, "{}");
        JSONObject jobj = JSON.parseObject(strData);
        Log.d(TAG,"getLocalData:" + jobj.toJSONString());
        return jobj;
    }

    /**
     * commit writes synchronously, so a getLocalData call that follows sees the new value.
     */
    private void saveLocalData(JSONObject data){
        SharedPreferences preferences = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LOCALDATA, data.toJSONString());
        editor.commit();
    }

    /**
     * Shows a modal notice and reloads the script only when the user confirms. Because the dialog
     * cannot be cancelled, the button is the only path that clears isShowingAlert.
     */
    private void reloadJS(String tips){
        if(isShowingAlert){
            return;
        }
        isShowingAlert = true;
        new AlertDialog.Builder(ctx).setTitle("提示").setCancelable(false).setMessage(tips).setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before the reload so a later reloadJS command can show a new
                        // dialog.
                        isShowingAlert = false;
                        ConchJNI.RunJS("reloadJS(true);");
                        ((MainActivity)ctx).setNavigationBarStatusBarTranslucent();
                    }
                }).show();
    }


    /**
     * Opens url with whatever app can view it and only logs when none exists.
     */
    public void openWebPage(String url) {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(intent);
            }
            else{
                Log.e(TAG, "no browser found");
            }
        }
        catch (ActivityNotFoundException anfe) {
            Log.e(TAG, "no browser found");
        }
    }

    /**
     * Replaces the primary clip with plain text; the label is not read anywhere in this class.
     */
    private void setClipboard(String copyText) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("OcrText", copyText));
    }

    /**
     * Always answers the script, sending "" when there is no clip or the clip has no items.
     */
    private void getClipboard() {
        CharSequence clipboardText;

        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null) {
            if (clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                clipboardText = item.getText();
            } else {
                clipboardText = "";
            }
        } else {
            clipboardText = "";
        }

        JSONObject outData = new JSONObject();
        // 非文本内容（如URI）时getText为null
        outData.put("data", clipboardText != null ? clipboardText.toString() : "");

        MessageManager.instance.callJs("getClipboard", outData);
    }

    /**
     * False until initNativeEnv runs; onShow and onHide send nothing before then, so the script is
     * not called before it has asked for its environment.
     */
    boolean jsInited = false;
    /**
     * Collects screen, device, locale, channel and login state and sends it all to the script in
     * one "initNativeEnv" message.
     */
    public void initNativeEnv(){
        jsInited = true;
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        String model = Build.MODEL;
        String osv = Build.VERSION.RELEASE;
        // The CHANNEL meta-data must have the form tag_number: "gp_3" gives pf "gp" and pfNo 3.
        String pfMetaData = getMetaData("CHANNEL");
        String [] arr = pfMetaData.split("_");
        String pf = arr[0];
        int pfNo = Integer.parseInt(arr[1]);

        Log.e(TAG,"app channel:" + pfNo);

        String country = "CN";
        Log.e(TAG,"device country:" + country);

        String cpu = Themis.getHardWare();
        int numberOfCPUCores = Themis.getNumberOfCPUCores();

        int CPUFreq = Themis.getCPUMaxFreqKHz();

        long availableMemory = Themis.getAvailMemory(ctx);
        long maxMemory = Themis.getMaxMemory(ctx);

        Log.e(TAG,"device cpu core num " + numberOfCPUCores);
        Log.e(TAG,"device cpu core freq " + CPUFreq);
        Log.e(TAG,"device mem " + availableMemory);

        Log.e(TAG,"device hardware " + cpu);

        Locale locale = Locale.getDefault();
        String language =locale.getLanguage() + "_" +locale.getCountry();

        Log.e(TAG,"lang(old api):" + language);
        // On API 21 and up the BCP 47 tag replaces the underscore form, so "en_US" becomes
        // "en-US".
        if(Build.VERSION.SDK_INT >= 21){
            language = locale.toLanguageTag();
        }
        Log.e(TAG,"lang(new api):" + language);
        // The login button is shown only when TapTap has no cached access token.
        boolean showLoginBtn = TapLoginHelper.getCurrentAccessToken() == null;

        try{
            JSONObject hardware = new JSONObject();
            hardware.put("cpu",cpu);
            hardware.put("coreNum",numberOfCPUCores);
            // Divides the frequency by 1,000,000 and keeps two decimals: 2841600 becomes 284.16
            // after scaling by 100, rounds to 284, then gives 2.84.
            hardware.put("maxFreq",Math.round(CPUFreq*100.0 / 1000/1000)/ 100.0);
            // Bytes are divided by 1024 three times with two decimals kept, so 3221225472 becomes
            // 3.0.
            hardware.put("mem",Math.round(availableMemory*100.0 / 1024/1024/1024)/ 100.0);  //GB
            hardware.put("maxMem",Math.round(maxMemory*100.0 / 1024/1024/1024) / 100.0);    //GB
            hardware.put("brand", Build.BRAND);
            hardware.put("osVer",osv);
            hardware.put("model",model);
            hardware.put("width",width);
            hardware.put("height",height);

            JSONObject outData = new JSONObject();
            outData.put("model",model);
            outData.put("screenWidth",width);
            outData.put("screenHeight",height);
            outData.put("canToStore",true);
            outData.put("pf",pf);
            outData.put("pfno",pfNo);
            outData.put("appId", "frd1000004");
            outData.put("supportAd",true);
            outData.put("appVer", getAppVersionName());
            outData.put("lang", language);
            outData.put("country", country);
            outData.put("gpgsLogin", true );
            // The stored login data goes along with the environment, so the script gets saved
            // credentials without a separate login call.
            outData.put("localData", getLocalData());
            outData.put("hardware",hardware);
            outData.put("showLoginBtn",showLoginBtn);

            MessageManager.instance.callJs("initNativeEnv",outData);
        }
        catch(Exception e){

        }
    }

    /**
     * Dispatches on "cmd". Unknown commands do nothing, and a JSONException from reading a field
     * is swallowed, so the script gets no reply in that case.
     */
    @Override
    public void handle(JSONObject inData) {
        try {
            switch (inData.getString("cmd")) {
                case "login":
                    login();
                    break;
                case "thirdLogin":
                    thirdLogin(inData.getString("authType"));
                    break;
                case "keepLogin":
                    keepOpenId(inData.getJSONObject("data"));
                    break;
                case "trace":
                    gameTrace(inData.getString("data"));
                    break;
                case "goStore":
                    toPlayStore(inData.getString("appUrl"), inData.getString("webUrl"));
                    break;
                case "initNativeEnv":
                    initNativeEnv();
                    break;
                case "reloadJS":
                    reloadJS(inData.getString("tips"));
                    break;
                case "showReview":
                    showReview();
                    break;
                case "keepAuthType":
                    keepAuthType(inData.getString("authType"));
                    break;
                case "gpgsLogin":
                    gpgsLogin(inData.getBoolean("signIn"));
                    break;
                case "gpgsLogout":
                    gpgsLogout();
                    break;
                case "setClipboardData":
                    setClipboard(inData.getString("data"));
                    break;
                case "getClipboardData":
                    getClipboard();
                    break;
                case "getFCMToken":
                    getFCMToken();
                    break;
                case "logEvent":
                    AnalyticsHelper.Instance().logEvent(inData.getString("eventName"),inData.getJSONObject("params"));
                    break;
                case "openWebPage":
                    openWebPage(inData.getString("url"));
                    break;
                case "getInstallReferrer":
                    getInstallReferrer();
                    break;
                // Assumes the context is MainActivity.
                case "exitGame":
                    ((MainActivity)this.ctx).exitApp();
                    break;
                case "hideSplash":
                    hideSplash();
                    break;
                case "antiAddiction":
                    antiAddiction();
                    break;
            }
        }catch(JSONException e){
        }

    }

    /**
     * Clearing the static reference after dismissing keeps any later caller from dismissing the
     * same dialog twice.
     */
    public void hideSplash(){
        if(MainActivity.mSplashDialog != null){
            MainActivity.mSplashDialog.dismissSplash();
            MainActivity.mSplashDialog = null;
        }
    }

    /**
     * Only "taptap" starts a login; any other authType is ignored and no reply is sent.
     */
    public void thirdLogin(String authType){
        switch (authType){
            case "taptap":
                taptapLogin();
                break;
        }
    }

    private void getGpgsServerAuthToken(){

    }

    private void getFCMToken() {

    }

    private void getInstallReferrer() {

    }

    /**
     * pausedSeconds is passed to the script unchanged as pausedTime.
     */
    public void onShow(long pausedSeconds){
        if(!jsInited){

            return;
        }
        JSONObject outData = new JSONObject();
        outData.put("pausedTime", pausedSeconds);
        MessageManager.instance.callJs("onShow", outData);
    }

    public void onHide(){
        if(!jsInited){
            return;
        }
        MessageManager.instance.callJs("onHide", "");
    }

    /**
     * init is called before startup, and startup needs a current TapTap profile for its openid.
     */
    public void antiAddiction(){
        AntiAddictionHelper.Instance().init();
        Profile profile = TapLoginHelper.getCurrentProfile();
        AntiAddictionHelper.Instance().startup(profile.getOpenid());
    }

    /**
     * Shared by the cached-token path and the login callback. It removes the splash, starts the
     * ads and permission flow, and then reports code 0 with the profile and token fields under
     * "thirdLogin".
     */
    public void onTaptapLoginSuccess(AccessToken token){
        if(MainActivity.mSplashDialog != null){
            MainActivity.mSplashDialog.dismissSplash();
            MainActivity.mSplashDialog = null;
        }

        //初始化广告sdk
        GMAdManagerHolder.init(ctx);

        MainActivity.mMainActivity.checkAndRequestPermission();

        Profile profile = TapLoginHelper.getCurrentProfile();
        JSONObject outData = new JSONObject();
        outData.put("code", 0);
        outData.put(KEY_OPENID, profile.getOpenid());
        outData.put("name", profile.getName());
        outData.put("photo", profile.getAvatar());
        outData.put("access_token", token.access_token);
        outData.put("mac_key", token.mac_key);
        Log.e(TAG,"taptapLogin:" + outData.toJSONString());
        MessageManager.instance.callJs("thirdLogin", outData);
    }

    /**
     * Reports only the code: 1 for a cancelled login and 2 for an error, as passed by taptapLogin.
     */
    public void onTaptapLoginFail(int errCode){
        JSONObject outData = new JSONObject();
        outData.put("code", errCode);
        MessageManager.instance.callJs("thirdLogin", outData);
    }

    /**
     * A cached token succeeds at once without showing any login UI. Otherwise the result callback
     * is registered before the login starts, so every outcome reaches onTaptapLoginSuccess or
     * onTaptapLoginFail.
     */
    public void taptapLogin(){
        AccessToken token = TapLoginHelper.getCurrentAccessToken();
        if(token != null){
            onTaptapLoginSuccess(token);
            return;
        }

        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d(TAG, "TapTap authorization succeed");
                onTaptapLoginSuccess(token);
            }

            @Override
            public void onLoginCancel() {
                Log.d(TAG, "TapTap authorization cancelled");
                onTaptapLoginFail(1);
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                Log.d(TAG,
                        "TapTap authorization failed. cause: " + error.getMessage());
                onTaptapLoginFail(2);
            }
        });
        // Needs ctx to be an Activity; requests only the public_profile scope.
        TapLoginHelper.startTapLogin((Activity)ctx, "public_profile");
    }

    /**
     * Sends the openid, openkey and displayName fields as they stand, so they must be set before
     * this is called.
     */
    public void onGpgsLoginSuccess(){
        JSONObject outData = new JSONObject();
        outData.put("code", 0);
        outData.put(KEY_OPENID, openid);
        outData.put(KEY_OPENKEY, openkey);
        outData.put("name", displayName);

        MessageManager.instance.callJs("gpgsLogin", outData);
    }

    /**
     * Failures always carry code 1 together with the given message.
     */
    public void onGpgsLoginFail(String errorMessage){
        JSONObject outData = new JSONObject();
        outData.put("code", 1);
        outData.put("msg", errorMessage);

        MessageManager.instance.callJs("gpgsLogin", outData);
    }

    /**
     * Sends an empty object under "gpgsLogout".
     */
    private void onGpgsLogoutSuccess(){
        JSONObject outData = new JSONObject();
        MessageManager.instance.callJs("gpgsLogout", outData);
    }
}

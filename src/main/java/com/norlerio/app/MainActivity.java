/*
 * Sets up a full-screen translucent window, shows the splash and builds the login, ad and purchase
 * managers. Each manager is registered with a fresh MessageManager, so every JS message reaches
 * all three. The activity and the splash are published through static fields for other classes,
 * such as WXPayEntryActivity. onPause and onResume tell LoginManager how long the app was away.
 * checkAndRequestPermission asks for storage access, and the result is only logged.
 */
package com.norlerio.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.taptap.sdk.TapLoginHelper;

/**
 * The launcher: shows the splash and joins the JS bridge to its handlers.
 */
public class MainActivity extends Activity {
    static String TAG = "MainActivity";
    /**
     * Set in onCreate and read statically elsewhere, for example by WXPayEntryActivity to reach
     * mIAPManager.
     */
    public static MainActivity mMainActivity;
    public static SplashDialog mSplashDialog;

    LoginManager mLoginManager;
    AdManager mAdManager;
    public IAPManager mIAPManager;
    /**
     * Elapsed-realtime milliseconds of the last pause, kept at 0 until the first onPause.
     */
    long pauseTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;
        setNavigationBarStatusBarTranslucent();
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.show();

        // Before JS can ask for thirdLogin.
        TapLoginHelper.init(getApplicationContext(), Constants.TAPTAP_CLIENTID);

        // The new instance replaces any earlier one, so a recreated activity does not deliver
        // messages to the old managers.
        MessageManager.instance = new MessageManager();
        mLoginManager = new LoginManager(this);
        mAdManager = new AdManager(this);
        mIAPManager = new IAPManager(this);
        MessageManager.instance.register(mLoginManager);
        MessageManager.instance.register(mAdManager);
        MessageManager.instance.register(mIAPManager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = SystemClock.elapsedRealtime();
        mLoginManager.onHide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows no pause.
        if (pauseTime > 0) {
            // Reports whole seconds away, truncated by integer division: a pause of 5900 ms gives
            // 5.
            mLoginManager.onShow((SystemClock.elapsedRealtime() - pauseTime) / 1000);
        }
    }

    public void exitApp() {
        finish();
        // Killing the process after finish also clears static state such as mMainActivity and
        // MessageManager.instance.
        Process.killProcess(Process.myPid());
    }

    public void setNavigationBarStatusBarTranslucent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void checkAndRequestPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.PERMISSIONS_REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.PERMISSIONS_REQUEST_STORAGE) {
            // An empty grantResults, which Android gives when the request is interrupted, counts
            // as not granted.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Log.d(TAG, "storage permission granted:" + granted);
        }
    }
}

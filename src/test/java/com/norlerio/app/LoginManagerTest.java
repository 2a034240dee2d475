/*
 * Tests of LoginManager's JS commands through the bridge. login and hideSplash dismiss the splash,
 * and keepAuthType and keepLogin save data that login and initNativeEnv send back. reloadJS shows
 * one dialog at a time, and the clipboard, store, web, trace, logEvent and exitGame commands act
 * on the platform. The last test checks that onHide and onShow reach JS only after initNativeEnv,
 * with pausedTime in whole seconds.
 */
package com.norlerio.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class LoginManagerTest extends AppTest {

    @Test
    public void loginDismissesTheSplashAndSendsTheLocalData() {
        Dialog splash = MainActivity.mSplashDialog;
        assertTrue(splash.isShowing());
        send("{\"cmd\":\"login\"}");
        assertFalse(splash.isShowing());
        // The static reference is cleared as well, not only the dialog dismissed.
        assertNull(MainActivity.mSplashDialog);
        // With nothing kept yet, the local data is an empty JSON object.
        assertEquals(new JSONObject(), lastJs("login"));
    }

    @Test
    public void keptLoginAndAuthTypeComeBackTogether() {
        send("{\"cmd\":\"keepAuthType\",\"authType\":\"taptap\"}");
        // The login fields are kept as one object and come back merged with the kept authType.
        send("{\"cmd\":\"keepLogin\",\"data\":{\"openid\":\"o1\",\"openkey\":\"k1\",\"pfno\":\"3\",\"zone\":\"z1\"}}");
        send("{\"cmd\":\"login\"}");
        JSONObject local = (JSONObject) lastJs("login");
        assertEquals("taptap", local.getString("authType"));
        assertEquals("o1", local.getString("openid"));
        assertEquals("k1", local.getString("openkey"));
        assertEquals("3", local.getString("pfno"));
        assertEquals("z1", local.getString("zone"));
    }

    @Test
    public void initNativeEnvSendsChannelVersionAndDevice() {
        send("{\"cmd\":\"keepAuthType\",\"authType\":\"taptap\"}");
        send("{\"cmd\":\"initNativeEnv\"}");
        JSONObject env = (JSONObject) lastJs("initNativeEnv");
        assertEquals("taptap", env.getString("pf"));
        // With the taptap authType kept and no keepLogin sent, pfno comes back as 1.
        assertEquals(1, env.getIntValue("pfno"));
        assertEquals("1.0.0", env.getString("appVer"));
        assertEquals("taptap", env.getJSONObject("localData").getString("authType"));
        assertEquals(Runtime.getRuntime().availableProcessors(), env.getJSONObject("hardware").getIntValue("coreNum"));
        // Before thirdLogin the login button is shown; TapTapTest checks that it is hidden
        // afterwards.
        assertTrue(env.getBoolean("showLoginBtn"));
    }

    @Test
    public void reloadJSShowsOneDialogWhoseButtonReloads() {
        send("{\"cmd\":\"reloadJS\",\"tips\":\"new version\"}");
        int shown = ShadowDialog.getShownDialogs().size();
        send("{\"cmd\":\"reloadJS\",\"tips\":\"new version\"}");
        // A second reloadJS while the dialog is up adds no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("new version", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button runs reloadJS(true) in the engine directly rather than through
        // onNativeMessage.
        assertTrue(scripts().contains("reloadJS(true);"));

        send("{\"cmd\":\"reloadJS\",\"tips\":\"again\"}");
        // Once the button has closed the first dialog, the next reloadJS shows a new one.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void clipboardGivesEmptyThenWhatWasSet() {
        send("{\"cmd\":\"getClipboardData\"}");
        // An empty clipboard gives an empty string, not null.
        assertEquals("", ((JSONObject) lastJs("getClipboard")).getString("data"));
        send("{\"cmd\":\"setClipboardData\",\"data\":\"invite-42\"}");
        send("{\"cmd\":\"getClipboardData\"}");
        assertEquals("invite-42", ((JSONObject) lastJs("getClipboard")).getString("data"));
    }

    @Test
    public void goStoreFallsBackToTheWebAndOpenWebPageOpensIt() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Registers a fake activity for https VIEW intents, so the web fallback has a target while
        // nothing handles market: links.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);

        send("{\"cmd\":\"goStore\",\"appUrl\":\"market://details?id=com.norlerio.app\",\"webUrl\":\"https://example.com/app\"}");
        // goStore falls back to webUrl because nothing resolves the market: appUrl.
        assertEquals("https://example.com/app", shadowOf(activity).getNextStartedActivity().getDataString());
        send("{\"cmd\":\"openWebPage\",\"url\":\"https://example.com/news\"}");
        assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void traceAndLogEventAreTaken() {
        send("{\"cmd\":\"trace\",\"data\":\"level 3 cleared\"}");
        // trace logs under the tag Login with a "Login:" prefix.
        assertEquals("Login:level 3 cleared", ShadowLog.getLogsForTag("Login").get(0).msg);
        // logEvent with mixed parameter types only has to be taken without throwing.
        send("{\"cmd\":\"logEvent\",\"eventName\":\"level_end\",\"params\":{\"level\":3,\"time\":41.5,\"mode\":\"hard\",\"win\":true}}");
    }

    @Test
    public void exitGameFinishes() {
        send("{\"cmd\":\"exitGame\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideSplashDismissesIt() {
        Dialog splash = MainActivity.mSplashDialog;
        send("{\"cmd\":\"hideSplash\"}");
        assertFalse(splash.isShowing());
        assertNull(MainActivity.mSplashDialog);
    }

    @Test
    public void showAndHideReachJSOnlyAfterInitNativeEnv() {
        // Before initNativeEnv, pausing and resuming send JS nothing.
        controller.pause().resume();
        assertNull(lastJs("onHide"));
        assertNull(lastJs("onShow"));

        send("{\"cmd\":\"initNativeEnv\"}");
        controller.pause();
        // onHide carries an empty string as its data.
        assertEquals("", lastJs("onHide"));
        // Idling the looper for 5 s moves elapsedRealtime on by 5 s, which onResume turns into
        // pausedTime 5.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.resume();
        assertEquals(5, ((JSONObject) lastJs("onShow")).getIntValue("pausedTime"));
    }
}

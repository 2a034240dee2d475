/*
 * Tests of the TapTap login and anti-addiction flow through the bridge. thirdLogin returns the
 * player and a code, and a cached token is reused. Messages from the anti-addiction kit arrive
 * through its static callback and become JS messages, dialogs or an exit. The last test drives
 * AntiAddictionHelper.checkPayLimit directly with a set ageRange.
 */
package com.norlerio.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.taptap.sdk.TapLoginHelper;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TapTapTest extends AppTest {

    JSONObject thirdLogin() {
        send("{\"cmd\":\"thirdLogin\",\"authType\":\"taptap\"}");
        return (JSONObject) lastJs("thirdLogin");
    }

    /**
     * Reads the kit's static callback field and invokes it as the kit would, then idles the looper
     * so posted work runs.
     */
    void sendKitMessage(int msgType) throws ReflectiveOperationException {
        ((AntiAddictionUICallback) field(AntiAddictionUIKit.class, null, "callback")).onCallback(msgType, null);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void thirdLoginSendsThePlayerStartsAdsAndAsksPermissions() {
        JSONObject login = thirdLogin();
        // Code 0 is a successful login, with every player field present.
        assertEquals(0, login.getIntValue("code"));
        for (String key : new String[]{"openid", "name", "photo", "access_token", "mac_key"}) {
            assertNotNull(key, login.get(key));
        }
        // A successful third login also dismisses the splash.
        assertNull(MainActivity.mSplashDialog);
        assertEquals(Constants.PERMISSIONS_REQUEST_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"gromore\"}");
        // The same login starts the ad SDK, so a load now succeeds, unlike AdManagerTest's load
        // before any login.
        assertEquals("", lastJs("videoLoaded"));
        send("{\"cmd\":\"initNativeEnv\"}");
        // After thirdLogin, initNativeEnv hides the login button.
        assertFalse(((JSONObject) lastJs("initNativeEnv")).getBoolean("showLoginBtn"));
    }

    @Test
    public void aCachedTokenLogsInWithoutANewLogin() {
        JSONObject first = thirdLogin();
        JSONObject second = thirdLogin();
        assertEquals(0, second.getIntValue("code"));
        assertEquals(first.getString("access_token"), second.getString("access_token"));
        assertEquals(first.getString("openid"), second.getString("openid"));
    }

    @Test
    public void loginBeforeTheSdkIsInitialisedGivesCode2() throws ReflectiveOperationException {
        // Clearing TapLoginHelper's static app field undoes the init from MainActivity.onCreate,
        // which gives code 2.
        setField(TapLoginHelper.class, null, "app", null);
        assertEquals(2, thirdLogin().getIntValue("code"));
    }

    @Test
    public void antiAddictionLetsThePlayerIn() {
        thirdLogin();
        send("{\"cmd\":\"antiAddiction\"}");
        JSONObject result = (JSONObject) lastJs("antiAddiction");
        assertEquals(0, result.getIntValue("result"));
        // Result 0 lets the player in; the ageRange stays -1 in this run.
        assertEquals(-1, result.getIntValue("ageRange"));
    }

    @Test
    public void mustVerifyDialogRestartsTheKitOrExits() throws ReflectiveOperationException {
        thirdLogin();
        send("{\"cmd\":\"antiAddiction\"}");
        int before = scripts().size();
        // Message 9002 brings up a dialog whose positive button restarts the kit; that sends
        // exactly one more script, an antiAddiction message.
        sendKitMessage(9002);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 1, scripts().size());
        assertNotNull(lastJs("antiAddiction"));

        sendKitMessage(9002);
        // The negative button finishes the activity instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void minorBlockedGivesAntiAddictionStrict() throws ReflectiveOperationException {
        thirdLogin();
        send("{\"cmd\":\"antiAddiction\"}");
        // Kit message 1030 becomes antiAddictionStrict, carrying the same ageRange.
        sendKitMessage(1030);
        assertEquals(-1, ((JSONObject) lastJs("antiAddictionStrict")).getIntValue("ageRange"));
    }

    @Test
    public void checkPayLimitPassesAdultsAndShowsTheKitsRefusal() {
        thirdLogin();
        send("{\"cmd\":\"antiAddiction\"}");
        List<Boolean> answers = new ArrayList<>();
        AntiAddictionHelper helper = AntiAddictionHelper.Instance();

        // An adult age range passes at once with true and shows no dialog.
        helper.ageRange = 18;
        helper.checkPayLimit(600, answers::add);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With ageRange -1 the check does not pass: the kit's refusal is shown in a dialog and
        // false is answered.
        helper.ageRange = -1;
        helper.checkPayLimit(600, answers::add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("没有可用的支付限额服务，暂时无法充值", shadowOf(dialog).getMessage().toString());
        assertEquals(List.of(true, false), answers);
    }
}

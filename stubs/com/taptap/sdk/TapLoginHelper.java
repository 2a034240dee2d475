package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the TapTap login SDK, which is not served here; no TapTap account service is
 * reached. Once init has run for this app, startTapLogin authorises at once: a fresh token and
 * profile become current and are kept in the app's SharedPreferences, as the SDK caches a login.
 */
public class TapLoginHelper {
    private static final String PREFS = "taptap_login";
    private static Context app;
    private static TapLoginResultCallback callback;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    /**
     * clientId is ignored here, unlike TapTap, which logs in for that app's client.
     */
    public static void init(Context context, String clientId) {
        app = context.getApplicationContext();
    }

    public static void registerLoginCallback(TapLoginResultCallback loginCallback) {
        callback = loginCallback;
    }

    /**
     * permissions are ignored here, unlike TapTap, whose login asks the player to grant those
     * scopes.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        if (app != activity.getApplicationContext()) {
            callback.onLoginError(new AccountGlobalError("TapLoginHelper is not initialised"));
            return;
        }
        String openid = UUID.randomUUID().toString().replace("-", "");
        prefs().edit()
                .putString("access_token", UUID.randomUUID().toString())
                .putString("mac_key", UUID.randomUUID().toString())
                .putString("openid", openid)
                .putString("name", "player_" + openid.substring(0, 8))
                .putString("avatar", "")
                .commit();
        callback.onLoginSuccess(getCurrentAccessToken());
    }

    public static AccessToken getCurrentAccessToken() {
        if (app == null || !prefs().contains("access_token")) return null;
        return new AccessToken(prefs().getString("access_token", null), prefs().getString("mac_key", null));
    }

    public static Profile getCurrentProfile() {
        if (app == null || !prefs().contains("openid")) return null;
        return new Profile(prefs().getString("openid", null), prefs().getString("name", null),
                prefs().getString("avatar", null));
    }

    private static SharedPreferences prefs() {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

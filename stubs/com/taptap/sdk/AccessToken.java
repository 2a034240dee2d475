package com.taptap.sdk;

/**
 * Stand-in for the TapTap login SDK's access token (the SDK is not served here).
 */
public class AccessToken {
    public String access_token;
    public String mac_key;

    public AccessToken(String access_token, String mac_key) {
        this.access_token = access_token;
        this.mac_key = mac_key;
    }
}

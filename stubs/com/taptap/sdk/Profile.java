package com.taptap.sdk;

/**
 * Stand-in for the TapTap login SDK's player profile (the SDK is not served here).
 */
public class Profile {
    private final String openid;
    private final String name;
    private final String avatar;

    public Profile(String openid, String name, String avatar) {
        this.openid = openid;
        this.name = name;
        this.avatar = avatar;
    }

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}

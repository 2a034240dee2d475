package com.tapsdk.antiaddiction;

/**
 * Stand-in for the TapTap anti-addiction kit (not served here). No real-name service is here, so
 * the player's age stays unknown: -1.
 */
public class AntiAddictionKit {
    public static int currentUserAgeLimit() {
        return -1;
    }
}

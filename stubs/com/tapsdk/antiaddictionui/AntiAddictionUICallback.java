package com.tapsdk.antiaddictionui;

import java.util.Map;

/**
 * Stand-in for the TapTap anti-addiction UI kit's message callback (the kit is not served here).
 */
public interface AntiAddictionUICallback {
    void onCallback(int msgType, Map<String, Object> extras);
}

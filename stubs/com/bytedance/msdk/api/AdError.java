package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore ad SDK's error (the SDK is not served here).
 */
public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

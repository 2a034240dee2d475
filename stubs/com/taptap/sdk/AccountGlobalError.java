package com.taptap.sdk;

/**
 * Stand-in for the TapTap login SDK's login error (the SDK is not served here).
 */
public class AccountGlobalError extends Exception {
    public AccountGlobalError(String message) {
        super(message);
    }
}

package com.tapsdk.antiaddictionui;

/**
 * Stand-in for the TapTap anti-addiction UI kit's result callback (the kit is not served here).
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}

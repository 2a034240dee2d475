package com.tapsdk.antiaddiction;

/**
 * Stand-in for the TapTap anti-addiction kit's result callback (the kit is not served here).
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}

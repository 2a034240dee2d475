/*
 * Single-method callback that hands one result of type T back to the caller.
 */
package com.norlerio.base;

/**
 * Result of an asynchronous call.
 */
public interface AppCallback<T> {
    void onComplete(T result);
}

/*
 * Static helpers that read and write string, boolean and long values in one private
 * SharedPreferences file named "data", which is opened from the given Context on every call.
 */
package com.norlerio.app;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {

    ////////////////////////////////////////////////////////////////////////////
    // 根据参数从本地存储中获取数据
    ////////////////////////////////////////////////////////////////////////////
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; if the key was stored with another type,
        // SharedPreferences throws ClassCastException.
        return preferences.getString(key, defaultValue);
    }

    ////////////////////////////////////////////////////////////////////////////
    // 根据参数向本地存储设置数据
    ////////////////////////////////////////////////////////////////////////////
    public static void setString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit() writes to disk synchronously on the calling thread, so the value is saved by
        // the time this returns; its boolean result is ignored.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // Uses the same synchronous commit as setString, so a later getBoolean sees the value
        // right away.
        editor.commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        // Long values must be read back with getLong; reading them as another type fails as
        // described for getString.
        editor.commit();
    }

}

/*
 * Base for the app's Robolectric tests. Each test starts a fresh MainActivity through its full
 * lifecycle, sends JS messages through MessageManager and reads back what the app sent to JS.
 * scripts() takes each log message under the ConchJNI tag as one script handed to the engine.
 * Reflection helpers reach private or static SDK fields to fetch listeners or clear state.
 */
package com.norlerio.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as Android does and talks to it as the engine does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Hands one JS message to the bridge and runs the main looper. */
    void send(String json) {
        MessageManager.onJSMessage(json);
        // Delivery is posted to the main looper, so idling it runs every handler before the test
        // checks results.
        shadowOf(getMainLooper()).idle();
    }

    /** Every script that the app gave the engine, in order. */
    List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The data of the last message cmd that JS got, or null if it got none. */
    Object lastJs(String cmd) {
        String prefix = "onNativeMessage(\"" + cmd + "\",";
        Object data = null;
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                // Strips the prefix and the trailing ");" and parses the rest, so
                // onNativeMessage("login",{}); yields an empty JSONObject. Later matches overwrite
                // earlier ones.
                data = JSON.parse(script.substring(prefix.length(), script.length() - 2));
            }
        }
        return data;
    }

    /** A private field of an object, or a static one where owner is null, as an SDK holds it. */
    static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void setField(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}

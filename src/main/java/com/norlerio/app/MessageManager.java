/*
 * Routes JS messages to every registered IHandler and sends replies back as scripts for the engine
 * to run. onJSMessage parses the JSON on the caller's thread and then posts delivery to the main
 * looper, so handlers run in registration order on the UI thread. callJs builds an onNativeMessage
 * call from JSON-encoded arguments and hands it to ConchJNI.
 */
package com.norlerio.app;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.IHandler;

import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ConchJNI;

/**
 * The bridge to JS: the engine hands each JS message to onJSMessage, and callJs answers with a
 * script run by the engine.
 */
public class MessageManager {
    static String TAG = "MessageManager";
    public static MessageManager instance;

    List<IHandler> handlers = new ArrayList<>();
    Handler uiHandler = new Handler(Looper.getMainLooper());

    public void register(IHandler handler) {
        handlers.add(handler);
    }

    /**
     * Called by the engine, on its own thread, with one JSON message {"cmd": ..., ...}. Every
     * handler gets it on the UI thread.
     */
    public static void onJSMessage(String msg) {
        Log.d(TAG, "onJSMessage:" + msg);
        // Parsing happens before the post, so a malformed message throws on the engine's thread
        // and reaches no handler.
        final JSONObject inData = JSON.parseObject(msg);
        instance.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IHandler handler : instance.handlers) {
                    handler.handle(inData);
                }
            }
        });
    }

    /**
     * Runs onNativeMessage(cmd, data) in JS; data goes as JSON, a String as a JS string.
     */
    public void callJs(String cmd, Object data) {
        ConchJNI.RunJS("onNativeMessage(" + JSON.toJSONString(cmd) + "," + JSON.toJSONString(data) + ");");
    }
}

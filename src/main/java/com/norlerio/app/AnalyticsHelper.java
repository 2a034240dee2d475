/*
 * Turns analytics events into an Android Bundle of typed values; an event arrives either as a JSON
 * string or as a name plus a params object. The shared instance is created on the first Instance()
 * call.
 */
package com.norlerio.app;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class AnalyticsHelper {

    private static String TAG = "AnalyticsHelper";

    // 构造函数
    private AnalyticsHelper() {
    }
    // 单例实例
    private static AnalyticsHelper _instance;

    public static AnalyticsHelper Instance()
    {
        if(_instance == null)
            _instance = new AnalyticsHelper();
        return _instance;
    }

    public void logJsonEvent(String str) {
        Log.d(TAG, "logEvent:" + str);
        // The string must be a JSON object with "eventName" and an optional "params" object; if
        // params is missing, the result is null and no Bundle is built.
        JSONObject jo = JSON.parseObject(str);
        logEvent(jo.getString("eventName"), jo.getJSONObject("params"));
    }
    public void logEvent(String eventName, JSONObject jo) {
        if(jo != null) {
            Bundle bundle = new Bundle();
            for(String key : jo.keySet()) {
                Object v = jo.get(key);
                if(v == null) continue;
                Class<?> c = v.getClass();
                // Matches on the runtime class name. Values of any other type, such as nested
                // objects or arrays, are skipped, and a BigDecimal is narrowed to float.
                switch(c.getSimpleName()) {
                    case "String": bundle.putString(key, (String)v); break;
                    case "Integer": bundle.putInt(key, (Integer)v); break;
                    case "Long": bundle.putLong(key, (Long)v); break;
                    case "Boolean": bundle.putBoolean(key, (Boolean)v); break;
                    case "Float": bundle.putFloat(key, (Float)v); break;
                    case "Double": bundle.putDouble(key, (Double)v); break;
                    case "BigDecimal":
                                   BigDecimal bd = (BigDecimal)v;
                                   bundle.putFloat(key, bd.floatValue());
                                   break;
                }
            }
        }
    }
}

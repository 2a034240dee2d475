/*
 * Handler contract; MessageManager calls handle on the UI thread for every parsed message.
 */
package com.norlerio.base;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives every message that JS sends through MessageManager, and ignores commands that are not
 * its own.
 */
public interface IHandler {
    void handle(JSONObject inData);
}

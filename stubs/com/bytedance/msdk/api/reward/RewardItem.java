package com.bytedance.msdk.api.reward;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GroMore ad SDK's reward (the SDK is not served here).
 */
public class RewardItem {
    private final Map<String, Object> customData = new HashMap<>();

    public Map<String, Object> getCustomData() {
        return customData;
    }
}

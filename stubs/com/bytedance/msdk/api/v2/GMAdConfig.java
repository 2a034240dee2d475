package com.bytedance.msdk.api.v2;

/**
 * Stand-in for the GroMore ad SDK's settings (the SDK is not served here).
 */
public class GMAdConfig {
    public String appId;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}

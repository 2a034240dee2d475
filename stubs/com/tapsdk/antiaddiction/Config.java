/*
 * Chained builder setters fill a single Config, which build returns without copying.
 */
package com.tapsdk.antiaddiction;

/**
 * Stand-in for the TapTap anti-addiction kit's settings (the kit is not served here).
 */
public class Config {
    public String clientId;
    public boolean enableTapLogin;
    public boolean showSwitchAccount;

    public static class Builder {
        private final Config config = new Config();

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder enableTapLogin(boolean enable) {
            config.enableTapLogin = enable;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            config.showSwitchAccount = show;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}

package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for the GroMore ad SDK's reward ad request (the SDK is not served here).
 */
public class GMAdSlotRewardVideo {
    public int orientation;

    public static class Builder {
        private final GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo();

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return slot;
        }
    }
}

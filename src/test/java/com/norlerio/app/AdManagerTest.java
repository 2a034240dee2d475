/*
 * Robolectric tests of AdManager's rewarded-video flow as JS sees it. They send loadVideo and
 * showVideo through the bridge and count the onNativeMessage scripts that come back. To simulate a
 * closed or failed ad, they call the SDK listener directly after reading it from a private field.
 */
package com.norlerio.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

public class AdManagerTest extends AppTest {

    /**
     * Counts exact script matches, so data is compared as a quoted string: endVideo with "0"
     * matches onNativeMessage("endVideo","0");.
     */
    int count(String cmd, String data) {
        return Collections.frequency(scripts(), "onNativeMessage(\"" + cmd + "\",\"" + data + "\");");
    }

    GMRewardedAdListener listener() throws ReflectiveOperationException {
        return (GMRewardedAdListener) field(AdManager.class, activity.mAdManager, "mGMRewardedAdListener");
    }

    @Test
    public void loadVideoBeforeTheSdkStartsRetriesWithGrowingDelays() {
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"gromore\"}");
        assertEquals(1, count("videoFailedToLoad", ""));
        int fails = 1;
        // The retry delay doubles from 2 s after each failure and stops growing at 64 s. Each
        // round checks that no retry fires 100 ms early and that one fires on time.
        for (int delay : new int[]{2, 4, 8, 16, 32, 64, 64}) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(delay * 1000L - 100));
            assertEquals(fails, count("videoFailedToLoad", ""));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(++fails, count("videoFailedToLoad", ""));
        }
        // A load that JS asks for starts the delays again at 2 s.
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"gromore\"}");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more failures are counted: the new load fails at once, and its first retry fails
        // again after 2 s.
        assertEquals(fails + 2, count("videoFailedToLoad", ""));
    }

    @Test
    public void showVideoRewardsAndLoadsTheNextAd() {
        send("{\"cmd\":\"thirdLogin\",\"authType\":\"taptap\"}");
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"gromore\"}");
        assertEquals(1, count("videoLoaded", ""));
        send("{\"cmd\":\"showVideo\",\"adPf\":\"gromore\"}");
        assertEquals(1, count("endVideo", "0"));
        // The second videoLoaded shows that showing an ad starts loading the next one.
        assertEquals(2, count("videoLoaded", ""));
    }

    @Test
    public void showVideoWithNoAdReadyGives1() {
        send("{\"cmd\":\"showVideo\",\"adPf\":\"gromore\"}");
        assertEquals(1, count("endVideo", "1"));
    }

    @Test
    public void closedWithoutRewardGives2() throws ReflectiveOperationException {
        listener().onRewardedAdClosed();
        assertEquals(1, count("endVideo", "2"));
    }

    @Test
    public void aFailedShowGives2AndReportsAFailedLoad() throws ReflectiveOperationException {
        listener().onRewardedAdShowFail(new AdError(1, "show failed"));
        assertEquals(1, count("endVideo", "2"));
        assertEquals(1, count("videoFailedToLoad", ""));
    }
}

/*
 * Robolectric tests of CompressString's Base64 round trip on both sides of 16 encoded bytes and of
 * its null answer to damaged input. A further test checks that LocalStorage keeps string, boolean
 * and long values.
 */
package com.norlerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompressStringTest {

    @Test
    public void roundTripsBelowAndAbove16Bytes() {
        String shortData = "{}";
        String shortCode = CompressString.encode(shortData);
        assertTrue(Base64.decode(shortCode, Base64.DEFAULT).length < 16);
        assertEquals(shortData, CompressString.decode(shortCode));

        String longData = "{\"cmd\":\"login\",\"name\":\"玩家\",\"items\":[1,2,3,4,5,6,7,8,9]}";
        String longCode = CompressString.encode(longData);
        assertTrue(Base64.decode(longCode, Base64.DEFAULT).length >= 16);
        assertEquals(longData, CompressString.decode(longCode));
    }

    @Test
    public void aWrongLengthOrATooShortInputGivesNull() {
        byte[] wire = Base64.decode(CompressString.encode("{\"a\":1}"), Base64.DEFAULT);
        // Bumping byte 3 gives the input the wrong length this test is named for; decode must
        // answer null rather than throw.
        wire[3]++;
        assertNull(CompressString.decode(Base64.encodeToString(wire, Base64.NO_WRAP)));
        // Four bytes alone are too short an input and must also give null.
        assertNull(CompressString.decode(Base64.encodeToString(new byte[]{0, 0, 0, 4}, Base64.NO_WRAP)));
    }

    @Test
    public void localStorageRoundTrips() {
        Context ctx = RuntimeEnvironment.getApplication();
        LocalStorage.setString(ctx, "name", "player");
        LocalStorage.setBoolean(ctx, "music", true);
        // This value is above the int range, so the test checks that longs are stored without
        // truncation.
        LocalStorage.setLong(ctx, "lastLogin", 1765700000000L);
        assertEquals("player", LocalStorage.getString(ctx, "name", null));
        assertTrue(LocalStorage.getBoolean(ctx, "music", false));
        assertEquals(1765700000000L, LocalStorage.getLong(ctx, "lastLogin", 0));
    }
}

package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's JS bridge, which can't be had here: RunJS logs each script it
 * is given, under the tag ConchJNI, and runs nothing.
 */
public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}

/*
 * Runs the app under Robolectric and replays JS messages from a file, one per non-blank line. Each
 * line is printed with ">> " before it goes to the bridge. The main looper is then idled, so the
 * handlers finish before the next line is sent.
 */
package com.norlerio.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start, not a test: Robolectric starts MainActivity as Android does, and this plays
 * the engine's part, handing each line of the file named by -Djs (one JS message each) to the
 * bridge. The app's log is printed; ConchJNI's lines are what JS gets.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends all shadowed log output to stdout, which is how the replies to JS become visible.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        String file = System.getProperty("js");
        // Without -Djs the app only starts.
        if (file == null) return;
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (line.isBlank()) continue;
            System.out.println(">> " + line);
            MessageManager.onJSMessage(line);
            shadowOf(getMainLooper()).idle();
        }
    }
}

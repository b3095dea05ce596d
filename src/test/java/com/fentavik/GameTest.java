/*
 * Base class for the Robolectric tests. Before each test it sends System.out into a buffer, starts
 * the server class StubServer with target/config.json holding an empty JSON object, and builds a
 * fresh GameActivity through setup(). It starts the server only while the static flag is still
 * unset. After each test it cancels Base's timer and restores System.out. The helpers drain the
 * main looper, poll a condition, and read the newest AlertDialog and its message.
 */
package com.fentavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Starts the game as its launcher does, with the servers' stand-in (stubs/StubServer.java) behind it.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * The server reads this file on each config request, so rewriting it changes what the next
     * poll receives.
     */
    static final Path CONFIG = Path.of("target/config.json");
    private static boolean serverStarted;
    GameActivity activity;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream(); // what the engine's stand-in prints
    /**
     * Kept so stopGame can put the real stream back. Without it, later output would still go into
     * the buffer.
     */
    private final PrintStream stdout = System.out;

    @Before
    public void startGame() throws Exception {
        // Autoflush is on, so each println reaches printed at once and a test can read it as soon
        // as the call returns.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        if (!serverStarted) {
            Files.writeString(CONFIG, "{}");
            // Loaded by name through reflection. main binds port 80 on loopback, and a second bind
            // in the same run would fail, hence the flag.
            Class.forName("StubServer").getMethod("main", String[].class).invoke(null, (Object) new String[] {CONFIG.toString()});
            serverStarted = true;
        }
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void stopGame() {
        // Stops Base's scheduled work from one test running on into the next.
        activity.base.timer.cancel();
        System.setOut(stdout);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of draining the looper and then sleeping 50 ms, about 10 s in all.
        // After that, assertTrue fails if done is still false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        // Runs every task already queued on the main looper, where messages posted to the handlers
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}

package com.melrarix.navi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrarix.navi.server.NaviServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Runs the server's stand-in on its data in stubs/ and points the app's HTTP proxy setting at it. */
public class NaviServerRule extends ExternalResource {
    private NaviServer server;

    /**
     * Stops any running server first, so a test can swap in its own data folder; port 0 takes any
     * free port.
     */
    public void start(Path data) throws IOException {
        after();
        server = new NaviServer(0, data);
        pointAt(server.getPort());
    }

    public void pointAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Override
    protected void before() throws IOException {
        // Frames come only as the clock moves, so SpotsDialog's endless animation can't hold the looper.
        ShadowChoreographer.setPaused(true);
        start(Paths.get("stubs/server/data"));
    }

    @Override
    public void after() {
        if (server != null) {
            server.stop();
            server = null;
        }
        // Cleared even with no server, so a port set by pointAt alone doesn't carry into the next
        // test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until the condition holds, while the app's network threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        // The system clock here is Robolectric's, which only the looper moves: count real sleeps.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            // 1000 tries of at least 10 ms real sleep each: ten seconds or more before failing.
            if (tries == 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

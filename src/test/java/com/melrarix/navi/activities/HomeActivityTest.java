package com.melrarix.navi.activities;

import static com.melrarix.navi.NaviServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import com.melrarix.navi.NaviServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final NaviServerRule server = new NaviServerRule();

    @Test
    public void noServerShowsRequiresInternetConnection() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        server.pointAt(closed);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Requires internet connection", ShadowToast.getTextOfLatestToast());
    }
}

package com.melrarix.navi.activities;

import static com.melrarix.navi.NaviServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.navi.NaviServerRule;
import com.melrarix.navi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final NaviServerRule server = new NaviServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Waits for exactly count rows, so leftover extra rows keep it waiting until the thousand-try
     * timeout.
     */
    private static RecyclerView rows(HomeActivity activity, int count) {
        RecyclerView rows = activity.findViewById(R.id.rec);
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void listsEveryPresentationWithItsImageOnAlternateBackgrounds() {
        HomeActivity activity = start();
        RecyclerView rows = rows(activity, 2);
        // The loading dialog must have been shown and must be gone once the rows are in.
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.dialog));
        assertFalse(activity.dialog.isShowing());
        String[] names = {"Solar System", "Ocean Life"};
        // Backgrounds alternate by position: row 0 is green and row 1 is white.
        int[] backgrounds = {R.drawable.lb_green, R.drawable.lb_white};
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            assertEquals(names[i], label(row));
            assertEquals(backgrounds[i], shadowOf(row.getBackground()).getCreatedFromResId());
            ImageView image = row.findViewById(R.id.img);
            waitFor(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void toastsWhenTheServerHoldsNothingOrIsAway() throws Exception {
        // An empty list makes the server send its single id-0 placeholder, which must bring the No
        // Data found toast.
        Files.writeString(folder.newFile("presentations.json").toPath(), "[]");
        server.start(folder.getRoot().toPath());
        start();
        waitFor(() -> "No Data found".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped and the proxy pointed at a port that was bound and then
        // released, nothing listens there any more; the offline toast must show and the dialog
        // must close.
        server.after();
        try (ServerSocket socket = new ServerSocket(0)) {
            server.pointAt(socket.getLocalPort());
        }
        HomeActivity activity = start();
        waitFor(() -> "Requires internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearingBringsAllBack() {
        HomeActivity activity = start();
        RecyclerView rows = rows(activity, 2);
        EditText search = activity.findViewById(R.id.editSearch);
        // Mixed-case liFE must match Ocean Life alone, so the filter ignores case.
        search.setText("liFE");
        waitFor(() -> rows.getChildCount() == 1 && label(rows.getChildAt(0)).equals("Ocean Life"));
        search.setText("");
        rows(activity, 2);
    }

    @Test
    public void tapOpensTheSlidePlayerWithTheRowsName() {
        HomeActivity activity = start();
        // Tapping the second row must start PreNextActivity with that row's name as the name
        // extra.
        rows(activity, 2).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreNextActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Ocean Life", started.getStringExtra("name"));
    }
}

package com.melrarix.navi.activities;

import static com.melrarix.navi.NaviServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.melrarix.navi.NaviServerRule;
import com.melrarix.navi.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreNextActivityTest {
    @Rule
    public final NaviServerRule server = new NaviServerRule();
    private ActivityController<PreNextActivity> controller;

    @Before
    public void knowEveryAudio() {
        // Every data source gets a 600-second duration with no preparation delay, because the
        // shadow player rejects a source it has no MediaInfo for; any slide URL therefore plays at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    private PreNextActivity start(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreNextActivity.class).putExtra("name", name);
        controller = Robolectric.buildActivity(PreNextActivity.class, intent).setup();
        PreNextActivity activity = controller.get();
        // Either outcome ends the wait: a player for a presentation with slides, or a dialog for
        // one without, as the no-data test expects.
        waitFor(() -> activity.mPlayer != null || ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    private static void assertPlaying(PreNextActivity activity, String audio) {
        ShadowMediaPlayer player = shadowOf(activity.mPlayer);
        // The expected URL is the base URL plus audio/<name>.wav, so sun gives
        // .../apps/navi/audio/sun.wav, and the player must have reached STARTED.
        assertEquals(DataSource.toDataSource("http://navi-server.example/apps/navi/audio/" + audio + ".wav"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** Waits for an image other than the one before: Picasso keeps each slide's bitmap, so a slide shown again is the same. */
    private static Bitmap imageAfter(PreNextActivity activity, Bitmap before) {
        // The bitmaps are compared by identity, so passing null accepts the first bitmap that
        // appears.
        waitFor(() -> activity.imageView.getDrawable() != null && image(activity) != before);
        return image(activity);
    }

    private static Bitmap image(PreNextActivity activity) {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    private static void tenSeconds() {
        // Moves Robolectric's clock ten seconds on the main looper and runs each task that falls
        // due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void showsTheFirstSlideAndPlaysItsAudio() {
        PreNextActivity activity = start("Solar System");
        imageAfter(activity, null);
        assertPlaying(activity, "sun");
    }

    @Test
    public void unknownNameShowsNoDataFoundWhoseOkCloses() {
        PreNextActivity activity = start("Nothing");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        dialog.findViewsWithText(found, "No data Found.", View.FIND_VIEWS_WITH_TEXT);
        dialog.findViewsWithText(found, "OK", View.FIND_VIEWS_WITH_TEXT);
        // Each text must match exactly one view; the OK button is searched second, so found.get(1)
        // is the one clicked.
        assertEquals(2, found.size());
        found.get(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previousAndNextStepOneSlideWithinTheSlides() {
        PreNextActivity activity = start("Solar System");
        View previous = activity.findViewById(R.id.pre);
        View next = activity.findViewById(R.id.nxt);
        Bitmap sun = imageAfter(activity, null);
        // Previous on the first slide must change nothing: the same bitmap shows and sun's audio
        // still plays.
        previous.performClick();
        assertSame(sun, image(activity));
        assertPlaying(activity, "sun");

        next.performClick();
        Bitmap mercury = imageAfter(activity, sun);
        assertTrue(activity.imageView.getAnimation() instanceof ScaleAnimation);
        assertPlaying(activity, "mercury");
        previous.performClick();
        imageAfter(activity, mercury);
        assertSame(sun, image(activity));
        assertPlaying(activity, "sun");

        // From sun, three steps reach earth (sun 0, mercury 1, venus 2, earth 3); the fourth must
        // leave earth showing, so next stops at the last slide.
        next.performClick();
        next.performClick();
        next.performClick();
        Bitmap earth = imageAfter(activity, sun);
        assertPlaying(activity, "earth");
        next.performClick();
        assertSame(earth, image(activity));
        assertPlaying(activity, "earth");
    }

    @Test
    public void switchStepsEveryTenSecondsUntilSwitchedOff() {
        PreNextActivity activity = start("Solar System");
        View previous = activity.findViewById(R.id.pre);
        View simpleSwitch = activity.findViewById(R.id.simpleSwitch);
        // Switching on hides both step buttons, and one step follows ten seconds later.
        simpleSwitch.performClick();
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nxt).getVisibility());
        tenSeconds();
        assertPlaying(activity, "mercury");

        simpleSwitch.performClick();
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nxt).getVisibility());
        // After switching off, the buttons return, yet one more step to venus still comes in the
        // next ten seconds; only the ten seconds after that bring none.
        tenSeconds();
        assertPlaying(activity, "venus");
        tenSeconds();
        assertPlaying(activity, "venus");
    }

    @Test
    public void switchedOffAndOnKeepsOneStepAtATimeUntilTheScreenCloses() {
        PreNextActivity activity = start("Solar System");
        MediaPlayer sun = activity.mPlayer;
        View simpleSwitch = activity.findViewById(R.id.simpleSwitch);
        // Three clicks leave the switch on; ten seconds must still bring only one step, to
        // mercury, and the sun player must have been released to END.
        simpleSwitch.performClick();
        simpleSwitch.performClick();
        simpleSwitch.performClick();
        tenSeconds();
        assertPlaying(activity, "mercury");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sun).getState());

        MediaPlayer mercury = activity.mPlayer;
        // After the screen closes, another ten seconds must not step again: counter stays at 1 and
        // mercury's player ends.
        controller.pause().stop().destroy();
        tenSeconds();
        assertEquals(1, activity.counter);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mercury).getState());
    }

    @Test
    public void autoStepsToTheLastSlideAndStopEndsIt() {
        PreNextActivity activity = start("Solar System");
        activity.findViewById(R.id.auto).performClick();
        // Nine seconds after auto, nothing has stepped; each further ten seconds brings one step,
        // and the last pass stays on earth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertPlaying(activity, "sun");
        for (String audio : new String[] {"mercury", "venus", "earth", "earth"}) {
            tenSeconds();
            assertPlaying(activity, audio);
        }

        activity = start("Solar System");
        activity.findViewById(R.id.auto).performClick();
        tenSeconds();
        // Stop after the first step to mercury still lets one more step to venus come; the ten
        // seconds after that bring none.
        activity.findViewById(R.id.stop).performClick();
        tenSeconds();
        assertPlaying(activity, "venus");
        tenSeconds();
        assertPlaying(activity, "venus");
    }

    @Test
    public void keyPressStopsTheAudio() {
        PreNextActivity activity = start("Solar System");
        // A back key press must leave the player STOPPED, not released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mPlayer).getState());
    }
}

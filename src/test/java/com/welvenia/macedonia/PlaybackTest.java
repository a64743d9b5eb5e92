/*
 * Drives playback through MainActivity: station taps, the play button, sleep timers, audio focus
 * and a second activity. Each test checks the play icon, the station text, the shared static
 * player and the service actions sent. Intents sent to the foreground service are only recorded,
 * so lastServiceAction drains them to see the newest. Sleep timers run by advancing the main
 * looper's clock with idleFor rather than by waiting in real time.
 */
package com.welvenia.macedonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import unnamed.Player;

public class PlaybackTest extends RadioTestBase {

    /**
     * The same action strings that ForegroundService compares against.
     */
    private static final String START = "com.sampleapp.foregroundservice.action.startforeground";
    private static final String STOP = "com.sampleapp.foregroundservice.action.stopforeground";

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    /** Taps a station and waits until its stream is read. */
    private static void play(MainActivity activity, GridView grid, int position) throws InterruptedException {
        grid.performItemClick(null, position, position);
        // The pause icon is the sign that the stream is being read; the tap itself returns before
        // that.
        waitFor("the stream", () -> drawableOf(activity.playButton) == R.drawable.buttonpause);
    }

    /** How many listeners the shared player calls. */
    private static int playerListeners() throws ReflectiveOperationException {
        // Reads Player's private listeners list by reflection on the static mediaPlayer. This
        // shows whether an activity adds its listener while alive and removes it when destroyed.
        Field listeners = Player.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(MainActivity.mediaPlayer)).size();
    }

    /**
     * Empties the queue of recorded service intents and returns the last action, or null when none
     * was sent since the previous call. Tests also call it only to drain the queue, so that later
     * checks see new intents alone.
     */
    private String lastServiceAction() {
        String action = null;
        for (android.content.Intent intent; (intent = app.getNextStartedService()) != null; ) {
            action = intent.getAction();
        }
        return action;
    }

    @Test
    public void tappingAStationStartsTheServiceAndPlaysItsStream() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Activities of earlier tests in this JVM may still be listening.
        int earlier = playerListeners();

        // The start action is sent and the loading bar shown right at the tap, before the stream
        // is ready.
        activity.radiosGrid.performItemClick(null, 0, 0);

        assertEquals(START, lastServiceAction());
        assertEquals(View.VISIBLE, activity.loadingBar.getVisibility());
        assertEquals("Radio Skopje", activity.stationText.getText().toString());
        waitFor("the stream", () -> drawableOf(activity.playButton) == R.drawable.buttonpause);
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertTrue(MainActivity.player.isPlaying());

        play(activity, activity.radiosGrid, 1);
        // Two station taps still add only one listener, so the activity registers once, not once
        // per play.
        assertEquals(earlier + 1, playerListeners());
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Back and destroy take the listener away again, so the count returns to what earlier
        // tests left.
        assertEquals(earlier, playerListeners());
    }

    @Test
    public void aFavoriteWhoseLinkFailsShowsPlayAndSorry() throws Exception {
        MainActivity activity = launch().get();
        // Position 4 is Silent Studio, whose stream cannot be played; it is then played from the
        // favorites grid.
        longPress(activity.radiosGrid, 4);
        activity.favoritesButton.performClick();

        activity.favoritesGrid.performItemClick(null, 0, 0);

        waitFor("the error", () -> activity.stationText.getText().toString()
                .equals("Sorry, this station is not broadcasting now!"));
        assertEquals(R.drawable.buttonplay, drawableOf(activity.playButton));
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        // The start action goes out before the failure is known, and no stop follows it.
        assertEquals(START, lastServiceAction());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        MainActivity activity = launch().get();
        activity.playButton.performClick();
        // With no station chosen, the button only shows a hint, so play is still needed below.
        assertEquals("Please choose one channel!", ShadowToast.getTextOfLatestToast());
        play(activity, activity.radiosGrid, 1);

        activity.playButton.performClick();
        assertEquals(R.drawable.buttonplay, drawableOf(activity.playButton));
        assertEquals(STOP, lastServiceAction());
        assertFalse(MainActivity.player.isPlaying());

        activity.playButton.performClick();
        assertEquals(R.drawable.buttonpause, drawableOf(activity.playButton));
        assertEquals(START, lastServiceAction());
        assertTrue(MainActivity.player.isPlaying());
    }

    @Test
    public void sleepTimerCountsDownThenStopsTheRadio() throws Exception {
        MainActivity activity = launch().get();
        play(activity, activity.radiosGrid, 0);
        activity.selectButton.performClick();
        activity.timerButton.performClick();
        assertEquals(View.VISIBLE, activity.sleepTimerLayout.getVisibility());

        activity.sleep20Button.performClick();
        mainLooper.idleFor(Duration.ofSeconds(1));
        // One second after choosing 20 minutes the text reads 19:58, and two seconds in it reads
        // 19:57, as the last test checks.
        assertEquals("19:58", activity.timeText.getText().toString());
        assertEquals(View.GONE, activity.sleepTimerLayout.getVisibility());
        // Drains the start intent now so the stop checked after the timer is the timer's own.
        lastServiceAction();

        mainLooper.idleFor(Duration.ofMinutes(20));
        assertEquals("Turn off the radio", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.buttonplay, drawableOf(activity.playButton));
        assertEquals(STOP, lastServiceAction());
        assertEquals(1, MainActivity.mediaPlayer.getPlaybackState());
        assertEquals(View.GONE, activity.timeText.getVisibility());
    }

    @Test
    public void aSecondTimerReplacesTheFirstAndOffCancels() throws Exception {
        MainActivity activity = launch().get();
        play(activity, activity.radiosGrid, 0);

        activity.sleep20Button.performClick();
        activity.sleep40Button.performClick();
        mainLooper.idleFor(Duration.ofSeconds(1));
        // 39:5x rather than 19:5x shows that the 40-minute timer replaced the 20-minute one.
        assertTrue(activity.timeText.getText().toString().startsWith("39:5"));

        activity.sleepOffButton.performClick();
        assertEquals(View.GONE, activity.timeText.getVisibility());
        lastServiceAction();
        mainLooper.idleFor(Duration.ofMinutes(45));
        // Forty-five minutes pass the end of both timers, yet no action is sent and the stream
        // keeps playing, so Off cancelled the timer.
        assertNull(lastServiceAction());
        assertEquals(R.drawable.buttonpause, drawableOf(activity.playButton));
    }

    @Test
    public void aTransientFocusLossPauses() throws Exception {
        MainActivity activity = launch().get();
        play(activity, activity.radiosGrid, 0);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Calls the focus listener the activity registered directly, as the system would on a
        // short loss such as a phone call.
        shadowOf(audio).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);

        assertFalse(MainActivity.player.isPlaying());
        assertEquals(R.drawable.buttonplay, drawableOf(activity.playButton));
    }

    @Test
    public void aNewActivityShowsWhatPlaysStill() throws Exception {
        ActivityController<MainActivity> first = launch();
        play(first.get(), first.get().radiosGrid, 3);
        first.get().sleep20Button.performClick();
        mainLooper.idleFor(Duration.ofSeconds(2));
        first.get().onBackPressed();
        first.pause().stop().destroy();

        // The second activity takes the station, play state and remaining time from MainActivity's
        // static state, since the first activity is gone.
        MainActivity activity = launch().get();

        assertEquals(R.drawable.buttonpause, drawableOf(activity.playButton));
        assertEquals("Bitola Jazz", activity.stationText.getText().toString());
        assertEquals("19:57", activity.timeText.getText().toString());
        assertEquals(View.VISIBLE, activity.alarmIcon.getVisibility());

        // The timer begun by the destroyed activity still ends playback, and the new activity's
        // icon and time text follow it.
        mainLooper.idleFor(Duration.ofMinutes(20));
        assertEquals(R.drawable.buttonplay, drawableOf(activity.playButton));
        assertEquals(View.GONE, activity.timeText.getVisibility());
    }
}

/*
 * Gives every test the state a fresh app process would have. The station directory server is
 * started once per JVM and the app is pointed at it. MainActivity's static player, timer, counters
 * and lists are reset before each test. Helpers then launch the activity and poll the main looper
 * until background work, such as the station download, shows on screen.
 */
package com.welvenia.macedonia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import directory.StationServer;
import unnamed.ServerUrl;
import unnamed.Station;

/** Runs MainActivity against the stub station directory server, as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class RadioTestBase {

    /**
     * The stations the server returns, in the order the grid shows them; tests pick stations by
     * index into this list.
     */
    static final List<String> MACEDONIA =
            List.of("Radio Skopje", "Ohrid FM", "Vardar Hits", "Bitola Jazz", "Silent Studio");

    @Before
    public void newProcess() throws Exception {
        // A BindException means the port is taken, here by the server an earlier test started, and
        // that server is left running.
        try {
            StationServer.start();
        } catch (BindException e) {
            // Serving already, since an earlier test.
        }
        ServerUrl.host = "http://127.0.0.1:" + StationServer.PORT;
        // MainActivity's static state outlives one test in this JVM; a new process starts without it.
        MainActivity.stations.clear();
        MainActivity.mediaPlayer.stop();
        MainActivity.mediaPlayer.setPlayWhenReady(false);
        MainActivity.player = null;
        // The timer is cancelled, not only dropped, so its pending stop cannot fire during a later
        // test.
        if (MainActivity.sleepTimer != null) {
            MainActivity.sleepTimer.cancel();
        }
        MainActivity.sleepTimer = null;
        MainActivity.fullScreenClickCount = 0;
        MainActivity.stationName = null;
        MainActivity.remainingTime = null;
    }

    /** Starts MainActivity and waits until the grid shows the downloaded stations. */
    static ActivityController<MainActivity> launch() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible; the station
        // download finishes later, hence the wait.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = controller.get().radiosGrid;
        waitFor("the station list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 500 tries of 20 ms make the 10 s limit. Idling after each sleep runs whatever background
        // threads posted to the main thread.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out waiting for " + what, i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void longPress(GridView grid, int position) {
        // Calls the long-click listener directly, with no child view, as a press on the grid
        // would.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
    }

    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        Adapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((Station) adapter.getItem(i)).name);
        }
        return names;
    }

    static int drawableOf(ImageView view) {
        // Returns the resource id the view's drawable was made from, to compare with R.drawable
        // values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}

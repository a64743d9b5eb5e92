/*
 * Checks the station list: the download and its column count, and the offline fallback to the list
 * saved at the last stop. It also covers search filtering, favorites and their saving, the cache
 * kept on back, and StationLoader's parse rules. Each test starts from RadioTestBase's reset and
 * the served five-station list, and reads results from what the grids show.
 */
package com.welvenia.macedonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.ServerUrl;
import unnamed.Station;
import unnamed.StationReader;

public class StationsTest extends RadioTestBase {

    @Test
    public void startShowsTheCountrysStationsInColumnsFromTheWidth() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();

        assertFalse(activity.getActionBar().isShowing());
        assertEquals(MACEDONIA, names(activity.radiosGrid));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("banner ad requested")));
        // 320 px wide, 100 px entries, 8 px spacing: (320 - 8) / 108.
        assertEquals(2, activity.radiosGrid.getNumColumns());

        // Landscape widens the screen to 470 px, and the grid must recompute its columns after the
        // configuration change.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        // 470 px wide: (470 - 8) / 108.
        assertEquals(4, activity.radiosGrid.getNumColumns());
    }

    @Test
    public void offlineStartWarnsAndShowsTheListSavedByTheLastStop() throws Exception {
        // A full first run ends with a stop, which saves the downloaded list for the offline start
        // below.
        launch().pause().stop().destroy();
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, plus a server address on port 9 where no server runs in this test,
        // makes the download fail either way.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ServerUrl.host = "http://127.0.0.1:9";

        MainActivity activity = launch().get();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cannot access to the stations."));
        assertEquals(MACEDONIA, names(activity.radiosGrid));
    }

    @Test
    public void searchShowsOnlyMatchingNamesAndClearShowsAll() throws Exception {
        MainActivity activity = launch().get();

        // Mixed-case input must still find Radio Skopje.
        activity.searchInput.setText("sKoP");
        assertEquals(List.of("Radio Skopje"), names(activity.radiosGrid));
        activity.clearSearchButton.performClick();
        assertEquals("", activity.searchInput.getText().toString());
        assertEquals(View.GONE, activity.clearSearchButton.getVisibility());
        assertEquals(MACEDONIA, names(activity.radiosGrid));

        activity.searchInput.setText("no such station");
        // A search with no match leaves an empty grid rather than the full list.
        assertEquals(List.of(), names(activity.radiosGrid));
        activity.clearSearchButton.performClick();
        assertEquals(MACEDONIA, names(activity.radiosGrid));
    }

    @Test
    public void favoritesAreAddedOnceByLinkShownAndRemoved() throws Exception {
        MainActivity activity = launch().get();

        activity.favoritesButton.performClick();
        // With no favorites yet, the button shows a hint but still switches to the favorites grid
        // and changes its icon; a second tap switches back.
        assertEquals("Press and hold the station to add to favorite list!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.favoritesGrid.getVisibility());
        assertEquals(R.drawable.favorite, drawableOf(activity.favoritesButton));
        activity.favoritesButton.performClick();
        assertEquals(View.VISIBLE, activity.radiosGrid.getVisibility());
        assertEquals(View.GONE, activity.favoritesGrid.getVisibility());
        assertEquals(R.drawable.favouritewhite, drawableOf(activity.favoritesButton));

        longPress(activity.radiosGrid, 1);
        assertEquals("Added to your favorite list successfully!", ShadowToast.getTextOfLatestToast());
        // A second press on the same station is refused, since the favorites already hold its
        // link.
        longPress(activity.radiosGrid, 1);
        assertEquals("Added to your favorite list before!", ShadowToast.getTextOfLatestToast());
        longPress(activity.radiosGrid, 3);

        activity.favoritesButton.performClick();
        assertEquals(List.of("Ohrid FM", "Bitola Jazz"), names(activity.favoritesGrid));
        // A long press inside the favorites grid removes that entry, while the main grid stays as
        // it was.
        longPress(activity.favoritesGrid, 0);
        assertEquals(List.of("Bitola Jazz"), names(activity.favoritesGrid));
        assertEquals(MACEDONIA, names(activity.radiosGrid));
    }

    @Test
    public void aStopSavesFavoritesForTheNextStart() throws Exception {
        ActivityController<MainActivity> first = launch();
        // Position 2 is Vardar Hits, and destroying the activity must save it for the next launch.
        longPress(first.get().radiosGrid, 2);
        first.pause().stop().destroy();

        MainActivity activity = launch().get();
        activity.favoritesButton.performClick();

        assertEquals(List.of("Vardar Hits"), names(activity.favoritesGrid));
        assertEquals(MACEDONIA, names(activity.radiosGrid));
    }

    @Test
    public void homeKeepsTheListToSearchAndBackKeepsItsCache() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();

        // Stop and restart, as after Home, must leave the list in place so that search still
        // filters it.
        controller.pause().stop().restart().resume();
        activity.searchInput.setText("ohrid");
        assertEquals(List.of("Ohrid FM"), names(activity.radiosGrid));

        activity.onBackPressed();
        controller.pause().stop().destroy();
        // After back and destroy, the whole downloaded list is stored under mangradio2.
        assertEquals(MACEDONIA.size(), StationReader.load(activity, "mangradio2").size());
    }

    @Test
    public void stationLoaderParseRules() throws Exception {
        MainActivity activity = launch().get();
        // Fields every entry shares, so each entry below differs only in its name and pic.
        String row = "\"link\":\"l\",\"location\":\"x\",\"bitrate\":\"64\"";

        // onPostExecute is called directly on the main thread with a crafted JSON array, as if the
        // download had returned it.
        activity.new StationLoader().onPostExecute("[{\"name\":\"Empty\"," + row + ",\"pic\":\"\"},"
                + "{\"name\":\"Null\"," + row + ",\"pic\":\"null\"},"
                + "{\"name\":\"Own\"," + row + ",\"pic\":\"http://logo\"},"
                + "{\"name\":\"None\"," + row + "},"
                + "{\"name\":\"No link\",\"location\":\"x\",\"bitrate\":\"64\"},"
                + "{\"name\":\"After\"," + row + "}]");

        // The five downloaded stations stay at the front, so the parsed entries are appended from
        // index 5 on.
        List<Station> parsed = MainActivity.stations.subList(5, MainActivity.stations.size());
        // Four of the six entries are added: the one with no link stops the parse, so the entry
        // after it is never added.
        assertEquals(4, parsed.size());
        String defaultLogo = "http://cdn-radiotime-logos.tunein.com/s0q.png";
        // An empty pic and the text null both get the same default logo. A missing pic leaves logo
        // null, and the adapter then keeps the placeholder.
        assertEquals(defaultLogo, parsed.get(0).logo);
        assertEquals(defaultLogo, parsed.get(1).logo);
        assertEquals("http://logo", parsed.get(2).logo);
        assertNull(parsed.get(3).logo);
        // The bad entry ends the parse before the adapter is rebuilt.
        assertEquals(MACEDONIA, names(activity.radiosGrid));
    }
}

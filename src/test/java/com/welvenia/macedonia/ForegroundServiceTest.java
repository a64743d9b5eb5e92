/*
 * Checks the foreground service end to end. A station tap in MainActivity sends the start intent,
 * and the test feeds it to a service it builds itself. After checking the notification, it pauses
 * playback and feeds the resulting stop intent to the same service instance.
 */
package com.welvenia.macedonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;

import com.welvenia.macedonia.service.ForegroundService;

public class ForegroundServiceTest extends RadioTestBase {

    @Test
    public void startActionShowsTheStationInTheForegroundAndStopActionEndsIt() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        MainActivity activity = launch().get();
        // Position 1 is Ohrid FM in the served list, which is why the notification text must be
        // that name.
        activity.radiosGrid.performItemClick(null, 1, 1);
        Intent start = app.getNextStartedService();

        // Robolectric records started services without running them, so the recorded intent is
        // passed to a service built here.
        ServiceController<ForegroundService> controller =
                Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());

        Notification notification = service.getLastForegroundNotification();
        assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ohrid FM", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Waits for the pause icon so the tap below pauses a playing stream, which is what sends
        // the stop action consumed next.
        waitFor("the stream", () -> drawableOf(activity.playButton) == R.drawable.buttonpause);
        activity.playButton.performClick();
        controller.withIntent(app.getNextStartedService()).startCommand(0, 2);

        assertTrue(service.isForegroundStopped());
        assertTrue(service.getNotificationShouldRemoved());
        assertTrue(service.isStoppedBySelf());
    }
}

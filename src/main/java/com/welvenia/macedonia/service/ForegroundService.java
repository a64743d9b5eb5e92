/*
 * Keeps playback in the foreground with an ongoing, low-importance notification while started with
 * the start action, and takes the notification down and stops itself on the stop action. Any other
 * action only returns. Tapping the notification reopens MainActivity. The service is started and
 * never bound, and the system does not bring it back on its own after the process is killed.
 */
package com.welvenia.macedonia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvenia.macedonia.MainActivity;
import com.welvenia.macedonia.R;

/** Keeps the radio in the foreground, with a notification, while a station plays. */
public class ForegroundService extends Service {

    public static boolean isForeground;
    /** A piece of the station list's address (see MainActivity's StationLoader). */
    public static final String urlPart = "/stations";

    private static final String CHANNEL_ID = "radio";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if ("com.sampleapp.foregroundservice.action.startforeground".equals(action)) {
            // The channel must exist before a notification can be posted on it, and creating it
            // again on each start keeps the existing channel with this id.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            // Android 12 and later require a mutability flag on every PendingIntent; immutable is
            // enough here because nothing fills the intent in.
            PendingIntent openApp = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
            // MainActivity.stationName is read only when a start command arrives, so the text
            // names the station that was current then; a later change shows only after another
            // start.
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(MainActivity.stationName)
                    .setSmallIcon(R.drawable.buttonplay)
                    .setContentIntent(openApp)
                    .setOngoing(true)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        } else if ("com.sampleapp.foregroundservice.action.stopforeground".equals(action)) {
            // Removes the notification together with the foreground state, and stopSelf then ends
            // the service, so nothing is left after the stop action.
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

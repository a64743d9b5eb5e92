/*
 * Runs as a test so it can reuse RadioTestBase's reset and launch. Once the grid fills, it waits
 * for the logos, then draws the decor view into an ARGB bitmap of the same size and compresses it
 * as PNG.
 */
package com.welvenia.macedonia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app in Robolectric, its host here, against the stub station
 * directory server, prints the stations that the grid shows and saves the screen as
 * target/screen.png. `mvn test` skips it; `mvn -q test -Dtest=StartApp` runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends RadioTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        System.out.println("Stations shown: " + names(activity.radiosGrid));

        // Gives the logos time to load.
        Thread.sleep(1000);
        // Logos load on background threads and post their bitmaps to the main thread; the pause
        // lets them arrive, and idle applies them.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does under Maven, or the stream fails to
        // open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}

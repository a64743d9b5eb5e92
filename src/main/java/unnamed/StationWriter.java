/*
 * Writes a station list by Java serialization to the private app file named by the key, which
 * StationReader.load reads back.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/** Saves a station list in the app's private storage. */
public class StationWriter {

    /** A piece of the station list's address (see MainActivity's StationLoader). */
    public static final String suffix = "?name";

    /** Stores the list under key, replacing what was stored there. */
    public static void save(Context context, String key, ArrayList<Station> stations) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(stations);
        } catch (IOException e) {
            // Failures are only printed, so a caller gets no sign that the list was not stored.
            e.printStackTrace();
        }
    }
}

/*
 * Restores a station list by Java deserialization from the private app file named by the key, the
 * counterpart of StationWriter.save.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/** Reads back what StationWriter saved. */
public class StationReader {

    /** A piece of the station list's address (see MainActivity's StationLoader). */
    public static final String query = "/bycountry";

    /** The list saved under key, or null when nothing was saved there (or it can't be read). */
    @SuppressWarnings("unchecked")
    public static ArrayList<Station> load(Context context, String key) {
        // A key that was never saved throws FileNotFoundException, an IOException, and that is how
        // null comes back for it.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
            return (ArrayList<Station>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}

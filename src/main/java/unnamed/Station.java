/*
 * Holds one station's fields as plain strings; being Serializable lets StationWriter and
 * StationReader store whole lists of it.
 */
package unnamed;

import java.io.Serializable;

/** One radio station of the directory. */
public class Station implements Serializable {

    public String name;
    public String link;
    public String location;
    public String bitrate;
    /** The logo's address; null when the directory gave none. */
    public String logo;
}

package unnamed;

/** Where the station directory server is. */
public class ServerUrl {

    /** The stub station directory server on this machine (see README), with its port. */
    public static String host = "http://127.0.0.1:8642";
}

// Stand-in for the ad service's ad request.
package unnamed;

public class AdRequest {

    /** The log tag of the ad stand-ins. */
    public static final String TAG = "Ads";

    public static class Builder {

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}

// Stand-in for the ad service's ad request.
package com.google.android.gms.ads;

public class AdRequest {

    /** The log tag of the ad stand-ins. */
    public static final String TAG = "Ads";

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the ad service's ad listener.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here; the ad library's AdListener is an abstract class with more callbacks.
 */
public interface AdListener {

    void onAdLoaded();
}

// Stand-in for the ad service's full-screen ad: a load completes on the main thread and reports
// "loaded" to the listener set by then; showing writes a log line and shows nothing real.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(AdRequest.TAG, "interstitial requested: " + unitId);
        // Always reports loaded here; the ad library's InterstitialAd can fail and then calls
        // onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(AdRequest.TAG, "interstitial shown: " + unitId);
    }
}

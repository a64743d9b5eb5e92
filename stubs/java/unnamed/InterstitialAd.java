// Stand-in for the ad service's full-screen ad: a load completes on the main thread and reports
// "loaded" to the listener set by then; showing writes a log line and shows nothing real.
package unnamed;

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

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        Log.i(AdRequest.TAG, "interstitial requested: " + unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.a();
            }
        });
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad has loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void b() {
        Log.i(AdRequest.TAG, "interstitial shown: " + unitId);
    }
}

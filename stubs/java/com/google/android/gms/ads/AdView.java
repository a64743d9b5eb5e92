// Stand-in for the ad service's banner view: a plain view that shows no real ad and writes a log
// line for each request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs here; the ad library's AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
        Log.i(AdRequest.TAG, "banner ad requested");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}

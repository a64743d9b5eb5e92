// Stand-in for the ad service's banner view: a plain view that shows no real ad and writes a log
// line for each request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.AdRequest;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner. */
    public void a(AdRequest request) {
        Log.i(AdRequest.TAG, "banner ad requested");
    }

    /** Resumes the banner. */
    public void a() {
    }

    /** Pauses the banner. */
    public void b() {
    }

    /** Destroys the banner. */
    public void c() {
    }
}

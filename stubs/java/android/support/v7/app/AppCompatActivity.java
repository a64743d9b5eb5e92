// Stand-in for the support library's AppCompatActivity: the framework's Activity, with
// getSupportActionBar() giving its action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /** The action bar of this activity's window (the window must have FEATURE_ACTION_BAR). */
    public ActionBar getSupportActionBar() {
        // Never null here, even with no action bar; AppCompatActivity then gives null.
        return new ActionBar(getActionBar());
    }
}

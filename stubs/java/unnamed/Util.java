// Stand-in for a media-player library's utilities.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Util {

    /** A user agent from the application's name and version. */
    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}

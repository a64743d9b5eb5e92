// Stand-in for a media-player library's HTTP data source factory: opens a URI with the user agent.
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DataSourceFactory {

    private final String userAgent;

    /** The transfer listener is not used here. */
    public DataSourceFactory(Context context, Object transferListener, String userAgent) {
        this.userAgent = userAgent;
    }

    HttpURLConnection open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}

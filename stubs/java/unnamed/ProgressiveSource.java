// Stand-in for a media-player library's progressive stream source: what to read, and how.
package unnamed;

import android.net.Uri;

public class ProgressiveSource {

    final Uri uri;
    final DataSourceFactory dataSourceFactory;
    final Allocator allocator;
    final int bufferSize;

    public ProgressiveSource(Uri uri, DataSourceFactory dataSourceFactory, Allocator allocator, int bufferSize) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.allocator = allocator;
        this.bufferSize = bufferSize;
    }
}

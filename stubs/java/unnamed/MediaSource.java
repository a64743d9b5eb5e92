// Stand-in for a media-player library's media source over a progressive stream.
package unnamed;

public class MediaSource extends BaseMediaSource {

    public MediaSource(ProgressiveSource source) {
        super(source);
    }
}

// Stand-in for a media-player library's base media source.
package unnamed;

public abstract class BaseMediaSource {

    final ProgressiveSource source;

    BaseMediaSource(ProgressiveSource source) {
        this.source = source;
    }
}

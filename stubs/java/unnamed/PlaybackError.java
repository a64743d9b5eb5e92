// Stand-in for a media-player library's playback error.
package unnamed;

public class PlaybackError extends Exception {

    PlaybackError(Throwable cause) {
        super(cause);
    }
}

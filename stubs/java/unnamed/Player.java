// Stand-in for a media-player library's player. It does the network side for real: it opens the
// source's URI over HTTP with the user agent and reads the stream, off the main thread, into a
// buffer bounded by the source's size, and reports its states and errors to the listeners on the
// main thread. Decoding and sound output are a device's work and are not rebuilt: while the player
// plays, what is read counts as played and leaves the buffer; while it is paused, reading goes on
// until the buffer is full.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Player {

    public static final class Factory {

        /** Makes a player with the given number of renderers. */
        public static Player newInstance(int rendererCount) {
            return new Player();
        }
    }

    public interface Listener {

        /** A change of play-when-ready has taken effect. */
        void onPlayWhenReadyCommitted();

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** The stream could not be opened or read; the player is idle. */
        void onPlayerError(PlaybackError error);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean playWhenReady;
    // 1 idle, 2 preparing, 4 ready, 5 ended. Changed on the main thread only.
    private int state = 1;
    private Loading loading;

    /** Drops what played before and starts reading the first source. */
    public void prepare(BaseMediaSource[] sources) {
        stop();
        loading = new Loading(sources[0].source);
        setState(2);
        loading.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            synchronized (this) {
                this.playWhenReady = playWhenReady;
                notifyAll();
            }
            notifyChange();
            for (Listener listener : listeners) {
                listener.onPlayWhenReadyCommitted();
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** Stops reading and closes the connection; the player is idle. */
    public void stop() {
        if (loading != null) {
            loading.halt();
            loading = null;
        }
        setState(1);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyChange();
        }
    }

    private void notifyChange() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Hands what a loading found to the main thread, unless that loading was dropped by then. */
    private void report(Loading from, int newState, PlaybackError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (from != loading) {
                return;
            }
            if (newState == 1 || newState == 5) {
                loading = null;
            }
            setState(newState);
            if (error != null) {
                for (Listener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
    }

    /** Waits while paused with a full buffer; gives what stays in the buffer. */
    private synchronized long keep(long buffered, long limit, Loading from) throws InterruptedException {
        while (!playWhenReady && buffered >= limit && !from.stopped) {
            wait();
        }
        return playWhenReady ? 0 : buffered;
    }

    private final class Loading extends Thread {

        private final ProgressiveSource source;
        private volatile HttpURLConnection connection;
        private volatile boolean stopped;

        Loading(ProgressiveSource source) {
            this.source = source;
        }

        @Override
        public void run() {
            try {
                connection = source.dataSourceFactory.open(source.uri);
                InputStream in = connection.getInputStream();
                byte[] chunk = new byte[source.allocator.size];
                long buffered = 0;
                boolean ready = false;
                for (int count; (count = in.read(chunk)) != -1; ) {
                    if (!ready) {
                        ready = true;
                        report(this, 4, null);
                    }
                    buffered = keep(buffered + count, source.bufferSize, this);
                }
                report(this, 5, null);
            } catch (IOException | InterruptedException e) {
                if (!stopped) {
                    report(this, 1, new PlaybackError(e));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        void halt() {
            stopped = true;
            interrupt();
            synchronized (Player.this) {
                Player.this.notifyAll();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

// Stand-in for a media-player library's play/pause control over a Player.
package unnamed;

public class SimplePlayer {

    private final Player player;

    public SimplePlayer(Player player) {
        this.player = player;
    }

    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void start() {
        player.setPlayWhenReady(true);
    }
}

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI track at a time through MMAPI, looping it until stop(). Where the phone cannot
 * play it, the game goes on silent.
 */
public class SoundPlayer {

    Player player;

    public void play(String path) {
        stop();
        try {
            InputStream in = getClass().getResourceAsStream(path);
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
            }
            player.close();
            player = null;
        }
    }
}

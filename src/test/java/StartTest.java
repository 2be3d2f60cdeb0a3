import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;

import org.junit.Assume;
import org.junit.Test;

public class StartTest extends EmulatorTest {

    @Test
    public void theMidletShowsBothLogosAndThenTheSoundQuestion() throws Exception {
        // The base class already waited for the sound question; start again to watch the logos.
        game.gameState = 0;
        game.paintTick = 0;
        waitFor("logo 1", () -> game.gameState == 1 && game.paintTick > 0 && game.paintTick < 15);
        assertNotNull(GameResources.logoImage1);
        waitFor("logo 2", () -> game.paintTick >= 15);
        assertNotNull(GameResources.logoImage2);
        waitFor("the sound question", () -> game.gameState == 2);
    }

    @Test
    public void leftSoftKeyTurnsMusicOnAndGoesThroughTheTransitionToTheMenu() throws Exception {
        press(-6);
        waitFor("the transition", () -> game.gameState == 6);
        assertNull("the logos are dropped", GameResources.logoImage1);
        waitFor("the main menu", () -> game.gameState == 5);
        assertTrue(game.soundOn);
        assertEquals(0, game.menuController.soundMode);
        assertNotNull(GameResources.menuBackground);
        assertNotNull(GameResources.menuSmallImages[0]);
    }

    @Test
    public void theMenuMusicPlaysThroughMmapi() throws Exception {
        Assume.assumeTrue("this machine has an audio line", audioLine());
        press(-6);
        waitFor("the main menu", () -> game.gameState == 5);
        assertEquals(Player.STARTED, GameCanvas.soundPlayer.player.getState());
    }

    static boolean audioLine() {
        try {
            Sequencer sequencer = MidiSystem.getSequencer();
            sequencer.open();
            sequencer.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void rightSoftKeyLeavesMusicOff() throws Exception {
        toMainMenu();
        assertFalse(game.soundOn);
        assertEquals(38, game.menuController.soundMode);
    }

    @Test
    public void keysDuringTheTransitionAreDropped() throws Exception {
        game.keyPressed(-7);
        waitFor("the transition", () -> game.gameState == 6);
        game.keyReleased(-7);
        game.keyPressed(-5);
        assertFalse(game.keyHeld);
        waitFor("the main menu", () -> game.gameState == 5);
        assertEquals(0, game.menuController.cursorTime);
    }
}

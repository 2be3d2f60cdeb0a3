import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class PauseTest extends EmulatorTest {

    @Test
    public void theLeftSoftKeyPausesAndContinueResumesWithoutCountingThePause() throws Exception {
        startLevel();
        long started = GameTimer.startTime;
        press(-6);
        assertEquals(11, GameCanvas.player.state);
        assertNotNull(GameResources.leftMenuSprite);
        Thread.sleep(1000);
        press(-5);
        assertEquals(0, GameCanvas.player.state);
        assertNull(GameResources.leftMenuSprite);
        assertTrue("the timer starts later by the pause", GameTimer.startTime - started >= 1000);
    }

    @Test
    public void soundAndHelpComeBackToThePauseMenu() throws Exception {
        startLevel();
        press(-6);
        press(-2);
        press(-5);
        assertEquals(14, game.gameState);
        press(-4);
        waitFor("music on", () -> game.soundOn);
        press(-7);
        assertEquals(4, game.gameState);
        assertEquals(11, GameCanvas.player.state);
        press(56);
        press(53);
        assertEquals(9, game.gameState);
        press(-7);
        assertEquals(4, game.gameState);
        assertEquals(11, GameCanvas.player.state);
        press(-2);
        press(-2);
        assertEquals("the cursor wraps", 0, game.menuController.subIndex);
    }

    @Test
    public void endGoesBackToTheMainMenuAtLevelOne() throws Exception {
        startLevel();
        press(-6);
        press(-1);
        assertEquals(3, game.menuController.subIndex);
        press(-5);
        waitFor("the main menu", () -> game.gameState == 5);
        assertEquals(1, GameCanvas.level);
        assertEquals(1, GameCanvas.stageId);
    }

    @Test
    public void hidingTheAppShowsThePauseScreenAndTheLeftSoftKeyResumes() throws Exception {
        startLevel();
        // MicroEmulator shows the MIDlet's screen again when its window comes back, which hides
        // and shows the canvas.
        Display.getDisplay(midlet).setCurrent(game);
        waitFor("the pause screen", () -> game.gameState == -1);
        long started = GameTimer.startTime;
        Thread.sleep(500);
        press(-6);
        assertEquals(4, game.gameState);
        assertEquals(0, GameCanvas.player.state);
        assertTrue(GameTimer.startTime - started >= 500);
    }
}

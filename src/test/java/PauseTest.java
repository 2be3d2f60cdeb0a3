/*
 * Tests the in-level pause menu, opened with the left soft key, and the pause screen the canvas
 * shows when the host hides it. Resuming from either must move GameTimer.startTime later by the
 * time paused, and sound and help opened from the pause menu must come back to it. The helpers
 * count on the main and pause menus keeping their cursor where it was left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Assume;
import org.junit.Test;

public class PauseTest extends EmulatorTest {

    @Test
    public void theLeftSoftKeyPausesAndContinueResumesWithoutCountingThePause() throws Exception {
        startLevel();
        long started = GameTimer.startTime;
        openPauseMenu();
        assertNotNull(GameResources.leftMenuSprite);
        // The second spent paused must show up as a later timer start, so paused time is not
        // counted against the level.
        Thread.sleep(1000);
        press(-5);
        waitFor("play without the pause panel", () -> GameCanvas.player.state == 0 && GameResources.leftMenuSprite == null);
        assertTrue("the timer starts later by the pause", GameTimer.startTime - started >= 1000);
    }

    @Test
    public void soundAndHelpComeBackToThePauseMenu() throws Exception {
        startLevel();
        openPauseMenu();
        press(-2);
        press(-5);
        waitFor("the sound screen", () -> game.gameState == 14);
        // On this sound screen -4 turns music on, as -3 does when the screen is opened from the
        // main menu.
        press(-4);
        waitFor("music on", () -> game.soundOn);
        press(-7);
        waitFor("the pause menu", () -> game.gameState == 4 && GameCanvas.player.state == 11);
        // The cursor is still on sound, item 1; 56 moves it to help, item 2.
        press(56);
        press(53);
        waitFor("help", () -> game.gameState == 9);
        press(-7);
        waitFor("the pause menu", () -> game.gameState == 4 && GameCanvas.player.state == 11);
        // From help at item 2, two downs wrap to 0, so the pause menu has four items.
        press(-2);
        press(-2);
        waitFor("the cursor to wrap", () -> game.menuController.pauseCursor == 0);
    }

    @Test
    public void helpFromThePauseMenuComesBackToItAfterTheMainMenusHelp() throws Exception {
        toMainMenu();
        // Opening help from the main menu first checks that help's back key later returns to the
        // pause menu it was opened from, not to the main menu.
        visitTheMainMenusHelp();
        startFromTheMenu();
        openPauseMenu();
        press(-2);
        press(-2);
        press(-5);
        waitFor("help", () -> game.gameState == 9);
        press(-7);
        waitFor("the pause menu", () -> game.gameState == 4 && GameCanvas.player.state == 11);
    }

    @Test
    public void endGoesBackToTheMainMenuAtLevelOne() throws Exception {
        startLevel();
        openPauseMenu();
        // Up from continue at 0 wraps to end at 3.
        press(-1);
        waitFor("the cursor to wrap to end", () -> game.menuController.pauseCursor == 3);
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
        // -1 is the pause screen's state, distinct from the pause menu, which keeps gameState 4
        // with player state 11.
        waitFor("the pause screen", () -> game.gameState == -1);
        long started = GameTimer.startTime;
        Thread.sleep(500);
        press(-6);
        waitFor("play", () -> game.gameState == 4);
        assertEquals(0, GameCanvas.player.state);
        assertTrue(GameTimer.startTime - started >= 500);
    }

    @Test
    public void hidingAgainOnThePauseScreenStillLetsTheLeftSoftKeyResume() throws Exception {
        startLevel();
        Display.getDisplay(midlet).setCurrent(game);
        waitFor("the pause screen", () -> game.gameState == -1);
        // The second hide, as the host calls it when the window is hidden again.
        game.hideNotify();
        press(-6);
        waitFor("play", () -> game.gameState == 4);
        assertEquals(0, GameCanvas.player.state);
    }

    @Test
    public void resumingAfterAHidePlaysTheMusicOfTheHiddenScreen() throws Exception {
        // The test is skipped, not failed, where no MIDI sequencer can be opened.
        Assume.assumeTrue("this machine has an audio line", StartTest.audioLine());
        // -6 at the sound question turns music on.
        press(-6);
        waitFor("the main menu", () -> game.gameState == 5);
        hideAndResume();
        // Menu music comes back through soundPlayer and game music through musicPlayer, and only
        // the one for the hidden screen plays.
        waitFor("the menu music", () -> GameCanvas.soundPlayer.player != null);
        assertNull(GameCanvas.musicPlayer.player);
        visitTheMainMenusHelp();
        startFromTheMenu();
        hideAndResume();
        waitFor("the game music", () -> GameCanvas.musicPlayer.player != null);
        assertNull(GameCanvas.soundPlayer.player);
    }

    /** Opens help from the main menu, goes back, and leaves the cursor on start again. */
    private void visitTheMainMenusHelp() throws Exception {
        press(-2);
        press(-2);
        press(-5);
        waitFor("help", () -> game.gameState == 9);
        press(-7);
        waitFor("the main menu", () -> game.gameState == 5);
        // Help was opened from cursor 2 and the cursor stays there, so two ups bring it back to
        // start for startFromTheMenu.
        press(-1);
        press(-1);
    }

    private void hideAndResume() throws Exception {
        // The screen shown before hiding, which the resume must return to.
        int shown = game.gameState;
        Display.getDisplay(midlet).setCurrent(game);
        waitFor("the pause screen", () -> game.gameState == -1);
        press(-6);
        waitFor("the hidden screen", () -> game.gameState == shown);
    }

    private void openPauseMenu() throws Exception {
        press(-6);
        waitFor("the pause menu", () -> GameCanvas.player.state == 11);
    }
}

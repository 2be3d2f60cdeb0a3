/*
 * Walks the main menu with key presses handled by the canvas's own thread: cursor movement and
 * wrapping over its four items, the sound screen, help and starting level 1, checking which images
 * each screen loads and releases.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MenuTest extends EmulatorTest {

    @Test
    public void upAndDownMoveTheCursorOverTheFourItemsAndWrap() throws Exception {
        toMainMenu();
        // -2 and 56 both move down, taking the cursor from 0 to 2; two more downs pass exit at 3
        // and wrap to start.
        press(-2);
        press(56);
        waitFor("the third item", () -> game.menuController.menuCursor == 2);
        press(-2);
        press(-2);
        waitFor("down from exit to wrap to start", () -> game.menuController.menuCursor == 0);
        // 50 and -1 both move up, and up from start wraps to exit.
        press(50);
        waitFor("up from start to wrap to exit", () -> game.menuController.menuCursor == 3);
        press(-1);
        waitFor("the third item", () -> game.menuController.menuCursor == 2);
    }

    @Test
    public void theSoundScreenTogglesMusicAndReturnsToTheMenu() throws Exception {
        toMainMenu();
        press(-2);
        // With the cursor on item 1, 53 selects just as -5 does on other items.
        press(53);
        waitFor("the sound screen", () -> game.gameState == 14);
        assertNotNull(GameResources.musicImage);
        // -3 turns music on and sets soundMode to 0; 54 turns it off and sets it to 38.
        press(-3);
        waitFor("music on", () -> game.soundOn);
        assertEquals(0, game.menuController.soundMode);
        press(54);
        waitFor("music off", () -> !game.soundOn);
        assertEquals(38, game.menuController.soundMode);
        press(-7);
        waitFor("the main menu", () -> game.gameState == 5);
        assertNull(GameResources.musicImage);
    }

    @Test
    public void helpShowsItsTextsAndRightSoftKeyReturns() throws Exception {
        toMainMenu();
        press(-2);
        press(-2);
        press(-5);
        waitFor("help", () -> game.gameState == 9);
        assertNotNull(GameResources.helpBgSprite);
        assertNotNull(GameResources.menuSmall3Image);
        press(-7);
        waitFor("the main menu", () -> game.gameState == 5);
        assertNull(GameResources.helpBgSprite);
    }

    @Test
    public void startGoesThroughTheTransitionIntoLevelOne() throws Exception {
        toMainMenu();
        // The cursor starts on item 0, start; the level opens with the player in its hint box,
        // state 13.
        press(-5);
        waitFor("level 1", () -> game.gameState == 4);
        assertEquals(1, GameCanvas.level);
        assertEquals(13, GameCanvas.player.state);
        assertNull("the menu images are dropped", GameResources.menuBackground);
        assertNotNull(GameResources.gamingUiSprite);
    }
}

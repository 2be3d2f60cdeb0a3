import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MenuTest extends EmulatorTest {

    @Test
    public void upAndDownMoveTheCursorOverTheFourItemsAndWrap() throws Exception {
        toMainMenu();
        press(-2);
        press(56);
        assertEquals(2, game.menuController.cursorTime);
        press(-2);
        press(-2);
        assertEquals("down from exit wraps to start", 0, game.menuController.cursorTime);
        press(50);
        assertEquals("up from start wraps to exit", 3, game.menuController.cursorTime);
        press(-1);
        assertEquals(2, game.menuController.cursorTime);
    }

    @Test
    public void theSoundScreenTogglesMusicAndReturnsToTheMenu() throws Exception {
        toMainMenu();
        press(-2);
        press(53);
        assertEquals(14, game.gameState);
        assertNotNull(GameResources.musicImage);
        press(-3);
        waitFor("music on", () -> game.soundOn);
        assertEquals(0, game.menuController.soundMode);
        press(54);
        waitFor("music off", () -> !game.soundOn);
        assertEquals(38, game.menuController.soundMode);
        press(-7);
        assertEquals(5, game.gameState);
        assertNull(GameResources.musicImage);
    }

    @Test
    public void helpShowsItsTextsAndRightSoftKeyReturns() throws Exception {
        toMainMenu();
        press(-2);
        press(-2);
        press(-5);
        assertEquals(9, game.gameState);
        assertNotNull(GameResources.helpBgSprite);
        assertNotNull(GameResources.menuSmall3Image);
        press(-7);
        assertEquals(5, game.gameState);
        assertNull(GameResources.helpBgSprite);
    }

    @Test
    public void startGoesThroughTheTransitionIntoLevelOne() throws Exception {
        toMainMenu();
        press(-5);
        waitFor("level 1", () -> game.gameState == 4);
        assertEquals(1, GameCanvas.level);
        assertEquals(13, GameCanvas.player.state);
        assertNull("the menu images are dropped", GameResources.menuBackground);
        assertNotNull(GameResources.gamingUiSprite);
    }
}

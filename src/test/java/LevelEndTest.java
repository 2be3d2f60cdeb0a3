/*
 * Drives level endings with frames the test paints itself: a win, a timeout and a win on the last
 * level, each followed through the result options to the next level or the main menu. Darts, coins
 * and scores are set or read on the static GameCanvas.player, which outlives each level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelEndTest extends EmulatorTest {

    /**
     * Calls hit on each of the level's enemies, so the next frame finds the level won.
     */
    void beatEveryEnemy() {
        for (int i = 0; i < GameCanvas.enemies.length; i++) {
            GameCanvas.enemies[i].hit();
        }
    }

    @Test
    public void aWonLevelShowsItsStatisticsAndTheNextLevelKeepsDartsAndCoins() throws Exception {
        startLevel();
        takeOverFrames();
        GameCanvas.player.dartCount = 2;
        GameCanvas.player.coinCount = 5;
        beatEveryEnemy();
        frames(1);
        assertEquals("won", 8, GameCanvas.player.state);
        assertTrue(GameCanvas.player.timeScore > 0);
        hold(-5, 1);
        assertEquals(10, GameCanvas.player.state);
        frames(100);
        // 7 * 50 + 100 is 450; seven is also the number of enemies level 1 starts with, and all of
        // them were beaten.
        assertEquals(7 * 50 + 100, GameCanvas.player.levelScore);
        assertEquals(GameCanvas.player.levelScore + GameCanvas.player.timeScore, GameCanvas.player.overallScore);
        assertTrue("the shown total has counted up", GameCanvas.player.shownOverall >= GameCanvas.player.overallScore);
        // In state 10 the result cursor is still on its first option, so the left soft key
        // continues to level 2.
        hold(-6, 1);
        framesUntil("level 2", () -> game.gameState == 4);
        assertEquals(2, GameCanvas.level);
        assertEquals(13, GameCanvas.player.state);
        assertEquals(2, GameCanvas.player.dartCount);
        assertEquals(5, GameCanvas.player.coinCount);
        assertEquals(7, GameCanvas.enemies.length);
    }

    @Test
    public void timeUpEndsTheLevelAndTheSecondOptionGoesBackToTheMenuAtLevelOne() throws Exception {
        startLevel();
        takeOverFrames();
        GameCanvas.player.dartCount = 1;
        // Moving the start back by a whole duration makes the timer run out on the very next
        // frame.
        GameTimer.startTime -= GameTimer.duration;
        frames(1);
        assertEquals("time up", 9, GameCanvas.player.state);
        assertEquals("the bonus is taken off the map", -1, GameCanvas.bonusA.getY());
        assertNotNull(GameResources.smallArrowImage);
        hold(53, 1);
        assertEquals(10, GameCanvas.player.state);
        // Two steps down over the two options wrap the cursor back to 0; one step up then lands on
        // the second option, which returns to the menu.
        hold(-2, 1);
        hold(56, 1);
        assertEquals("the two options wrap", 0, game.menuController.resultCursor);
        hold(-1, 1);
        hold(-6, 1);
        framesUntil("the main menu", () -> game.gameState == 5);
        assertEquals(1, GameCanvas.level);
        assertNotNull(GameResources.menuBackground);
        hold(-5, 1);
        framesUntil("a new game", () -> game.gameState == 4);
        assertEquals("the darts left are carried into a new game", 1, GameCanvas.player.dartCount);
    }

    @Test
    public void continuingAfterTheLastLevelGoesBackToTheMenu() throws Exception {
        startLevel();
        takeOverFrames();
        // Setting the level to levelCount makes this win the last level's, so continuing goes to
        // the main menu and the level is reset to 1.
        GameCanvas.level = game.menuController.levelCount;
        beatEveryEnemy();
        frames(1);
        hold(-5, 1);
        hold(-6, 1);
        framesUntil("the main menu", () -> game.gameState == 5);
        assertEquals(1, GameCanvas.level);
    }
}

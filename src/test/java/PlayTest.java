/*
 * Plays level 1 frame by frame after takeOverFrames, moving the player with keys, placing enemies
 * on chosen tiles and counting bubbles, to check walking, walls, bursts, traps, darts, the
 * coin-paid remote bubble and the bonus. Positions are pixels, tile times 28, so tile (1, 1) is
 * (28, 28).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 1's map: the player starts on tile (1, 1), walls stand on every even column of the even
 * rows, and tiles are 28 px.
 */
public class PlayTest extends EmulatorTest {

    static final int TILE = 28;

    /** Puts an enemy on a tile. */
    void place(Enemy enemy, int column, int row) {
        // Moves it to the tile's top-left pixel; tile (4, 1), for example, is (112, 28).
        enemy.move(column * TILE, row * TILE);
    }

    /**
     * Counts the slots in GameCanvas.objects whose type matches, such as Action.PRIMARY or
     * Action.SECONDARY.
     */
    int bubblesOfType(int type) {
        int count = 0;
        for (int i = 0; i < GameCanvas.objects.length; i++) {
            if (GameCanvas.objects[i].type == type) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theLevelStartsOnItsMapWithTheTimerRunning() throws Exception {
        startLevel();
        assertEquals(TILE, GameCanvas.player.getX());
        assertEquals(TILE, GameCanvas.player.getY());
        assertEquals(7, GameCanvas.enemies.length);
        assertEquals("the first enemy walks row 1", TILE, GameCanvas.enemies[0].getY());
        assertTrue(System.currentTimeMillis() - GameTimer.startTime < 2000);
        assertNotNull(GameResources.pickNumImage);
    }

    @Test
    public void theKeysMoveThePlayerAndWallsStopIt() throws Exception {
        startLevel();
        takeOverFrames();
        hold(-1, 5);
        assertEquals("the wall above stops it", TILE, GameCanvas.player.getY());
        // Seven frames held on 54 carry the player exactly one 28 px tile, from column 1 to column
        // 2.
        hold(54, 7);
        assertEquals(2 * TILE, GameCanvas.player.getX());
        frames(3);
        assertEquals("releasing stops it", 2 * TILE, GameCanvas.player.getX());
        hold(56, 3);
        assertEquals("the wall below stops it", TILE, GameCanvas.player.getY());
        // Column 2 of row 2 is a wall, so -3 first takes the player off that column before -2 can
        // move it down one tile.
        hold(-3, 7);
        hold(-2, 7);
        assertEquals(2 * TILE, GameCanvas.player.getY());
    }

    @Test
    public void enemiesWalkByThemselves() throws Exception {
        startLevel();
        takeOverFrames();
        int[] xs = new int[7];
        int[] ys = new int[7];
        for (int i = 0; i < 7; i++) {
            xs[i] = GameCanvas.enemies[i].getX();
            ys[i] = GameCanvas.enemies[i].getY();
        }
        // Twenty frames are enough for each of the seven enemies to have changed x or y.
        frames(20);
        for (int i = 0; i < 7; i++) {
            assertTrue(xs[i] != GameCanvas.enemies[i].getX() || ys[i] != GameCanvas.enemies[i].getY());
        }
    }

    @Test
    public void aBurstBeatsAnEnemyInItsFlamesButNotOneBehindAWall() throws Exception {
        startLevel();
        takeOverFrames();
        // The bubble is dropped on tile (2, 1); the player then walks on to the right, out of the
        // flames' reach, and the bubble bursts within the next 30 frames.
        hold(54, 7);
        hold(53, 1);
        assertEquals(1, bubblesOfType(Action.PRIMARY));
        hold(54, 21);
        frames(26);
        // Enemy 0 stands two tiles along the bubble's row; enemy 1 is two tiles below it, with the
        // wall on tile (2, 2) between them.
        place(GameCanvas.enemies[0], 4, 1);
        place(GameCanvas.enemies[1], 2, 3);
        frames(3);
        assertEquals("the bubble has burst", 0, bubblesOfType(Action.PRIMARY));
        assertEquals("beaten", 1, GameCanvas.enemies[0].state);
        assertEquals("the wall shields it", 0, GameCanvas.enemies[1].state);
        assertEquals(0, GameCanvas.player.state);
        assertTrue(GameCanvas.player.enemyScore > 0);
    }

    @Test
    public void aBurstTrapsAndStopsThePlayerAndZeroSpendsADartToFreeThem() throws Exception {
        startLevel();
        takeOverFrames();
        // A bubble on the start tile: 1 + 40 + 9 frames put the trap at the 50th frame, while the
        // player is walking right.
        hold(53, 1);
        frames(40);
        hold(54, 9);
        assertEquals("caught walking", 2, GameCanvas.player.state);
        int x = GameCanvas.player.getX();
        hold(54, 3);
        assertEquals("a trapped player cannot move", x, GameCanvas.player.getX());
        // 0 held for a few frames while the flames are still up: the freed player must not walk
        // on while it is held, nor be caught again by the flames that trapped them.
        hold(48, 6);
        assertEquals(0, GameCanvas.player.state);
        assertEquals("a dart is spent", 2, GameCanvas.player.dartCount);
        assertEquals("the freed player does not walk on", x, GameCanvas.player.getX());
        frames(10);
        assertEquals("still free after the flames", 0, GameCanvas.player.state);
        hold(54, 2);
        assertTrue("and can walk", GameCanvas.player.getX() > x);
    }

    @Test
    public void withoutADartZeroDoesNothingAndTheTrapLosesTheLevel() throws Exception {
        startLevel();
        takeOverFrames();
        // With no darts, 0 cannot free the player, and fifty more trapped frames lose the level,
        // state 7.
        GameCanvas.player.dartCount = 0;
        hold(53, 1);
        // Trapped at the 50th frame; 0 comes after the flames are gone.
        frames(59);
        hold(48, 1);
        frames(1);
        assertEquals("still trapped", 2, GameCanvas.player.state);
        frames(50);
        assertEquals("lost", 7, GameCanvas.player.state);
        assertEquals(0, GameCanvas.player.dartCount);
        assertNotNull("the statistics can draw", GameResources.smallArrowImage);
    }

    @Test
    public void theRemoteBubbleCostsACoinAndBurstsOnThree() throws Exception {
        startLevel();
        takeOverFrames();
        GameCanvas.player.coinCount = 0;
        // 49 asks for a remote bubble, which needs a coin.
        hold(49, 1);
        assertEquals("no coin, no remote bubble", 0, bubblesOfType(Action.SECONDARY));
        GameCanvas.player.coinCount = 2;
        hold(49, 1);
        hold(54, 7);
        // A second request with 55 a tile later adds no bubble, and only one of the two coins is
        // spent.
        hold(55, 1);
        assertEquals("one remote bubble at a time", 1, bubblesOfType(Action.SECONDARY));
        assertEquals(1, GameCanvas.player.coinCount);
        hold(54, 21);
        // After walking away and sixty more frames the remote bubble is still there; only 51
        // bursts it.
        frames(60);
        assertEquals("it waits for 3", 1, bubblesOfType(Action.SECONDARY));
        hold(51, 1);
        frames(1);
        assertEquals(0, bubblesOfType(Action.SECONDARY));
    }

    @Test
    public void walkingOntoTheBonusTakesACoin() throws Exception {
        startLevel();
        takeOverFrames();
        Bonus bonus = GameCanvas.bonusA;
        assertNotEquals(0, bonus.getY());
        int coins = GameCanvas.player.coinCount;
        // Moving the player onto the bonus's pixel position is enough; the next frame picks it up,
        // setting its state to 1, adding a coin and 10 bonus points.
        GameCanvas.player.move(bonus.getX(), bonus.getY());
        frames(1);
        assertEquals(1, bonus.state);
        assertEquals(coins + 1, GameCanvas.player.coinCount);
        assertEquals(10, GameCanvas.player.bonusPoints);
    }
}

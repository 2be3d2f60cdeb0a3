/*
 * Tests the start of the MIDlet up to the main menu: both logos, the sound question's two soft
 * keys, the transition that drops key presses, menu music through MMAPI, and that the bitmap font
 * draws every character the screens write.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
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
        // Resetting paintTick with gameState 0 restarts the logo sequence: logo 1 shows in state 1
        // while the tick is 1 to 14, logo 2 from 15.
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
        // soundPlayer carries the menu music; STARTED means MMAPI is playing it.
        assertEquals(Player.STARTED, GameCanvas.soundPlayer.player.getState());
    }

    /**
     * Opens and closes the default MIDI sequencer; any exception, including none being available,
     * gives false, so the music tests are skipped with Assume instead of failing.
     */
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
        // -5 pressed during the transition must be dropped: keyHeld stays false and the menu
        // cursor is still on start when the menu appears.
        game.keyPressed(-5);
        assertFalse(game.keyHeld);
        waitFor("the main menu", () -> game.gameState == 5);
        assertEquals(0, game.menuController.menuCursor);
    }

    @Test
    public void theFontHasAGlyphForEveryCharacterTheScreensWrite() {
        BitmapFont font = new BitmapFont("/data/font.dat", false);
        // The last row adds literal screen strings to the resource tables.
        String[][] tables = {game.resources.optionLabels, GameResources.helpTexts, GameResources.itemHints,
            GameResources.bombHints, GameResources.resultOptions, GameResources.statsMenu,
            {"继续游戏", "游戏暂停中，触摸左软键继续游戏", "按５键继续游戏", "ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，千万别手下留情哦！"}};
        Image image = Image.createImage(16, 16);
        Graphics g = image.getGraphics();
        int[] pixels = new int[16 * 16];
        for (int t = 0; t < tables.length; t++) {
            for (int s = 0; s < tables[t].length; s++) {
                for (int i = 0; i < tables[t][s].length(); i++) {
                    // Whitespace is skipped, since it has no pixels to find.
                    if (Character.isWhitespace(tables[t][s].charAt(i))) {
                        continue;
                    }
                    // Each character is drawn in black, color 0, on a freshly whitened 16 x 16
                    // box; any pixel whose RGB, with alpha masked off, is not white proves a glyph
                    // was drawn.
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, 16, 16);
                    font.drawString(tables[t][s].substring(i, i + 1), 0, 0, 0, g);
                    image.getRGB(pixels, 0, 16, 0, 0, 16, 16);
                    boolean drawn = false;
                    for (int p = 0; p < pixels.length; p++) {
                        drawn |= (pixels[p] & 0xffffff) != 0xffffff;
                    }
                    assertTrue("no glyph for " + tables[t][s].charAt(i), drawn);
                }
            }
        }
    }
}

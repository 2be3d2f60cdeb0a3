import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's headless host once per test class. The first test gets the
 * canvas the MIDlet shows; each later one gets a new GameCanvas, made and shown as the MIDlet does.
 * Every test begins at the sound question.
 */
public abstract class EmulatorTest {

    static GameMIDlet midlet;
    static boolean midletCanvasUsed;
    GameCanvas game;

    @BeforeClass
    public static void startEmulator() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    @Before
    public void showNewGame() throws Exception {
        waitFor("the MIDlet's canvas", () -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
        game = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        if (midletCanvasUsed) {
            game.gameThread = null;
            game = new GameCanvas(midlet);
            Display.getDisplay(midlet).setCurrent(game);
        }
        midletCanvasUsed = true;
        waitFor("the sound question", () -> game.gameState == 2);
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to 10 s for the condition, failing the test if it does not come. */
    void waitFor(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Presses a key, waits until a frame has handed it on, lets that frame end and releases it. */
    void press(int key) throws InterruptedException {
        game.keyPressed(key);
        waitFor("the key to be handled", () -> !game.keyHeld);
        Thread.sleep(60);
        game.keyReleased(key);
    }

    /** Answers the sound question with sound off and waits for the main menu. */
    void toMainMenu() throws InterruptedException {
        press(-7);
        waitFor("the main menu", () -> game.gameState == 5);
    }

    /** Answers the sound question and starts level 1. */
    void startLevel() throws InterruptedException {
        toMainMenu();
        startFromTheMenu();
    }

    /** Starts level 1 with the main menu's cursor on start, passes its hint box, and waits for play. */
    void startFromTheMenu() throws InterruptedException {
        press(-5);
        waitFor("the level's hint box", () -> game.gameState == 4 && GameCanvas.player.state == 13);
        press(53);
        waitFor("play", () -> GameCanvas.player.state == 0);
    }

    /**
     * Stops the canvas's own thread so that the test paints each frame itself, the way that
     * thread does, and the count of frames is exact.
     */
    void takeOverFrames() throws InterruptedException {
        Thread thread = game.runThread;
        game.gameThread = null;
        thread.join(1000);
        screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics();
    }

    private Graphics screen;

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.paint(screen);
        }
    }

    /** Paints frames until the condition holds, giving the transition thread time to run. */
    void framesUntil(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            frames(1);
            Thread.sleep(20);
        }
    }

    /** Holds a key down for the given number of frames, then releases it. */
    void hold(int key, int count) {
        game.keyPressed(key);
        frames(count);
        game.keyReleased(key);
    }
}

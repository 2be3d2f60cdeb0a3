import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that MicroEmulator starts. It shows the game's canvas, and exit() ends the canvas's
 * thread and the MIDlet.
 */
public class GameMIDlet extends MIDlet {

    private GameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void exit() {
        canvas.gameThread = null;
        destroyApp(true);
        notifyDestroyed();
    }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The level's countdown and the digit drawing. startTime is when the countdown began, duration is
 * the time a level allows in milliseconds, and pausedAt is when the last pause began; a resume
 * moves startTime on by the length of the pause, so paused time is not counted.
 *
 * A digit image is a strip of ten equal cells, 0 to 9 from the left.
 */
public class GameTimer {

    public static long startTime;
    public static int duration = 120000;
    public static long pausedAt;

    /** Draws one digit at (x, y) with the given MIDP transform. */
    public static void drawDigit(Graphics g, Image digits, int transform, int digit, int x, int y) {
        int w = digits.getWidth() / 10;
        g.drawRegion(digits, digit * w, 0, w, digits.getHeight(), transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws value with its first digit at x, each digit step px to the right of the one before. */
    public static void drawNumber(Graphics g, Image digits, int value, int x, int y, int step) {
        String text = String.valueOf(value);
        for (int i = 0; i < text.length(); i++) {
            drawDigit(g, digits, 0, text.charAt(i) - '0', x + i * step, y);
        }
    }

    /** The same as drawNumber, under the name GameView, the canvas of another version, calls. */
    public static void drawCounter(Graphics g, Image digits, int value, int x, int y, int step) {
        drawNumber(g, digits, value, x, y, step);
    }

    /** Draws value with its last digit at x, each digit step px to the left of the one after. */
    public static void drawNumberRight(Graphics g, Image digits, int value, int x, int y, int step) {
        drawNumber(g, digits, value, x - (String.valueOf(value).length() - 1) * step, y, step);
    }
}

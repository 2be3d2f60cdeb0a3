import javax.microedition.lcdui.Graphics;

/**
 * Draws text wrapped into a box with the game's bitmap font. screen is the Graphics of the
 * canvas's paint in progress, which the transition and the logos draw through.
 */
public class TextPainter {

    public static Graphics screen;

    /** Each character takes 12 px across, and each line 14 px down. */
    private static final int CHAR_WIDTH = 12;
    private static final int LINE_HEIGHT = 14;

    public TextPainter(Graphics g) {
        screen = g;
    }

    /**
     * Draws text in the box at (x, y) of width w and height h, breaking lines at the box's width.
     * The first skipLines lines are left out, and lines below the box are not drawn.
     */
    public void draw(String text, int x, int y, int w, int h, int skipLines, Graphics g, int color) {
        int perLine = Math.max(1, w / CHAR_WIDTH);
        int line = 0;
        for (int start = 0; start < text.length(); start += perLine, line++) {
            int top = y + (line - skipLines) * LINE_HEIGHT;
            if (line < skipLines) {
                continue;
            }
            if (top + LINE_HEIGHT > y + h) {
                break;
            }
            GameCanvas.font.drawString(text.substring(start, Math.min(text.length(), start + perLine)), x, top, color, g);
        }
    }
}

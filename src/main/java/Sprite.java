import javax.microedition.lcdui.Graphics;

/**
 * A screen sprite: plays a FrameData animation at a position. Each draw paints the current frame
 * and then advances the animation by one tick.
 */
public class Sprite extends SpriteAnimation {

    private int x;
    private int y;
    private FrameData data;
    private boolean finished;

    public Sprite(FrameData data, int x, int y) {
        super(data);
        this.data = data;
        setPosition(x, y);
        setAnimation(0);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Graphics g) {
        paint(g);
        advance();
    }

    protected int getOffsetX() {
        return x;
    }

    protected int getOffsetY() {
        return y;
    }

    protected void applyOffset(int newX, int newY) {
        x += newX;
        y += newY;
    }

    protected byte getFlip() {
        return 0;
    }

    protected void onFrameChanged() {
        finished = false;
    }

    protected void onSequenceEnd() {
        finished = true;
    }

    // GameView, the canvas of another version, reads these three.

    /** Whether the animation has played to its end since it was set. */
    public boolean isFinished() {
        return finished;
    }

    /** The right edge of the sprite's first source rectangle at its position. */
    public int getRight() {
        return x + data.srcRects[2];
    }

    /** The bottom edge of the sprite's first source rectangle at its position. */
    public int getBottom() {
        return y + data.srcRects[3];
    }
}

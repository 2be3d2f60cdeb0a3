import javax.microedition.lcdui.Graphics;

/**
 * Something on the stage's map: the player, an enemy, a bonus, a bubble or a HUD bar. x and y are
 * its top-left corner on the map in pixels; it takes one tile.
 */
public abstract class StageObject {

    /** Column and row steps of the four ways: left, right, up and down. */
    protected static final int[][] STEPS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};

    public int kind;
    public int typeId;
    public int x;
    public int y;
    public int state;
    protected Stage stage;

    public StageObject(int kind, int typeId, int x, int y, int state, Stage stage) {
        this.kind = kind;
        this.typeId = typeId;
        this.x = x;
        this.y = y;
        this.state = state;
        this.stage = stage;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void move(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void reset(int state) {
        this.state = state;
    }

    /** The column of the tile that holds the object's centre. */
    public int column() {
        return (x + stage.tileSize / 2) / stage.tileSize;
    }

    /** The row of the tile that holds the object's centre. */
    public int row() {
        return (y + stage.tileSize / 2) / stage.tileSize;
    }

    /** One frame of play. */
    public void update() {
    }

    /** A bubble's burst reached the object's tile. */
    public void hit() {
    }

    /** Draws the object, its map position shifted by the Camera offset. */
    public abstract void draw(Graphics g);
}

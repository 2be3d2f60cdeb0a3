import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The level's tile map and the objects on it. The map of level n is the text file
 * /data/map{n}.txt, one line a row: '#' is a wall, any other character is floor, and 'P', 'E' and
 * 'B' mark where the player, the enemies and the bonuses start. The view is the screen area that
 * shows the map, and the camera keeps the focused point in its middle. This stage draws its tiles
 * as plain colours, so the wrap flag and the image bank are not used.
 */
public class Stage {

    public int tileSize;
    public int columns;
    public int rows;
    public Vector objects = new Vector();
    private String[] map;
    private int viewWidth;
    private int viewHeight;

    public Stage(int viewWidth, int viewHeight, boolean wrap, int tileSize, ImageBank bank) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.tileSize = tileSize;
        map = readLines("/data/map" + GameCanvas.level + ".txt");
        rows = map.length;
        columns = map[0].length();
    }

    private static String[] readLines(String path) {
        Vector lines = new Vector();
        try {
            InputStream in = Stage.class.getResourceAsStream(path);
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b == '\n') {
                    lines.addElement(new String(line.toByteArray()).trim());
                    line.reset();
                } else {
                    line.write(b);
                }
            }
            if (line.size() > 0) {
                lines.addElement(new String(line.toByteArray()).trim());
            }
            in.close();
        } catch (IOException ignored) {
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Tiles outside the map count as walls. */
    public boolean isWall(int column, int row) {
        return column < 0 || row < 0 || row >= rows || column >= columns || map[row].charAt(column) == '#';
    }

    /**
     * Adds o to the stage. The player, an enemy or a bonus goes to the next start of its mark that
     * no object of its class holds yet.
     */
    public void add(StageObject o) {
        char mark = o instanceof Player ? 'P' : o instanceof Enemy ? 'E' : o instanceof Bonus ? 'B' : ' ';
        int placed = 0;
        for (int i = 0; i < objects.size(); i++) {
            if (objects.elementAt(i).getClass() == o.getClass()) {
                placed++;
            }
        }
        objects.addElement(o);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (map[row].charAt(column) == mark && placed-- == 0) {
                    o.move(column * tileSize, row * tileSize);
                    return;
                }
            }
        }
    }

    /** Sends a burst to every object whose centre is on the tile. */
    public void hit(int column, int row) {
        for (int i = 0; i < objects.size(); i++) {
            StageObject o = (StageObject) objects.elementAt(i);
            if (o.column() == column && o.row() == row) {
                o.hit();
            }
        }
    }

    /** Moves the camera so that (x, y) is in the middle of the view, keeping the map on screen. */
    public void setFocus(int x, int y) {
        Camera.offsetX = clamp(viewWidth / 2 - x - tileSize / 2, viewWidth - columns * tileSize);
        Camera.offsetY = clamp(viewHeight / 2 - y - tileSize / 2, viewHeight - rows * tileSize);
    }

    private static int clamp(int offset, int least) {
        return least >= 0 ? least / 2 : Math.max(least, Math.min(0, offset));
    }

    /**
     * Plays one frame while the player is in play (state 0) or trapped (state 2), then draws the
     * map and the objects with the view's top-left corner at (x, y).
     */
    public void render(int x, int y, Graphics g) {
        if (GameCanvas.player.state == 0 || GameCanvas.player.state == 2) {
            for (int i = 0; i < objects.size(); i++) {
                ((StageObject) objects.elementAt(i)).update();
            }
        }
        g.translate(x, y);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                g.setColor(isWall(column, row) ? 0x7a5230 : 0x9cc97a);
                g.fillRect(column * tileSize + Camera.offsetX, row * tileSize + Camera.offsetY, tileSize, tileSize);
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            ((StageObject) objects.elementAt(i)).draw(g);
        }
        g.translate(-x, -y);
    }

    /** Adds a bonus of the kind and type; GameView, the canvas of another version, calls it. */
    public void addEffect(int kind, int typeId) {
        add(new Bonus(kind, typeId, 0, 0, 0, this));
    }

    /** Takes every object off the stage. */
    public void reset() {
        objects.removeAllElements();
    }
}

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * An enemy. It walks the map by itself, tile by tile, keeping its way or turning at random where
 * it can, and a burst beats it. State 0 is walking and 1 beaten.
 */
public class Enemy extends StageObject {

    /** Pixels a frame; a tile's size must be a multiple of it. */
    private static final int SPEED = 2;
    /** Points a beaten enemy gives the player. */
    private static final int POINTS = 50;
    private static final Random random = new Random();

    private int direction = random.nextInt(4);

    public Enemy(int kind, int typeId, int x, int y, int state, Stage stage) {
        super(kind, typeId, x, y, state, stage);
    }

    /** How many of the level's enemies are still walking. */
    public static int left() {
        int left = 0;
        for (int i = 0; i < GameCanvas.enemies.length; i++) {
            if (GameCanvas.enemies[i].state == 0) {
                left++;
            }
        }
        return left;
    }

    public void update() {
        if (state != 0) {
            return;
        }
        int size = stage.tileSize;
        if (x % size == 0 && y % size == 0) {
            // On a tile: keep the way three times in four while it is open, else take an open one.
            if (blocked(direction) || random.nextInt(4) == 0) {
                int first = random.nextInt(4);
                for (int i = 0; i < 4; i++) {
                    if (!blocked((first + i) % 4)) {
                        direction = (first + i) % 4;
                        break;
                    }
                }
            }
            if (blocked(direction)) {
                return;
            }
        }
        x += STEPS[direction][0] * SPEED;
        y += STEPS[direction][1] * SPEED;
    }

    private boolean blocked(int way) {
        return stage.isWall(x / stage.tileSize + STEPS[way][0], y / stage.tileSize + STEPS[way][1]);
    }

    public void hit() {
        if (state == 0) {
            state = 1;
            GameCanvas.player.enemyScore += POINTS;
        }
    }

    public void draw(Graphics g) {
        if (state != 0) {
            return;
        }
        int size = stage.tileSize;
        g.setColor(0xd03030);
        g.fillArc(x + Camera.offsetX + 3, y + Camera.offsetY + 3, size - 6, size - 6, 0, 360);
        g.setColor(0xffffff);
        g.fillRect(x + Camera.offsetX + size / 2 - 6, y + Camera.offsetY + 9, 4, 4);
        g.fillRect(x + Camera.offsetX + size / 2 + 2, y + Camera.offsetY + 9, 4, 4);
    }
}

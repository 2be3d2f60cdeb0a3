import javax.microedition.lcdui.Graphics;

/**
 * A bubble the player drops. type is Action.PRIMARY for one that bursts after FUSE frames,
 * Action.SECONDARY for the remote one that bursts when the player asks, and 0 while free. A burst
 * reaches RANGE tiles each way until a wall, and its flames hit what stands in them for FLAME
 * frames.
 */
public class Bubble extends StageObject {

    private static final int FUSE = 50;
    static final int FLAME = 10;
    private static final int RANGE = 2;

    public int type;
    private int fuse;
    private int flame;

    public Bubble(Stage stage) {
        super(3, 0, 0, 0, 0, stage);
    }

    public boolean isFree() {
        return type == 0 && flame == 0;
    }

    public void drop(int type, int x, int y) {
        this.type = type;
        move(x, y);
        fuse = FUSE;
    }

    public void update() {
        if (type == Action.PRIMARY && --fuse <= 0
                || type == Action.SECONDARY && GameCanvas.player.secondaryRequested) {
            if (type == Action.SECONDARY) {
                GameCanvas.player.secondaryRequested = false;
            }
            type = 0;
            flame = FLAME;
        }
        if (flame > 0) {
            flame--;
            stage.hit(column(), row());
            for (int way = 0; way < 4; way++) {
                for (int i = 1; i <= reach(way); i++) {
                    stage.hit(column() + STEPS[way][0] * i, row() + STEPS[way][1] * i);
                }
            }
        }
    }

    /** How many tiles the burst reaches the given way before RANGE or a wall stops it. */
    private int reach(int way) {
        int i = 0;
        while (i < RANGE && !stage.isWall(column() + STEPS[way][0] * (i + 1), row() + STEPS[way][1] * (i + 1))) {
            i++;
        }
        return i;
    }

    public void draw(Graphics g) {
        int size = stage.tileSize;
        int sx = x + Camera.offsetX;
        int sy = y + Camera.offsetY;
        if (type != 0) {
            g.setColor(type == Action.PRIMARY ? 0x3090ff : 0xa040e0);
            g.fillArc(sx + 4, sy + 4, size - 8, size - 8, 0, 360);
        } else if (flame > 0) {
            g.setColor(0xffd020);
            g.fillRect(sx + 6, sy + 6, size - 12, size - 12);
            for (int way = 0; way < 4; way++) {
                for (int i = 1; i <= reach(way); i++) {
                    g.fillRect(sx + STEPS[way][0] * i * size + 6, sy + STEPS[way][1] * i * size + 6, size - 12, size - 12);
                }
            }
        }
    }
}

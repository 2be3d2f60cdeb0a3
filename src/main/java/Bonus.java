import javax.microedition.lcdui.Graphics;

/**
 * A bonus on the map: type 30 a silver coin, 31 a gold coin and 32 a diamond, drawn with the coin
 * images. The player takes it by walking onto it, for one coin and its points. State 0 is on the
 * map and 1 taken.
 */
public class Bonus extends StageObject {

    private static final int[] POINTS = {10, 30, 100};

    public Bonus(int kind, int typeId, int x, int y, int state, Stage stage) {
        super(kind, typeId, x, y, state, stage);
    }

    public void update() {
        Player player = GameCanvas.player;
        if (state == 0 && player.column() == column() && player.row() == row()) {
            state = 1;
            player.coinCount++;
            player.bonusPoints += POINTS[typeId - 30];
        }
    }

    /** A bonus moved above the map, as at time up, is not drawn. */
    public void draw(Graphics g) {
        if (state == 0 && y >= 0) {
            g.drawImage(GameResources.coinImages[typeId - 30], x + Camera.offsetX + 2, y + Camera.offsetY + 2, 0);
        }
    }
}

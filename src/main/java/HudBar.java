import javax.microedition.lcdui.Graphics;

/**
 * One figure of the in-game HUD along the bottom of the screen: index 0 the darts, 1 the coins, 2
 * the enemies left and 3 the score of beaten enemies. It stays in place on the screen.
 */
public class HudBar extends StageObject {

    private int index;

    public HudBar(int kind, int typeId, int x, int y, int state, Stage stage, int index) {
        super(kind, typeId, x, y, state, stage);
        this.index = index;
    }

    public int value() {
        Player player = GameCanvas.player;
        if (index == 0) {
            return player.dartCount;
        } else if (index == 1) {
            return player.coinCount;
        } else if (index == 2) {
            return Enemy.left();
        }
        return player.enemyScore;
    }

    public void draw(Graphics g) {
        GameTimer.drawNumber(g, GameResources.pickNumImage, value(), 4 + index * 44, GameCanvas.screenHeight - 16, 12);
    }
}

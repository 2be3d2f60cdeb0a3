/**
 * The HUD holder of the other version's canvas, GameView, which makes one for itself. The program
 * draws its HUD through HudBar and GameResources, so this holds nothing.
 */
public class Hud {
    public Hud(GameView view) {
    }
}

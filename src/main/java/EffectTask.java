/**
 * The transition thread. It loads what the screen after the transition needs, by the
 * transition's type, lets the hint and its progress bar show for about 18 frames, and then clears
 * effectActive so that updateTransition moves on to the next state.
 */
public class EffectTask implements Runnable {

    private GameCanvas game;

    public EffectTask(GameCanvas game) {
        this.game = game;
    }

    public void run() {
        long start = System.currentTimeMillis();
        switch (game.effectType) {
            case 0:
                GameResources.loadLogo(true);
                break;
            case 2:
            case 4:
                GameResources.loadMenu(false);
                GameResources.loadCoinUi(false);
                game.clearStage();
                game.setupStage(GameCanvas.playMode);
                GameResources.loadGaming(true);
                break;
            case 3:
            case 5:
                GameResources.loadGaming(false);
                GameResources.loadCoinUi(false);
                GameResources.loadMenu(true);
                break;
            default:
                break;
        }
        try {
            Thread.sleep(Math.max(0, 900 - (System.currentTimeMillis() - start)));
        } catch (InterruptedException ignored) {
        }
        game.effectActive = false;
    }
}

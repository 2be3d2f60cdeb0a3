import javax.microedition.lcdui.Graphics;

/**
 * The player. States: 13 the hint box a level opens on, 0 play, 2 trapped in a burst, 7 lost, 8
 * won, 9 time up, 10 the statistics, 11 the pause menu. dartCount is the darts, one of which key 0
 * spends to free a trapped player, and coinCount the coins, which pay for remote bubbles. A freed
 * player is not caught again for Bubble.FLAME frames, so the flames that trapped them let them go.
 */
public class Player extends StageObject {

    /** Pixels a frame. */
    private static final int SPEED = 4;
    /** Frames a trapped player has before the level is lost. */
    static final int TRAP_FRAMES = 50;

    public int dartCount;
    public int coinCount;
    public int timer = TRAP_FRAMES;
    public boolean hitEnabled = true;
    public boolean secondaryRequested;
    public boolean skipRequested;
    public boolean found;
    public int savedState;
    public int previousState;

    // Scores: enemyScore from beaten enemies, bonusPoints from bonuses, endScore for a lost or
    // timed-out level and winScores[level - 1] for a won one; timeScore from the time left.
    // levelScore, overallScore and the shown values are the statistics and their counting up.
    public int enemyScore;
    public int bonusPoints;
    public int endScore;
    public int[] winScores = {100, 200, 300, 400};
    public int timeScore;
    public int overallScore;
    public int levelScore;
    public int shownOverall;
    public int shownLevelScore;
    public int shownTime;
    public int progress;
    public int target;
    public int scoreA;
    public int scoreB;
    public int scoreC;
    public int backupScoreA;
    public int backupScoreB;
    public int backupScoreC;

    // GameView, the canvas of another version, reads these.
    public int baseScore;
    public int bombs;
    public int bonusScore;
    public int countCoins;
    public int countResult;
    public int countScore;
    public int countTime;
    public int itemIndex;
    public int lives;
    public int maxCoins;
    public int resultScore;
    public int timeBonus;
    public int totalScore;
    public int[] levelBonus;
    public int[] stageBonus;
    public boolean safe;

    private int direction;
    private boolean moving;
    private boolean frozen;
    private int freedFrames;

    public Player(int kind, int typeId, int x, int y, int state, Stage stage) {
        super(kind, typeId, x, y, state, stage);
        this.state = 13;
    }

    /** Starts walking: 10 left, 11 right, 12 up, 13 down. */
    public void move(int direction) {
        this.direction = direction;
        moving = true;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /** Drops a bubble of the action's type on the player's tile, if a bubble is free. */
    public void perform(int action) {
        Bubble free = null;
        for (int i = 0; i < GameCanvas.objects.length; i++) {
            Bubble b = GameCanvas.objects[i];
            if (b.type != 0 && b.column() == column() && b.row() == row()) {
                return;
            }
            if (action == Action.SECONDARY && b.type == Action.SECONDARY) {
                return;
            }
            if (free == null && b.isFree()) {
                free = b;
            }
        }
        if (free != null) {
            if (action == Action.SECONDARY) {
                coinCount--;
            }
            free.drop(action, column() * stage.tileSize, row() * stage.tileSize);
        }
    }

    public void update() {
        if (freedFrames > 0) {
            freedFrames--;
        }
        if (state == 2) {
            if (skipRequested && dartCount > 0) {
                dartCount--;
                state = 0;
                freedFrames = Bubble.FLAME;
            } else if (--timer <= 0) {
                end(7);
            }
            skipRequested = false;
            return;
        }
        if (moving && !frozen) {
            walk();
        }
        if (Enemy.left() > 0) {
            return;
        }
        timeScore = (GameTimer.duration - (int) (System.currentTimeMillis() - GameTimer.startTime)) / 400;
        end(8);
    }

    /**
     * Steps towards the direction and lines the other axis up with the tiles, so that the player
     * fits between walls. A step that would touch a wall is not taken.
     */
    private void walk() {
        int size = stage.tileSize;
        int nx = x;
        int ny = y;
        if (direction == 10 || direction == 11) {
            nx += direction == 10 ? -SPEED : SPEED;
            ny = row() * size;
        } else {
            ny += direction == 12 ? -SPEED : SPEED;
            nx = column() * size;
        }
        if (!stage.isWall(nx / size, ny / size) && !stage.isWall((nx + size - 1) / size, (ny + size - 1) / size)) {
            x = nx;
            y = ny;
        }
    }

    /** Ends the level in the state given, loading what the statistics draw. */
    private void end(int result) {
        GameResources.loadCoinUi(true);
        state = result;
    }

    public void hit() {
        if (state == 0 && hitEnabled && freedFrames == 0) {
            state = 2;
            timer = TRAP_FRAMES;
            moving = false;
        }
    }

    public void draw(Graphics g) {
        int sx = x + Camera.offsetX;
        int sy = y + Camera.offsetY;
        g.setColor(0x2050d0);
        g.fillRoundRect(sx + 4, sy + 2, stage.tileSize - 8, stage.tileSize - 4, 8, 8);
        if (state == 2) {
            // Trapped: the burst's bubble closes round the player.
            g.setColor(0x80c0ff);
            g.drawArc(sx, sy, stage.tileSize - 1, stage.tileSize - 1, 0, 360);
            g.drawArc(sx + 1, sy + 1, stage.tileSize - 3, stage.tileSize - 3, 0, 360);
        }
    }
}

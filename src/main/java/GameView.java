/*
 * Drives a full-screen MIDP canvas: a background thread repaints it about every 50 ms, and paint
 * switches on the byte screenState to draw the logos, loading screen, intro and role scenes,
 * gameplay, results, pause, menu, shop and about screens. Most game state is static and shared
 * with other classes, chiefly assets, controller, player, enemies and the Stage in spriteLayer.
 * Screen changes go through startTransition and the loading screen (state 6), which
 * updateLoadingScreen turns into a new screenState once setEffectActive(false) is called.
 * updateLoadingScreen reads assets, so loadResources must have run before the first loading frame.
 * Two RecordStores, "teachNum" and "breakIndex", each keep one int in record 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The Runnable side is the frame loop in run; input is only recorded by the key callbacks and
 * acted on inside paint, so all drawing and key handling happen on the thread that paints.
 */
public class GameView extends Canvas implements Runnable {

    /**
     * The frame loop keeps going only while the thread running it is this one, so assigning a
     * different thread or null here stops the loop at its next check.
     */
    public Thread gameThread = null;
    public Thread runThread = null;
    /**
     * Non-null from the moment startTransition starts an EffectTask thread until
     * updateLoadingScreen applies the transition; while set, startTransition starts no further
     * thread.
     */
    public Thread effectThread = null;
    public GameMIDlet midlet;

    public static BitmapFont font;
    public static SpriteSheet zk128;
    public static ImageBank imageBank;
    public static Stage spriteLayer;
    private EffectTask effectTask;

    /**
     * Set once in the constructor. A reported height of 141 or 144 is replaced by 208, and every
     * layout below is computed from these values.
     */
    public static int screenWidth, screenHeight;
    private byte lastTransition;                    // 上一次切换的目标

    /**
     * Codes used by paint: 0 first frame, 1 logos, 2 option prompt, 4 gameplay, 5 stage scene, 6
     * loading, 9 menu, 10 phase scene, 11 and 13 further scenes, 14 splash, 15 shop, 16 about, -1
     * paused; 3, 7, 8 and 12 draw only the black fill.
     */
    public byte screenState;
    /**
     * Written only by showNotify: it holds the state that was on screen when the pause screen took
     * over.
     */
    public byte previousState;
    /**
     * True from startTransition until another class calls setEffectActive(view, false); the first
     * loading frame that sees it false applies transitionTarget.
     */
    private boolean effectActive;
    /**
     * Grows by 2 on every loading frame and widens the progress clip by 25 pixels per unit; it is
     * reset to 0 when a transition completes.
     */
    private int scrollOffset;
    private byte transitionTarget;               // 待切换的目标
    /**
     * Index into assets.itemHints for the loading-screen tip. It advances once per completed
     * transition and wraps to 0 after the last hint.
     */
    public int menuIndex;

    public static TextPainter textRenderer;
    public static MenuController controller;
    public static Hud hud;

    public static SmsStore smsData;
    /**
     * pendingEvents and replayEvents are created in loadResources and both emptied by showNotify
     * when needsReset is set.
     */
    public static Vector pendingEvents;
    public static Vector replayEvents;
    public static GameResources assets;
    public static GameTimer drawer;
    public static Player player;                        // 主角
    public static Bonus extraSpriteA;
    public static Bonus extraSpriteB;
    public static Bonus extraSpriteC;
    /**
     * Filled with seven Enemy objects by initLevel; enemyCount mirrors the array length.
     */
    public static Enemy[] enemies;
    public static int enemyCount;

    public static HudBar bar0;
    public static HudBar bar1;
    public static HudBar bar2;
    public static HudBar bar3;

    public static int mapWidth;
    public static int pageCounter;

    /**
     * Set to 1 by transition target 8 and to 0 by target 9. Mode 3 shows a fixed zero timer, skips
     * the time-up check and turns on the item panel and character prompts in drawGameplay.
     */
    public static byte gameMode;
    public static int stageA;        // gameMode 为 0 时的关卡
    public static int stageB;        // gameMode 为 1 时的关卡
    /**
     * Step of the drawPhaseScene sequence, from 0 to 3; it stays at 3 once reached and nothing in
     * this class resets it.
     */
    public byte phase;
    /**
     * pressedKey and keyHeld are set by keyPressed. While keyHeld is true, paint passes pressedKey
     * to controller.handleKey on every frame, so holding a key repeats it at frame rate.
     */
    public int pressedKey;
    public boolean keyHeld;
    public boolean needsReset;
    public int frameCounter;
    public int elapsed;
    public int level;
    public int[] stats;

    /**
     * setFullScreenMode runs before getWidth and getHeight so the stored size is the full-screen
     * one. The thread starts last, so its first frame sees screenState 0.
     */
    public GameView(GameMIDlet midlet) {
        super();
        this.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        if (screenHeight == 141 || screenHeight == 144) {
            screenHeight = 208;
        }
        // One EffectTask is built here and reused; every transition thread runs this same task
        // object.
        effectTask = new EffectTask(null);
        screenState = 0;

        startThread();
    }

    /**
     * Order matters: controller must exist before loadBreakIndex and loadTeachRecord, which write
     * its fields. If a store has no record, those fields keep the values MenuController starts
     * with.
     */
    public void loadResources() {

        font = new BitmapFont("/data/font.dat", true);
        // The first record ids in the stores read below are 1, because a RecordStore numbers its
        // first added record 1.
        zk128 = new SpriteSheet("zk128", 3, 540);

        stats = new int[6];
        smsData = new SmsStore("/data/sms.bin", -1);
        smsData.setEnabled(false);

        pendingEvents = new Vector();
        replayEvents = new Vector();

        controller = new MenuController(null);
        imageBank = new ImageBank();
        hud = new Hud(this);
        assets = new GameResources();
        drawer = new GameTimer();

        // Both stage counters start at 1. The stage-indexed bonus arrays used in drawEndingStates
        // are read at stage - 1, so index 0 belongs to stage 1.
        stageA = 1;
        stageB = 1;
        level = 3;

        loadBreakIndex();
        loadTeachRecord();
    }

    /**
     * Builds a fresh sprite layer, seven enemies, the player, the stage-dependent Bonus sprites
     * and four HudBars. None of them is added to spriteLayer here; updateLoadingScreen adds them
     * when a transition to target 2 or 4 completes, so initLevel has to run before that.
     */
    public void initLevel(byte kind) {
        spriteLayer = new Stage(screenWidth, screenHeight, false, 28, imageBank);

        enemies = new Enemy[7];
        enemyCount = enemies.length;

        for (int i = 0; i < enemyCount; i++) {
            enemies[i] = new Enemy(2, 80, 0, 0, 0, spriteLayer);
        }

        // The new player takes its lives and bombs from the values kept in controller, so whatever
        // the controller holds at this point carries into the level.
        player = new Player(0, 0, 0, 0, 0, spriteLayer);
        // Starting lives and bombs come from controller.savedDarts and controller.savedCoins.
        player.lives = controller.savedDarts;
        player.bombs = controller.savedCoins;

        // kind selects which stage counter chooses the bonuses: 0 reads stageA, 1 reads stageB,
        // and 3 always adds extraSpriteC. For example, kind 1 with stageB 19 creates A and B but
        // not C, and kind 0 with stageA 4 creates A and B. A bonus field this call does not assign
        // keeps its earlier value unless clearLevel nulled it.
        if (kind == 0) {
            extraSpriteA = new Bonus(1, 30, 0, 0, 0, spriteLayer);
            if (stageA == 3 || stageA == 11 || stageA == 12 || stageA == 15 || stageA == 16) {
                extraSpriteB = new Bonus(1, 31, 0, 0, 0, spriteLayer);
            }
            if (stageA == 4 || stageA == 7) {
                extraSpriteB = new Bonus(1, 31, 0, 0, 0, spriteLayer);
            }
        } else if (kind == 1) {
            if (stageB == 3) {
                extraSpriteC = new Bonus(1, 32, 0, 0, 0, spriteLayer);
            }
            if (stageB == 4 || stageB == 6 || stageB == 9 || stageB == 13 || stageB == 14 || stageB == 17) {
                extraSpriteA = new Bonus(1, 30, 0, 0, 0, spriteLayer);
            }
            if (stageB == 19 || stageB == 20) {
                extraSpriteA = new Bonus(1, 30, 0, 0, 0, spriteLayer);
                extraSpriteB = new Bonus(1, 31, 0, 0, 0, spriteLayer);
            }
        } else if (kind == 3) {
            extraSpriteC = new Bonus(1, 32, 0, 0, 0, spriteLayer);
        }

        // The last constructor argument (0 to 3) is the only thing that differs between the four
        // bars.
        bar0 = new HudBar(2, 100, 0, 0, 0, spriteLayer, 0);
        bar1 = new HudBar(2, 100, 0, 0, 0, spriteLayer, 1);
        bar2 = new HudBar(2, 100, 0, 0, 0, spriteLayer, 2);
        bar3 = new HudBar(2, 100, 0, 0, 0, spriteLayer, 3);
    }

    /**
     * Only the player and the three bonus references are dropped. Enemies, bars and spriteLayer
     * stay until the next initLevel replaces them, and controller.isActive is turned off.
     */
    public void clearLevel() {
        extraSpriteA = null;
        extraSpriteB = null;
        extraSpriteC = null;
        player = null;
        controller.isActive = false;
    }

    /**
     * TextPainter.screen is pointed at this frame's Graphics before anything draws. A held key is
     * processed before the state switch, so a key that changes screenState has its new screen
     * drawn in the same frame.
     */
    public void paint(Graphics g) {
        TextPainter.screen = g;
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (keyHeld) {
            processKey(pressedKey);
        }
        // Runs on the first frame only. It jumps straight to the loading screen with target 0,
        // whose branch shows logoImage1 until the transition is released.
        if (screenState == 0) {
            // The early splash frames and the loading screen draw through TextPainter.screen, the
            // Graphics of the paint in progress.
            textRenderer = new TextPainter(g);
            screenState = 6;
            startTransition(0);
        } else if (screenState == 1) {
            // frameCounter is counted only here and starts from the field default. Frames 1 to 14
            // show logoImage1, frames 15 to 34 show logoImage2, and frame 35 moves to state 2. The
            // middle condition is reached only once the first one fails.
            frameCounter++;
            if (frameCounter < 15) {
                TextPainter.screen.setColor(0xFFFFFF);
                TextPainter.screen.fillRect(0, 0, screenWidth, screenHeight);
                if (assets.logoImage1 != null) {
                    TextPainter.screen.drawImage(assets.logoImage1, (screenWidth - assets.logoImage1.getWidth()) / 2, (screenHeight - assets.logoImage1.getHeight()) / 2, 0);
                }
            } else if (frameCounter > 9 && frameCounter < 35) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                if (assets.logoImage2 != null) {
                    g.drawImage(assets.logoImage2, (screenWidth - assets.logoImage2.getWidth()) / 2, (screenHeight - assets.logoImage2.getHeight()) / 2, 0);
                }
            } else {
                screenState = 2;
            }
        } else if (screenState == 2) {
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // The title is centred as if it were 84 pixels wide. The other two labels sit in the
            // bottom-left and bottom-right corners, 17 pixels in from the edges.
            font.drawString(assets.optionLabels[0], (screenWidth - 84) / 2, screenHeight / 2 - 12, -1, g);
            font.drawString(assets.optionLabels[1], 5, screenHeight - 17, -1, g);
            font.drawString(assets.optionLabels[2], screenWidth - 17, screenHeight - 17, -1, g);
        } else if ((screenState != 7) && (screenState != 3)) {
            if (screenState == 6) {
                updateLoadingScreen();
            } else if (screenState == 8) {

            } else if (screenState == 5) {
                drawStageScene(g);
                drawOverlay(g);
            } else if (screenState == 10) {
                drawPhaseScene(g);
                drawOverlay(g);
            } else if (screenState == 11) {
                drawSceneTwo(g);
                drawOverlay(g);
            } else if (screenState == 12) {

            } else if (screenState == 13) {
                drawSceneThree(g);
                drawOverlay(g);
            } else if (screenState == 4) {
                // The layer is focused on the player before it renders, then the HUD, end-of-level
                // overlays and overlay are drawn on top in that order.
                spriteLayer.setFocus(player.getX(), player.getY());
                spriteLayer.render(0, 0, g);

                drawGameplay(g);
                drawEndingStates(g);
                drawOverlay(g);
            } else if (screenState == -1) {
                drawPaused(g);
            } else if (screenState == 9) {
                drawMenu(g);
            } else if (screenState == 14) {
                drawSplash(g);
                drawOverlay(g);
            } else if (screenState == 15) {
                drawShop(g);
                drawOverlay(g);
            } else if (screenState == 16) {
                drawAbout(g);
            }
        }
    }

    /**
     * Reads one big-endian int from record 1 into controller.teachCount. An empty store is closed
     * and leaves the field unchanged; any exception returns quietly with the field unchanged as
     * well.
     */
    public void loadTeachRecord() {
        try {
            RecordStore teachStore = RecordStore.openRecordStore("teachNum", true);
            if (teachStore.getNumRecords() <= 0) {
                teachStore.closeRecordStore();
                return;
            }
            byte[] teachData = teachStore.getRecord(1);
            ByteArrayInputStream teachStream = new ByteArrayInputStream(teachData);
            DataInputStream teachInput = new DataInputStream(teachStream);
            controller.teachCount = teachInput.readInt();
            teachInput.close();
            teachInput = null;
            teachStream.close();
            teachStream = null;
            teachStore.closeRecordStore();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Writes controller.teachCount as a 4-byte int. It replaces record 1 if the store has records,
     * and otherwise adds one, which gets id 1 in a new store. On any exception the store
     * reference, which may still be null, goes to GameCanvas.closeAfterFailure.
     */
    public void saveTeachRecord() {
        RecordStore teachStore = null;
        try {
            teachStore = RecordStore.openRecordStore("teachNum", true);
            ByteArrayOutputStream teachOutput = new ByteArrayOutputStream();
            DataOutputStream teachData = new DataOutputStream(teachOutput);
            teachData.writeInt(controller.teachCount);
            if (teachStore.getNumRecords() > 0) {
                teachStore.setRecord(1, teachOutput.toByteArray(), 0, teachOutput.toByteArray().length);
            } else {
                teachStore.addRecord(teachOutput.toByteArray(), 0, teachOutput.toByteArray().length);
            }
            teachData.close();
            teachData = null;
            teachOutput.close();
            teachOutput = null;
            teachStore.closeRecordStore();
        } catch (Exception e) {
            GameCanvas.closeAfterFailure(teachStore);
            return;
        }
    }

    /**
     * Same layout as loadTeachRecord: one int from record 1 of "breakIndex" into
     * controller.levelLimit, unchanged on an empty store or an exception.
     */
    public void loadBreakIndex() {
        try {
            RecordStore breakStore = RecordStore.openRecordStore("breakIndex", true);
            if (breakStore.getNumRecords() <= 0) {
                breakStore.closeRecordStore();
                return;
            }
            byte[] breakData = breakStore.getRecord(1);
            ByteArrayInputStream breakStream = new ByteArrayInputStream(breakData);
            DataInputStream breakInput = new DataInputStream(breakStream);
            // levelLimit also sets how many cloud markers drawSceneThree draws, and
            // drawEndingStates compares it with controller.maxLevel.
            controller.levelLimit = breakInput.readInt();
            breakInput.close();
            breakInput = null;
            breakStream.close();
            breakStream = null;
            breakStore.closeRecordStore();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Same layout as saveTeachRecord, for controller.levelLimit in "breakIndex".
     */
    public void saveBreakIndex() {
        RecordStore breakStore = null;
        try {
            breakStore = RecordStore.openRecordStore("breakIndex", true);
            ByteArrayOutputStream breakOutput = new ByteArrayOutputStream();
            DataOutputStream breakData = new DataOutputStream(breakOutput);

            breakData.writeInt(controller.levelLimit);
            if (breakStore.getNumRecords() > 0) {
                breakStore.setRecord(1, breakOutput.toByteArray(), 0, breakOutput.toByteArray().length);
            } else {
                breakStore.addRecord(breakOutput.toByteArray(), 0, breakOutput.toByteArray().length);
            }
            breakData.close();
            breakData = null;
            breakOutput.close();
            breakOutput = null;
            breakStore.closeRecordStore();
        } catch (Exception e) {
            GameCanvas.closeAfterFailure(breakStore);
            return;
        }
    }

    /**
     * Keys are ignored while the loading screen is up. Otherwise only the key is recorded, and
     * paint acts on it.
     */
    protected void keyPressed(int key) {
        if (screenState == 6) {
            return;
        }
        pressedKey = key;
        keyHeld = true;
    }

    /**
     * Not blocked during loading. The hold flag drops first, so paint stops repeating the key, and
     * the released key goes to handleIdleKey before pressedKey is cleared.
     */
    protected void keyReleased(int key) {
        keyHeld = false;
        controller.handleIdleKey(key);
        pressedKey = 0;
    }

    /**
     * Runs when the canvas becomes visible again. Every state except 0 switches to the pause
     * screen (-1) and remembers the interrupted state in previousState, which a second show on
     * the pause screen keeps; coming back to gameplay also stamps GameTimer.pausedAt.
     */
    protected void showNotify() {
        if (screenState != 0) {
            if (screenState == 4) {
                GameTimer.pausedAt = System.currentTimeMillis();
            }
            if (screenState != -1) {
                previousState = screenState;
            }
            screenState = -1;
            // With needsReset set, resuming also throws away any queued events in both vectors.
            if (needsReset) {
                pendingEvents.clear();
                replayEvents.clear();
            }
        }
    }

    protected void hideNotify() {
    }

    private void processKey(int key) {
        controller.handleKey(key);
    }

    public void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Each frame calls repaint, then serviceRepaints to block until paint finishes, then waits out
     * the rest of a 50 ms budget. For example, a 18 ms frame waits 32 ms. A frame of 50 ms or more
     * only yields. A notify on this object ends the wait early, and an interrupt ends the thread.
     */
    public void run() {
        runThread = Thread.currentThread();
        try {
            do {
                // This is the only exit other than an interrupt; it fires once gameThread no
                // longer refers to the running thread.
                if (runThread != gameThread) break;
                long before = System.currentTimeMillis();

                repaint();
                serviceRepaints();

                long elapsedTime = System.currentTimeMillis() - before;
                if (elapsedTime < 50) {
                    synchronized (this) {
                        //noinspection WaitNotInLoop
                        wait(50 - elapsedTime);
                    }
                } else {
                    Thread.yield();
                }
            } while (true);
        } catch (InterruptedException ie) {
            return;
        }
    }

    /**
     * Starts a transition to the screen code in state. The loading screen (state 6) keeps drawing
     * until effectActive is cleared through setEffectActive; only then does updateLoadingScreen
     * apply the target. No second effect thread starts while effectThread is still set, and
     * updateLoadingScreen clears it when the transition completes.
     */
    public void startTransition(int state) {
        effectActive = true;
        transitionTarget = (byte) state;
        // If a transition thread is already recorded, only the target and the flag change, so the
        // latest call decides where the loading screen leads.
        if (effectThread == null) {
            effectThread = new Thread(effectTask);
            effectThread.start();
        }
    }

    /**
     * Draws one loading frame and, once effectActive is false, applies the transition. Target 0
     * shows the white logo screen; any other target shows the current tip text, the progress bar
     * and the menu sprite.
     */
    public void updateLoadingScreen() {
        if (transitionTarget != 0) {
            textRenderer.draw(assets.itemHints[menuIndex],
                    52, 110, 144, 100, 0, TextPainter.screen, 0xFFFFFF);
            if (assets.progressFill != null) {
                TextPainter.screen.drawImage(assets.progressFill, (screenWidth - assets.progressFill.getWidth()) / 2,
                        screenHeight - 40, 0);
                // This clip limits the progressEdge drawn next to a strip starting at the bar's
                // left edge. The third argument grows by 25 for each unit of scrollOffset, so the
                // drawn part lengthens by 50 pixels per frame.
                TextPainter.screen.setClip((screenWidth - assets.progressEdge.getWidth()) / 2,
                        screenHeight - 40,
                        (screenWidth - assets.progressEdge.getWidth()) / 2 + 25 * scrollOffset,
                        (screenHeight - 40 + assets.progressEdge.getHeight()));
            }
            if (assets.progressEdge != null) {
                TextPainter.screen.drawImage(assets.progressEdge, (screenWidth - assets.progressEdge.getWidth()) / 2,
                        screenHeight - 40, 0);
                TextPainter.screen.setClip(0, 0, screenWidth, screenHeight);
            }
            assets.menuSprite.draw(TextPainter.screen);
        } else {
            TextPainter.screen.setColor(0xFFFFFF);
            TextPainter.screen.fillRect(0, 0, screenWidth, screenHeight);
            if (assets.logoImage1 != null) {
                TextPainter.screen.drawImage(assets.logoImage1, (screenWidth - assets.logoImage1.getWidth()) / 2,
                        (screenHeight - assets.logoImage1.getHeight()) / 2, 0);
            }
        }
        // Incremented after drawing, so frame n of a transition draws with scrollOffset 2(n-1).
        scrollOffset += 2;
        // Runs once per finished transition. A cleared effectActive advances the tip index,
        // restarts the progress from zero and moves screenState to transitionTarget.
        if (!effectActive) {
            scrollOffset = 0;
            menuIndex++;
            if (menuIndex > (assets.itemHints.length - 1)) {
                menuIndex = 0;
            }
            // Target mapping: 0 loads the logo and goes to 1; 3 and 5 go to 5; 2 and 4 go to 4 and
            // add the level sprites; 6 goes to 13; 8 goes to 11 with gameMode 1; 9 goes to 10 with
            // gameMode 0; any other target goes to 4 without adding sprites. Target 1 leaves
            // screenState at 6.
            if (transitionTarget == 0) {
                assets.loadLogo(true);
                screenState = 1;
            } else if (transitionTarget == 3) {
                screenState = 5;
            } else if (transitionTarget == 2 || transitionTarget == 4) {
                screenState = 4;

                // Requires initLevel to have run, because enemies, the bars and the player are all
                // dereferenced. The player is unfrozen before it joins the layer, and null bonuses
                // are skipped.
                for (int i = 0; i < enemies.length; i++) {
                    spriteLayer.add(enemies[i]);
                }
                spriteLayer.add(bar0);
                spriteLayer.add(bar1);
                spriteLayer.add(bar2);
                spriteLayer.add(bar3);
                player.setFrozen(false);
                spriteLayer.add(player);

                if (extraSpriteA != null) {
                    spriteLayer.add(extraSpriteA);
                }
                if (extraSpriteB != null) {
                    spriteLayer.add(extraSpriteB);
                }
                if (extraSpriteC != null) {
                    spriteLayer.add(extraSpriteC);
                }
            } else if (transitionTarget != 1) {
                if (transitionTarget == 6) {
                    screenState = 13;
                } else if (transitionTarget == 5) {
                    screenState = 5;
                } else if (transitionTarget == 8) {
                    gameMode = 1;
                    screenState = 11;
                } else if (transitionTarget == 9) {
                    assets.bubbles[0].setAnimation(1);
                    gameMode = 0;
                    screenState = 10;
                } else {
                    screenState = 4;
                }
            }
            // Clearing effectThread lets the next startTransition start a new thread.
            // lastTransition keeps the target that was just applied.
            effectThread = null;
            lastTransition = transitionTarget;
        }
    }

    /**
     * Draws the backdrop, four clouds that drift right and down (scroll slots 0 to 3), three that
     * drift left and up (move slots 0 to 2), looping spark and smoke animations, and then the ruin
     * and its pieces with a short shake driven by controller.introFrame.
     */
    private void drawStageScene(Graphics g) {
        assets.stageBackdropSprite.draw(g);

        drawScrollingSprite(g, assets.cloudSprite1, 0, 40, 0, 3, 3);
        drawScrollingSprite(g, assets.cloudSprite2, 1, 0, 50, 2, 2);
        drawScrollingSprite(g, assets.cloudSprite3, 2, 0, 70, 1, 2);
        drawScrollingSprite(g, assets.cloudSprite4, 3, 60, 0, 3, 2);

        drawMovingSprite(g, assets.cloudSpriteA, 0, 150, 150, 2, 2);
        drawMovingSprite(g, assets.cloudSpriteB, 1, 150, 230, 2, 0);
        drawMovingSprite(g, assets.cloudSpriteC, 2, 184, 108, 1, 1);

        assets.sparkSprite.draw(g);
        if (assets.sparkSprite.isFinished() && assets.sparkSprite.getAnimation() == 0) {
            assets.sparkSprite.setAnimation(1);
        }

        assets.smokeSprite.draw(g);
        if (assets.smokeSprite.isFinished() && (assets.smokeSprite.getAnimation() == 0 || assets.smokeSprite.getAnimation() == 2)) {
            assets.smokeSprite.setAnimation(1);
        }

        // Worked sequence from frame 1: shiftX and shiftY rise by 1 on frames 1 to 3, hold on
        // frame 4, fall by 1 on frames 5 to 7, and stay fixed after that. From frame 8 on, the
        // second drawing branch is used, and introFrame is clamped at 16 once it passes 16.
        controller.introFrame++;
        if (controller.introFrame < 4) {
            controller.shiftX++;
            controller.shiftY++;
        } else if (controller.introFrame > 4 && controller.introFrame < 8) {
            controller.shiftX--;
            controller.shiftY--;
        } else if (controller.introFrame > 16) {
            controller.introFrame = 16;
        }

        // Every image is anchored by its bottom-right corner: the width and height are subtracted
        // from the stored point.
        if (controller.introFrame < 8) {
            g.drawImage(assets.ruinImages[controller.ruinIndex],
                    156 - assets.ruinImages[controller.ruinIndex].getWidth(),
                    193 - assets.ruinImages[controller.ruinIndex].getHeight() - controller.shiftY, 0);
            // Shift pattern by piece index: 0 moves right, 1 moves right and up, 2 moves up, 4
            // moves left, and every other index moves left and up. This spreads the pieces outward
            // during the shake.
            for (int i = 0; i < controller.pieceIndex.length; i++) {
                if (i == 0) {
                    g.drawImage(assets.pieceImages[controller.pieceIndex[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndex[i]].getWidth() + controller.shiftX,
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndex[i]].getHeight(), 0);
                } else if (i == 1) {
                    g.drawImage(assets.pieceImages[controller.pieceIndex[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndex[i]].getWidth() + controller.shiftX,
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndex[i]].getHeight() - controller.shiftY, 0);
                } else if (i == 2) {
                    g.drawImage(assets.pieceImages[controller.pieceIndex[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndex[i]].getWidth(),
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndex[i]].getHeight() - controller.shiftY, 0);
                } else if (i == 4) {
                    g.drawImage(assets.pieceImages[controller.pieceIndex[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndex[i]].getWidth() - controller.shiftX,
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndex[i]].getHeight(), 0);
                } else {
                    g.drawImage(assets.pieceImages[controller.pieceIndex[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndex[i]].getWidth() - controller.shiftX,
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndex[i]].getHeight() - controller.shiftY, 0);
                }
            }
        } else {
            // In the settled branch the ruin is drawn from ruinFrame and its y gains introFrame %
            // 3. That jiggles it by 0 to 2 pixels until introFrame is clamped at 16, which fixes
            // the extra at 1.
            g.drawImage(assets.ruinImages[controller.ruinFrame],
                    156 - assets.ruinImages[controller.ruinFrame].getWidth(),
                    193 - assets.ruinImages[controller.ruinFrame].getHeight() - controller.shiftY + controller.introFrame % 3, 0);
            for (int i = 0; i < controller.pieceIndexAlt.length; i++) {
                if (i == 0) {
                    g.drawImage(assets.pieceImages[controller.pieceIndexAlt[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getWidth() + controller.shiftX,
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getHeight(), 0);
                } else if (i == 1) {
                    g.drawImage(assets.pieceImages[controller.pieceIndexAlt[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getWidth() + controller.shiftX,
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getHeight() - controller.shiftY, 0);
                } else if (i == 2) {
                    g.drawImage(assets.pieceImages[controller.pieceIndexAlt[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getWidth(),
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getHeight() - controller.shiftY, 0);
                } else if (i == 4) {
                    g.drawImage(assets.pieceImages[controller.pieceIndexAlt[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getWidth() - controller.shiftX,
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getHeight(), 0);
                } else {
                    g.drawImage(assets.pieceImages[controller.pieceIndexAlt[i]],
                            controller.pieceX[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getWidth() - controller.shiftX,
                            controller.pieceY[i] - assets.pieceImages[controller.pieceIndexAlt[i]].getHeight() - controller.shiftY, 0);
                }
            }
        }
    }

    /**
     * The offsets for slot idx build up each frame and are subtracted, so the sprite moves left
     * and up from (x, y). For example, cloudSpriteB with step (2, 0) is at (130, 230) after 10
     * frames. The slot resets when the sprite's animation finishes.
     */
    private void drawMovingSprite(Graphics g, Sprite sprite, int idx, int x, int y, int dx, int dy) {
        controller.moveX[idx] += dx;
        controller.moveY[idx] += dy;
        sprite.setPosition(x - controller.moveX[idx], y - controller.moveY[idx]);
        sprite.draw(g);
        if (sprite.isFinished()) {
            controller.moveX[idx] = 0;
            controller.moveY[idx] = 0;
        }
    }

    /**
     * Offsets build up and are added, so the sprite moves right and down from (x, y) and jumps
     * back once its right edge passes screenWidth or its bottom passes screenHeight. For example,
     * slot 0 with origin (40, 0) and step (3, 3) is at (40+3n, 3n) after n frames. drawBackground
     * uses the same controller.scrollX and scrollY slots.
     */
    private void drawScrollingSprite(Graphics g, Sprite sprite, int idx, int x, int y, int dx, int dy) {
        controller.scrollX[idx] += dx;
        controller.scrollY[idx] += dy;
        sprite.setPosition(x + controller.scrollX[idx], y + controller.scrollY[idx]);
        sprite.draw(g);
        if (sprite.getRight() > screenWidth || sprite.getBottom() > screenHeight) {
            controller.scrollX[idx] = 0;
            controller.scrollY[idx] = 0;
        }
    }

    /**
     * Advances only when the sprite it watches finishes: phase 0 plays the first sprite, 1 adds
     * the second, 2 waits for the first sprite's next animation, and 3 stays and draws the final
     * scene and role cards with offset -10.
     */
    private void drawPhaseScene(Graphics g) {
        switch (phase) {
            case 0:
                assets.stageOneSprite.draw(g);
                if (assets.stageOneSprite.isFinished()) {
                    assets.stageOneSprite.setAnimation(1);
                    phase = 1;
                }
                break;
            case 1:
                assets.stageOneSprite.draw(g);
                assets.stageTwoSprite.draw(g);
                if (assets.stageTwoSprite.isFinished()) {
                    assets.stageTwoSprite.setAnimation(1);
                    assets.stageOneSprite.setAnimation(2);
                    phase = 2;
                }
                break;
            case 2:
                assets.stageOneSprite.draw(g);
                assets.stageTwoSprite.draw(g);
                if (assets.stageOneSprite.isFinished()) {
                    assets.stageOneSprite.setAnimation(3);
                    phase = 3;
                }
                break;
            case 3:
                assets.stageOneSprite.draw(g);
                drawFinalScene(g);
                drawCharacterCards(g, -10, 0);
                drawBottomCorners(g);
                break;
        }
    }

    /**
     * The role cards and corners appear only after sceneSprite has finished animation 0 and
     * switched to animation 1.
     */
    private void drawSceneTwo(Graphics g) {
        assets.sceneSprite.draw(g);
        if (assets.sceneSprite.isFinished() && assets.sceneSprite.getAnimation() == 0) {
            assets.sceneSprite.setAnimation(1);
        }
        if (assets.sceneSprite.getAnimation() == 1) {
            drawCharacterCards(g, 0, 1);
            drawBottomCorners(g);
        }
    }

    /**
     * Stacks three backdrop images at y 0, 110 and 220. It then draws levelLimit - 1 cloud
     * markers; for example, levelLimit 4 draws markers 0 to 2, and a levelLimit of 1 or less draws
     * none. The chosen item bobs by cycleTick % 3.
     */
    private void drawSceneThree(Graphics g) {
        controller.cycleTick++;

        g.drawImage(assets.sceneImages[0], 0, 0, 0);
        g.drawImage(assets.sceneImages[1], 0, 110, 0);
        g.drawImage(assets.sceneImages[2], 0, 220, 0);

        for (int i = 1; i < controller.levelLimit; i++) {
            g.drawImage(assets.cloudBlob, controller.cloudX[i - 1], controller.cloudY[i - 1], 0);
        }

        g.drawImage(assets.itemImages[controller.roleIndex],
                controller.itemX[controller.itemSlot],
                controller.itemY[controller.itemSlot] + (controller.cycleTick % 3), 0);

        font.drawString(assets.sceneTitles[controller.itemSlot], 76, 4, 0, g);

        // Only the right half of groundTile shows: it is drawn flush to the bottom-right corner
        // and clipped to its right half. The clip is not reset before returning.
        g.setClip(screenWidth - (assets.groundTile.getWidth() / 2),
                screenHeight - assets.groundTile.getHeight(),
                assets.groundTile.getWidth() / 2,
                assets.groundTile.getHeight());
        g.drawImage(assets.groundTile,
                screenWidth - assets.groundTile.getWidth(),
                screenHeight - assets.groundTile.getHeight(), 0);
    }

    /**
     * Draws the bars, wheel halves, bubbles, effect image and icon for controller.roleIndex. offset
     * moves the bars by 1x its value, the effect and icon by 2x, and the wheels and bubbles by 4x;
     * drawPhaseScene passes -10, which lifts the bubbles 40 pixels.
     */
    private void drawCharacterCards(Graphics g, int offset, int mode) {
        if (controller.roleIndex < 6) {
            // Each stat bar is revealed by its clip width. For example, statA 3 shows 15*(3+1) =
            // 60 pixels. The third bar shows 10*(statC-2) pixels, so 5 shows 30 and 2 shows none.
            g.setClip(166, 45 + offset, 15 * (controller.roleStatA[controller.roleIndex] + 1), 11);
            g.drawImage(assets.cardImageA, 166, 45 + offset, 0);

            g.setClip(166, 72 + offset, 15 * (controller.roleStatB[controller.roleIndex] + 1), 11);
            g.drawImage(assets.cardImageB, 166, 72 + offset, 0);

            g.setClip(166, 99 + offset, 10 * (controller.roleStatC[controller.roleIndex] - 2), 11);
            g.drawImage(assets.cardImageC, 166, 99 + offset, 0);
        }

        // animCounter % 3 moves the left wheel half right and the right half left by 0 to 2
        // pixels. The right clip starts 50 pixels in, while the image is drawn 36 pixels in, so
        // that half shows the image from its 14th column on.
        controller.animCounter++;
        if (mode == 0) {
            g.setClip(controller.roleCardX[controller.roleIndex] + (controller.animCounter % 3),
                    controller.roleCardY[controller.roleIndex] + 40 + 4 * offset,
                    assets.wheelImage.getWidth() / 2, assets.wheelImage.getHeight());
            g.drawImage(assets.wheelImage,
                    controller.roleCardX[controller.roleIndex] + (controller.animCounter % 3),
                    controller.roleCardY[controller.roleIndex] + 40 + 4 * offset, 0);

            g.setClip(controller.roleCardX[controller.roleIndex] + 50 - (controller.animCounter % 3),
                    controller.roleCardY[controller.roleIndex] + 40 + 4 * offset,
                    assets.wheelImage.getWidth() / 2, assets.wheelImage.getHeight());
            g.drawImage(assets.wheelImage,
                    controller.roleCardX[controller.roleIndex] + 36 - (controller.animCounter % 3),
                    controller.roleCardY[controller.roleIndex] + 40 + 4 * offset, 0);

            g.setClip(0, 0, screenWidth, screenHeight);
            // The first three bubbles sit in a row at x 70, 138 and 206; the rest start at x 38
            // with the same 68-pixel spacing on a second row. With offset -10 the rows sit at y
            // 150 and 208.
            for (int i = 0; i < assets.bubbles.length; i++) {
                if (i < 3) {
                    assets.bubbles[i].setPosition(70 + i * 68, 190 + 4 * offset);
                } else {
                    assets.bubbles[i].setPosition(38 + (i - 3) * 68, 248 + 4 * offset);
                }
                assets.bubbles[i].draw(g);
            }
        } else if (mode == 1) {
            // Same layout as mode 0, but roles 3 to 5 place the wheels 30 pixels lower (roleIndex
            // / 3 is 1), and the second bubble row is at 278 instead of 248.
            g.setClip(controller.roleCardX[controller.roleIndex] + (controller.animCounter % 3),
                    controller.roleCardY[controller.roleIndex] + 40 + 4 * offset + (controller.roleIndex / 3) * 30,
                    assets.wheelImage.getWidth() / 2, assets.wheelImage.getHeight());
            g.drawImage(assets.wheelImage,
                    controller.roleCardX[controller.roleIndex] + (controller.animCounter % 3),
                    controller.roleCardY[controller.roleIndex] + 40 + 4 * offset + (controller.roleIndex / 3) * 30, 0);

            g.setClip(controller.roleCardX[controller.roleIndex] + 50 - (controller.animCounter % 3),
                    controller.roleCardY[controller.roleIndex] + 40 + 4 * offset + (controller.roleIndex / 3) * 30,
                    assets.wheelImage.getWidth() / 2, assets.wheelImage.getHeight());
            g.drawImage(assets.wheelImage,
                    controller.roleCardX[controller.roleIndex] + 36 - (controller.animCounter % 3),
                    controller.roleCardY[controller.roleIndex] + 40 + 4 * offset + (controller.roleIndex / 3) * 30, 0);

            g.setClip(0, 0, screenWidth, screenHeight);
            for (int i = 0; i < assets.bubbles.length; i++) {
                if (i < 3) {
                    assets.bubbles[i].setPosition(70 + i * 68, 190 + 4 * offset);
                } else {
                    assets.bubbles[i].setPosition(38 + (i - 3) * 68, 278 + 4 * offset);
                }
                assets.bubbles[i].draw(g);
            }
        }

        if (controller.roleIndex < 6) {
            g.drawImage(assets.fxImages[controller.roleIndex], 0, 20 + 2 * offset, 0);
        }
        // The icon is drawn for any roleIndex, while the effect image and stat bars only appear
        // for indexes below 6.
        drawer.drawDigit(g, assets.iconImages, 0, controller.roleIndex, 16, 97 + 2 * offset);
    }

    /**
     * Splits groundTile across both bottom corners: the clip shows its left half at the
     * bottom-left and its right half at the bottom-right. The final clip is left in place.
     */
    private void drawBottomCorners(Graphics g) {
        g.setClip(0, screenHeight - assets.groundTile.getHeight(),
                assets.groundTile.getWidth() / 2, assets.groundTile.getHeight());
        g.drawImage(assets.groundTile, 0, screenHeight - assets.groundTile.getHeight(), 0);

        g.setClip(screenWidth - (assets.groundTile.getWidth() / 2),
                screenHeight - assets.groundTile.getHeight(),
                assets.groundTile.getWidth() / 2, assets.groundTile.getHeight());
        g.drawImage(assets.groundTile,
                screenWidth - assets.groundTile.getWidth(),
                screenHeight - assets.groundTile.getHeight(), 0);
    }

    /**
     * gunStep picks the gun image by gunStep / 4 and the number of select icons by gunStep % 4 +
     * 1. For example, gunStep 6 shows image 1 and three icons at x 84, 104 and 124. The gear is
     * drawn twice as two halves that move apart and together with counter % 3.
     */
    private void drawFinalScene(Graphics g) {
        g.setClip(56, 228, 127, 93);
        g.drawImage(assets.gunImages[controller.gunStep / 4], 56, 228, 0);

        controller.counter++;
        g.setClip(188, 236, assets.gear.getWidth(), assets.gear.getHeight() / 2 + (controller.counter % 3));
        g.drawImage(assets.gear, 188, 236 + (controller.counter % 3), 0);

        g.setClip(188, 242 + (assets.gear.getHeight() / 2) - (controller.counter % 3),
                assets.gear.getWidth(), assets.gear.getHeight() / 2);
        g.drawImage(assets.gear, 188, 242 - (controller.counter % 3), 0);

        g.setClip(0, 0, screenWidth, screenHeight);
        assets.stageTwoSprite.draw(g);
        if (assets.stageTwoSprite.getAnimation() == 2 && assets.stageTwoSprite.isFinished()) {
            assets.stageTwoSprite.setAnimation(1);
        }

        for (int i = -1; i < controller.gunStep % 4; i++) {
            g.drawImage(assets.selectIcon, 84 + (i + 1) * 20, 290, 0);
        }
    }

    /**
     * The timer and counters are hidden in player states 7 to 11 and 13. The countdown starts when
     * timerSprite finishes its first animation, which sets GameTimer.startTime.
     */
    private void drawGameplay(Graphics g) {
        if (player.state != 7 && player.state != 8 && player.state != 9
                && player.state != 10 && player.state != 11 && player.state != 13) {
            assets.timerSprite.draw(g);
            if (assets.timerSprite.isFinished() && assets.timerSprite.getAnimation() == 0) {
                GameTimer.startTime = System.currentTimeMillis();
                assets.timerSprite.setAnimation(1);
            }
            if (assets.timerSprite.getAnimation() == 1) {
                // Mode 3 shows a frozen 0:00 and never reaches the time-up check below.
                if (gameMode == 3) {
                    drawer.drawDigit(g, assets.timerDigits, 0, 0, 30, 5);
                    drawer.drawDigit(g, assets.timerDigits, 0, 0, 55, 5);
                    drawer.drawDigit(g, assets.timerDigits, 0, 0, 72, 5);
                } else {
                    // Remaining time is duration minus elapsed, shown as minutes, tens of seconds
                    // and seconds. For example, a duration of 180000 with 45500 ms elapsed leaves
                    // 134500 ms, which is 134 s and shows 2, 1, 4. In the last minute the
                    // alternate digits and timerFrame are used.
                    if (System.currentTimeMillis() - GameTimer.startTime < (GameTimer.duration - 60000)) {
                        drawer.drawDigit(g, assets.timerDigits, 0,
                                (int) (GameTimer.duration - (System.currentTimeMillis() - GameTimer.startTime)) / 1000 / 60, 30, 5);
                        drawer.drawDigit(g, assets.timerDigits, 0,
                                (int) (GameTimer.duration - (System.currentTimeMillis() - GameTimer.startTime)) / 1000 % 60 / 10, 55, 5);
                        drawer.drawDigit(g, assets.timerDigits, 0,
                                (int) (GameTimer.duration - (System.currentTimeMillis() - GameTimer.startTime)) / 1000 % 60 % 10, 72, 5);
                    } else if ((System.currentTimeMillis() - GameTimer.startTime > (GameTimer.duration - 60000)) &&
                            (System.currentTimeMillis() - GameTimer.startTime < GameTimer.duration)) {
                        drawer.drawDigit(g, assets.timerDigitsAlt, 0,
                                (int) (GameTimer.duration - (System.currentTimeMillis() - GameTimer.startTime)) / 1000 / 60, 30, 5);
                        drawer.drawDigit(g, assets.timerDigitsAlt, 0,
                                (int) (GameTimer.duration - (System.currentTimeMillis() - GameTimer.startTime)) / 1000 % 60 / 10, 55, 5);
                        drawer.drawDigit(g, assets.timerDigitsAlt, 0,
                                (int) (GameTimer.duration - (System.currentTimeMillis() - GameTimer.startTime)) / 1000 % 60 % 10, 72, 5);
                        g.drawImage(assets.timerFrame, 47, 6, 0);
                    }

                    // The check uses whole seconds. Moving to player state 8 or 9 hides this block
                    // on the next frame, so the time-up handling runs once. On time-up every bonus
                    // is reset and moved, and only the listed mode-1 stages count as a timeout
                    // with timeBonus set to elapsed / 100 (120000 ms gives 1200); all other cases
                    // end as state 9.
                    if ((System.currentTimeMillis() - GameTimer.startTime) / 1000 >= (GameTimer.duration / 1000)) {
                        System.out.println("时间到！！！");
                        assets.loadCoinUi(true);

                        if (extraSpriteA != null) {
                            extraSpriteA.reset(0);
                            extraSpriteA.move(0, -1);
                        }
                        if (extraSpriteB != null) {
                            extraSpriteB.reset(0);
                            extraSpriteB.move(0, -1);
                        }
                        if (extraSpriteC != null) {
                            extraSpriteC.reset(0);
                            extraSpriteC.move(0, -1);
                        }

                        if (gameMode == 1 && (stageB == 1 || stageB == 5
                                || stageB == 7 || stageB == 10 || stageB == 12 || stageB == 15 || stageB == 16)) {
                            player.timeBonus = (int) ((System.currentTimeMillis() - GameTimer.startTime)) / 100;
                            player.safe = false;
                            assets.timeUpSprite.setAnimation(0);
                            assets.timeUpSprite.setPosition(113, 59);
                            player.state = 8;
                        } else {
                            assets.gameOverSprite.setAnimation(0);
                            assets.gameOverSprite.setPosition(113, 59);
                            player.state = 9;
                        }
                    }
                }
                // Lives use up to two digits; for example, 23 draws 2 at x 97 and 3 at x 107.
                // Bombs are drawn as a single digit.
                if (player.lives < 10) {
                    drawer.drawDigit(g, assets.countDigits, 0, player.lives, 97, 305);
                } else {
                    drawer.drawDigit(g, assets.countDigits, 0, player.lives / 10, 97, 305);
                    drawer.drawDigit(g, assets.countDigits, 0, player.lives % 10, 107, 305);
                }
                drawer.drawDigit(g, assets.countDigits, 0, player.bombs, 152, 305);
            }
        } else if (player.state == 13) {
            // Player state 13 is an intermediate screen. When exitMenu is set, the exit animation
            // plays and then returns the player to state 0. Otherwise the arrow animation plays,
            // and once it loops, the hint for the current mode or mode-1 stage appears with a
            // prompt to continue.
            if (controller.exitMenu) {
                assets.exitSprite.draw(g);
                if (assets.exitSprite.isFinished()) {
                    controller.exitMenu = false;
                    assets.loadPlaceholder(false);
                    player.state = 0;
                }
            } else {
                assets.selectArrow.draw(g);
                if (assets.selectArrow.isFinished() && assets.selectArrow.getAnimation() == 0) {
                    assets.selectArrow.setAnimation(1);
                }
                if (assets.selectArrow.getAnimation() == 1) {
                    if (gameMode == 0) {
                        textRenderer.draw("ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，" +
                                        "千万别手下留情哦！",
                                52, 110, 144, 100, 0, g, 0);
                    } else if (gameMode == 1 && (stageB == 1 || stageB == 7 || stageB == 12 || stageB == 16)) {
                        textRenderer.draw(assets.hintImages[0],
                                52, 110, 144, 100, 0, g, 0);
                    } else if (gameMode == 1 && (stageB == 2 || stageB == 8 || stageB == 11 || stageB == 18)) {
                        textRenderer.draw(assets.hintImages[1],
                                52, 110, 144, 100, 0, g, 0);
                    } else if (gameMode == 1 && (stageB == 5 || stageB == 10 || stageB == 15)) {
                        textRenderer.draw(assets.hintImages[2],
                                52, 110, 144, 100, 0, g, 0);
                    } else if (gameMode == 1 && (stageB == 3 || stageB == 4 || stageB == 6 || stageB == 9
                            || stageB == 13 || stageB == 14 || stageB == 17 || stageB == 19 || stageB == 20)) {
                        textRenderer.draw("ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，" +
                                        "千万别手下留情哦！",
                                52, 110, 144, 100, 0, g, 0);
                    } else if (gameMode == 3) {
                        textRenderer.draw("欢迎你来到《泡泡Ｑ堂》的游戏世界，" +
                                        "本关是教学关卡。" +
                                        "在本关中，我们会将游戏的一些基本操作以及道具介绍。",
                                52, 110, 144, 100, 0, g, 0);
                    }
                    font.drawString("按５键继续游戏", 100, 194, 0, g);
                }
            }
        }

        // In mode 3 only, state 14 shows the item panel. State 2, or holding item 15 or 16, shows
        // characterSprite above the player using Camera offsets, plus bubbleImage bobbing 0 to 4
        // pixels (at x 64 for state 2, x 110 for the items).
        if (gameMode == 3) {
            if (player.state == 14) {
                drawItemPanel(g);
            } else if (player.state == 2) {
                if (assets.characterSprite != null) {
                    assets.characterSprite.setPosition(player.getX() + Camera.offsetX - 50, player.getY() + Camera.offsetY - 84);
                    assets.characterSprite.draw(g);
                }
                if (assets.bubbleImage != null) {
                    controller.alertTick++;
                    g.drawImage(assets.bubbleImage, 64, 250 - controller.alertTick % 5, 0);
                }
            } else if (player.itemIndex == 15 || player.itemIndex == 16) {
                if (assets.characterSprite != null) {
                    assets.characterSprite.setPosition(player.getX() + Camera.offsetX - 50, player.getY() + Camera.offsetY - 84);
                    assets.characterSprite.draw(g);
                }
                if (assets.bubbleImage != null) {
                    controller.alertTick++;
                    g.drawImage(assets.bubbleImage, 110, 250 - controller.alertTick % 5, 0);
                }
            }
        }
    }

    /**
     * Draws a 60-pixel panel on the bottom edge with a fixed 240-pixel width. The effect image
     * goes to the side away from the player: a player column (x / 28) left of mapWidth / 2 puts it
     * at x 140, otherwise at x 0. For example, with mapWidth 15, x 200 gives column 7, which is
     * not below 7, so the image goes left. useItem chooses between fxImages[3] with shopImagesA
     * and fxImages[0] with shopImagesB.
     */
    private void drawItemPanel(Graphics g) {
        g.setColor(0xEED585);
        g.fillRect(0, screenHeight - 60, 240, 60);
        g.setColor(0xC93C40);
        g.drawRect(0, screenHeight - 60, 239, 59);

        if (controller.useItem) {
            if (assets.fxImages[3] != null) {
                if (player.getX() / 28 < mapWidth / 2) {
                    g.drawImage(assets.fxImages[3], 140, 160, 0);
                } else {
                    g.drawImage(assets.fxImages[3], 0, 160, 0);
                }
            }
            textRenderer.draw(assets.shopImagesA[player.itemIndex],
                    5, 270, 210, 40, 0, g, 0);
        } else {
            if (assets.fxImages[0] != null) {
                if (player.getX() / 28 < mapWidth / 2) {
                    g.drawImage(assets.fxImages[0], 140, 160, 0);
                } else {
                    g.drawImage(assets.fxImages[0], 0, 160, 0);
                }
            }
            textRenderer.draw(assets.shopImagesB[player.itemIndex],
                    5, 270, 210, 40, 0, g, 0);
        }
    }

    /**
     * Per-frame overlays for player states 7 to 11. In state 7, totalScore is recomputed on every
     * frame, and the layer effect is added once, when the first animation finishes.
     */
    private void drawEndingStates(Graphics g) {
        if (player.state == 7) {
            assets.stageClearSprite.draw(g);
            if (assets.stageClearSprite.getAnimation() == 0 && assets.stageClearSprite.isFinished()) {
                spriteLayer.addEffect(1, 30);
                assets.stageClearSprite.setAnimation(1);
            }
            player.totalScore = player.baseScore + player.bonusScore;
        } else if (player.state == 8) {
            // Set on every state-8 frame while in mode 1 below controller.maxLevel.
            if (gameMode == 1 && (controller.levelLimit < controller.maxLevel)) {
                controller.clearOnTimeout = true;
            }
            assets.timeUpSprite.draw(g);
            if (assets.timeUpSprite.getAnimation() == 0 && assets.timeUpSprite.isFinished()) {
                assets.timeUpSprite.setAnimation(1);
                // Runs once, when the time-up animation first finishes. The stage bonus arrays are
                // read at stage - 1. timeBonus is remaining ms / 400, so 40000 ms left gives 100.
                // The mode-1 stages listed here do not overlap the ones that drawGameplay gives an
                // elapsed-based timeBonus.
                if (gameMode == 0) {
                    player.totalScore = player.baseScore + player.stageBonus[stageA - 1];
                } else if (gameMode == 1) {
                    player.totalScore = player.baseScore + player.levelBonus[stageB - 1];
                }
                if ((gameMode == 1 && (stageB == 2 || stageB == 3 || stageB == 6
                        || stageB == 8 || stageB == 9 || stageB == 11
                        || stageB == 18 || stageB == 13 || stageB == 14))
                        || gameMode == 0) {
                    player.timeBonus = (GameTimer.duration - (int) (System.currentTimeMillis() - GameTimer.startTime)) / 400;
                }
            }
        } else if (player.state == 9) {
            assets.gameOverSprite.draw(g);
            if (assets.gameOverSprite.getAnimation() == 0 && assets.gameOverSprite.isFinished()) {
                assets.gameOverSprite.setAnimation(1);
            }
        } else if (player.state == 10) {
            // State 10 counts up the results: each counter grows by 10 per frame and is drawn
            // clamped at its target. For example, a totalScore of 125 shows 10, 20 up to 120, then
            // 125 from the 13th frame. resultScore is recomputed whenever hudSprite finishes. The
            // rows are time at y 57, score at 87, coins at 117 and result at 155.
            assets.hudSprite.draw(g);
            if (assets.hudSprite.isFinished()) {
                assets.hudSprite.setAnimation(1);
                player.resultScore = player.maxCoins + player.totalScore + player.timeBonus;
            }
            if (assets.hudSprite.getAnimation() == 1) {
                player.countCoins += 10;
                if (player.countCoins < player.maxCoins) {
                    drawer.drawCounter(g, assets.counterImage, player.countCoins,
                            105, 117, 15);
                } else {
                    drawer.drawCounter(g, assets.counterImage, player.maxCoins,
                            105, 117, 15);
                }
                player.countScore += 10;
                if (player.countScore < player.totalScore) {
                    drawer.drawCounter(g, assets.counterImage, player.countScore,
                            105, 87, 15);
                } else {
                    drawer.drawCounter(g, assets.counterImage, player.totalScore,
                            105, 87, 15);
                }
                player.countTime += 10;
                if (player.countTime < player.timeBonus) {
                    drawer.drawCounter(g, assets.counterImage, player.countTime,
                            105, 57, 15);
                } else {
                    drawer.drawCounter(g, assets.counterImage, player.timeBonus,
                            105, 57, 15);
                }
                player.countResult += 10;
                if (player.countResult < player.resultScore) {
                    drawer.drawCounter(g, assets.counterImage, player.countResult,
                            105, 155, 15);
                } else {
                    drawer.drawCounter(g, assets.counterImage, player.resultScore,
                            105, 155, 15);
                }

                // Two halves of progressImage mark the selected row at y 240 + 20 * rowSlot and
                // move toward each other with blinkTick % 3.
                controller.blinkTick++;
                g.setClip(60 + (controller.blinkTick % 3), (240 + controller.rowSlot * 20),
                        assets.progressImage.getWidth() / 2, 240 + assets.progressImage.getHeight());

                g.drawImage(assets.progressImage, 60 + (controller.blinkTick % 3), 240 + controller.rowSlot * 20, 0);
                g.setClip(144 + (assets.progressImage.getWidth() / 2) - (controller.blinkTick % 3),
                        240 + controller.rowSlot * 20,
                        assets.progressImage.getWidth() / 2,
                        240 + assets.progressImage.getHeight());
                g.drawImage(assets.progressImage, 144 - (controller.blinkTick % 3), 240 + controller.rowSlot * 20, 0);
                g.setClip(0, screenHeight - assets.groundTile.getHeight(),
                        assets.groundTile.getWidth() / 2, assets.groundTile.getHeight());
                g.drawImage(assets.groundTile, 0, screenHeight - assets.groundTile.getHeight(), 0);
            }
        } else if (player.state == 11) {
            assets.resultSprite.draw(g);
            if (assets.resultSprite.isFinished()) {
                assets.resultSprite.setAnimation(1);
            }
            controller.endTick++;
            // The door halves move with endTick % 3 on rows spaced 60 pixels apart starting at y
            // 36. Rows 0 to 2 use inner x 37 and 146; later rows use 32 and 151.
            if (controller.rowIndex < 3) {
                g.setClip(37 + controller.endTick % 3, 36 + controller.rowIndex * 60,
                        assets.doorImage.getWidth() / 2, assets.doorImage.getHeight());
                g.drawImage(assets.doorImage,
                        37 + controller.endTick % 3,
                        36 + controller.rowIndex * 60, 0);
                g.setClip(146 + (assets.doorImage.getWidth() / 2) - controller.endTick % 3,
                        36 + controller.rowIndex * 60,
                        assets.doorImage.getWidth() / 2, assets.doorImage.getHeight());
                g.drawImage(assets.doorImage, 146 - controller.endTick % 3, 36 + controller.rowIndex * 60, 0);
            } else {
                g.setClip(32 + controller.endTick % 3, 36 + controller.rowIndex * 60,
                        assets.doorImage.getWidth() / 2, assets.doorImage.getHeight());
                g.drawImage(assets.doorImage, 32 + controller.endTick % 3, 36 + controller.rowIndex * 60, 0);
                g.setClip(151 + (assets.doorImage.getWidth() / 2) - controller.endTick % 3,
                        36 + controller.rowIndex * 60,
                        assets.doorImage.getWidth() / 2, assets.doorImage.getHeight());
                g.drawImage(assets.doorImage, 151 - controller.endTick % 3, 36 + controller.rowIndex * 60, 0);
            }
        }
    }

    public void drawPaused(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        font.drawString("继续游戏", 2, screenHeight - 12, 0xFFFFFF, g);
        // Centres the message assuming 12 pixels per character: 15 characters make 180 pixels, so
        // x is 30 on a 240-pixel screen.
        font.drawString("游戏暂停中，触摸左软键继续游戏", (screenWidth - ("游戏暂停中，触摸左软键继续游戏".length() * 12)) / 2,
                screenHeight / 2 - 6, 0xFFFFFF, g);
    }

    public void drawMenu(Graphics g) {
        drawBackground(g);
        if (assets.titleBanner != null) {
            g.drawImage(assets.titleBanner, (screenWidth - assets.titleBanner.getWidth()) / 2, 10, 0);
        }
        font.drawString(assets.menuLabels[0], 10, 50, 0, g);
        textRenderer.draw(assets.menuLabels[1],
                10, 75, 220, 200, 0, g, 0);
        textRenderer.draw(assets.menuLabels[2],
                10, 220, 220, 80, 0, g, 0);
    }

    public void drawAbout(Graphics g) {
        drawBackground(g);
        if (assets.creditsImage != null) {
            g.drawImage(assets.creditsImage, (screenWidth - assets.creditsImage.getWidth()) / 2, 10, 0);
        }
        font.drawString(assets.menuLabels[0], 10, 50, 0, g);
        textRenderer.draw("版本：１。０" +
                        "游戏类型：休闲类。" +
                        "示例游戏工作室。" +
                        "客服电话：０００－００００００００。" +
                        "免责声明：本游戏的版权归示例游戏工作室所有，" +
                        "游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场，" +
                        "示例运营商对此不承担任何法律责任。",
                10, 75, 220, 200, 0, g, 0);
    }

    public void drawSplash(Graphics g) {
        drawBackground(g);
        if (assets.promoImage != null) {
            g.drawImage(assets.promoImage, (screenWidth - assets.promoImage.getWidth()) / 2, 70, 0);
        }
        if (assets.promoImage2 != null) {
            // The 38 by 38 clip is a window on promoImage2, and shifting the image left by
            // splashOffset picks which part of it shows.
            g.setClip((screenWidth - (assets.promoImage2.getWidth() / 2)) / 2, 100, 38, 38);
            g.drawImage(assets.promoImage2, ((screenWidth - (assets.promoImage2.getWidth() / 2)) / 2) - controller.splashOffset, 100, 0);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        controller.animCounter++;
        g.setClip(80, 115, 14, 14);
        // The two 14 by 14 clips hold the wheel image, which moves right in the left window and
        // left in the right one, using the same animCounter as drawCharacterCards.
        g.drawImage(assets.wheelImage, 80 + controller.animCounter % 3, 115, 0);
        g.setClip(147, 115, 14, 14);
        g.drawImage(assets.wheelImage, 133 - controller.animCounter % 3, 115, 0);
    }

    /**
     * Shared by the menu, about, splash and shop screens. It reuses scroll slots 0 to 3, so
     * backdropSpriteB and backdropSpriteC each take two slots per frame, and the full clip is
     * restored at the end.
     */
    public void drawBackground(Graphics g) {
        if (assets.backdropSprite != null) {
            assets.backdropSprite.draw(g);
        }
        if (assets.backdropSpriteB != null) {
            drawScrollingSprite(g, assets.backdropSpriteB, 0, 40, 0, 3, 3);
            drawScrollingSprite(g, assets.backdropSpriteB, 2, 0, 70, 1, 2);
        }
        if (assets.backdropSpriteC != null) {
            drawScrollingSprite(g, assets.backdropSpriteC, 1, 0, 50, 2, 2);
            drawScrollingSprite(g, assets.backdropSpriteC, 3, 60, 0, 3, 2);
        }
        if (assets.groundTile != null) {
            g.setClip(screenWidth - (assets.groundTile.getWidth() / 2),
                    screenHeight - assets.groundTile.getHeight(),
                    assets.groundTile.getWidth() / 2, assets.groundTile.getHeight());
            g.drawImage(assets.groundTile,
                    screenWidth - assets.groundTile.getWidth(),
                    screenHeight - assets.groundTile.getHeight(), 0);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public void drawShop(Graphics g) {
        drawBackground(g);

        assets.shopSprite.draw(g);
        // Three labels are shown starting at panelBase, and the selector icon below sits at y 100
        // + 20 * (panelIndex - panelBase), one 20-pixel step per visible row.
        font.drawString(assets.shopLabels[0 + controller.panelBase], 84, 104, 0, g);
        font.drawString(assets.shopLabels[1 + controller.panelBase], 84, 125, 0, g);
        font.drawString(assets.shopLabels[2 + controller.panelBase], 84, 147, 0, g);

        if (controller.panelIndex < 3) {
            font.drawString(assets.shopIcons[controller.panelIndex], 55, 215, 0, g);
        } else if (controller.panelIndex == 3) {
            font.drawString(assets.shopIcons[controller.panelIndex], 160, 215, 0, g);
            // Badge exchange: a count of 1 shows fixed amounts, 2 to 16 shows exchangeCount and
            // badgeCount, and larger counts move the text and digits further left to make room.
            if (controller.exchangeCount == 1) {
                font.drawString("徽章兑换", 78, 215, 0, g);
                drawer.drawCounter(g, assets.numberDigits, 1, 30, 218, 8);
                drawer.drawCounter(g, assets.numberDigits, 6000, 112, 218, 8);
            } else if (controller.exchangeCount > 1 && controller.exchangeCount < 17) {
                font.drawString("徽章兑换", 68, 215, 0, g);
                drawer.drawCounter(g, assets.numberDigits, controller.exchangeCount, 20, 218, 8);
                drawer.drawCounter(g, assets.numberDigits, controller.badgeCount, 112, 218, 8);
            } else {
                font.drawString("徽章兑换", 62, 215, 0, g);
                drawer.drawCounter(g, assets.numberDigits, controller.exchangeCount, 14, 218, 8);
                drawer.drawCounter(g, assets.numberDigits, controller.badgeCount, 112, 218, 8);
            }
        } else if (controller.panelIndex == 4) {
            font.drawString(assets.shopIcons[controller.panelIndex], 160, 215, 0, g);
            // Coin exchange works in multiples of 8000: one multiple shows 8000 and 1, two to nine
            // show coinAmount and coinExchangeResult, and larger amounts move the text left.
            if (controller.coinAmount / 8000 == 1) {
                font.drawString("金币兑换", 100, 215, 0, g);
                drawer.drawCounter(g, assets.numberDigits, 8000, 54, 218, 8);
                drawer.drawCounter(g, assets.numberDigits, 1, 112, 218, 8);
            } else if (controller.coinAmount / 8000 > 1 && controller.coinAmount / 8000 < 10) {
                font.drawString("金币兑换", 100, 215, 0, g);
                drawer.drawCounter(g, assets.numberDigits, controller.coinAmount, 54, 218, 8);
                drawer.drawCounter(g, assets.numberDigits, controller.coinExchangeResult, 112, 218, 8);
            } else {
                font.drawString("金币兑换", 95, 215, 0, g);
                drawer.drawCounter(g, assets.numberDigits, controller.coinAmount, 48, 218, 8);
                drawer.drawCounter(g, assets.numberDigits, controller.coinExchangeResult, 113, 218, 8);
            }
        }
        if (controller.purchaseDone) {
            if (controller.purchaseOk) {
                font.drawString("购买成功", 90, 186, 0xFF0000, g);
            } else {
                font.drawString("余额不足", 90, 186, 0xFF0000, g);
            }
        }

        if (controller.panelIndex == 0) {
            font.drawString("１元", 61, 186, 0, g);
        }

        g.drawImage(assets.selectIcon, 64, 100 + 20 * (controller.panelIndex - controller.panelBase), 0);
        drawer.drawNumberRight(g, assets.numberDigits, controller.coinMax, 87, 248, 7);
        drawer.drawNumberRight(g, assets.numberDigits, controller.badgeMax, 150, 248, 7);

        if (!controller.purchaseDone) {
            // verticalArrows holds both arrows stacked: drawn at y 152 with a clip at 160 to 168,
            // it shows its lower 8 rows, and drawn at y 94 with a clip at 94 to 102, its upper
            // rows. Panel 0 gets only the lower arrow and panel 4 only the upper one.
            if (controller.panelIndex == 0) {
                g.setClip(114, 160, 13, 8);
                g.drawImage(assets.verticalArrows, 114, 152, 0);
            } else if (controller.panelIndex == 4) {
                g.setClip(114, 94, 13, 8);
                g.drawImage(assets.verticalArrows, 114, 94, 0);
            } else {
                g.setClip(114, 160, 13, 8);
                g.drawImage(assets.verticalArrows, 114, 152, 0);
                g.setClip(114, 94, 13, 8);
                g.drawImage(assets.verticalArrows, 114, 94, 0);
            }

            g.setClip(0, 0, screenWidth, screenHeight);

            // arrowImage works the same way horizontally. Drawn at x 180 and clipped from 188, it
            // shows columns 8 to 15; drawn at x 44, it shows columns 0 to 7. Only the arrows away
            // from the current end of the range are drawn.
            if (controller.panelIndex == 3) {
                if (controller.exchangeCount == 1) {
                    g.setClip(188, 186, 8, 13);
                    g.drawImage(assets.arrowImage, 180, 186, 0);
                } else if (controller.exchangeCount == controller.badgeMax) {
                    g.setClip(44, 186, 8, 13);
                    g.drawImage(assets.arrowImage, 44, 186, 0);
                } else {
                    g.setClip(44, 186, 8, 13);
                    g.drawImage(assets.arrowImage, 44, 186, 0);
                    g.setClip(188, 186, 8, 13);
                    g.drawImage(assets.arrowImage, 180, 186, 0);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
            }

            if (controller.panelIndex == 4) {
                if (controller.coinAmount / 8000 == 1) {
                    g.setClip(188, 186, 8, 13);
                    g.drawImage(assets.arrowImage, 180, 186, 0);
                } else if (controller.coinAmount / 8000 == controller.coinMax / 8000) {
                    g.setClip(44, 186, 8, 13);
                    g.drawImage(assets.arrowImage, 44, 186, 0);
                } else {
                    g.setClip(44, 186, 8, 13);
                    g.drawImage(assets.arrowImage, 44, 186, 0);
                    g.setClip(188, 186, 8, 13);
                    g.drawImage(assets.arrowImage, 180, 186, 0);
                }
            }
        }

        if (assets.groundTile != null) {
            g.setClip(screenWidth - (assets.groundTile.getWidth() / 2),
                    screenHeight - assets.groundTile.getHeight(),
                    assets.groundTile.getWidth() / 2, assets.groundTile.getHeight());
            g.drawImage(assets.groundTile,
                    screenWidth - assets.groundTile.getWidth(),
                    screenHeight - assets.groundTile.getHeight(), 0);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws nothing; paint calls it after most scenes.
     */
    public void drawOverlay(Graphics g) {

    }

    /**
     * Static accessors let other classes read the transition target and set effectActive; passing
     * false makes the next loading frame apply the target.
     */
    static byte getTransitionTarget(GameView view) {
        return view.transitionTarget;
    }

    /**
     * Returns the flag it was given, so a caller can set it and test it in one expression.
     */
    static boolean setEffectActive(GameView view, boolean flag) {
        view.effectActive = flag;
        return flag;
    }
}

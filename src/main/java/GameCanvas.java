/*
 * Runs a full-screen J2ME game canvas. A background thread repaints about every 50 ms, and paint
 * draws one screen per frame, chosen by gameState: logos, menus, transitions, gameplay with its
 * result panels, pause, help, sound and exchange screens. Key presses are only recorded, and paint
 * forwards the held key to menuController each frame. startTransition raises effectActive and
 * starts an EffectTask thread; paint calls updateTransition in state 6, and once effectActive is
 * false it picks the next state and, for types 2 and 4, puts the objects built by setupStage onto
 * the stage. saveProgress stores menuController.levelLimit in a record store.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {
    /**
     * run keeps looping only while runThread equals gameThread, so setting gameThread to null or
     * to another thread ends the loop of the running thread.
     */
    public Thread gameThread = null;
    /**
     * Set by run to the thread executing it, then compared against gameThread on every pass of the
     * loop.
     */
    public Thread runThread = null;
    /**
     * Null whenever no transition thread is owned; startTransition starts a thread only when this
     * is null, and updateTransition clears it when a transition finishes.
     */
    public Thread effectThread = null;

    public static BitmapFont font;

    public static ImageBank imageBank;

    /**
     * These public statics are shared by every object; setupStage replaces stage, enemies,
     * objects, player, the bonuses and the HUD bars for each new stage.
     */
    public static Stage stage;

    public static TextPainter textPainter;

    public static MenuController menuController;

    public static SmsStore smsStore;

    public static SoundPlayer soundPlayer;
    public static SoundPlayer musicPlayer;

    public static GameResources resources;

    public static Player player;
    /**
     * Any bonus may stay null; updateTransition and drawGameplay test each one before use.
     */
    public static Bonus bonusA;
    public static Bonus bonusB;
    public static Bonus bonusC;
    /**
     * setupStage fills this with 7 enemies and sets enemyCount to that length.
     */
    public static Enemy[] enemies;
    /**
     * Four bubbles, the only objects that setupStage adds to the stage directly.
     */
    public static Bubble[] objects;
    public static int enemyCount;

    public static HudBar hudBar0;
    public static HudBar hudBar1;
    public static HudBar hudBar2;
    public static HudBar hudBar3;

    public static int frameCounter;

    public static int lastScore;
    /**
     * Runnable given to effectThread in startTransition; built once in the constructor and reused
     * for every transition.
     */
    private EffectTask effectTask;
    /**
     * Fixed at 176 by 208 in the constructor, and used for all centring and full-screen fills.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Holds the type of the last transition that updateTransition completed.
     */
    private byte lastEffect;
    
    // 游戏状态字段
    public byte gameState;          // 游戏状态 (6=过渡状态, -1=暂停, 4=游戏中)
    /**
     * Filled by hideNotify with the state it replaced by -1; a second hide while already paused
     * leaves it unchanged.
     */
    public byte savedMode;         // 保存的模式
    /**
     * Raised by startTransition; updateTransition only advances to the next state once it is false
     * again.
     */
    boolean effectActive;           // 效果激活标志
    /**
     * Grows by 2 on each transition frame and sets the width of the red progress bar; reset to 0
     * when a transition ends.
     */
    private int effectTick;        // 效果计时器
    /**
     * Chooses both whether hint text is drawn (any value but 0) and which state follows the
     * transition.
     */
    byte effectType;               // 效果类型
    /**
     * Index into resources.itemHints; it moves to the next hint after each finished transition and
     * wraps to 0 past the last one.
     */
    public int effectFrame;        // 效果帧
    /**
     * Values tested below are 0, 1 and 3; mode 3 shows no countdown and draws the tip overlays.
     */
    public static byte playMode;        // 游戏模式
    /**
     * setupStage and drawGameplay test values from 1 to 20 to pick bonuses, hints and how a
     * timeout ends.
     */
    public static int stageId;        // 关卡编号
    
    // 输入字段
    public byte lastInput;
    /**
     * Key code recorded by keyPressed and cleared to 0 by keyReleased.
     */
    public int pendingKey;         // 待处理按键
    /**
     * While true, paint passes pendingKey to menuController on every frame, so a held key repeats
     * at the frame rate.
     */
    public boolean keyHeld;      // 按键按下标志
    
    /**
     * hideNotify only stops the two players when this is true.
     */
    public boolean soundOn;        // 音频开关
    /**
     * Counts logo frames in state 1 and is not reset by any code here.
     */
    public int paintTick;            // 绘制计时器
    public int lives;              // 生命值

    /**
     * Indexes player.winScores as level - 1 in the win banner; loadResources starts it at 1.
     */
    public static int level;
    public GameMIDlet midlet;

    /**
     * Order matters: effectTask and all resources exist before the repaint thread starts, since
     * the first paint uses textPainter setup, font and resources.
     */
    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = 176;
        screenHeight = 208;
        if ((screenHeight == 141) || (screenHeight == 144)) {
            screenHeight = 208;
        }
        effectTask = new EffectTask(this);
        loadResources();

        // State 0 makes the first paint build textPainter and start transition type 0, which leads
        // to the logos.
        gameState = 0;
        startGameThread();
    }

    /**
     * Creates the shared font, a disabled SMS store, separate sound and music players, the menu
     * controller, image bank and resources, and sets level and stageId to 1 and lives to 3.
     */
    public void loadResources() {
        font = new BitmapFont("/data/font.dat", true);
        smsStore = new SmsStore("/data/sms.bin", -1);
        smsStore.setEnabled(false);
        soundPlayer = new SoundPlayer();
        musicPlayer = new SoundPlayer();
        menuController = new MenuController(this);
        imageBank = new ImageBank();
        resources = new GameResources();
        level=1;
        stageId=1;
        lives = 3;
        
    }

    /**
     * Builds a fresh stage and its actors for one round. Only the bubbles are added to the stage
     * here; enemies, HUD bars, player and non-null bonuses are added by updateTransition when a
     * type 2 or 4 transition ends, so that transition needs to follow this call. Bonus fields are
     * only assigned, never cleared, so a bonus left by an earlier stage stays set unless
     * clearStage ran first.
     */
    public void setupStage(byte kind) {
        stage = new Stage(screenWidth, screenHeight, false, 28, imageBank);
        enemies = new Enemy[7];
        enemyCount = enemies.length;
        for (int i = 0; i < enemyCount; i++) {
            enemies[i] = new Enemy(2, 80, 0, 0, 0, stage);
        }
        player = new Player(0, 0, 0, 0, 0, stage);
        // Carries the darts and coins saved in menuController over to the new player.
        player.dartCount = menuController.savedDarts;
        player.coinCount = menuController.savedCoins;
        objects = new Bubble[4];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = new Bubble(stage);
            stage.add(objects[i]);
        }
        // Kind 0 always gets bonusA and kind 3 bonusC; kind 1 depends on stageId, e.g. stage 3
        // gets bonusC, stages 4, 6, 9, 13, 14 and 17 get bonusA, and stages 19 and 20 get both A
        // and B. Other stages and kinds get no new bonus.
        if (kind == 0) {
            bonusA = new Bonus(1, 30, 0, 0, 0, stage);
        }else if (kind == 1){
            if(stageId==3){
                bonusC = new Bonus(1, 32, 0, 0, 0, stage); 
            }
            if(stageId==4||stageId==6||stageId==9||stageId==13||stageId==14||stageId==17){
                bonusA = new Bonus(1, 30, 0, 0, 0, stage); 
            }
            if(stageId==19||stageId==20){
                bonusA = new Bonus(1, 30, 0, 0, 0, stage); 
                bonusB = new Bonus(1, 31, 0, 0, 0, stage); 
            }


        }else if (kind == 3) {
            bonusC = new Bonus(1, 32, 0, 0, 0, stage);
        }
        hudBar0 = new HudBar(2, 100, 0, 0, 0, stage, 0);
        hudBar1 = new HudBar(2, 100, 0, 0, 0, stage, 1);
        hudBar2 = new HudBar(2, 100, 0, 0, 0, stage, 2);
        hudBar3 = new HudBar(2, 100, 0, 0, 0, stage, 3);
    }

    /**
     * Drops the bonuses and player and deactivates menuController; enemies, objects and stage are
     * kept. player is null afterwards, so state 4 cannot be painted again until setupStage has
     * run.
     */
    public void clearStage() {
        bonusA = null;
        bonusB = null;
        bonusC = null;
        player = null;
        menuController.isActive = false;
    }

    /**
     * Called once per frame through repaint and serviceRepaints. TextPainter.screen is pointed at
     * this frame's Graphics first, since the drawing helpers below use it.
     */
    public void paint(Graphics graphics) {
        TextPainter.screen = graphics;
        // The held key is handled before the state switch, so a handler that changes gameState has
        // the new state drawn in the same frame.
        if (keyHeld) {
            dispatchKey(pendingKey);
        }
        if (gameState == 0) {
            textPainter = new TextPainter(graphics);
            // Setting state 6 before startTransition makes the next frames run updateTransition
            // until the type 0 transition ends in state 1.
            gameState = 6;
            startTransition(0);
        } else if (gameState == 1) {
            // paintTick is raised before the tests, so frames 1 to 14 show logo 1, frames 15 to 34
            // show logo 2, and frame 35 moves to state 2.
            paintTick++;
            if (paintTick < 15) {
                TextPainter.screen.setColor(0xffffff);
                TextPainter.screen.fillRect(0, 0, screenWidth, screenHeight);
                if (GameResources.logoImage1 != null) {
                    graphics.drawImage(GameResources.logoImage1,
                            (screenWidth - GameResources.logoImage1.getWidth()) / 2,
                            (screenHeight - GameResources.logoImage1.getHeight()) / 2, 0);
                }
            } else if (paintTick > 9 && paintTick < 35) {
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                if (GameResources.logoImage2 != null) {
                    graphics.drawImage(GameResources.logoImage2,
                            (screenWidth - GameResources.logoImage2.getWidth()) / 2,
                            (screenHeight - GameResources.logoImage2.getHeight()) / 2, 0);
                }
            } else {
                gameState = 2;
            }
        } else if (gameState == 2) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The centred label assumes a width of 84 px; the other two sit 5 px from the left and
            // 17 px from the right edge, 17 px above the bottom.
            font.drawString(resources.optionLabels[0], (screenWidth - 84) / 2,
                    (screenHeight / 2) - 12, -1, graphics);
            font.drawString(resources.optionLabels[1], 5,
                    screenHeight - 17, -1, graphics);
            font.drawString(resources.optionLabels[2], (screenWidth - 17),
                    screenHeight - 17, -1, graphics);
        } else if (gameState == 7 || gameState == 3) {
            
        } else if (gameState == 6) {
            updateTransition();
        } else if (gameState == 8) {
            
        } else if (gameState == 5) {
            drawMainMenu(graphics);
        } else if (gameState == 10 || gameState == 11 || gameState == 12 || gameState == 13) {
            
        } else if (gameState == 4) {
            // The camera is focused on the player before rendering so the stage view follows the
            // player, then the HUD and result overlays are drawn on top.
            stage.setFocus(player.getX(), player.getY());
            stage.render(0, 0, graphics);
            drawGameplay(graphics);
            drawResultBanner(graphics);
        } else if (gameState == -1) {
            drawPauseScreen(graphics);
        }else if (gameState == 9) {
            drawHelp(graphics);  
        }else if (gameState == 14) {
                drawSoundScreen(graphics);
        }else if (gameState == 15) {
                drawExchangeScreen(graphics);
        }else if (gameState == 16) {
                drawHelpMenu(graphics);
        }
    }

    /**
     * Writes levelLimit as a 4-byte big-endian int into the store "breakIndex". If the store
     * already has records, the record with id 1, the first one ever added, is overwritten;
     * otherwise a new record is added. Any exception is swallowed and the store closed through
     * closeAfterFailure.
     */
    public void saveProgress() {
        RecordStore rs = null;
        try {
        	byte[] numArray= null;
            rs = RecordStore.openRecordStore("breakIndex", true);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bs);
            out.writeInt(menuController.levelLimit);
            numArray = bs.toByteArray();
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, numArray , 0, numArray.length);
            } else {
                rs.addRecord(numArray , 0, numArray.length);
            }
            out.close();
            out = null;
            bs.close();
            bs = null;
            numArray = null;
            rs.closeRecordStore();
        } catch (Exception ignored) {
            closeAfterFailure(rs);
        }
    }

    /** Closes a record store that a failed save left open; a failure to close is ignored. */
    static void closeAfterFailure(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception closeFailed) {
            }
        }
    }

    protected void keyPressed(int key) {
        // Keys are ignored while a transition plays; otherwise the key is only recorded, and paint
        // does the dispatching.
        if (gameState == 6) {
            return;
        }
        pendingKey = key;
        keyHeld = true;
    }

    /**
     * Releasing ends the per-frame repeat, hands the released key to handleIdleKey, and then
     * clears pendingKey. Unlike keyPressed it is not blocked during state 6.
     */
    protected void keyReleased(int key) {
        this.keyHeld = false;
        this.menuController.handleIdleKey(key);
        this.pendingKey = 0;
    }

    protected void showNotify() {
    }

    /**
     * When the canvas is hidden during play, the pause time is recorded for GameTimer, the current
     * state is saved unless already paused, state -1 is entered and audio is stopped if soundOn.
     * showNotify does nothing, so the canvas stays in state -1 until other code changes gameState.
     */
    protected void hideNotify() {
        if (gameState == 4) {
            GameTimer.pausedAt = System.currentTimeMillis();
        }
        if (gameState != -1) {
            savedMode = gameState;
        }
        gameState = -1;
        if (soundOn) {
            soundPlayer.stop();
            musicPlayer.stop();
        }
    }

    private void dispatchKey(int key) {
        this.menuController.handleKey(key);
    }

    /**
     * Each call builds and starts a new thread on this canvas and makes it the current gameThread.
     */
    public void startGameThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Frame loop capped at about 20 frames per second. serviceRepaints blocks until paint has
     * finished, then the rest of 50 ms is waited out: a paint taking 18 ms is followed by a 32 ms
     * wait, and one taking 50 ms or more is only followed by a yield. The wait is on this canvas's
     * monitor, and an interrupt ends the loop.
     */
    public void run() {
        runThread = Thread.currentThread();
        try {
            while (this.runThread == this.gameThread) {
                long startTime = System.currentTimeMillis();
                repaint();
                serviceRepaints();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed < 50L) {
                    synchronized (this) {
                        wait(50L - elapsed);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Does not change gameState; callers set state 6 so that paint runs updateTransition. Calling
     * it while a transition thread is still running only changes the type and reuses that thread.
     */
    public void startTransition(int type) {
        this.effectActive = true;
        this.effectType = (byte) type;
        if (this.effectThread == null) {
            this.effectThread = new Thread(this.effectTask);
            this.effectThread.start();
        }
    }

    /**
     * Draws one transition frame on black. For non-zero types it shows the current hint in a
     * centred 144 by 80 box and a red bar 6 px high at y 180 whose width is four times effectTick,
     * drawn before the increment: after 10 frames effectTick is 20 and the bar 80 px wide. Once
     * effectActive is false it resets the bar, moves to the next hint and switches state.
     */
    public void updateTransition() {
        TextPainter.screen.setColor(0);
        TextPainter.screen.fillRect(0, 0, screenWidth, screenHeight);
        if (this.effectType != 0) {
            textPainter.draw(resources.itemHints[this.effectFrame], (screenWidth - 144) / 2,
                    (screenHeight - 80) / 2, 144, 80, 0, TextPainter.screen, 0xffffff);
            TextPainter.screen.setColor(0xff0000);
            TextPainter.screen.fillRect((screenWidth - 144) / 2, 180, this.effectTick * 4, 6);
        }
        this.effectTick += 2;
        if (!this.effectActive) {
            this.effectTick = 0;
            this.effectFrame++;
            // Wrap example: with three hints, index 2 advances to 3, which is past the last, so it
            // becomes 0.
            if (this.effectFrame > resources.itemHints.length - 1) {
                this.effectFrame = 0;
            }
            // Type 0 leads to the logos (1), 3 and 5 to the main menu (5), 6 to 13, 8 to mode 1 in
            // state 11, and 9 to mode 0 in state 10. Types 2 and 4 fill the stage and enter play.
            // Type 1 leaves gameState as it is, and any other type enters play without filling the
            // stage.
            if (this.effectType == 0) {
                this.gameState = 1;
            } else if (this.effectType == 3) {
                this.gameState = 5;
            } else if (this.effectType != 2 && this.effectType != 4) {
                if (this.effectType != 1) {
                    if (this.effectType == 6) {
                        this.gameState = 13;
                    } else if (this.effectType == 5) {
                        this.gameState = 5;
                    }else if (this.effectType == 8) {
                        this.playMode = 1;
                        this.gameState = 11;
                    }else if (this.effectType == 9) {
                        this.playMode = 0;
                        this.gameState = 10;
                    } else {
                        this.gameState = 4;
                    }
                }
            } else {
                // Types 2 and 4 add the enemies, the four HUD bars, the unfrozen player and any
                // non-null bonuses to the stage here; setupStage must have built them, since
                // player and enemies are dereferenced without a null test.
                this.gameState = 4;
                for (int i = 0; i < this.enemies.length; i++) {
                    this.stage.add(this.enemies[i]);
                }
                this.stage.add(hudBar0);
                this.stage.add(hudBar1);
                this.stage.add(hudBar2);
                this.stage.add(hudBar3);
                this.player.setFrozen(false);
                this.stage.add(this.player);
                if (this.bonusA != null) {
                    this.stage.add(this.bonusA);
                }
                if (this.bonusB != null) {
                    this.stage.add(this.bonusB);
                }
                if (this.bonusC != null) {
                    this.stage.add(this.bonusC);
                }
            }
            // Clearing the thread reference lets the next startTransition start a new effect
            // thread.
            this.effectThread = null;
            this.lastEffect = this.effectType;
        }
    }

    /**
     * The clip is reset to the full screen first, since other screens leave narrowed clips;
     * menuCursor picks the preview image drawn at 16, 106.
     */
    private void drawMainMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(resources.menuBackground, 0, 0, 0);
        graphics.drawImage(resources.menuSmallImages[menuController.menuCursor], 16, 106, 0);
    }

    /**
     * Draws the HUD and countdown unless the player is in a result or pause state (7 to 11) or the
     * intro state 13, which draws an instruction panel instead, then the mode-3 tips.
     */
    private void drawGameplay(Graphics graphics) {
        if ((player.state != 7) && (player.state != 8) && (player.state != 9) && (player.state != 10) && (player.state != 11) && (player.state != 13)) {
                resources.gamingUiSprite.draw(graphics);
                if (playMode != 3) {
                    // Remaining time is duration minus elapsed, split into minutes, tens of
                    // seconds and seconds. With a duration of 180000 ms and 45500 ms elapsed,
                    // 134500 ms remain, so 134 s gives the digits 2, 1 and 4.
                    if ((System.currentTimeMillis() - GameTimer.startTime) < GameTimer.duration) {
                    	GameTimer.drawDigit(graphics, resources.pickNumImage, 0, 
                         (int) (GameTimer.duration -(System.currentTimeMillis() - GameTimer.startTime)) / 1000 / 60, 28, 0);
                  GameTimer.drawDigit(graphics, resources.pickNumImage, 0, 
                         (int) (GameTimer.duration -(System.currentTimeMillis() - GameTimer.startTime)) / 1000 % 60 / 10, 50, 0);
                  GameTimer.drawDigit(graphics, resources.pickNumImage, 0, 
                          (int) (GameTimer.duration -(System.currentTimeMillis() - GameTimer.startTime)) / 1000 % 60 % 10, 62, 0);
                    }
                    // The timeout compares whole seconds. It fires once, because the new player
                    // state 8 or 9 keeps this branch from running on later frames.
                    if ((System.currentTimeMillis() - GameTimer.startTime) / 1000 >= GameTimer.duration / 1000) {
                    resources.loadCoinUi(true);
                    if (bonusA != null) {
                        bonusA.reset(0);
                        bonusA.move(0,-1);
                    }
                    if (bonusB != null) {
                        bonusB.reset(0);
                        bonusB.move(0,-1);
                    }
                    if (bonusC != null) {
                        bonusC.reset(0);
                        bonusC.move(0,-1);
                    }
                    // In mode 1 on stages 1, 5, 7, 10, 12, 15 and 16 running out the clock is a
                    // win: timeScore is the elapsed time in tenths of a second, e.g. 90000 ms
                    // gives 900, hits are disabled and the win banner (state 8) follows. Every
                    // other case goes to state 9.
                    if (playMode == 1 && (stageId == 1 || stageId == 5|| stageId == 7 || stageId == 10 || stageId == 12 || stageId == 15|| stageId == 16)) {               
                        player.timeScore = (int) (System.currentTimeMillis() - GameTimer.startTime) /100;
                        player.hitEnabled = false;
                        player.state = 8;
                    }else{
                        player.state = 9;  
                    }
                }
                } else {
                    // Mode 3 has no time limit, so three zero digits are drawn and the timeout
                    // check never runs.
                    GameTimer.drawDigit(graphics, resources.pickNumImage, 0,
                            0, 30, 5);
                    GameTimer.drawDigit(graphics, resources.pickNumImage, 0,
                            0, 55, 5);
                    GameTimer.drawDigit(graphics, resources.pickNumImage, 0,
                            0, 72, 5);
                }
        } else if (player.state == 13) {
                // Instruction panel of 140 by 88 px. Mode 0 and the mode-1 stages not in a
                // bombHints group share one fixed text; stages 1, 7, 12 and 16 use bombHints[0],
                // 2, 8, 11 and 18 bombHints[1], 5, 10 and 15 bombHints[2], and mode 3 gets the
                // tutorial text. Any other combination draws no text, only the continue prompt.
                graphics.setColor(0xeed585);
                graphics.fillRect((screenWidth - 140) / 2, (screenHeight - 88) / 2, 140, 88);
                graphics.setColor(0xc93c40);
                graphics.drawRect((screenWidth - 140) / 2, (screenHeight - 88) / 2, 140 - 1, 88 - 1);
                if (playMode ==0){
                	textPainter.draw("ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，千万别手下留情哦！", (screenWidth - 120) / 2, (screenHeight - 80) / 2, 120, 80, 0, graphics, 0);
                }else if (playMode == 1 && (stageId == 1||stageId == 7||stageId == 12||stageId == 16)) {
                	textPainter.draw(resources.bombHints[0], (screenWidth -144) / 2, 110, 144, 100, 0, graphics, 0);
                }else if (playMode == 1 && (stageId == 2||stageId == 8||stageId == 11||stageId == 18)) {
                	textPainter.draw(resources.bombHints[1], (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
                }else if (playMode == 1 && (stageId == 5||stageId == 10||stageId == 15)) {
                	textPainter.draw(resources.bombHints[2], (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
                }else if (playMode == 1 && (stageId == 3 || stageId == 4 || stageId == 6 || stageId == 9 || stageId == 13 || stageId == 14 || stageId == 17|| stageId == 19 || stageId == 20)) {
                	textPainter.draw("ＶＳ模式玩家需要在限定时间内敌人消灭就获得胜利，千万别手下留情哦！", (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
                }else if (playMode == 3){
                	textPainter.draw("欢迎你来到《泡泡Ｑ堂》的游戏世界，本关是教学关卡。在本关中，我们会将游戏的一些基本操作以及道具介绍。", (screenWidth - 144) / 2, 110, 144, 100, 0, graphics, 0);
                }
                font.drawString("按５键继续游戏", 70 ,( screenHeight + 70) / 2 - 12, 0, graphics);
        }
        // In mode 3 the tip is placed 50 px left of and 84 px above the player on screen. tipTick
        // counts frames, so the tip image bobs up by 0 to 4 px.
        if (playMode ==3 && player.state != 14) {
            if (player.state == 2) {
                if (resources.tipNumSprite != null) {
                    resources.tipNumSprite.setPosition(this.player.getX() + Camera.offsetX - 50, this.player.getY() + Camera.offsetY - 84);
                    resources.tipNumSprite.draw(graphics);
                }
                if (resources.tipImage != null) {
                    menuController.tipTick++;
                    graphics.drawImage(resources.tipImage, 64, 250 - menuController.tipTick % 5, 0);
                }
            } else if (player.typeId == 15 || player.typeId == 16) {
                if (resources.tipNumSprite != null) {
                    resources.tipNumSprite.setPosition(this.player.getX() + Camera.offsetX - 50, this.player.getY() + Camera.offsetY - 84);
                    resources.tipNumSprite.draw(graphics);
                }
                if (resources.tipImage != null) {
                    menuController.tipTick++;
                    graphics.drawImage(resources.tipImage, 110, 250 - menuController.tipTick % 5, 0);
                }
            }
        }
    }

    /**
     * States 7, 8 and 9 draw the same 140 by 150 box and recompute levelScore on each frame: 7 and
     * 9 add endScore to enemyScore, 8 adds the win score for the current level. State 10 shows the
     * totals panel, state 11 the in-game menu.
     */
    private void drawResultBanner(Graphics graphics) {
        if (player.state == 7) {
            graphics.setColor(0xeed585);
            graphics.fillRect((screenWidth - 140) / 2, (screenHeight - 150) / 2, 140, 150);
            graphics.setColor(0xc93c40);
            graphics.drawRect((screenWidth - 140) / 2, (screenHeight - 150) / 2, 140 - 1, 150 - 1);
            player.levelScore = player.enemyScore + player.endScore;
            font.drawString(resources.resultOptions[1] , (screenWidth - 48) / 2, (screenHeight / 2) - 6, 0xff0000, graphics);
        } else if (player.state == 8) {
            graphics.setColor(0xeed585);
            graphics.fillRect((screenWidth - 140) / 2, (screenHeight - 150) / 2, 140, 150);
            graphics.setColor(0xc93c40);
            graphics.drawRect((screenWidth - 140) / 2, (screenHeight - 150) / 2, 140 - 1, 150 - 1);
            // winScores is indexed by level - 1, so level must be at least 1; it starts at 1.
            player.levelScore = player.enemyScore + player.winScores[level - 1];
            font.drawString(resources.resultOptions[0] , (screenWidth - 48) / 2, (screenHeight / 2) - 6, 0xff0000, graphics);
        } else if (player.state == 9) {
            graphics.setColor(0xeed585);
            graphics.fillRect((screenWidth - 140) / 2, (screenHeight - 150) / 2, 140, 150);
            graphics.setColor(0xc93c40);
            graphics.drawRect((screenWidth - 140) / 2, (screenHeight - 150) / 2, 140 - 1, 150 - 1);
            player.levelScore = player.enemyScore + player.endScore;
            font.drawString(resources.resultOptions[2], (screenWidth - 48) / 2, (screenHeight / 2) - 6, 0xff0000, graphics);
        } else if (player.state == 10) {
            player.overallScore = player.bonusPoints + player.levelScore + player.timeScore;
            graphics.setColor(0xeed585);
            graphics.fillRect((screenWidth - 140) / 2, (screenHeight - 156) / 2, 140, 156);
            graphics.setColor(0xc93c40);
            graphics.drawRect((screenWidth - 140) / 2, (screenHeight - 156) / 2, 140 - 1, 156 - 1);
            // Centring assumes 12 px per character: a 4-character title is 48 px wide and starts
            // at (176 - 48) / 2 = 64.
            font.drawString(resources.statsMenu[0] , (screenWidth - resources.statsMenu[0].length() * 12) / 2, 30, 0xff0000, graphics);
            font.drawString(resources.statsMenu[1], 22,56, 0, graphics);
            font.drawString(resources.statsMenu[2], 22, 87, 0, graphics);
            font.drawString(resources.statsMenu[3], 22, 117, 0, graphics);
            font.drawString(resources.statsMenu[4], (screenWidth - resources.statsMenu[4].length() * 12) / 2, 148, 0, graphics);
            font.drawString(resources.statsMenu[5], (screenWidth - resources.statsMenu[5].length() * 12) / 2, 164, 0, graphics);
            // Each shown value climbs by 10 per frame and is then held at its target, so a target
            // of 235 is reached on the 24th frame. overallScore is recomputed every frame from the
            // other totals.
            player.shownLevelScore += 10;
            if (player.shownLevelScore < player.levelScore) {
            	GameTimer.drawNumber(graphics, resources.pickNumImage,
            			player.shownLevelScore, 80, 87,12);
            } else {
            	GameTimer.drawNumber(graphics, resources.pickNumImage,
            			player.levelScore, 80, 87,12);
            }
            player.shownTime += 10;
            if (player.shownTime < player.timeScore) {
            	GameTimer.drawNumber(graphics, resources.pickNumImage,
            			player.shownTime, 80, 57,12);

            } else {
            	GameTimer.drawNumber(graphics, resources.pickNumImage,
            			player.timeScore, 80, 57,12);
            }
            player.shownOverall += 10;
            if (player.shownOverall < player.overallScore) {
            	GameTimer.drawNumber(graphics, resources.pickNumImage,
            			player.shownOverall, 80, 117,12);

            } else {
            	GameTimer.drawNumber(graphics, resources.pickNumImage,
            			player.overallScore, 80, 117,12);
            }
            // Each arrow is clipped to half its image width, so the left half shows near x 40 and
            // the right half near x 100. Both sway by 0 to 2 px with the tick, and the row is 148
            // plus 16 px per resultCursor step.
            menuController.resultArrowTick++;
            graphics.setClip(40 + menuController.resultArrowTick % 3, 148 + menuController.resultCursor * 16,resources.smallArrowImage.getWidth() / 2,148 + resources.smallArrowImage.getHeight());
            graphics.drawImage(resources.smallArrowImage, 40 + menuController.resultArrowTick % 3,148 + menuController.resultCursor * 16, 0);
            graphics.setClip(100 + resources.smallArrowImage.getWidth() / 2 - menuController.resultArrowTick % 3,148 + menuController.resultCursor * 16,resources.smallArrowImage.getWidth() / 2,148 + resources.smallArrowImage.getHeight());
            graphics.drawImage(resources.smallArrowImage, 100 - menuController.resultArrowTick % 3,148 + menuController.resultCursor * 16, 0);
            // Clipping to the left half of softKeyImage at the bottom-left corner shows only the
            // left soft-key label.
            graphics.setClip(0, screenHeight - resources.softKeyImage.getHeight(),resources.softKeyImage.getWidth() / 2 , resources.softKeyImage.getHeight());
            graphics.drawImage(resources.softKeyImage, 0, screenHeight- resources.softKeyImage.getHeight(), 0);
        } else if (player.state == 11) {
            resources.leftMenuSprite.draw(graphics);
            // Same half-image arrow clipping as the results panel, with rows 40 px apart starting
            // at y 25 and pauseCursor picking the row.
            menuController.pauseArrowTick++;
            graphics.setClip(16 + menuController.pauseArrowTick % 3, 25 + menuController.pauseCursor * 40,resources.bigArrowImage.getWidth() / 2,resources.bigArrowImage.getHeight());
            graphics.drawImage(resources.bigArrowImage, 16 + menuController.pauseArrowTick% 3, 25 + menuController.pauseCursor * 40, 0);
            graphics.setClip(115 + resources.bigArrowImage.getWidth() / 2 - menuController.pauseArrowTick % 3, 25 + menuController.pauseCursor * 40,resources.bigArrowImage.getWidth() / 2,resources.bigArrowImage.getHeight());
            graphics.drawImage(resources.bigArrowImage, 115 - menuController.pauseArrowTick % 3, 25 + menuController.pauseCursor * 40, 0);
        }
    }

    /**
     * Black screen with the left soft-key label at the bottom-left and a message centred using 12
     * px per character.
     */
    public void drawPauseScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        font.drawString("继续游戏", 2, (screenHeight - 12), 0xffffff, graphics);
        font.drawString("游戏暂停中，触摸左软键继续游戏", (screenWidth - "游戏暂停中，触摸左软键继续游戏".length() * 12) / 2 , screenHeight / 2 - 6, 0xffffff, graphics);
    }
    
    /**
     * Draws the shared frame, a title image centred at y 10, the first help text as a heading at
     * 10, 40, and the second wrapped into the screen width minus 10 px margins on each side.
     */
    public void drawHelp(Graphics graphics) {
        drawFrame(graphics);
    	if (resources.menuSmall3Image != null) {
            graphics.drawImage(resources.menuSmall3Image, (screenWidth - resources.menuSmall3Image.getWidth()) / 2 , 10, 0);
        }
    	font.drawString(resources.helpTexts[0] , 10, 40, 0, graphics);    		
        textPainter.draw(resources.helpTexts[1], 10, 60, screenWidth - 20, 200, 0, graphics, 0);
	}
    /**
     * Same two help texts as drawHelp, placed higher and under helpMenuImage instead of
     * menuSmall3Image.
     */
    public void drawHelpMenu(Graphics graphics) {
        drawFrame(graphics);
    	if (resources.helpMenuImage != null) {
            graphics.drawImage(resources.helpMenuImage, (screenWidth - resources.helpMenuImage.getWidth()) / 2 , 10, 0);
        }
    	font.drawString(resources.helpTexts[0] , 10, 5, 0, graphics);
        textPainter.draw(resources.helpTexts[1], 10, 20, 220, 200, 0, graphics, 0);
	}
    
    public void drawSoundScreen(Graphics graphics) {
        drawFrame(graphics);
    	if (resources.menuSmall2Image != null) {
            graphics.drawImage(resources.menuSmall2Image, (screenWidth - resources.menuSmall2Image.getWidth()) / 2 , 70, 0);
        }
    	if (resources.musicImage != null) {
    		// The clip opens a 38 by 38 window whose left edge is half of the screen width minus
    		// half the image width, and the image is shifted left by soundMode px to choose which
    		// part shows; with a 76 px image the window starts at (176 - 38) / 2 = 69.
    		graphics.setClip((screenWidth - resources.musicImage.getWidth()/2)/2, 100,38, 38);
            graphics.drawImage(resources.musicImage, (screenWidth - resources.musicImage.getWidth()/2)/2 - menuController.soundMode, 100, 0);
    		graphics.setClip(0, 0,  screenWidth,  screenHeight);
        }
    	menuController.soundArrowTick++;
		// Both arrows come from one image through 14 by 14 clips. The left one is drawn at its
		// clip plus 0 to 2 px; the right one is drawn at 103 - tick % 3, so the clip at 117 shows
		// the image 14 to 16 px in from its left edge.
		graphics.setClip(50, 115,14, 14);
		graphics.drawImage(resources.roleArrowImage, 50 + menuController.soundArrowTick % 3,115, 0);
		graphics.setClip(117, 115,14, 14);
		graphics.drawImage(resources.roleArrowImage, 103 - menuController.soundArrowTick % 3, 115,0);
	}
    
    /**
     * Draws the shared background, then the right half of softKeyImage aligned to the bottom-right
     * corner, so only the right soft-key label shows. The clip is reset to the full screen at the
     * end, so callers can draw unclipped afterwards.
     */
    public void drawFrame(Graphics graphics) {
    	if (resources.helpBgSprite != null) {
    		resources.helpBgSprite.draw(graphics);
        }
    	if (resources.helpStar1Sprite != null) {
        }
    	if (resources.helpStar2Sprite != null) {
        }
    	
    	if (resources.softKeyImage != null) {
			graphics.setClip(screenWidth - resources.softKeyImage.getWidth()/2, screenHeight - resources.softKeyImage.getHeight(), resources.softKeyImage.getWidth()/2, resources.softKeyImage.getHeight());
            graphics.drawImage(resources.softKeyImage, screenWidth - resources.softKeyImage.getWidth() , screenHeight - resources.softKeyImage.getHeight(), 0);
		}
		graphics.setClip(0, 0,  screenWidth,  screenHeight);
	}
    
    /**
     * Shows three rows of shopItems starting at index volume, with the marker star on row speed -
     * volume, 20 px apart from y 100. speed picks the footer: below 3 a plain label, 3 the badge
     * exchange using tempo and tick, 4 the coin exchange using sampleRate and counter, with x
     * positions moved by the size of the numbers.
     */
    public void drawExchangeScreen(Graphics graphics) {
        drawFrame(graphics);
    	resources.spareSprite.draw(graphics);
    	font.drawString(resources.shopItems[0+menuController.volume], 84, 104, 0, graphics);
    	font.drawString(resources.shopItems[1+menuController.volume], 84, 125, 0, graphics);
    	font.drawString(resources.shopItems[2+menuController.volume], 84, 147, 0, graphics);
    	if(menuController.speed < 3){
    		font.drawString(resources.exchangeItems[menuController.speed], 55, 215, 0, graphics);
    	}else if(menuController.speed==3){
    		font.drawString(resources.exchangeItems[menuController.speed], 160, 215, 0, graphics);
    		if(menuController.tempo==1){
    			font.drawString("徽章兑换", 78, 215, 0, graphics);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, 1, 30, 218,8);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, 6000, 112, 218,8);

    		}else if(menuController.tempo > 1 && menuController.tempo < 17){
    			font.drawString("徽章兑换", 68, 215, 0, graphics);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, menuController.tempo,20, 218,8);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, menuController.tick, 112, 218,8);
    		}else{
    			font.drawString("徽章兑换", 62, 215, 0, graphics);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, menuController.tempo,14, 218,8);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, menuController.tick, 112, 218,8);
    		}
    	}else if(menuController.speed == 4){
    		font.drawString(resources.exchangeItems[menuController.speed], 160, 215, 0, graphics);
    		// sampleRate / 8000 of 1 shows the fixed values 8000 and 1, quotients from 2 to 9 draw
    		// sampleRate at x 54, and anything else at x 48.
    		if(menuController.sampleRate/8000 == 1){
    			font.drawString("金币兑换", 100, 215, 0, graphics);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, 8000, 54, 218,8);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, 1, 112, 218,8);
    		}else if(menuController.sampleRate/8000 >1 && menuController.sampleRate/8000 < 10){
    			font.drawString("金币兑换", 100, 215, 0, graphics);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, menuController.sampleRate,54, 218,8);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, menuController.counter, 112, 218,8);
    		}else{
    			font.drawString("金币兑换", 95, 215, 0, graphics);
    			GameTimer.drawNumber(graphics, resources.spareImageC, menuController.sampleRate, 48, 218,8);
    	    	GameTimer.drawNumber(graphics, resources.spareImageC, menuController.counter, 113, 218,8);
    		}
    	}
    	// While loopEnabled is set, one of two red messages is shown at 90, 186, chosen by
    	// wasSelected, and the indicator images below are skipped.
    	if(menuController.loopEnabled){
    		if(menuController.wasSelected){
    			font.drawString("购买成功", 90, 186, 0xff0000, graphics);
        	}else{
        		font.drawString("余额不足", 90, 186, 0xff0000, graphics);
        	}
    	}
        if(menuController.speed == 0){
        	font.drawString("１元", 61, 186, 0, graphics);
        }
    	graphics.drawImage(resources.mapStarImage, 64, 100 + 20*(menuController.speed-menuController.volume), 0);
    	// offset and repeatCount are drawn right-aligned at the bottom edge.
    	GameTimer.drawNumberRight(graphics, resources.spareImageC, menuController.offset, 	87, 248,7);
    	GameTimer.drawNumberRight(graphics, resources.spareImageC, menuController.repeatCount, 	150, 248,7);
    	if(!menuController.loopEnabled){
    		if(menuController.speed==0){
            	// spareImageA is seen through a 13 by 8 window. The lower window at y 160 shows
            	// the image from 8 px down, because it is drawn at y 152. speed 0 shows only the
            	// lower one, speed 4 only the upper one at y 94, and any other speed both.
            	graphics.setClip(114, 160, 13, 8);
        		graphics.drawImage(resources.spareImageA, 114, 152, 0);
        	}else if(menuController.speed == 4){
                graphics.setClip(114, 94, 13, 8);
        		graphics.drawImage(resources.spareImageA, 114, 94, 0);
        	}else{
            	graphics.setClip(114, 160, 13, 8);
        		graphics.drawImage(resources.spareImageA, 114, 152, 0);
                graphics.setClip(114, 94, 13, 8);
        		graphics.drawImage(resources.spareImageA, 114, 94, 0);
        	}
	    	graphics.setClip(0, 0,  screenWidth,  screenHeight);
        	// spareImageB is seen through 8 by 13 windows at x 44 and x 188, the right one showing
        	// the image from 8 px in, since it is drawn at 180. tempo 1 shows only the right one,
        	// tempo equal to repeatCount only the left one, and other values both.
        	if(menuController.speed == 3){
        		 if(menuController.tempo==1){
                 	graphics.setClip(188, 186, 8, 13);
            		graphics.drawImage(resources.spareImageB, 180, 186, 0);
                 }else if (menuController.tempo==menuController.repeatCount) {
                 	graphics.setClip(44, 186, 8, 13);
               		graphics.drawImage(resources.spareImageB, 44, 186, 0);
                 }else {
                	graphics.setClip(44, 186, 8, 13);
               		graphics.drawImage(resources.spareImageB, 44, 186, 0);
                 	graphics.setClip(188, 186, 8, 13);
                	graphics.drawImage(resources.spareImageB, 180, 186, 0);
                }
                graphics.setClip(0, 0,  screenWidth,  screenHeight);
        		
        	}
        	if(menuController.speed == 4){
        		// Same rule in steps of 8000: a quotient of 1 shows only the right indicator, a
        		// quotient equal to offset / 8000 only the left, e.g. 24000 against an offset of
        		// 24000 gives 3 and 3.
        		if(menuController.sampleRate/8000==1){
        			graphics.setClip(188, 186, 8, 13);
              		graphics.drawImage(resources.spareImageB, 180, 186, 0);
        		}else if(menuController.sampleRate/8000 == menuController.offset/8000){
        			graphics.setClip(44, 186, 8, 13);
               		graphics.drawImage(resources.spareImageB, 44, 186, 0);
        		}else{
        			graphics.setClip(44, 186, 8, 13);
               		graphics.drawImage(resources.spareImageB, 44, 186, 0);
        			graphics.setClip(188, 186, 8, 13);
              		graphics.drawImage(resources.spareImageB, 180, 186, 0);
        		}
        	}
    	}
        // The right soft key is redrawn over the panel, and the clip is reset to the full screen
        // for the next drawer.
        if (resources.softKeyImage != null) {
    		graphics.setClip(screenWidth - resources.softKeyImage.getWidth()/2, screenHeight - resources.softKeyImage.getHeight(), resources.softKeyImage.getWidth()/2, resources.softKeyImage.getHeight());
            graphics.drawImage(resources.softKeyImage, screenWidth - resources.softKeyImage.getWidth() , screenHeight - resources.softKeyImage.getHeight(), 0);
		}
		graphics.setClip(0, 0,  screenWidth,  screenHeight);
	}

}

/**
 * Handles key input for the menu screens and the in-game screens.
 *
 * Methods use the game.* prefix to access shared state in GameCanvas.
 */
public class MenuController {

    // ── Reference to parent ─────────────────────────────────────────
    private GameCanvas game;

    // ── Menu cursor & selection state ───────────────────────────────
    public boolean isActive;
    /**
     * Main menu cursor that wraps over 0..3. handleMainMenuKey reads it on fire: 0 starts the
     * game, 1 opens the sound screen, 2 opens help and 3 exits the MIDlet.
     */
    public int menuCursor; // main menu cursor
    public int savedIndex;
    /**
     * Wraps over 0..3 in handlePauseMenuKey. openPauseMenu resets it to 0, so the pause menu
     * always opens on Continue.
     */
    public int pauseCursor; // pause menu cursor
    public int pauseArrowTick;
    /**
     * Takes only the values 0 and 1. With 0, the left soft key goes on to the next level when one
     * remains. With 1, it resets the game.
     */
    public int resultCursor; // stage result menu cursor
    public int resultArrowTick;

    // ── Per-role values, indexed by roleIndex ──────────────────────
    public int[] roleStatA = {1, 2, 1, 1, 2, 2};
    public int[] roleStatB = {0, 0, 1, 0, 1, 1};
    public int[] roleStatC = {4, 4, 3, 4, 5, 5};
    /**
     * startGame copies these from the three role tables at roleIndex. For example, roleIndex 2
     * gives 1, 1 and 3.
     */
    public int chosenStatA;
    public int chosenStatB;
    public int chosenStatC;

    /**
     * The constructor allocates these with three entries each, and the two track arrays below with
     * four.
     */
    public int[] stepCounts;
    public int[] stepLimits;
    public int[] trackPositions;
    public int[] trackSpeeds;

    public int[] stepValues = {231, 172, 158, 177, 231};
    public int[] volumeLevels = {114, 147, 226, 261, 295};
    public int[] roleCardX = {40, 108, 176, 2, 72, 142};
    public int[] roleCardY = {128, 128, 128, 184, 184, 184};

    // ── Level select state ──────────────────────────────────────────
    public int roleIndex;
    public int soundArrowTick;
    public int sliderValue;
    /**
     * Stays within 0..levelCount-1 by wrapping in handleLevelKey. The game starts at
     * GameCanvas.level = levelChoice + 1, so choice 3 starts level 4.
     */
    public int levelChoice; // level select cursor
    /**
     * Set to 4 by the constructor. It bounds levelChoice, and handleResultMenuKey only moves to a
     * next level while GameCanvas.level is below it.
     */
    public int levelCount;

    public int[] cloudX = {131, 93, 118, 84, 48, 64, 96, 128, 159, 177, 164, 120, 138, 98, 66, 42, 67, 8, 36, 100};
    public int[] cloudY = {31, 39, 73, 79, 83, 115, 104, 122, 97, 122, 153, 160, 200, 188, 186, 228, 267, 260, 294, 290};
    public int[] frequencyValues = {103, 128, 94, 56, 74, 106, 138, 169, 187, 174, 130, 148, 108, 76, 52, 77, 18, 46, 110};
    public int[] volumeBase = {49, 83, 89, 98, 125, 114, 132, 107, 132, 163, 170, 210, 198, 196, 238, 277, 270, 304, 300};

    public int startingLives;
    /**
     * Starts at 1, so only stage 1 can be chosen at first. checkLevelUnlock raises it by one at a
     * time, and stageCursor wraps within 0..levelLimit-1.
     */
    public int levelLimit; // number of unlocked stages
    /**
     * checkLevelUnlock reads this flag and always clears it, so each setting of it allows at most
     * one unlock.
     */
    public boolean levelUnlockPending;
    /**
     * GameCanvas.stageId is set to stageCursor + 1, so cursor 0 plays stage 1.
     */
    public int stageCursor; // stage select cursor
    public boolean muted;
    /**
     * The first fire on the main screen only sets this flag, and later presses leave the screen.
     * Nothing in this class clears it again, so from the second visit on, one press is enough.
     */
    public boolean resultsShown;

    public int[] volumeSteps = {84};
    public int[] volumeValues = {175};
    public int[] envelopeTable = {3, 2, 2, 2, 2, 8, 12, 14, 14, 12, 7, 8};
    public int[] scaleTable = {11, 9, 7, 5, 3, 3, 3, 4, 6, 11, 11, 11};

    /**
     * resetGame clears this flag along with the level and stage.
     */
    public boolean introShown;
    public boolean musicDirty;

    // ── Sound toggle state ──────────────────────────────────────────
    public int soundMode; // 0 = on, 38 = off
    /**
     * The main-menu Sound and Help entries set it to true. startGame and the pause-menu Sound
     * entry set it to false. It decides where the right soft key returns from those screens, and
     * which player resumes music.
     */
    public boolean inSubMenu; // true = opened from the main menu, false = from the pause menu

    public boolean tutorialDone;
    public int tipTick;
    public int speed;
    public int volume;
    public int tempo;
    public int sampleRate;
    public int tick;
    public int counter;
    public int offset;
    public int repeatCount;
    public int cursorIndex;
    public boolean loopEnabled;
    public boolean wasSelected;

    // ── Player values kept between stages ───────────────────────────
    public int savedDarts;
    /**
     * Both counts start at 3. They take the player's dart and coin counts when play moves to the
     * next level, and in resetGame unless playMode is 3.
     */
    public int savedCoins;

    // ── Read by GameView, the canvas of another version ───────────────
    public int alertTick;
    public int animCounter;
    public int badgeCount;
    public int badgeMax;
    public int blinkTick;
    public int coinAmount;
    public int coinExchangeResult;
    public int coinMax;
    public int cycleTick;
    public int endTick;
    public int exchangeCount;
    public int gunStep;
    public int introFrame;
    public int itemSlot;
    public int maxLevel;
    public int panelBase;
    public int panelIndex;
    public int rowIndex;
    public int rowSlot;
    public int ruinFrame;
    public int ruinIndex;
    public int shiftX;
    public int shiftY;
    public int splashOffset;
    public int teachCount;
    public int[] itemX;
    public int[] itemY;
    public int[] moveX;
    public int[] moveY;
    public int[] pieceIndex;
    public int[] pieceIndexAlt;
    public int[] pieceX;
    public int[] pieceY;
    public int[] scrollX;
    public int[] scrollY;
    public boolean clearOnTimeout;
    public boolean exitMenu;
    public boolean purchaseDone;
    public boolean purchaseOk;
    public boolean useItem;

    // ── Constructor ─────────────────────────────────────────────────
    public MenuController(GameCanvas game) {
        // Stores the parent canvas, which every handler uses to read and change gameState, keyHeld
        // and soundOn.
        this.game = game;
        isActive = false;
        musicDirty = false;
        tutorialDone = false;
        pauseCursor = 0;
        pauseArrowTick = 0;
        resultCursor = 0;
        resultArrowTick = 0;
        menuCursor = 0;
        savedIndex = 0;

        stepCounts = new int[3];
        stepLimits = new int[3];
        trackPositions = new int[4];
        trackSpeeds = new int[4];

        roleIndex = 0;
        muted = false;
        loopEnabled = false;
        // Only stage 1 is unlocked at first.
        levelLimit = 1;
        startingLives = 20;
        // This gives four selectable levels, 1 to 4.
        levelCount = 4;
        tempo = 1;
        sampleRate = 8000;
        repeatCount = 0;
        cursorIndex = 0;
        savedDarts = 3;
        savedCoins = 3;
    }

    // ══════════════════════════════════════════════════════════════════
    //  MENU GUI
    // ══════════════════════════════════════════════════════════════════

    /**
     * Dispatches a key press to the handler of the current game mode.
     * Key codes: -1 up, -2 down, -3 left, -4 right, -5 fire,
     * -6 left soft key, -7 right soft key.
     */
    public void handleKey(int keyCode) {
        // Chooses the handler by the canvas mode. Mode 4, in play, is dispatched again by the
        // player's state in handleGameKey. Modes with no case ignore the key. Codes 48 to 57 are
        // the number keys 0 to 9.
        switch (game.gameState) {
            case -1:
                handlePauseScreenKey(keyCode);
                break;
            case 2:
                handleSoundQuestionKey(keyCode);
                break;
            case 4:
                handleGameKey(keyCode);
                break;
            case 5:
                handleMainMenuKey(keyCode);
                break;
            case 9:
                handleHelpKey(keyCode);
                break;
            case 10:
                handleLevelKey(keyCode);
                break;
            case 11:
                handleBreakMapKey(keyCode);
                break;
            case 13:
                handleSelectKey(keyCode);
                break;
            case 14:
                handleSoundKey(keyCode);
                break;
            case 16:
                handleHelpMenuKey(keyCode);
                break;
            default:
                break;
        }
    }

    /** Stops the player when a key is released during play. */
    public void handleIdleKey(int keyCode) {
        // Acts only in play mode 4 with the player in state 0. In any other state a release leaves
        // keyHeld and pendingKey as they are.
        if (4 == game.gameState && GameCanvas.player.state == 0) {
            GameCanvas.player.setMoving(false);
            game.keyHeld = false;
            game.pendingKey = 0;
        }
    }

    /**
     * Only the right soft key acts here. From the main menu, when inSubMenu is true, it unloads
     * help and returns to mode 5. Otherwise it goes back to the game, mode 4, with the player in
     * state 11, the pause menu.
     */
    public void handleHelpKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -7:
                if (inSubMenu) {
                    GameResources.loadHelp(false);
                    game.gameState = 5;
                } else {
                    game.gameState = 4;
                    GameCanvas.player.state = 11;
                    GameResources.loadHelp(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This overlay can only be left for the main menu, mode 5, whatever inSubMenu holds.
     */
    private void handleHelpMenuKey(int keyCode) {
        switch (keyCode) {
            case -7:
                GameResources.loadHelpOverlay(false);
                game.gameState = 5;
                break;
            default:
                break;
        }
    }

    /**
     * Same return rule as handleHelpKey, with the music help unloaded instead. The left and right
     * keys, and 4 and 6, toggle the sound.
     */
    public void handleSoundKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -7:
                if (inSubMenu) {
                    GameResources.loadMusicHelp(false);
                    game.gameState = 5;
                } else {
                    game.gameState = 4;
                    GameCanvas.player.state = 11;
                    GameResources.loadMusicHelp(false);
                }
                break;

            // Left / Right: toggle sound ON/OFF
            case -4:
            case -3:
            case 52:
            case 54:
                // soundMode flips between 0 and 38. Turning sound off stops both players. Turning
                // it on starts musicPaths[0] on soundPlayer when opened from the main menu, or
                // else musicPaths[1] on musicPlayer. Any other soundMode value makes these keys do
                // nothing.
                if (soundMode == 0) {
                    soundMode = 38;
                    game.soundOn = false;
                    GameCanvas.soundPlayer.stop();
                    GameCanvas.musicPlayer.stop();
                } else if (soundMode == 38) {
                    soundMode = 0;
                    game.soundOn = true;
                    if (inSubMenu) {
                        GameCanvas.soundPlayer.play(GameResources.musicPaths[0]);
                    } else {
                        GameCanvas.musicPlayer.play(GameResources.musicPaths[1]);
                    }
                }
                break;
            default:
                break;
        }
    }

    // ── Sound question on start-up ──────────────────────────────────
    private void handleSoundQuestionKey(int keyCode) {
        // The right soft key answers no: it sets soundMode to 38 and soundOn to false. The left
        // soft key starts the menu music and sets soundMode to 0. Both answers load the logo and
        // go to mode 6 with transition 3.
        game.keyHeld = false;
        switch (keyCode) {
            case -7:
                GameResources.loadLogo(false);
                game.gameState = 6;
                game.startTransition(3);
                soundMode = 38;
                game.soundOn = false;
                break;
            case -6:
                GameCanvas.soundPlayer.play(GameResources.musicPaths[0]);
                GameResources.loadLogo(false);
                soundMode = 0;
                game.gameState = 6;
                game.startTransition(3);
                game.soundOn = true;
                break;
            default:
                break;
        }
    }

    // ── Main menu: Start Game, Sound, Help, Exit ────────────────────
    public void handleMainMenuKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -5:
            case 53:
                switch (menuCursor) {
                    case 0:
                        // levelChoice is 0 unless the level select changed it, and resetGame sets
                        // it back to 0. Choice 0 starts level 1.
                        GameCanvas.level = levelChoice + 1;
                        startGame();
                        break;
                    case 1:
                        GameResources.loadMusicHelp(true);
                        inSubMenu = true;
                        game.gameState = 14;
                        break;
                    case 2:
                        GameResources.loadHelp(true);
                        inSubMenu = true;
                        game.gameState = 9;
                        break;
                    case 3:
                        game.midlet.exit();
                        break;
                    default:
                        break;
                }
                break;
            case -2:
            case 56:
                // Down wraps from 3 to 0, and up wraps from 0 to 3.
                menuCursor++;
                if (menuCursor > 3) {
                    menuCursor = 0;
                }
                break;
            case -1:
            case 50:
                menuCursor--;
                if (menuCursor < 0) {
                    menuCursor = 3;
                }
                break;
            default:
                break;
        }
    }

    // ── Level select ────────────────────────────────────────────────
    public void handleLevelKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -7:
                // The keys for going back and confirming act only while choseUiSprite shows
                // animation 3. Going back also resets both sprites, roleIndex and levelChoice
                // before the transition.
                if (GameResources.choseUiSprite.getAnimation() == 3) {
                    game.lastInput = 0;
                    GameResources.choseUiSprite.setAnimation(0);
                    GameResources.choseMaskSprite.setAnimation(0);
                    roleIndex = 0;
                    levelChoice = 0;
                    game.gameState = 6;
                    game.startTransition(3);
                }
                break;
            case -6:
            case -5:
            case 53:
                // The roleIndex < 6 check keeps startGame inside its six-entry tables.
                if (GameResources.choseUiSprite.getAnimation() == 3 && roleIndex < 6) {
                    GameCanvas.level = levelChoice + 1;
                    startGame();
                }
                break;
            case -2:
            case 56:
                // Each move puts the mask sprite into animation 2, whatever its animation was
                // before.
                GameResources.choseMaskSprite.setAnimation(2);
                levelChoice++;
                // With levelCount 4, down from 3 gives 4, which is past 3, so it wraps to 0. Up
                // from 0 wraps to 3.
                if (levelChoice > levelCount - 1) {
                    levelChoice = 0;
                }
                break;
            case -1:
            case 50:
                GameResources.choseMaskSprite.setAnimation(2);
                levelChoice--;
                if (levelChoice < 0) {
                    levelChoice = levelCount - 1;
                }
                break;
            default:
                break;
        }
    }

    public void handleBreakMapKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -7:
                // Going back requires choseBreakSprite to show animation 1. Confirming moves to
                // stage select, mode 13, only while roleIndex is below 6.
                if (GameResources.choseBreakSprite.getAnimation() == 1) {
                    roleIndex = 0;
                    GameResources.choseBreakSprite.setAnimation(0);
                    game.gameState = 6;
                    game.startTransition(3);
                }
                break;
            case -6:
            case -5:
            case 53:
                if (roleIndex < 6) {
                    game.gameState = 13;
                }
                break;
            default:
                break;
        }
    }

    // ── Stage select ────────────────────────────────────────────────
    public void handleSelectKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -7:
                // Going back returns to the break map, mode 11.
                game.gameState = 11;
                break;
            case -6:
            case -5:
            case 53:
                // Only stageId changes here. GameCanvas.level keeps its current value.
                GameCanvas.stageId = stageCursor + 1;
                startGame();
                break;
            case -2:
            case 56:
                stageCursor++;
                // While levelLimit is 1, both directions leave the cursor at 0.
                if (stageCursor > levelLimit - 1) {
                    stageCursor = 0;
                }
                break;
            case -1:
            case 50:
                stageCursor--;
                if (stageCursor < 0) {
                    stageCursor = levelLimit - 1;
                }
                break;
            default:
                break;
        }
    }

    private void startGame() {
        // The sound and help screens opened from here on belong to the pause menu.
        inSubMenu = false;
        // The menu music on soundPlayer is stopped and the game music starts on musicPlayer, but
        // only when sound is on.
        if (game.soundOn) {
            GameCanvas.soundPlayer.stop();
            GameCanvas.musicPlayer.play(GameResources.musicPaths[1]);
        }
        // roleIndex must be 0..5 here, because these tables have six entries.
        chosenStatA = roleStatA[roleIndex];
        chosenStatB = roleStatB[roleIndex];
        chosenStatC = roleStatC[roleIndex];
        // Starting a game and moving to the next level in mode 0 both use transition 4.
        game.gameState = 6;
        game.startTransition(4);
    }

    // ══════════════════════════════════════════════════════════════════
    //  IN-GAME INPUT
    // ══════════════════════════════════════════════════════════════════

    /** Dispatches a key press to the handler of the player's current state. */
    public void handleGameKey(int keyCode) {
        // Player states 7, 8 and 9 share one handler. States with no case ignore the key.
        switch (GameCanvas.player.state) {
            case 0:
                handlePlayKey(keyCode);
                break;
            case 2:
                handleTrappedKey(keyCode);
                break;
            case 7:
            case 8:
            case 9:
                handleRoundOverKey(keyCode);
                break;
            case 10:
                handleResultMenuKey(keyCode);
                break;
            case 11:
                handlePauseMenuKey(keyCode);
                break;
            case 13:
                handleHintKey(keyCode);
                break;
            case 14:
                handleMainScreenKey(keyCode);
                break;
            default:
                break;
        }
    }

    public void handleHintKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -5:
            case 53:
                // The hint closes with the timer restarted at the current time, so play time
                // counts from then. The player returns to state 0.
                GameTimer.startTime = System.currentTimeMillis();
                GameCanvas.player.state = 0;
                break;
            default:
                break;
        }
    }

    public void handleMainScreenKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -5:
            case 53:
                // The first press only sets resultsShown. A later press returns the player to
                // state 2 if previousState was 13, and to state 0 otherwise.
                if (resultsShown) {
                    if (GameCanvas.player.previousState != 13) {
                        GameCanvas.player.state = 0;
                    } else {
                        GameCanvas.player.state = 2;
                    }
                }
                resultsShown = true;
                break;
            default:
                break;
        }
    }

    public void handlePlayKey(int keyCode) {
        // In play mode 3 every key here is ignored, the pause key included.
        if (GameCanvas.playMode != 3) {
            switch (keyCode) {
                case -6:
                    openPauseMenu();
                    break;
                case -5:
                case 53:
                    // Actions clear keyHeld, but the direction keys leave it set. A held direction
                    // stays held until handleIdleKey runs on release.
                    GameCanvas.player.perform(Action.PRIMARY);
                    game.keyHeld = false;
                    break;
                case -4:
                case 54:
                    // Direction codes passed to move: right 11, left 10, up 12, down 13.
                    GameCanvas.player.move(11);
                    break;
                case -3:
                case 52:
                    GameCanvas.player.move(10);
                    break;
                case -2:
                case 56:
                    GameCanvas.player.move(13);
                    break;
                case -1:
                case 50:
                    GameCanvas.player.move(12);
                    break;
                case 49:
                case 55:
                    // The secondary action needs at least one coin. keyHeld is cleared either way.
                    if (GameCanvas.player.coinCount > 0) {
                        GameCanvas.player.perform(Action.SECONDARY);
                    }
                    game.keyHeld = false;
                    break;
                case 51:
                case 57:
                    // Sets secondaryRequested if any object has type Action.SECONDARY. The loop
                    // does not stop early, and with no objects the flag is left as it was.
                    for (int index = 0; index < GameCanvas.objects.length; index++) {
                        if (GameCanvas.objects[index].type == Action.SECONDARY) {
                            GameCanvas.player.secondaryRequested = true;
                        }
                    }
                    game.keyHeld = false;
                    break;
                default:
                    break;
            }
        }
    }

    public void handleTrappedKey(int keyCode) {
        game.keyHeld = false;
        // While trapped, only pause and key 0 do anything. Key 0 sets skipRequested for the player
        // to handle.
        switch (keyCode) {
            case -6:
                openPauseMenu();
                break;
            case 48:
                GameCanvas.player.skipRequested = true;
                break;
            default:
                break;
        }
    }

    public void handleRoundOverKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -5:
            case 53:
                // Fire opens the result menu, state 10, with its cursor and arrow tick reset.
                resultCursor = 0;
                resultArrowTick = 0;
                GameCanvas.player.state = 10;
                break;
            default:
                break;
        }
    }

    // ── Stage result menu: next stage / back to menu ────────────────
    public void handleResultMenuKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -6:
                // Example with levelCount 4: at level 3 with cursor 0, mode 0 carries the darts
                // and coins over and plays level 4. At level 4 the test fails, so play falls
                // through to resetGame.
                if (resultCursor == 0 && GameCanvas.level < levelCount) {
                    if (GameCanvas.playMode == 0) {
                        // Darts and coins carry over to the next level.
                        savedDarts = GameCanvas.player.dartCount;
                        savedCoins = GameCanvas.player.coinCount;
                        GameCanvas.level++;
                        game.gameState = 6;
                        game.startTransition(4);
                        // This break leaves the switch, so the playMode 1 branch is not reached in
                        // mode 0.
                        break;
                    }
                    if (GameCanvas.playMode == 1) {
                        savedDarts = GameCanvas.player.dartCount;
                        savedCoins = GameCanvas.player.coinCount;
                        checkLevelUnlock();
                        game.gameState = 6;
                        game.startTransition(6);
                    }
                    // With cursor 0, a level remaining and a playMode other than 0 or 1, the key
                    // does nothing.
                    break;
                }
                // Cursor 1, or no level left: mode 1 still checks for an unlock before the game
                // resets.
                if (GameCanvas.playMode == 1) {
                    checkLevelUnlock();
                }
                resetGame();
                break;
            case -5:
            case 53:
                // Fire while progress is below target saves the three scores into the backup
                // fields, then sets progress to target. Once progress has reached target, fire
                // does nothing.
                if (GameCanvas.player.progress < GameCanvas.player.target) {
                    GameCanvas.player.backupScoreA = GameCanvas.player.scoreA;
                    GameCanvas.player.backupScoreB = GameCanvas.player.scoreB;
                    GameCanvas.player.backupScoreC = GameCanvas.player.scoreC;
                    GameCanvas.player.progress = GameCanvas.player.target;
                }
                break;
            case -2:
            case 56:
                resultCursor++;
                if (resultCursor > 1) {
                    resultCursor = 0;
                }
                break;
            case -1:
            case 50:
                resultCursor--;
                if (resultCursor < 0) {
                    resultCursor = 1;
                }
                break;
            default:
                break;
        }
    }

    /** Unlocks the next stage if the last unlocked one was just completed. */
    public void checkLevelUnlock() {
        // Unlocks only when the stage just played is the highest one unlocked. For example, with
        // levelLimit 2 and stageId 2 it becomes 3 and progress is saved. Replaying stage 1 unlocks
        // nothing.
        if (levelUnlockPending && GameCanvas.stageId == levelLimit) {
            levelLimit++;
            game.saveProgress();
        }
        // Always cleared, so a later call unlocks nothing until the flag is set again.
        levelUnlockPending = false;
    }

    // ── Pause menu: Continue, Sound, Help, End ──────────────────────
    public void handlePauseMenuKey(int keyCode) {
        game.keyHeld = false;
        switch (keyCode) {
            case -5:
            case 53:
                switch (pauseCursor) {
                    case 0:
                        // This restores the state saved in openPauseMenu, before it was replaced by
                        // 11.
                        GameCanvas.player.state = GameCanvas.player.savedState;
                        GameResources.loadLeftMenu(false);
                        // Moves startTime forward by the time spent paused, so elapsed time leaves
                        // the pause out. Paused at 10000 and resumed at 13000, startTime grows by
                        // 3000.
                        GameTimer.startTime += System.currentTimeMillis() - GameTimer.pausedAt;
                        break;
                    case 1:
                        // inSubMenu is false here, so leaving the sound screen returns to the game
                        // with the pause menu open.
                        inSubMenu = false;
                        GameResources.loadMusicHelp(true);
                        game.gameState = 14;
                        break;
                    case 2:
                        // Help keeps inSubMenu as startGame left it, false, so leaving it also
                        // returns to the pause menu.
                        GameResources.loadHelp(true);
                        game.gameState = 9;
                        break;
                    case 3:
                        // End unloads the pause menu first, then resetGame sends play back to the
                        // menu.
                        GameResources.loadLeftMenu(false);
                        resetGame();
                        break;
                    default:
                        break;
                }
                break;
            case -2:
            case 56:
                pauseCursor++;
                if (pauseCursor > 3) {
                    pauseCursor = 0;
                }
                game.keyHeld = false;
                break;
            case -1:
            case 50:
                pauseCursor--;
                if (pauseCursor < 0) {
                    pauseCursor = 3;
                }
                game.keyHeld = false;
                break;
            default:
                break;
        }
    }

    /**
     * Resumes the saved mode and its music: the menu music on the main menu and the screens opened
     * from it, the game music in play and the screens of its pause menu.
     */
    public void handlePauseScreenKey(int keyCode) {
        // Only the left soft key leaves this screen. It restores game.savedMode and shifts the
        // timer by the time measured from pausedAt.
        game.keyHeld = false;
        switch (keyCode) {
            case -6:
                // Adds the time spent in this screen, measured from pausedAt.
                GameTimer.startTime += System.currentTimeMillis() - GameTimer.pausedAt;
                game.gameState = game.savedMode;
                if (game.soundOn) {
                    // The menu music plays when the saved mode is the main menu, 5, or the screen
                    // was opened from it. The game music plays otherwise.
                    if (inSubMenu || game.savedMode == 5) {
                        GameCanvas.soundPlayer.play(GameResources.musicPaths[0]);
                    } else {
                        GameCanvas.musicPlayer.play(GameResources.musicPaths[1]);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the game to the first level and stage and returns to the menu.
     */
    public void resetGame() {
        // The game music stops and the menu music starts on soundPlayer, but only with sound on.
        if (game.soundOn) {
            GameCanvas.musicPlayer.stop();
            GameCanvas.soundPlayer.play(GameResources.musicPaths[0]);
        }

        // Darts and coins are not saved in play mode 3.
        if (GameCanvas.playMode != 3) {
            savedDarts = GameCanvas.player.dartCount;
            savedCoins = GameCanvas.player.coinCount;
        }

        // Level and stage both return to 1, and the intro flag is cleared.
        GameCanvas.level = 1;
        GameCanvas.stageId = 1;
        introShown = false;

        // The player's timer is set to TRAP_FRAMES and found is cleared.
        GameCanvas.player.timer = Player.TRAP_FRAMES;
        GameCanvas.player.found = false;

        // Clearing these makes the next start from the main menu begin at level 1 with the first
        // role.
        roleIndex = 0;
        levelChoice = 0;

        // The canvas clears the stage before the stage object resets itself. lastInput is cleared
        // after both.
        game.clearStage();
        GameCanvas.stage.reset();
        game.lastInput = 0;

        // Reset leaves through mode 6 with transition 5.
        game.gameState = 6;
        game.startTransition(5);
    }

    /** Opens the pause menu and remembers the player's state and the pause time. */
    public void openPauseMenu() {
        // Loads the pause menu and resets its cursor to Continue.
        GameResources.loadLeftMenu(true);

        pauseCursor = 0;
        pauseArrowTick = 0;

        // The state must be saved before it is replaced by 11. Otherwise Continue would restore 11
        // and stay paused. pausedAt is recorded for the timer shift that Continue applies.
        GameCanvas.player.savedState = GameCanvas.player.state;
        GameTimer.pausedAt = System.currentTimeMillis();
        GameCanvas.player.state = 11;
    }

}

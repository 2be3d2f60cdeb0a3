/*
 * Holds the images, sprites and text tables the game screens draw, as static fields, with a
 * load/unload method per screen. Each loader given true reads PNGs through ImageLoader and
 * animations through GameCanvas.imageBank.loadAnim; given false it sets the same fields to null,
 * sometimes also dropping imageBank caches and calling System.gc, so only the current screen's art
 * stays referenced. Several fields, such as softKeyImage and the help sprites, belong to more than
 * one loader, so the old screen must be unloaded before the next one loads. An instance must be
 * constructed first to allocate the coin and menu arrays.
 */
import javax.microedition.lcdui.Image;

public class GameResources {

    public static Image logoImage1;
    public static Image logoImage2;
    public static Image menuBackground;
    /**
     * Index 0 is the menu tune and index 1 the in-game tune.
     */
    public static final String[] musicPaths = new String[]{"/midi/menu.mid", "/midi/game.mid"};
    /**
     * Null until the constructor makes it length 4; loadMenu fills index i from
     * menuSmall(i+1).png, so index 0 holds menuSmall1.png and index 3 holds menuSmall4.png.
     */
    public static Image[] menuSmallImages;
    /**
     * Set by loadChoose, loadCoinUi, loadHelp, loadMusicHelp and loadHelpOverlay, and nulled by
     * each of their unloads, so an unload run after the next screen has loaded removes that
     * screen's soft-key image.
     */
    public static Image softKeyImage;
    /**
     * One hint per stage type, in the order dodging, pattern bombing, coin collecting.
     */
    public static final String[] bombHints = new String[]{"躲炸弹：玩家通过上下左右来控制角色的行走，从而躲避出现在身旁的水泡。　　提示：精确走位是十分必要的，在后期切忌乱冲乱撞。", "炸图形：玩家根据示例图形的形状，使地面上的图形一致。提示：大局观和炸的顺序很重要！", "捡金币：本关是为你特别准备的赏金地图——宝物仓库，由于时间有限，所以一定要抓紧时间吃更多的金币哟！"};
    /**
     * Entry 0 is the game title and entry 1 the key map.
     */
    public static final String[] helpTexts = new String[]{"游戏名字：泡泡Ｑ堂", "操作说明：数字键２、４、６、８：控制人物四向跑动。数字键５：施放炸弹。数字键０：使用道具“飞针”。数字键１：施放“遥控炸弹”。数字键３：引爆“遥控炸弹”。左软键：游戏菜单"};

    /**
     * Unlike the other tables this is an instance field, so it is reached only through a
     * GameResources object; entry 0 asks whether music should be on and entries 1 and 2 are the
     * yes/no answers.
     */
    public String[] optionLabels = new String[]{"是否开启音乐？", "是", "否"};
    /**
     * Parallel to levelHints: both hold 20 entries on the same topic at the same index, and
     * entries 15 and 16 are word for word the same in both.
     */
    public static final String[] dialogueLines = new String[]{"啊！？我怎么会被冰块围着啊＝ｏ＝等我推开它们，嘿嘿（￣▽￣）", "哇，今天这些雪块就由我来清理吧。", "这个水泡，能增加放泡泡的数量，等我吃掉先（￣ˇ￣）", "秘制果汁！能增加泡泡的威力哦，看来这趟能吃很饱。", "传说中的阿迪王，穿上赛跑肯定比牛祥还快，Ｗｏ！", "这不是神莱拳套吗？能将泡泡击飞的拳套。", "那里出现了一个泡泡，等我用神莱拳套把它打飞。", "这盾牌，捡了就能无敌一段时间了，很好很强大。", "幸好我刚刚捡取了盾牌，让我毫发无伤。", "钱不是万能的，但是没钱是万万不能的！", "物价高，物价涨，出金币是必须的，嘿嘿。", "钻石恒久远，一颗永留传，我这辈子值了。", "怎么突然那么多水泡包围着我，救命啊！", "被水泡包着，幸好身上有个飞镖，等我把泡泡刺穿。", "我还有个遥控炸弹，爆炸时间自由控制，我的炸弹听我的！", "请按数字键１放出遥控炸弹", "请按数字键３引爆", "听说这恶魔面具一定机率能使人的速度增加到最快，但也可能使人晕头转向。", "陆战之王坦克，虽然是山寨的，但威力一定是很给力的。", "那个就是我的对手吧，看来灭了这货就是任务的终点。"};

    public static final String[] levelHints = new String[]{"请使用数字键２。４。６。８键或导航键将冰块推开", "请走到雪块边上，按５键放出泡泡，将雪块炸掉。记得放了泡泡要走开哦。", "水泡多获得一个，就能多放一个泡泡。", "秘制果汁多获得一个，泡泡的威力就会增加一格。", "鞋子能提升角色的移动速度，得到的越多，跑的越快。", "拾取神莱拳套后可以把身边的泡泡打飞。", "请往泡泡的方向走去并接触泡泡，将其击飞。", "盾牌在拾取后的１０秒钟之内能抵挡敌人的一次水柱攻击。", "幸好你刚刚捡取了盾牌，让你毫发无伤。", "游戏中货币能提高你的游戏得分，拾取越多分数越高。", "游戏中货币能提高你的游戏得分，拾取越多分数越高。", "游戏中货币能提高你的游戏得分，拾取越多分数越高。", "颤抖吧，凡人！", "请按数字键０使用飞镖把泡泡刺穿自救", "遥控炸弹，数字键１放出，数字键３引爆。最多同时放出１个遥控炸弹。", "请按数字键１放出遥控炸弹", "请按数字键３引爆", "恶魔面具的两种效果都有一定机率，就看你的运气如何能获得哪个效果了。", "人物坐上坦克后，移动速度提升，你已经可以１ｖｓ５了。", "用泡泡将敌人杀死，本教学关卡就算是毕业了。"};
    /**
     * Ten beginner tips, one per pickup item.
     */
    public static final String[] itemHints = new String[]{"【新手提示】水泡：最基本而且最重要的道具，增加角色放泡泡的数量。多获得一个，就能多放一个泡泡。", "【新手提示】鞋子：提升角色的移动速度，得到的越多，跑的越快。", "【新手提示】药水：蓝色的水瓶，可以增加角色泡泡的威力。多获得一个，泡泡的威力就会增加一格。", "【新手提示】飞镖：如果不慎被泡泡困住，可以使用它（数字键０）脱离危险。", "【新手提示】恶魔头：使得玩家的操作反向或使您角色的速度增加到最快。", "【新手提示】拳套：可以把身边的泡泡打飞。", "【新手提示】盾牌：可在１０秒钟之内抵挡敌人的水柱。", "【新手提示】银钱币：增加玩家１０【泡泡币】", "【新手提示】金钱币：增加玩家３０【泡泡币】", "【新手提示】钻石：增加玩家１００【泡泡币】"};

    /**
     * Parallel to exchangeItems, which also has 5 entries: exchangeItems 0 to 2 give the rates for
     * the three purchases here, and exchangeItems 3 and 4 are the unit names for the two
     * conversions.
     */
    public static final String[] shopItems = new String[]{"购买泡泡徽章", "购买救命飞镖", "购买定时炸弹", "徽章兑换金币", "金币兑换徽章"};
    public static final String[] exchangeItems = new String[]{"１元兑换１００徽章", "５０００金币兑换１个飞镖", "１徽章兑换定时炸弹２个", "金币", "徽章"};

    /**
     * In order: confirm prompt, confirm label, cancel label, sending notice, success notice,
     * failure notice offering a resend.
     */
    public static final String[] smsMessages = new String[]{"确认发送？", "确认", "取消", "短信发送中。。。", "成功发送一条短信。", "发送失败，是否重发。"};

    /**
     * Twenty names laid out as 4 chapters of 5 stages, so chapter c stage s sits at index
     * (c-1)*5+(s-1); for example, chapter 3 stage 2 is index 11.
     */
    public static final String[] levelNames = new String[]{"关卡１一１泡泡闪避", "关卡１一２图形爆破", "关卡１一３杀敌ＰＫ", "关卡１一４杀敌ＰＫ", "关卡１一５迷宫寻宝", "关卡２一１杀敌ＰＫ", "关卡２一２泡泡闪避", "关卡２一３图形爆破", "关卡２一４杀敌ＰＫ", "关卡２一５迷宫寻宝", "关卡３一１图形爆破", "关卡３一２泡泡闪避", "关卡３一３杀敌ＰＫ", "关卡３一４杀敌ＰＫ", "关卡３一５迷宫寻宝", "关卡４一１泡泡闪避", "关卡４一２杀敌ＰＫ", "关卡４一３图形爆破", "关卡４一４杀敌ＰＫ", "关卡４一５杀敌ＰＫ"};

    /**
     * Null until the constructor makes it length 3; loadGaming fills it from coin_0.png through
     * coin_2.png.
     */
    public static Image[] coinImages;
    public static Image vsImage;
    public static Image pickNumImage;
    public static Image fireRectImage;
    public static Image bombRectImage;
    public static Image speedRectImage;
    public static Image mapStarImage;
    public static Image coinNumImage;
    public static Image bigArrowImage;
    public static Image smallArrowImage;
    public static Image breakMapPointImage;
    public static Image roleArrowImage;
    public static Image mapArrowImage;
    public static Image roleNameImage;

    public static Sprite playerPointSprite;
    public static Sprite gamingUiSprite;
    public static Sprite shieldPickSprite;
    public static Sprite oppPickSprite;
    public static Sprite choseUiSprite;
    public static Sprite choseMaskSprite;
    public static Sprite choseBreakSprite;
    public static Sprite leftMenuSprite;
    public static Sprite helpBgSprite;
    public static Sprite helpStar1Sprite;
    public static Sprite helpStar2Sprite;
    /**
     * Read from the same file as menuSmallImages[2] and helpMenuImage, but held separately, so
     * unloading one screen leaves the others' copies in place.
     */
    public static Image menuSmall3Image;
    public static Image menuSmall2Image;
    public static Image musicImage;

    /**
     * No loader in this class assigns it; loadGaming(false) nulls it when playMode is 3.
     */
    public static Image tipImage;
    public static Image helpMenuImage;
    public static Sprite spareSprite;
    public static Image spareImageA;
    public static Image spareImageB;
    public static Image spareImageC;
    public static Sprite tipNumSprite;
    /**
     * Win, lose and time-up captions.
     */
    public static String[] resultOptions = new String[]{"游戏胜利", "游戏失败", "时间到"};
    /**
     * A heading, three score labels (time, stage, total), then continue and return-to-main-menu
     * choices.
     */
    public static String[] statsMenu = new String[]{"得分统计", "时间得分", "关卡得分", "总得分", "继续游戏", "返回主菜单"};

    // GameView, the canvas of another version, draws these; the program does not load them.
    public static Image arrowImage;
    public static Image bubbleImage;
    public static Image cardImageA;
    public static Image cardImageB;
    public static Image cardImageC;
    public static Image cloudBlob;
    public static Image countDigits;
    public static Image counterImage;
    public static Image creditsImage;
    public static Image doorImage;
    public static Image gear;
    public static Image groundTile;
    public static Image numberDigits;
    public static Image progressEdge;
    public static Image progressFill;
    public static Image progressImage;
    public static Image promoImage;
    public static Image promoImage2;
    public static Image selectIcon;
    public static Image timerDigits;
    public static Image timerDigitsAlt;
    public static Image timerFrame;
    public static Image titleBanner;
    public static Image verticalArrows;
    public static Image wheelImage;
    public static Image iconImages;
    public static Image[] fxImages;
    public static Image[] gunImages;
    public static Image[] itemImages;
    public static Image[] pieceImages;
    public static Image[] ruinImages;
    public static Image[] sceneImages;
    public static Sprite backdropSprite;
    public static Sprite backdropSpriteB;
    public static Sprite backdropSpriteC;
    public static Sprite characterSprite;
    public static Sprite cloudSprite1;
    public static Sprite cloudSprite2;
    public static Sprite cloudSprite3;
    public static Sprite cloudSprite4;
    public static Sprite cloudSpriteA;
    public static Sprite cloudSpriteB;
    public static Sprite cloudSpriteC;
    public static Sprite exitSprite;
    public static Sprite gameOverSprite;
    public static Sprite hudSprite;
    public static Sprite menuSprite;
    public static Sprite resultSprite;
    public static Sprite sceneSprite;
    public static Sprite selectArrow;
    public static Sprite shopSprite;
    public static Sprite smokeSprite;
    public static Sprite sparkSprite;
    public static Sprite stageBackdropSprite;
    public static Sprite stageClearSprite;
    public static Sprite stageOneSprite;
    public static Sprite stageTwoSprite;
    public static Sprite timeUpSprite;
    public static Sprite timerSprite;
    public static Sprite[] bubbles;
    public static String[] hintImages;
    public static String[] menuLabels;
    public static String[] sceneTitles;
    public static String[] shopIcons;
    public static String[] shopImagesA;
    public static String[] shopImagesB;
    public static String[] shopLabels;

    /**
     * Both arrays are static, so every construction replaces them with fresh all-null arrays and
     * drops any images already loaded into them. Without a prior construction, loadMenu and
     * loadGaming throw NullPointerException on the array length.
     */
    public GameResources() {
        coinImages = new Image[3];
        menuSmallImages = new Image[4];
    }

    /**
     * Loads or drops both logo images together.
     */
    public static void loadLogo(boolean b) {
        if (b) {
            logoImage1 = ImageLoader.load("/logo1.png");
            logoImage2 = ImageLoader.load("/logo2.png");
        } else {
            logoImage1 = null;
            logoImage2 = null;
        }
    }

    /**
     * Loads the menu background and the four small menu images, or nulls them; the array itself is
     * kept for the next load.
     */
    public static void loadMenu(boolean b) {
        if (b) {
            menuBackground = ImageLoader.load("/menu/menuBg.png");
            for (int i = 0; i < menuSmallImages.length; i++) {
                menuSmallImages[i] = ImageLoader.load("/menu/menuSmall" + (i + 1) + ".png");
            }
        } else {
            menuBackground = null;
            for (int i = 0; i < menuSmallImages.length; i++) {
                menuSmallImages[i] = null;
            }
        }
    }

    /**
     * Loads the character/level selection screen. roleArrowImage is also set and cleared by
     * loadMusicHelp, so the two screens must not overlap.
     */
    public static void loadChoose(boolean b) {
        if (b) {
            choseUiSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/uiChose.anu"), 0, 0);
            choseMaskSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/uiChoseMask.anu"), 0, 0);
            choseBreakSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/uiChoseBreak.anu"), 0, 0);
            fireRectImage = ImageLoader.load("/ui/rectFire.png");
            bombRectImage = ImageLoader.load("/ui/rectBomb.png");
            speedRectImage = ImageLoader.load("/ui/rectSpeed.png");
            softKeyImage = ImageLoader.load("/ui/softKey.png");
            breakMapPointImage = ImageLoader.load("/ui/breakMapPoint.png");
            roleArrowImage = ImageLoader.load("/ui/arrow_role.png");
            mapArrowImage = ImageLoader.load("/ui/arrow_map.png");
            roleNameImage = ImageLoader.load("/ui/roleName.png");
            mapStarImage = ImageLoader.load("/ui/mapStar.png");
        } else {
            choseUiSprite = null;
            choseMaskSprite = null;
            choseBreakSprite = null;
            fireRectImage = null;
            bombRectImage = null;
            speedRectImage = null;
            softKeyImage = null;
            breakMapPointImage = null;
            roleArrowImage = null;
            mapArrowImage = null;
            roleNameImage = null;
            mapStarImage = null;
            // Empties each slot of imageBank.sheets but keeps the array, so its length is
            // unchanged for later loads.
            for (int i = 0; i < GameCanvas.imageBank.sheets.length; i++) {
                GameCanvas.imageBank.sheets[i] = null;
            }
            // Resets the selection so the next visit starts with the first role and first level.
            GameCanvas.menuController.roleIndex = 0;
            GameCanvas.menuController.levelChoice = 0;
            // Asks the VM to collect now that the references above are gone; it is only a request.
            System.gc();
        }
    }

    /**
     * Loads the in-play HUD, item pickup sprites, coin images and versus image; the false branch
     * also drops imageBank's gaming and item caches.
     */
    public static void loadGaming(boolean b) {
        if (b) {
            playerPointSprite = new Sprite(GameCanvas.imageBank.loadAnim("/player/playerPoint.anu"), 0, 0);
            gamingUiSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/uiGaming.anu"), 0, 0);
            shieldPickSprite = new Sprite(GameCanvas.imageBank.loadAnim("/item/pickShield.anu"), 0, 0);
            oppPickSprite = new Sprite(GameCanvas.imageBank.loadAnim("/item/pickOpp.anu"), 0, 0);
            // Has no effect, since loadPlaceholder is empty.
            loadPlaceholder(true);
            for (int i = 0; i < coinImages.length; i++) {
                coinImages[i] = ImageLoader.load("/item/coin_" + i + ".png");
            }
            vsImage = ImageLoader.load("/ui/uiVs.png");
            pickNumImage = ImageLoader.load("/ui/itemPrickNum.png");
            // The tip-number sprite is needed only in playMode 3.
            if (GameCanvas.playMode == 3) {
                tipNumSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/tipNum.anu"), 0, 0);
            }
        } else {
            playerPointSprite = null;
            gamingUiSprite = null;
            GameCanvas.imageBank.gamingImages = null;
            GameCanvas.imageBank.gamingAux = null;
            shieldPickSprite = null;
            oppPickSprite = null;
            GameCanvas.imageBank.itemSheet = null;
            for (int i = 0; i < coinImages.length; i++) {
                coinImages[i] = null;
            }
            vsImage = null;
            pickNumImage = null;
            // Checks the same condition as the load branch so unload mirrors load; if playMode
            // changed in between, tipNumSprite would stay referenced.
            if (GameCanvas.playMode == 3) {
                tipNumSprite = null;
                tipImage = null;
            }
            System.gc();
        }
    }

    // Intentionally loads nothing.
    public static void loadPlaceholder(boolean b) {
    }

    /**
     * Loads the coin counter, small arrow and soft-key images. Unloading also drops
     * imageBank.itemSheet and menuSheet, which loadGaming(false) and loadLeftMenu(false) clear as
     * well, so running it while those screens are active removes their caches too.
     */
    public static void loadCoinUi(boolean b) {
        if (b) {
            coinNumImage = ImageLoader.load("/ui/coinNum.png");
            smallArrowImage = ImageLoader.load("/ui/arrow_small.png");
            softKeyImage = ImageLoader.load("/ui/softKey.png");
        } else {
            GameCanvas.imageBank.coinSheet = null;
            GameCanvas.imageBank.coinAux = null;
            coinNumImage = null;
            smallArrowImage = null;
            softKeyImage = null;
            GameCanvas.imageBank.itemSheet = null;
            GameCanvas.imageBank.menuSheet = null;
            System.gc();
        }
    }

    /**
     * Loads the in-game left soft-key menu; unloading also drops imageBank.menuSheet.
     */
    public static void loadLeftMenu(boolean b) {
        if (b) {
            leftMenuSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/leftMenu.anu"), 0, 0);
            bigArrowImage = ImageLoader.load("/ui/arrow_big.png");
        } else {
            leftMenuSprite = null;
            bigArrowImage = null;
            GameCanvas.imageBank.menuSheet = null;
        }
    }

    /**
     * Loads the help screen. Its three help sprites and softKeyImage are the same fields
     * loadMusicHelp and loadHelpOverlay use, so loading one of them after another builds new
     * Sprite objects, and unloading any one clears the shared fields.
     */
    public static void loadHelp(boolean b) {
        if (b) {
            helpBgSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpBg.anu"), 0, 0);
            helpStar1Sprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpStar1.anu"), 0, 0);
            helpStar2Sprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpStar2.anu"), 0, 0);
            menuSmall3Image = ImageLoader.load("/menu/menuSmall3.png");
            softKeyImage = ImageLoader.load("/ui/softKey.png");
        } else {
            helpBgSprite = null;
            helpStar1Sprite = null;
            helpStar2Sprite = null;
            menuSmall3Image = null;
            softKeyImage = null;
        }
    }

    /**
     * Loads the music-setting screen: the shared help sprites plus the music image, menuSmall2.png
     * and the role arrow that loadChoose also owns.
     */
    public static void loadMusicHelp(boolean b) {
        if (b) {
            helpBgSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpBg.anu"), 0, 0);
            helpStar1Sprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpStar1.anu"), 0, 0);
            helpStar2Sprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpStar2.anu"), 0, 0);
            menuSmall2Image = ImageLoader.load("/menu/menuSmall2.png");
            musicImage = ImageLoader.load("/ui/music.png");
            roleArrowImage = ImageLoader.load("/ui/arrow_role.png");
            softKeyImage = ImageLoader.load("/ui/softKey.png");
        } else {
            helpBgSprite = null;
            helpStar1Sprite = null;
            helpStar2Sprite = null;
            menuSmall2Image = null;
            musicImage = null;
            roleArrowImage = null;
            softKeyImage = null;
        }
    }

    /**
     * Loads the help overlay from the same files as loadHelp, but puts menuSmall3.png in
     * helpMenuImage rather than menuSmall3Image, so loadHelp(false) does not clear it.
     */
    public static void loadHelpOverlay(boolean b) {
        if (b) {
            helpMenuImage = ImageLoader.load("/menu/menuSmall3.png");
            softKeyImage = ImageLoader.load("/ui/softKey.png");
            helpBgSprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpBg.anu"), 0, 0);
            helpStar1Sprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpStar1.anu"), 0, 0);
            helpStar2Sprite = new Sprite(GameCanvas.imageBank.loadAnim("/ui/helpStar2.anu"), 0, 0);
        } else {
            helpMenuImage = null;
            softKeyImage = null;
            helpBgSprite = null;
            helpStar1Sprite = null;
            helpStar2Sprite = null;
        }
    }
}

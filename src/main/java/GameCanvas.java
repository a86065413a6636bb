/*
 * Runs a MIDP football match with ten player sprites, along with the screens around it: splash
 * images, a loading screen, a main menu, a sound setting and scrolling text pages. paint picks
 * what to draw from state and mode. In match state 1 it also advances the game: it moves the
 * camera, runs sortAndUpdatePlayers and updateTrajectory, scores goals and steps the goal
 * sequence, and drawPlayers then settles ball possession, tackles and animation timers while it
 * draws. All of this shares the sprites Vector, the trajectory object for the ball and the
 * counters kickPhase, angleSteps, shotTimer and goalTimer, so game logic advances once per
 * repaint. keyPressed and keyReleased only set flag fields, which resetKeys clears; the rest of
 * the class keeps a high-score table in a record store and reads images out of a packed resource
 * file.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

// ============================================================================
// 主游戏画布类
// 负责所有游戏渲染、状态管理和输入处理
// ============================================================================
public class GameCanvas extends Canvas {
    // 屏幕尺寸
    int canvasWidth = 128;
    /**
     * Layout code centres text and images with these two values. The camera clamps and culling
     * tests compare them against mapWidth and mapHeight, the size of the pitch in world pixels.
     */
    int canvasHeight = 116;
    
    // 资源加载相关
    private DataInputStream dataStream;     // 资源文件输入流
    /**
     * Empty means no package is open. openResources returns at once when asked for the name stored
     * here, and closeResources(true) sets it back to empty.
     */
    private String resourceName = "";       // 当前加载的资源包名
    /**
     * The three directory arrays run in parallel: entry i has name resourceNames[i], stream offset
     * resourceOffsets[i] and byte count resourceSizes[i], all filled by openResources.
     */
    private String[] resourceNames;         // 资源文件名列表
    /**
     * Offsets are stored with headerSize already added, so they count from the first byte of the
     * package stream rather than from the end of the directory.
     */
    private int[] resourceOffsets;          // 资源偏移量
    private short[] resourceSizes;          // 资源大小
    /**
     * Absolute position of dataStream inside the package. readResource compares it with an entry's
     * offset to choose between skipping forward on the open stream and reopening from the start.
     */
    private int dataPos;                    // 当前读取位置
    
    // 状态机变量
    protected int state = -3;               // 当前状态
    protected int pendingState = -1;        // 待切换的状态
    /**
     * paint leaves out the white background when mode is 3 and leaves out every screen's content
     * when mode is 2 or 3; any non-zero mode also draws drawTransition on top.
     */
    protected int mode = 0;                 // 过场模式 1/3:过场动画 2:载入画面
    /**
     * In drawTransition, mode 3 bars are fadeStep wide and mode 1 bars are 8 - fadeStep wide, so
     * stepping 0 to 8 gives a full fade. The square sweep uses fadeStep as the growth stage of the
     * leftmost column.
     */
    protected int fadeStep = 0;             // 过场步进
    protected int fadeType = 1;             // 0: 竖条，1: 方块
    /**
     * Each paint of state 0 moves it one step through 0..6 and then back to 0, which slides the
     * dark block of the loading bar 10 px at a time.
     */
    protected int loadTick = 0;             // 进度条在取值范围内循环
    
    // 游戏核心引用
    Game game;
    GameThread gameThread;
    Display display;
    
    // 通用变量
    int moveCounter = 0;
    /**
     * 1 makes the left arrow bob outward and 2 the right arrow; any other value leaves both arrows
     * still.
     */
    int menuSelect = 0;                     // 菜单箭头动画方向
    /**
     * In state 10, value 1 draws 关 in white and 开 in black; any other value swaps the two colours.
     */
    int soundOn = 0;
    
    // 文本显示相关
    String[] textLines = new String[100];   // 文本行数组
    /**
     * Scan index used by wrapText; it ends equal to the content length.
     */
    int textPos = 0;                        // 文本字符串的字符位置
    int lineCount = 0;                      // 文本行数
    /**
     * Page number, not a line number; the first line shown is scrollLine * linesPerPage.
     */
    int scrollLine = 0;                     // 当前滚动到的页
    int linesPerPage = 3;                   // 每页显示行数
    
    // 图片资源
    Image monternetImage;
    Image mboxImage;
    Image flashImage;
    Image xinreliImage;
    Image simlifeImage;
    Image year2005Image;
    Image logoImage;
    Image spareImage1;
    Image arrowImage;
    Image updownImage;
    Image spareImage2;
    Image spareImage3;
    Image spareImage4;
    Image spareImage5;
    Image spareImage6;
    Image spareImage7;
    
    // 游戏介绍
    String introText = "      三国世界杯足球争霸赛隆重举行了！三国明星们各个磨拳擦掌，欲在世界杯上一展球技，万众期待，千万别错过哦！\n【操作说明】\n方向键或数字键2、8、4、6：控制当前队员上、下、左、" +
        "右移动。\n数字键5：射门。\n数字键7：当队员持球时为传球。\n当队员不持球时为铲球\n*键：换人\n左功能键：返回主菜单\n" +
        "右功能键：暂停。\n客服电话：\n000-00000000\n客服邮箱：\nservice@mail.example";
    
    // 按键状态（Held: 按住中，Pressed: 按下一次，由resetKeys清除）
    int anyKey = 0;
    /**
     * Besides keyReleased, showNotify also clears the four direction held flags. fireHeld is set
     * both by raw key code -23 and by the FIRE game action.
     */
    int leftHeld = 0;
    int rightHeld = 0;
    int upHeld = 0;
    int downHeld = 0;
    int lockFlag = 0;
    int fireHeld = 0;
    int spareT = 0;
    int zeroHeld = 0;
    int sevenHeld = 0;
    int nineHeld = 0;
    int starHeld = 0;
    int poundHeld = 0;
    int upPressed = 0;
    int downPressed = 0;
    int leftPressed = 0;
    int rightPressed = 0;
    int softLeftPressed = 0;
    int firePressed = 0;
    int softRightPressed = 0;
    int zeroPressed = 0;
    int sevenPressed = 0;
    int ninePressed = 0;
    int starPressed = 0;
    int poundPressed = 0;
    
    // 排行榜数据
    String[] recordNames = new String[7];   // 7个玩家的得分记录人名
    /**
     * Paired by index with recordNames. sortRecords swaps both arrays together so a name stays
     * with its score, and loadRecords and saveRecords read and write exactly these seven pairs.
     */
    int[] recordScores = new int[7];        // 7个玩家得分
    
    int pendingIndex = 0;
    /**
     * resetGame divides 200 by this, so it must not be 0; drawCourt paints the pitch only when it
     * is 1.
     */
    int speedLevel = 1;
    int altOption = 6;
    int menuOption = 0;
    int maxTime = 0;
    /**
     * Its parity picks the cursor frame in drawPlayers and switches the text-page scroll arrows on
     * and off.
     */
    int blinkTick = 0;                      // 闪烁计数
    /**
     * Drives the main-menu arrow offset: values below 4 shift the arrow by the value and larger
     * ones by 6 minus it, so 0..6 gives 0, 1, 2, 3, 2, 1, 0.
     */
    int menuAnimTick = 0;                   // 菜单箭头动画计数
    
    // 标志位
    protected boolean firstHalfOver = false;
    protected boolean matchOver = false;
    protected boolean busy = false;
    protected boolean soundOff = false;
    protected boolean running = true;       // 是否正在运行
    protected boolean paused = false;       // 是否暂停
    protected boolean ready = false;        // 是否准备就绪
    
    // 字体
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Computed once from font; drawTextLines spaces its rows lineHeight + 5 pixels apart.
     */
    int lineHeight = font.getHeight();
    
    // 调试开关
    boolean debug = false;
    
    // ===== 足球游戏专用变量 =====
    
    // 地图尺寸
    int mapWidth = 528;
    /**
     * Size of the world in pixels. The camera is clamped so the view never starts left of 0 or
     * right of mapWidth - canvasWidth, and the same holds vertically.
     */
    int mapHeight = 350;
    
    Image spareImage8;
    Image spareImage9;
    Image spareImage10;
    
    // 足球场地图片
    Image leftGoalImage;                    // 左方球门
    Image rightGoalImage;                   // 右方球门
    Image goalpostLImage;                   // 左球门柱
    Image goalpostRImage;                   // 右球门柱
    Image ballImage;                        // 足球
    
    // 球员头像
    Image faceLeftImage;                    // 朝左头像
    Image spareImage11;
    Image faceRightImage;                   // 朝右头像
    Image spareImage12;
    
    // 球员身体图片（一方朝左 / 朝右）
    Image fatImage;
    Image normalImage;
    Image thinImage;
    Image frImage;
    Image imageFr9;
    Image nrImage;
    Image imageNr9;
    Image trImage;
    Image imageTr9;
    Image ballShadowImage;                  // 球影
    Image spareImage13;
    Image spareImage14;
    Image shadowImage;                      // 球员阴影
    Image spareImage15;
    Image spareImage16;
    Image spareImage17;
    Image spareImage18;
    Image spareImage19;
    Image spareImage20;
    Image spareImage21;
    Image spareImage22;
    Image spareImage23;
    Image cursorImage;                      // 光标指示器
    Image radarImage;                       // 雷达图
    Image spareImage24;
    Image spareImage25;
    Image spareImage26;
    Image spareImage27;
    Image spareImage28;
    Image spareImage29;
    Image spareImage30;
    
    /**
     * Every loop in the class indexes 0..9 directly, so this must hold ten sprites, which each
     * setupSquad method provides. sortAndUpdatePlayers reorders it by y, so an index does not
     * identify a player; moveTo and the AI methods find a sprite by its label instead.
     */
    Vector sprites = new Vector();          // 10个球员精灵
    /**
     * Ball state. wallX and wallY are the point on the ground, used for collisions, camera and
     * goal zones. targetX and targetY are where the ball sprite is drawn, 9 + step pixels above
     * that ground point.
     */
    Trajectory trajectory = new Trajectory();
    /**
     * Starts the view centred on the ball's ground point using half of the map size; paint
     * recalculates the camera every match frame.
     */
    int cameraX = trajectory.wallX - mapWidth / 2;
    int cameraY = trajectory.wallY - mapHeight / 2;
    
    /**
     * Non-zero while a long pass is in the air. It is set to 1 when a pass longer than 100 px
     * starts and is counted up by updateTrajectory until the landing frame resets it.
     */
    int kickPhase = 0;                      // 长传飞行计数
    /**
     * Non-zero during the bounce after a long pass lands. updateTrajectory sets it to 1 on landing
     * and clears it once the bounce is over.
     */
    int angleSteps = 0;                     // 长传落地后弹起计数
    /**
     * 0 means no slowdown. Once set to 1, tickKick counts it 2, 3, 4; on reaching 4 it lowers the
     * ball speed by one and starts again at 1.
     */
    int shotTimer;                          // 球自然滚动时减速的计数
    /**
     * The main menu draws one label per code: 165, 100, 152, 113 and 139 each map to a label in
     * paint, and any other value draws none.
     */
    int menuChoice = 165;                   // 选中的菜单项
    int matchTime = 0;
    /**
     * drawPlayers resets it to 0 while the ball is free. While anyone holds the ball it adds one
     * per player-side sprite each frame, so with five player-side sprites it rises by 5 per frame.
     * Role 3 computer strikers start chasing once it passes 200.
     */
    int ballTimer = 0;                      // 对方持球计时
    /**
     * Goal sequence clock, where 0 means no sequence. A goal sets it to 1 and each match paint
     * adds one: the text shows for 1..19, the black wipe runs for 21..27, the teams are reset at
     * 25 and it returns to 0 after 30.
     */
    int goalTimer;
    int scoreB;                             // 蜀队得分
    int scoreA;                             // 魏队得分
    /**
     * Set to 1 with each goal, counted up by paint and cleared once it passes 30.
     */
    int goalFlash;                          // 进球信号显示时间
    int ticks = 0;
    /**
     * True when the last goal went to scoreA. At goalTimer 25 it picks squad A or B; when false it
     * picks C or D.
     */
    boolean scoredLeft;
    /**
     * Set by every goal and cleared at the end of the goal sequence only when scoredLeft is false.
     * While true, a non-flipped role 3 striker that holds the ball outside its shooting box passes
     * straight to role 4.
     */
    boolean goalScored;
    boolean spareFlagN;
    boolean showHint = true;                // 显示提示
    boolean swapSides = false;              // 交换场地
    boolean showMatchOver = false;          // 显示比赛结束
    boolean showHalfOver = false;           // 显示半场结束
    /**
     * Set when a computer striker starts a shot in its shooting box, and cleared by drawPlayers
     * when that shot animation finishes. While it is set, the striker pass branches are skipped.
     */
    boolean ballCaught = false;             // 正在射门
    
    int bonusTimer = 0;
    /**
     * Gates sortAndUpdatePlayers in paint. The goal reset sets it false after a scoredLeft goal
     * and true otherwise.
     */
    boolean resetNeeded;                    // 是否执行球员AI
    /**
     * Counts goalposts drawn during one paint; paint sets it back to 0 before the transition
     * overlay.
     */
    int goalCount;
    
    // 另一方球员身体图片
    Image image9f;
    Image image9n;
    Image image9t;
    Image spareImage31;
    Image spareImage32;
    Image spareImage33;

    // =======================================================================
    // 构造函数：初始化游戏画布并启动游戏线程
    // =======================================================================
    public GameCanvas(Game game, Display display) {
        // Images and records are loaded before the thread is created, so the thread starts with
        // the splash images and the high-score table already in place.
        this.game = game;
        this.display = display;
        setFullScreenMode(true);
        
        // 加载初始图片、游戏记录
        loadImages();
        loadRecords();
        
        // 启动游戏主线程
        gameThread = new GameThread(this, game);
        gameThread.start();
    }

    // 显示画布
    public void show() {
        display.setCurrent(this);
    }

    // =======================================================================
    // 图片加载方法
    // =======================================================================
    
    // 加载启动画面图片
    public void loadImages() {
        // One try covers all five loads, so an IOException skips the remaining ones and leaves
        // those fields as they were. paint draws monternetImage and mboxImage in states -3 and -2.
        try {
            monternetImage = Image.createImage("/monternet.png");
            mboxImage = Image.createImage("/mbox.png");
            flashImage = Image.createImage("/flash.png");
            xinreliImage = Image.createImage("/xinreli.png");
            simlifeImage = Image.createImage("/simlife.png");
        } catch (IOException e) {}
    }

    // 从资源包加载启动画面图片
    public void reloadImages() {
        // Every call names the same package /l, so loadImage opens /l.bin once and the later calls
        // reuse the open stream. Entries read in file order each cost a forward skip; an entry
        // lying before the current position makes readResource reopen the package.
        xinreliImage = loadImage("xinreli", "/l");
        simlifeImage = loadImage("simlife", "/l");
        flashImage = loadImage("flash", "/l");
        monternetImage = loadImage("monternet", "/l");
        mboxImage = loadImage("mbox", "/l");
    }

    // 按加载步骤载入图片，同时释放启动画面图片
    public void loadStageImages(int step) {
        // The splash images are dropped on every step, whatever its value, so they are gone from
        // the first loading step onward.
        releaseMenuImages();
        try {
            // Each step value loads one group: 4 the goals, posts and ball; 8 the logo, year image
            // and radar; 12 the cursor; 16 the menu arrows; 20 the ball shadow; 22 the player
            // shadow. Any other value loads nothing, and an IOException ends this call's group
            // early.
            if (step == 4) {
                leftGoalImage = Image.createImage("/leftGoal.png");
                rightGoalImage = Image.createImage("/rightGoal.png");
                goalpostLImage = Image.createImage("/goalpostL.png");
                goalpostRImage = Image.createImage("/goalpostR.png");
                ballImage = Image.createImage("/ball.png");
            }
            if (step == 8) {
                year2005Image = Image.createImage("/2005.png");
                logoImage = Image.createImage("/logo.png");
                radarImage = Image.createImage("/radar.png");
            }
            if (step == 12) {
                cursorImage = Image.createImage("/cursor.png");
            } else if (step == 16) {
                arrowImage = Image.createImage("/arrow.png");
                updownImage = Image.createImage("/updown.png");
            } else if (step == 20) {
                ballShadowImage = Image.createImage("/ballShadow.png");
            } else if (step == 22) {
                shadowImage = Image.createImage("/shadow.png");
            }
        } catch (IOException e) {}
    }

    // 加载标志图片（未加载时）
    public void loadLogoImages() {
        try {
            // The null checks let this run again without reloading; releaseLogoImages clears both
            // fields so that the next call loads them anew.
            if (logoImage == null) {
                logoImage = Image.createImage("/logo.png");
            }
            if (year2005Image == null) {
                year2005Image = Image.createImage("/2005.png");
            }
        } catch (IOException e) {}
    }

    // 加载球员图片（未加载时）
    public void loadFaceImages() {
        // Each image loads only while its field is null, so repeated calls are cheap. All fourteen
        // loads share one try, and an IOException stops every load listed after the failing one.
        try {
            if (faceLeftImage == null) {
                faceLeftImage = Image.createImage("/faceLeft.png");
            }
            if (faceRightImage == null) {
                faceRightImage = Image.createImage("/faceRight.png");
            }
            if (fatImage == null) {
                fatImage = Image.createImage("/fat.png");
            }
            if (normalImage == null) {
                normalImage = Image.createImage("/normal.png");
            }
            if (thinImage == null) {
                thinImage = Image.createImage("/thin.png");
            }
            if (frImage == null) {
                frImage = Image.createImage("/fr.png");
            }
            if (nrImage == null) {
                nrImage = Image.createImage("/nr.png");
            }
            if (trImage == null) {
                trImage = Image.createImage("/tr.png");
            }
            if (image9f == null) {
                image9f = Image.createImage("/9f.png");
            }
            if (image9n == null) {
                image9n = Image.createImage("/9n.png");
            }
            if (image9t == null) {
                image9t = Image.createImage("/9t.png");
            }
            if (imageFr9 == null) {
                imageFr9 = Image.createImage("/fr9.png");
            }
            if (imageNr9 == null) {
                imageNr9 = Image.createImage("/nr9.png");
            }
            if (imageTr9 == null) {
                imageTr9 = Image.createImage("/tr9.png");
            }
        } catch (IOException e) {}
    }

    // 释放启动画面图片
    public void releaseMenuImages() {
        // Clears the five splash references so the images can be collected. States -3 and -2 draw
        // two of them, so those states need loadImages or reloadImages to run again first.
        monternetImage = null;
        mboxImage = null;
        flashImage = null;
        xinreliImage = null;
        simlifeImage = null;
    }

    // 释放标志图片
    public void releaseLogoImages() {
        // loadLogoImages reloads both on demand because it tests each field for null.
        logoImage = null;
        year2005Image = null;
    }

    // 释放球员图片
    public void releaseFaceImages() {
        // The cleared fields are reloaded by the next loadFaceImages call through its null checks.
        faceLeftImage = null;
        fatImage = null;
        normalImage = null;
        thinImage = null;
        image9f = null;
        image9n = null;
        image9t = null;
        frImage = null;
        nrImage = null;
        trImage = null;
        imageFr9 = null;
        imageNr9 = null;
        imageTr9 = null;
    }

    // =======================================================================
    // 文本显示方法
    // =======================================================================
    
    // 文本滚动向上
    public void scrollUp() {
        // Stops at page 0, the first page.
        if (scrollLine > 0) {
            scrollLine--;
        }
    }

    // 文本滚动向下
    public void scrollDown() {
        // There is no upper limit here; drawTextLines pulls scrollLine back to the last page when
        // it runs past the text.
        scrollLine++;
    }

    // 绘制文本行（分页显示）
    public void drawTextLines(Graphics g, int x, int y) {
        // The full-canvas clip undoes any smaller clip left behind by earlier image drawing.
        g.setClip(0, 0, canvasWidth, canvasHeight);
        
        if (scrollLine * linesPerPage > lineCount) {
            scrollLine = lineCount / linesPerPage;
        }
        for (int i = scrollLine * linesPerPage; 
                i < (scrollLine + 1) * linesPerPage && i <= lineCount; i++)
        {
            // Rows are lineHeight + 5 apart starting at y. Anchor 20 is TOP | LEFT, so x and y
            // give the top-left corner of each string.
            g.drawString(textLines[i], x, 
                    y + (i - scrollLine * linesPerPage) * (lineHeight + 5), 20);
        }
    }

    // 自动换行（按行宽把字符串拆成文本行）
    public void wrapText(String content, int maxWidth) {
        // Every one of the 100 slots is cleared first because lines are built by appending to the
        // current slot.
        for (int i = 0; i < textLines.length; i++) {
            textLines[i] = "";
        }
        textPos = 0;
        lineCount = 0;
        
        // The loop looks at one character per pass, and textPos++ at the bottom moves on. A
        // newline only starts the next line and adds nothing to the text.
        while (textPos < content.length()) {
            if (content.charAt(textPos) == '\n') {
                // 遇到换行符，准备下一行
                lineCount++;
            } else {
                // 添加字符到当前行
                textLines[lineCount] = new StringBuffer()
                    .append(textLines[lineCount])
                    .append(content.charAt(textPos))
                    .toString();
                // 检查是否超出行宽
                if (font.stringWidth(textLines[lineCount]) > maxWidth - 10) {
                    // The character that crossed the width stays on the line that overflowed, and
                    // the next character starts a new line. Example: with maxWidth 108 the limit
                    // is 98 px, so a line closes as soon as its width exceeds 98.
                    lineCount++;
                    // 跳过紧跟的换行符
                    if (textPos + 1 < content.length() && 
                            content.charAt(textPos + 1) == '\n') 
                    {
                        // Skipping the newline right after a width break keeps it from opening an
                        // extra empty line.
                        textPos++;
                    }
                }
            }
            textPos++;
        }
        // Freshly wrapped text always opens at its first page.
        scrollLine = 0;
    }

    // =======================================================================
    // 过场画面绘制
    // =======================================================================
    
    // 绘制过场用的方块
    void drawSpark(Graphics g, int centerX, int centerY, int step) {
        // Negative steps draw nothing, which lets drawTransition hold back columns that have not
        // started yet. The step is capped at 3, so the half-size runs 4, 8, 12, 16 and the largest
        // square is 32 px, equal to the grid spacing, so neighbours then touch.
        if (step >= 0) {
            if (step > 3) {
                step = 3;
            }
            int radius = (step + 1) * 4;
            g.fillRect(centerX - radius, centerY - radius, radius * 2, radius * 2);
        }
    }

    // 绘制过场动画效果
    public void drawTransition(Graphics g) {
        // Black is set once here, and every branch below fills with it.
        g.setClip(0, 0, canvasWidth, canvasHeight);
        g.setColor(0);
        
        if (mode == 3) {
            if (fadeType == 0) {
                // 竖条过场
                for (int i = 0; i < canvasWidth / 8; i++) {
                    // canvasWidth / 8 gives 16 strips, 8 px apart. Each is fadeStep wide, so
                    // fadeStep 8 blacks out the screen.
                    g.fillRect(i * 8, 0, fadeStep, canvasHeight);
                }
                return;
            }
            if (fadeType == 1) {
                // 方块过场
                for (int i = 0; i < 7; i++) {
                    for (int j = 0; j < 7; j++) {
                        // Column i gets step fadeStep - i, so it starts growing i steps after the
                        // first column. With fadeStep 2, column 0 has half-size 12, column 1 has
                        // 8, column 2 has 4 and the rest draw nothing: a sweep from left to right.
                        // The 7 by 7 grid spans 0..224 px, past the canvas edges.
                        drawSpark(g, 16 + i * 32, 16 + j * 32, -i + fadeStep);
                    }
                }
            }
        } else if (mode == 2) {
            // The loading overlay paints the whole canvas black and centres its text about 7 px
            // above the middle.
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            String loadText = "载入中.....";
            drawOutlinedText(g, loadText, 
                    (canvasWidth - font.stringWidth(loadText)) / 2,
                    (canvasHeight - 15) / 2, 38655, 15198183);
        } else if (mode == 1) {
            if (fadeType == 0) {
                // 竖条过场渐显
                for (int i = 0; i < canvasWidth / 8; i++) {
                    // The reverse of the mode 3 bars: width 8 - fadeStep, so fadeStep 0 covers
                    // everything and 8 clears it.
                    g.fillRect(i * 8, 0, 8 - fadeStep, canvasHeight);
                }
                return;
            }
            if (fadeType == 1) {
                // 方块过场渐显
                for (int i = 0; i < 7; i++) {
                    for (int j = 0; j < 7; j++) {
                        // Stage 3 + i - fadeStep makes column 0 shrink first. At fadeStep 0 every
                        // column is at stage 3 or more and fully covered; at fadeStep 4 column 0
                        // draws nothing.
                        drawSpark(g, 16 + i * 32, 16 + j * 32, 3 + i - fadeStep);
                    }
                }
            }
        }
    }

    // 绘制带描边的文字，x为999时水平居中
    public void drawOutlinedText(Graphics g, String text, int x, int y, 
            int borderColor, int textColor) 
    {
        // 999 is a sentinel for horizontal centring, computed from the font width of this text.
        if (x == 999) {
            x = (canvasWidth - font.stringWidth(text)) / 2;
        }
        g.setClip(0, 0, canvasWidth, canvasHeight);
        // 描边
        g.setColor(borderColor);
        // The four 1 px offsets draw the outline. The fill colour is drawn last so the text sits
        // on top of it.
        g.drawString(text, x - 1, y, 20);
        g.drawString(text, x + 1, y, 20);
        g.drawString(text, x, y - 1, 20);
        g.drawString(text, x, y + 1, 20);
        // 填充
        g.setColor(textColor);
        g.drawString(text, x, y, 20);
    }

    // 绘制黑边白字
    public void drawText(Graphics g, String text, int x, int y) {
        drawOutlinedText(g, text, x, y, 0, 16777215);
    }

    // =======================================================================
    // 游戏初始化
    // =======================================================================
    
    // 初始化比赛
    public void resetGame() {
        // Starts a match from kickoff state: flags cleared, ready set, squads placed by
        // setupSquadA and a fresh ball object.
        firstHalfOver = false;
        matchOver = false;
        ready = true;
        paused = false;
        showHint = true;
        // speedLevel 1 gives 200 and 2 gives 100; speedLevel 0 would throw an ArithmeticException
        // here.
        maxTime = 200 / speedLevel;
        pendingIndex = 0;

        sprites.removeAllElements();
        setupSquadA();
        // The ball object is recreated after the squads are placed, so nothing from the previous
        // ball state carries over.
        trajectory = new Trajectory();
        swapSides = false;
        matchTime = 0;
        scoreB = 0;
        scoreA = 0;
    }

    // =======================================================================
    // 主绘制方法 - 根据状态渲染不同画面
    // =======================================================================
    public void paint(Graphics g) {
        // The debug prints go to standard output and bracket each paint with the current state.
        if (debug) {
            System.out.println(new StringBuffer().append("paintstart=").append(state).toString());
        }
        
        g.setFont(font);
        // Mode 3 skips the white clear, and the branch below skips all content for modes 2 and 3,
        // so in those modes the frame is drawn by drawTransition alone.
        if (mode != 3) {
            g.setClip(0, 0, canvasWidth, canvasHeight);
            g.setColor(16777215);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
        }
        
        if (mode != 2 && mode != 3) {
            // State codes below: -3 and -2 are the two splash images, -1 draws nothing, 0 is
            // loading, 3 the main menu, 10 the sound screen, 1 the match, and 8 or 9 the text
            // page. Any other value leaves only the white background. Each splash image is
            // centred, and its field must be non-null while its state is shown.
            if (state == -3) {
                // 第一张图片
                g.drawImage(monternetImage, 
                        (canvasWidth - monternetImage.getWidth()) / 2,
                        (canvasHeight - monternetImage.getHeight()) / 2, 20);
            } else if (state == -2) {
                // 第二张图片
                g.drawImage(mboxImage, 
                        (canvasWidth - mboxImage.getWidth()) / 2,
                        (canvasHeight - mboxImage.getHeight()) / 2, 20);
            } else if (state != -1) {
                if (state == 0) {
                    // 加载画面
                    g.setColor(0);
                    // The loading screen paints black over the white clear before drawing its text
                    // and bar.
                    g.fillRect(0, 0, canvasWidth, canvasHeight);
                    
                    String loadText = "载入中.....";
                    int textX = (canvasWidth - font.stringWidth(loadText)) / 2;
                    int textY = (canvasHeight - 15) / 2;
                    drawOutlinedText(g, loadText, textX, textY, 38655, 15198183);
                    
                    // 绘制进度条
                    if (loadTick >= 6) {
                        loadTick = 0;
                    } else {
                        loadTick++;
                    }
                    // The bar's rectangle comes from a ProgressBar built each frame from textX -
                    // 7, textY + 20, 70 and 8, and is read back through its x, y, width and
                    // height. A white frame 1 px wider on each side is filled first, then the red
                    // body.
                    ProgressBar progressBar = new ProgressBar(textX - 7, textY + 20, 70, 8);
                    g.setColor(255, 255, 255);
                    g.fillRect(progressBar.x - 1, progressBar.y - 1, 
                            progressBar.width + 2, progressBar.height + 2);
                    g.setColor(253, 2, 2);
                    g.fillRect(progressBar.x, progressBar.y, 
                            progressBar.width, progressBar.height);
                    g.setColor(220, 7, 7);
                    // Four 10 px blocks trail one another, lightest to darkest, each drawn over
                    // the one before. At loadTick 4 they sit at 10, 20, 30 and 40, with the
                    // darkest at 40. At loadTick 1 the three lighter ones stack at 0 and the
                    // darkest is at 10. loadTick 6 puts the darkest at 60, the last block that
                    // fits in 70 px.
                    g.fillRect(progressBar.x + 10 * Math.max(loadTick - 3, 0), 
                            progressBar.y, 10, 8);
                    g.setColor(190, 6, 6);
                    g.fillRect(progressBar.x + 10 * Math.max(loadTick - 2, 0), 
                            progressBar.y, 10, 8);
                    g.setColor(162, 5, 5);
                    g.fillRect(progressBar.x + 10 * Math.max(loadTick - 1, 0), 
                            progressBar.y, 10, 8);
                    g.setColor(130, 5, 5);
                    g.fillRect(progressBar.x + 10 * loadTick, 
                            progressBar.y, 10, 8);
                } else if (state == 3) {
                    // 主菜单
                    drawStripes(g);
                    // The logo is centred as a 122 px wide image and pinned to the top edge.
                    g.drawImage(logoImage, (canvasWidth - 122) / 2, 0, 20);
                    
                    g.setColor(255, 255, 255);
                    // Every label is drawn 27 px above the bottom, at the x that centres the
                    // string 开始游戏.
                    if (menuChoice == 165) {
                        g.drawString("开始游戏", (canvasWidth - font.stringWidth("开始游戏")) / 2, 
                                canvasHeight - 27, 20);
                    }
                    if (menuChoice == 100) {
                        g.drawString("继续游戏", (canvasWidth - font.stringWidth("开始游戏")) / 2, 
                                canvasHeight - 27, 20);
                    }
                    if (menuChoice == 152) {
                        g.drawString("游戏帮助", (canvasWidth - font.stringWidth("开始游戏")) / 2, 
                                canvasHeight - 27, 20);
                    }
                    if (menuChoice == 113) {
                        g.drawString("退出游戏", (canvasWidth - font.stringWidth("开始游戏")) / 2, 
                                canvasHeight - 27, 20);
                    }
                    if (menuChoice == 139) {
                        g.drawString("声音设置", (canvasWidth - font.stringWidth("开始游戏")) / 2, 
                                canvasHeight - 27, 20);
                    }
                    
                    // 绘制选择箭头动画
                    int leftArrowX = 20;
                    int rightArrowX = canvasWidth - 27;
                    if (menuSelect == 1) {
                        leftArrowX -= (menuAnimTick < 4) ? menuAnimTick : 6 - menuAnimTick;
                    } else if (menuSelect == 2) {
                        rightArrowX += (menuAnimTick < 4) ? menuAnimTick : 6 - menuAnimTick;
                    }
                    
                    // Both arrows come from one image seen through a 7 by 9 window. The right
                    // arrow's image is drawn 7 px left of its window, so that window shows columns
                    // 7 to 13 of arrowImage instead of 0 to 6.
                    g.setClip(leftArrowX, canvasHeight - 25, 7, 9);
                    g.drawImage(arrowImage, leftArrowX, canvasHeight - 25, 20);
                    g.setClip(rightArrowX, canvasHeight - 25, 7, 9);
                    g.drawImage(arrowImage, rightArrowX - 7, canvasHeight - 25, 20);
                } else if (state != 8 && state != 9) {
                    if (state == 10) {
                        // 声音设置
                        drawStripes(g);
                        drawFrame(g);
                        // This clip is 176 by 208, larger than the canvas fields, so the labels
                        // below are not clipped to canvasWidth and canvasHeight.
                        g.setClip(0, 0, 176, 208);
                        
                        if (soundOn == 1) {
                            g.setColor(255, 255, 255);
                            g.drawString("关", 80, canvasHeight - 70, 20);
                            g.setColor(0);
                            g.drawString("开", 30, canvasHeight - 70, 20);
                        } else {
                            g.setColor(0);
                            g.drawString("关", 80, canvasHeight - 70, 20);
                            g.setColor(255, 255, 255);
                            g.drawString("开", 30, canvasHeight - 70, 20);
                        }
                        
                        drawOkButton(g);
                        drawBackButton(g);
                    } else if (state == 1) {
                        // =========== 比赛画面 ===========
                        // 更新相机位置（跟随球）
                        if (trajectory.wallX < canvasWidth * 7 / 18) {
                            cameraX = 0;                                    // 左边界
                        } else if (trajectory.wallX > mapWidth - canvasWidth * 7 / 18) {
                            cameraX = mapWidth - canvasWidth;               // 右边界
                        } else if (trajectory.wallX - cameraX < canvasWidth * 7 / 18) {
                            cameraX = trajectory.wallX - canvasWidth * 7 / 18;
                        } else if (trajectory.wallX - cameraX > canvasWidth * 11 / 18) {
                            cameraX = trajectory.wallX - canvasWidth * 11 / 18;
                        }
                        
                        // Vertically the band is 45 to 70 px for a 116 px height, so cameraY is 0
                        // up to wallY 45 and 350 - 116 = 234 from wallY 305. These edge tests use
                        // <= and >=, the horizontal ones < and >.
                        if (trajectory.wallY <= canvasHeight * 7 / 18) {
                            cameraY = 0;                                    // 上边界
                        } else if (trajectory.wallY >= mapHeight - canvasHeight * 7 / 18) {
                            cameraY = mapHeight - canvasHeight;             // 下边界
                        } else if (trajectory.wallY - cameraY < canvasHeight * 7 / 18) {
                            cameraY = trajectory.wallY - canvasHeight * 7 / 18;
                        } else if (trajectory.wallY - cameraY > canvasHeight * 11 / 18) {
                            cameraY = trajectory.wallY - canvasHeight * 11 / 18;
                        }
                        
                        // 绘制足球场
                        drawCourt(g);
                        
                        // 球员AI与球的移动更新
                        if (trajectory.kickedOff && !paused) {
                            // Play logic runs only while trajectory.kickedOff is set and the game
                            // is not paused. The drawing below continues either way, so a paused
                            // match still shows its last positions. Sorting and player AI run only
                            // while resetNeeded is true.
                            if (resetNeeded) {
                                // Sorting and AI run before the ball moves in this frame, so
                                // players react to the ball position left by the previous frame.
                                sortAndUpdatePlayers();
                            }
                            // updateTrajectory also writes shotCount, which the goal test just
                            // below reads in the same frame.
                            updateTrajectory(g);
                        }
                        
                        // 进球判定
                        if (goalTimer == 0 && trajectory.shotCount == 4) {
                            // Without swapSides, a ball in the left half (wallX < 263) counts for
                            // scoreA and sets scoredLeft, and any other x counts for scoreB.
                            // swapSides reverses both outcomes.
                            if (!swapSides) {
                                if (trajectory.wallX < 263) {
                                    scoreA++;
                                    goalTimer = 1;
                                    goalFlash = 1;
                                    scoredLeft = true;
                                } else {
                                    scoreB++;
                                    goalTimer = 1;
                                    goalFlash = 1;
                                    scoredLeft = false;
                                }
                            } else if (trajectory.wallX < 263) {
                                scoreB++;
                                goalTimer = 1;
                                goalFlash = 1;
                                scoredLeft = false;
                            } else {
                                scoreA++;
                                goalTimer = 1;
                                goalFlash = 1;
                                scoredLeft = true;
                            }
                            goalScored = true;
                        }
                        
                        // Runs before drawing, so the cursor drawn in drawPlayers already follows
                        // whoever picked up the ball this frame.
                        assignSelection();
                        // The ball goes down before the players so bodies cover it; drawPlayers
                        // redraws it for any sprite it lies in front of.
                        drawBallSprite(g);
                        
                        // 球在球门附近时重绘球门柱
                        if ((trajectory.wallX < 42 || trajectory.wallX + 12 > 484) && trajectory.wallY < 151) {
                            if (29 - cameraX >= -17 && 29 - cameraX <= canvasWidth + 17
                                    && 115 - cameraY >= -43 && 115 - cameraY <= canvasHeight + 43) {
                                g.drawImage(goalpostLImage, 29 - cameraX, 115 - cameraY, 20);
                                goalCount++;
                            }
                            if (485 - cameraX >= -17 && 485 - cameraX <= canvasWidth + 17
                                    && 115 - cameraY >= -43 && 115 - cameraY <= canvasHeight + 43) {
                                g.drawImage(goalpostRImage, 485 - cameraX, 115 - cameraY, 20);
                                goalCount++;
                            }
                        }
                        
                        // drawPlayers also settles possession, tackles and animation timing, so it
                        // must run every match frame. drawGoals comes after it so the goal frames
                        // overlay the players.
                        drawPlayers(g);
                        drawGoals(g);
                        
                        // 绘制雷达图
                        drawRadar(g);
                        
                        // goalFlash counts 1..30 and then drops to 0.
                        if (goalFlash > 0) {
                            goalFlash++;
                        }
                        if (goalFlash > 30) {
                            goalFlash = 0;
                        }
                        
                        // 进球后显示"进球"文字
                        if (goalTimer > 0) {
                            // The text appears while goalTimer is 1..19, which is 19 frames; the
                            // counter keeps rising afterwards.
                            if (goalTimer > 0 && goalTimer < 20) {
                                g.drawString("进球", (canvasWidth - font.stringWidth("进球")) / 2, 60, 20);
                            }
                            goalTimer++;
                        }
                        
                        // 场景切换动画
                        if (goalTimer > 20 && goalTimer < 28) {
                            g.setColor(0);
                            g.fillRect(0, 0, 176, (goalTimer - 20) * 40);
                        }
                        
                        // 进球后重新布阵
                        if (goalTimer == 25) {
                            // At frame 25, under the wipe, the ball is replaced and the squads are
                            // placed again. A scoredLeft goal uses A or B, chosen by swapSides,
                            // with resetNeeded false. Any other goal uses C or D with resetNeeded
                            // true and the ball set at x 254, its ground point 9 px below targetY
                            // so step stays 0.
                            trajectory = new Trajectory();
                            if (scoredLeft) {
                                if (!swapSides) {
                                    setupSquadA();
                                } else {
                                    setupSquadB();
                                }
                                resetNeeded = false;
                            } else {
                                if (!swapSides) {
                                    setupSquadC();
                                } else {
                                    setupSquadD();
                                }
                                resetNeeded = true;
                                trajectory.targetX = 255;
                                trajectory.wallX = 254;
                                trajectory.wallY = trajectory.targetY + 9;
                            }
                        }
                        
                        // 进球结束，重置
                        if (goalTimer > 30) {
                            // Play resumes through kickedOff only if matchTime is non-zero.
                            goalTimer = 0;
                            if (matchTime != 0) {
                                trajectory.kickedOff = true;
                            }
                            // After a scoredLeft goal, goalScored stays true into the next play.
                            if (!scoredLeft) {
                                goalScored = false;
                            }
                        }
                        
                        // Both overlays draw their text at y 50 on top of the match while their
                        // flags are set.
                        if (showMatchOver) {
                            drawMatchEnd(g);
                        }
                        if (showHalfOver) {
                            drawHalfTimeEnd(g);
                        }
                        if (firstHalfOver) {
                        }
                        if (matchOver) {
                        }
                    }
                } else {
                    // 文本页面
                    drawStripes(g);
                    drawFrame(g);
                    g.setColor(16777215);
                    drawTextLines(g, 20, 20);
                    drawBackButton(g);
                    
                    // 绘制滚动箭头
                    if (scrollLine > 0 && blinkTick % 2 == 0) {
                        g.setClip((canvasWidth - 9) / 2, 7, 9, 6);
                        g.drawImage(updownImage, (canvasWidth - 9) / 2, 7, 20);
                    }
                    if ((scrollLine + 1) * linesPerPage <= lineCount && blinkTick % 2 == 0) {
                        g.setClip((canvasWidth - 9) / 2, canvasHeight - 15, 9, 6);
                        g.drawImage(updownImage, (canvasWidth - 9) / 2, 
                                canvasHeight - 6 - 15, 20);
                    }
                }
            }
        }
        
        // The clip is widened to 176 by 208 and goalCount is cleared before the overlays, so each
        // paint counts posts afresh.
        g.setClip(0, 0, 176, 208);
        goalCount = 0;
        // The transition is drawn after all screen content, so in modes 1 and 3 it covers the menu
        // or match drawn above.
        if (mode != 0) {
            drawTransition(g);
        }
        
        // 暂停画面
        if (paused) {
            // The pause text is drawn after everything else, transition included, in whatever
            // colour was set last.
            g.setClip(0, 0, canvasWidth, canvasHeight);
            g.drawString("游戏暂停", (canvasWidth - font.stringWidth("游戏暂停")) / 2, 50, 20);
            g.drawString("按左功能键返回", (canvasWidth - font.stringWidth("按右功能键返回")) / 2, 65, 20);
        }
        
        if (debug) {
            System.out.println("paintend");
        }
    }

    // =======================================================================
    // 足球运动核心逻辑
    // =======================================================================
    
    // 更新球的轨迹
    public void updateTrajectory(Graphics g) {
        // For every sprite flagged hit, the ball is pinned to its feet: 11 px left of x when the
        // sprite faces left, 17 px right of x when it faces right, and 16 px below y. If several
        // sprites are flagged, the last one in Vector order wins.
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite.hit) {
                // 球员持球，球跟随球员脚下
                if (sprite.state / 100 == 1) {
                    // 朝左
                    trajectory.targetX = sprite.x - 11;
                    trajectory.targetY = sprite.y + 16;
                } else {
                    // 朝右
                    trajectory.targetX = sprite.x + 17;
                    trajectory.targetY = sprite.y + 16;
                }
                // wallY = targetY + 9 is the inverse of the height rule at the end of this method
                // with step 0, so a held ball sits on the ground.
                trajectory.wallX = trajectory.targetX;
                trajectory.wallY = trajectory.targetY + 9;
                
                // A holder that is standing (mode 0) or diving (mode 6) leaves speed 0; any other
                // mode gives speed 1, which makes landed true below and so advances the ball's
                // spin frame.
                if (sprite.mode != 0 && sprite.mode != 6) {
                    trajectory.speed = 1;
                } else {
                    trajectory.speed = 0;
                }
                
                // isHit copies the holder's fixed flag, so it is true while a computer-side sprite
                // has the ball.
                if (sprite.fixed) {
                    trajectory.isHit = true;
                } else {
                    trajectory.isHit = false;
                }
            }
        }
        
        // 球在运动
        if (trajectory.speed > 0) {
            // Passes over 100 px run two arcs through step: the flight counted by kickPhase, then
            // a lower bounce counted by angleSteps. A distance above 460 matches no band, so step
            // keeps its value for that part of the frame.
            if (trajectory.distance > 100) {
                // 长传：按距离调整球的高度
                if (angleSteps == 1) {
                    // angleSteps 1 is the first bounce frame and sets the starting height. Landing
                    // always sets speed 4, so a distance of 110 gives 40 - 110 / 5 / 4 - 32 = 40 -
                    // 5 - 32 = 3.
                    if (trajectory.distance <= 120) {
                        trajectory.step = 40 - trajectory.distance / 5 / trajectory.speed - 32;
                    } else if (trajectory.distance <= 230) {
                        trajectory.step = 40 - trajectory.distance / 5 / trajectory.speed - 30;
                    } else if (trajectory.distance <= 350) {
                        trajectory.step = 40 - trajectory.distance / 5 / trajectory.speed - 28;
                    } else if (trajectory.distance <= 460) {
                        trajectory.step = 40 - trajectory.distance / 5 / trajectory.speed - 26;
                    }
                }
                
                if (angleSteps > 0) {
                    // The bounce rises while angleSteps < distance / 10 / speed + 1 and falls
                    // after that. For distance 110 and speed 4 the limit is 3, so step goes 6 and
                    // 9, then 6, 3 and 0, and at angleSteps 6 the test below ends the bounce.
                    if (angleSteps < trajectory.distance / 10 / trajectory.speed + 1) {
                        // 上升阶段
                        if (trajectory.distance <= 120) {
                            trajectory.step += 3;
                        } else if (trajectory.distance <= 230) {
                            trajectory.step += 4;
                        } else if (trajectory.distance <= 350) {
                            trajectory.step += 5;
                        } else if (trajectory.distance <= 460) {
                            trajectory.step += 6;
                        }
                    } else {
                        // 下降阶段
                        if (trajectory.distance <= 120) {
                            trajectory.step -= 3;
                        } else if (trajectory.distance <= 230) {
                            trajectory.step -= 4;
                        } else if (trajectory.distance <= 350) {
                            trajectory.step -= 5;
                        } else if (trajectory.distance <= 460) {
                            trajectory.step -= 6;
                        }
                    }
                    angleSteps++;
                }
                
                // kickPhase 1 is the first flight frame and sets the starting height from the
                // distance and the current trajectory speed. For example, distance 110 at speed 4
                // gives 40 - 27 - 24 = -11.
                if (kickPhase == 1) {
                    if (trajectory.distance <= 120) {
                        trajectory.step = 40 - trajectory.distance / trajectory.speed - 24;
                    } else if (trajectory.distance <= 230) {
                        trajectory.step = 40 - trajectory.distance / trajectory.speed - 20;
                    } else if (trajectory.distance <= 350) {
                        trajectory.step = 40 - trajectory.distance / trajectory.speed - 16;
                    } else if (trajectory.distance <= 460) {
                        trajectory.step = 40 - trajectory.distance / trajectory.speed - 12;
                    }
                }
                
                if (kickPhase > 0) {
                    // The flight rises while kickPhase < distance / speed / 2 + 1 and falls
                    // afterwards. With distance 110 and speed 4 the limit is 14: step climbs from
                    // -8 to 28 by the time kickPhase reaches 14, then falls 3 per frame for 14
                    // frames.
                    if (kickPhase < trajectory.distance / trajectory.speed / 2 + 1) {
                        if (trajectory.distance <= 120) {
                            trajectory.step += 3;
                        } else if (trajectory.distance <= 230) {
                            trajectory.step += 4;
                        } else if (trajectory.distance <= 350) {
                            trajectory.step += 5;
                        } else if (trajectory.distance <= 460) {
                            trajectory.step += 6;
                        }
                    } else {
                        if (trajectory.distance <= 120) {
                            trajectory.step -= 3;
                        } else if (trajectory.distance <= 230) {
                            trajectory.step -= 4;
                        } else if (trajectory.distance <= 350) {
                            trajectory.step -= 5;
                        } else if (trajectory.distance <= 460) {
                            trajectory.step -= 6;
                        }
                    }
                    kickPhase++;
                }
                
                // Landing: once kickPhase passes distance / speed (27 in the example, reached at
                // 28), the flight ends, step returns to 0, speed becomes 4 and angleSteps 1 starts
                // the bounce on the next frame.
                if (kickPhase > trajectory.distance / trajectory.speed) {
                    kickPhase = 0;
                    angleSteps = 1;
                    trajectory.velocityX = 0;
                    trajectory.velocityY = 0;
                    trajectory.step = 0;
                    trajectory.speed = 4;
                    // updateVelocity is called only after both velocities are zeroed and speed is
                    // set to 4.
                    trajectory.updateVelocity();
                }
                
                // At the end of the bounce, shotTimer 1 hands the ball over to the rolling
                // slowdown in tickKick.
                if (angleSteps > trajectory.distance / 5 / trajectory.speed) {
                    angleSteps = 0;
                    trajectory.step = 0;
                    shotTimer = 1;
                }
            } else if (trajectory.distance <= 100) {
            }
            
            // powerLevel drops by 12 per moving frame. Example: 30 becomes 18, with no other
            // change; then 6, which sets speed 12, calls updateVelocity and lifts the ball with
            // step 3; the next frame takes it to -6, which is clamped to 0 with speed 8, step 0
            // and shotTimer 1, so the ball then rolls and slows.
            if (trajectory.powerLevel > 0) {
                trajectory.powerLevel -= 12;
                if (trajectory.powerLevel <= 12 && trajectory.powerLevel > 0) {
                    trajectory.speed = 12;
                    trajectory.updateVelocity();
                    trajectory.step = 3;
                } else if (trajectory.powerLevel <= 0) {
                    trajectory.powerLevel = 0;
                    trajectory.speed = 8;
                    shotTimer = 1;
                    trajectory.step = 0;
                }
            }
        }
        
        // 球在地面滚动
        if (trajectory.step == 0 && trajectory.speed > 0) {
            // The slowdown runs only on frames where the ball is on the ground (step 0) and still
            // has speed.
            tickKick();
        }
        
        // 边界反弹
        // 右边界
        if (trajectory.wallX > 487) {
            // Passing x 487 reverses velocityX and reflects angle as 538 - angle, wrapped by 359,
            // so angle 10 becomes 169. Angles are kept in range by adding or subtracting 359, not
            // 360.
            trajectory.velocityX = -trajectory.velocityX;
            trajectory.angle = 179 + (359 - trajectory.angle);
            if (trajectory.angle > 359) {
                trajectory.angle -= 359;
            }
            if (trajectory.angle < 0) {
                trajectory.angle += 359;
            }
        }
        // 左边界
        if (trajectory.wallX < 30) {
            trajectory.velocityX = -trajectory.velocityX;
            // The left wall reflects with 179 - angle: 170 becomes 9, and 200 becomes -21, which
            // wraps to 338.
            trajectory.angle = 179 - trajectory.angle;
            if (trajectory.angle > 359) {
                trajectory.angle -= 359;
            }
            if (trajectory.angle < 0) {
                trajectory.angle += 359;
            }
        }
        // 下边界
        if (trajectory.wallY > 318) {
            // The bottom and top walls reflect with 359 - angle, so 90 becomes 269.
            trajectory.velocityY = -trajectory.velocityY;
            trajectory.angle = 359 - trajectory.angle;
            if (trajectory.angle > 359) {
                trajectory.angle -= 359;
            }
            if (trajectory.angle < 0) {
                trajectory.angle += 359;
            }
        }
        // 上边界
        if (trajectory.wallY < 30) {
            trajectory.velocityY = -trajectory.velocityY;
            trajectory.angle = 359 - trajectory.angle;
            if (trajectory.angle > 359) {
                trajectory.angle -= 359;
            }
            if (trajectory.angle < 0) {
                trajectory.angle += 359;
            }
        }
        
        // 更新球位置
        trajectory.wallX += trajectory.velocityX / 10000;
        trajectory.wallY += trajectory.velocityY / 10000;
        trajectory.targetX = trajectory.wallX;
        // The drawn ball sits 9 px above its ground point plus the current step height; the holder
        // block at the top of this method uses the same 9 px.
        trajectory.targetY = trajectory.wallY - 9 - trajectory.step;
        
        // landed is just speed != 0, and tick advances only then, wrapping to 0 after 500;
        // drawBallSprite picks its frames from tick.
        if (trajectory.speed != 0) {
            trajectory.landed = true;
        } else {
            trajectory.landed = false;
        }
        if (trajectory.landed) {
            trajectory.tick++;
            if (trajectory.tick > 500) {
                trajectory.tick = 0;
            }
        }
        
        // 按球的位置设置区域标记，4 为进球
        if (trajectory.wallY < 50) {
            // shotCount is a zone code taken from the ground point. Above y 50 it is 1 inside x
            // 41..486 and 2 outside; for y 50..153 it is 0 inside x 38..488 and 2 outside. y
            // 154..158 matches no band and keeps the previous value.
            if (trajectory.wallX >= 41 && trajectory.wallX <= 486) {
                trajectory.shotCount = 1;
            } else {
                trajectory.shotCount = 2;
            }
        } else if (trajectory.wallY >= 50 && trajectory.wallY < 154) {
            if (trajectory.wallX >= 38 && trajectory.wallX <= 488) {
                trajectory.shotCount = 0;
            } else {
                trajectory.shotCount = 2;
            }
        } else if (trajectory.wallY >= 159 && trajectory.wallY < 194) {
            // In the goal-mouth band y 159..193, x 24..32 or 487..500 is a goal: shotCount 4, and
            // the ball stops dead. The goal test runs first, so x 490 at y 170 scores even though
            // it also lies inside 33..491. An x below 24 in this band sets nothing.
            if (trajectory.wallX < 33 && trajectory.wallX > 23 || 
                    trajectory.wallX > 486 && trajectory.wallX < 501) 
            {
                trajectory.shotCount = 4;  // 进球
                trajectory.powerLevel = 0;
                trajectory.velocityX = 0;
                trajectory.velocityY = 0;
                trajectory.step = 0;
                trajectory.speed = 0;
            } else if (trajectory.wallX >= 33 && trajectory.wallX <= 491) {
                trajectory.shotCount = 0;
            }
        } else if (trajectory.wallY >= 192 && trajectory.wallY < 300) {
            // y 192 and 193 are already taken by the band above, so this band applies from 194;
            // inside x 27..500 the code is 0, outside 2.
            if (trajectory.wallX >= 27 && trajectory.wallX <= 500) {
                trajectory.shotCount = 0;
            } else {
                trajectory.shotCount = 2;
            }
        } else if (trajectory.wallY >= 300) {
            // From y 300 down the code is 1 inside x 24..503 and 2 outside, following the outline
            // that widens toward the bottom.
            if (trajectory.wallX >= 24 && trajectory.wallX <= 503) {
                trajectory.shotCount = 1;
            } else {
                trajectory.shotCount = 2;
            }
        }
    }

    // 玩家一方持球的队员获得光标，并取消另一名队员的光标
    public void assignSelection() {
        // Only player-side sprites (not fixed) take part. A player-side holder is marked selected,
        // and the inner loop clears the first other selected player-side sprite it finds, then
        // stops.
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (!sprite.fixed && sprite.hit) {
                sprite.selected = true;
                for (int j = 0; j < 10; j++) {
                    Sprite otherSprite = (Sprite) sprites.elementAt(j);
                    if (j != i && !otherSprite.fixed && otherSprite.selected) {
                        otherSprite.selected = false;
                        break;
                    }
                }
            }
        }
    }

    // 绘制球
    public void drawBallSprite(Graphics g) {
        // Both images are horizontal frame strips seen through a clip. The shadow is drawn at the
        // ground point in 12 px frames chosen by tick % 2; the ball is drawn at the lifted point
        // in 11 px frames chosen by tick % 3, so it spins only while tick advances.
        int ballX = trajectory.targetX - cameraX;
        int ballY = trajectory.targetY - cameraY;
        
        // 绘制球影
        g.setClip(trajectory.wallX - cameraX, trajectory.wallY - cameraY, 12, 4);
        g.drawImage(ballShadowImage, 
                trajectory.wallX - trajectory.tick % 2 * 12 - cameraX,
                trajectory.wallY - cameraY, 20);
        
        // 绘制球
        g.setClip(ballX, ballY, 11, 11);
        // Shifting the strip left by tick % 3 * 11 brings frame 0, 1 or 2 under the 11 by 11 clip.
        g.drawImage(ballImage, ballX - trajectory.tick % 3 * 11, ballY, 20);
    }

    // 球在地面滚动时的减速计时
    public void tickKick() {
        // updateVelocity runs on every call, before any speed change made in this call.
        trajectory.updateVelocity();
        if (shotTimer > 0) {
            shotTimer++;
        }
        // Speed drops by one every third call: shotTimer goes 1, 2, 3, 4, and 4 resets it to 1
        // with one less speed. From speed 4 the ball stops after 12 calls.
        if (shotTimer >= 4) {
            shotTimer = 1;
            trajectory.speed--;  // 减速
            // At speed 0 the counter stops and both velocities are zeroed, so the position update
            // in updateTrajectory moves the ball no further.
            if (trajectory.speed == 0) {
                shotTimer = 0;
                trajectory.velocityX = 0;
                trajectory.velocityY = 0;
            }
        }
    }

    // =======================================================================
    // 球队布阵
    // 状态码百位: 1=朝左 2=朝右
    // =======================================================================
    
    public void setupSquadA() {
        // Places the ten sprites for a kickoff. In all four setups the last constructor argument
        // is true for exactly the five sprites placed in the left half and false for the five in
        // the right half, and the facing code's hundreds digit is 2 on the left and 1 on the
        // right.
        sprites.removeAllElements();
        sprites.addElement(new Sprite("张飞", 208, 0, 0, 100, 100, 100, 0, false, 50, 157, false, 0, false, true));
        sprites.addElement(new Sprite("关羽", 207, 1, 0, 100, 100, 100, 1, false, 159, 84, false, 0, false, true));
        sprites.addElement(new Sprite("黄忠", 205, 1, 0, 100, 100, 100, 2, false, 159, 227, false, 0, false, true));
        sprites.addElement(new Sprite("赵云", 209, 1, 0, 100, 100, 100, 3, false, 247, 130, false, 0, false, true));
        sprites.addElement(new Sprite("马超", 206, 2, 0, 100, 100, 100, 4, true, 245, 174, true, 0, false, true));
        sprites.addElement(new Sprite("典韦", 104, 0, 0, 100, 100, 100, 0, false, 466, 157, false, 0, true, false));
        sprites.addElement(new Sprite("张辽", 100, 1, 0, 100, 100, 100, 2, false, 361, 84, false, 0, true, false));
        sprites.addElement(new Sprite("许褚", 102, 0, 0, 100, 100, 100, 1, false, 361, 227, false, 0, true, false));
        sprites.addElement(new Sprite("夏侯惇", 101, 1, 0, 100, 100, 100, 4, false, 291, 100, false, 0, true, false));
        sprites.addElement(new Sprite("夏侯渊", 103, 2, 0, 100, 100, 100, 3, false, 291, 189, false, 0, true, false));
    }

    public void setupSquadB() {
        // Mirror of A: the same names in the same Vector order, but the first five stand in the
        // right half facing left and the last five in the left half facing right. 马超 again has the
        // twelfth argument true.
        sprites.removeAllElements();
        sprites.addElement(new Sprite("张飞", 108, 0, 0, 100, 100, 100, 0, false, 466, 157, false, 0, false, false));
        sprites.addElement(new Sprite("关羽", 107, 1, 0, 100, 100, 100, 1, false, 361, 84, false, 0, false, false));
        sprites.addElement(new Sprite("黄忠", 105, 1, 0, 100, 100, 100, 2, false, 361, 227, false, 0, false, false));
        sprites.addElement(new Sprite("赵云", 109, 1, 0, 100, 100, 100, 3, false, 263, 130, false, 0, false, false));
        sprites.addElement(new Sprite("马超", 106, 2, 0, 100, 100, 100, 4, true, 266, 174, true, 0, false, false));
        sprites.addElement(new Sprite("典韦", 204, 0, 0, 100, 100, 100, 0, false, 44, 157, false, 0, true, true));
        sprites.addElement(new Sprite("张辽", 200, 1, 0, 100, 100, 100, 2, false, 159, 84, false, 0, true, true));
        sprites.addElement(new Sprite("许褚", 202, 0, 0, 100, 100, 100, 1, false, 159, 227, false, 0, true, true));
        sprites.addElement(new Sprite("夏侯惇", 201, 1, 0, 100, 100, 100, 4, false, 205, 100, false, 0, true, true));
        sprites.addElement(new Sprite("夏侯渊", 203, 2, 0, 100, 100, 100, 3, false, 205, 189, false, 0, true, true));
    }

    public void setupSquadC() {
        sprites.removeAllElements();
        // C keeps A's names and sides but changes the centre: the left side's 赵云 and 马超 drop back
        // to x 205, the right side's 夏侯惇 and 夏侯渊 move up to x 263 and 266, and the twelfth
        // argument is true for 夏侯渊 instead of 马超.
        sprites.addElement(new Sprite("张飞", 208, 0, 0, 100, 100, 100, 0, false, 50, 157, false, 0, false, true));
        sprites.addElement(new Sprite("关羽", 207, 1, 0, 100, 100, 100, 1, false, 159, 84, false, 0, false, true));
        sprites.addElement(new Sprite("黄忠", 205, 1, 0, 100, 100, 100, 2, false, 159, 227, false, 0, false, true));
        sprites.addElement(new Sprite("赵云", 209, 1, 0, 100, 100, 100, 3, false, 205, 100, false, 0, false, true));
        sprites.addElement(new Sprite("马超", 206, 2, 0, 100, 100, 100, 4, true, 205, 215, false, 0, false, true));
        sprites.addElement(new Sprite("典韦", 104, 0, 0, 100, 100, 100, 0, false, 466, 157, false, 0, true, false));
        sprites.addElement(new Sprite("张辽", 100, 1, 0, 100, 100, 100, 2, false, 361, 84, false, 0, true, false));
        sprites.addElement(new Sprite("许褚", 102, 0, 0, 100, 100, 100, 1, false, 361, 227, false, 0, true, false));
        sprites.addElement(new Sprite("夏侯惇", 101, 1, 0, 100, 100, 100, 4, false, 263, 130, false, 0, true, false));
        sprites.addElement(new Sprite("夏侯渊", 103, 2, 0, 100, 100, 100, 3, false, 266, 174, true, 0, true, false));
    }

    public void setupSquadD() {
        sprites.removeAllElements();
        // Mirror of C: 夏侯渊 holds the twelfth-argument flag near the centre line, this time on the
        // left half.
        sprites.addElement(new Sprite("张飞", 108, 0, 0, 100, 100, 100, 0, false, 466, 157, false, 0, false, false));
        sprites.addElement(new Sprite("关羽", 107, 1, 0, 100, 100, 100, 1, false, 361, 84, false, 0, false, false));
        sprites.addElement(new Sprite("黄忠", 105, 1, 0, 100, 100, 100, 2, false, 361, 227, false, 0, false, false));
        sprites.addElement(new Sprite("赵云", 109, 1, 0, 100, 100, 100, 3, false, 291, 100, false, 0, false, false));
        sprites.addElement(new Sprite("马超", 106, 2, 0, 100, 100, 100, 4, true, 291, 189, false, 0, false, false));
        sprites.addElement(new Sprite("典韦", 204, 0, 0, 100, 100, 100, 0, false, 44, 157, false, 0, true, true));
        sprites.addElement(new Sprite("张辽", 200, 1, 0, 100, 100, 100, 2, false, 159, 84, false, 0, true, true));
        sprites.addElement(new Sprite("许褚", 202, 0, 0, 100, 100, 100, 1, false, 159, 227, false, 0, true, true));
        sprites.addElement(new Sprite("夏侯惇", 201, 1, 0, 100, 100, 100, 4, false, 247, 130, false, 0, true, true));
        sprites.addElement(new Sprite("夏侯渊", 203, 2, 0, 100, 100, 100, 3, false, 245, 174, true, 0, true, true));
    }

    // =======================================================================
    // 队员AI更新
    // =======================================================================
    
    // 按Y坐标排序（实现遮挡顺序），然后更新未被选中的队员
    public void sortAndUpdatePlayers() {
        // Two phases: a bubble sort by y, so higher sprites come first and lower ones are drawn
        // over them, then one AI step per sprite. Because the sort changes Vector order, the
        // per-sprite loops here and in drawPlayers visit players in screen-depth order.
        Sprite sprite;
        // sortPass counts 10 down to 2, and each pass compares neighbours i and i + 1 up to
        // sortPass - 1. Sprites with equal y keep their order.
        for (int sortPass = 10; sortPass > 1; sortPass--) {
            for (int i = 0; i < sortPass; i++) {
                if (i < sortPass - 1) {
                    int currentY = ((Sprite) sprites.elementAt(i)).y;
                    sprite = (Sprite) sprites.elementAt(i + 1);
                    if (sprite.y < currentY) {
                        Sprite temp = (Sprite) sprites.elementAt(i);
                        sprites.setElementAt(sprite, i);
                        sprites.setElementAt(temp, i + 1);
                    }
                }
            }
        }
        
        for (int i = 0; i < 10; i++) {
            sprite = (Sprite) sprites.elementAt(i);
            // The selected sprite is steered by the player and is skipped, and so is any sprite in
            // the middle of a pass.
            if (!sprite.selected && sprite.passTick == 0) {
                // Player side: role 0 goes to handleKeeper and 1..4 to the
                // target spots below. flipped selects one set of spots and zones, and the other
                // set mirrors it across the pitch.
                if (!sprite.fixed) {
                    // The player-side keeper acts only while no goal sequence runs, the same rule
                    // as for the computer side.
                    if (goalTimer == 0 && sprite.role == 0) {
                        handleKeeper(sprite.label);
                    }
                    
                    if (sprite.role == 1 || sprite.role == 2) {
                        if (sprite.flipped) {
                            // When someone holds the ball, the first holder in Vector order
                            // decides the run. A player-side holder sends these roles to support
                            // spots chosen by the half the ball is in; a computer-side holder
                            // makes them close in on the ball inside their zone or fall back.
                            if (trajectory.ballHeld) {
                                for (int j = 0; j < 10; j++) {
                                    Sprite otherSprite = (Sprite) sprites.elementAt(j);
                                    if (!otherSprite.fixed) {
                                        if (otherSprite.hit) {
                                            // With the ball past the centre line at x 263, role 1
                                            // goes to (279, 107) and role 2 to (279, 218);
                                            // otherwise they hold (132, 106) and (125, 225).
                                            if (trajectory.targetX > 263) {
                                                if (sprite.role == 1) {
                                                    moveTo(sprite.x, sprite.y, 279, 107, sprite.state, sprite.label);
                                                    break;
                                                }
                                                if (sprite.role == 2) {
                                                    moveTo(sprite.x, sprite.y, 279, 218, sprite.state, sprite.label);
                                                }
                                                break;
                                            }
                                            if (sprite.role == 1) {
                                                moveTo(sprite.x, sprite.y, 132, 106, sprite.state, sprite.label);
                                                break;
                                            }
                                            if (sprite.role == 2) {
                                                moveTo(sprite.x, sprite.y, 125, 225, sprite.state, sprite.label);
                                            }
                                            break;
                                        }
                                    } else if (otherSprite.hit) {
                                        // Role 1 chases a ball inside x 42..222, y 54..179, and
                                        // role 2 one inside x 26..222, y 175..300; outside its
                                        // zone each returns to its spot.
                                        if (sprite.role == 1) {
                                            if (trajectory.targetX > 42 && trajectory.targetX < 222 && 
                                                    trajectory.targetY > 54 && trajectory.targetY < 179) 
                                            {
                                                moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                                break;
                                            }
                                            moveTo(sprite.x, sprite.y, 132, 106, sprite.state, sprite.label);
                                            break;
                                        }
                                        if (trajectory.targetX > 26 && trajectory.targetX < 222 && 
                                                trajectory.targetY > 175 && trajectory.targetY < 300) 
                                        {
                                            moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                            break;
                                        }
                                        moveTo(sprite.x, sprite.y, 125, 225, sprite.state, sprite.label);
                                        break;
                                    }
                                }
                            } else if (sprite.role == 1) {
                                // With the ball free, a role 1 or 2 sprite chases it inside its
                                // zone and moves up to its advanced spot when the ball is past x
                                // 222; in any other case it stays put this frame.
                                if (trajectory.targetX > 42 && trajectory.targetX < 222 && 
                                        trajectory.targetY > 54 && trajectory.targetY < 179) 
                                {
                                    moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                } else if (trajectory.targetX > 222) {
                                    moveTo(sprite.x, sprite.y, 279, 107, sprite.state, sprite.label);
                                }
                            } else if (trajectory.targetX > 26 && trajectory.targetX < 222 && 
                                    trajectory.targetY > 175 && trajectory.targetY < 300) 
                            {
                                moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                            } else if (trajectory.targetX > 222) {
                                moveTo(sprite.x, sprite.y, 279, 218, sprite.state, sprite.label);
                            }
                        } else if (trajectory.ballHeld) {
                            // The non-flipped side uses mirrored spots. Ball left of 263 sends
                            // role 1 to (226, 218) and role 2 to (226, 107), otherwise to (391,
                            // 225) and (381, 106); their chase zones lie in x 305..486.
                            for (int j = 0; j < 10; j++) {
                                Sprite otherSprite = (Sprite) sprites.elementAt(j);
                                if (!otherSprite.fixed) {
                                    if (otherSprite.hit) {
                                        if (trajectory.targetX < 263) {
                                            if (sprite.role == 1) {
                                                moveTo(sprite.x, sprite.y, 226, 218, sprite.state, sprite.label);
                                                break;
                                            }
                                            if (sprite.role == 2) {
                                                moveTo(sprite.x, sprite.y, 226, 107, sprite.state, sprite.label);
                                            }
                                            break;
                                        }
                                        if (sprite.role == 1) {
                                            moveTo(sprite.x, sprite.y, 391, 225, sprite.state, sprite.label);
                                            break;
                                        }
                                        moveTo(sprite.x, sprite.y, 381, 106, sprite.state, sprite.label);
                                        break;
                                    }
                                } else if (otherSprite.hit) {
                                    if (sprite.role == 1) {
                                        if (trajectory.targetX > 305 && trajectory.targetX < 486 && 
                                                trajectory.targetY > 175 && trajectory.targetY < 300) 
                                        {
                                            moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                            break;
                                        }
                                        moveTo(sprite.x, sprite.y, 391, 255, sprite.state, sprite.label);
                                        break;
                                    }
                                    if (trajectory.targetX > 305 && trajectory.targetX < 486 && 
                                            trajectory.targetY > 51 && trajectory.targetY < 175) 
                                    {
                                        moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                        break;
                                    }
                                    moveTo(sprite.x, sprite.y, 381, 106, sprite.state, sprite.label);
                                    break;
                                }
                            }
                        } else if (sprite.role == 1) {
                            if (trajectory.targetX > 305 && trajectory.targetX < 486 && 
                                    trajectory.targetY > 175 && trajectory.targetY < 300) 
                            {
                                moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                            } else if (trajectory.targetX < 305) {
                                moveTo(sprite.x, sprite.y, 226, 218, sprite.state, sprite.label);
                            }
                        } else if (trajectory.targetX > 305 && trajectory.targetX < 486 && 
                                trajectory.targetY > 51 && trajectory.targetY < 175) 
                        {
                            moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                        } else {
                            moveTo(sprite.x, sprite.y, 226, 107, sprite.state, sprite.label);
                        }
                    }
                    
                    // Roles 3 and 4 follow the same pattern with wider zones, x 159..372, and more
                    // advanced spots.
                    if (sprite.role == 3 || sprite.role == 4) {
                        if (sprite.flipped) {
                            if (trajectory.ballHeld) {
                                for (int j = 0; j < 10; j++) {
                                    Sprite otherSprite = (Sprite) sprites.elementAt(j);
                                    if (!otherSprite.fixed) {
                                        if (otherSprite.hit) {
                                            // With a player-side holder past x 263, role 3 goes to
                                            // (414, 119) and role 4 to (423, 208); otherwise both
                                            // drop back to x 257.
                                            if (trajectory.targetX > 263) {
                                                if (sprite.role == 3) {
                                                    moveTo(sprite.x, sprite.y, 414, 119, sprite.state, sprite.label);
                                                    break;
                                                }
                                                if (sprite.role == 4) {
                                                    moveTo(sprite.x, sprite.y, 423, 208, sprite.state, sprite.label);
                                                }
                                                break;
                                            }
                                            if (sprite.role == 3) {
                                                moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                                                break;
                                            }
                                            if (sprite.role == 4) {
                                                moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                                            }
                                            break;
                                        }
                                    } else if (otherSprite.hit) {
                                        if (sprite.role == 3) {
                                            if (trajectory.targetX > 159 && trajectory.targetX < 372 && 
                                                    trajectory.targetY > 51 && trajectory.targetY < 179) 
                                            {
                                                moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                                break;
                                            }
                                            moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                                            break;
                                        }
                                        if (trajectory.targetX > 159 && trajectory.targetX < 372 && 
                                                trajectory.targetY > 179 && trajectory.targetY < 300) 
                                        {
                                            moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                            break;
                                        }
                                        moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                                        break;
                                    }
                                }
                            } else if (sprite.role == 3) {
                                // With the ball free, each chases it inside its zone, heads
                                // forward when it is past x 372 and back when it is below x 159.
                                // Between those x values but outside the zone's y range it does
                                // nothing this frame.
                                if (trajectory.targetX > 159 && trajectory.targetX < 372 && 
                                        trajectory.targetY > 51 && trajectory.targetY < 179) 
                                {
                                    moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                } else if (trajectory.targetX > 372) {
                                    moveTo(sprite.x, sprite.y, 414, 119, sprite.state, sprite.label);
                                } else if (trajectory.targetX < 159) {
                                    moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                                }
                            } else if (trajectory.targetX > 159 && trajectory.targetX < 372 && 
                                    trajectory.targetY > 179 && trajectory.targetY < 300) 
                            {
                                moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                            } else if (trajectory.targetX > 372) {
                                moveTo(sprite.x, sprite.y, 423, 208, sprite.state, sprite.label);
                            } else if (trajectory.targetX < 159) {
                                moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                            }
                        } else if (trajectory.ballHeld) {
                            // Mirrored spots for the non-flipped side: a ball left of 263 sends
                            // role 3 to (90, 208) and role 4 to (96, 119); otherwise both hold x
                            // 257.
                            for (int j = 0; j < 10; j++) {
                                Sprite otherSprite = (Sprite) sprites.elementAt(j);
                                if (!otherSprite.fixed) {
                                    if (otherSprite.hit) {
                                        if (trajectory.targetX < 263) {
                                            if (sprite.role == 3) {
                                                moveTo(sprite.x, sprite.y, 90, 208, sprite.state, sprite.label);
                                                break;
                                            }
                                            if (sprite.role == 4) {
                                                moveTo(sprite.x, sprite.y, 96, 119, sprite.state, sprite.label);
                                            }
                                            break;
                                        }
                                        if (sprite.role == 3) {
                                            moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                                        }
                                        if (sprite.role == 4) {
                                            moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                                        }
                                        break;
                                    }
                                } else if (otherSprite.hit) {
                                    if (sprite.role == 3) {
                                        if (trajectory.targetX > 159 && trajectory.targetX < 372 && 
                                                trajectory.targetY > 179 && trajectory.targetY < 300) 
                                        {
                                            moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                            break;
                                        }
                                        moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                                        break;
                                    }
                                    if (trajectory.targetX > 159 && trajectory.targetX < 372 && 
                                            trajectory.targetY > 51 && trajectory.targetY < 179) 
                                    {
                                        moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                        break;
                                    }
                                    moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                                    break;
                                }
                            }
                        } else if (sprite.role == 3) {
                            if (trajectory.targetX > 159 && trajectory.targetX < 372 && 
                                    trajectory.targetY > 179 && trajectory.targetY < 300) 
                            {
                                moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                            } else if (trajectory.targetX < 159) {
                                moveTo(sprite.x, sprite.y, 90, 208, sprite.state, sprite.label);
                            } else if (trajectory.targetX > 372) {
                                moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                            }
                        } else if (trajectory.targetX > 159 && trajectory.targetX < 372 && 
                                trajectory.targetY > 51 && trajectory.targetY < 179) 
                        {
                            moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                        } else if (trajectory.targetX < 159) {
                            moveTo(sprite.x, sprite.y, 96, 119, sprite.state, sprite.label);
                        } else if (trajectory.targetX > 372) {
                            moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                        }
                    }
                } else if (sprite.fixed) {
                    // ===== 电脑一方的队员 =====
                    if (goalTimer == 0) {
                        // Computer side: AI runs only while no goal sequence is in progress. Role
                        // 0 goes to handleKeeper, 1..2 to handlePlayer and 3..4 to handleStriker.
                        if (sprite.role == 0) {
                            handleKeeper(sprite.label);
                        }
                        
                        if (sprite.role == 1 || sprite.role == 2) {
                            handlePlayer(sprite.label);
                            // After handlePlayer starts a pass (mode 2), the passer turns toward
                            // its role 4 teammate: a right-facing sprite to the right of that
                            // teammate turns left, and a left-facing one to its left turns right.
                            // The block after this does the same for role 3, so when both apply,
                            // the role 3 check decides last.
                            if (sprite.mode == 2) {
                                // 传球后按4号队员的位置调整朝向
                                if (sprite.state / 100 == 2) {
                                    for (int j = 0; j < 10; j++) {
                                        Sprite otherSprite = (Sprite) sprites.elementAt(j);
                                        if (otherSprite.fixed && otherSprite.role == 4 && sprite.x > otherSprite.x) {
                                            sprite.state -= 100;
                                        }
                                    }
                                }
                                if (sprite.state / 100 == 1) {
                                    for (int j = 0; j < 10; j++) {
                                        Sprite otherSprite = (Sprite) sprites.elementAt(j);
                                        if (otherSprite.fixed && otherSprite.role == 4 && sprite.x < otherSprite.x) {
                                            sprite.state += 100;
                                        }
                                    }
                                }
                            }
                            if (sprite.mode == 2) {
                                // 传球后按3号队员的位置调整朝向
                                if (sprite.state / 100 == 2) {
                                    for (int j = 0; j < 10; j++) {
                                        Sprite otherSprite = (Sprite) sprites.elementAt(j);
                                        if (otherSprite.fixed && otherSprite.role == 3 && sprite.x > otherSprite.x) {
                                            sprite.state -= 100;
                                        }
                                    }
                                }
                                if (sprite.state / 100 == 1) {
                                    for (int j = 0; j < 10; j++) {
                                        Sprite otherSprite = (Sprite) sprites.elementAt(j);
                                        if (otherSprite.fixed && otherSprite.role == 3 && sprite.x < otherSprite.x) {
                                            sprite.state += 100;
                                        }
                                    }
                                }
                            }
                        }
                        
                        if (sprite.role == 3 || sprite.role == 4) {
                            handleStriker(sprite.label);
                        }
                    }
                }
                
                // 更新移动状态
                if (sprite.mode != 6) {
                    // moveTo sets visible when it moved the sprite in x and active when it moved
                    // it in y. A sprite that moved in neither axis is set to stand (mode 0) and
                    // one that moved is set to run (mode 1), but only when no pass, fall, tackle
                    // or shot timer is running and it is not diving.
                    if (!sprite.visible && !sprite.active) {
                        if (sprite.passTick == 0 && sprite.fallTick == 0 && 
                                sprite.tackleTick == 0 && sprite.shotTick == 0) 
                        {
                            sprite.mode = 0;  // 站立
                        }
                    } else if (sprite.passTick == 0 && sprite.fallTick == 0 && 
                            sprite.tackleTick == 0 && sprite.shotTick == 0) 
                    {
                        sprite.mode = 1;  // 跑动
                    }
                }
            }
        }
    }

    // 让指定名字的队员向目标位置移动一步
    public void moveTo(int startX, int startY, int targetX, int targetY, 
            int state, String label) 
    {
        // The sprite is found by label, which every setup keeps unique, and is left alone while
        // any action timer runs. The distance tests use startX and startY as passed in; every
        // caller here passes the sprite's own x and y.
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite.label.equals(label) && sprite.passTick == 0 && 
                    sprite.fallTick == 0 && sprite.tackleTick == 0 && sprite.shotTick == 0) 
            {
                // X方向移动
                if (Math.abs(targetX - startX) > 4) {
                    // A target more than 4 px away in x sets the facing by rewriting the hundreds
                    // digit, then steps 4 px toward it. Example: x 100 with target 120 turns the
                    // sprite right and moves it to 104; a target at 103 is within 4, so the sprite
                    // neither turns nor moves in x.
                    if (targetX >= startX) {
                        sprite.state = sprite.state % 100 + 200;  // 朝右
                    } else {
                        sprite.state = sprite.state % 100 + 100;  // 朝左
                    }
                    if (targetX != startX) {
                        sprite.x += (targetX - sprite.x) / Math.abs(targetX - sprite.x) * 4;
                    }
                    sprite.visible = true;
                } else {
                    sprite.visible = false;
                }
                
                // Y方向移动
                if (Math.abs(targetY - startY) > 2) {
                    // y moves 2 px per call while the target is more than 2 px away, without
                    // changing the facing. The steps are fixed, so a sprite can stop up to 4 px
                    // short in x and 2 px short in y.
                    if (targetY != startY) {
                        sprite.y += (targetY - sprite.y) / Math.abs(targetY - sprite.y) * 2;
                    }
                    sprite.active = true;
                } else {
                    sprite.active = false;
                }
            }
        }
    }

    // =======================================================================
    // 电脑一方1、2号位队员AI
    // =======================================================================
    public void handlePlayer(String label) {
        // Runs one AI step for the computer-side sprite with this label in role 1 or 2. flipped
        // picks which side's spots and zones apply. The sprite supports a teammate holder, carries
        // the ball forward and passes, tackles an opposing holder inside its zone, or follows a
        // loose ball, all toward fixed spot coordinates.
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite.label.equals(label)) {
                if (sprite.flipped) {
                    if (trajectory.ballHeld) {
                        for (int j = 0; j < 10; j++) {
                            Sprite otherSprite = (Sprite) sprites.elementAt(j);
                            // Only the first holder found matters; every branch ends in break.
                            if (otherSprite.fixed) {
                                if (otherSprite.hit) {
                                    // 本方持球
                                    if (trajectory.targetX > 263) {
                                        // Role 1 without the ball runs to (279, 107); with it, it
                                        // carries the ball to (367, 57). Once it stands still
                                        // there, meaning moveTo moved it in neither axis, it
                                        // passes to its role 4 teammate.
                                        if (sprite.role == 1) {
                                            if (!sprite.hit) {
                                                moveTo(sprite.x, sprite.y, 279, 107, sprite.state, sprite.label);
                                            } else {
                                                moveTo(sprite.x, sprite.y, 367, 57, sprite.state, sprite.label);
                                            }
                                            
                                            // 到位后传给4号位
                                            if (sprite.hit && !sprite.visible && !sprite.active) {
                                                // Pass: mode 2 with passTick 1 starts the kick
                                                // animation, and moveTo then ignores this sprite.
                                                // The ball is released and aimed at the receiver.
                                                // Passes over 100 px fly in the kickPhase arc;
                                                // shorter ones roll with the shotTimer slowdown. The
                                                // cursor then moves to the player-side sprite in the
                                                // same slot, so the player can react.
                                                for (int k = 0; k < 10; k++) {
                                                    Sprite otherSprite2 = (Sprite) sprites.elementAt(k);
                                                    if (otherSprite2.fixed && otherSprite2.role == 4) {
                                                        sprite.mode = 2;
                                                        sprite.passTick = 1;
                                                        sprite.hit = false;
                                                        trajectory.ballHeld = false;
                                                        // The receiver's position becomes the pass target,
                                                        // and initShot runs only after sourceX and sourceY
                                                        // are set.
                                                        trajectory.sourceX = otherSprite2.x;
                                                        trajectory.sourceY = otherSprite2.y;
                                                        trajectory.initShot();
                                                        if (trajectory.distance > 100) {
                                                            kickPhase = 1;
                                                        } else {
                                                            trajectory.computeAngle();
                                                            shotTimer = 1;
                                                        }
                                                        for (int l = 0; l < 10; l++) {
                                                            Sprite otherSprite3 = (Sprite) sprites.elementAt(l);
                                                            if (!otherSprite3.fixed) {
                                                                if (otherSprite3.role == 1) {
                                                                    otherSprite3.selected = true;
                                                                } else {
                                                                    otherSprite3.selected = false;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        // Role 2 mirrors this: it carries the ball to (354, 266),
                                        // passes to role 3, and the cursor goes to player-side
                                        // role 2.
                                        if (sprite.role == 2) {
                                            if (!sprite.hit) {
                                                moveTo(sprite.x, sprite.y, 279, 218, sprite.state, sprite.label);
                                            } else {
                                                moveTo(sprite.x, sprite.y, 354, 266, sprite.state, sprite.label);
                                            }
                                            
                                            // 到位后传给3号位
                                            if (sprite.hit && !sprite.visible && !sprite.active) {
                                                for (int k = 0; k < 10; k++) {
                                                    Sprite otherSprite2 = (Sprite) sprites.elementAt(k);
                                                    if (otherSprite2.fixed && otherSprite2.role == 3) {
                                                        sprite.mode = 2;
                                                        sprite.passTick = 1;
                                                        sprite.hit = false;
                                                        trajectory.ballHeld = false;
                                                        trajectory.sourceX = otherSprite2.x;
                                                        trajectory.sourceY = otherSprite2.y;
                                                        trajectory.initShot();
                                                        if (trajectory.distance > 100) {
                                                            kickPhase = 1;
                                                        } else {
                                                            trajectory.computeAngle();
                                                            shotTimer = 1;
                                                        }
                                                        for (int l = 0; l < 10; l++) {
                                                            Sprite otherSprite3 = (Sprite) sprites.elementAt(l);
                                                            if (!otherSprite3.fixed) {
                                                                if (otherSprite3.role == 2) {
                                                                    otherSprite3.selected = true;
                                                                } else {
                                                                    otherSprite3.selected = false;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    // A computer-side teammate holds the ball left of x 263: role
                                    // 1 waits at (332, 106) and role 2 at (325, 225).
                                    if (sprite.role == 1) {
                                        moveTo(sprite.x, sprite.y, 332, 106, sprite.state, sprite.label);
                                        break;
                                    }
                                    if (sprite.role == 2) {
                                        moveTo(sprite.x, sprite.y, 325, 225, sprite.state, sprite.label);
                                    }
                                    break;
                                }
                            } else if (otherSprite.hit) {
                                // 对方持球：上前抢断
                                if (sprite.role == 1) {
                                    if (trajectory.targetX > 42 && trajectory.targetX < 222 && 
                                            trajectory.targetY > 40 && trajectory.targetY < 176) 
                                    {
                                        // If the ball lies in the box x-11..x+17, y+7..y+15, the
                                        // sprite faces it and tackles: mode 3 with tackleTick
                                        // 1. It turns left when the ball is more than 3 px left of
                                        // x.
                                        moveTo(sprite.x, sprite.y, trajectory.targetX, trajectory.targetY, sprite.state, sprite.label);
                                        if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                                trajectory.targetY >= sprite.y + 7 && trajectory.targetY <= sprite.y + 15) 
                                        {
                                            if (trajectory.targetX < sprite.x - 3) {
                                                sprite.state = sprite.state % 100 + 100;
                                            } else {
                                                sprite.state = sprite.state % 100 + 200;
                                            }
                                            sprite.mode = 3;
                                            sprite.tackleTick = 1;
                                        }
                                        break;
                                    }
                                    moveTo(sprite.x, sprite.y, 132, 106, sprite.state, sprite.label);
                                    break;
                                }
                                // Role 2 watches the lower zone, x 26..222 and y 175..300. It runs
                                // at a point 25 px above the ball's ground point and tackles when
                                // the drawn ball lies in the box x - 11..x + 17, y + 14..y + 20.
                                if (trajectory.targetX > 26 && trajectory.targetX < 222 && 
                                        trajectory.targetY > 175 && trajectory.targetY < 300) 
                                {
                                    moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                    if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                            trajectory.targetY >= sprite.y + 14 && trajectory.targetY <= sprite.y + 20) 
                                    {
                                        if (trajectory.targetX < sprite.x - 3) {
                                            sprite.state = sprite.state % 100 + 100;
                                        } else {
                                            sprite.state = sprite.state % 100 + 200;
                                        }
                                        sprite.mode = 3;
                                        sprite.tackleTick = 1;
                                    }
                                    break;
                                }
                                // A holder outside the zone sends role 2 back to (125, 225).
                                moveTo(sprite.x, sprite.y, 125, 225, sprite.state, sprite.label);
                                break;
                            }
                        }
                    } else if (sprite.role == 1) {
                        // 无人持球
                        if (trajectory.targetX > 42 && trajectory.targetX < 222 &&
                                trajectory.targetY > 54 && trajectory.targetY < 179) 
                        {
                            // Running at wallY - 25 puts the sprite's y + 16, where a held ball is
                            // pinned, at wallY - 9, the drawn ball height for step 0. Past x 222
                            // the sprite moves up to its advanced spot instead.
                            moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                        } else if (trajectory.targetX > 222) {
                            moveTo(sprite.x, sprite.y, 279, 107, sprite.state, sprite.label);
                        }
                    } else if (trajectory.targetX > 26 && trajectory.targetX < 222 &&
                            trajectory.targetY > 175 && trajectory.targetY < 300) 
                    {
                        moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                    } else if (trajectory.targetX > 222) {
                        moveTo(sprite.x, sprite.y, 279, 218, sprite.state, sprite.label);
                    }
                } else if (trajectory.ballHeld) {
                    // The non-flipped side uses the same logic mirrored: the carry targets are
                    // (168, 274) for role 1 and (191, 60) for role 2, the supporting spots lie
                    // near x 226, 381 and 391, and the zones lie in x 305..486.
                    for (int j = 0; j < 10; j++) {
                        Sprite otherSprite = (Sprite) sprites.elementAt(j);
                        if (otherSprite.fixed) {
                            if (otherSprite.hit) {
                                if (trajectory.targetX < 263) {
                                    if (sprite.role == 1) {
                                        if (!sprite.hit) {
                                            moveTo(sprite.x, sprite.y, 226, 218, sprite.state, sprite.label);
                                        } else {
                                            moveTo(sprite.x, sprite.y, 168, 274, sprite.state, sprite.label);
                                        }
                                        if (sprite.hit && !sprite.visible && !sprite.active) {
                                            for (int k = 0; k < 10; k++) {
                                                Sprite otherSprite2 = (Sprite) sprites.elementAt(k);
                                                if (otherSprite2.fixed && otherSprite2.role == 4) {
                                                    sprite.mode = 2;
                                                    sprite.passTick = 1;
                                                    sprite.hit = false;
                                                    trajectory.ballHeld = false;
                                                    trajectory.sourceX = otherSprite2.x;
                                                    trajectory.sourceY = otherSprite2.y;
                                                    trajectory.initShot();
                                                    if (trajectory.distance > 100) {
                                                        kickPhase = 1;
                                                    } else {
                                                        trajectory.computeAngle();
                                                        shotTimer = 1;
                                                    }
                                                    for (int l = 0; l < 10; l++) {
                                                        Sprite otherSprite3 = (Sprite) sprites.elementAt(l);
                                                        if (!otherSprite3.fixed) {
                                                            if (otherSprite3.role == 1) {
                                                                otherSprite3.selected = true;
                                                            } else {
                                                                otherSprite3.selected = false;
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    if (sprite.role == 2) {
                                        if (!sprite.hit) {
                                            moveTo(sprite.x, sprite.y, 226, 107, sprite.state, sprite.label);
                                        } else {
                                            moveTo(sprite.x, sprite.y, 191, 60, sprite.state, sprite.label);
                                        }
                                        if (sprite.hit && !sprite.visible && !sprite.active) {
                                            for (int k = 0; k < 10; k++) {
                                                Sprite otherSprite2 = (Sprite) sprites.elementAt(k);
                                                if (otherSprite2.fixed && otherSprite2.role == 3) {
                                                    sprite.mode = 2;
                                                    sprite.passTick = 1;
                                                    sprite.hit = false;
                                                    trajectory.ballHeld = false;
                                                    trajectory.sourceX = otherSprite2.x;
                                                    trajectory.sourceY = otherSprite2.y;
                                                    trajectory.initShot();
                                                    if (trajectory.distance > 100) {
                                                        kickPhase = 1;
                                                    } else {
                                                        trajectory.computeAngle();
                                                        shotTimer = 1;
                                                    }
                                                    for (int l = 0; l < 10; l++) {
                                                        Sprite otherSprite3 = (Sprite) sprites.elementAt(l);
                                                        if (!otherSprite3.fixed) {
                                                            if (otherSprite3.role == 2) {
                                                                otherSprite3.selected = true;
                                                            } else {
                                                                otherSprite3.selected = false;
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                                // With the holder right of x 263, role 1 goes to (391, 225)
                                // without the ball and to (226, 218) with it; role 2 uses (381,
                                // 106) and (226, 107).
                                if (sprite.role == 1) {
                                    if (!sprite.hit) {
                                        moveTo(sprite.x, sprite.y, 391, 225, sprite.state, sprite.label);
                                        break;
                                    }
                                    moveTo(sprite.x, sprite.y, 226, 218, sprite.state, sprite.label);
                                    break;
                                }
                                if (!sprite.hit) {
                                    moveTo(sprite.x, sprite.y, 381, 106, sprite.state, sprite.label);
                                    break;
                                }
                                moveTo(sprite.x, sprite.y, 226, 107, sprite.state, sprite.label);
                                break;
                            }
                        } else if (otherSprite.hit) {
                            // Tackle zones on this side: role 1 covers x 305..486, y 175..300 and
                            // role 2 covers x 305..486, y 40..176. Both use the box y + 14..y +
                            // 20.
                            if (sprite.role == 1) {
                                if (trajectory.targetX > 305 && trajectory.targetX < 486 && 
                                        trajectory.targetY > 175 && trajectory.targetY < 300) 
                                {
                                    moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                    if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                            trajectory.targetY >= sprite.y + 14 && trajectory.targetY <= sprite.y + 20) 
                                    {
                                        if (trajectory.targetX < sprite.x - 3) {
                                            sprite.state = sprite.state % 100 + 100;
                                        } else {
                                            sprite.state = sprite.state % 100 + 200;
                                        }
                                        sprite.mode = 3;
                                        sprite.tackleTick = 1;
                                    }
                                    break;
                                }
                                moveTo(sprite.x, sprite.y, 391, 255, sprite.state, sprite.label);
                                break;
                            }
                            if (trajectory.targetX > 305 && trajectory.targetX < 486 && 
                                    trajectory.targetY > 40 && trajectory.targetY < 176) 
                            {
                                moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                        trajectory.targetY >= sprite.y + 14 && trajectory.targetY <= sprite.y + 20) 
                                {
                                    if (trajectory.targetX < sprite.x - 3) {
                                        sprite.state = sprite.state % 100 + 100;
                                    } else {
                                        sprite.state = sprite.state % 100 + 200;
                                    }
                                    sprite.mode = 3;
                                    sprite.tackleTick = 1;
                                }
                                break;
                            }
                            moveTo(sprite.x, sprite.y, 381, 106, sprite.state, sprite.label);
                            break;
                        }
                    }
                } else if (sprite.role == 1) {
                    // Loose ball: role 1 follows it inside its zone or returns to (226, 218) when
                    // it is left of x 305; role 2 follows it inside its zone and otherwise returns
                    // to (226, 107).
                    if (trajectory.targetX > 305 && trajectory.targetX < 486 &&
                            trajectory.targetY > 175 && trajectory.targetY < 300) 
                    {
                        moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                    } else if (trajectory.targetX < 305) {
                        moveTo(sprite.x, sprite.y, 226, 218, sprite.state, sprite.label);
                    }
                } else if (trajectory.targetX > 305 && trajectory.targetX < 486 &&
                        trajectory.targetY > 51 && trajectory.targetY < 175) 
                {
                    moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                } else {
                    moveTo(sprite.x, sprite.y, 226, 107, sprite.state, sprite.label);
                }
            }
        }
    }

    // =======================================================================
    // 电脑一方3、4号位队员AI
    // =======================================================================
    public void handleStriker(String label) {
        // Computer-side slot 3 and 4 players. Inside the shooting box near the far goal they start
        // a shot (mode 5, shotTick 1) instead of passing. ballCaught blocks the pass branch until
        // the shot animation ends.
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite.label.equals(label)) {
                // flipped strikers attack the right goal and shoot inside the box x 410..500, y
                // 120..200; non-flipped ones attack the left goal, with the box x 20..150, y
                // 90..200.
                if (sprite.flipped) {
                    if (trajectory.ballHeld) {
                        for (int j = 0; j < 10; j++) {
                            Sprite otherSprite = (Sprite) sprites.elementAt(j);
                            if (otherSprite.fixed) {
                                if (otherSprite.hit) {
                                    if (trajectory.targetX > 263) {
                                        // Role 3 without the ball goes to (414, 119); with the
                                        // ball it carries it to (442, 80).
                                        if (sprite.role == 3) {
                                            if (!sprite.hit) {
                                                moveTo(sprite.x, sprite.y, 414, 119, sprite.state, sprite.label);
                                            } else {
                                                moveTo(sprite.x, sprite.y, 442, 80, sprite.state, sprite.label);
                                            }
                                            if (sprite.hit) {
                                                // 进入射门区域则射门
                                                if (trajectory.targetX > 410 && trajectory.targetX < 500 &&
                                                        trajectory.targetY > 120 && trajectory.targetY < 200) 
                                                {
                                                    // visible and active are cleared just before the
                                                    // test, so the shot starts whenever shotTick is 0,
                                                    // even if the sprite was still moving.
                                                    ballCaught = true;
                                                    sprite.visible = false;
                                                    sprite.active = false;
                                                    // A shot starts only at shotTick 0; drawPlayers
                                                    // then counts shotTick up each frame.
                                                    if (!sprite.visible && !sprite.active && sprite.shotTick == 0) {
                                                        sprite.mode = 5;
                                                        sprite.shotTick = 1;
                                                    }
                                                    break;
                                                }
                                                // 到位后传给4号位
                                                if (!sprite.visible && !sprite.active && !ballCaught) {
                                                    // The pass aims 17 px right of and 10 px below the
                                                    // role 4 teammate's x and y, while handlePlayer aims
                                                    // at x and y themselves.
                                                    for (int m = 0; m < 10; m++) {
                                                        Sprite otherSprite2 = (Sprite) sprites.elementAt(m);
                                                        if (otherSprite2.fixed && otherSprite2.role == 4) {
                                                            sprite.mode = 2;
                                                            sprite.passTick = 1;
                                                            sprite.hit = false;
                                                            trajectory.ballHeld = false;
                                                            trajectory.sourceX = otherSprite2.x + 17;
                                                            trajectory.sourceY = otherSprite2.y + 10;
                                                            trajectory.initShot();
                                                            if (trajectory.distance > 100) {
                                                                kickPhase = 1;
                                                            } else {
                                                                trajectory.computeAngle();
                                                                shotTimer = 1;
                                                            }
                                                            for (int k = 0; k < 10; k++) {
                                                                Sprite otherSprite3 = (Sprite) sprites.elementAt(k);
                                                                if (!otherSprite3.fixed) {
                                                                    if (otherSprite3.role == 1) {
                                                                        otherSprite3.selected = true;
                                                                    } else {
                                                                        otherSprite3.selected = false;
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        // Role 4 here does not carry the ball to a spot. It turns
                                        // to face right while standing, shoots at once if the ball
                                        // is in the box, and otherwise runs to (423, 208) and
                                        // shoots as soon as it holds the ball and has stopped.
                                        if (sprite.role == 4) {
                                            if (!sprite.visible && !sprite.active && sprite.state / 100 == 1) {
                                                sprite.state += 100;
                                            }
                                            if (trajectory.targetX > 410 && trajectory.targetX < 500 &&
                                                    trajectory.targetY > 120 && trajectory.targetY < 200) 
                                            {
                                                sprite.visible = false;
                                                sprite.active = false;
                                                if (!sprite.visible && !sprite.active && sprite.shotTick == 0) {
                                                    sprite.mode = 5;
                                                    sprite.shotTick = 1;
                                                }
                                                break;
                                            }
                                            moveTo(sprite.x, sprite.y, 423, 208, sprite.state, sprite.label);
                                            if (sprite.hit) {
                                                if (!sprite.visible && !sprite.active && sprite.shotTick == 0) {
                                                    sprite.mode = 5;
                                                    sprite.shotTick = 1;
                                                }
                                                break;
                                            }
                                            // Without holding the ball it still starts a shot when
                                            // the drawn ball lies within x - 20..x + 10 and y +
                                            // 5..y + 30 of it; at shotTick 4 the ball is struck
                                            // only if it is then free.
                                            if (sprite.shotTick == 0 && trajectory.targetX >= sprite.x - 20 &&
                                                    trajectory.targetX <= sprite.x + 10 && 
                                                    trajectory.targetY >= sprite.y + 5 && 
                                                    trajectory.targetY <= sprite.y + 30) 
                                            {
                                                sprite.mode = 5;
                                                sprite.shotTick = 1;
                                            }
                                        }
                                        break;
                                    }
                                    // Ball left of 263 with a teammate holding it: role 3 waits at
                                    // (257, 87), or heads to (414, 119) when it holds the ball;
                                    // role 4 uses (257, 245) and (423, 208).
                                    if (sprite.role == 3) {
                                        if (!sprite.hit) {
                                            moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                                            break;
                                        }
                                        moveTo(sprite.x, sprite.y, 414, 119, sprite.state, sprite.label);
                                        break;
                                    }
                                    if (sprite.role == 4) {
                                        if (!sprite.hit) {
                                            moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                                            break;
                                        }
                                        moveTo(sprite.x, sprite.y, 423, 208, sprite.state, sprite.label);
                                    }
                                    break;
                                }
                            } else if (otherSprite.hit) {
                                // 对方持球：上前抢断
                                if (sprite.role == 3) {
                                    // Once ballTimer passes 200, role 3 chases the opposing holder
                                    // anywhere on the pitch. Below that it presses only inside x
                                    // 150..372, y 30..179 and otherwise returns to (257, 87).
                                    if (ballTimer > 200) {
                                        moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                        if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                                trajectory.targetY >= sprite.y + 14 && trajectory.targetY <= sprite.y + 20) 
                                        {
                                            if (trajectory.targetX < sprite.x - 3) {
                                                sprite.state = sprite.state % 100 + 100;
                                            } else {
                                                sprite.state = sprite.state % 100 + 200;
                                            }
                                            sprite.mode = 3;
                                            sprite.tackleTick = 1;
                                        }
                                        break;
                                    }
                                    if (trajectory.targetX > 150 && trajectory.targetX < 372 &&
                                            trajectory.targetY > 30 && trajectory.targetY < 179) 
                                    {
                                        moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                        if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                                trajectory.targetY >= sprite.y + 14 && trajectory.targetY <= sprite.y + 20) 
                                        {
                                            if (trajectory.targetX < sprite.x - 3) {
                                                sprite.state = sprite.state % 100 + 100;
                                            } else {
                                                sprite.state = sprite.state % 100 + 200;
                                            }
                                            sprite.mode = 3;
                                            sprite.tackleTick = 1;
                                        }
                                        break;
                                    }
                                    moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                                    break;
                                }
                                // Role 4 presses inside x 150..372, y 179..300. Its tackle box
                                // starts at y + 10, 4 px taller than the other tackle boxes.
                                if (trajectory.targetX > 150 && trajectory.targetX < 372 &&
                                        trajectory.targetY > 179 && trajectory.targetY < 300) 
                                {
                                    moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                    if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                            trajectory.targetY >= sprite.y + 10 && trajectory.targetY <= sprite.y + 20) 
                                    {
                                        if (trajectory.targetX < sprite.x - 3) {
                                            sprite.state = sprite.state % 100 + 100;
                                        } else {
                                            sprite.state = sprite.state % 100 + 200;
                                        }
                                        sprite.mode = 3;
                                        sprite.tackleTick = 1;
                                    }
                                    break;
                                }
                                moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                                break;
                            }
                        }
                    } else if (sprite.role == 3) {
                        // Loose ball: role 3 follows it inside x 40..500, y 30..180, and role 4
                        // inside x 40..500, y 179..300. Each returns to its x 257 spot only when
                        // the ball is left of x 41.
                        if (trajectory.targetX > 40 && trajectory.targetX < 500 &&
                                trajectory.targetY > 30 && trajectory.targetY < 180) 
                        {
                            moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                        } else if (trajectory.targetX < 41) {
                            moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                        }
                    } else if (trajectory.targetX > 40 && trajectory.targetX < 500 &&
                            trajectory.targetY > 179 && trajectory.targetY < 300) 
                    {
                        moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                    } else if (trajectory.targetX < 41) {
                        moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                    }
                } else if (trajectory.ballHeld) {
                    // The non-flipped strikers mirror this toward the left goal.
                    for (int j = 0; j < 10; j++) {
                        Sprite otherSprite = (Sprite) sprites.elementAt(j);
                        if (otherSprite.fixed) {
                            if (otherSprite.hit) {
                                if (trajectory.targetX < 263) {
                                    if (sprite.role == 3) {
                                        // A role 3 holder inside the box x 20..150, y 90..200
                                        // shoots. Outside it, a set goalScored makes it pass
                                        // straight to role 4 without running; otherwise it carries
                                        // the ball to (51, 235).
                                        if (!sprite.hit) {
                                            moveTo(sprite.x, sprite.y, 90, 208, sprite.state, sprite.label);
                                        } else if (trajectory.targetX > 20 && trajectory.targetX < 150 &&
                                                trajectory.targetY > 90 && trajectory.targetY < 200) 
                                        {
                                            // 进入射门区域则射门
                                            ballCaught = true;
                                            sprite.visible = false;
                                            sprite.active = false;
                                            if (!sprite.visible && !sprite.active && sprite.shotTick == 0) {
                                                sprite.mode = 5;
                                                sprite.shotTick = 1;
                                            }
                                        } else if (goalScored) {
                                            // 直接传给4号位
                                            Sprite otherSprite2 = null;
                                            // Here the receiver is looked up first, and the pass
                                            // is skipped when no computer-side role 4 exists; the
                                            // target is 10 px right of and 10 px below it.
                                            for (int k = 0; k < 10; k++) {
                                                Sprite candidate = (Sprite) sprites.elementAt(k);
                                                if (candidate.fixed && candidate.role == 4) {
                                                    otherSprite2 = candidate;
                                                    break;
                                                }
                                            }
                                            if (otherSprite2 != null) {
                                                sprite.mode = 2;
                                                sprite.passTick = 1;
                                                sprite.hit = false;
                                                trajectory.ballHeld = false;
                                                trajectory.sourceX = otherSprite2.x + 10;
                                                trajectory.sourceY = otherSprite2.y + 10;
                                                trajectory.initShot();
                                                if (trajectory.distance > 100) {
                                                    kickPhase = 1;
                                                } else {
                                                    trajectory.computeAngle();
                                                    shotTimer = 1;
                                                }
                                            }
                                        } else {
                                            moveTo(sprite.x, sprite.y, 51, 235, sprite.state, sprite.label);
                                        }
                                        // If it still holds the ball afterwards, no shot is
                                        // pending and it has stopped, it passes to role 4 the way
                                        // the flipped branch does.
                                        if (sprite.hit && !ballCaught && !sprite.visible && !sprite.active) {
                                            for (int k = 0; k < 10; k++) {
                                                Sprite otherSprite2 = (Sprite) sprites.elementAt(k);
                                                if (otherSprite2.fixed && otherSprite2.role == 4) {
                                                    sprite.mode = 2;
                                                    sprite.passTick = 1;
                                                    sprite.hit = false;
                                                    trajectory.ballHeld = false;
                                                    trajectory.sourceX = otherSprite2.x + 17;
                                                    trajectory.sourceY = otherSprite2.y + 10;
                                                    trajectory.initShot();
                                                    if (trajectory.distance > 100) {
                                                        kickPhase = 1;
                                                    } else {
                                                        trajectory.computeAngle();
                                                        shotTimer = 1;
                                                    }
                                                    for (int l = 0; l < 10; l++) {
                                                        Sprite otherSprite3 = (Sprite) sprites.elementAt(l);
                                                        if (!otherSprite3.fixed) {
                                                            if (otherSprite3.role == 1) {
                                                                otherSprite3.selected = true;
                                                            } else {
                                                                otherSprite3.selected = false;
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    if (sprite.role == 4) {
                                        // Role 4 on this side turns to face left while standing
                                        // and carries the ball to (88, 104).
                                        if (!sprite.visible && !sprite.active && sprite.state / 100 == 2) {
                                            sprite.state -= 100;
                                        }
                                        if (trajectory.targetX > 20 && trajectory.targetX < 150 &&
                                                trajectory.targetY > 90 && trajectory.targetY < 200) 
                                        {
                                            ballCaught = true;
                                            sprite.visible = false;
                                            sprite.active = false;
                                            if (!sprite.visible && !sprite.active && sprite.shotTick == 0) {
                                                sprite.mode = 5;
                                                sprite.shotTick = 1;
                                            }
                                            break;
                                        }
                                        moveTo(sprite.x, sprite.y, 88, 104, sprite.state, sprite.label);
                                        if (sprite.hit) {
                                            if (!sprite.visible && !sprite.active && sprite.shotTick == 0) {
                                                sprite.mode = 5;
                                                sprite.shotTick = 1;
                                            }
                                            break;
                                        }
                                        if (sprite.shotTick == 0 && trajectory.targetX >= sprite.x - 20 &&
                                                trajectory.targetX <= sprite.x + 10 && 
                                                trajectory.targetY >= sprite.y + 5 && 
                                                trajectory.targetY <= sprite.y + 30) 
                                        {
                                            sprite.mode = 5;
                                            sprite.shotTick = 1;
                                        }
                                    }
                                    break;
                                }
                                if (sprite.role == 3) {
                                    if (!sprite.hit) {
                                        moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                                    } else {
                                        moveTo(sprite.x, sprite.y, 51, 235, sprite.state, sprite.label);
                                    }
                                }
                                if (sprite.role == 4) {
                                    if (!sprite.hit) {
                                        moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                                        break;
                                    }
                                    moveTo(sprite.x, sprite.y, 88, 104, sprite.state, sprite.label);
                                }
                                break;
                            }
                        } else if (otherSprite.hit) {
                            if (sprite.role == 3) {
                                // Past ballTimer 200, role 3 presses anywhere. If it ends up
                                // holding the ball it starts a shot once it stands still, and
                                // inside x 400..500, y 100..200 it is made still and ballCaught is
                                // set.
                                if (ballTimer > 200) {
                                    moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                    if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                            trajectory.targetY >= sprite.y + 14 && trajectory.targetY <= sprite.y + 20) 
                                    {
                                        if (trajectory.targetX < sprite.x - 3) {
                                            sprite.state = sprite.state % 100 + 100;
                                        } else {
                                            sprite.state = sprite.state % 100 + 200;
                                        }
                                        sprite.mode = 3;
                                        sprite.tackleTick = 1;
                                    }
                                    if (sprite.hit) {
                                        if (trajectory.targetX > 400 && trajectory.targetX < 500 &&
                                                trajectory.targetY > 100 && trajectory.targetY < 200) 
                                        {
                                            ballCaught = true;
                                            sprite.visible = false;
                                            sprite.active = false;
                                        }
                                        if (!sprite.visible && !sprite.active && sprite.shotTick == 0) {
                                            sprite.mode = 5;
                                            sprite.shotTick = 1;
                                        }
                                    }
                                    break;
                                }
                                // Below ballTimer 200, role 3 presses inside x 100..302, y
                                // 179..300 and role 4 inside x 100..302, y 30..179.
                                if (trajectory.targetX > 100 && trajectory.targetX < 302 &&
                                        trajectory.targetY > 179 && trajectory.targetY < 300) 
                                {
                                    moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                    if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                            trajectory.targetY >= sprite.y + 14 && trajectory.targetY <= sprite.y + 20) 
                                    {
                                        if (trajectory.targetX < sprite.x - 3) {
                                            sprite.state = sprite.state % 100 + 100;
                                        } else {
                                            sprite.state = sprite.state % 100 + 200;
                                        }
                                        sprite.mode = 3;
                                        sprite.tackleTick = 1;
                                    }
                                    break;
                                }
                                moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                                break;
                            }
                            if (trajectory.targetX > 100 && trajectory.targetX < 302 &&
                                    trajectory.targetY > 30 && trajectory.targetY < 179) 
                            {
                                moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                                if (trajectory.targetX >= sprite.x - 11 && trajectory.targetX <= sprite.x + 17 &&
                                        trajectory.targetY >= sprite.y + 14 && trajectory.targetY <= sprite.y + 20) 
                                {
                                    if (trajectory.targetX < sprite.x - 3) {
                                        sprite.state = sprite.state % 100 + 100;
                                    } else {
                                        sprite.state = sprite.state % 100 + 200;
                                    }
                                    sprite.mode = 3;
                                    sprite.tackleTick = 1;
                                }
                                break;
                            }
                            moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                            break;
                        }
                    }
                } else if (sprite.role == 3) {
                    // Loose ball on this side: role 3 follows it in x 130..400, y 179..300, and
                    // role 4 in x 30..400, y 40..180. Both return to their x 257 spot once it
                    // passes x 399.
                    if (trajectory.targetX > 130 && trajectory.targetX < 400 &&
                            trajectory.targetY > 179 && trajectory.targetY < 300) 
                    {
                        moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                    } else if (trajectory.targetX > 399) {
                        moveTo(sprite.x, sprite.y, 257, 245, sprite.state, sprite.label);
                    }
                } else if (trajectory.targetX > 30 && trajectory.targetX < 400 &&
                        trajectory.targetY > 40 && trajectory.targetY < 180) 
                {
                    moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                } else if (trajectory.targetX > 399) {
                    moveTo(sprite.x, sprite.y, 257, 87, sprite.state, sprite.label);
                }
            }
            
            // 射门动作到第4帧时把球踢向球门
            if (sprite.fixed && sprite.shotTick == 4) {
                // This check runs for every sprite the outer loop visits, not only the labelled
                // one, so any computer sprite at shotTick 4 shoots on this call. shotTick 4 is
                // the last wind-up frame in drawPlayers. The ball goes toward x 17 or 511, chosen
                // by flipped, if it is free or this sprite holds it.
                System.out.println("here1");
                if (!trajectory.ballHeld || sprite.hit) {
                    if (sprite.hit) {
                        sprite.hit = false;
                        trajectory.ballHeld = false;
                    }
                    // The two goal points are fixed, and boostPower runs only after the source
                    // point is set.
                    if (!sprite.flipped) {
                        trajectory.sourceX = 17;
                        trajectory.sourceY = 174;
                    } else {
                        trajectory.sourceX = 511;
                        trajectory.sourceY = 173;
                    }
                    trajectory.boostPower();
                    System.out.println("here2");
                }
            }
        }
    }

    // =======================================================================
    // 守门员AI
    // =======================================================================
    public void handleKeeper(String label) {
        // Moves the keeper with this label mostly by its own rules instead of moveTo's fixed
        // steps: 5 px in x and 3 px in y. It returns to its goal, shadows or dives at a close
        // ball, and when it holds the ball it walks a short way and kicks it to (240, 129),
        // handing the cursor to player-side role 1.
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (!sprite.label.equals(label)) {
                continue;
            }
            if (sprite.flipped) {
                // 左侧球门的守门员
                if (!sprite.hit) {
                    // Ball in the far half (wallX > 265): return to (44, 157). The keeper counts
                    // as still, with visible and active cleared, only once it is within 5 px in x
                    // and 3 px in y.
                    if (trajectory.wallX > 265) {
                        // 球在另一半场：回到球门前
                        if (Math.abs(44 - sprite.x) > 5) {
                            if (44 >= sprite.x) {
                                sprite.state = sprite.state % 100 + 200;
                            } else {
                                sprite.state = sprite.state % 100 + 100;
                            }
                            if (sprite.x != 44) {
                                sprite.x += (44 - sprite.x) / Math.abs(44 - sprite.x) * 5;
                            }
                            sprite.visible = true;
                        }
                        if (Math.abs(157 - sprite.y) > 3) {
                            if (sprite.y != 157) {
                                sprite.y += (157 - sprite.y) / Math.abs(157 - sprite.y) * 3;
                            }
                            sprite.active = true;
                        }
                        if (Math.abs(44 - sprite.x) < 5 && Math.abs(157 - sprite.y) < 3) {
                            sprite.visible = false;
                            sprite.active = false;
                        }
                    } else {
                        // Ball near the goal line (wallX < 90): face the ball and dive (mode 6)
                        // when wallX + 6 lies in x - 8..x + 33, wallY + 2 lies in y..y + 50, the
                        // zone code is 0 and the drawn ball is no higher than y + 8. Otherwise
                        // step 5 px toward it in x.
                        if (trajectory.wallX < 90) {
                            // 球靠近球门：扑球
                            if (trajectory.wallX > sprite.x + 8) {
                                sprite.state = sprite.state % 100 + 200;
                            } else {
                                sprite.state = sprite.state % 100 + 100;
                            }
                            if (trajectory.wallX + 6 >= sprite.x - 8 && trajectory.wallX + 6 <= sprite.x + 33 &&
                                    trajectory.wallY + 2 >= sprite.y && trajectory.wallY + 2 <= sprite.y + 50) 
                            {
                                if (trajectory.shotCount == 0 && trajectory.targetY >= sprite.y + 8 && !sprite.hit) {
                                    sprite.mode = 6;
                                }
                            } else if (Math.abs(trajectory.targetX - sprite.x) > 5) {
                                sprite.x += (trajectory.targetX - sprite.x) / Math.abs(trajectory.targetX - sprite.x) * 5;
                                sprite.visible = true;
                            } else {
                                sprite.visible = false;
                            }
                        } else {
                            // Between x 90 and 265 the keeper returns to x 44 and, once there,
                            // faces right.
                            if (44 > sprite.x) {
                                sprite.state = sprite.state % 100 + 200;
                            } else {
                                sprite.state = sprite.state % 100 + 100;
                            }
                            if (Math.abs(44 - sprite.x) > 5) {
                                if (sprite.x != 44) {
                                    sprite.x += (44 - sprite.x) / Math.abs(44 - sprite.x) * 5;
                                }
                                sprite.visible = true;
                            } else {
                                sprite.visible = false;
                                sprite.state = sprite.state % 100 + 200;  // 朝右
                            }
                        }
                        // 上下跟随球
                        if (trajectory.targetY > sprite.y + 21) {
                            // Vertically it keeps y + 21 within 3 px of the drawn ball, moving 3
                            // px per frame. It moves down only while y + 21 is below 196 and up
                            // only while it is above 152.
                            if (Math.abs(trajectory.targetY - (sprite.y + 21)) > 3) {
                                if (sprite.y + 21 < 196) {
                                    sprite.y += 3;
                                    sprite.active = true;
                                } else {
                                    sprite.active = false;
                                }
                            } else {
                                sprite.active = false;
                            }
                        } else if (trajectory.targetY < sprite.y + 21) {
                            if (Math.abs(trajectory.targetY - (sprite.y + 21)) > 3) {
                                if (sprite.y + 21 > 152) {
                                    sprite.y -= 3;
                                    sprite.active = true;
                                } else {
                                    sprite.active = false;
                                }
                            } else {
                                sprite.active = false;
                            }
                        }
                    }
                } else {
                    // 持球后开球
                    moveTo(sprite.x, sprite.y, 50, 100, sprite.state, sprite.label);
                    // mode 0 is set by the movement update in sortAndUpdatePlayers after a frame
                    // in which moveTo moved the keeper in neither axis, so the kick comes on a
                    // later frame, once the keeper stands at (50, 100).
                    if (sprite.mode == 0) {
                        // The keeper faces left and kicks to the fixed point (240, 129).
                        sprite.state = sprite.state % 100 + 100;  // 朝左
                        sprite.mode = 2;
                        sprite.passTick = 1;
                        sprite.hit = false;
                        sprite.selected = false;
                        trajectory.ballHeld = false;
                        trajectory.sourceX = 240;
                        trajectory.sourceY = 129;
                        trajectory.initShot();
                        if (trajectory.distance > 100) {
                            kickPhase = 1;
                        } else {
                            trajectory.computeAngle();
                            shotTimer = 1;
                        }
                        for (int j = 0; j < 10; j++) {
                            Sprite sprite2 = (Sprite) sprites.elementAt(j);
                            if (!sprite2.fixed) {
                                if (sprite2.role == 1) {
                                    sprite2.selected = true;
                                } else {
                                    sprite2.selected = false;
                                }
                            }
                        }
                        // return ends the search once the kick is made.
                        return;
                    }
                }
            } else if (!sprite.hit) {
                // 右侧球门的守门员
                if (trajectory.wallX <= 265) {
                    // The right-side keeper returns to (466, 157) while the ball is in the left
                    // half.
                    if (Math.abs(466 - sprite.x) > 5) {
                        if (466 > sprite.x) {
                            sprite.state = sprite.state % 100 + 200;
                        } else {
                            sprite.state = sprite.state % 100 + 100;
                        }
                        sprite.x += (466 - sprite.x) / Math.abs(466 - sprite.x) * 5;
                        sprite.visible = true;
                    }
                    if (Math.abs(157 - sprite.y) > 3) {
                        sprite.y += (157 - sprite.y) / Math.abs(157 - sprite.y) * 3;
                        sprite.active = true;
                    }
                    if (Math.abs(466 - sprite.x) < 5 && Math.abs(157 - sprite.y) < 3) {
                        sprite.visible = false;
                        sprite.active = false;
                    }
                } else {
                    // Ball past x 437: the keeper is moved by moveTo toward a point 25 px above
                    // the ball's ground point and also takes its own 5 px steps, so in one frame
                    // it can cover 9 px in x.
                    if (trajectory.targetX > 437) {
                        if (trajectory.targetX > sprite.x) {
                            sprite.state = sprite.state % 100 + 200;
                        } else {
                            sprite.state = sprite.state % 100 + 100;
                        }
                        moveTo(sprite.x, sprite.y, trajectory.wallX, trajectory.wallY - 25, sprite.state, sprite.label);
                        if (trajectory.wallX + 6 >= sprite.x - 8 && trajectory.wallX + 6 <= sprite.x + 33 &&
                                trajectory.wallY + 2 >= sprite.y && trajectory.wallY + 2 <= sprite.y + 50) 
                        {
                            if (trajectory.shotCount == 0 && trajectory.targetY >= sprite.y + 8 && !sprite.hit) {
                                sprite.mode = 6;
                            }
                        } else if (Math.abs(trajectory.targetX - sprite.x) > 5) {
                            sprite.x += (trajectory.targetX - sprite.x) / Math.abs(trajectory.targetX - sprite.x) * 5;
                            sprite.visible = true;
                        } else {
                            sprite.visible = false;
                        }
                    } else {
                        // Between 265 and 437 it returns to x 466 and, once there, faces left.
                        if (466 > sprite.x) {
                            sprite.state = sprite.state % 100 + 200;
                        } else {
                            sprite.state = sprite.state % 100 + 100;
                        }
                        if (Math.abs(466 - sprite.x) > 5) {
                            sprite.x += (466 - sprite.x) / Math.abs(466 - sprite.x) * 5;
                            sprite.visible = true;
                        } else {
                            sprite.visible = false;
                            sprite.state = sprite.state % 100 + 100;
                        }
                    }
                    if (trajectory.targetY > sprite.y + 21) {
                        if (Math.abs(trajectory.targetY - (sprite.y + 21)) > 3) {
                            if (sprite.y + 21 < 196) {
                                sprite.y += 3;
                                sprite.active = true;
                            } else {
                                sprite.active = false;
                            }
                        } else {
                            sprite.active = false;
                        }
                    } else if (trajectory.targetY < sprite.y + 21) {
                        if (Math.abs(trajectory.targetY - (sprite.y + 21)) > 3) {
                            if (sprite.y + 21 > 152) {
                                sprite.y -= 3;
                                sprite.active = true;
                            } else {
                                sprite.active = false;
                            }
                        } else {
                            sprite.active = false;
                        }
                    }
                }
            } else {
                // Holding the ball, it walks to (438, 170) and kicks to (240, 129), as the
                // left-side keeper does.
                moveTo(sprite.x, sprite.y, 438, 170, sprite.state, sprite.label);
                if (sprite.mode == 0) {
                    sprite.state = sprite.state % 100 + 100;  // 朝左
                    sprite.mode = 2;
                    sprite.passTick = 1;
                    sprite.hit = false;
                    sprite.selected = false;
                    trajectory.ballHeld = false;
                    trajectory.sourceX = 240;
                    trajectory.sourceY = 129;
                    trajectory.initShot();
                    if (trajectory.distance > 100) {
                        kickPhase = 1;
                    } else {
                        trajectory.computeAngle();
                        shotTimer = 1;
                    }
                    for (int j = 0; j < 10; j++) {
                        Sprite sprite2 = (Sprite) sprites.elementAt(j);
                        if (!sprite2.fixed) {
                            if (sprite2.role == 1) {
                                sprite2.selected = true;
                            } else {
                                sprite2.selected = false;
                            }
                        }
                    }
                    return;
                }
            }
            // The label matched, so the search stops.
            break;
        }
    }

    public void idleA() {
    }

    public void idleB() {
    }

    // =======================================================================
    // 绘制球员精灵
    // =======================================================================
    
    // 处理抢断、控球和动画，然后绘制球员
    public void drawPlayers(Graphics g) {
        // For each sprite in depth order this handles tackle knockdowns, ball pickup and steals,
        // advances the animation timers, ends finished actions, and draws face, shadow, body, any
        // ball in front and the cursor. The timers counted here are what the AI methods wait on:
        // moveTo ignores a sprite while its pass, fall, tackle or shot timer is non-zero.
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            
            // 铲球/扑球时撞倒附近的队员
            if (sprite.mode == 3 || sprite.mode == 6) {
                // A tackler in its first three tackle frames knocks down any other sprite,
                // teammates included, within 6 px in y and up to 17 px ahead in its facing
                // direction. The victim turns toward the tackler, drops the ball and starts
                // falling (mode 4).
                for (int j = 0; j < 10; j++) {
                    if (j != i) {
                        Sprite otherSprite = (Sprite) sprites.elementAt(j);
                        if (sprite.tackleTick >= 1 && sprite.tackleTick <= 3 && 
                                otherSprite.y >= sprite.y - 6 && otherSprite.y <= sprite.y + 6) 
                        {
                            if (sprite.state / 100 == 2) {
                                if (otherSprite.x <= sprite.x + 17 && otherSprite.x >= sprite.x) {
                                    otherSprite.state = otherSprite.state % 100 + 100;
                                    if (otherSprite.hit) {
                                        otherSprite.hit = false;
                                        trajectory.ballHeld = false;
                                    }
                                    otherSprite.mode = 4;
                                    otherSprite.fallTick = 1;
                                }
                            } else if (otherSprite.x >= sprite.x - 17 && otherSprite.x <= sprite.x) {
                                otherSprite.state = otherSprite.state % 100 + 200;
                                if (otherSprite.hit) {
                                    otherSprite.hit = false;
                                    trajectory.ballHeld = false;
                                }
                                otherSprite.mode = 4;
                                otherSprite.fallTick = 1;
                            }
                        }
                    }
                }
            }
            
            // 控球检测
            if (!trajectory.ballHeld) {
                // 无人持球
                if (!sprite.fixed) {
                    ballTimer = 0;
                }
                // Falling and passing sprites cannot pick up a free ball, so a passer does not
                // collect its own pass at once.
                if (sprite.mode != 4 && sprite.mode != 2) {
                    if (sprite.role == 0) {
                        // Keepers catch in the box x - 14..x + 19 around the ground point with y +
                        // 15..y + 30, and accept a ball drawn as high as y + 5. The ball stops and
                        // is placed 11 px to their left, and the keeper switches to mode 1.
                        if (trajectory.wallY >= sprite.y + 15 && trajectory.wallY <= sprite.y + 30 &&
                                trajectory.wallX >= sprite.x - 14 && trajectory.wallX <= sprite.x + 19 &&
                                trajectory.targetY >= sprite.y + 5) 
                        {
                            sprite.hit = true;
                            trajectory.ballHeld = true;
                            trajectory.targetX = sprite.x - 11;
                            trajectory.targetY = sprite.y + 16;
                            // Picking up clears any flight, bounce and shot power, so
                            // updateTrajectory starts from rest.
                            kickPhase = 0;
                            angleSteps = 0;
                            trajectory.powerLevel = 0;
                            trajectory.velocityX = 0;
                            trajectory.velocityY = 0;
                            trajectory.step = 0;
                            trajectory.speed = 0;
                            sprite.mode = 1;
                        }
                    } else if (trajectory.wallY >= sprite.y + 15 && trajectory.wallY <= sprite.y + 30) {
                        // Outfield sprites take the ball only when its drawn y is at least y + 12,
                        // so a higher ball passes over them. A ball in x - 14..x + 2 turns them
                        // left and one in x + 2..x + 19 turns them right, and the ball is pinned
                        // at the matching foot.
                        if (trajectory.wallX >= sprite.x - 14 && trajectory.wallX <= sprite.x + 2) {
                            if (trajectory.targetY >= sprite.y + 12) {
                                sprite.state = sprite.state % 100 + 100;
                                sprite.hit = true;
                                trajectory.ballHeld = true;
                                trajectory.targetX = sprite.x - 11;
                                trajectory.targetY = sprite.y + 16;
                                kickPhase = 0;
                                angleSteps = 0;
                                trajectory.powerLevel = 0;
                                trajectory.velocityX = 0;
                                trajectory.velocityY = 0;
                                trajectory.step = 0;
                                trajectory.speed = 0;
                            }
                        } else if (trajectory.wallX > sprite.x + 2 && trajectory.wallX <= sprite.x + 19 &&
                                trajectory.targetY >= sprite.y + 12) 
                        {
                            sprite.state = sprite.state % 100 + 200;
                            sprite.hit = true;
                            trajectory.ballHeld = true;
                            trajectory.targetX = sprite.x + 17;
                            trajectory.targetY = sprite.y + 16;
                            kickPhase = 0;
                            angleSteps = 0;
                            trajectory.powerLevel = 0;
                            trajectory.velocityX = 0;
                            trajectory.velocityY = 0;
                            trajectory.step = 0;
                            trajectory.speed = 0;
                        }
                    }
                }
            } else {
                // 有人持球：铲球或扑球中的队员可以抢到球
                if (!sprite.fixed) {
                    ballTimer++;
                }
                // While the ball is held, only a tackling (mode 3) or diving (mode 6) sprite can
                // take it, using the same boxes as a free pickup.
                if (sprite.mode == 3 || sprite.mode == 6) {
                    if (sprite.role == 0) {
                        if (trajectory.wallY >= sprite.y + 15 && trajectory.wallY <= sprite.y + 30 &&
                                trajectory.wallX >= sprite.x - 14 && trajectory.wallX <= sprite.x + 19 &&
                                trajectory.targetY >= sprite.y + 5) 
                        {
                            // hit is cleared on every sprite first, so after the steal the
                            // stealing sprite is the only holder.
                            for (int j = 0; j < 10; j++) {
                                ((Sprite) sprites.elementAt(j)).hit = false;
                                trajectory.ballHeld = false;
                            }
                            sprite.hit = true;
                            trajectory.ballHeld = true;
                            trajectory.targetX = sprite.x - 11;
                            trajectory.targetY = sprite.y + 16;
                            kickPhase = 0;
                            angleSteps = 0;
                            trajectory.velocityX = 0;
                            trajectory.velocityY = 0;
                            trajectory.step = 0;
                            trajectory.speed = 0;
                            // A keeper that steals the ball leaves its dive for running.
                            sprite.mode = 1;
                        }
                    } else if (trajectory.wallY >= sprite.y + 15 && trajectory.wallY <= sprite.y + 30) {
                        if (trajectory.wallX >= sprite.x - 14 && trajectory.wallX <= sprite.x + 2) {
                            if (trajectory.targetY >= sprite.y + 12) {
                                for (int j = 0; j < 10; j++) {
                                    ((Sprite) sprites.elementAt(j)).hit = false;
                                }
                                sprite.state = sprite.state % 100 + 100;
                                sprite.hit = true;
                                trajectory.ballHeld = true;
                                trajectory.targetX = sprite.x - 11;
                                trajectory.targetY = sprite.y + 16;
                                kickPhase = 0;
                                angleSteps = 0;
                                trajectory.velocityX = 0;
                                trajectory.velocityY = 0;
                                trajectory.step = 0;
                                trajectory.speed = 0;
                            }
                        } else if (trajectory.wallX > sprite.x + 2 && trajectory.wallX <= sprite.x + 19 &&
                                trajectory.targetY >= sprite.y + 12) 
                        {
                            for (int j = 0; j < 10; j++) {
                                ((Sprite) sprites.elementAt(j)).hit = false;
                            }
                            sprite.state = sprite.state % 100 + 200;
                            sprite.hit = true;
                            trajectory.ballHeld = true;
                            trajectory.targetX = sprite.x + 17;
                            trajectory.targetY = sprite.y + 16;
                            kickPhase = 0;
                            angleSteps = 0;
                            trajectory.velocityX = 0;
                            trajectory.velocityY = 0;
                            trajectory.step = 0;
                            trajectory.speed = 0;
                        }
                    }
                }
            }
            
            // Animation timers stop while paused, so a paused match redraws the same frames.
            if (!paused) {
                // 动画帧计数
                if (sprite.mode == 0) {
                    // Each timer counts up while its mode is active and resets to 0 otherwise, so
                    // an action started by the AI with timer 1 already reads 2 on its first drawn
                    // frame.
                    sprite.standTick++;
                } else {
                    sprite.standTick = 0;
                }
                if (sprite.mode == 1) {
                    sprite.runTick++;
                } else {
                    sprite.runTick = 0;
                }
                if (sprite.mode == 2) {
                    sprite.passTick++;
                } else {
                    sprite.passTick = 0;
                }
                if (sprite.mode == 3) {
                    sprite.tackleTick++;
                    // A tackle lunges 6 px in the facing direction on the frames where the counter
                    // reads 1 or 2 after counting, but not past x 25 or 500.
                    if (sprite.tackleTick == 1 || sprite.tackleTick == 2) {
                        if (sprite.state / 100 == 1) {
                            if (sprite.x > 25) {
                                sprite.x -= 6;
                            }
                        } else if (sprite.x < 500) {
                            sprite.x += 6;
                        }
                    }
                } else {
                    sprite.tackleTick = 0;
                }
                if (sprite.mode == 4) {
                    sprite.fallTick++;
                    // A fall pushes the sprite 8 px backwards, against its facing, within the same
                    // x limits.
                    if (sprite.fallTick == 1 || sprite.fallTick == 2) {
                        if (sprite.state / 100 == 1) {
                            if (sprite.x < 500) {
                                sprite.x += 8;
                            }
                        } else if (sprite.x > 25) {
                            sprite.x -= 8;
                        }
                    }
                } else {
                    sprite.fallTick = 0;
                }
                if (sprite.mode == 5) {
                    sprite.shotTick++;
                } else {
                    sprite.shotTick = 0;
                }
                if (sprite.mode == 6) {
                    sprite.diveTick++;
                    // A dive moves the keeper 8 px in x and 8 px in y toward the drawn ball on
                    // every frame it lasts.
                    if (trajectory.targetX + 5 > sprite.x + 8) {
                        sprite.x += 8;
                    } else {
                        sprite.x -= 8;
                    }
                    if (trajectory.targetY + 9 > sprite.y + 25) {
                        sprite.y += 8;
                    } else {
                        sprite.y -= 8;
                    }
                } else {
                    sprite.diveTick = 0;
                }
            }
            
            // 计算屏幕坐标
            int spriteX = sprite.x - cameraX;
            // Screen position of the sprite; the face is drawn 6 px higher than y.
            int spriteY = sprite.y - cameraY - 6;
            // The state's tens digit goes to timerFrame and its units digit to countFrame;
            // countFrame picks the 21 px row of the face strip.
            sprite.timerFrame = sprite.state % 100 / 10;
            sprite.countFrame = sprite.state % 10;
            
            // 头像偏移
            if (sprite.mode == 0) {
                // speed and targetY are reused here as face offsets: targetY shifts the face in x
                // and speed in y, chosen by mode, body width and facing. Standing bobs every 4
                // frames, and running bobs on odd runTick values.
                if (sprite.width == 0) {
                    if (sprite.standTick % 8 <= 3) {
                        sprite.speed = 0;
                    } else {
                        sprite.speed = 1;
                    }
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = 0;
                    } else {
                        sprite.targetY = -2;
                    }
                } else if (sprite.width == 1) {
                    if (sprite.standTick % 8 <= 3) {
                        sprite.speed = -1;
                    } else {
                        sprite.speed = 0;
                    }
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = 0;
                    } else {
                        sprite.targetY = -2;
                    }
                } else if (sprite.width == 2) {
                    if (sprite.standTick % 8 <= 3) {
                        sprite.speed = -2;
                    } else {
                        sprite.speed = -1;
                    }
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = 0;
                    } else {
                        sprite.targetY = -2;
                    }
                }
            } else if (sprite.mode == 1) {
                if (sprite.width == 0) {
                    if (sprite.runTick % 4 != 1 && sprite.runTick % 4 != 3) {
                        sprite.speed = 0;
                    } else {
                        sprite.speed = 1;
                    }
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = -2;
                    } else {
                        sprite.targetY = 1;
                    }
                } else if (sprite.width == 1) {
                    if (sprite.runTick % 4 != 1 && sprite.runTick % 4 != 3) {
                        sprite.speed = -1;
                    } else {
                        sprite.speed = 0;
                    }
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = -2;
                    } else {
                        sprite.targetY = 0;
                    }
                } else if (sprite.width == 2) {
                    if (sprite.runTick % 4 != 1 && sprite.runTick % 4 != 3) {
                        sprite.speed = -2;
                    } else {
                        sprite.speed = -1;
                    }
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = -1;
                    } else {
                        sprite.targetY = -1;
                    }
                }
            } else if (sprite.mode == 2) {
                if (sprite.width == 0) {
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = -3;
                    } else {
                        sprite.targetY = 2;
                    }
                } else if (sprite.width == 1) {
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = -2;
                    } else {
                        sprite.targetY = 1;
                    }
                } else if (sprite.width == 2) {
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = -3;
                        sprite.speed = -1;
                    } else {
                        sprite.targetY = 1;
                        sprite.speed = -1;
                    }
                }
            } else if (sprite.mode == 3) {
                if (sprite.width == 0) {
                    sprite.speed = 4;
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = 5;
                    } else {
                        sprite.targetY = -5;
                    }
                } else if (sprite.width == 1) {
                    sprite.speed = 6;
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = 6;
                    } else {
                        sprite.targetY = -8;
                    }
                } else if (sprite.width == 2) {
                    sprite.speed = 5;
                    if (sprite.state / 100 == 1) {
                        sprite.targetY = 6;
                    } else {
                        sprite.targetY = -7;
                    }
                }
            } else if (sprite.mode == 4) {
                if (sprite.width == 0) {
                    if (sprite.fallTick == 1) {
                        sprite.speed = 0;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 3;
                        } else {
                            sprite.targetY = -3;
                        }
                    } else {
                        sprite.speed = 4;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 6;
                        } else {
                            sprite.targetY = -5;
                        }
                    }
                } else if (sprite.width == 1) {
                    if (sprite.fallTick == 1) {
                        sprite.speed = -2;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 3;
                        } else {
                            sprite.targetY = -6;
                        }
                    } else {
                        sprite.speed = 4;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 4;
                        } else {
                            sprite.targetY = -4;
                        }
                    }
                } else if (sprite.width == 2) {
                    if (sprite.fallTick == 1) {
                        sprite.speed = 0;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 3;
                        } else {
                            sprite.targetY = -5;
                        }
                    } else {
                        sprite.speed = 5;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 5;
                        } else {
                            sprite.targetY = -7;
                        }
                    }
                }
            } else if (sprite.mode == 5) {
                if (sprite.width == 0) {
                    if (sprite.shotTick >= 2 && sprite.shotTick <= 4) {
                        sprite.speed = 1;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 3;
                        } else {
                            sprite.targetY = -5;
                        }
                    } else {
                        sprite.speed = 1;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = -5;
                        } else {
                            sprite.targetY = 3;
                        }
                    }
                } else if (sprite.width == 1) {
                    if (sprite.shotTick >= 2 && sprite.shotTick <= 4) {
                        sprite.speed = -1;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 4;
                        } else {
                            sprite.targetY = -4;
                        }
                    } else {
                        sprite.speed = 0;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = -3;
                        } else {
                            sprite.targetY = 1;
                        }
                    }
                } else if (sprite.width == 2) {
                    if (sprite.shotTick >= 2 && sprite.shotTick <= 4) {
                        sprite.speed = -1;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 5;
                        } else {
                            sprite.targetY = -7;
                        }
                    } else {
                        sprite.speed = -1;
                        if (sprite.state / 100 == 1) {
                            sprite.targetY = 0;
                        } else {
                            sprite.targetY = 0;
                        }
                    }
                }
            } else if (sprite.mode == 6 && sprite.width == 0 && sprite.diveTick == 1) {
                sprite.speed = 5;
                if (sprite.state / 100 == 1) {
                    sprite.targetY = -3;
                } else {
                    sprite.targetY = -1;
                }
            }
            
            // 绘制头像
            if (spriteX >= -15 && spriteX <= canvasWidth + 15 &&
                    spriteY >= -27 && spriteY <= canvasHeight + 27) 
            {
                // The face comes from faceLeftImage or faceRightImage by facing. The strip is
                // shifted up 21 px per countFrame, so one 21 by 21 cell shows through the clip.
                if (sprite.state / 100 == 1) {
                    g.setClip(spriteX + sprite.targetY, spriteY + sprite.speed, 21, 21);
                    g.drawImage(faceLeftImage, 
                            spriteX + sprite.targetY, 
                            spriteY - 21 * sprite.countFrame + sprite.speed, 20);
                } else {
                    g.setClip(spriteX + sprite.targetY, spriteY + sprite.speed, 21, 21);
                    g.drawImage(faceRightImage, 
                            spriteX + sprite.targetY, 
                            spriteY - 21 * sprite.countFrame + sprite.speed, 20);
                }
            }
            
            // Shadow and body share this origin, 3 px left of and 7 px below the face position.
            int shadowX = spriteX - 3;
            int shadowY = spriteY + 7;
            
            // 朝向：0 朝左，1 朝右
            if (sprite.state / 100 == 1) {
                sprite.kind = 0;
            } else {
                sprite.kind = 1;
            }
            
            // 绘制阴影
            g.setClip(shadowX + 2, shadowY + 21, 21, 7);
            // The shadow strip has two 21 px frames that alternate with runTick, so the shadow
            // changes only while the sprite runs.
            g.drawImage(shadowImage, shadowX + 2 - sprite.runTick % 2 * 21, shadowY + 21, 20);
            
            // 根据体型绘制身体
            if (sprite.width == 0) {
                // 胖体型
                int drawOffsetX = 0;
                int drawOffsetY = 0;
                // width picks the body strip set, the rows used per mode and how long actions
                // last. Fat bodies end a tackle after tick 6 and a fall after tick 7, normal
                // bodies after 5 and 8, and thin bodies after 4 and 9.
                if (sprite.mode == 0) {
                    if (sprite.standTick % 8 <= 3) {
                        sprite.index = 1;
                    } else {
                        sprite.index = 2;
                    }
                } else if (sprite.mode == 1) {
                    // Running cycles rows 3, 4, 5, 4 for runTick % 4 = 1, 2, 3, 0.
                    if (sprite.runTick % 4 == 1) {
                        sprite.index = 3;
                    } else if (sprite.runTick % 4 == 2) {
                        sprite.index = 4;
                    } else if (sprite.runTick % 4 == 3) {
                        sprite.index = 5;
                    } else if (sprite.runTick % 4 == 0) {
                        sprite.index = 4;
                    }
                } else if (sprite.mode == 2) {
                    // Pass animation: passTick 2..4 shows the kick frame, and the pass ends after
                    // frame 4.
                    if (sprite.passTick >= 2 && sprite.passTick <= 4) {
                        sprite.index = 7;
                    } else if (sprite.passTick > 4) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 3) {
                    // Tackle ticks 1 and 2 show row 8; later ticks keep whatever row was set last
                    // until the tackle ends.
                    if (sprite.tackleTick == 1 || sprite.tackleTick == 2) {
                        sprite.index = 8;
                    } else if (sprite.tackleTick > 6) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 4) {
                    if (sprite.fallTick == 1) {
                        sprite.index = 9;
                    } else if (sprite.fallTick == 2) {
                        sprite.index = 10;
                    } else if (sprite.fallTick > 7) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 5) {
                    // Shot: shotTick 2..4 winds up, drawn 7 px to the side. shotTick 5 shows the
                    // last frame, and after that the shot ends.
                    if (sprite.shotTick >= 2 && sprite.shotTick <= 4) {
                        sprite.index = 6;
                        if (sprite.state / 100 == 1) {
                            drawOffsetX = 7;
                        } else {
                            drawOffsetX = -7;
                        }
                    } else if (sprite.shotTick == 5) {
                        sprite.index = 7;
                    } else if (sprite.shotTick > 5) {
                        // Clearing ballCaught here, when the shot animation ends, is what allows
                        // the strikers' pass branches to run again.
                        ballCaught = false;
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 6) {
                    // The dive lasts one frame on this body type: diveTick 1 shows row 0, and the
                    // next frame returns to mode 0.
                    if (sprite.diveTick == 1) {
                        sprite.index = 0;
                    } else if (sprite.diveTick > 1) {
                        sprite.mode = 0;
                    }
                }
                
                if (shadowX >= -15 && shadowX <= canvasWidth + 15 &&
                        shadowY >= -27 && shadowY <= canvasHeight + 27) 
                {
                    // Player-side sprites use fatImage or frImage by facing, and computer-side
                    // ones use image9f or imageFr9. Each row is 25 px high, and drawOffsetX moves
                    // the wind-up frame sideways.
                    if (!sprite.fixed) {
                        if (sprite.kind == 0) {
                            g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                            g.drawImage(fatImage, 
                                    shadowX + drawOffsetX, 
                                    shadowY + drawOffsetY - sprite.index * 25, 20);
                        } else {
                            g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                            g.drawImage(frImage, 
                                    shadowX + drawOffsetX, 
                                    shadowY + drawOffsetY - sprite.index * 25, 20);
                        }
                    } else if (sprite.kind == 0) {
                        g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                        g.drawImage(image9f, 
                                shadowX + drawOffsetX, 
                                shadowY + drawOffsetY - sprite.index * 25, 20);
                    } else {
                        g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                        g.drawImage(imageFr9, 
                                shadowX + drawOffsetX, 
                                shadowY + drawOffsetY - sprite.index * 25, 20);
                    }
                }
            } else if (sprite.width == 1) {
                // 普通体型
                int drawOffsetX = 0;
                int drawOffsetY = 0;
                // Normal bodies use normalImage, nrImage, image9n and imageNr9; running cycles
                // rows 2, 3, 4, 3 and the wind-up row is 9, offset 4 px.
                if (sprite.mode == 0) {
                    if (sprite.standTick % 8 <= 3) {
                        sprite.index = 0;
                    } else {
                        sprite.index = 1;
                    }
                } else if (sprite.mode == 1) {
                    if (sprite.runTick % 4 == 1) {
                        sprite.index = 2;
                    } else if (sprite.runTick % 4 == 2) {
                        sprite.index = 3;
                    } else if (sprite.runTick % 4 == 3) {
                        sprite.index = 4;
                    } else if (sprite.runTick % 4 == 0) {
                        sprite.index = 3;
                    }
                } else if (sprite.mode == 2) {
                    if (sprite.passTick >= 2 && sprite.passTick <= 4) {
                        sprite.index = 5;
                    } else if (sprite.passTick > 4) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 3) {
                    if (sprite.tackleTick == 1 || sprite.tackleTick == 2) {
                        sprite.index = 6;
                    } else if (sprite.tackleTick > 5) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 4) {
                    if (sprite.fallTick == 1) {
                        sprite.index = 7;
                    } else if (sprite.fallTick == 2) {
                        sprite.index = 8;
                    } else if (sprite.fallTick > 8) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 5) {
                    if (sprite.shotTick >= 2 && sprite.shotTick <= 4) {
                        sprite.index = 9;
                        if (sprite.state / 100 == 1) {
                            drawOffsetX = 4;
                        } else {
                            drawOffsetX = -4;
                        }
                    } else if (sprite.shotTick == 5) {
                        sprite.index = 5;
                    } else if (sprite.shotTick > 5) {
                        ballCaught = false;
                        sprite.mode = 0;
                    }
                }
                
                if (shadowX >= -15 && shadowX <= canvasWidth + 15 &&
                        shadowY >= -27 && shadowY <= canvasHeight + 27) 
                {
                    if (!sprite.fixed) {
                        if (sprite.kind == 0) {
                            g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                            g.drawImage(normalImage, 
                                    shadowX + drawOffsetX, 
                                    shadowY + drawOffsetY - sprite.index * 25, 20);
                        } else {
                            g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                            g.drawImage(nrImage, 
                                    shadowX + drawOffsetX, 
                                    shadowY + drawOffsetY - sprite.index * 25, 20);
                        }
                    } else if (sprite.kind == 0) {
                        g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                        g.drawImage(image9n, 
                                shadowX + drawOffsetX, 
                                shadowY + drawOffsetY - sprite.index * 25, 20);
                    } else {
                        g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                        g.drawImage(imageNr9, 
                                shadowX + drawOffsetX, 
                                shadowY + drawOffsetY - sprite.index * 25, 20);
                    }
                }
            } else if (sprite.width == 2) {
                // 瘦体型
                int drawOffsetX = 0;
                int drawOffsetY = 0;
                // Thin bodies use thinImage, trImage, image9t and imageTr9; running cycles rows 2,
                // 0, 3, 0 and the wind-up row is 9, offset 6 px.
                if (sprite.mode == 0) {
                    if (sprite.standTick % 8 <= 3) {
                        sprite.index = 0;
                    } else {
                        sprite.index = 1;
                    }
                } else if (sprite.mode == 1) {
                    if (sprite.runTick % 4 == 1) {
                        sprite.index = 2;
                    } else if (sprite.runTick % 4 == 2) {
                        sprite.index = 0;
                    } else if (sprite.runTick % 4 == 3) {
                        sprite.index = 3;
                    } else if (sprite.runTick % 4 == 0) {
                        sprite.index = 0;
                    }
                } else if (sprite.mode == 2) {
                    if (sprite.passTick >= 2 && sprite.passTick <= 4) {
                        sprite.index = 4;
                    } else if (sprite.passTick > 4) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 3) {
                    if (sprite.tackleTick == 1 || sprite.tackleTick == 2) {
                        sprite.index = 5;
                    } else if (sprite.tackleTick > 4) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 4) {
                    if (sprite.fallTick == 1) {
                        sprite.index = 6;
                    } else if (sprite.fallTick == 2) {
                        sprite.index = 7;
                    } else if (sprite.fallTick > 9) {
                        sprite.mode = 0;
                    }
                } else if (sprite.mode == 5) {
                    if (sprite.shotTick >= 2 && sprite.shotTick <= 4) {
                        sprite.index = 9;
                        if (sprite.state / 100 == 1) {
                            drawOffsetX = 6;
                        } else {
                            drawOffsetX = -6;
                        }
                    } else if (sprite.shotTick == 5) {
                        sprite.index = 4;
                    } else if (sprite.shotTick > 5) {
                        ballCaught = false;
                        sprite.mode = 0;
                    }
                }
                
                if (shadowX >= -15 && shadowX <= canvasWidth + 15 &&
                        shadowY >= -27 && shadowY <= canvasHeight + 27) 
                {
                    if (!sprite.fixed) {
                        if (sprite.kind == 0) {
                            g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                            g.drawImage(thinImage, 
                                    shadowX + drawOffsetX, 
                                    shadowY + drawOffsetY - sprite.index * 25, 20);
                        } else {
                            g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                            g.drawImage(trImage, 
                                    shadowX + drawOffsetX, 
                                    shadowY + drawOffsetY - sprite.index * 25, 20);
                        }
                    } else if (sprite.kind == 0) {
                        g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                        g.drawImage(image9t, 
                                shadowX + drawOffsetX, 
                                shadowY + drawOffsetY - sprite.index * 25, 20);
                    } else {
                        g.setClip(shadowX + drawOffsetX, shadowY + drawOffsetY, 25, 25);
                        g.drawImage(imageTr9, 
                                shadowX + drawOffsetX, 
                                shadowY + drawOffsetY - sprite.index * 25, 20);
                    }
                }
            }
            
            // 球在球员前方时重绘球
            if (trajectory.targetX > sprite.x - 11 && trajectory.targetX < sprite.x + 25 &&
                    trajectory.targetY > sprite.y + 14 && trajectory.targetY < sprite.y + 36) 
            {
                // When the drawn ball lies in this box in front of the body, it is drawn again on
                // top so the sprite does not hide it.
                drawBallSprite(g);
            }
            
            // 绘制光标
            if (sprite.selected) {
                // The cursor sits 16 px above the shadow origin and alternates between two 11 px
                // frames with blinkTick.
                g.setClip(shadowX + 8, shadowY - 16, 11, 11);
                g.drawImage(cursorImage, shadowX + 8 - blinkTick % 2 * 11, shadowY - 16, 20);
            }
            
            // Resetting the clip keeps later drawing from being cut to this sprite's last window.
            g.setClip(0, 0, 176, 208);
            g.setColor(0);
            if (sprite.role == 0 && sprite.fixed) {
            }
            if (sprite.label.equals("关羽")) {
            }
            if (sprite.role == 4 && sprite.fixed) {
            }
            if (sprite.hit) {
            }
        }
    }

    // 绘制球门
    public void drawGoals(Graphics g) {
        // Each goal image is drawn only when its corner is within 37 px horizontally and 78 px
        // vertically of the screen, so a goal still shows when it is partly in view.
        if (2 - cameraX >= -37 && 2 - cameraX <= canvasWidth + 37 &&
                127 - cameraY >= -78 && 127 - cameraY <= canvasHeight + 78) 
        {
            g.setClip(0, 0, 176, 208);
            g.drawImage(leftGoalImage, 2 - cameraX, 127 - cameraY, 20);
        }
        if (490 - cameraX >= -37 && 490 - cameraX <= canvasWidth + 37 &&
                127 - cameraY >= -78 && 127 - cameraY <= canvasHeight + 78) 
        {
            g.setClip(0, 0, 176, 208);
            g.drawImage(rightGoalImage, 490 - cameraX, 127 - cameraY, 20);
        }
    }

    // 绘制雷达图、提示、比分和时间
    public void drawRadar(Graphics g) {
        // The radar is a 1/9-scale map at the bottom of the screen. For the default canvas its
        // origin is radarX = (128 - 67) / 2 + 4 = 34 and radarY = 116 - 38 = 78.
        g.setClip(0, 0, 176, 208);
        g.setColor(13421772);
        
        int radarX = (canvasWidth - 67) / 2 + 4;
        int radarY = canvasHeight - 38;
        
        // 绘制球场轮廓
        g.drawLine(4 + radarX, 5 + radarY, 54 + radarX, 5 + radarY);
        // The outline narrows toward the top, like the full-size outline in drawCourt.
        g.drawLine(4 + radarX, 5 + radarY, 2 + radarX, 33 + radarY);
        g.drawLine(54 + radarX, 5 + radarY, 56 + radarX, 33 + radarY);
        g.drawLine(2 + radarX, 33 + radarY, 56 + radarX, 33 + radarY);
        g.drawLine(29 + radarX, 5 + radarY, 29 + radarX, 33 + radarY);
        g.drawRoundRect(24 + radarX, 15 + radarY, 9, 9, 9, 9);
        
        // 绘制禁区
        g.drawLine(4 + radarX, 10 + radarY, 13 + radarX, 10 + radarY);
        // The penalty and goal areas at both ends are drawn as small slanted boxes.
        g.drawLine(13 + radarX, 10 + radarY, 11 + radarX, 28 + radarY);
        g.drawLine(3 + radarX, 28 + radarY, 11 + radarX, 28 + radarY);
        g.drawLine(3 + radarX, 15 + radarY, 9 + radarX, 15 + radarY);
        g.drawLine(9 + radarX, 15 + radarY, 9 + radarX, 23 + radarY);
        g.drawLine(3 + radarX, 23 + radarY, 9 + radarX, 23 + radarY);
        g.drawLine(45 + radarX, 10 + radarY, 54 + radarX, 10 + radarY);
        g.drawLine(45 + radarX, 10 + radarY, 46 + radarX, 28 + radarY);
        g.drawLine(46 + radarX, 28 + radarY, 55 + radarX, 28 + radarY);
        g.drawLine(48 + radarX, 15 + radarY, 54 + radarX, 15 + radarY);
        g.drawLine(48 + radarX, 15 + radarY, 49 + radarX, 23 + radarY);
        g.drawLine(49 + radarX, 23 + radarY, 55 + radarX, 23 + radarY);
        
        // 绘制球员标记
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (!sprite.fixed) {
                g.setColor(0);  // 玩家一方：黑色
            } else {
                g.setColor(16711680);  // 电脑一方：红色
            }
            // A sprite at world (264, 175) appears at x 264 / 9 + 34 = 63 and y 175 / 9 + 116 - 37
            // = 98.
            g.fillRect(sprite.x / 9 + (canvasWidth - 67) / 2 + 4, 
                    sprite.y / 9 + canvasHeight - 39 + 2, 2, 2);
            if (sprite.selected) {
                // 当前选中的球员高亮
                g.setColor(16777215);
                // The selected sprite gets a white outline around its dot.
                g.drawRect(sprite.x / 9 + (canvasWidth - 67) / 2 + 4, 
                        sprite.y / 9 + canvasHeight - 39 + 2, 2, 2);
            }
        }
        
        // 绘制球的位置（红色方框）
        g.setColor(16711680);
        // The ball mark uses the drawn position, so a lofted ball shows higher on the radar than
        // its ground point.
        g.drawRect(trajectory.targetX / 9 + (canvasWidth - 67) / 2 + 4, 
                trajectory.targetY / 9 + canvasHeight - 39 + 2, 3, 3);
        
        g.setColor(0);
        // resetGame sets showHint, and nothing in this method clears it.
        if (showHint) {
            g.drawString("按7键传球", (canvasWidth - font.stringWidth("按7键传球")) / 2, 50, 20);
        }
        
        // 显示比分和时间
        g.drawString(new StringBuffer().append("蜀:").append(scoreB).toString(), 10, canvasHeight - 20, 20);
        // 蜀 shows scoreB on the left and 魏 scoreA on the right.
        g.drawString(new StringBuffer().append("魏:").append(scoreA).toString(), canvasWidth - 30, canvasHeight - 20, 20);
        // The clock is built from parts of matchTime: a fixed 0, then matchTime / 600, then ": "
        // with matchTime % 600 / 100, then matchTime % 100 / 10. matchTime 1234 reads 0, 2, ": 0"
        // and 3.
        g.drawString("0", 10, 8, 20);
        g.drawString(new StringBuffer().append("").append(matchTime / 600).toString(), 18, 8, 20);
        g.drawString(new StringBuffer().append(": ").append(matchTime % 600 / 100).toString(), 30, 8, 20);
        g.drawString(new StringBuffer().append("").append(matchTime % 100 / 10).toString(), 44, 8, 20);
    }

    // 绘制比赛结束画面
    public void drawMatchEnd(Graphics g) {
        g.setClip(0, 0, canvasWidth, canvasHeight);
        g.drawString("比赛结束", (canvasWidth - font.stringWidth("比赛结束")) / 2, 50, 20);
    }

    // 绘制半场结束画面
    public void drawHalfTimeEnd(Graphics g) {
        g.setClip(0, 0, canvasWidth, canvasHeight);
        g.drawString("上半场结束", (canvasWidth - font.stringWidth("上半场结束")) / 2, 50, 20);
    }

    // =======================================================================
    // 按键处理
    // =======================================================================
    
    public void keyPressed(int keyCode) {
        // The raw codes -22, -23 and -21 are checked first and never reach getGameAction. Every
        // other code is mapped to a game action and, when positive, also compared with the keypad
        // constants, so one key can set both kinds of flag.
        anyKey = 1;
        if (keyCode == -22) {
            softLeftPressed = 1;
        } else if (keyCode == -23) {
            // -23 sets fire the same way the FIRE game action does.
            firePressed = 1;
            fireHeld = 1;
        } else if (keyCode == -21) {
            softRightPressed = 1;
        } else {
            switch (getGameAction(keyCode)) {
            case UP:
                upHeld = 1;
                upPressed = 1;
                break;
            case LEFT:
                leftHeld = 1;
                leftPressed = 1;
                break;
            case RIGHT:
                rightHeld = 1;
                rightPressed = 1;
                break;
            case DOWN:
                downHeld = 1;
                downPressed = 1;
                break;
            case FIRE:
                fireHeld = 1;
                firePressed = 1;
                break;
            default:
                break;
            }
            // Only positive codes are compared with the KEY_ constants, which are the positive
            // character codes of the keypad keys.
            if (keyCode > 0) {
                switch (keyCode) {
                case KEY_POUND:
                    poundPressed = 1;
                    poundHeld = 1;
                    break;
                case KEY_STAR:
                    starPressed = 1;
                    starHeld = 1;
                    break;
                case KEY_NUM0:
                    zeroPressed = 1;
                    zeroHeld = 1;
                    break;
                case KEY_NUM7:
                    sevenPressed = 1;
                    sevenHeld = 1;
                    break;
                case KEY_NUM9:
                    ninePressed = 1;
                    nineHeld = 1;
                    break;
                default:
                    break;
                }
            }
        }
    }

    public void keyReleased(int keyCode) {
        // anyKey drops to 0 on any release, even while another key is still down. Pressed flags
        // are not touched here; resetKeys clears them.
        anyKey = 0;
        // The fire held flag is cleared on raw code -23 or on the FIRE game action.
        if (keyCode == -23) {
            fireHeld = 0;
        } else {
            switch (getGameAction(keyCode)) {
            case UP:
                upHeld = 0;
                break;
            case LEFT:
                leftHeld = 0;
                break;
            case RIGHT:
                rightHeld = 0;
                break;
            case DOWN:
                downHeld = 0;
                break;
            case FIRE:
                fireHeld = 0;
                break;
            default:
                break;
            }
        }
        // The keypad check runs for every positive code, including one that already matched a game
        // action above.
        if (keyCode > 0) {
            switch (keyCode) {
            case KEY_POUND:
                poundHeld = 0;
                break;
            case KEY_STAR:
                starHeld = 0;
                break;
            case KEY_NUM0:
                zeroHeld = 0;
                break;
            case KEY_NUM7:
                sevenHeld = 0;
                break;
            case KEY_NUM9:
                nineHeld = 0;
                break;
            default:
                break;
            }
        }
    }

    // 清除单次按键标志
    public void resetKeys() {
        // Only the one-shot pressed flags are cleared; the held flags follow the key events.
        upPressed = 0;
        downPressed = 0;
        leftPressed = 0;
        rightPressed = 0;
        softLeftPressed = 0;
        firePressed = 0;
        softRightPressed = 0;
        zeroPressed = 0;
        sevenPressed = 0;
        ninePressed = 0;
        starPressed = 0;
        poundPressed = 0;
    }

    // =======================================================================
    // 生命周期方法
    // =======================================================================
    
    public void showNotify() {
        // On becoming visible the one-shot flags and the four direction held flags are cleared, so
        // no movement carries over from before the canvas was hidden.
        running = true;
        resetKeys();
        upHeld = 0;
        downHeld = 0;
        leftHeld = 0;
        rightHeld = 0;
        gameThread.controlMusic(0);
    }

    public void hideNotify() {
        // Hiding always pauses the match; showNotify does not unpause it.
        pauseGame();
        gameThread.controlMusic(3);
    }

    public void pauseGame() {
        paused = true;
    }

    // =======================================================================
    // 排行榜存储
    // =======================================================================
    
    // 读取排行榜数据
    void loadRecords() {
        // Defaults are written first, so a missing or unreadable store leaves seven empty entries.
        for (int i = 0; i < recordScores.length; i++) {
            recordScores[i] = 0;
            recordNames[i] = "----";
        }
        
        try {
            // true creates the store when it does not exist yet.
            RecordStore recordStore = RecordStore.openRecordStore("xxxxsave", true);
            // The enumeration has no filter or comparator and is kept updated. hasPreviousElement
            // followed by previousRecordId picks one record; with a single record in the store,
            // that is the one saveRecords writes.
            RecordEnumeration re = recordStore.enumerateRecords(null, null, true);
            if (re.hasPreviousElement()) {
                int index = re.previousRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(index));
                DataInputStream dis = new DataInputStream(bais);
                // The record holds seven int-then-UTF pairs in table order. A record that ends
                // early throws partway through, which keeps the pairs already read and the
                // defaults after them.
                for (int i = 0; i < recordScores.length; i++) {
                    recordScores[i] = dis.readInt();
                    recordNames[i] = dis.readUTF();
                }
            }
            re.destroy();
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("error in loadData--").append(e.toString()).toString());
        }
    }

    // 保存排行榜数据
    void saveRecords() {
        // The table is sorted before it is written, so the stored order is highest score first.
        sortRecords();
        
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Written in the same int-then-UTF order that loadRecords reads.
            for (int i = 0; i < recordScores.length; i++) {
                dos.writeInt(recordScores[i]);
                dos.writeUTF(recordNames[i]);
            }
            byte[] recordData = baos.toByteArray();
            
            RecordStore recordStore = RecordStore.openRecordStore("xxxxsave", true);
            RecordEnumeration re = recordStore.enumerateRecords(null, null, true);
            // reset and hasNextElement find the first record, which is overwritten in place; only
            // an empty store gets a new record, so repeated saves do not add records once one
            // exists.
            re.reset();
            
            if (re.hasNextElement()) {
                recordStore.setRecord(re.nextRecordId(), recordData, 0, recordData.length);
            } else {
                recordStore.addRecord(recordData, 0, recordData.length);
            }
            re.destroy();
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("error in storeData--").append(e.toString()).toString());
        }
    }

    // 按得分从高到低排序排行榜
    void sortRecords() {
        // Bubble sort, highest score first; the strict < leaves equal scores in their current
        // order. Example: scores 5, 9, 9 become 9, 9, 5, with the two 9s keeping their names in
        // the same order.
        for (int i = 0; i < recordScores.length - 1; i++) {
            for (int j = 0; j < recordScores.length - 1 - i; j++) {
                if (recordScores[j] < recordScores[j + 1]) {
                    int tempScore = recordScores[j];
                    String tempName = recordNames[j];
                    recordScores[j] = recordScores[j + 1];
                    recordNames[j] = recordNames[j + 1];
                    recordScores[j + 1] = tempScore;
                    recordNames[j + 1] = tempName;
                }
            }
        }
    }

    // =======================================================================
    // 资源加载
    // =======================================================================
    
    // 从资源包加载图片
    Image loadImage(String resourceName, String packageName) {
        // packageName gets .bin and resourceName gets .png, so loadImage("xinreli", "/l") reads
        // entry xinreli.png from /l.bin. The package stays open afterwards, so later images from
        // the same package reuse its stream.
        openResources(new StringBuffer().append(packageName).append(".bin").toString());
        byte[] imageData = readResource(new StringBuffer().append(resourceName).append(".png").toString());
        return Image.createImage(imageData, 0, imageData.length);
    }

    // 打开资源包并读取目录
    public void openResources(String packageName) {
        // Asking for the package that is already open returns at once and keeps the stream
        // position for the next readResource.
        if (resourceName.equals(packageName)) {
            return;
        }
        
        try {
            // Any package already open is closed and its directory dropped before the new one is
            // read.
            closeResources(true);
            resourceName = packageName;
            
            // Image.createImage(1, 1) supplies an object whose class's getResourceAsStream opens
            // the package from the application resources.
            Image tempImage = Image.createImage(1, 1);
            dataStream = new DataInputStream(tempImage.getClass().getResourceAsStream(resourceName));
            
            // Layout read here: a short headerSize, a short entry count, then per entry a UTF
            // name, an int offset counted from headerSize and a short size.
            short headerSize = dataStream.readShort();
            resourceNames = new String[dataStream.readShort()];
            resourceOffsets = new int[resourceNames.length];
            resourceSizes = new short[resourceNames.length];
            
            for (int i = 0; i < resourceNames.length; i++) {
                resourceNames[i] = dataStream.readUTF();
                // Adding headerSize makes the stored offset absolute within the stream.
                resourceOffsets[i] = dataStream.readInt() + headerSize;
                // Sizes are signed shorts, so one entry can hold at most 32767 bytes.
                resourceSizes[i] = dataStream.readShort();
            }
            // dataPos = headerSize treats the directory as exactly headerSize bytes long, which is
            // where the stream stands after reading it if the file follows that layout.
            dataPos = headerSize;
        } catch (Exception e) {}
    }

    // 读取资源数据
    public byte[] readResource(String entryName) {
        // Linear search by name; a name that is not in the directory returns null.
        for (int i = 0; i < resourceNames.length; i++) {
            if (entryName.equals(resourceNames[i])) {
                // An entry behind the current position, or a closed stream, means reopening the
                // package and skipping from byte 0 to the entry; an entry at or ahead of dataPos
                // is reached by skipping the difference. After an entry ending at 500, one at
                // offset 800 costs a skip of 300, while one at 200 costs a reopen and a skip of
                // 200.
                if (dataStream == null || dataPos > resourceOffsets[i]) {
                    // 需要重新打开流
                    closeResources(false);
                    // closeResources(false) closes the stream but keeps the directory and
                    // resourceName, which the reopen below needs.
                    Image tempImage = Image.createImage(1, 1);
                    try {
                        dataStream = new DataInputStream(tempImage.getClass().getResourceAsStream(resourceName));
                        dataStream.skipBytes(resourceOffsets[i]);
                    } catch (Exception e) {}
                } else if (dataPos <= resourceOffsets[i]) {
                    try {
                        dataStream.skip(resourceOffsets[i] - dataPos);
                    } catch (Exception e) {}
                }
                
                // The buffer size comes from the directory. If readFully throws, the exception is
                // swallowed and the array is returned as far as it was filled, the rest left zero.
                byte[] data = new byte[resourceSizes[i]];
                try {
                    dataStream.readFully(data);
                } catch (Exception e) {}
                // dataPos moves to the end of the entry, ready for the next lookup.
                dataPos = resourceOffsets[i] + resourceSizes[i];
                return data;
            }
        }
        return null;
    }

    // 关闭资源包
    public void closeResources(boolean clearAll) {
        // clearAll also drops the directory and name, so the next openResources reads them fresh;
        // false keeps them so readResource can reopen the same package.
        if (resourceName != null) {
            if (clearAll) {
                resourceName = "";
                resourceNames = null;
                resourceOffsets = null;
                resourceSizes = null;
            }
            // The close sits in a try, so a null or failing stream is ignored; System.gc runs
            // either way.
            try {
                dataStream.close();
                dataStream = null;
            } catch (Exception e) {}
            System.gc();
        }
    }

    // =======================================================================
    // 场景绘制
    // =======================================================================
    
    // 绘制足球场
    void drawCourt(Graphics g) {
        // The pitch is painted only at speedLevel 1; at any other level the match is drawn over
        // the white clear from paint.
        if (speedLevel == 1) {
            // 草地
            g.setColor(8173606);
            // Grass fills the whole canvas, and every line below is shifted by the camera into
            // screen space.
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            
            // 灰色线条
            g.setColor(13421772);
            // Each pitch line is drawn three times, grey 1 px to either side and white in the
            // middle, giving a 3 px line with grey edges. The outline narrows toward the top, from
            // x 41..487 at y 49 to x 24..504 at y 301.
            g.drawLine(40 - cameraX, 50 - cameraY, 488 - cameraX, 50 - cameraY);
            g.drawLine(40 - cameraX, 50 - cameraY, 23 - cameraX, 302 - cameraY);
            g.drawLine(488 - cameraX, 50 - cameraY, 505 - cameraX, 302 - cameraY);
            g.drawLine(23 - cameraX, 302 - cameraY, 505 - cameraX, 302 - cameraY);
            
            g.drawLine(42 - cameraX, 48 - cameraY, 486 - cameraX, 48 - cameraY);
            g.drawLine(42 - cameraX, 48 - cameraY, 25 - cameraX, 300 - cameraY);
            g.drawLine(486 - cameraX, 48 - cameraY, 503 - cameraX, 300 - cameraY);
            g.drawLine(25 - cameraX, 300 - cameraY, 503 - cameraX, 300 - cameraY);
            
            // 中线
            g.drawLine(263 - cameraX, 51 - cameraY, 263 - cameraX, 300 - cameraY);
            // The white centre line between these two grey ones is at x 264, beside the x 263
            // split paint uses to credit goals.
            g.drawLine(265 - cameraX, 51 - cameraY, 265 - cameraX, 300 - cameraY);
            
            // 中圈
            g.drawRoundRect(222 - cameraX, 136 - cameraY, 84, 84, 84, 84);
            // The white middle circle is 82 px across, centred at (264, 178).
            g.drawRoundRect(224 - cameraX, 138 - cameraY, 80, 80, 80, 80);
            
            // 左侧禁区
            g.drawLine(39 - cameraX, 96 - cameraY, 117 - cameraX, 96 - cameraY);
            // The left penalty and goal areas lean with the outline, their far side sloping inward
            // toward the top.
            g.drawLine(117 - cameraX, 96 - cameraY, 106 - cameraX, 255 - cameraY);
            g.drawLine(28 - cameraX, 255 - cameraY, 106 - cameraX, 255 - cameraY);
            
            g.drawLine(36 - cameraX, 98 - cameraY, 115 - cameraX, 98 - cameraY);
            g.drawLine(115 - cameraX, 98 - cameraY, 104 - cameraX, 253 - cameraY);
            g.drawLine(29 - cameraX, 253 - cameraY, 104 - cameraX, 253 - cameraY);
            
            g.drawLine(35 - cameraX, 136 - cameraY, 89 - cameraX, 136 - cameraY);
            g.drawLine(89 - cameraX, 136 - cameraY, 84 - cameraX, 215 - cameraY);
            g.drawLine(30 - cameraX, 215 - cameraY, 84 - cameraX, 215 - cameraY);
            
            g.drawLine(33 - cameraX, 138 - cameraY, 87 - cameraX, 138 - cameraY);
            g.drawLine(87 - cameraX, 138 - cameraY, 82 - cameraX, 213 - cameraY);
            g.drawLine(32 - cameraX, 213 - cameraY, 82 - cameraX, 213 - cameraY);
            
            // 右侧禁区
            g.drawLine(410 - cameraX, 96 - cameraY, 489 - cameraX, 96 - cameraY);
            // The right-hand areas mirror the left ones, leaning the other way.
            g.drawLine(410 - cameraX, 96 - cameraY, 421 - cameraX, 255 - cameraY);
            g.drawLine(421 - cameraX, 255 - cameraY, 500 - cameraX, 255 - cameraY);
            
            g.drawLine(412 - cameraX, 98 - cameraY, 487 - cameraX, 98 - cameraY);
            g.drawLine(412 - cameraX, 98 - cameraY, 423 - cameraX, 253 - cameraY);
            g.drawLine(423 - cameraX, 253 - cameraY, 498 - cameraX, 253 - cameraY);
            
            g.drawLine(438 - cameraX, 136 - cameraY, 491 - cameraX, 136 - cameraY);
            g.drawLine(438 - cameraX, 136 - cameraY, 443 - cameraX, 215 - cameraY);
            g.drawLine(443 - cameraX, 215 - cameraY, 495 - cameraX, 215 - cameraY);
            
            g.drawLine(440 - cameraX, 134 - cameraY, 490 - cameraX, 134 - cameraY);
            g.drawLine(440 - cameraX, 134 - cameraY, 445 - cameraX, 213 - cameraY);
            g.drawLine(445 - cameraX, 213 - cameraY, 495 - cameraX, 213 - cameraY);
            
            // 白色线条
            g.setColor(16777215);
            g.drawLine(41 - cameraX, 49 - cameraY, 487 - cameraX, 49 - cameraY);
            g.drawLine(41 - cameraX, 49 - cameraY, 24 - cameraX, 301 - cameraY);
            g.drawLine(487 - cameraX, 49 - cameraY, 504 - cameraX, 301 - cameraY);
            g.drawLine(24 - cameraX, 301 - cameraY, 504 - cameraX, 301 - cameraY);
            
            g.drawLine(264 - cameraX, 51 - cameraY, 264 - cameraX, 300 - cameraY);
            
            g.drawRoundRect(223 - cameraX, 137 - cameraY, 82, 82, 82, 82);
            
            g.drawLine(41 - cameraX, 97 - cameraY, 116 - cameraX, 97 - cameraY);
            g.drawLine(116 - cameraX, 97 - cameraY, 105 - cameraX, 254 - cameraY);
            g.drawLine(30 - cameraX, 254 - cameraY, 105 - cameraX, 254 - cameraY);
            
            g.drawLine(38 - cameraX, 137 - cameraY, 88 - cameraX, 137 - cameraY);
            g.drawLine(88 - cameraX, 137 - cameraY, 83 - cameraX, 214 - cameraY);
            g.drawLine(33 - cameraX, 214 - cameraY, 83 - cameraX, 214 - cameraY);
            
            g.drawLine(411 - cameraX, 97 - cameraY, 486 - cameraX, 97 - cameraY);
            g.drawLine(411 - cameraX, 97 - cameraY, 422 - cameraX, 254 - cameraY);
            g.drawLine(422 - cameraX, 254 - cameraY, 497 - cameraX, 254 - cameraY);
            
            g.drawLine(439 - cameraX, 135 - cameraY, 490 - cameraX, 135 - cameraY);
            g.drawLine(439 - cameraX, 135 - cameraY, 444 - cameraX, 214 - cameraY);
            g.drawLine(444 - cameraX, 214 - cameraY, 494 - cameraX, 214 - cameraY);
            
            // 绘制球门柱
            if (29 - cameraX >= -17 && 29 - cameraX <= canvasWidth + 17 &&
                    115 - cameraY >= -43 && 115 - cameraY <= canvasHeight + 43) 
            {
                // Goalposts drawn here sit under the players; paint may draw them again over the
                // ball.
                g.drawImage(goalpostLImage, 29 - cameraX, 115 - cameraY, 20);
                goalCount++;
            }
            if (485 - cameraX >= -17 && 485 - cameraX <= canvasWidth + 17 &&
                    115 - cameraY >= -43 && 115 - cameraY <= canvasHeight + 43) 
            {
                g.drawImage(goalpostRImage, 485 - cameraX, 115 - cameraY, 20);
                goalCount++;
            }
        }
    }

    // =======================================================================
    // UI组件
    // =======================================================================
    
    // 绘制条纹背景
    void drawStripes(Graphics g) {
        // Two colours in alternating bands canvasHeight / 8 high, starting every canvasHeight / 4.
        // At height 116 the first colour starts at y 0, 29, 58, 87 and 116 and the second at 14,
        // 43, 72, 101 and 130, each band 14 px tall, so a 1 px row between groups keeps the colour
        // underneath.
        g.setColor(16671751);
        for (int i = 0; i < 5; i++) {
            g.fillRect(0, canvasHeight * i / 4, canvasWidth, canvasHeight / 8);
        }
        g.setColor(16697095);
        for (int i = 0; i < 5; i++) {
            g.fillRect(0, canvasHeight * i / 4 + canvasHeight / 8, canvasWidth, canvasHeight / 8);
        }
    }

    // 绘制边框
    void drawFrame(Graphics g) {
        // Four rounded rectangles, each inset from the last at 12, 13, 17 and 18 px from the
        // top-left, build a two-tone border around a dark panel.
        g.setColor(15833088);
        g.fillRoundRect(12, 12, canvasWidth - 24, canvasHeight - 30, 12, 12);
        g.setColor(16763904);
        g.fillRoundRect(13, 13, canvasWidth - 26, canvasHeight - 31, 12, 12);
        g.setColor(4858630);
        g.fillRoundRect(17, 17, canvasWidth - 34, canvasHeight - 40, 12, 12);
        g.setColor(8409371);
        g.fillRoundRect(18, 18, canvasWidth - 36, canvasHeight - 42, 12, 12);
    }

    void drawNothing(Graphics g, int param1, int param2) {
    }

    // 绘制确定按钮
    void drawOkButton(Graphics g) {
        // Bottom-right button: an outer rounded rectangle 36 by 20, an inner one 32 by 18, and the
        // label 30 px from the right edge.
        g.setColor(15833088);
        g.fillRoundRect(canvasWidth - 34, canvasHeight - 20, 36, 20, 12, 12);
        g.setColor(8409371);
        g.fillRoundRect(canvasWidth - 32, canvasHeight - 18, 32, 18, 12, 12);
        g.setColor(255, 255, 255);
        g.drawString("确定", canvasWidth - 30, canvasHeight - 17, 20);
    }

    // 绘制返回按钮
    void drawBackButton(Graphics g) {
        // Bottom-left counterpart of drawOkButton, with the same sizes and colours.
        g.setColor(15833088);
        g.fillRoundRect(5, canvasHeight - 20, 36, 20, 12, 12);
        g.setColor(8409371);
        g.fillRoundRect(7, canvasHeight - 18, 32, 18, 12, 12);
        g.setColor(255, 255, 255);
        g.drawString("返回", 8, canvasHeight - 17, 20);
    }

    // 获取时间戳
    String timestamp() {
        // The Calendar field numbers are the standard constants: 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH,
        // 11 HOUR_OF_DAY, 12 MINUTE and 13 SECOND.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(new Date(System.currentTimeMillis()));
        // MONTH counts from 0, hence the + 1. No field is zero-padded, so hour 9, minute 5 and
        // second 7 come out as 9:5:7.
        return new StringBuffer()
            .append("").append(cal.get(1)).append("-")
            .append(cal.get(2) + 1).append("-")
            .append(cal.get(5)).append(" ")
            .append(cal.get(11)).append(":")
            .append(cal.get(12)).append(":")
            .append(cal.get(13))
            .toString();
    }
}

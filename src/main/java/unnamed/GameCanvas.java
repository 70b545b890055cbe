package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game: its state, its rules and its loop. BoardRenderer paints every
 * screen from the fields below.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /** Screens (state); the tune plays from STATE_COVER to STATE_SOUND_OFF. */
    static final int STATE_LOADING = 0;
    static final int STATE_SOUND_QUESTION = 1;
    static final int STATE_LOGO = 2;
    static final int STATE_COVER = 3;
    static final int STATE_MENU = 4;
    static final int STATE_PICTURES_MENU = 5;
    static final int STATE_NO_PICTURE = 6;
    static final int STATE_PICTURE = 7;
    static final int STATE_STORY = 8;
    static final int STATE_HELP = 9;
    static final int STATE_ABOUT = 10;
    static final int STATE_SOUND_ON = 13;
    static final int STATE_SOUND_OFF = 14;
    static final int STATE_LEVEL = 15;
    static final int STATE_BOARD = 16;
    static final int STATE_GAME_OVER = 17;
    static final int STATE_PAUSE = 18;
    static final int STATE_TIME_UP = 19;
    static final int STATE_NEW_PICTURE = 20;

    /** What the board is doing (boardState); 0: no jewels. */
    static final int BOARD_IDLE = 1;
    static final int BOARD_SWAP = 2;
    static final int BOARD_SWAP_BACK = 3;
    static final int BOARD_VANISH = 4;
    static final int BOARD_FALL = 5;

    /** Key actions, as KeyBuffer reads them; ANY is every other key. */
    static final int LEFT_SOFT = 0;
    static final int RIGHT_SOFT = 1;
    static final int FIRE = 2;
    static final int LEFT = 3;
    static final int RIGHT = 4;
    static final int UP = 5;
    static final int DOWN = 6;
    static final int ANY = 7;

    /** Lines of texts.txt beside those BoardRenderer reads. */
    static final int TEXT_MENU = 7;
    static final int TEXT_CAPTION = 13;
    static final int TEXT_GOAL = 16;
    static final int TEXT_DONE = 17;
    static final int TEXT_FINAL_SCORE = 18;
    static final int TEXT_NEW_PICTURE = 19;
    static final int TEXT_NO_PICTURE = 20;

    /** The board: 8 x 7 cells of 15 px from (4, 10), 6 kinds. */
    static final int COLUMNS = 8;
    static final int ROWS = 7;
    static final int CELL = 15;
    static final int KINDS = 6;

    /** Points a vanished jewel scores, before the chain multiplier. */
    static final int POINTS = 10;

    /** Time of a level, in ms. */
    static final int LEVEL_TIME = 60000;

    /** Length of the vanishing sprite sets in jewels.lqa, in ms. */
    static final int VANISH_TIME = 360;

    /** Pixels a swapped jewel slides each loop. */
    static final int SLIDE = 3;

    /** Pixels a falling jewel moves each loop. */
    static final int FALL_SPEED = 5;

    /** Time of one loop, in ms. */
    static final int FRAME_TIME = 40;

    /** The MIDlet, told when the game exits. */
    private GameMIDlet midlet;

    /** Paints every screen. */
    private BoardRenderer renderer;

    /** Keys, fed by the phone and read by the loop. */
    private KeyBuffer keys = new KeyBuffer();

    /** The game's sounds. */
    SoundPlayer sound = new SoundPlayer();

    /** Deals the jewels. */
    private Random random = new Random();

    /** The loop runs while true. */
    private boolean running = true;

    /** The screen shown, one of STATE_*. */
    public int state = STATE_LOADING;

    /** Every string the game shows, by line of texts.txt. */
    public String[] texts;

    /** Items of the menu shown. */
    public String[] menuItems;

    /** Number of items of the menu shown. */
    public int menuItemCount;

    /** Selected menu item, or the picture shown. */
    public int selectedIndex;

    /** Moves on every loop; animates highlighted text. */
    public int highlightTick;

    /** Text of the level screen and of messages. */
    public String bodyText = "";

    /** Title of the new-picture and story screens. */
    public String titleText = "";

    /** Wrapped lines of the scrolling text shown. */
    public short[][] textLines = new short[0][];

    /** First line of the scrolling text shown. */
    public int scrollPosition;

    /** Last first line of the scrolling text (set by the renderer). */
    public int maxScroll;

    /** Resource names of the pictures. */
    public String[] pictureFiles = {"pic0.png", "pic1.png", "pic2.png"};

    /** Captions of the pictures. */
    public String[] pictureCaptions;

    /** Levels done in this game. */
    public int level;

    /** True on the level screen after a level, false before it. */
    public boolean levelDone;

    /** Score when the level screen is shown. */
    public int levelScore;

    /** Score of this game. */
    public int score;

    /** Step of the chain since the player's swap. */
    public int multiplierLevel;

    /** Multiplier name shown: texts[125 + multiplierIndex]. */
    public int multiplierIndex;

    /** The jewels, grid[row * COLUMNS + column]. */
    public Jewel[] grid = new Jewel[COLUMNS * ROWS];

    /** The jewel taken by the player, or null. */
    public Jewel selectedJewel;

    /** The jewel it swaps with, or null. */
    public Jewel swappedJewel;

    /** When the jewel was taken. */
    public long selectTime;

    /** Time of this loop. */
    public long currentTime;

    /** When the lines began to vanish. */
    public long vanishStartTime;

    /** What the board is doing, one of BOARD_*; 0 while there are no jewels. */
    public int boardState;

    /** Cursor cell. */
    public int cursorColumn;

    /** Cursor cell. */
    public int cursorRow;

    /** icons2.png column of the left soft key; -1: none. */
    public int leftIcon = -1;

    /** icons2.png column of the right soft key; -1: none. */
    public int rightIcon = -1;

    /** icons2.png column of fire; -1: none. */
    public int centerIcon = -1;

    /** True while sound is on. */
    private boolean soundOn;

    /** Sound id of the tune of the cover and the menus. */
    int tuneId;

    /** Sound id of a vanishing line. */
    private int lineId;

    /** When the logo was shown. */
    private long logoTime;

    /** Time of the previous loop. */
    private long lastTime;

    /** Time left in the level, in ms. */
    private long timeLeft;

    /** Jewels to clear in the level. */
    private int target;

    /** Jewels cleared in the level. */
    int cleared;

    /** Pictures won in this run. */
    private int picturesWon;

    /** Cell the selected jewel slides from. */
    private int swapFrom;

    /** Cell the selected jewel slides to. */
    private int swapTo;

    /** Slide of the selected jewel each loop. */
    private int slideX;

    /** Slide of the selected jewel each loop. */
    private int slideY;

    /** Loops of the slide so far. */
    private int slideCount;

    /** Items of the main menu. */
    private String[] mainMenu = new String[6];

    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        this.renderer = new BoardRenderer(this);
    }

    /**
     * The loop: load, then read the keys, move on and repaint.
     */
    public final void run() {
        load();
        while (running) {
            long now = System.currentTimeMillis();
            step(now);
            repaint();
            // Waits for paint to finish, so painting never overlaps the next step.
            serviceRepaints();
            // One loop lasts 40 ms, 25 a second. Even an over-long loop sleeps 1 ms before the
            // next.
            long wait = FRAME_TIME - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the loop.
                running = false;
            }
        }
    }

    /**
     * Load the texts, all 15 assets and the sounds; then ask for sound.
     */
    final void load() {
        texts = renderer.assets.loadTexts("texts.txt");
        renderer.startLoading(15);
        for (int i = 0; i < 15; i++) {
            renderer.loadAsset(i);
        }
        System.arraycopy(texts, TEXT_MENU, mainMenu, 0, mainMenu.length);
        pictureCaptions = new String[pictureFiles.length];
        System.arraycopy(texts, TEXT_CAPTION, pictureCaptions, 0, pictureCaptions.length);
        tuneId = sound.loadPlayer(renderer.assets.loadData("tune.mid"), 0);
        lineId = sound.loadPlayer(renderer.assets.loadData("line.mid"), 0);
        state = STATE_SOUND_QUESTION;
    }

    /**
     * One loop: the keys pressed, then what time moves on.
     */
    final void step(long now) {
        currentTime = now;
        if (state == STATE_BOARD) {
            // The level clock runs only on the board. lastTime moves on every loop, so coming back
            // from pause or the level screen costs one loop, not the time away.
            timeLeft -= now - lastTime;
        }
        lastTime = now;
        char key;
        while ((key = keys.readKey()) != '\uFFFF') {
            if (keys.lastType == 0) {
                // '2' '4' '6' '8' move and '5' fires; any other key is ANY
                int digit = "24685".indexOf(key);
                // The octal escapes give UP 5, LEFT 3, RIGHT 4, DOWN 6 and FIRE 2, in the order of
                // "24685".
                press(digit >= 0 ? "\5\3\4\6\2".charAt(digit) : key < ANY ? key : ANY);
            }
        }
        if (state == STATE_LOGO && now - logoTime >= 2000) {
            state = STATE_COVER;
        }
        // Blinks: on for 500 ms, off for 500 ms.
        renderer.showText = now / 500 % 2 == 0;
        if (state == STATE_BOARD) {
            updateBoard();
        }
        // Restarts the tune whenever it has stopped on the screens from STATE_COVER to
        // STATE_SOUND_OFF. Board and level screens lie outside this range, so it stays off there.
        if (soundOn && state >= STATE_COVER && state <= STATE_SOUND_OFF && !sound.isPlaying(tuneId)) {
            sound.play(tuneId);
        }
        highlightTick++;
    }

    private void press(int action) {
        switch (state) {
            case STATE_SOUND_QUESTION:
                if (action == LEFT_SOFT || action == RIGHT_SOFT) {
                    soundOn = action == LEFT_SOFT;
                    logoTime = currentTime;
                    state = STATE_LOGO;
                }
                break;
            case STATE_COVER:
                showMenu(0);
                break;
            case STATE_MENU:
            case STATE_PICTURES_MENU:
                if (action == UP || action == DOWN) {
                    // Adding count - 1 steps back one place without going below 0: with 6 items,
                    // UP from 0 gives 5. menuItemCount must be above 0.
                    selectedIndex = (selectedIndex + (action == UP ? menuItemCount - 1 : 1)) % menuItemCount;
                } else if (action == FIRE || action == LEFT_SOFT) {
                    if (state == STATE_MENU) {
                        selectMenuItem();
                    } else {
                        openPicture();
                    }
                } else if (action == RIGHT_SOFT && state == STATE_PICTURES_MENU) {
                    showMenu(1);
                }
                break;
            case STATE_NO_PICTURE:
                showMenu(1);
                break;
            case STATE_PICTURE:
                if (action == FIRE) {
                    titleText = texts[4 + selectedIndex];
                    showText(49 + selectedIndex, STATE_STORY);
                } else if (action == RIGHT_SOFT) {
                    showPictures(selectedIndex);
                }
                break;
            case STATE_STORY:
            case STATE_HELP:
            case STATE_ABOUT:
                if (action == UP && scrollPosition > 0) {
                    scrollPosition--;
                } else if (action == DOWN && scrollPosition < maxScroll) {
                    scrollPosition++;
                } else if (state == STATE_STORY && action == RIGHT_SOFT) {
                    showPictures(selectedIndex);
                } else if (state != STATE_STORY && (action == RIGHT_SOFT || action == FIRE)) {
                    // Returns to the menu with the item that opened this screen selected: 3 for
                    // help, 4 for about.
                    showMenu(state == STATE_HELP ? 3 : 4);
                }
                break;
            case STATE_SOUND_ON:
            case STATE_SOUND_OFF:
                if (action == FIRE || action == LEFT_SOFT) {
                    // Turning sound on starts nothing here; step() starts the tune on the next
                    // loop.
                    soundOn = !soundOn;
                    if (!soundOn) {
                        sound.stop(tuneId);
                    }
                    state = soundOn ? STATE_SOUND_ON : STATE_SOUND_OFF;
                } else if (action == RIGHT_SOFT) {
                    showMenu(2);
                }
                break;
            case STATE_LEVEL:
            case STATE_NEW_PICTURE:
                if (action == FIRE || action == LEFT_SOFT) {
                    goOn();
                }
                break;
            case STATE_BOARD:
                pressBoard(action);
                break;
            case STATE_PAUSE:
                if (action == LEFT_SOFT) {
                    show(STATE_BOARD, -1, 9, 8);
                } else if (action == RIGHT_SOFT) {
                    showMenu(0);
                }
                break;
            case STATE_TIME_UP:
                // Any key after time is up shows the final score.
                bodyText = texts[TEXT_FINAL_SCORE] + " " + score;
                state = STATE_GAME_OVER;
                break;
            case STATE_GAME_OVER:
                showMenu(0);
                break;
            default:
                break;
        }
    }

    private void selectMenuItem() {
        switch (selectedIndex) {
            case 0:
                // The tune stops here and stays off, because play screens are outside the tune's
                // range.
                sound.stop(tuneId);
                score = 0;
                level = 0;
                startLevel();
                break;
            case 1:
                if (picturesWon == 0) {
                    bodyText = texts[TEXT_NO_PICTURE];
                    state = STATE_NO_PICTURE;
                } else {
                    showPictures(0);
                }
                break;
            case 2:
                state = soundOn ? STATE_SOUND_ON : STATE_SOUND_OFF;
                break;
            case 3:
                showText(109, STATE_HELP);
                break;
            case 4:
                showText(110, STATE_ABOUT);
                break;
            // Index 5, the last main menu item, quits. The loop ends after this step.
            default:
                running = false;
                sound.stop(tuneId);
                midlet.notifyDestroyed();
                break;
        }
    }

    private void showMenu(int index) {
        menuItems = mainMenu;
        menuItemCount = mainMenu.length;
        selectedIndex = index;
        state = STATE_MENU;
    }

    private void showPictures(int index) {
        menuItems = new String[picturesWon];
        System.arraycopy(texts, 4, menuItems, 0, picturesWon);
        menuItemCount = picturesWon;
        selectedIndex = index;
        state = STATE_PICTURES_MENU;
    }

    /**
     * Reload asset 8 for the selected picture, the progress screen showing
     * meanwhile, and show it.
     */
    private void openPicture() {
        state = STATE_LOADING;
        renderer.unloadAsset(8);
        renderer.startLoading(1);
        renderer.loadAsset(8);
        state = STATE_PICTURE;
    }

    private void showText(int line, int newState) {
        // Wraps at 118 pixels.
        textLines = renderer.textFont.wrapText(texts[line].toCharArray(), 118);
        scrollPosition = 0;
        // The renderer sets maxScroll when it paints. Until then DOWN does not scroll.
        maxScroll = 0;
        state = newState;
    }

    /**
     * Deal the level's board and show the level screen before it.
     */
    private void startLevel() {
        // Level 0 needs 10 jewels, level 2 needs 20.
        target = 10 + 5 * level;
        cleared = 0;
        timeLeft = LEVEL_TIME;
        for (int i = 0; i < grid.length; i++) {
            int column = i % COLUMNS;
            int row = i / COLUMNS;
            int kind;
            // Rerolls while this jewel would finish three of a kind leftwards or upwards. Cells
            // are dealt row by row, left to right, so those are the only lines already complete.
            do {
                kind = random.nextInt(KINDS);
            } while (column >= 2 && grid[i - 1].kind == kind && grid[i - 2].kind == kind
                    || row >= 2 && grid[i - COLUMNS].kind == kind && grid[i - 2 * COLUMNS].kind == kind);
            // Pixel position of the cell. Column 7, row 6 is at (109, 100).
            grid[i] = new Jewel(4 + column * CELL, 10 + row * CELL, kind);
        }
        boardState = BOARD_IDLE;
        selectedJewel = null;
        swappedJewel = null;
        multiplierLevel = 0;
        levelDone = false;
        levelScore = score;
        bodyText = texts[TEXT_GOAL] + " " + target;
        show(STATE_LEVEL, 2, -1, -1);
        renderer.showCursor = true;
        renderer.showProgress = true;
        renderer.redrawBuffer();
    }

    /**
     * Show a screen of the game with the icons of what its keys do.
     */
    private void show(int newState, int left, int center, int right) {
        state = newState;
        leftIcon = left;
        centerIcon = center;
        rightIcon = right;
    }

    /**
     * Go on from the level screen: to the board before a level; after it, to
     * the picture it wins while one is left, else to the next level.
     */
    private void goOn() {
        if (state == STATE_LEVEL && !levelDone) {
            show(STATE_BOARD, -1, 9, 8);
        } else if (state == STATE_LEVEL && level <= pictureFiles.length) {
            selectedIndex = level - 1;
            // max keeps pictures won in an earlier game of this run.
            picturesWon = Math.max(picturesWon, level);
            titleText = texts[TEXT_NEW_PICTURE];
            state = STATE_NEW_PICTURE;
        } else {
            startLevel();
        }
    }

    private void pressBoard(int action) {
        if (action == RIGHT_SOFT) {
            show(STATE_PAUSE, 2, -1, 7);
        } else if (boardState != BOARD_IDLE) {
            return;
        } else if (action == FIRE) {
            // FIRE takes the jewel under the cursor or lets go of the one taken.
            selectedJewel = selectedJewel != null ? null : grid[cursorRow * COLUMNS + cursorColumn];
            selectTime = currentTime;
        } else if (action >= LEFT && action <= DOWN) {
            int dx = action == LEFT ? -1 : action == RIGHT ? 1 : 0;
            int dy = action == UP ? -1 : action == DOWN ? 1 : 0;
            int column = cursorColumn + dx;
            int row = cursorRow + dy;
            // A move off the board is ignored, so no swap is made across an edge.
            if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
                return;
            }
            if (selectedJewel == null) {
                cursorColumn = column;
                cursorRow = row;
            } else {
                // The cursor stays on the cell it was on while the two jewels slide.
                swapFrom = cursorRow * COLUMNS + cursorColumn;
                swapTo = row * COLUMNS + column;
                swappedJewel = grid[swapTo];
                // 3 px for CELL / SLIDE = 5 loops makes exactly one 15 px cell. CELL must stay a
                // multiple of SLIDE.
                slideX = dx * SLIDE;
                slideY = dy * SLIDE;
                slideCount = 0;
                boardState = BOARD_SWAP;
            }
        }
    }

    private void updateBoard() {
        switch (boardState) {
            case BOARD_SWAP:
            case BOARD_SWAP_BACK:
                selectedJewel.setX(selectedJewel.x + slideX);
                selectedJewel.setY(selectedJewel.y + slideY);
                swappedJewel.setX(swappedJewel.x - slideX);
                swappedJewel.setY(swappedJewel.y - slideY);
                if (++slideCount < CELL / SLIDE) {
                    break;
                }
                // The grid changes only once the slide is done, so vanishLines sees the swapped
                // board. On the way back the cells were reversed, so the grid is restored.
                grid[swapFrom] = swappedJewel;
                grid[swapTo] = selectedJewel;
                if (boardState == BOARD_SWAP_BACK) {
                    // After a swap back the jewel stays taken.
                    swappedJewel = null;
                    boardState = BOARD_IDLE;
                    break;
                }
                // The player's own swap scores at 1; each cascade after it raises the multiplier
                // by one.
                multiplierLevel = 1;
                if (vanishLines()) {
                    selectedJewel = null;
                    swappedJewel = null;
                } else {
                    // No line was made: swap the cells' roles and reverse the slide to move both
                    // jewels back.
                    int cell = swapFrom;
                    swapFrom = swapTo;
                    swapTo = cell;
                    slideX = -slideX;
                    slideY = -slideY;
                    slideCount = 0;
                    boardState = BOARD_SWAP_BACK;
                }
                break;
            case BOARD_VANISH:
                // Waits for the vanishing sprites to finish before the jewels fall.
                if (currentTime - vanishStartTime >= VANISH_TIME) {
                    fall();
                }
                break;
            case BOARD_FALL:
                boolean falling = false;
                for (int i = 0; i < grid.length; i++) {
                    Jewel jewel = grid[i];
                    int y = 10 + i / COLUMNS * CELL;
                    if (jewel.y < y) {
                        jewel.advance();
                        // A jewel that reaches or passes its row is set exactly on it.
                        if (jewel.y >= y) {
                            jewel.setY(y);
                        } else {
                            falling = true;
                        }
                    }
                }
                // Once every jewel has landed, new lines vanish at a higher multiplier. When none
                // are left, the board is idle again.
                if (!falling) {
                    multiplierLevel++;
                    if (!vanishLines()) {
                        multiplierLevel = 0;
                        boardState = BOARD_IDLE;
                        renderer.paintHud();
                    }
                }
                break;
            // BOARD_IDLE lands here. A finished level or time up is taken only when the board is
            // still, so a cascade always completes. Finishing the level wins over time up in the
            // same loop.
            default:
                if (cleared >= target) {
                    level++;
                    levelDone = true;
                    levelScore = score;
                    bodyText = texts[TEXT_DONE];
                    selectedJewel = null;
                    show(STATE_LEVEL, 2, -1, -1);
                } else if (timeLeft <= 0) {
                    selectedJewel = null;
                    show(STATE_TIME_UP, 2, -1, -1);
                }
                break;
        }
    }

    /**
     * Start the lines of three or more of one kind, across or down, vanishing
     * and score them; false when there are none.
     */
    final boolean vanishLines() {
        // Each cell checks the three cells ending at it. The column test keeps a row's line from
        // wrapping into the row above. A line of four or more is marked by overlapping threes.
        for (int i = 0; i < grid.length; i++) {
            if (i % COLUMNS >= 2) {
                markLine(i, 1);
            }
            if (i >= 2 * COLUMNS) {
                markLine(i, COLUMNS);
            }
        }
        int count = 0;
        for (int i = 0; i < grid.length; i++) {
            // A jewel in both a row and a column counts once.
            if (grid[i].state == 1) {
                count++;
            }
        }
        if (count == 0) {
            return false;
        }
        cleared += count;
        // Four jewels at chain step 2 score 4 * 10 * 2 = 80.
        score += count * POINTS * multiplierLevel;
        // Step 1 gives -1. Step 3 gives 1, the name at texts[126]. Steps past 11 all use
        // texts[134].
        multiplierIndex = Math.min(multiplierLevel - 2, 9);
        vanishStartTime = currentTime;
        boardState = BOARD_VANISH;
        if (soundOn) {
            sound.play(lineId);
        }
        renderer.paintHud();
        return true;
    }

    private void markLine(int i, int step) {
        int kind = grid[i].kind;
        if (grid[i - step].kind == kind && grid[i - 2 * step].kind == kind) {
            grid[i].setState(1);
            grid[i - step].setState(1);
            grid[i - 2 * step].setState(1);
        }
    }

    /**
     * Drop the jewels above the vanished ones and fill each column from the
     * top with new ones, all falling into place.
     */
    private void fall() {
        for (int column = 0; column < COLUMNS; column++) {
            // Walking up from the bottom, jewels still in state 0 move to the lowest free row of
            // their column. They keep their current y and fall from there.
            int free = ROWS - 1;
            for (int row = ROWS - 1; row >= 0; row--) {
                Jewel jewel = grid[row * COLUMNS + column];
                if (jewel.state == 0) {
                    jewel.speed = FALL_SPEED;
                    grid[free-- * COLUMNS + column] = jewel;
                }
            }
            for (int row = free; row >= 0; row--) {
                // New jewels start above the board. With two rows free (free = 1), row 1 starts at
                // y = -5 and row 0 at y = -20.
                Jewel jewel = new Jewel(4 + column * CELL, 10 + (row - free - 1) * CELL, random.nextInt(KINDS));
                jewel.speed = FALL_SPEED;
                grid[row * COLUMNS + column] = jewel;
            }
        }
        boardState = BOARD_FALL;
    }

    /**
     * Jewels still to clear in the level.
     */
    public final String getStatusText() {
        // Shows 0, not a negative number, once more than the target is cleared.
        return String.valueOf(Math.max(target - cleared, 0));
    }

    /**
     * The time left in the level, scaled to width.
     */
    public final int scaleProgress(int width) {
        // long arithmetic. 30000 ms left at width 100 gives 50.
        return (int) (Math.max(timeLeft, 0) * width / LEVEL_TIME);
    }

    protected void paint(Graphics g) {
        switch (state) {
            case STATE_LOADING:
                // Nothing is painted while loading until renderer.menuFont is set.
                if (renderer.menuFont != null) {
                    renderer.paintProgress(g);
                }
                break;
            case STATE_SOUND_QUESTION:
                g.setColor(0);
                g.fillRect(0, 0, 128, 149);
                renderer.paintStart(g);
                break;
            case STATE_LOGO:
                renderer.paintLogo(g);
                break;
            case STATE_COVER:
                renderer.drawCover(g);
                break;
            case STATE_MENU:
            case STATE_PICTURES_MENU:
                renderer.paintMenu(g);
                break;
            case STATE_NO_PICTURE:
            case STATE_GAME_OVER:
                renderer.paintMessage(g);
                break;
            case STATE_PICTURE:
                renderer.paintPicture(g);
                break;
            case STATE_STORY:
                renderer.paintStory(g);
                break;
            case STATE_HELP:
                renderer.paintHelp(g);
                break;
            case STATE_ABOUT:
                renderer.paintAbout(g);
                break;
            case STATE_SOUND_ON:
            case STATE_SOUND_OFF:
                renderer.paintSettings(g);
                break;
            case STATE_LEVEL:
                renderer.paintGame(g);
                renderer.paintLevelScreen(g);
                break;
            case STATE_BOARD:
                renderer.paintGame(g);
                break;
            case STATE_PAUSE:
                renderer.paintPause(g);
                break;
            case STATE_TIME_UP:
                renderer.paintGame(g);
                renderer.paintGameOver(g);
                break;
            default:
                // STATE_NEW_PICTURE is painted here.
                renderer.paintResult(g);
                break;
        }
    }

    protected void keyPressed(int keyCode) {
        // Keys are only queued here. The loop thread acts on them in step(), so game state changes
        // on that one thread.
        keys.keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        keys.keyReleased(keyCode);
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws every screen of the game. Persistent board layers go into a 128x149 back buffer; each
 * frame copies it to the screen and adds the moving parts on top.
 */
public final class BoardRenderer {
    /** Reference to main game canvas. */
    private GameCanvas game;

    /** When true, the selection cursor is drawn. */
    public boolean showCursor;

    /** When true, the progress bar is drawn. */
    public boolean showProgress;

    /** Background image ("bg0.png"). */
    private Image bgImage = null;

    /** Menu title bar image ("menuTop.png"). */
    private Image menuTopImage = null;

    /** Full-screen logo image ("logo.png"). */
    private Image logoImage = null;

    /** Cover/intro screen image ("cover.png"). */
    private Image coverImage = null;

    /** Menu icon sprites ("icons.png"). */
    private Image iconsImage = null;

    /** Second sprite sheet ("icons2.png"). */
    private Image icons2Image = null;

    /** Picture selected by the current menu index. */
    private Image pictureImage = null;

    /** Alpha / dithering tile image ("alpha.png"). */
    private Image alphaImage = null;

    /** Game grid tile image ("tile.png"). */
    private Image tileImage = null;

    /** Off-screen back buffer for double-buffered rendering. */
    private Image backBuffer = null;

    /** Sand texture image ("sand.png") for progress bar. */
    private Image sandImage = null;

    /** Graphics of the back buffer. */
    private Graphics backGraphics = null;

    /** JewelSprites instance. */
    private JewelSprites jewelSprites = null;

    /** Menu font (SSF-based). */
    public BitmapFont menuFont = null;

    /** Score display font. */
    public BitmapFont scoreFont = null;

    /** Text / body font. */
    public BitmapFont textFont = null;

    /** Loading progress: how many assets loaded so far. */
    private int loadedCount = 0;

    /** Total assets to load. */
    private int totalCount = 0;

    /** When true, the cover screen draws its prompt text. */
    public boolean showText = false;

    /** Asset loader. */
    public Assets assets;

    public BoardRenderer(GameCanvas game) {
        this.game = game;
        this.assets = new Assets();
    }

    /**
     * Start the loading process. Resets the counter.
     */
    public final void startLoading(int totalAssets) {
        this.totalCount = totalAssets;
        this.loadedCount = 0;
    }

    /**
     * Load one asset by index. Called repeatedly from the main loading loop
     */
    public final void loadAsset(int index) {
        switch (index) {
            case 0: // Background image
                bgImage = assets.loadImage("bg0.png");
                break;
            case 1: // Creating back-buffer
                // Same 128x149 size that clipFullScreen uses, so the buffer covers exactly the
                // area every screen clips to.
                backBuffer = Image.createImage(128, 149);
                backGraphics = backBuffer.getGraphics();
                break;
            case 2: // Score font
                scoreFont = new BitmapFont(assets.loadFontData("fontScore.ssf"));
                break;
            case 3: // Menu / text fonts
                menuFont = new BitmapFont(assets.loadFontData("fontMenu.ssf"));
                textFont = new BitmapFont(assets.loadFontData("fontText.ssf"));
                break;
            case 4: // Logo image
                logoImage = assets.loadImage("logo.png");
                break;
            case 5: // Cover image
                coverImage = assets.loadImage("cover.png");
                break;
            case 6: // Icons sprite
                iconsImage = assets.loadImage("icons.png");
                break;
            case 7: // Camera sprite (loaded but not kept)
                assets.loadImage("camera.png");
                break;
            case 8: // Picture for the selected index
                // Reads game.selectedIndex when this step runs, so the selection must already be
                // set by the time index 8 is reached.
                pictureImage = assets.loadImage(game.pictureFiles[game.selectedIndex]);
                break;
            case 9: // Icons2 sprite
                icons2Image = assets.loadImage("icons2.png");
                break;
            case 10: // Alpha tile
                alphaImage = assets.loadImage("alpha.png");
                break;
            case 11: // JewelSprites
                jewelSprites = new JewelSprites(
                        assets.loadSpriteData("jewels.lqa"));
                break;
            case 12: // Grid tile image
                tileImage = assets.loadImage("tile.png");
                break;
            case 13: // Sand texture
                sandImage = assets.loadImage("sand.png");
                break;
            case 14: // Menu top bar image
                menuTopImage = assets.loadImage("menuTop.png");
                break;
            default:
                // nothing
                break;
        }
        // Counts every index, including unmapped ones, so the progress bar still advances for
        // them.
        loadedCount++;
        // Update progress bar
        game.repaint();
        // Forces the repaint to finish now, so the loading screen shows this step before the next
        // asset starts loading.
        game.serviceRepaints();
    }

    /**
     * Unload one asset (set reference to null and request GC).
     */
    public final void unloadAsset(int index) {
        // Index 7 has no case because the camera image is never kept in a field.
        switch (index) {
            case 0:
                bgImage = null;
                break;
            case 1:
                backBuffer = null;
                backGraphics = null;
                break;
            case 2:
                scoreFont = null;
                break;
            case 3:
                menuFont = null;
                textFont = null;
                break;
            case 4:
                logoImage = null;
                break;
            case 5:
                coverImage = null;
                break;
            case 6:
                iconsImage = null;
                break;
            case 8:
                pictureImage = null;
                break;
            case 9:
                icons2Image = null;
                break;
            case 10:
                alphaImage = null;
                break;
            case 11:
                jewelSprites = null;
                break;
            case 12:
                tileImage = null;
                break;
            case 13:
                sandImage = null;
                break;
            case 14:
                menuTopImage = null;
                break;
            default:
                break;
        }
        // Fields were just nulled, so a collection here can free the image memory before the next
        // load.
        System.gc();
        game.repaint();
        game.serviceRepaints();
    }

    /**
     * Draw the cover image plus optional prompt text.
     */
    public final void drawCover(Graphics g) {
        g.drawImage(coverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (showText) {
            // Needs the fonts from load index 3; showText must stay false until they are loaded.
            menuFont.drawText(g, game.texts[0].toCharArray(), 64, 112, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Rebuild the back buffer: background + HUD + grid (no jewels).
     */
    public final void redrawBuffer() {
        // Order matters: clear to black, then HUD, then grid. Jewels are not part of the buffer
        // and are drawn each frame by paintGame.
        backGraphics.setColor(0);
        backGraphics.fillRect(0, 0, backBuffer.getWidth(), backBuffer.getHeight());

        paintHud();
        paintGrid(backGraphics);
    }

    /**
     * Redraw just the grid into the back buffer.
     */
    public final void refreshGrid() {
        paintGrid(backGraphics);
    }

    /**
     * Redraw just the jewels into the back buffer.
     */
    public final void refreshJewels() {
        // Jewels drawn here stay in the buffer until the next redrawBuffer clears it.
        paintJewels(backGraphics);
    }

    /**
     * Main game frame: back buffer + jewels + cursor + progress + icons.
     */
    public final void paintGame(Graphics g) {
        // Other painters leave narrow clips behind (icons, progress bar), so the full screen is
        // restored before the buffer is copied.
        clipFullScreen(g);
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

        if (game.boardState != 0) {
            // Drawing order sets stacking: jewels over the board, cursor over jewels, soft keys
            // last on top.
            paintJewels(g);
        }
        if (showCursor) {
            paintCursor(g, game.cursorColumn, game.cursorRow);
        }
        if (showProgress) {
            paintProgressBar(g);
        }
        paintSoftKeys(g);
    }

    /**
     * Sand-decorated progress bar at the bottom of game screen.
     */
    private void paintProgressBar(Graphics g) {
        clipFullScreen(g);
        g.setColor(0);
        g.fillRect(0, 116, 128, 120 + 125);
        g.drawImage(sandImage, 2, 116 + 1, Graphics.TOP | Graphics.LEFT);

        g.setColor(0xDDC500);
        g.drawRect(12, 118, 101, 6);

        // The clip width decides how much of the red bar below shows; the fill itself is always
        // drawn full length.
        g.setClip(12, 118, game.scaleProgress(102), 7);

        g.setColor(0x9D0C15);
        g.fillRect(14, 120, 98, 3);

        g.setColor(0xFF0000);
        g.drawLine(14, 121, 111, 121);
    }

    /**
     * Draw the HUD (score line at top) into backGraphics.
     */
    public final void paintHud() {
        clipFullScreen(backGraphics);
        backGraphics.setColor(0);
        backGraphics.fillRect(0, 0, 128, 10);

        scoreFont.drawTextBox(backGraphics, game.getStatusText().toCharArray(), 4, 0, 128, 10, Graphics.LEFT | Graphics.VCENTER);

        // Anchor 10 is Graphics.RIGHT | Graphics.VCENTER: the score is right-aligned at x 124 and
        // centred on y 5 of the 10-px bar.
        if (game.multiplierLevel >= 2) {
            // Score + " x " + multiplier text
            scoreFont.drawText(backGraphics,
                    (game.score + " x " + game.texts[125 + game.multiplierIndex]).toCharArray(),
                    124, 5, 10);
        } else {
            scoreFont.drawText(backGraphics, String.valueOf(game.score).toCharArray(), 124, 5, 10);
        }
    }

    /**
     * Draw the selection cursor.
     */
    private void paintCursor(Graphics g, int col, int row) {
        // Cell origin plus 2. Column 2, row 1 gives x = 4 + 30 + 2 = 36 and y = 10 + 15 + 2 = 27.
        jewelSprites.drawFrame(g, 13, game.currentTime,
                LEFT_INSET_PX + col * CELL_PX + 2,
                TOP_INSET_PX + row * CELL_PX + 2,
                true);
    }

    /**
     * Paint all jewels (falling / in-place).
     */
    private void paintJewels(Graphics g) {
        int numRows = 7;
        int numColumns = 8;

        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                Jewel j;
                // Grid is row-major with 8 columns, so cell (row, col) is at index row * 8 + col.
                // The two moving jewels are skipped so they are not drawn twice.
                if ((j = game.grid[row * numColumns + col]) == game.selectedJewel
                        || j == game.swappedJewel) {
                    continue;
                }
                paintJewel(g, j);
            }
        }
        // The two moving jewels are drawn last, on top of the rest
        if (game.selectedJewel != null) {
            paintJewel(g, game.selectedJewel);
        }
        if (game.swappedJewel != null) {
            paintJewel(g, game.swappedJewel);
        }
    }

    /** Grid layout in pixels. */
    private static final int LEFT_INSET_PX = 4;   // LEFT_MARGIN
    /**
     * Jewel.getColumn and Jewel.getRow repeat these numbers; change both places together.
     */
    private static final int TOP_INSET_PX = 10;  // TOP_MARGIN
    private static final int CELL_PX = 15;

    /**
     * Draw the grid tile pattern.
     */
    private void paintGrid(Graphics g) {
        // Draw rows of tiles
        int rowCount = 7;
        int colCount = 8;

        int y = TOP_INSET_PX;
        clipFullScreen(g);
        // After the loop y = 10 + 7 * 15 = 115, just under the last row, where the border line
        // goes.
        for (int row = 0; row < rowCount; row++, y += CELL_PX) {
            int x = LEFT_INSET_PX;
            for (int col = 0; col < colCount; col++, x += CELL_PX) {
                g.drawImage(tileImage, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Border line at bottom of grid
        clipFullScreen(g);
        g.setColor(0x2B2E68);
        // Spans the 8 columns: from x 4 to 4 + 120 = 124.
        g.drawLine(LEFT_INSET_PX, y,
                LEFT_INSET_PX + CELL_PX * 8, y);
    }

    /**
     * Render a single jewel. The kind byte selects the sprite frame set
     * inside jewels.lqa.
     */
    private void paintJewel(Graphics g, Jewel j) {
        long time = 0;

        if (j == game.selectedJewel) {
            // Only the selected jewel animates. All others use time 0 and stay on their first
            // frame.
            time = game.selectTime - game.currentTime;
        }

        int cx = j.x + 1;
        int cy = j.y + 1;
        int kind = j.kind;

        // Normal frames start at index 0 and vanishing frames at 6. A kind of 6 or more in state 0
        // would therefore pick a vanishing frame.
        if (j.state == 0) {
            // Normal sprite set
            jewelSprites.drawAnchoredFrame(g, 0 + kind, time,
                    cx + 1, cy + 1, 10, true);
        } else if (j.state == 1) {
            // Disappearing sprite set, timed from the vanish start
            jewelSprites.drawAnchoredFrame(g, 6 + kind, game.currentTime - game.vanishStartTime,
                    cx + 1, cy + 1, 10, false);
        }
        // other states are not drawn
    }

    /**
     * Paint the background using the alpha tile pattern.
     */
    private void paintBackground(Graphics g) {
        clipFullScreen(g);
        // Tile the alpha image: 5 columns x 5 rows at 32px spacing
        for (int row = 0; row <= 4; row++) {
            for (int col = 0; col <= 4; col++) {
                // 5 x 5 tiles at 32 px cover 160x160, enough for the 128x149 screen.
                g.drawImage(alphaImage, col * 32, row * 32,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    private static void clipFullScreen(Graphics g) {
        g.setClip(0, 0, 128, 149);
    }

    /**
     * Draw the full-screen logo on white background.
     */
    public final void paintLogo(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 128, 149);
        g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }


    /**
     * Draw the common menu header (title bar + red line) and footer.
     */
    private void paintHeader(Graphics g) {
        clipFullScreen(g);
        // Background
        g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Top black bar with menuTop image
        g.setColor(0);
        // Top bar covers y 0..17 and the red line sits at 18. The bottom bar and line start at 116
        // + 18 = 134.
        g.fillRect(0, 0, 128, 18);
        g.drawImage(menuTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Bottom black bar
        g.fillRect(0, 116 + 18, 128, 134);

        // Red separator lines
        g.setColor(0xFF0000);
        g.drawLine(0, 18, 128, 18);
        g.drawLine(0, 116 + 18, 128, 116 + 18);
    }

    // ===================================================================
    // Screen-specific paint methods
    // ===================================================================
    /**
     * Paint menu screen.
     */
    public final void paintMenu(Graphics g) {
        paintHeader(g);
        paintMenuItems(g);
    }

    /**
     * Paint help / message screen.
     */
    public final void paintMessage(Graphics g) {
        paintHeader(g);
        String[] msg;
        int lineIdx;

        if (game.state == GameCanvas.STATE_GAME_OVER) {
            msg = game.texts;
            // Game over shows texts[113] as the title. Every other state titles with the selected
            // menu item.
            lineIdx = 113;
        } else {
            msg = game.menuItems;
            lineIdx = game.selectedIndex;
        }

        // Title
        menuFont.drawHighlightedText(g, msg[lineIdx].toCharArray(), 64, 33,
                game.highlightTick, 10, 3,
                Graphics.HCENTER | Graphics.BOTTOM);

        // Body text
        int bodyY = 33 + (menuFont.height + menuFont.lineSpacing) + 6;
        int bodyH = 149 - bodyY - 20;
        textFont.drawTextBox(g, game.bodyText.toCharArray(), 5, bodyY, 118, bodyH, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Paint the menu item list with icons.
     */
    private void paintMenuItems(Graphics g) {
        int itemHeight = 19;
        // Centres the items in the 116-px area under the top bar. For 4 items: (116 - 76) / 2 + 19
        // = 39.
        int startY = (116 - itemHeight * game.menuItemCount) / 2 + 18 + 1;

        for (int i = 0; i < game.menuItemCount; i++) {
            // Icon
            if (i == 2) {
                // Third item uses icon column 5
                g.setClip(14, startY, 16, 16);
                // The sheet is shifted left by 16 px per column so that the chosen column lands
                // inside the 16x16 clip. Item 2 uses column 5, and items after it use column i - 1
                // (item 3 uses column 2).
                g.drawImage(iconsImage, 14 - 16 * 5, startY,
                        Graphics.TOP | Graphics.LEFT);
            } else if (i < 2) {
                g.setClip(14, startY, 16, 16);
                g.drawImage(iconsImage, 14 - 16 * i, startY,
                        Graphics.TOP | Graphics.LEFT);
            } else {
                g.setClip(14, startY, 16, 16);
                g.drawImage(iconsImage, 14 - 16 * (i - 1), startY,
                        Graphics.TOP | Graphics.LEFT);
            }

            // Item text
            if (game.selectedIndex == i) {
                // Highlighted item
                menuFont.drawHighlightedText(g, game.menuItems[i].toCharArray(),
                        35, startY + (16 - menuFont.height) / 2,
                        game.highlightTick, 10, 3,
                        Graphics.TOP | Graphics.LEFT);
            } else {
                menuFont.drawText(g, game.menuItems[i].toCharArray(),
                        35, startY + (16 - menuFont.height) / 2,
                        Graphics.TOP | Graphics.LEFT);
            }
            startY += itemHeight;
        }
    }

    /**
     * Paint result screen.
     */
    public final void paintResult(Graphics g) {
        paintHeader(g);

        // Title
        menuFont.drawText(g, game.titleText.toCharArray(),
                64, 33, Graphics.HCENTER | Graphics.BOTTOM);

        // Result text
        menuFont.drawTextBox(g, game.texts[4 + game.selectedIndex].toCharArray(),
                5, 53, 118, 149,
                Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Paint the story of a picture.
     */
    public final void paintStory(Graphics g) {
        paintHeader(g);

        // Title
        menuFont.drawText(g, game.titleText.toCharArray(),
                64, 33, Graphics.HCENTER | Graphics.BOTTOM);

        // Scrolling text
        game.maxScroll = game.textLines.length
                - 90 / (textFont.height + textFont.lineSpacing);

        textFont.drawScrollingText(g, game.texts[49 + game.selectedIndex].toCharArray(),
                game.textLines, 5, 39, 118, 17,
                game.scrollPosition, 90 / (textFont.height + textFont.lineSpacing));
    }

    /**
     * Paint picture screen.
     */
    public final void paintPicture(Graphics g) {
        paintHeader(g);

        // Picture
        g.drawImage(pictureImage, 128 / 2, 86,
                Graphics.HCENTER | Graphics.VCENTER);

        // Caption
        textFont.drawTextBox(g, game.pictureCaptions[game.selectedIndex].toCharArray(),
                0, 23, 128, 50, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Paint level summary screen.
     */
    public final void paintLevelScreen(Graphics g) {
        paintBackground(g);

        // Level number
        int levelNumber = game.levelDone ? game.level : game.level + 1;
        scoreFont.drawText(g,
                (game.texts[115] + " " + String.valueOf(levelNumber)).toCharArray(),
                128 / 2, 20,
                Graphics.HCENTER | Graphics.TOP);

        // Description
        short[][] lineBreaks = menuFont.drawTextBox(
                g, game.bodyText.toCharArray(),
                0, 50,
                128, 149,
                Graphics.HCENTER | Graphics.TOP);

        // Measure the score line texts
        menuFont.measureText(game.texts[105].toCharArray());
        scoreFont.measureText(String.valueOf(game.levelScore).toCharArray());

        // The score line goes below the wrapped description, one font line per line break,
        // starting from y 80.
        int y = 80 + lineBreaks.length * (menuFont.height + menuFont.lineSpacing);

        menuFont.drawText(g,
                (game.texts[105] + " " + String.valueOf(game.levelScore)).toCharArray(),
                128 / 2, y, Graphics.HCENTER | Graphics.TOP);

        paintSoftKeys(g);
    }

    /**
     * Paint game-over screen.
     */
    public final void paintGameOver(Graphics g) {
        paintBackground(g);
        paintSoftKeys(g);
    }

    /**
     * Paint help text screen.
     */
    public final void paintHelp(Graphics g) {
        paintHeader(g);
        // Same rule as the story screen, but with the 116-px text area.
        game.maxScroll = game.textLines.length
                - 116 / (textFont.height + textFont.lineSpacing);

        textFont.drawScrollingText(g, game.texts[109].toCharArray(),
                game.textLines, 5, 20, 118, 17,
                game.scrollPosition, 116 / (textFont.height + textFont.lineSpacing));
    }

    /**
     * Paint about screen.
     */
    public final void paintAbout(Graphics g) {
        paintHeader(g);
        game.maxScroll = game.textLines.length
                - 116 / (textFont.height + textFont.lineSpacing);

        textFont.drawScrollingText(g, game.texts[110].toCharArray(),
                game.textLines, 5, 20, 118, 17,
                game.scrollPosition, 116 / (textFont.height + textFont.lineSpacing));
    }

    /**
     * Paint options screen.
     */
    public final void paintSettings(Graphics g) {
        paintHeader(g);

        String msg;
        // STATE_SOUND_ON selects texts[111]; every other state shows texts[112].
        if (game.state == GameCanvas.STATE_SOUND_ON) {
            msg = game.texts[111];
        } else {
            msg = game.texts[112];
        }

        textFont.drawTextBox(g, msg.toCharArray(),
                5, 20, 118, 116,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Paint pause screen.
     */
    public final void paintPause(Graphics g) {
        clipFullScreen(g);
        g.setColor(0);
        g.fillRect(0, 0, 128, 149);

        // Message text with word-wrap
        menuFont.drawTextBox(g, game.texts[135].toCharArray(),
                15, 15, 98, 119,
                Graphics.HCENTER | Graphics.VCENTER);

        paintSoftKeys(g);
    }

    /**
     * Paint the start screen: a question answered yes or no.
     */
    public final void paintStart(Graphics g) {
        clipFullScreen(g);

        // Question frame
        paintFrame(g, 9, 39, 110, 70);

        // Frame text
        menuFont.drawTextBox(g, game.texts[136].toCharArray(),
                19, 49, 89 + 1, 49 + 1,
                Graphics.HCENTER | Graphics.TOP);

        // Answer icons
        paintIcon(g, 14, 94, 3);
        paintIcon(g, 105, 94, 4);
    }

    /**
     * Paint the soft-key icons at the bottom of the screen.
     */
    public final void paintSoftKeys(Graphics g) {
        // Left icon
        if (game.leftIcon != -1) {
            // y is 129 + 9 = 138. An icon value of -1 means that slot is left empty.
            paintIcon(g, 3, 129 + 9, game.leftIcon);
        }

        // Right icon
        if (game.rightIcon != -1) {
            paintIcon(g, 116, 129 + 9, game.rightIcon);
        }

        // Center icon(s)
        if (game.centerIcon != -1) {
            // Value 11 draws icons 6 and 5 side by side, 10 draws icons 0 and 1, and 9 draws one
            // icon centred at x 60. Any other value draws nothing.
            if (game.centerIcon == 11) {
                paintIcon(g, 55, 129 + 9, 6);
                paintIcon(g, 65, 129 + 9, 5);
            } else if (game.centerIcon == 10) {
                paintIcon(g, 55, 129 + 9, 0);
                paintIcon(g, 65, 129 + 9, 1);
            } else if (game.centerIcon == 9) {
                paintIcon(g, 60, 129 + 9, 9);
            }
        }
    }

    /**
     * Draw a single 9x10 icon from icons2Image at given column.
     */
    private void paintIcon(Graphics g, int x, int y, int col) {
        g.setClip(x, y, 9, 10);
        // Column col starts col * 9 px into the sheet, so shifting left by that amount puts it in
        // the 9x10 clip. Column 4 draws the sheet at x - 36.
        g.drawImage(icons2Image, x - col * 9, y,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draw a concentric rectangular frame (used on start screen).
     */
    private static void paintFrame(Graphics g,
            int x, int y, int width, int height) {
        // Outer white
        g.setClip(x, y, width, height);
        g.setColor(0xFFFFFF);
        // drawRect covers width + 1 by height + 1 pixels, hence the -1. Each ring is inset by 1
        // px, and the fill starts inside the fourth ring.
        g.drawRect(x, y, width - 1, height - 1);

        // Blue rings
        g.setColor(0x416DBB);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);

        g.setColor(0x2955A2);
        g.drawRect(x + 2, y + 2, width - 5, height - 5);

        g.setColor(0x29448A);
        g.drawRect(x + 3, y + 3, width - 7, height - 7);

        // Fill
        g.setColor(0x2B2E68);
        g.fillRect(x + 4, y + 4, width - 8, height - 8);
    }

    /**
     * Paint the loading progress bar.
     */
    public final void paintProgress(Graphics g) {
        clipFullScreen(g);
        g.setColor(0);
        g.fillRect(0, 0, 128, 149);

        // Progress bar frame
        g.setColor(0xDDC500);
        g.drawRect(12, 118, 103, 6);

        // Fill based on progress
        int fillWidth = loadedCount * (116 - 12) / totalCount;
        g.setClip(12, 118, fillWidth, 7);

        g.setColor(0x9D0C15);
        g.fillRect(13 + 1, 118 + 2, 100, 3);

        g.setColor(0xFF0000);
        g.drawLine(12 + 2, 119 + 2,
                115 - 2, 119 + 2);

        // Loading text with dots
        menuFont.drawText(g, ("... "
                + game.texts[99] + " ...").toCharArray(),
                64, 118 - menuFont.height - menuFont.lineSpacing,
                Graphics.HCENTER | Graphics.BOTTOM);
    }
}

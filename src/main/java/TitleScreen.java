/*
 * Runs the title menu and a settings page. The constructor loads the item and title images, fills
 * per-level description text, and starts music track 0. update only moves the cursor or level and
 * raises the selectPressed or musicToggleRequested flags. The next paint carries out the chosen
 * action and clears the flag, so each press triggers one action. paint draws nothing on its first
 * pass except setting started. After that it runs the startup check until MGW.checkDone, then
 * draws the menu or the settings page depending on subState.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * The TitleScreen class handles the title screen display and controls.
 */


/**
 *
 * 标题屏幕类处理标题显示和控制。
 */
public class TitleScreen extends Animator{
    private final int displayDelay = 2000;
    public MGW game;
    /**
     * Set by update when the music item (cursor 5) is confirmed. drawMenu consumes it on the next
     * frame.
     */
    public boolean musicToggleRequested;
    /**
     * Set by update on confirm. The next paint acts on the selection and clears the flag.
     */
    public boolean selectPressed;
    private Image[] titleImages;
    /**
     * 0 shows the menu page and 1 shows the settings page.
     */
    private int subState;
    /**
     * Index of the highlighted menu item, from 0 to itemNum, matching the slots in images.
     */
    private int cursor;
    /**
     * Settings value kept in 1..5. It indexes both strs and the bar colors, and it is committed to
     * MGW.accessLevel when confirmed.
     */
    private int level;
    private boolean started;
    /**
     * While true, paint draws nothing. It is set before carrying out a menu choice and cleared
     * again only for the choices that stay on this screen.
     */
    private boolean busy;
    private Image[] images;
    private String[][] strs;
    private int itemNum;
    private int spareCounter;
    private int spareIndex;
    private boolean spareFlag;

    public TitleScreen(MGW game) {
        this.musicToggleRequested = false;
        this.selectPressed = false;
        this.subState = 0;
        this.cursor = 0;
        this.level = 1;
        this.busy = false;
        this.started = false;
        this.itemNum = 0;
        this.spareCounter = 0;
        this.spareIndex = 0;
        this.spareFlag = false;

        this.game = game;
        MGW.confessing = false;

        try {
            this.images = new Image[7];
            this.images[0] = Image.createImage("/kaishi.png");
            this.images[1] = Image.createImage("/jixu.png");
            this.images[2] = Image.createImage("/sheding.png");
            this.images[3] = Image.createImage("/aiqing.png");
            this.images[4] = Image.createImage("/bangzhu.png");
            // Slot 5 has no image because the music item draws an on or off image instead.
            this.images[5] = null;
            this.images[6] = Image.createImage("/tuichu.png");
            // itemNum is assigned only after every load succeeds; it becomes 6, the last index.
            this.itemNum = this.images.length - 1;
        } catch (Exception ex) {

        }

        // Row 0 stays empty because rows are indexed directly by level 1..5. Each row holds two
        // description lines.
        this.strs = new String[6][2];
        this.strs[1][0] = "登场人物：无";
        this.strs[1][1] = "布景：无";
        this.strs[2][0] = "登场人物：小";
        this.strs[2][1] = "布景：无";
        this.strs[3][0] = "登场人物：小";
        this.strs[3][1] = "布景:有事才有";
        this.strs[4][0] = "登场人物：大";
        this.strs[4][1] = "布景:有事才有";
        this.strs[5][0] = "登场人物：大";
        this.strs[5][1] = "布景:一直都有";

        if (MGW.hasSaveData()) {
            // With save data the cursor starts on item 1. Without it, update never lands on item
            // 1.
            this.cursor = 1;
        }

        this.titleImages = new Image[3];

        try {
            this.titleImages[0] = Image.createImage("/title.png");
            this.titleImages[1] = Image.createImage("/copyright.png");
            this.titleImages[2] = Image.createImage("/x.png");
        } catch (Exception ex) {
            System.out.println("MGW.MSG_ERROR_IMAGE+2");
            MGW.openMenu();
        }

        MGW.canvas.playTrack(0);
    }

    public void paint(Graphics graphics, Controls controls) {
        // Nothing is drawn while busy or while isDelayed() holds.
        if (!this.busy && !this.isDelayed()) {
            if (!this.started) {
                this.started = true;
            } else if (!MGW.checkDone) {
                MGW.runStartupCheck();
            } else if (this.subState == 0) {
                this.drawMenu(graphics);
            } else {
                this.drawSettings(graphics);
            }
        }
    }

    private void drawMenu(Graphics graphics) {
        graphics.setColor(0, 0, 255);
        graphics.fillRect(0, 0, MGW.getBoardWidth(), MGW.getBoardHeight());
        graphics.setFont(MGW.font);
        // Selection is handled here rather than in update. busy is set first so that no further
        // frames draw after a screen change.
        if (this.selectPressed) {
            this.busy = true;
            this.selectPressed = false;

            switch (this.cursor) {
                case 0:
                    MGW.resetDialog();
                    MGW.setScreen(23);
                    break;
                case 1:
                    MGW.resetDialog();
                    MGW.dialog.load();
                    MGW.setScreen(23);
                    break;
                case 2:
                    // Opens settings starting from the current MGW.accessLevel. busy is cleared so
                    // that painting continues on this screen.
                    this.subState = 1;
                    this.level = MGW.accessLevel;
                    this.busy = false;
                    break;
                case 3:
                    MGW.resetDialog();
                    if (MGW.hasSaveData()) {
                        MGW.dialog.load();
                    }

                    MGW.setScreen(12);
                    break;
                case 4:
                    // Hands control to the canvas by setting its state and return flag, then
                    // refreshing it.
                    MGW.canvas.screenState = 2;
                    MGW.canvas.returnToMenu = true;
                    MGW.canvas.refresh();
                    break;
                case 5:
                    this.busy = false;
                    if (MGW.active) {
                        MGW.active = false;
                        MGW.resumeTrack = 99;
                    } else {
                        MGW.active = true;
                    }
                    break;
                case 6:
                    MGW.setScreen(100);
                    break;
            }
        } else {
            graphics.drawImage(this.titleImages[0], MGW.getItemWidth(), 0, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(this.titleImages[2], MGW.getItemWidth(), 90, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(this.titleImages[1], MGW.getItemWidth(), 120, Graphics.TOP | Graphics.HCENTER);
            if (this.cursor != 5) {
                graphics.drawImage(this.images[this.cursor], MGW.getItemWidth(), 89, Graphics.TOP | Graphics.HCENTER);
            } else {
                // The toggle runs during paint. Turning music off stops it and sets resumeTrack to
                // 99, and turning it on replays track 0.
                if (this.musicToggleRequested) {
                    this.musicToggleRequested = false;
                    if (MGW.active) {
                        MGW.active = false;
                        MGW.canvas.stopMusic();
                        MGW.resumeTrack = 99;
                    } else {
                        MGW.active = true;
                        MGW.canvas.playTrack(0);
                    }
                }

                // The on or off image is created from its resource on every frame that shows item
                // 5. If the load fails, nothing is drawn for that item.
                try {
                    if (MGW.active) {
                        graphics.drawImage(Image.createImage("/music_on.png"), MGW.getItemWidth(), 89, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        graphics.drawImage(Image.createImage("/music_off.png"), MGW.getItemWidth(), 89, Graphics.TOP | Graphics.HCENTER);
                    }
                } catch (Exception ex) {
                }
            }
        }

        // Resets screenState to 0 on every frame unless case 4 has set it to 2.
        if (MGW.canvas.screenState != 2) {
            MGW.canvas.screenState = 0;
        }

    }

    private void drawSettings(Graphics graphics) {
        graphics.setColor(0, 0, 102);
        graphics.fillRect(0, 0, MGW.getBoardWidth(), MGW.getBoardHeight());
        graphics.setFont(MGW.font);
        if (!this.selectPressed) {
            // Index 0 is unused; colors[level] fills the bar for levels 1..5.
            int[] colors = {0, 4521983, 4521796, 16777028, 16729343, 16729156};
            graphics.setColor(192, 192, 255);
            graphics.fillRoundRect(15, 9, MGW.getBoardWidth() - 28, MGW.getFontHeightWithOffset(4), 6, 6);
            graphics.setColor(255, 255, 255);
            graphics.fillRoundRect(14, 8, MGW.getBoardWidth() - 28, MGW.getFontHeightWithOffset(4), 6, 6);
            graphics.setColor(0, 0, 102);
            graphics.drawString("设定", MGW.getItemWidth(), 10, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(colors[this.level]);
            // The bar is split into five equal steps. For example, a board width of 240 gives step
            // (240 - 20) / 5 = 44, so level 3 fills 132 pixels.
            int step = (MGW.getBoardWidth() - 20) / 5;
            graphics.fillRect(10, 40, step * this.level, 20);
            graphics.setColor(255, 255, 255);
            graphics.drawRect(9, 39, step * 5 + 2, 22);
            graphics.drawRect(10, 40, step * 5, 20);

            int i;
            // Draws four dividers between the five segments.
            for (i = 1; i < 5; ++i) {
                graphics.drawLine(10 + i * step, 40, 10 + i * step, 60);
            }

            graphics.drawString(Integer.toString(this.level), MGW.getItemWidth(), 63, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(192, 192, 255);
            graphics.drawRoundRect(11, 81, MGW.getBoardWidth() - 20, 55, 6, 6);
            graphics.setColor(64, 64, 255);
            graphics.fillRoundRect(10, 80, MGW.getBoardWidth() - 20, 55, 6, 6);
            graphics.setColor(255, 255, 255);
            graphics.drawRoundRect(10, 80, MGW.getBoardWidth() - 20, 55, 6, 6);

            for (i = 0; i < this.strs[this.level].length; ++i) {
                // Description lines are spaced by the font height plus 2.
                graphics.drawString(this.strs[this.level][i], 15, 86 + MGW.getFontHeightWithOffset(2) * i, Graphics.TOP | Graphics.LEFT);
            }

        } else {
            // A confirm press stores the level in MGW.accessLevel and returns to the menu page.
            this.selectPressed = false;
            this.subState = 0;
            MGW.accessLevel = this.level;
        }
    }

    public void update(Controls controls) {
        if (this.subState == 0) {
            // Left wraps from 0 to itemNum. Without save data, moving left from 2 jumps to 0,
            // skipping item 1.
            if (controls.left) {
                if (this.cursor > 0) {
                    if (this.cursor == 2 && !MGW.hasSaveData()) {
                        this.cursor -= 2;
                    } else {
                        --this.cursor;
                    }
                } else {
                    this.cursor = this.itemNum;
                }
            } else if (controls.right) {
                // Right wraps past itemNum back to 0, so 6 goes to 0. Without save data, moving
                // right from 0 jumps to 2.
                if (this.cursor + 1 <= this.itemNum) {
                    if (this.cursor == 0 && !MGW.hasSaveData()) {
                        this.cursor += 2;
                    } else {
                        ++this.cursor;
                    }
                } else {
                    this.cursor = 0;
                }
            } else if (controls.fire || controls.leftSoftKey && this.cursor <= this.itemNum) {
                if (this.cursor == 5) {
                    this.musicToggleRequested = true;
                } else {
                    this.selectPressed = true;
                }
            }
        } else if ((controls.down || controls.left) && this.level > 1) {
            --this.level;
        } else if ((controls.up || controls.right) && this.level < 5) {
            ++this.level;
        } else if (controls.fire || controls.rightSoftKey || controls.leftSoftKey) {
            // Confirming raises selectPressed so that drawSettings commits the level on the next
            // paint.
            if (this.level >= 1 && this.level <= 5) {
                this.selectPressed = true;
            }

        }
    }
}

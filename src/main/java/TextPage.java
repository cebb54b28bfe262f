/*
 * Runs one sequence of story pages on a 128 by 116 pixel panel. The constructor picks a plain
 * talk, a queued event or a confession and sets up how many items to load. Each later paint call
 * that is not delayed does one step of a priority chain: finish and switch screens, load the next
 * item, wrap the next text line, apply a choice, or draw. drawWrappedText types text out a
 * character per frame and passes its delay to setDeadline, and paint skips any call for which
 * isDelayed reports true. update, called with the same Controls, turns a fire or down press into
 * scrollHeld once a line is fully shown.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextPage extends Animator {
    /**
     * Cleared while a scrolling picture page is loaded, so update cannot set scrollHeld during the
     * scroll. Set back to true when fire ends manual scrolling.
     */
    private boolean scrollEnabled = true;
    /**
     * Set by update and read by drawWrappedText as a held press: it completes the current row and,
     * once the whole line is shown, asks paint for the next line.
     */
    private boolean scrollHeld = false;
    public boolean paused = false;
    /**
     * pageState takes one of these three values, and the finish branch of paint reads it to choose
     * the next screen.
     */
    private final int stateTalk = 0;
    private final int stateEvent = 1;
    private final int stateConfession = 2;
    /**
     * Text is wrapped to panelWidth - 8 = 120 pixels, and the text box sits just above the panel's
     * bottom edge.
     */
    private final int panelHeight = 116;
    private final int panelWidth = 128;
    private final int kindTitle = 2;
    private final int delayLong = 200;
    private final int sleepMillis = 500;
    private final int delayShort = 100;
    private final int lineCountMax = 4;
    /**
     * Slot 0 holds the map picture and slot 1 a character picture anchored bottom right. Slot 2
     * holds a full panel picture, which renderBackground draws instead of the other two.
     */
    private Image[] pageImages = new Image[3];
    /**
     * Three strips of one large picture. They are stacked top to bottom when scrollAxis is 1 and
     * placed side by side otherwise.
     */
    private Image topImage = null;
    private Image middleImage = null;
    private Image bottomImage = null;
    /**
     * Scrolling strips are composed here first, so anything outside 128 by 116 is cut off before
     * the buffer is copied to the screen.
     */
    private Image canvasBuffer = Image.createImage(128, 116);
    private Graphics bufferGraphics = canvasBuffer.getGraphics();
    private int pageState = 0;
    /**
     * Set once frameCount items have been loaded. The finish branch then sets rendered, which
     * makes every later paint call return at once.
     */
    private boolean finishRequested = false;
    private boolean needsLoad = false;
    /**
     * Number of items this page sequence loads. currentIndex counts them, starting at -1 so the
     * first load uses index 0.
     */
    private int frameCount = 0;
    private int currentIndex = 0;
    private boolean rendered = false;
    private int backColor = 10050101;
    private int foreColor = 16777215;
    private int pageSpacing = 0;
    private int pageFlags = 0;
    /**
     * Text lines of the current item. lineIndex is the line being typed, and rowCount is how many
     * of the entries in lines are used.
     */
    private String[] lines = new String[0];
    private int lineIndex = 0;
    private int rowCount = 0;
    private boolean lineReady = false;
    private boolean lineWrapDone = false;
    private int pageKind = 0;
    /**
     * Rows of the current line after wrapping. wrapRow is the row being typed, charIndex is how
     * many of its characters are shown, and firstVisibleLine is the top row of the visible window.
     */
    private String[] wrappedLines = new String[0];
    private int firstVisibleLine;
    private int wrapRow;
    private int charIndex;
    private String title = "";
    /**
     * Choice state for kind 4. hideText and !choosing show the two options, selectPending asks
     * paint to apply the option picked, and choosing then shows its hint as text.
     */
    private boolean choosing;
    private boolean selectPending;
    private boolean hideText;
    private int choiceIndex;
    private boolean scrolling;
    /**
     * Phase 1 scrolls the picture automatically, phase 2 types the text over the final view, and
     * phase 3 lets the keys scroll until fire is pressed.
     */
    private int scrollPhase;
    private int scrollY;
    private int scrollX;
    private int scrollStepY;
    private int scrollStepX;
    private int imageWidth;
    private int imageHeight;
    private int scrollAxis;
    public MGW game;
    private ItemData pageData;

    public TextPage(MGW game) {
        this.game = game;
        try {
            pageImages[2] = pageImages[1] = pageImages[0] = null;
            topImage = middleImage = bottomImage = null;
        } catch (Exception exception) {
            System.out.println("MGW.MSG_ERROR_IMAGE+1");
            MGW.openMenu();
        }
        // Gives resetLines an array of lineCountMax + 6 = 10 entries to clear before any item is
        // loaded.
        lines = new String[lineCountMax + 6];
        resetLines();
        // The next queued character and sub id are read before choosing the state. A positive pair
        // means an event is waiting.
        int chrId = MGW.overlay.nextChrId();
        int subId = MGW.overlay.nextSubId();
        // A confession gives state 2, and a queued event gives state 1. Otherwise state 0 shows
        // the dialog lines directly. The finish branch in paint picks the next screen from this
        // state.
        if (MGW.confessing) {
            MGW.dialog.moveTo(2, 1);
            if (MGW.isAllowed(1)) {
                topImage = middleImage = bottomImage = null;
                pageImages[0] = MGW.dialog.getMapImage();
            }
            // The chapter depends on the current sub id. For 97 the stored confession chapter is
            // used, for 98 or 99 a fixed chapter is used, and for any other id chapter 97 of the
            // confession character is used.
            if (MGW.overlay.getSubId() == 97) {
                MGW.overlay.setChapter(MGW.confessionCharacter, MGW.confessionChapter);
            } else if (MGW.overlay.getSubId() == 98 || MGW.overlay.getSubId() == 99) {
                MGW.overlay.setChapter(11, 96);
            } else {
                MGW.overlay.setChapter(MGW.confessionCharacter, 97);
            }
            pageState = stateConfession;
            // Every overlay item of the chosen chapter is loaded in turn. Because currentIndex is
            // -1, the first needsLoad step raises it to 0.
            frameCount = MGW.overlay.getItemCount();
            currentIndex = -1;
            needsLoad = true;
        } else if (chrId > 0 && subId > 0) {
            MGW.overlay.setChapter(chrId, subId);
            pageState = stateEvent;
            frameCount = MGW.overlay.getItemCount();
            currentIndex = -1;
            needsLoad = true;
            if (MGW.isAllowed(1)) {
                topImage = middleImage = bottomImage = null;
                pageImages[0] = MGW.dialog.getMapImage();
            }
        } else {
            // With frameCount 1 and currentIndex 0, the first needsLoad step after the lines run
            // out raises currentIndex to 1. The check 1 > 1 then fails, so the page finishes
            // without loading any item.
            pageState = stateTalk;
            title = new String("川添拓海");
            lines = MGW.dialog.getDialogLines();
            rowCount = lines.length;
            pageKind = 0;
            frameCount = 1;
            currentIndex = 0;
            needsLoad = false;
            lineIndex = -1;
            lineReady = true;
            if (MGW.isAllowed(0)) {
                topImage = middleImage = bottomImage = null;
                pageImages[0] = MGW.dialog.getMapImage();
            }
        }
        start(100);
    }

    public void paint(Graphics graphics, Controls controls) {
        // Nothing is drawn after finishing, or before the deadline set by the last typing step has
        // passed.
        if (rendered || isDelayed()) {
            return;
        }
        graphics.setFont(MGW.font);
        if (finishRequested) {
            rendered = true;
            stop();
            switch (pageState) {
                case stateConfession:
                    // Sub ids 97 and 99 lead to screen 22, and any other confession sub id leads
                    // to screen 92.
                    if (MGW.overlay.getSubId() == 97) {
                        MGW.setScreen(22);
                    } else if (MGW.overlay.getSubId() == 99) {
                        MGW.setScreen(22);
                    } else {
                        MGW.setScreen(92);
                    }
                    return;
                default:
                    // An event advances the clock and is marked seen before the save, so the saved
                    // data includes both.
                    if (pageState == stateEvent) {
                        MGW.dialog.advanceFifteenMinutes();
                        MGW.dialog.markEventSeen(MGW.overlay.getChrId(), MGW.overlay.getSubId());
                    }
                    // The saving flag is raised and the canvas refreshed before the blocking save,
                    // then cleared afterwards.
                    MGW.saving = true;
                    MGW.canvas.refresh();
                    MGW.dialog.save();
                    MGW.saving = false;
                    try {
                        Thread.sleep(sleepMillis);
                    } catch (Exception e) {
                    }
                    // Midnight wins over everything else. Then another queued event leads to
                    // screen 22. Otherwise isReadyToMeet chooses between screens 91 and 21.
                    if (MGW.dialog.isMidnight()) {
                        MGW.setScreen(21);
                        return;
                    }
                    int chrId = MGW.overlay.nextChrId();
                    int subId = MGW.overlay.nextSubId();
                    if (chrId > 0 && subId > 0) {
                        MGW.setScreen(22);
                        return;
                    }
                    if (MGW.dialog.isReadyToMeet()) {
                        MGW.setScreen(91);
                        return;
                    } else {
                        MGW.setScreen(21);
                        return;
                    }
            }
        } else if (needsLoad) {
            needsLoad = false;
            resetLines();
            // Example: with frameCount 3, items 0, 1 and 2 are loaded in turn, and the fourth call
            // raises currentIndex to 3 and requests finish.
            if (frameCount > ++currentIndex) {
                title = "";
                pageData = MGW.overlay.nextItem();
                lineIndex = MGW.overlay.getIndex();
                if (pageData == null) {
                    System.out.println("MGW.MSG_ERROR_GAMEDATA+8");
                    MGW.openMenu();
                    return;
                }
                title = pageData.name;
                rowCount = pageData.count;
                pageKind = pageData.type;
                // The background color comes from the palette entry for the item's rank. A palette
                // value of 16777215 becomes 0 on non title pages, and 0 becomes 16777215 on title
                // pages.
                backColor = MGW.palette[pageData.rank];
                if (backColor == 16777215 && pageKind != kindTitle) {
                    backColor = 0;
                }
                if (backColor == 0 && pageKind == kindTitle) {
                    backColor = 16777215;
                }
                pageSpacing = pageData.size;
                pageFlags = pageData.flag;
                lines = pageData.splitLines();
                MGW.canvas.playTrack(pageFlags);
                if (pageKind == 5 || pageKind == 6) {
                    // scrolling pages show one tall picture made of three strips
                    MGW.fetching = true;
                    MGW.canvas.refresh();
                    scrolling = true;
                    lineWrapDone = false;
                    scrollPhase = 1;
                    scrollStepY = scrollStepX = scrollY = scrollX = 0;
                    pageImages[2] = pageImages[1] = null;
                    scrollEnabled = false;
                    // Each of the three strips is fetched with the fetching flag raised and the
                    // canvas refreshed, so the screen is updated before the blocking loads.
                    byte[] imageData = MGW.dialog.fetchScrollImage(pageData.posX, pageData.posY, 1);
                    topImage = Image.createImage(imageData, 0, imageData.length);
                    imageData = MGW.dialog.fetchScrollImage(pageData.posX, pageData.posY, 2);
                    middleImage = Image.createImage(imageData, 0, imageData.length);
                    imageData = MGW.dialog.fetchScrollImage(pageData.posX, pageData.posY, 3);
                    bottomImage = Image.createImage(imageData, 0, imageData.length);
                    imageData = null;
                    MGW.fetching = false;
                    // The picture size is taken from the top strip's width and the sum of all
                    // three heights. For example, three strips 100 pixels high give 300, so
                    // scrollY can range from 0 to 300 - 116 = 184. In this file scrollAxis is only
                    // ever set to 1.
                    if (topImage != null && middleImage != null && bottomImage != null) {
                        imageWidth = topImage.getWidth();
                        imageHeight = topImage.getHeight() + middleImage.getHeight() + bottomImage.getHeight();
                        scrollAxis = 1;
                    }
                } else {
                    // Level 2 puts a character picture in slot 1, and level 3 puts a full panel
                    // picture in slot 2. Both clear the scroll strips, and level 0 clears slots 1
                    // and 2.
                    switch (pageData.level) {
                        case 0:
                            pageImages[1] = pageImages[2] = null;
                            break;
                        case 2:
                            MGW.fetching = true;
                            MGW.canvas.refresh();
                            topImage = middleImage = bottomImage = null;
                            System.out.println("getCHar");
                            pageImages[1] = MGW.dialog.getCharaImage(pageData.posX, pageData.posY);
                            MGW.fetching = false;
                            pageImages[2] = null;
                            break;
                        case 3:
                            MGW.fetching = true;
                            MGW.canvas.refresh();
                            pageImages[1] = null;
                            topImage = middleImage = bottomImage = null;
                            pageImages[2] = MGW.dialog.fetchSpecialImage(pageData.posX, pageData.posY);
                            MGW.fetching = false;
                            break;
                    }
                }
                switch (pageKind) {
                    case 4:
                        // Kind 4 starts by showing the two options with the title hidden.
                        hideText = true;
                        choosing = false;
                        selectPending = false;
                        choiceIndex = 0;
                        break;
                    case 5:
                        // Kind 5 starts at the top and moves down 2 pixels per frame. Slot 2 gets
                        // a copy of the bottom strip, which is shown once scrolling is cleared at
                        // the end of the scroll.
                        scrollStepY = 2;
                        pageImages[2] = Image.createImage(panelWidth, 64);
                        if (bottomImage != null) {
                            pageImages[2].getGraphics().drawImage(bottomImage, panelWidth - 1, panelHeight - bottomImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
                        }
                        break;
                    case 6:
                        scrollStepY = -2;
                        // Kind 6 starts at the bottom and moves up. With the 300 pixel example it
                        // starts at 184, and slot 2 holds a copy of the top strip.
                        scrollY = imageHeight - panelHeight;
                        pageImages[2] = Image.createImage(panelWidth, 64);
                        if (topImage != null) {
                            pageImages[2].getGraphics().drawImage(topImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                }
                // If a strip is missing, the page is skipped. needsLoad is tested before lineReady
                // in paint, so the next paint loads the next item instead of typing text.
                if (scrolling && (topImage == null || middleImage == null || bottomImage == null)) {
                    scrolling = false;
                    needsLoad = true;
                }
                lineIndex = -1;
                lineReady = true;
            } else {
                finishRequested = true;
            }
        } else if (lineReady) {
            lineReady = false;
            // Each call wraps one line. After the last line, scroll pages move to manual scrolling
            // and other pages load the next item.
            if (rowCount > ++lineIndex) {
                charIndex = 1;
                firstVisibleLine = 0;
                lineReady = false;
                wrapRow = 0;
                lineWrapDone = false;
                // split the line into rows no wider than 120 pixels
                int rowNumber = 0;
                int charNumber = 0;
                // First pass counts rows. Example: with 10 pixel characters and a 30 character
                // line, a break happens at charIndex 13 (130 > 120) and at 25, giving 3 rows of
                // 12, 12 and 6 characters.
                for (int charIndex = 1; charIndex <= lines[lineIndex].length(); ++charIndex) {
                    if (MGW.font.stringWidth(lines[lineIndex].substring(charNumber, charIndex)) > panelWidth - 2 * 4) {
                        ++rowNumber;
                        charNumber = charIndex - 1;
                    }
                }
                wrappedLines = new String[rowNumber + 1];
                rowNumber = charNumber = 0;
                // Second pass repeats the same breaks and stores each row. The break character
                // becomes the first character of the next row.
                for (int charIndex = 1; charIndex <= lines[lineIndex].length(); ++charIndex) {
                    if (MGW.font.stringWidth(lines[lineIndex].substring(charNumber, charIndex)) > panelWidth - 2 * 4) {
                        wrappedLines[rowNumber++] = lines[lineIndex].substring(charNumber, charIndex - 1);
                        // The new row is filled so it is never null before the next break or the
                        // final assignment.
                        wrappedLines[rowNumber] = new String();
                        charNumber = charIndex - 1;
                    }
                }
                // The tail after the last break becomes the last row, or the whole line if it
                // fits. An empty line gives one empty row.
                wrappedLines[rowNumber] = lines[lineIndex].substring(charNumber, lines[lineIndex].length());
            } else if (pageKind == 5 || pageKind == 6) {
                // Once every line has been typed, picture pages return to the scrolled view for
                // manual scrolling in phase 3.
                scrolling = true;
                lineWrapDone = true;
                scrollPhase = 3;
            } else {
                needsLoad = true;
            }
        } else if (selectPending) {
            // Choice 0 applies mappingA and choice 1 applies mappingB. The page then shows the
            // matching hint as a single line, with choosing set so that kind 4 keeps drawing text.
            selectPending = false;
            choosing = true;
            // Choice 0 applies mappingA and choice 1 applies mappingB.
            if (choiceIndex == 0) {
                pageData.applyMapping(pageData.mappingA);
            } else {
                pageData.applyMapping(pageData.mappingB);
            }
            resetLines();
            rowCount = 1;
            // The hint becomes the only line and is typed by the next lineReady step.
            lines[0] = pageData.getHint(choiceIndex);
            lineReady = true;
        } else {
            // Drawing happens only when no state step was pending on this call.
            switch (pageKind) {
                case kindTitle:
                    renderTitle(graphics, controls);
                    break;
                case 3:
                    renderText(graphics, controls);
                    break;
                case 4:
                    if (choosing) {
                        renderCaption(graphics, controls);
                    } else {
                        renderPlain(graphics, controls);
                    }
                    break;
                case 5:
                case 6:
                    // Phase 2 types the text, and phases 1 and 3 draw the picture.
                    if (scrollPhase == 2) {
                        renderText(graphics, controls);
                    } else {
                        renderScroll(graphics, controls);
                    }
                    break;
                default:
                    renderCaption(graphics, controls);
                    break;
            }
        }
    }

    public void renderScroll(Graphics graphics, Controls controls) {
        int scrollDelta;
        if (scrollPhase == 1) {
            if (scrollAxis == 1) {
                // Automatic scrolling moves scrollStepY per frame. On the frame it passes an end,
                // scrollY is clamped, phase 2 starts and nothing is drawn.
                scrollY += scrollStepY;
                if (scrollY < 0) {
                    scrollY = 0;
                    scrollPhase = 2;
                    scrolling = false;
                    return;
                }
                if (scrollY > imageHeight - panelHeight) {
                    scrollY = imageHeight - panelHeight;
                    scrollPhase = 2;
                    scrolling = false;
                    return;
                }
            } else if (scrollAxis == 2) {
                scrollX += scrollStepX;
                if (scrollX < 0) {
                    scrollX = 0;
                    scrollPhase = 2;
                    scrolling = false;
                } else if (scrollX > imageWidth - panelWidth) {
                    scrollX = imageWidth - panelWidth;
                    scrollPhase = 2;
                    scrolling = false;
                }
            }
        } else if (scrollPhase == 3) {
            // Manual scrolling moves 10 pixels per frame while a key is held and stays within 0 to
            // imageHeight - panelHeight, for example 0 to 184.
            scrollDelta = 10;
            if (controls.up && scrollAxis == 1) {
                scrollY -= scrollDelta;
                if (scrollY < 0) {
                    scrollY = 0;
                }
            } else if (controls.down && scrollAxis == 1) {
                scrollY += scrollDelta;
                if (scrollY > imageHeight - panelHeight) {
                    scrollY = imageHeight - panelHeight;
                }
            } else if (controls.left && scrollAxis == 2) {
                scrollX -= scrollDelta;
                if (scrollX < 0) {
                    scrollX = 0;
                }
            } else if (controls.right && scrollAxis == 2) {
                scrollX += scrollDelta;
                if (scrollX > imageWidth - panelWidth) {
                    scrollX = imageWidth - panelWidth;
                }
            } else if (controls.fire) {
                // Fire loads the next item and clears controls.fire, so the same press does not
                // also skip text on that item.
                scrolling = false;
                needsLoad = true;
                controls.fire = false;
                scrollEnabled = true;
                return;
            }
        }
        renderBackground(graphics);
    }

    /**
     * The text box is 120 by 30 pixels at y 105, and only one wrapped row is shown at a time.
     */
    public void renderText(Graphics graphics, Controls controls) {
        renderBackground(graphics);
        graphics.setColor(backColor);
        graphics.fillRect(4 + 1, panelHeight - 11, panelWidth - 8, 33 - 3);
        graphics.setColor(foreColor);
        drawWrappedText(graphics, 4 + 1, panelHeight - 9, 1, controls);
        if (lineWrapDone) {
            drawOverlay(graphics);
        }
    }

    /**
     * Draws the two option rows in the text box instead of text.
     */
    public void renderPlain(Graphics graphics, Controls controls) {
        renderBackground(graphics);
        graphics.setColor(backColor);
        graphics.fillRect(4 + 1, panelHeight - 11, panelWidth - 8, 33 - 3);
        drawChoices(graphics, 4 + 1, panelHeight - 11, controls);
    }

    public void renderCaption(Graphics graphics, Controls controls) {
        renderBackground(graphics);
        graphics.setColor(backColor);
        graphics.fillRect(4 + 1, panelHeight - 11, panelWidth - 8, 33 - 3);
        graphics.setColor(foreColor);
        drawWrappedText(graphics, 4 + 1, panelHeight - 9, 1, controls);
        if (lineWrapDone) {
            drawOverlay(graphics);
        }
    }

    /**
     * A title page fills the whole board with black and types up to 4 rows in the background
     * color, starting at y 37.
     */
    public void renderTitle(Graphics graphics, Controls controls) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, MGW.getBoardWidth(), MGW.getBoardHeight());
        graphics.setColor(backColor);
        drawWrappedText(graphics, 4 + 1, 37, lineCountMax, controls);
        if (lineWrapDone) {
            drawOverlay(graphics);
        }
    }

    /**
     * Layers from bottom to top: the event background, the time and place, the title, then either
     * the scrolled strips, the slot 2 picture, or the slot 0 and slot 1 pictures.
     */
    public void renderBackground(Graphics graphics) {
        int scrollOffset = 0;
        graphics.drawImage(MGW.eventBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(255, 255, 255);
        // Time and place are shown only for sub ids below 96.
        if (MGW.overlay.getSubId() < 96) {
            graphics.drawString(MGW.dialog.getTimeString(), 4 + 1, 1 + 5, Graphics.LEFT | Graphics.TOP);
            graphics.drawString(MGW.dialog.getCurrentPlaceName(), MGW.getBoardWidth() - (4 + 1), 1 + 5, Graphics.RIGHT | Graphics.TOP);
        }
        if (!scrolling && !hideText && (!title.equals(""))) {
            graphics.setColor(0, 0, 0);
            graphics.drawString(title, 4 + 1, 88, Graphics.LEFT | Graphics.TOP);
        }
        if (scrolling) {
            // The buffer is cleared to 0 each frame, so areas the strips do not cover stay filled.
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, panelWidth, panelHeight);
            if (scrollAxis == 1) {
                // scrollOffset adds up the strip heights, so each strip starts where the previous
                // one ends, and all of them are shifted up by scrollY.
                bufferGraphics.drawImage(topImage, 0 - scrollX, 0 - scrollY + scrollOffset, Graphics.TOP | Graphics.LEFT);
                scrollOffset += topImage.getHeight();
                bufferGraphics.drawImage(middleImage, 0 - scrollX, 0 - scrollY + scrollOffset, Graphics.TOP | Graphics.LEFT);
                scrollOffset = scrollOffset + middleImage.getHeight();
                bufferGraphics.drawImage(bottomImage, 0 - scrollX, 0 - scrollY + scrollOffset, Graphics.TOP | Graphics.LEFT);
            } else {
                bufferGraphics.drawImage(topImage, 0 - scrollX + scrollOffset, 0 - scrollY, Graphics.TOP | Graphics.LEFT);
                scrollOffset += topImage.getWidth();
                bufferGraphics.drawImage(middleImage, 0 - scrollX + scrollOffset, 0 - scrollY, Graphics.TOP | Graphics.LEFT);
                scrollOffset = scrollOffset + middleImage.getWidth();
                bufferGraphics.drawImage(bottomImage, 0 - scrollX + scrollOffset, 0 - scrollY, Graphics.TOP | Graphics.LEFT);
            }
            graphics.drawImage(canvasBuffer, 4 + 1, 21, Graphics.TOP | Graphics.LEFT);
        } else if (pageImages[2] != null) {
            graphics.drawImage(pageImages[2], 4 + 1, 21, Graphics.TOP | Graphics.LEFT);
        } else {
            if (pageImages[0] != null) {
                graphics.drawImage(pageImages[0], 4 + 1, 21, Graphics.TOP | Graphics.LEFT);
            }
            if (pageImages[1] != null) {
                if (MGW.getTier() == 2) {
                    graphics.drawImage(pageImages[1], MGW.getBoardWidth() - 1, 84, Graphics.BOTTOM | Graphics.RIGHT);
                } else {
                    graphics.drawImage(pageImages[1], MGW.getBoardWidth() - 1, 84, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
        }
    }

    /**
     * Up and down move choiceIndex between 0 and 1, and fire asks paint to apply the choice and
     * shows the title again.
     */
    public void drawChoices(Graphics graphics, int x, int y, Controls controls) {
        if (controls.up && choiceIndex == 1) {
            --choiceIndex;
        } else if (controls.down && choiceIndex == 0) {
            ++choiceIndex;
        } else if (controls.fire && choiceIndex >= 0 && choiceIndex <= 1) {
            selectPending = true;
            hideText = false;
        }
        graphics.setColor(255, 0, 0);
        // A red bar 15 pixels high marks the selected row, and each row is 15 pixels below the
        // previous one.
        graphics.fillRect(4, y - 1 + 15 * choiceIndex, 17, 15);
        try {
            // The option image is loaded on each call, and a failed load just leaves it out.
            graphics.drawImage(Image.createImage("/AB.png"), 4, y - 1, Graphics.TOP | Graphics.LEFT);
        } catch (Exception exception) {
        }
        graphics.drawString(pageData.getLabel(choiceIndex), 23, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Types the current wrapped line one character per call and keeps a window of at most maxLines
     * rows, starting at firstVisibleLine.
     */
    public void drawWrappedText(Graphics graphics, int x, int y, int maxLines, Controls controls) {
        try {
            int delayMs = delayShort;
            // A press or held scroll completes the current row at once and slows the next step to
            // delayLong. If the whole line was already shown, it requests the next line.
            if (controls.fire || scrollHeld) {
                if (lineWrapDone) {
                    scrollHeld = false;
                    lineReady = true;
                }
                if (wrappedLines != null && wrapRow < wrappedLines.length) {
                    charIndex = wrappedLines[wrapRow].length();
                }
                delayMs = delayLong;
            }
            if (charIndex >= wrappedLines[wrapRow].length()) {
                if (wrapRow + 1 < wrappedLines.length) {
                    ++wrapRow;
                    charIndex = 0;
                    // Example with maxLines 4: when wrapRow reaches 4, firstVisibleLine becomes 1,
                    // so rows 1 to 4 are visible.
                    if (wrapRow - firstVisibleLine >= maxLines) {
                        ++firstVisibleLine;
                    }
                } else {
                    lineWrapDone = true;
                }
            } else {
                ++charIndex;
            }
            graphics.setFont(MGW.font);
            int drawY = y;
            int drawIndex;
            // On the frame a new row starts with no characters, the finished rows are drawn from
            // one above the window, so the view shifts only when the first character appears.
            if (charIndex == 0) {
                for (drawIndex = firstVisibleLine - 1; drawIndex < wrapRow; ++drawIndex) {
                    if (drawIndex >= 0) {
                        graphics.drawString(wrappedLines[drawIndex], x, drawY, Graphics.TOP | Graphics.LEFT);
                        drawY += MGW.getFontHeightWithOffset(1);
                    }
                }
            } else {
                for (drawIndex = firstVisibleLine; drawIndex <= wrapRow; ++drawIndex) {
                    if (drawIndex == wrapRow) {
                        graphics.drawString(wrappedLines[drawIndex].substring(0, charIndex), x, drawY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawString(wrappedLines[drawIndex], x, drawY, Graphics.TOP | Graphics.LEFT);
                    }
                    drawY += MGW.getFontHeightWithOffset(1);
                }
            }
            // The next typing step is held back by delayMs, which is 100 normally and 200 after a
            // press.
            setDeadline(delayMs);
        } catch (Exception exception) {
        }
    }

    /**
     * Shows the down arrow only while isBlinkOn reports true, and only after the line is fully
     * typed.
     */
    public void drawOverlay(Graphics graphics) {
        if (isBlinkOn()) {
            MGW.canvas.drawArrowDown(graphics, MGW.getItemHeight() - (5 + 5), MGW.getBoardHeight() - (5 + 5));
        }
    }

    public void update(Controls controls) {
        // Input counts only after the line is fully typed and outside scroll pages.
        // drawWrappedText consumes it on its next call.
        if ((controls.fire || controls.down) && lineWrapDone && scrollEnabled) {
            scrollHeld = true;
        }
        // The left soft key sets the canvas screenState to 1 and refreshes the canvas.
        if (controls.leftSoftKey) {
            MGW.canvas.screenState = 1;
            MGW.canvas.refresh();
        }
    }

    /**
     * Clears every line and the typing state. lineReady stays false, so callers must set it to
     * start typing.
     */
    public void resetLines() {
        for (int counter = 0; counter < lines.length; ++counter) {
            lines[counter] = "";
        }
        firstVisibleLine = 0;
        charIndex = 1;
        rowCount = 0;
        lineIndex = -1;
        lineReady = false;
        lineWrapDone = false;
    }
}

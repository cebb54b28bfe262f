/*
 * Builds and runs the movement menu: a list of destinations shown in a three-row scrolling window,
 * followed by a tile-cover transition and the chosen action. The constructor fills five parallel
 * arrays from MGW.dialog's state. That gives one confession row when ready to meet and one sleep
 * row at midnight. Otherwise it gives a row per place or submap, a pass-time row and, in the
 * evening, a sleep row. paint moves the cursor from its Controls and draws the list until update
 * sets confirmed on an enabled row. Later paint calls play the transition, then apply the row's
 * action and switch screens, after which finished makes paint a no-op.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SleepMenuScreen extends Animator {
    public boolean confirmed = false;
    private final int STARTING_INDEX = 1;
    private final int MAX_INDEX = 1;
    private final int GRID_COLS = 3;
    private final int GRID_ROWS = 4;
    private final int CELL_SIZE = 6;
    private final int PADDING = 3;
    private final int DELAY = 30;
    /**
     * Parallel arrays with one slot per row, all maxLoc long. locTypes decides the action in
     * paint: 1 travels to locMap/locIndex, 3 passes thirty minutes, 4 sleeps, 6 opens the
     * confession screen.
     */
    private int[] locTypes;
    private int[] locMap;
    private int[] locIndex;
    private String[] locName;
    private boolean[] locEnabled;
    /**
     * Row count; cursorPos stays within 0 to maxLoc-1.
     */
    private int maxLoc = 1;
    /**
     * The highlighted row; baseCursor below is the row shown at the top of the three-row window.
     */
    private int cursorPos = 0;
    private int baseCursor = 0;
    /**
     * accentsOn blinks the frame accent, and accentsTask counts painted frames between toggles.
     */
    private boolean accentsOn = false;
    private int accentsTask = 0;
    private String confirmMessage = "";
    private String currentTime = "";
    private int currentMap = 0;
    private int currentIndex = 0;
    private int oldRandomPic = 0;
    /**
     * Row of the player's current submap or place. The single-row modes set it to 2, past the only
     * row, so no row is marked as current there.
     */
    private int currentOption = 1;
    private boolean used = false;
    private boolean finished = false;
    private boolean animating = false;
    private Image randomPic;
    /**
     * randomTab picks one of the eleven reveal patterns; randomPos counts transition frames.
     */
    private int randomTab = 0;
    private int randomPos = 0;
    /**
     * Each pattern is a 7x7 grid of frame thresholds: the tile at column x, row y is drawn once
     * randomPos reaches its value. The largest value is 18, so every grid is fully covered by
     * frame 18, before the cutoff at 20. In the first pattern the top-left tile appears on frame 1
     * and the bottom-right one on frame 13.
     */
    private int[][][] randomTabs = new int[][][] {
            {
                { 1, 2, 3, 4, 5, 6, 7 },
                { 2, 3, 4, 5, 6, 7, 8 },
                { 3, 4, 5, 6, 7, 8, 9 },
                { 4, 5, 6, 7, 8, 9, 10 },
                { 5, 6, 7, 8, 9, 10, 11 },
                { 6, 7, 8, 9, 10, 11, 12 },
                { 7, 8, 9, 10, 11, 12, 13 } },
            {
                { 1, 2, 3, 4, 4, 5, 5 },
                { 11, 11, 12, 12, 12, 13, 6 },
                { 11, 16, 16, 16, 16, 13, 6 },
                { 10, 15, 18, 18, 17, 13, 6 },
                { 10, 15, 17, 17, 17, 13, 7 },
                { 10, 15, 14, 14, 14, 14, 7 },
                { 9, 9, 9, 8, 8, 8, 7 } },
            {
                { 1, 2, 3, 4, 5, 6, 7 },
                { 14, 13, 12, 11, 10, 9, 8 },
                { 7, 6, 5, 4, 3, 2, 1 },
                { 8, 9, 10, 11, 12, 13, 14 },
                { 1, 2, 3, 4, 5, 6, 7 },
                { 14, 13, 12, 11, 10, 9, 8 },
                { 7, 6, 5, 4, 3, 2, 1 } },
            {
                { 1, 2, 2, 3, 3, 3, 4 },
                { 5, 5, 5, 5, 4, 4, 4 },
                { 6, 6, 6, 6, 7, 7, 7 },
                { 7, 8, 8, 9, 8, 8, 7 },
                { 7, 7, 7, 6, 6, 6, 6 },
                { 4, 4, 4, 5, 5, 5, 5 },
                { 4, 3, 3, 3, 2, 2, 1 } },
            {
                { 1, 3, 5, 7, 3, 7, 3 },
                { 2, 6, 8, 2, 7, 1, 8 },
                { 5, 8, 4, 5, 8, 5, 8 },
                { 7, 6, 1, 8, 3, 9, 7 },
                { 6, 5, 9, 5, 6, 4, 8 },
                { 1, 9, 4, 9, 1, 5, 9 },
                { 3, 4, 9, 6, 2, 9, 2 } },
            {
                { 1, 2, 3, 4, 3, 2, 1 },
                { 2, 3, 4, 5, 4, 3, 2 },
                { 3, 4, 5, 6, 5, 4, 3 },
                { 4, 5, 6, 7, 6, 5, 4 },
                { 3, 4, 5, 6, 5, 4, 3 },
                { 2, 3, 4, 5, 4, 3, 2 },
                { 1, 2, 3, 4, 3, 2, 1 } },
            {
                { 4, 4, 5, 1, 2, 3, 4 },
                { 3, 3, 3, 1, 2, 3, 4 },
                { 2, 2, 2, 1, 2, 3, 5 },
                { 1, 1, 1, 1, 1, 1, 1 },
                { 5, 3, 2, 1, 2, 2, 2 },
                { 4, 3, 2, 1, 3, 3, 3 },
                { 4, 3, 2, 1, 5, 4, 4 } },
            {
                { 1, 1, 1, 1, 1, 1, 1 },
                { 1, 2, 1, 2, 1, 2, 2 },
                { 2, 2, 2, 3, 2, 3, 3 },
                { 2, 3, 2, 3, 2, 3, 3 },
                { 3, 3, 3, 4, 3, 4, 4 },
                { 3, 4, 3, 4, 3, 4, 4 },
                { 4, 4, 4, 5, 4, 4, 5 } },
            {
                { 1, 1, 2, 3, 2, 1, 1 },
                { 1, 1, 2, 3, 2, 1, 1 },
                { 1, 2, 2, 4, 2, 2, 1 },
                { 2, 2, 3, 5, 3, 2, 2 },
                { 2, 3, 4, 5, 4, 3, 2 },
                { 3, 3, 4, 6, 4, 3, 3 },
                { 3, 4, 6, 6, 6, 4, 3 } },
            {
                { 3, 2, 1, 1, 1, 2, 3 },
                { 2, 3, 2, 1, 2, 3, 2 },
                { 1, 2, 4, 2, 4, 2, 1 },
                { 1, 1, 2, 4, 2, 1, 1 },
                { 1, 2, 4, 2, 4, 2, 1 },
                { 2, 3, 2, 1, 2, 3, 2 },
                { 3, 2, 1, 1, 1, 2, 3 } },
            {
                { 1, 1, 1, 1, 1, 1, 1 },
                { 1, 2, 2, 1, 2, 2, 1 },
                { 2, 2, 3, 2, 3, 2, 2 },
                { 2, 2, 4, 4, 4, 2, 2 },
                { 1, 1, 3, 4, 3, 1, 1 },
                { 1, 1, 1, 3, 1, 1, 1 },
                { 1, 1, 1, 2, 1, 1, 1 } } };
    public MGW game;


    public SleepMenuScreen(MGW tbin) {
        game = tbin;

        try {
            randomPic = Image.createImage("/tile.png");
            // Java's % keeps the sign of nextInt, so the remainder lies in -10 to 10; Math.abs
            // folds it into 0 to 10, e.g. -23 % 11 = -1 becomes 1. If tile.png fails to load,
            // randomTab stays 0.
            randomTab = Math.abs(new Random().nextInt() % randomTabs.length);
        }
        catch(Exception e) {
        }

        // Ready-to-meet is checked before midnight, so it takes precedence when both hold.
        if(MGW.dialog.isReadyToMeet()) {
            currentOption = 2;
            maxLoc = 1;
            locTypes = new int[maxLoc];
            locMap = new int[maxLoc];
            locIndex = new int[maxLoc];
            locName = new String[maxLoc];
            locEnabled = new boolean[maxLoc];
            locEnabled[0] = true;
            locTypes[0] = 6;
            locMap[0] = 0;
            locIndex[0] = 0;
            locName[0] = "表白";
        }
        else if(!MGW.dialog.isMidnight()) {
            // Sized for eleven place rows plus the pass-time row, with one more slot for sleep in
            // the evening; the five places must yield exactly eleven rows between them.
            maxLoc = STARTING_INDEX + 11;
            if(MGW.dialog.isEvening()) {
                maxLoc++;
            }
            locTypes = new int[maxLoc];
            locMap = new int[maxLoc];
            locIndex = new int[maxLoc];
            locName = new String[maxLoc];
            locEnabled = new boolean[maxLoc];

            int toffset = 0;
            int loc = 0;
            int maxNum = 0;

            // Each of places 1 to 5 becomes one row per submap, or a single row if it has no
            // submaps.
            for(int h = 1; h <= 5; h++) {

                if(MGW.dialog.submapCounts[h] > 0) {

                    for(int i = 1; i <= MGW.dialog.submapCounts[h]; i++) {

                        // Step count 1 enables only the first submap of the other places, and step
                        // count 2 enables only the submaps of the current place. Any other count
                        // enables both. For example, with step count 2 and the player in place 3,
                        // every submap of place 3 is enabled and every other place is disabled.
                        if((MGW.dialog.getStepCount()!=1 && MGW.dialog.getCurrentMap()==h) ||
                            (MGW.dialog.getStepCount()!=2 && MGW.dialog.getCurrentMap()!=h && i==1)) {
                            locEnabled[loc] = true;
                        }
                        else {
                            locEnabled[loc] = false;
                        }

                        // Only a place's first submap row carries the place name, padded by
                        // MGW.repeat according to five minus the name length; later submap rows
                        // are indented.
                        if(i==1) {
                            locName[loc] = MGW.dialog.placeNames[h] + MGW.repeat("   ", 5-MGW.dialog.placeNames[h].length()) + MGW.dialog.submapNames[h][i];
                        }
                        else if(i==MGW.dialog.submapCounts[h]) {
                            locName[loc] = MGW.repeat("     ", 3) + MGW.dialog.submapNames[h][i];
                        }
                        else {
                            locName[loc] = MGW.repeat("     ", 3) + MGW.dialog.submapNames[h][i];
                        }

                        locMap[loc] = h;
                        locIndex[loc] = i;
                        locTypes[loc] = 1;

                        // The row for the submap the player is on is disabled regardless of the
                        // rule above, and it is recorded as currentOption.
                        if(MGW.dialog.getCurrentMap()==h && MGW.dialog.getCurrentSubmap()==i) {
                            currentOption = loc;
                            locEnabled[loc] = false;
                        }
                        // The cursor and the window both open on the first submap row of the
                        // current place.
                        if(MGW.dialog.getCurrentMap()==h && i==1) {
                            cursorPos = loc;
                            baseCursor = loc;
                        }

                        loc++;

                    }
                }
                else {
                    // A place without submaps uses index 0 and is enabled unless the step count is
                    // 2. If it is the current place, it becomes currentOption, is disabled and
                    // takes the cursor.
                    locName[loc] = MGW.dialog.placeNames[h];
                    locMap[loc] = h;
                    locIndex[loc] = 0;
                    locTypes[loc] = 1;
                    locEnabled[loc] = (MGW.dialog.getStepCount()!=2);

                    if(MGW.dialog.getCurrentMap()==h) {
                        currentOption = loc;
                        cursorPos = loc;
                        baseCursor = loc;
                        locEnabled[loc] = false;
                    }

                    loc++;

                }
            }

            // The pass-time row follows the place rows; its time preview and its action both use
            // thirty minutes.
            locTypes[loc] = 3;
            locMap[loc] = 0;
            locIndex[loc] = 0;
            locName[loc] = "消磨一些时间";
            locEnabled[loc] = true;
            loc++;

            // The sleep row fills the extra slot added for the evening.
            if(MGW.dialog.isEvening()) {
                locTypes[loc] = 4;
                locMap[loc] = 0;
                locIndex[loc] = 0;
                locName[loc] = "该睡觉了";
                locEnabled[loc] = true;
            }

        }
        else { //is midnight
            // At midnight only the sleep row is offered.
            currentOption = 2;
            maxLoc = 1;
            locTypes = new int[maxLoc];
            locMap = new int[maxLoc];
            locIndex = new int[maxLoc];
            locName = new String[maxLoc];
            locEnabled = new boolean[maxLoc];
            locEnabled[0] = true;
            locTypes[0] = 4;
            locMap[0] = 0;
            locIndex[0] = 0;
            locName[0] = "该睡觉了";
        }
        // Must run after the arrays are built, since it reads the row under cursorPos.
        updateCurrentTime(); //set up first message
        MGW.canvas.playTrack(1); //move music
    }

    /* An entire screen for making next movements */
    public void paint(Graphics g, Controls c) {

        if(finished) {
            return;
        }

        g.setFont(MGW.font);
        if(!confirmed) {

            boolean done = false;

            /* Cursor movement, at most one step per frame */
            for(int h = 0; h < 3; h++) {

                if(!done) {

                    if(c.up) {
                        if(cursorPos>0) {
                            int newPos = cursorPos - 1;
                            if(newPos>=0) {
                                cursorPos = newPos;
                            }
                            // Moving up past the top visible row pulls the window up with the
                            // cursor.
                            if(baseCursor>cursorPos) {
                                baseCursor = cursorPos;
                            }
                            updateCurrentTime();
                            done = true;
                        }
                    }
                    else if(c.down) {
                        if(cursorPos<maxLoc-1) {
                            int newPos = cursorPos + 1;
                            if(newPos<maxLoc) {
                                cursorPos = newPos;
                            }
                            // Moving down keeps the cursor as the bottom visible row: with
                            // baseCursor 0, moving from row 2 to row 3 sets baseCursor to 1, which
                            // shows rows 1 to 3. Rows 0 to 2 move without scrolling because
                            // cursorPos-3 is negative.
                            if((baseCursor-1)<=cursorPos-3 && cursorPos-3>=0) {
                                baseCursor = cursorPos - 3 + 1;
                            }
                            updateCurrentTime();
                            done = true;
                        }
                    }
                    c.reset();

                }
                try {
                    Thread.sleep(20);
                } catch(Exception exc) { }
            }

            g.drawImage(MGW.moveBackground, 0, 0, g.TOP | g.LEFT);

            /* Titlebar */
            g.setColor(255,255,255);
            g.drawString("剩余" + Integer.toString(MGW.dialog.getDaysLeft()) + "天",
                         6, 15, g.TOP | g.LEFT);
            g.drawString(currentTime, 6, 33, g.TOP | g.LEFT);

            // The prompt asks where to go on enabled rows, says already here on the disabled
            // current row, and says the place can't be reached on other disabled rows.
            if(locEnabled[cursorPos]) {
                g.drawString("打算去哪?",
                             4, 82-(31), g.TOP | g.LEFT);
            }
            else if(cursorPos==currentOption) {
                g.drawString("在这里了!",
                             4, 82-(31), g.TOP | g.LEFT);
            }
            else {
                g.drawString("不能去那!",
                             4, 82-(31), g.TOP | g.LEFT);
            }

            /* Locations */
            int hightSet = 73;

            /* Scrollbar */
            if(maxLoc>1) {
                // The scrollbar's y runs from 70 at the first row to 116 at the last: cursor 6 of
                // 13 rows gives 70+46*6/12 = 93. The maxLoc>1 guard avoids dividing by zero in the
                // one-row modes.
                g.drawImage(MGW.scrollBar, 121, 70+(46*cursorPos/(maxLoc-1)), g.TOP | g.LEFT);
            }
            // Draws up to three rows starting at baseCursor, with disabled rows in a khaki color.
            for(int h = 0; h < 3; h++) {
                if(h+baseCursor<maxLoc) {
                    if(locEnabled[h+baseCursor]) {
                        g.setColor(0,0,0);
                    }
                    else {
                        g.setColor(192,192,128);
                    }

                    /* effect for choice and returning */
                    if(h+baseCursor==cursorPos) {
                        // Enabled rows get normalFrame and the left accent; disabled rows get
                        // selectedFrame and the right accent.
                        if(locEnabled[h+baseCursor]) {
                            g.drawImage(MGW.normalFrame, 4, hightSet-1, g.TOP | g.LEFT);
                            if(accentsOn) {
                                g.drawImage(MGW.accentLeft, 8, hightSet+2, g.TOP | g.LEFT);
                            }
                        }
                        else {
                            g.drawImage(MGW.selectedFrame, 4, hightSet-1, g.TOP | g.LEFT);
                            if(accentsOn) {
                                g.drawImage(MGW.accentRight, 7, hightSet+2, g.TOP | g.LEFT);
                            }
                        }
                        // accentsOn flips every six frames in which the cursor row is drawn.
                        accentsTask++;
                        if(accentsTask>5) {
                            accentsTask = 0;
                            accentsOn = !accentsOn;
                        }
                        g.drawString(locName[h+baseCursor],
                                     18, hightSet, g.TOP | g.LEFT);
                    }
                    else if(h+baseCursor==currentOption) {
                        // The current row shows the dialog's last message at x 4, with the row
                        // name drawn over it at x 18.
                        g.drawString(MGW.dialog.getLastMessage(), 4, hightSet, g.TOP | g.LEFT);
                        g.drawString(locName[h+baseCursor],
                                     18, hightSet, g.TOP | g.LEFT);
                    }
                    else {
                        g.drawString(locName[h+baseCursor],
                                     18, hightSet, g.TOP | g.LEFT);
                    }

                    // Each row moves down by one font height plus offset 1.
                    hightSet += MGW.getFontHeightWithOffset(1);

                }
            }
            // Returning here keeps the transition from starting in the same frame as the list.
            return;
        } //not confirmed

        // After confirmation, frames with randomPos 1 to 19 draw the tile pattern. Frame 20 draws
        // the moving caption and sets animating, and the next paint performs the action.
        if(!animating) {

            int allBricks = 0;

            if(++randomPos < 20) {
                for(int y = 0; y < 7; y++) {
                    for(int x = 0; x < 7; x++) {
                        if(randomTabs[randomTab][y][x]<=randomPos) {
                            g.drawImage(randomPic, x*randomPic.getWidth(),
                                        y*randomPic.getHeight(), g.TOP | g.LEFT);
                            allBricks++;
                        }
                    }
                }
            }
            else {
                // The caption is drawn in cyan at the eight one-pixel offsets around its position,
                // then in white on top, which gives it an outline.
                g.setColor(32,216,238);
                g.drawString("移动中...", MGW.getItemWidth()-20-1,
                             MGW.getItemHeight()-1, g.TOP | g.LEFT);
                g.drawString("移动中...", MGW.getItemWidth()-20-1,
                             MGW.getItemHeight(), g.TOP | g.LEFT);
                g.drawString("移动中...", MGW.getItemWidth()-20-1,
                             MGW.getItemHeight()+1, g.TOP | g.LEFT);
                g.drawString("移动中...", MGW.getItemWidth()-20,
                             MGW.getItemHeight()-1, g.TOP | g.LEFT);
                g.drawString("移动中...", MGW.getItemWidth()-20,
                             MGW.getItemHeight()+1, g.TOP | g.LEFT);
                g.drawString("移动中...", MGW.getItemWidth()-20+1,
                             MGW.getItemHeight()-1, g.TOP | g.LEFT);
                g.drawString("移动中...", MGW.getItemWidth()-20+1,
                             MGW.getItemHeight(), g.TOP | g.LEFT);
                g.drawString("移动中...", MGW.getItemWidth()-20+1,
                             MGW.getItemHeight()+1, g.TOP | g.LEFT);
                g.setColor(255,255,255);
                g.drawString("移动中...", MGW.getItemWidth()-20,
                             MGW.getItemHeight(), g.TOP | g.LEFT);

                animating = true;

            }
        }
        else {
            // Set before acting so later frames return at once and the action runs only once.
            finished = true;

            if(locTypes[cursorPos]==3) {

                // The pass-time row advances the clock thirty minutes, then goes to screen 22.
                MGW.dialog.advanceMinutes(30);
                MGW.setScreen(22);

            }
            else if(locTypes[cursorPos]==4) {

                // The sleep row advances to the next day, moves to map 1 submap 2, then goes to
                // screen 23.
                MGW.dialog.nextDay();
                MGW.dialog.moveTo(1,2);
                MGW.setScreen(23);

            }
            else if(locTypes[cursorPos]==6) {
                MGW.setScreen(91); //confession
            }
            else {

                // The travel cost is read before moveTo, using the same call updateCurrentTime
                // used for the shown end time; the clock then advances by it after the move.
                int thisTime = MGW.dialog.getTravelCost(locMap[cursorPos], locIndex[cursorPos]);

                MGW.dialog.moveTo(locMap[cursorPos], locIndex[cursorPos]);
                MGW.dialog.advanceMinutes(thisTime);

                MGW.setScreen(22);

            }
            System.gc();

        }


    }
    public void update(Controls u) {

        if(u.fire) {
            // Only enabled rows can be confirmed, so the current place and blocked places ignore
            // fire.
            if(cursorPos >= 0 && cursorPos <= maxLoc) {
                if(locEnabled[cursorPos]) {
                    confirmed = true;
                }
            }
        }
        // The left soft key sets the canvas screenState to 1 and redraws the canvas, independent
        // of the list.
        if(u.leftSoftKey) {
            MGW.canvas.screenState = 1;
            MGW.canvas.refresh();
        }
    }

    /**
     * Builds the time line shown under the days left. Pass-time and enabled travel rows show a
     * start and an end time; sleep, confession and disabled rows show just the current time.
     */
    private void updateCurrentTime() {

        if(locTypes[cursorPos]==3) {

            currentTime = MGW.dialog.getTimeString() + "至" +
                          MGW.dialog.getTimeAfter(30);

        }
        else if(locTypes[cursorPos]==4 || locTypes[cursorPos]==6) {

            currentTime = MGW.dialog.getTimeString();

        }
        else {

            if(!locEnabled[cursorPos]) {

                currentTime = MGW.dialog.getTimeString();

            }
            else {

                // This is the same travel cost call paint later uses, so the shown end time
                // matches the time actually spent.
                int thisTime = MGW.dialog.getTravelCost(locMap[cursorPos], locIndex[cursorPos]);

                currentTime = MGW.dialog.getTimeString() + "至" +
                              MGW.dialog.getTimeAfter(thisTime);

            }
        }
    }
}

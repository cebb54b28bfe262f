/*
 * Runs the game as a MIDlet: it builds the font and canvas, then one background thread plays a
 * timed splash and after that keeps painting the current screen. Screen changes are deferred.
 * setScreen only records a numeric request, and the loop thread later drops the old screen and the
 * shared images, draws any images the next screen needs and constructs it. Static helpers supply
 * board and font sizes, build server URLs, fetch a URL's body over HTTP, and read and write record
 * stores. Most state is public static, so screen classes reach it through MGW rather than through
 * an instance.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so that run, the splash and paint loop, executes on loopThread rather than
 * on the system thread that calls the lifecycle methods.
 */
public class MGW extends MIDlet implements Runnable {

    /**
     * True only while fetchBytes is inside its request, and cleared after its streams are closed.
     */
    public static boolean connecting = false;
    /**
     * Passed to canvas.playTrack when startApp resumes the game after pauseApp.
     */
    public static int resumeTrack = 99;
    public static int lastTrack = 99;
    public static boolean active = true;
    /**
     * Cleared on the first call to run, so the splash plays once.
     */
    public static boolean splashPending = true;
    /**
     * Set to 1, 2 and 3 as each splash step begins, and to 0 once the paint loop starts.
     */
    public static int splashStage = 0;
    public static boolean paused;
    public static final int[] palette = {
        0x0f15ff, 0xca95ff, 0xfb00dc, 0x20b7ff, 0x71e100, 0xfd971a, 0x3cdbbf, 0x999999, 0xcccc00, 0xcd9d0b, 0x000000, 0xffffff
    };
    public static Thread loopThread;
    public static GameCanvas canvas;
    public static Display display;
    public static Font font;
    /**
     * The screen painted on every loop pass. It is set to null during a switch and replaced by the
     * case for the requested number.
     */
    public static Animator screen;
    public static ScenarioData overlay;
    public static GameProgress dialog;
    /**
     * activeScreen, requestedScreen and screenChangePending connect setScreen to the loop thread.
     * previousScreen holds the screen that was active when the last request was made.
     */
    private static int activeScreen;
    private static int requestedScreen;
    private static int previousScreen;
    private static boolean screenChangePending;
    public static String caption = new String("川添拓海");
    public static boolean confessing = false;
    public static int confessionCharacter = 0;
    public static int confessionChapter = 98;
    /**
     * At 5, isAllowed grants every level. getTier maps this value to a tier from 0 to 2.
     */
    public static int accessLevel = 5;
    /**
     * The images from here to cardImage are built or loaded for screens 21, 22 and 91, and the
     * loop clears all of them on every switch.
     */
    public static Image moveBackground = null;
    public static Image eventBackground = null;
    public static Image normalFrame = null;
    public static Image selectedFrame = null;
    public static Image accentLeft = null;
    public static Image accentRight = null;
    public static Image scrollBar = null;
    public static Image cardImage = null;
    /**
     * checking and checkDone track runStartupCheck, and needsUpdate holds its result.
     */
    public static boolean checking = false;
    public static boolean checkDone = false;
    public static boolean saving = false;
    public static boolean fetching = false;
    public static boolean needsUpdate = true;

    /**
     * The order matters here. setScreen reads display and canvas, so both must be set before it is
     * called, and it makes the canvas current once. The loop thread starts last so the title
     * request is already queued on its first pass.
     */
    public MGW() {
        paused = false;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        canvas = new GameCanvas(this);
        display = Display.getDisplay(this);
        setScreen(11);
        loopThread = new Thread(this);
        loopThread.start();
    }

    /**
     * Acts only after pauseApp. On first launch the constructor has already made the canvas
     * current and started the loop.
     */
    public void startApp() {
        if (paused) {
            // Setting the canvas again while it is current makes MicroEmulator send hideNotify
            // after showNotify, which would pause the game once more.
            if (display.getCurrent() != canvas) {
                display.setCurrent(canvas);
            }
            paused = false;
            active = true;
            canvas.playTrack(resumeTrack);
        }
    }

    /**
     * Resetting lastTrack to 99 leaves it holding no track after a pause.
     */
    public void pauseApp() {
        paused = true;
        active = false;
        canvas.stopMusic();
        lastTrack = 99;
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Splash timing: with no input the stages last 1500, 3500 and 1000 ms, 6 s in all. If
     * canvas.hasInput turns true during stage 1, stages 2 and 3 are both skipped and the splash
     * ends after 1.5 s. An exception from sleep ends the splash early.
     */
    public void run() {
        if (splashPending) {
            splashPending = false;
            try {
                splashStage = 1;
                canvas.refresh();
                Thread.sleep(1500L);
                if (!canvas.hasInput) {
                    splashStage = 2;
                    canvas.refresh();
                    Thread.sleep(3500L);
                }
                if (!canvas.hasInput) {
                    splashStage = 3;
                    canvas.refresh();
                    Thread.sleep(1000L);
                }
            } catch (Exception ex) {
            }
        }
        splashStage = 0;
        // Each pass paints once and then checks for a pending switch. There is no sleep, so the
        // loop runs as fast as paint and refresh return.
        while (true) {
            try {
                // Exceptions are swallowed so a failed frame does not stop the thread. This
                // includes a null screen after case 100 or an unknown request number.
                screen.paint(canvas.getLoadingGraphics(), canvas.getControls());
                canvas.refresh();
            } catch (Exception ex) {
            }
            System.gc();
            if (!screenChangePending) {
                continue;
            }
            // The flag is cleared before the new screen is built, so a setScreen call from that
            // screen's constructor is handled on the next pass.
            screenChangePending = false;
            activeScreen = requestedScreen;
            // Dropping every reference before allocating lets the old screen and its images be
            // collected, with the gc on the next pass, before the next screen's images take
            // memory.
            screen = null;
            moveBackground = null;
            eventBackground = null;
            cardImage = null;
            scrollBar = null;
            accentRight = null;
            selectedFrame = null;
            accentLeft = null;
            normalFrame = null;
            canvas.getControls().reset();
            switch (requestedScreen) {
                case 11:
                    screen = new TitleScreen(this);
                    break;
                case 12:
                    screen = new ListScreen(this);
                    break;
                case 21:
                    try {
                        // If the image cannot be loaded, moveBackground stays null and the screen
                        // is still built.
                        moveBackground = Image.createImage("/bg_move.png"); //移動画面背景
                    } catch (Exception ex) {
                    }
                    // Row frame 118 px wide and two pixels taller than the font, with a green
                    // border, a light fill from x=12 and dots in column 116. With a 12 px font it
                    // is 14 px tall, the fill covers rows 1 to 12, and dots sit at y=1, 3, …, 11
                    // because y must be below 13.
                    normalFrame = Image.createImage(118, getFontHeightWithOffset(2));
                    Graphics normalGraphics = normalFrame.getGraphics();
                    normalGraphics.setFont(font);
                    normalGraphics.setColor(0, 150, 49);
                    normalGraphics.fillRect(0, 0, 119, getFontHeightWithOffset(2));
                    normalGraphics.setColor(204, 255, 221);
                    normalGraphics.fillRect(12, 1, 103, getFontHeight());
                    for (int y = 1; y < getFontHeightWithOffset(2) - 1; y += 2) {
                        normalGraphics.drawLine(116, y, 116, y);
                    }
                    // A 4x8 white triangle on green pointing right, drawn as vertical lines of 8,
                    // 6, 4 and 2 pixels.
                    accentLeft = Image.createImage(4, 8);
                    Graphics accentLeftGraphics = accentLeft.getGraphics();
                    accentLeftGraphics.setFont(font);
                    accentLeftGraphics.setColor(0, 150, 49);
                    accentLeftGraphics.fillRect(0, 0, 4, 8);
                    accentLeftGraphics.setColor(255, 255, 255);
                    accentLeftGraphics.drawLine(0, 0, 0, 7);
                    accentLeftGraphics.drawLine(1, 1, 1, 6);
                    accentLeftGraphics.drawLine(2, 2, 2, 5);
                    accentLeftGraphics.drawLine(3, 3, 3, 4);
                    // The same geometry as normalFrame, in a brown border with a pale orange fill.
                    selectedFrame = Image.createImage(118, getFontHeightWithOffset(2));
                    Graphics selectedGraphics = selectedFrame.getGraphics();
                    selectedGraphics.setFont(font);
                    selectedGraphics.setColor(97, 64, 18);
                    selectedGraphics.fillRect(0, 0, 119, getFontHeightWithOffset(2));
                    selectedGraphics.setColor(255, 226, 177);
                    selectedGraphics.fillRect(12, 1, 103, getFontHeight());
                    for (int y = 1; y < getFontHeightWithOffset(2) - 1; y += 2) {
                        selectedGraphics.drawLine(116, y, 116, y);
                    }
                    // A 7x8 orange X on brown, made of two pairs of adjacent diagonals.
                    accentRight = Image.createImage(7, 8);
                    Graphics accentRightGraphics = accentRight.getGraphics();
                    accentRightGraphics.setFont(font);
                    accentRightGraphics.setColor(97, 64, 18);
                    accentRightGraphics.fillRect(0, 0, 7, 8);
                    accentRightGraphics.setColor(255, 128, 64);
                    accentRightGraphics.drawLine(0, 0, 5, 7);
                    accentRightGraphics.drawLine(1, 0, 6, 7);
                    accentRightGraphics.drawLine(5, 0, 0, 7);
                    accentRightGraphics.drawLine(6, 0, 1, 7);
                    // A 3x15 yellow bar with black full-width lines at rows 0, 3, 11 and 14 and
                    // single centre dots at rows 2 and 12.
                    scrollBar = Image.createImage(3, 15);
                    Graphics scrollGraphics = scrollBar.getGraphics();
                    scrollGraphics.setFont(font);
                    scrollGraphics.setColor(225, 255, 107);
                    scrollGraphics.fillRect(0, 0, 3, 15);
                    scrollGraphics.setColor(0, 0, 0);
                    scrollGraphics.drawLine(0, 0, 2, 0);
                    scrollGraphics.drawLine(0, 14, 2, 14);
                    scrollGraphics.drawLine(1, 2, 1, 2);
                    scrollGraphics.drawLine(0, 3, 2, 3);
                    scrollGraphics.drawLine(0, 11, 2, 11);
                    scrollGraphics.drawLine(1, 12, 1, 12);
                    screen = new SleepMenuScreen(this);
                    break;
                case 22:
                    try {
                        // If the image cannot be loaded, eventBackground stays null and TextPage
                        // is still built.
                        eventBackground = Image.createImage("/bg_event.png"); //イベント画面背景
                    } catch (Exception ex) {
                    }
                    screen = new TextPage(this);
                    break;
                case 23:
                    screen = new WeekdayScreen();
                    break;
                case 91:
                    // A 63x67 black card with one-pixel edge lines drawn in four shades of orange
                    // and brown.
                    cardImage = Image.createImage(63, 67);
                    Graphics cardGraphics = cardImage.getGraphics();
                    cardGraphics.setFont(font);
                    cardGraphics.setColor(0, 0, 0);
                    cardGraphics.fillRect(0, 0, 63, 67);
                    cardGraphics.setColor(255, 198, 107);
                    cardGraphics.drawLine(0, 0, 0, 0);
                    cardGraphics.drawLine(1, 1, 61, 1);
                    cardGraphics.setColor(185, 122, 0);
                    cardGraphics.drawLine(62, 0, 62, 0);
                    cardGraphics.drawLine(61, 1, 61, 65);
                    cardGraphics.setColor(255, 170, 0);
                    cardGraphics.drawLine(0, 66, 0, 66);
                    cardGraphics.drawLine(1, 1, 1, 65);
                    cardGraphics.setColor(150, 98, 0);
                    cardGraphics.drawLine(62, 66, 62, 66);
                    cardGraphics.drawLine(1, 65, 61, 65);
                    screen = new ChooseConfessionScreen(this);
                    break;
                case 92:
                    screen = new CreditsScreen(this);
                    break;
                case 100:
                    // Stops the music and ends the MIDlet. No new screen is assigned.
                    canvas.stopMusic();
                    destroyApp(true);
                    notifyDestroyed();
                    break;
                case 102:
                    screen = new ErrorScreen(this);
                    break;
            }
        }
    }

    /**
     * Can be called from any thread. It only records the request and makes the canvas current, and
     * the loop thread performs the switch on its next pass. It needs display and canvas to be set
     * already.
     */
    public static void setScreen(int next) {
        // A pending error screen is not replaced by a request made after the error.
        if (screenChangePending && requestedScreen == 102) {
            return;
        }
        if (display.getCurrent() != canvas) {
            display.setCurrent(canvas);
        }
        screenChangePending = true;
        previousScreen = activeScreen;
        requestedScreen = next;
    }

    /**
     * Fixed board size. Each item is half the board in each direction: 65 × 2 = 130 and 70 × 2 =
     * 140.
     */
    public static int getBoardWidth() {
        return 130 ;
    }

    public static int getBoardHeight() {
        return 140 ;
    }

    public static int getItemWidth() {
        return 65 ;
    }

    public static int getItemHeight() {
        return 70 ;
    }

    public static int getFontHeight() {
        return getFontHeightWithOffset(0);
    }

    /**
     * Reads font, so it needs the constructor to have run first.
     */
    public static int getFontHeightWithOffset(int offset) {
        return font.getHeight() + offset;
    }

    /**
     * Appends the win and ver parameters with ? or &, depending on whether path already has a
     * query. "/a" gives base + "/a?win=0&ver=2", and "/a?x=1" gives base + "/a?x=1&win=0&ver=2".
     * The path is appended directly to base, so it should begin with "/".
     */
    public static String buildUrl(String path) {
        String pathAndQuery;
        if (path.indexOf('?') >= 0) {
            pathAndQuery = new StringBuffer().append(path).append("&win=").append("0").append("&ver=").append("2").toString();
        } else {
            pathAndQuery = new StringBuffer().append(path).append("?win=").append("0").append("&ver=").append("2").toString();
        }

        String base = "http://10.0.0.172:80/gakuen";
        // The system property mgw.base, when set, points the game at another server.
        String configured = System.getProperty("mgw.base");
        if (configured != null) {
            base = configured;
        }

        return new StringBuffer().append(base).append(pathAndQuery).toString();
    }

    /**
     * At accessLevel 5 every level is allowed. Otherwise only level 1 is allowed, and only when
     * accessLevel is 3 or more. For example, at accessLevel 3 isAllowed(1) is true and
     * isAllowed(2) is false.
     */
    public static boolean isAllowed(int level) {
        if (accessLevel == 5) {
            return true;
        }
        if (level == 1 && accessLevel >= 3)
        {
            return true;
        }
        return false;
    }

    /**
     * Gives tier 2 for access 4 or more, tier 1 for 2 or 3, and tier 0 below that. The default
     * access of 5 gives tier 2.
     */
    public static int getTier() {
        return accessLevel >= 4 ? 2 : (accessLevel >= 2 ? 1 : 0);
    }

    /**
     * Requests screen 102, which the loop builds as ErrorScreen, and setScreen then keeps that
     * request pending against any later ones.
     */
    public static void openMenu() {
        setScreen(102);
    }

    /**
     * Replaces dialog with a new GameProgress, so any references to the old one stop seeing later
     * changes.
     */
    public static void resetDialog() {
        dialog = null;
        dialog = new GameProgress();
    }

    /**
     * True once store "name" holds at least one record, which writeRecord creates on its first
     * write.
     */
    public static boolean hasSaveData() {
        return recordExists("name");
    }

    /**
     * Pads with leading zeros, or keeps only the leading digits when the number is too long.
     * padNumber(7, 3) gives "007", and padNumber(12345, 3) gives "123".
     */
    public static String padNumber(int value, int size) {
        String text = Integer.toString(value);
        if (text.length() > size) {
            text = text.substring(0, size);
        } else {
            text = new StringBuffer().append(repeat("0", size - text.length())).append(text).toString();
        }
        return text;
    }

    /**
     * Returns "" when times is zero or negative.
     */
    public static String repeat(String value, int times) {
        String total = "";
        for (int i = 1; i <= times; i++) {
            total = new StringBuffer().append(total).append(value).toString();
        }
        return total;
    }

    /**
     * Reads the whole response body one byte at a time. It returns null if any step throws. The
     * loop body runs once, because both the success path and the failure path set attempts to 0.
     */
    public static byte[] fetchBytes(String url) {
        connecting = true;
        int attempts = 1;
        HttpConnection connection = null;
        DataInputStream input = null;
        ByteArrayOutputStream output = null;
        byte[] result = null;
        while (attempts != 0) {
            try {
                connection = (HttpConnection) Connector.open(url);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("X-Online-Host", "203.0.113.10:80");
                input = connection.openDataInputStream();
                int current = 0;
                output = new ByteArrayOutputStream();
                while ((current = input.read()) > -1) {
                    output.write(current);
                }
                result = output.toByteArray();
                attempts = 0;
            } catch (Exception ex) {
                attempts = 0;
            }
        }
        // Each close has its own try, so a stream that is still null because the request failed
        // early, or a close that fails, does not skip the other closes.
        try {
            input.close();
        } catch (Exception ex) {
        }
        try {
            connection.close();
        } catch (Exception ex) {
        }
        try {
            output.close();
        } catch (Exception ex) {
        }
        connection = null;
        input = null;
        output = null;
        System.gc();
        connecting = false;
        return result;
    }

    /**
     * Passes the bytes of value, in the platform default encoding, to writeRecord as record 1.
     */
    public static void saveString(String key, String value) throws Exception {
        writeRecord(key,1,value.getBytes());
    }

    /**
     * Writes to the record store named "name", the one hasSaveData checks. The first write adds
     * record 1, and later writes overwrite record id. A failed write is thrown once the store is
     * closed.
     */
    public static void writeRecord(String name, int id, byte[] data) throws Exception {
        RecordStore store = null;
        Exception failure = null;
        try {
            store = RecordStore.openRecordStore("name", true);
            if (store.getNumRecords() < 1) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(id, data, 0, data.length);
            }
        } catch (Exception ex) {
            failure = ex;
        }
        // The close runs even after a failure. If opening the store failed, store is null and the
        // close throws, which is caught.
        try {
            store.closeRecordStore();
            store = null;
        } catch (Exception ex) {
        }
        System.gc();
        if (failure != null) {
            throw failure;
        }
    }

/**
 * Opens with create set to true, so reading a store that does not exist creates it empty and
 * returns null. Only record 1 is returned, and any failure gives null.
 */
public static byte[] readRecord(String name){
      boolean ok=true;
        RecordStore store = null;
        byte[] result=null;
      try {
          store = RecordStore.openRecordStore(name, true);
      }catch(Exception ex){
          ok=false;
      }
      if(ok){
          try{
            if (store.getNumRecords() > 0) {
                // If getRecord throws, result stays null and the store is still closed.
                result = store.getRecord(1);
              }else{
               result=null;
              }
          }catch (Exception ex) {
          }
          try {
              store.closeRecordStore();
              store = null;
          } catch (Exception ex) {
          }
      }else{
          result=null;
      }

      System.gc();
      return result;
}


    /**
     * Opens without create, so a missing store throws and returns false without being created.
     */
    public static boolean recordExists(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            int total = store.getNumRecords();
            store.closeRecordStore();
            if (total > 0) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * The checking flag makes nested calls return at once. The first character of body is parsed:
     * here "1010" gives 1, which sets needsUpdate to false. Any other digit sets needsUpdate and
     * opens screen 102, and a parse failure opens screen 102 only.
     */
    public static void runStartupCheck() {
        if (checking) {
            return;
        }
        checking = true;
        checkDone = false;
        String PACPath = "/trouble/appif/memcheck_dl.php?auth=1";
        StringBuffer target = new StringBuffer();
        target.append(PACPath);
        target.append("");
        if (!target.toString().equals("")) {
            try {
                String body = new String("1010");
                int code = Integer.parseInt(body.substring(0, 1));
                if (code == 1) {
                    needsUpdate = false;
                } else {
                    needsUpdate = true;
                    openMenu();
                }
            } catch (Exception ex) {
                openMenu();
            }
        } else {
            needsUpdate = false;
        }
        // checkDone marks that a check has finished, whatever its outcome.
        checking = false;
        checkDone = true;
    }
}

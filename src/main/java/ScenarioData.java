/*
 * Fetches from the server, for one date, a fixed-width table of events with time windows and
 * prerequisites, and indexes it by map, submap and period so nextChrId and nextSubId can pick the
 * next playable event from MGW.dialog's current position. setChapter then fetches that event's
 * scenario as '*'-separated items, and nextItem walks them in order, each parsed into an ItemData.
 * Every load resets index to -1, so the first nextItem after it returns item 0.
 */
import java.io.InputStream;

/**
 * Loads the event table of one date, then the item list of one chapter; parse failures
 * print a message and open the menu.
 */
public class ScenarioData {
    private boolean loading = false;

    /**
     * Bounds of the first index in the zeroing loop below; colCount is also the map size of the
     * event arrays.
     */
    private final int rowCount = 5;
    private final int colCount = 6;

    /**
     * Entry count read from the first three digits of the date's event data.
     */
    private int entryCount;

    /**
     * Indexed by event character and event: the character and event that must be seen before it; a
     * value of 0 or less means none.
     */
    private int[][] neededChrIds;
    private int[][] neededSubIds;

    // events listed per map, submap and period
    private int[][][][] eventChrIds;
    private int[][][][] eventSubIds;
    /**
     * Events stored so far in each map, submap and period slot, which is also where the next one
     * is written.
     */
    private int[][][]   eventCounts;

    // ==== CURRENT SCENARIO INFO ====
    private int chrId   = -1;
    /**
     * Set only by setChapter; calling loadScenario directly leaves them unchanged.
     */
    private int subId   = -1;

    // ==== LOADED SCENARIO INFO ====
    private int loadedChrId = -1;
    private int loadedSubId = -1;

    private int index     = -1; // current step

    /*** items */
    private int itemCount = -1;
    private String[] items;

    // ------------------------------------------------------------------------
    // Constructor – parse scenario event
    // ------------------------------------------------------------------------
    public ScenarioData(int date) {
        try {
            String str = "";
            String url = MGW.buildUrl("/trouble/appif/getevent.php?date=" + Integer.toString(date));
            System.out.println("url = " + url);
            byte[] data1 = MGW.fetchBytes(url);
            int index1 = 0;
            if (data1.length > 0) {
                str = new String(data1, "UTF-8");
            }
            if (str.equals("")) {
                System.out.println("MGW.MSG_ERROR_GAMEDATA+2");
                MGW.openMenu();
            }

            // Three-digit count, for example "012" for 12 entries; each entry after it takes 14
            // characters, so entry l starts at character 3 + 14 * l.
            entryCount = Integer.parseInt(str.substring(index1, index1 + 3));
            index1 += 3;

            // Two-digit character and event fields need characters 0..11 and events 0..20; anything
            // larger throws into the catch.
            neededChrIds  = new int[11 + 1][20 + 1];
            neededSubIds  = new int[11 + 1][20 + 1];
            // Map must be below 6, submap below 7 and period below 8, with at most 5 events per
            // period. A sixth event in one period throws.
            eventChrIds   	= new int[colCount][7][7 + 1][5];
            eventSubIds   	= new int[colCount][7][7 + 1][5];
            eventCounts  	= new int[colCount][7][7 + 1];

            for (int i = 0; i < rowCount; i++) {
                for (int j1 = 0; j1 < colCount; j1++) {
                    for (int k1 = 0; k1 < 7; k1++) {
                        eventCounts[i][j1][k1] = 0;
                    }
                }
            }

            // Entry layout: map(1) submap(1) start hour(2) end hour(2) character(2) event(2)
            // needed character(2) needed event(2).
            for (int l1 = 0; l1 < entryCount; l1++) {
                // For example "12091103050000" gives map 1, submap 2, hours 9 to 11, character 3,
                // event 5 and no needed event.
                int map = Integer.parseInt(str.substring(index1, index1 + 1)); index1++;
                int submap = Integer.parseInt(str.substring(index1, index1 + 1)); index1++;
                int startHour = Integer.parseInt(str.substring(index1, index1 + 2)); index1 += 2;
                int endHour = Integer.parseInt(str.substring(index1, index1 + 2)); index1 += 2;
                int eventChrId = Integer.parseInt(str.substring(index1, index1 + 2)); index1 += 2;
                int eventSubId = Integer.parseInt(str.substring(index1, index1 + 2)); index1 += 2;
                int neededChrId = Integer.parseInt(str.substring(index1, index1 + 2)); index1 += 2;
                int neededSubId = Integer.parseInt(str.substring(index1, index1 + 2)); index1 += 2;

                // A later entry for the same event overwrites the earlier needed event.
                neededChrIds[eventChrId][eventSubId] = neededChrId;
                neededSubIds[eventChrId][eventSubId] = neededSubId;

                // The event is listed in every period from getPeriodFor(start) through
                // getPeriodFor(end) inclusive; none if the end period is before the start period.
                int n = MGW.dialog.getPeriodFor(startHour);
                for (int j = n; j <= MGW.dialog.getPeriodFor(endHour); j++) {
                    // Post-increment, so the first event of a period goes to index 0.
                    int l = eventCounts[map][submap][j]++;
                    eventChrIds[map][submap][j][l] = eventChrId;
                    eventSubIds[map][submap][j][l] = eventSubId;
                }
            }
        } catch (Exception e) {
            System.out.println("MGW.MSG_ERROR_GAMEDATA+3");
            MGW.openMenu();
        }
    }

    // ------------------------------------------------------------------------
    // Basic getters
    // ------------------------------------------------------------------------

    public int getChrId() {
        return chrId;
    }

    public int getSubId() {
        return subId;
    }

    /**
     * Returns the character of the first unseen event in the current period whose needed
     * character or event is not positive, or whose needed event is seen; otherwise -1.
     */
    public int nextChrId() {
        // The current map, submap and period from MGW.dialog pick the slot, and entries are tried
        // in the order they were listed, so the earliest playable one wins.
        int[] chrIds = eventChrIds[MGW.dialog.getCurrentMap()][MGW.dialog.getCurrentSubmap()][MGW.dialog.getCurrentPeriod()];
        int[] subIds = eventSubIds[MGW.dialog.getCurrentMap()][MGW.dialog.getCurrentSubmap()][MGW.dialog.getCurrentPeriod()];
        int count = eventCounts[MGW.dialog.getCurrentMap()][MGW.dialog.getCurrentSubmap()][MGW.dialog.getCurrentPeriod()];
        for (int i = 0; i < count; i++) {
            if (!MGW.dialog.isEventSeen(chrIds[i], subIds[i])) {
                int neededChrId = neededChrIds[chrIds[i]][subIds[i]];
                int neededSubId = neededSubIds[chrIds[i]][subIds[i]];
                if (neededChrId <= 0 || neededSubId <= 0) {
                    return chrIds[i];
                }

                if (MGW.dialog.isEventSeen(neededChrId, neededSubId)) {
                    return chrIds[i];
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as nextChrId, returning the event of the same entry; both must stay in step.
     */
    public int nextSubId() {
        int[] chrIds = eventChrIds[MGW.dialog.getCurrentMap()][MGW.dialog.getCurrentSubmap()][MGW.dialog.getCurrentPeriod()];
        int[] subIds = eventSubIds[MGW.dialog.getCurrentMap()][MGW.dialog.getCurrentSubmap()][MGW.dialog.getCurrentPeriod()];
        int count = eventCounts[MGW.dialog.getCurrentMap()][MGW.dialog.getCurrentSubmap()][MGW.dialog.getCurrentPeriod()];
        for (int i = 0; i < count; i++) {
            if (!MGW.dialog.isEventSeen(chrIds[i], subIds[i])) {
                int neededChrId = neededChrIds[chrIds[i]][subIds[i]];
                int neededSubId = neededSubIds[chrIds[i]][subIds[i]];
                if (neededChrId <= 0 || neededSubId <= 0) {
                    return subIds[i];
                }

                if (MGW.dialog.isEventSeen(neededChrId, neededSubId)) {
                    return subIds[i];
                }
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------------
    // Scenario loading
    // ------------------------------------------------------------------------

    public int readShort(InputStream in) throws Exception {
        // Reads two bytes as a big-endian 16-bit value, for example 0x01 then 0x02 gives 258;
        // loadResourceLine calls it twice to skip a 4-byte header, ignoring the values.
        return in.read() << 8 | in.read();
    }

    /**
     * Returns line lineNumber, counted from 1, of a resource after its 4-byte header, as bytes
     * including the closing line feed; any exception prints its trace and gives null.
     */
    public byte[] loadResourceLine(String name, int lineNumber) {
        byte[] arrayOfBytes = null;
        int i = 1;
        int k = 0;
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream(name);
            readShort(in);
            readShort(in);
            // n counts line feeds passed; the skip ends after lineNumber - 1 of them or at end of
            // stream, and for lineNumber 1 it does not run at all.
            int n = 0;
            // A line longer than 9745 bytes overruns this buffer and throws into the catch.
            byte[] b = new byte[9745];
            // skip lines up to the requested one
            while (i != 0 && n != lineNumber - 1) {
                byte up = (byte)in.read();
                k++;
                if (up == 10) {
                    n++;
                }
                if ((up == -1) || (n == lineNumber - 1)) {
                    i = 0;
                }
            }
            i = 1;
            int i1 = 0;
            // copy the line including its line feed, or up to the end of the stream
            while (i != 0) {
                b[i1] = ((byte)in.read());
                // End of stream ends the copy without counting the -1 byte, so a last line without
                // a line feed is still returned.
                if (b[i1] == -1) {
                    break;
                }
                if (b[i1] == 10) {
                    i = 0;
                }
                i1++;
            }

            System.out.println("k = " + i1);
            arrayOfBytes = new byte[i1];
            for (k = 0; k < i1; k++) {
            	arrayOfBytes[k] = b[k];
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // When the resource is missing, in is null, so both readShort and this close
                // throw; the first is printed, this one ignored, and null is returned.
                in.close();
            } catch (Exception e) {
            }
        }
        return arrayOfBytes;
    }

    /**
     * Stores the chapter as current, then loads its items from the server.
     */
    public void setChapter(int chrId, int subId) {
        this.chrId = chrId;
        this.subId = subId;
        loadScenario(chrId, subId);
    }

    public void loadScenario(int chrId, int subId) {

        loadedChrId = chrId;
        loadedSubId = subId;
        // Cleared before fetching so nextItem starts from item 0 once the new items are in.
        this.index   = -1;

        System.out.println("chrid = " + chrId + " subid = " + subId);
        String str = "";
        String url = "";
        try {
            loading = true;
            // Every chrId falls to the default branch.
            switch (chrId) {
                default:
                    loading = false;
                    url = MGW.buildUrl("/trouble/appif/getscenario.php?chrid=" + Integer.toString(chrId) + "&subid=" + Integer.toString(subId));

                    System.out.println("url = " + url);
                    byte[] data1 = MGW.fetchBytes(url);
                    str = new String(data1, "UTF-8");

                    if (loading) {
                        try {
                            String name1 = new String("/txt" + chrId + ".png");
                            String line1 = new String(loadResourceLine(name1, subId + 1), "UTF-8");
                            str = line1;
                            line1 = null;
                        } catch (Exception e) {
                   
                        }
                    }

                    if (str.equals("")) {
                        System.out.println("MGW.MSG_ERROR_GAMEDATA+4");
                        MGW.openMenu();
                    }

                    // The response is a count, then items, all separated by '*'; for example
                    // "2*A*B" gives count 2, then items "A" and "B".
                    int itemIndex = 0;
                    int endIndex = str.indexOf("*", itemIndex);
                    // A response without '*' makes endIndex -1, so substring throws into the
                    // catch.
                    itemCount = Integer.parseInt(str.substring(itemIndex, endIndex));
                    itemIndex = endIndex + 1;

                    items = new String[itemCount];

                    for (int i = 0; i < itemCount; i++) {
                        // The last item runs to the end of the string; if separators run out
                        // early, the loop stops and the remaining items stay null.
                        if (i + 1 < itemCount) {
                            endIndex = str.indexOf("*", itemIndex);
                        } else {
                            endIndex = str.length();
                        }
                        if (endIndex < 0) {
                            break;
                        }
                        items[i] = str.substring(itemIndex, endIndex);
                        itemIndex = endIndex + 1;
                    }

                    this.loadedChrId = chrId;
                    this.loadedSubId = subId;
                    this.index   = -1;
                    break;
            }

        } catch (Exception e) {
            System.out.println("MGW.MSG_ERROR_GAMEDATA+5");
            MGW.openMenu();
        }
    }

    /**
     * Advances index before reading, so after a load the first call returns item 0; past the last
     * item index keeps growing and null is returned.
     */
    public ItemData nextItem() {
        return getItem(++index);
    }

    /**
     * A new ItemData is parsed on each call, so for non-type-4 items its applyMapping affection
     * change runs again every time the same index is read.
     */
    public ItemData getItem(int index) {
        ItemData data = null;
        if(index >= 0 && index < itemCount)
        	data = new ItemData(items[index]);
        return data;
    }    

    public int getItemCount() {
        return itemCount;
    }

    public int getIndex() {
        return index;
    }
}

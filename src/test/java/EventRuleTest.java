/*
 * Checks how ScenarioData picks the next event from the day-1 table that GameServer serves from
 * stubs/data. An event is offered only inside its hours and only where the player is. It is
 * offered only once the event it needs is seen, and never after it is seen itself. The server is
 * started once for the class, and its port goes into mgw.base before any ScenarioData is built.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EventRuleTest {
    private static GameServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new GameServer(0, new File("stubs/data"));
        System.setProperty("mgw.base", "http://127.0.0.1:" + server.getPort() + "/gakuen");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void anEventIsOfferedInItsHoursOnlyAndOnlyOnceWhatItNeedsIsSeen() {
        // A fresh GameProgress stands at the day's start in the room, where (1,1) is listed.
        MGW.dialog = new GameProgress();
        ScenarioData day = new ScenarioData(1);
        // Day 1 lists (1,1) in the room from 07 to 09, needing nothing, and (2,1) in the
        // classroom from 07 to 19, needing (1,1).
        assertEquals(1, day.nextChrId());
        assertEquals(1, day.nextSubId());
        // 180 minutes on it is 10:00, past (1,1)'s 07 to 09 window.
        MGW.dialog.advanceMinutes(180);
        // A period's unused entries are no events: nothing is offered here now.
        assertEquals(-1, day.nextChrId());
        assertEquals(-1, day.nextSubId());

        MGW.dialog.moveTo(1, 1);
        // Map 3, submap 2 is the classroom, inside (2,1)'s 07 to 19 window, so only the missing
        // (1,1) holds it back.
        MGW.dialog.moveTo(3, 2);
        assertEquals("(2,1) waits for (1,1)", -1, day.nextChrId());
        assertEquals(-1, day.nextSubId());
        MGW.dialog.markEventSeen(1, 1);
        assertEquals(2, day.nextChrId());
        assertEquals(1, day.nextSubId());
        MGW.dialog.markEventSeen(2, 1);
        assertEquals("a seen event is not offered again", -1, day.nextChrId());
    }
}

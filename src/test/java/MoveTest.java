/*
 * Continues at day 1 on map 1, submap 2, at 10:00 and checks the move menu. A blocked row leaves
 * the clock and the menu as they were. An open row shows its arrival time in currentTime. Picking
 * it moves the player, spends exactly that time and plays the place's text before the menu
 * returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MoveTest {
    @Test
    public void aMoveSpendsTheTravelCostTheMenuShowsAndBlockedRowsStay() throws Exception {
        Phone.startAtTitle();
        // 180 minutes after 07:00 is 10:00.
        Phone.continueFrom(Phone.at(1, 1, 2, 180));
        Phone.await(() -> MGW.screen instanceof SleepMenuScreen);
        Animator menu = MGW.screen;

        // From the room only the door is open; the park two rows down is blocked.
        Phone.press(Phone.DOWN, 2);
        assertEquals("10:00", Phone.field(menu, "currentTime"));
        Phone.press(Phone.FIRE);
        // A second later the same menu object is still on screen, so the blocked row changed
        // nothing.
        Phone.sleep(1000);
        assertSame(menu, MGW.screen);
        Phone.press(Phone.UP, 2);
        // Two presses up go back to the top row, the door, which costs 15 minutes.
        assertEquals("10:00至10:15", Phone.field(menu, "currentTime"));
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof TextPage);
        assertEquals(1, MGW.dialog.getCurrentSubmap());
        assertEquals("10:15", MGW.dialog.getTimeString());
        Phone.fireUntil(() -> MGW.screen instanceof SleepMenuScreen);

        // From the door, three rows down is the school gate, 30 minutes from home.
        Phone.press(Phone.DOWN, 3);
        assertEquals("10:15至10:45", Phone.field(MGW.screen, "currentTime"));
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof TextPage);
        // The school gate is map 3, submap 1, and 10:15 plus 30 minutes is 10:45.
        assertEquals(3, MGW.dialog.getCurrentMap());
        assertEquals(1, MGW.dialog.getCurrentSubmap());
        assertEquals("10:45", MGW.dialog.getTimeString());
    }
}

/*
 * Continues at day 1 on map 3, submap 1, at 20:00 and picks the sleep row. Day 2 must begin at
 * 07:00 on map 1, submap 2, at home, before the move menu opens.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SleepTest {
    @Test
    public void sleepingFromEightInTheEveningStartsTheNextDayAtHome() throws Exception {
        Phone.startAtTitle();
        // 13 * 60 = 780 minutes after 07:00 is 20:00.
        Phone.continueFrom(Phone.at(1, 3, 1, 13 * 60));
        Phone.await(() -> MGW.screen instanceof SleepMenuScreen);

        // From 20:00 the list has a thirteenth row: sleep.
        Phone.press(Phone.DOWN, 12);
        // Unlike the travel rows, the sleep row shows only the present time.
        assertEquals("20:00", Phone.field(MGW.screen, "currentTime"));
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof WeekdayScreen);
        assertEquals(2, MGW.dialog.getDay());
        assertEquals("07:00", MGW.dialog.getTimeString());
        assertEquals(1, MGW.dialog.getCurrentMap());
        assertEquals(2, MGW.dialog.getCurrentSubmap());
        // Day 2 has no event in the room, so the move menu opens.
        Phone.await(() -> MGW.screen instanceof SleepMenuScreen);
    }
}

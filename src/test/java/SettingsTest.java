/*
 * Opens settings, the title's item 2 without a save, lowers the access level and confirms it. It
 * then starts a new game to check which picture requests the level still makes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {
    @Test
    public void theLevelConfirmedDecidesWhichPicturesTheEventFetches() throws Exception {
        Phone.startAtTitle();
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        // subState is private: the first fire takes it to 1, the level bar, and confirming returns
        // it to 0.
        Phone.await(() -> (Integer) Phone.field(MGW.screen, "subState") == 1);
        // From 5, three presses left and two down would go below 1, but the bar holds at 1.
        Phone.press(Phone.LEFT, 3);
        Phone.press(Phone.DOWN, 2);
        assertEquals("the bar stops at 1", 1, Phone.field(MGW.screen, "level"));
        assertEquals("nothing is written before confirm", 5, MGW.accessLevel);
        Phone.press(Phone.FIRE);
        Phone.await(() -> (Integer) Phone.field(MGW.screen, "subState") == 0);
        assertEquals(1, MGW.accessLevel);

        // Left from item 2 skips continue, since there is no save, and lands on item 0, new game.
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof TextPage);
        Phone.fireUntil(() -> MGW.screen instanceof SleepMenuScreen);
        // Level 1 fetches neither the map nor the characters; special pictures and strips stay.
        assertFalse(Phone.requested("mode=M"));
        assertFalse(Phone.requested("mode=C"));
        assertTrue(Phone.requested("mode=S"));
        assertTrue(Phone.requested("mode=R"));
    }
}

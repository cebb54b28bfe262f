/*
 * Writes a record in which character 4 has a seen event and affection 64, then opens the love list
 * from the title. It checks the loaded values, the roster's last name and the list's scrolling,
 * and that fire returns to the title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoveListTest {
    @Test
    public void theLoveListShowsTheSavedAffectionAndScrolls() throws Exception {
        Phone.startAtTitle();
        GameProgress progress = new GameProgress();
        progress.markEventSeen(4, 1);
        progress.changeAffection(4, 64, 0);
        progress.save();
        // The save now exists, so three presses right go to items 1, 2 and 3, and item 3 is the
        // love list.
        Phone.press(Phone.RIGHT, 3);
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof ListScreen);
        assertEquals(64, MGW.dialog.getAffection(4));
        assertTrue(MGW.dialog.isUnlocked(4));
        assertEquals("the roster's last name", "满子.骨美.飞绘", MGW.dialog.getCharacterName(11));

        ListScreen list = (ListScreen) MGW.screen;
        // After three presses down, the view has moved two rows.
        Phone.press(Phone.DOWN, 3);
        assertEquals("six of the eight rows show at once", 2, list.viewIndex);
        Phone.press(Phone.UP);
        assertEquals(1, list.viewIndex);
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof TitleScreen);
    }
}

/*
 * Checks how left and right move the title menu's private cursor over items 0 to 6. The cursor
 * wraps at both ends and skips continue, item 1, unless a save exists.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
    private static int item() {
        return (Integer) Phone.field(MGW.screen, "cursor");
    }

    @Test
    public void leftAndRightCycleTheSevenItemsAndContinueOnlyWithASave() throws Exception {
        Phone.startAtTitle();
        assertEquals(0, item());
        Phone.press(Phone.RIGHT);
        assertEquals("continue is skipped without a save", 2, item());
        Phone.press(Phone.LEFT);
        assertEquals(0, item());
        Phone.press(Phone.LEFT);
        assertEquals("exit", 6, item());
        Phone.press(Phone.RIGHT);
        assertEquals(0, item());

        // The record is written while the title is already showing, and the next right lands on
        // continue, so the title sees a save made after it opened.
        new GameProgress().save();
        Phone.press(Phone.RIGHT);
        assertEquals("continue", 1, item());
        Phone.press(Phone.RIGHT);
        assertEquals(2, item());
    }
}

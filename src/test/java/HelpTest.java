/*
 * Opens help from the title and checks the clamps on both ends of its scrolling. It then checks
 * that the right soft key builds a new title screen and sets screenState back to 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class HelpTest {
    @Test
    public void helpScrollsItsThirtySixLinesAndTheRightSoftKeyReturnsToTheTitle() throws Exception {
        Phone.startAtTitle();
        Animator title = MGW.screen;
        // Without a save, three presses right go to items 2, 3 and 4, skipping continue; item 4 is
        // help.
        Phone.press(Phone.RIGHT, 3);
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.canvas.screenState == 2);
        // Up at the top stays at 0.
        Phone.press(Phone.UP);
        assertEquals(0, MGW.canvas.scrollOffset);
        Phone.press(Phone.DOWN, 30);
        // Thirty presses down stop at 36 - 8 = 28.
        assertEquals("the last 8 of 36 lines", 28, MGW.canvas.scrollOffset);
        Phone.press(Phone.UP);
        assertEquals(27, MGW.canvas.scrollOffset);

        Phone.press(Phone.BACK);
        Phone.await(() -> MGW.screen instanceof TitleScreen && MGW.screen != title);
        assertNotSame(title, MGW.screen);
        assertEquals(0, MGW.canvas.screenState);
    }
}

/*
 * Opens the pause menu with the left soft key over the move menu and walks its rows: continue,
 * help, music, title and exit. It checks screenState, which is 1 in the pause menu, 2 in help and
 * 0 in play. It also checks that the menu keeps its row across a return to the title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseMenuTest {
    /**
     * Waits for the move menu first, because the test opens the pause menu only from there.
     */
    private static void pause() {
        Phone.await(() -> MGW.screen instanceof SleepMenuScreen);
        Phone.press(Phone.MENU);
        Phone.await(() -> MGW.canvas.screenState == 1);
    }

    @Test
    public void theLeftSoftKeyOpensContinueHelpMusicTitleAndExit() throws Exception {
        Phone.startAtTitle();
        Phone.continueFrom(Phone.at(1, 1, 1, 180));
        pause();
        // Down from row 0, continue, is row 1, help.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("help", 2, MGW.canvas.screenState);
        Phone.press(Phone.BACK);
        assertEquals("help returns to the pause menu", 1, MGW.canvas.screenState);

        // Help left the cursor on row 1, so down reaches row 2, music: the first fire stops it,
        // and the second plays the move menu's track 1.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertFalse(MGW.active);
        assertNull(MGW.canvas.player);
        Phone.press(Phone.FIRE);
        assertTrue(MGW.active);
        assertEquals("the move menu's track", 1, MGW.lastTrack);

        // Two presses up from row 2 reach row 0, continue, which goes back to play with the move
        // menu still showing.
        Phone.press(Phone.UP, 2);
        Phone.press(Phone.FIRE);
        assertEquals("continue", 0, MGW.canvas.screenState);
        assertTrue(MGW.screen instanceof SleepMenuScreen);

        pause();
        // Three presses down from row 0 reach row 3, back to the title.
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof TitleScreen && MGW.canvas.screenState == 0);

        // The new title starts on continue, and the pause menu keeps its row: back to the title
        // was row 3, exit is the next one.
        Phone.press(Phone.FIRE);
        // Fire on the new title's continue reaches the move menu again.
        pause();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.await(Phone::ended);
    }
}

/*
 * Checks the title's music item, reached by four presses right without a save (items 2, 3, 4, 5).
 * A first fire stops the music and drops the player. A second fire plays the title's track 0
 * again, with stopped left false.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MusicTest {
    @Test
    public void theMusicItemStopsTheTitleMusicAndStartsItAgain() throws Exception {
        Phone.startAtTitle();
        assertTrue(MGW.active);
        assertNotNull(MGW.canvas.player);
        Phone.press(Phone.RIGHT, 4);
        Phone.press(Phone.FIRE);
        Phone.await(() -> !MGW.active);
        assertNull(MGW.canvas.player);

        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.active);
        assertNotNull(MGW.canvas.player);
        assertEquals("the title's track", 0, MGW.lastTrack);
        assertFalse(MGW.canvas.stopped);
    }
}

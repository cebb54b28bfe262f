/*
 * Checks that continue restores every part of a written record: day, clock, place, two affections
 * and a seen event, all read back through MGW.dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest {
    @Test
    public void continueResumesWhatTheSaveWrote() throws Exception {
        Phone.startAtTitle();
        // 9 * 60 + 45 = 585 minutes after 07:00, which must read back as 16:45.
        GameProgress progress = Phone.at(3, 3, 4, 9 * 60 + 45);
        progress.changeAffection(1, 33, 0);
        progress.changeAffection(5, 70, 0);
        progress.markEventSeen(2, 1);
        Phone.continueFrom(progress);
        Phone.await(() -> MGW.screen instanceof SleepMenuScreen);

        assertEquals(3, MGW.dialog.getDay());
        assertEquals("16:45", MGW.dialog.getTimeString());
        assertEquals(3, MGW.dialog.getCurrentMap());
        assertEquals(4, MGW.dialog.getCurrentSubmap());
        assertEquals(33, MGW.dialog.getAffection(1));
        assertEquals(70, MGW.dialog.getAffection(5));
        assertTrue(MGW.dialog.isEventSeen(2, 1));
        // Seeing event (2,1) unlocks character 2, while character 1, with affection 33 but no seen
        // event, stays locked.
        assertTrue(MGW.dialog.isUnlocked(2));
        assertFalse(MGW.dialog.isUnlocked(1));
    }
}

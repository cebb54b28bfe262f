/*
 * Continues into day 8's confession with character 3 at 85 and character 8 at 79, then picks
 * character 8. Only chapter 98 for character 8 may be fetched, not 99 and no 96 chapter, and
 * character 3 must keep its 85.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RefusalTest {
    @Test
    public void anyoneBelowEightyRefusesAndTheCreditsFollow() throws Exception {
        Phone.startAtTitle();
        GameProgress progress = Phone.at(8, 1, 2, 0);
        progress.changeAffection(3, 85, 0);
        progress.changeAffection(8, 79, 0);
        Phone.continueFrom(progress);
        Phone.await(() -> MGW.screen instanceof ChooseConfessionScreen);

        // The choice starts on character 2 and wraps from 1 to 8.
        Phone.press(Phone.UP, 2);
        Phone.press(Phone.FIRE);
        Phone.fireUntil(() -> MGW.screen instanceof CreditsScreen);
        assertTrue(Phone.requested("chrid=8&subid=98"));
        assertFalse(Phone.requested("chrid=8&subid=99"));
        assertFalse(Phone.requested("subid=96"));
        assertEquals(85, MGW.dialog.getAffection(3));
    }
}

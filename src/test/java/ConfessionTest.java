/*
 * Plays the day-8 confession to its end. A save at day 8 gives character 1 affection 40 and
 * character 3 affection 85, and the test continues it. It checks the choice screen's picture
 * request, picks character 3 and reads through to the credits. It then checks the chapters fetched
 * and which affection is kept and which is reset. Finally it checks that a key in the credits'
 * second phase ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfessionTest {
    @Test
    public void theFavouriteSaysYesTheOthersAreForgottenAndAnyKeyAfterTheCreditsEndsTheGame() throws Exception {
        Phone.startAtTitle();
        GameProgress progress = Phone.at(8, 1, 2, 0);
        progress.changeAffection(1, 40, 0);
        progress.changeAffection(3, 85, 0);
        Phone.continueFrom(progress);
        Phone.await(() -> MGW.screen instanceof ChooseConfessionScreen);
        assertTrue(Phone.requested("mode=C&id=8&subid=99&size=1"));

        // The choice starts on character 2, so one press down selects character 3, the one at 85.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.fireUntil(() -> MGW.screen instanceof CreditsScreen);
        assertTrue(Phone.requested("chrid=3&subid=97"));
        assertTrue(Phone.requested("chrid=3&subid=99"));
        assertTrue(Phone.requested("chrid=11&subid=96"));
        assertEquals(85, MGW.dialog.getAffection(3));
        // Character 1 went in with 40 and comes out at 0 once the credits show.
        assertEquals(0, MGW.dialog.getAffection(1));

        // phase is private and read by reflection; until it reaches 1, a key must not end the
        // game.
        Phone.await(() -> (Integer) Phone.field(MGW.screen, "phase") == 1);
        assertFalse(Phone.ended());
        Phone.press(Phone.LEFT);
        Phone.await(Phone::ended);
    }
}

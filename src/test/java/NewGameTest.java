/*
 * Starts a new game from the title's first item and follows it through the weekday screen into
 * event (1,1). It checks the picture requests the chapter makes, the affection its choice adds and
 * the time it spends. It also checks that a fresh GameProgress loads the result from the saved
 * record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void aNewGamePlaysTheFirstEventThenSavesAndOpensTheMoveMenu() throws Exception {
        Phone.startAtTitle();
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof WeekdayScreen);
        Phone.await(() -> MGW.screen instanceof TextPage);
        // MGW.overlay reports the event being played, here character 1, sub 1.
        assertEquals(1, MGW.overlay.getChrId());
        assertEquals(1, MGW.overlay.getSubId());
        Phone.fireUntil(() -> MGW.screen instanceof SleepMenuScreen);

        // Pictures of every kind the chapter asks for: map, character, special, three strips.
        assertTrue(Phone.requested("mode=M&id=12&subid=1"));
        assertTrue(Phone.requested("mode=C&id=1&subid=1&size=2"));
        assertTrue(Phone.requested("mode=S&id=1&subid=2"));
        assertTrue(Phone.requested("mode=R&id=1&subid=3&scrollid=3"));
        // Fire picked the first answer of the choice, which adds 10.
        assertEquals(10, MGW.dialog.getAffection(1));
        assertTrue(MGW.dialog.isEventSeen(1, 1));
        // The event moved the clock 15 minutes on from 07:00.
        assertEquals("07:15", MGW.dialog.getTimeString());

        // A separate GameProgress reads the stored record, so these checks prove the record was
        // written and not only held in MGW.dialog.
        GameProgress saved = new GameProgress();
        saved.load();
        assertTrue(saved.isEventSeen(1, 1));
        assertEquals(10, saved.getAffection(1));
        assertEquals("07:15", saved.getTimeString());
    }
}

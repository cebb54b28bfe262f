/*
 * Continues at day 1 on map 1, submap 1, at 10:00, where no event is listed, and picks the waiting
 * row. It checks the place's single line of text, then that both the 30 minutes spent and the
 * place were saved.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TalkTest {
    @Test
    public void withNoEventThePlaceTalksThenTheMoveMenuReturns() throws Exception {
        Phone.startAtTitle();
        Phone.continueFrom(Phone.at(1, 1, 1, 180));
        Phone.await(() -> MGW.screen instanceof SleepMenuScreen);

        // The twelfth row passes some time: 30 minutes, then the place talks.
        Phone.press(Phone.DOWN, 11);
        assertEquals("10:00至10:30", Phone.field(MGW.screen, "currentTime"));
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof TextPage);
        // lines is the TextPage's private text, read by reflection.
        assertArrayEquals(new String[] {"唔，这里没人。接下来去哪呢？"}, (String[]) Phone.field(MGW.screen, "lines"));
        Phone.fireUntil(() -> MGW.screen instanceof SleepMenuScreen);

        GameProgress saved = new GameProgress();
        saved.load();
        assertEquals("10:30", saved.getTimeString());
        assertEquals(1, saved.getCurrentSubmap());
    }
}

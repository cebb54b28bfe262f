import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoveTest {
    @Test
    public void aMoveSpendsTheTravelCostTheMenuShows() throws Exception {
        Phone.startAtTitle();
        Phone.continueFrom(Phone.at(1, 1, 1, 180));
        Phone.await(() -> MGW.screen instanceof SleepMenuScreen);

        // The cursor starts on the home's first row, the door where the player stands; three rows
        // down is the school gate, 30 minutes from home.
        Phone.press(Phone.DOWN, 3);
        assertEquals("10:00至10:30", Phone.field(MGW.screen, "currentTime"));
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof TextPage);
        assertEquals(3, MGW.dialog.getCurrentMap());
        assertEquals(1, MGW.dialog.getCurrentSubmap());
        assertEquals("10:30", MGW.dialog.getTimeString());
    }
}

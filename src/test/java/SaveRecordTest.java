/*
 * Stores a malformed record under the key name through MGW.saveString and continues it. The error
 * screen must appear and still be showing half a second later.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveRecordTest {
    @Test
    public void continuingAMalformedRecordOpensTheErrorScreen() throws Exception {
        Phone.startAtTitle();
        MGW.saveString("name", "000100000000000000000000,01.1");
        // The record just written makes one press right land on continue.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof ErrorScreen);
        Phone.sleep(500);
        assertTrue(MGW.screen instanceof ErrorScreen);
    }
}

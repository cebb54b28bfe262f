/*
 * Watches MGW.splashStage from a second thread until a screen exists. This shows that Phone's key
 * in stage 1 skips straight to the title. A second later the title must still be showing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void aKeySkipsTheSplashToTheTitleMenu() throws Exception {
        // A one-element array lets the watcher's lambda keep the highest stage seen.
        int[] highestStage = {0};
        Thread watcher = new Thread(() -> {
            while (MGW.screen == null) {
                highestStage[0] = Math.max(highestStage[0], MGW.splashStage);
                Phone.sleep(5);
            }
        });
        watcher.start();
        Phone.startAtTitle();
        watcher.join();
        assertEquals("the key in the first stage skips the other two", 1, highestStage[0]);
        Phone.sleep(1000);
        // Had a picture of the title failed to load, the error screen would have replaced it.
        assertTrue(MGW.screen instanceof TitleScreen);
    }
}

/*
 * Drives both pause paths: MicroEmulator's host-side pauseApp and startApp, and the canvas's
 * hideNotify and showNotify. Each path must drop the player on the way out and rebuild it on the
 * way back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class HostPauseTest {
    @Test
    public void pausingStopsTheMusicAndResumingPlaysTheSameTrack() throws Exception {
        Phone.startAtTitle();
        MIDletAccess host = MIDletBridge.getMIDletAccess();
        host.pauseApp();
        assertNull(MGW.canvas.player);
        assertFalse(MGW.active);
        host.startApp();
        // startApp's result is checked only after 500 ms, while the notify calls are checked as
        // soon as they return.
        Phone.sleep(500);
        assertTrue(MGW.active);
        assertNotNull(MGW.canvas.player);
        assertEquals(0, MGW.lastTrack);

        MGW.canvas.hideNotify();
        assertNull(MGW.canvas.player);
        assertTrue(MGW.paused);
        MGW.canvas.showNotify();
        assertNotNull(MGW.canvas.player);
        assertFalse(MGW.paused);
    }
}

/*
 * Points the game at a loopback port that was bound and at once closed, so nothing listens there.
 * It then starts a new game, which must open the error screen, where fire ends the game.
 */
import java.net.ServerSocket;

import org.junit.Test;

public class NetworkFailureTest {
    @Test
    public void withNoServerANewGameOpensTheErrorScreenAndFireEndsTheGame() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Phone.startAtTitle("http://127.0.0.1:" + closed.getLocalPort() + "/gakuen");
        Phone.press(Phone.FIRE);
        Phone.await(() -> MGW.screen instanceof ErrorScreen);
        Phone.press(Phone.FIRE);
        Phone.await(Phone::ended);
    }
}

/*
 * Left from the first title item wraps to the last item, exit, and fire on it must end the game.
 */
import org.junit.Test;

public class ExitTest {
    @Test
    public void theLastTitleItemEndsTheGame() throws Exception {
        Phone.startAtTitle();
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        Phone.await(Phone::ended);
    }
}

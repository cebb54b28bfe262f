/*
 * Test harness for every test. It starts a GameServer on a free port and points the game at it
 * through the mgw.base property. It then runs the MGW MIDlet headless in MicroEmulator with an
 * in-memory record store and plays it with key presses and polling. Keys go through
 * MicroEmulator's display access. Waits read MGW's static fields every 20 ms until a deadline
 * fails the test. Records are written with GameProgress.save before continue is picked, and the
 * server's request log shows which URLs the game fetched.
 */
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * The phone the tests play on: the MIDlet started headless in MicroEmulator, as one JVM's only
 * MIDlet, and the game server stand-in on a free loopback port.
 */
public class Phone {
    /**
     * The digit keys use MIDP's KEY_NUM codes, the character codes of '2', '4', '5', '6' and '8';
     * the two negative codes are the soft keys, MENU the left and BACK the right, as the tests use
     * them.
     */
    public static final int UP = 50;
    public static final int LEFT = 52;
    public static final int FIRE = 53;
    public static final int RIGHT = 54;
    public static final int DOWN = 56;
    public static final int MENU = -6;
    public static final int BACK = -7;

    /**
     * Only startAtTitle() with no argument sets this, and requested() always reads it.
     */
    public static GameServer server;

    /** Starts the stand-in and the MIDlet, skips the splash with a key and waits for the title. */
    public static void startAtTitle() throws Exception {
        server = new GameServer(0, new File("stubs/data"));
        startAtTitle("http://127.0.0.1:" + server.getPort() + "/gakuen");
    }

    public static void startAtTitle(String base) {
        System.setProperty("mgw.base", base);
        // --rms memory keeps records in memory, and --appclassloader system loads MGW through the
        // tests' own class loader, so the tests can read MGW's static fields directly.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MGW"});
        // Stage 1 is the splash's first stage; the key pressed there skips the other two, as
        // StartTest checks.
        await(() -> MGW.splashStage == 1);
        press(FIRE);
        // A title alone is not enough: checkDone must also be true before the caller's first key.
        await(() -> MGW.screen instanceof TitleScreen && MGW.checkDone);
    }

    /**
     * Presses the key through MicroEmulator's event queue, as its keypad does, and holds it long
     * enough for a frame to see it.
     */
    public static void press(int key) {
        DisplayAccess keypad = MIDletBridge.getMIDletAccess().getDisplayAccess();
        keypad.keyPressed(key);
        // 150 ms held and 100 ms after release let a frame see the key down and then up.
        sleep(150);
        keypad.keyReleased(key);
        sleep(100);
    }

    public static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /**
     * Presses fire, as a reader does to move through text, until the condition holds. Each press
     * gets time to take effect, so that no press lands on the screen that the condition waits for.
     */
    public static void fireUntil(BooleanSupplier condition) {
        // Allows 60 seconds, against 20 in await(), because reading through text takes many
        // presses.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            Assert.assertTrue("the game did not get there", System.currentTimeMillis() < end);
            press(FIRE);
            // Polls up to 15 times 20 ms, 300 ms, after each press and stops early once the
            // condition holds.
            for (int i = 0; i < 15 && !condition.getAsBoolean(); i++) {
                sleep(20);
            }
        }
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            Assert.assertTrue("the game did not get there", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** The day and place given, the minutes given after 07:00. */
    public static GameProgress at(int day, int map, int submap, int minutes) {
        GameProgress progress = new GameProgress();
        // Calls nextDay until the day matches, so a day at or below the fresh record's day leaves
        // it unchanged.
        while (progress.getDay() < day) {
            progress.nextDay();
        }
        progress.moveTo(map, submap);
        // Minutes count from the fresh record's 07:00, so at(1, 1, 2, 180) is 10:00 on day 1.
        progress.advanceMinutes(minutes);
        return progress;
    }

    public static boolean requested(String part) {
        // A plain substring match, so tests give enough of the query, such as chrid=3&subid=99, to
        // single out a request.
        return server.requests.stream().anyMatch(request -> request.contains(part));
    }

    /** Writes the record through the game's own save, then picks continue on the title menu. */
    public static void continueFrom(GameProgress progress) {
        progress.save();
        // One press right from the first title item lands on continue only because the save above
        // now exists.
        press(RIGHT);
        press(FIRE);
        await(() -> MGW.screen instanceof WeekdayScreen);
    }

    public static boolean ended() {
        // Once the game ends, MicroEmulator's launcher is the current MIDlet, which the tests take
        // as the end.
        return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
    }

    /** Reads a screen's private state, which no accessor shows. */
    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only in the object's own runtime class, so a field declared
            // in a superclass fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interruption becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}

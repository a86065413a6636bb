import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the Game MIDlet in MicroEmulator, in-process, as the README's start does, and works its
 * keys in step with the game thread's frames.
 */
class Phone {
    static final int LEFT_SOFT = -22;
    static final int RIGHT_SOFT = -21;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int SELECT = -5;

    final Game game;
    final GameCanvas canvas;

    Phone() throws InterruptedException {
        Object previous = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                "--device", "org/microemu/device/default/softkeys.xml", "Game" });
        long end = System.currentTimeMillis() + 10000;
        Object midlet;
        while (!((midlet = MIDletBridge.getCurrentMIDlet()) instanceof Game) || midlet == previous
                || ((Game) midlet).canvas == null) {
            assertTrue("the MIDlet did not start", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        game = (Game) midlet;
        canvas = game.canvas;
    }

    /** Started and waiting on the main menu. */
    static Phone atMenu() throws InterruptedException {
        Phone phone = new Phone();
        phone.until("the main menu", () -> phone.canvas.state == 3 && phone.canvas.mode == 0);
        return phone;
    }

    /** Waits for the game thread to begin its next frame: it has just gone to sleep. */
    void frame() throws InterruptedException {
        int tick = canvas.blinkTick;
        long end = System.currentTimeMillis() + 2000;
        while (canvas.blinkTick == tick) {
            assertTrue("the game thread stopped", System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
    }

    void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Waits frame by frame, up to 30 seconds, until the condition holds. */
    void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("no " + what, System.currentTimeMillis() < end);
            frame();
        }
    }

    /** Presses and releases a key while the thread sleeps, and lets one frame read it. */
    void press(int keyCode) throws InterruptedException {
        frame();
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frame();
    }

    /** Presses a key and leaves it down for the frames given. */
    void hold(int keyCode, int count) throws InterruptedException {
        frame();
        canvas.keyPressed(keyCode);
        frames(count);
        canvas.keyReleased(keyCode);
    }

    /** Waits for a transition to end on the state given. */
    void reach(int state) throws InterruptedException {
        until("state " + state, () -> canvas.state == state && canvas.mode == 0);
    }

    /** From the menu, steps to a row and takes it with fire. */
    void choose(int row) throws InterruptedException {
        until("menu row " + row, () -> {
            if (canvas.menuChoice == row) {
                return true;
            }
            canvas.keyPressed(DOWN);
            canvas.keyReleased(DOWN);
            return false;
        });
        press(SELECT);
    }
}

/*
 * Follows the game thread's media player through the menu, a match, pause, the sound setting and
 * hiding the canvas. The player must be STARTED while a match plays with sound 开, and stopped at
 * PREFETCHED in the menu, in pause and with 关. Hiding the canvas must close and drop the player.
 * Showing it again must load a new one, at least REALIZED.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * J11: /gameBack.mid plays in a match while the sound setting is 开, through the phone's media
 * player and the silent speaker in stubs/.
 */
public class MusicTest {

    @Test
    public void musicPlaysInAMatchWhileTheSettingIsOn() throws Exception {
        Phone phone = Phone.atMenu();
        GameCanvas canvas = phone.canvas;
        GameThread thread = canvas.gameThread;
        assertNotNull("loaded when the thread starts", thread.player);
        assertEquals("stopped in the menu", Player.PREFETCHED, thread.player.getState());

        phone.choose(165);
        phone.reach(1);
        assertEquals("plays in the match", Player.STARTED, thread.player.getState());
        phone.press(Phone.LEFT_SOFT);
        phone.frame();
        assertEquals("stops in pause", Player.PREFETCHED, thread.player.getState());
        phone.press(Phone.LEFT_SOFT);
        // Twenty-five frames after the pause ends the music must be playing again.
        phone.frames(25);
        assertEquals("plays again, round and round", Player.STARTED, thread.player.getState());

        phone.press(Phone.RIGHT_SOFT);
        phone.reach(3);
        assertEquals("stops in the menu", Player.PREFETCHED, thread.player.getState());
        phone.choose(139);
        phone.reach(10);
        // RIGHT picks 关 and the right soft key keeps it; fire on the menu then returns to the
        // match.
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT_SOFT);
        phone.reach(3);
        phone.press(Phone.SELECT);
        phone.reach(1);
        assertEquals("关: silent in the match", Player.PREFETCHED, thread.player.getState());

        Player before = thread.player;
        Display display = Display.getDisplay(phone.game);
        display.setCurrent(new Form("other"));
        phone.until("the player closed on hiding", () -> thread.player == null);
        display.setCurrent(canvas);
        phone.until("the player loaded on showing", () -> thread.player != null);
        assertNotSame(before, thread.player);
        assertTrue(thread.player.getState() >= Player.REALIZED);
    }
}

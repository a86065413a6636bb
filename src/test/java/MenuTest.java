/*
 * Works the main menu, the help pages, the sound setting and quitting through Phone. Rows are told
 * apart by menuChoice: 113 quits, 139 opens the sound setting (state 10), 152 opens help (state 8)
 * and 165 starts a match. 100 replaces 165 once a match has been left. rowsAfter records the row
 * after each key, so a whole key sequence is compared as one string.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J2, J3, J4 and J10: the main menu, the help pages, the sound setting and quitting.
 */
public class MenuTest {

    int[] rowsAfter(Phone phone, int[] keys) throws InterruptedException {
        int[] rows = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // press lets one frame read each key before the row is read.
            phone.press(keys[i]);
            rows[i] = phone.canvas.menuChoice;
        }
        return rows;
    }

    String rows(int[] rows) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            text.append(i == 0 ? "" : " ").append(rows[i]);
        }
        return text.toString();
    }

    @Test
    public void menuStepsThroughItsRowsBothWays() throws Exception {
        Phone phone = Phone.atMenu();
        GameCanvas canvas = phone.canvas;
        // From 165, where the menu opens, UP and LEFT both step on and wrap to 113, and DOWN and
        // RIGHT step back. After the forward keys menuSelect is 1, after the backward ones 2.
        int[] forward = { Phone.UP, Phone.LEFT, Phone.UP, Phone.UP };
        int[] backward = { Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.DOWN };
        assertEquals("113 139 152 165", rows(rowsAfter(phone, forward)));
        assertEquals("the left arrow bounces", 1, canvas.menuSelect);
        assertEquals("152 139 113 165", rows(rowsAfter(phone, backward)));
        assertEquals("the right arrow bounces", 2, canvas.menuSelect);

        // With a match in progress 继续游戏 (100) stands in for 开始游戏 (165).
        phone.choose(165);
        phone.reach(1);
        phone.press(Phone.RIGHT_SOFT);
        phone.reach(3);
        assertEquals(100, canvas.menuChoice);
        assertEquals("113 139 152 100", rows(rowsAfter(phone, forward)));
        assertEquals("152 139 113 100", rows(rowsAfter(phone, backward)));
    }

    @Test
    public void helpIsWrappedIntoPagesThatTurn() throws Exception {
        Phone phone = Phone.atMenu();
        GameCanvas canvas = phone.canvas;
        phone.choose(152);
        phone.reach(8);
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i <= canvas.lineCount; i++) {
            assertTrue("line " + i + " fits the page", canvas.font.stringWidth(canvas.textLines[i]) <= 90);
            shown.append(canvas.textLines[i]);
        }
        assertEquals(canvas.introText.replace("\n", ""), shown.toString());
        assertTrue("several pages", canvas.lineCount > 2 * canvas.linesPerPage);
        assertEquals(0, canvas.scrollLine);

        // DOWN and UP scroll one line each, and scrollLine never goes below 0.
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        assertEquals(2, canvas.scrollLine);
        phone.press(Phone.UP);
        assertEquals(1, canvas.scrollLine);
        phone.press(Phone.UP);
        phone.press(Phone.UP);
        assertEquals("no page above the first", 0, canvas.scrollLine);

        phone.press(Phone.LEFT_SOFT);
        phone.reach(3);
    }

    @Test
    public void soundSettingIsKeptOnlyWhenConfirmed() throws Exception {
        Phone phone = Phone.atMenu();
        GameCanvas canvas = phone.canvas;
        phone.choose(139);
        phone.reach(10);
        // soundOn 0 is 开 and 1 is 关. The left soft key leaves without keeping the change; the
        // right soft key and fire keep it, as gameThread.looping shows.
        assertEquals("opens on 开", 0, canvas.soundOn);
        phone.press(Phone.RIGHT);
        assertEquals(1, canvas.soundOn);
        phone.press(Phone.LEFT_SOFT);
        phone.reach(3);
        assertTrue("back without keeping 关", canvas.gameThread.looping);

        phone.choose(139);
        phone.reach(10);
        assertEquals(0, canvas.soundOn);
        phone.press(Phone.LEFT);
        phone.press(Phone.RIGHT_SOFT);
        phone.reach(3);
        assertFalse("关 kept", canvas.gameThread.looping);

        phone.choose(139);
        phone.reach(10);
        assertEquals("opens on 关", 1, canvas.soundOn);
        phone.press(Phone.LEFT);
        phone.press(Phone.SELECT);
        phone.reach(3);
        assertTrue("开 kept", canvas.gameThread.looping);
    }

    @Test
    public void quitEndsTheMidlet() throws Exception {
        Phone phone = Phone.atMenu();
        // The MIDlet has a context while it lives and none once destroyed.
        assertNotNull(MIDletBridge.getMIDletContext(phone.game));
        phone.choose(113);
        // Choosing 113 must end the game thread within 5 s and destroy the MIDlet.
        phone.canvas.gameThread.join(5000);
        assertFalse(phone.canvas.gameThread.isAlive());
        assertFalse(phone.canvas.running);
        assertNull("the MIDlet is destroyed", MIDletBridge.getMIDletContext(phone.game));
    }
}

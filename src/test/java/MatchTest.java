/*
 * Plays matches through Phone, from the menu's 165 row into state 1. It covers the kick-off on 7,
 * walking, selecting with *, tackling, shooting with fire, half and full time, pausing, and
 * leaving and returning with the soft keys. Tests that need play under way start from kickedOff.
 * Tests of half and full time set matchTime just short of the break. selected finds the player the
 * keys steer.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * J5 to J9: a match from the menu, half time, full time, pause, and leaving and continuing.
 */
public class MatchTest {
    /**
     * A MIDP digit key's code is its character, so this is the 7 key.
     */
    static final int SEVEN = '7';

    static Phone kickedOff() throws InterruptedException {
        Phone phone = Phone.atMenu();
        phone.choose(165);
        phone.reach(1);
        phone.press(SEVEN);
        // The clock moving shows the 7 press really started play; BallTest starts from here as
        // well.
        phone.until("the clock", () -> phone.canvas.matchTime > 0);
        return phone;
    }

    static Sprite selected(GameCanvas canvas) {
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) canvas.sprites.elementAt(i);
            // Returns the first selected player who is not fixed; if there is none, the test
            // fails.
            if (sprite.selected && !sprite.fixed) {
                return sprite;
            }
        }
        throw new AssertionError("no player is selected");
    }

    @Test
    public void matchStartsKicksOffAndThePlayerWalks() throws Exception {
        Phone phone = Phone.atMenu();
        GameCanvas canvas = phone.canvas;
        phone.choose(165);
        phone.reach(1);
        assertEquals(10, canvas.sprites.size());
        assertEquals(0, canvas.matchTime);
        assertTrue("按7键传球", canvas.showHint);
        assertTrue(canvas.trajectory.ballHeld);
        // Five frames without 7 must leave the clock at 0.
        phone.frames(5);
        assertEquals("the clock waits for the kick-off", 0, canvas.matchTime);

        phone.press(SEVEN);
        phone.frames(3);
        assertTrue(canvas.matchTime > 0);
        assertFalse(canvas.showHint);
        assertTrue(canvas.trajectory.kickedOff);

        Sprite player = selected(canvas);
        int x = player.x;
        // Four frames with right held must walk him at least 15 px and turn him to facing 2.
        phone.hold(Phone.RIGHT, 4);
        assertTrue("walked right from " + x + " to " + player.x, player.x >= x + 15);
        assertEquals("faces right", 2, player.state / 100);
    }

    @Test
    public void starSelectsSevenTacklesAndFireShoots() throws Exception {
        Phone phone = kickedOff();
        GameCanvas canvas = phone.canvas;
        Sprite receiver = selected(canvas);
        // * must move the selection to the player nearest the ball, still the kicker, and take it
        // off the receiver.
        phone.press('*');
        Sprite nearest = selected(canvas);
        assertEquals("the kicker, beside the ball", "马超", nearest.label);
        assertFalse(receiver.selected);

        // Waits until the kick has ended before pressing 7.
        phone.until("the end of the kick", () -> nearest.passTick == 0);
        int x = nearest.x;
        phone.press(SEVEN);
        phone.frames(2);
        // Two frames after 7 the slide has taken him exactly 12 px right.
        assertEquals("without the ball 7 tackles, sliding", x + 12, nearest.x);

        phone.until("the ball at the selected player's feet", () -> selected(canvas).hit);
        Sprite holder = selected(canvas);
        phone.press(Phone.SELECT);
        // powerLevel above 0 shows a shot was set up, aimed at x 511, the far goal before the ends
        // change.
        phone.until("the shot", () -> canvas.trajectory.powerLevel > 0);
        assertEquals("at the far goal", 511, canvas.trajectory.sourceX);
        assertFalse(holder.hit);
    }

    @Test
    public void fireWithStarInOneFrameActsOnThePlayerWhoHadTheSelection() throws Exception {
        Phone phone = kickedOff();
        GameCanvas canvas = phone.canvas;
        Sprite walker = selected(canvas);
        phone.frame();
        // Calling the canvas directly instead of press puts the * and fire presses in one frame.
        canvas.keyPressed(Phone.UP);
        canvas.keyPressed(Phone.LEFT);
        // Fifteen frames up and left take the walker away from the ball, so * picks someone else.
        phone.frames(15);
        canvas.keyReleased(Phone.UP);
        canvas.keyReleased(Phone.LEFT);
        phone.frame();
        canvas.keyPressed('*');
        canvas.keyPressed(Phone.SELECT);
        canvas.keyReleased('*');
        canvas.keyReleased(Phone.SELECT);
        phone.frame();
        // * has moved the selection, yet the shot must go only to the walker, who was selected
        // when the frame began.
        assertFalse("* selected a player nearer the ball", walker.selected);
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) canvas.sprites.elementAt(i);
            if (!sprite.fixed) {
                assertEquals(sprite.label + " shoots", sprite == walker, sprite.shotTick != 0);
            }
        }
    }

    @Test
    public void halfTimeChangesEndsAndPlayGoesOn() throws Exception {
        Phone phone = kickedOff();
        GameCanvas canvas = phone.canvas;
        phone.frame();
        // Five short of 1800, half of the full time of 3600, so the half ends within a few frames.
        canvas.matchTime = 1795;
        phone.until("上半场结束", () -> canvas.showHalfOver);
        phone.until("the teams on their new ends", () -> canvas.swapSides && canvas.state == 1 && canvas.mode == 0);
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) canvas.sprites.elementAt(i);
            // Each role 0 player must now be on the other side of x 263: fixed ones left of it,
            // the others right.
            if (sprite.role == 0) {
                assertTrue(sprite.label + " keeps the other goal", sprite.fixed ? sprite.x < 263 : sprite.x > 263);
            }
        }
        // Past 1810 the clock runs again and the half-time notice is gone.
        phone.until("play after half time", () -> canvas.matchTime > 1810);
        assertFalse(canvas.showHalfOver);
    }

    @Test
    public void fullTimeEndsTheMatch() throws Exception {
        Phone phone = kickedOff();
        GameCanvas canvas = phone.canvas;
        phone.frame();
        canvas.matchTime = 3595;
        phone.until("比赛结束", () -> canvas.showMatchOver);
        // The clock stops at exactly 3600, and the menu then offers 开始游戏 since no match is ready.
        assertEquals(3600, canvas.matchTime);
        phone.reach(3);
        assertEquals("开始游戏", 165, canvas.menuChoice);
        assertFalse("no match in progress", canvas.ready);
    }

    @Test
    public void leftSoftKeyAndLeavingTheScreenPause() throws Exception {
        Phone phone = kickedOff();
        GameCanvas canvas = phone.canvas;
        phone.press(Phone.LEFT_SOFT);
        assertTrue("游戏暂停", canvas.paused);
        // The clock must stand for five paused frames and run again within two after the second
        // press.
        int clock = canvas.matchTime;
        phone.frames(5);
        assertEquals("the clock stands", clock, canvas.matchTime);
        phone.press(Phone.LEFT_SOFT);
        assertFalse(canvas.paused);
        phone.frames(2);
        assertTrue("the clock runs", canvas.matchTime > clock);

        Display display = Display.getDisplay(phone.game);
        // Hiding the canvas behind another screen must pause the match, and showing it again must
        // not resume it.
        display.setCurrent(new Form("other"));
        phone.until("the pause on hiding", () -> canvas.paused);
        display.setCurrent(canvas);
        phone.frames(3);
        assertTrue("showing again does not resume", canvas.paused);
    }

    @Test
    public void rightSoftKeyLeavesAndContinueReturnsToTheSameMatch() throws Exception {
        Phone phone = kickedOff();
        GameCanvas canvas = phone.canvas;
        phone.frames(10);
        Trajectory ball = canvas.trajectory;
        phone.press(Phone.RIGHT_SOFT);
        phone.reach(3);
        // Leaving puts the menu on 继续游戏, and fire must return to the same ball object and clock.
        assertEquals("继续游戏", 100, canvas.menuChoice);
        int clock = canvas.matchTime;
        phone.press(Phone.SELECT);
        phone.reach(1);
        assertSame("the same ball", ball, canvas.trajectory);
        assertEquals("the clock kept", clock, canvas.matchTime);
        phone.frames(2);
        assertTrue("and running", canvas.matchTime > clock);

        phone.press(Phone.RIGHT_SOFT);
        phone.reach(3);
        // On the menu the left soft key must also return to the match.
        phone.press(Phone.LEFT_SOFT);
        phone.reach(1);
        assertSame(ball, canvas.trajectory);
    }
}

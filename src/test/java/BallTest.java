/*
 * Drives the ball through GameCanvas.paint and updateTrajectory in a match whose game thread has
 * been stopped, so each call is one frame and nothing moves between a test's steps. Every test
 * starts from the formation kickOffFormation rebuilds on the shared static canvas. It then moves
 * aside the players who could reach the ball and kicks, shoots or rolls it. The checks cover a
 * short pass reaching a team-mate, a long kick flying, bouncing and rolling, shots scoring by end,
 * and rolls off an edge coming back.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ball through GameCanvas's own paint and updateTrajectory, frame by frame, in a match whose
 * game thread has been stopped so that nothing else moves it.
 */
public class BallTest {
    static GameCanvas canvas;
    static Graphics g;
    Trajectory ball;

    @BeforeClass
    public static void stopTheThreadInAMatch() throws Exception {
        canvas = MatchTest.kickedOff().canvas;
        // With running cleared and the thread joined for up to 5 s, paint runs only when a test
        // calls it.
        canvas.running = false;
        canvas.gameThread.join(5000);
        g = Image.createImage(176, 208).getGraphics();
    }

    @Before
    public void kickOffFormation() {
        // The canvas is shared by every test, so the formation, scores and every timer or phase a
        // goal, long kick or pass may have left set are put back first.
        canvas.setupSquadA();
        canvas.swapSides = false;
        canvas.resetNeeded = false;
        canvas.scoreA = 0;
        canvas.scoreB = 0;
        canvas.goalTimer = 0;
        canvas.kickPhase = 0;
        canvas.angleSteps = 0;
        canvas.shotTimer = 0;
        // A fresh Trajectory starts on the centre spot and held; kickedOff is set so the frames
        // play it rather than wait for the 7 key.
        ball = new Trajectory();
        ball.kickedOff = true;
        canvas.trajectory = ball;
        canvas.paint(g);
    }

    /**
     * Searches the ten players MatchTest counts; a wrong name fails the test with the name instead
     * of a null.
     */
    Sprite sprite(String label) {
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) canvas.sprites.elementAt(i);
            if (sprite.label.equals(label)) {
                return sprite;
            }
        }
        throw new AssertionError(label);
    }

    /** Moves everyone but the named players to the top edge, out of the ball's way. */
    void clearThePitchBut(String a, String b) {
        for (int i = 0; i < 10; i++) {
            Sprite sprite = (Sprite) canvas.sprites.elementAt(i);
            if (!sprite.label.equals(a) && !sprite.label.equals(b)) {
                // Parks them along y 0 at x 60, 100 … 420, and clears hit so none of them still
                // has the ball.
                sprite.x = 60 + 40 * i;
                sprite.y = 0;
                sprite.hit = false;
            }
        }
    }

    /** What GameThread and the computer players do to kick the ball away from its holder. */
    void kick(Sprite kicker, int x, int y) {
        kicker.mode = 2;
        kicker.passTick = 1;
        kicker.hit = false;
        ball.ballHeld = false;
        ball.sourceX = x;
        ball.sourceY = y;
        // initShot measures from the ball's ground point, and the distance picks the kick. A
        // target 186 px right and 81 down is sqrt(34596 + 6561) = 202 px away, so kickPhase 1
        // starts a long kick. At 60 px, computeAngle adds 3 px of roll per speed until it covers
        // the aim (3, 9, 18, 30, 45, 63), takes speed 6, and shotTimer 1 starts the roll.
        ball.initShot();
        if (ball.distance > 100) {
            canvas.kickPhase = 1;
        } else {
            ball.computeAngle();
            canvas.shotTimer = 1;
        }
    }

    @Test
    public void shortPassIsPickedUpByTheTeamMate() {
        // Four spots for the team-mate, each a separate kick from a fresh formation: above, up and
        // right, down and right, and left of the centre spot.
        int[][] spots = { { 247, 130 }, { 320, 160 }, { 300, 230 }, { 200, 200 } };
        for (int k = 0; k < spots.length; k++) {
            kickOffFormation();
            Sprite kicker = sprite("马超");
            Sprite mate = sprite("赵云");
            clearThePitchBut("马超", "赵云");
            mate.x = spots[k][0];
            mate.y = spots[k][1];
            canvas.paint(g);
            // The aim is 25 px below the mate's y, inside the y + 15..30 band where Trajectory's
            // comment says a field player takes the ball.
            kick(kicker, mate.x + 8, mate.y + 25);
            assertTrue("a short pass", ball.distance <= 100);
            // The loop stops as soon as the mate has the ball, so no later frame can pass it on;
            // 40 frames is the limit.
            for (int frame = 0; frame < 40 && !mate.hit; frame++) {
                canvas.paint(g);
            }
            assertTrue("赵云 at " + mate.x + "," + mate.y + " picks up the ball at " + ball.wallX + "," + ball.wallY,
                    mate.hit && ball.ballHeld);
        }
    }

    @Test
    public void longKickLandsNearItsAimBouncesAndRolls() {
        // Naming 马超 twice clears everyone else, so nothing can stop the ball in the air or on the
        // ground.
        Sprite kicker = sprite("马超");
        clearThePitchBut("马超", "马超");
        kick(kicker, 440, 290);
        assertTrue("a long kick", ball.distance > 100);
        int startX = ball.wallX;
        int highest = 0;
        int frames = 0;
        // The test treats angleSteps turning non-zero as the landing; 100 frames bound the flight.
        while (canvas.angleSteps == 0 && frames++ < 100) {
            canvas.paint(g);
            highest = Math.max(highest, ball.step);
            // On every frame the ball's ground point must lie 0..128 px right of cameraX.
            assertTrue("the camera follows", ball.wallX - canvas.cameraX >= 0 && ball.wallX - canvas.cameraX <= 128);
        }
        assertTrue("it flies", highest > 20);
        assertTrue("it lands near its aim, at " + ball.wallX + "," + ball.wallY,
                Math.abs(ball.wallX - 440) <= 20 && Math.abs(ball.wallY - 290) <= 20);
        int bounce = 0;
        while (canvas.angleSteps > 0) {
            canvas.paint(g);
            bounce = Math.max(bounce, ball.step);
        }
        assertTrue("it bounces", bounce > 0);
        int landedX = ball.wallX;
        // frames carries on from the flight, so flight and roll share a limit of 200.
        while (ball.speed > 0 && frames++ < 200) {
            canvas.paint(g);
            assertEquals("it rolls on the ground", 0, ball.step);
        }
        assertEquals(0, ball.speed);
        // Both steps must go right: landing past the start, and stopping past the landing.
        assertTrue("it rolled on past the landing", ball.wallX > landedX && landedX > startX);
    }

    /**
     * A computer striker holding the ball at (x, y) shoots from his fourth wind-up frame; of the
     * others only the player named stays where he is.
     */
    void shoot(int x, int y, boolean flipped, String stays) {
        // state / 100 is the facing MatchTest reads, 2 meaning right, so a flipped striker (201)
        // faces right and an unflipped one (101) faces left.
        Sprite striker = sprite("夏侯惇");
        clearThePitchBut("夏侯惇", stays);
        striker.x = x;
        striker.y = y;
        striker.flipped = flipped;
        striker.state = flipped ? 201 : 101;
        striker.hit = true;
        ball.ballHeld = true;
        // He is drawn holding the ball for one frame before the wind-up values are set.
        canvas.paint(g);
        striker.mode = 5;
        striker.shotTick = 4;
        // Called directly because the stopped game thread would never reach him.
        canvas.handleStriker(striker.label);
        // Ends on a goal (goalTimer set), when someone holds the ball again, or after 60 frames.
        for (int frame = 0; frame < 60 && canvas.goalTimer == 0 && !ball.ballHeld; frame++) {
            canvas.paint(g);
        }
    }

    @Test
    public void shotFromTheShootingBoxScoresForTheSideWhoseGoalItIsNot() {
        // The striker named twice leaves no one on the pitch, keepers included.
        shoot(120, 140, false, "夏侯惇");
        // The text reads scoreB:scoreA, so 0:1 means scoreA went up.
        assertEquals("left goal: 魏 scores", "0:1", canvas.scoreB + ":" + canvas.scoreA);
        assertEquals(4, ball.shotCount);
        // 31 more frames must finish the goal sequence and line 马超 up at x 245 holding the ball.
        for (int frame = 0; frame < 31; frame++) {
            canvas.paint(g);
        }
        assertEquals("the goal sequence is over", 0, canvas.goalTimer);
        assertTrue("both teams line up again", sprite("马超").hit && sprite("马超").x == 245);

        kickOffFormation();
        // From y 150 and from y 180 the test expects the shot to pass over 典韦 and to come within
        // his reach, in that order.
        shoot(400, 150, true, "典韦");
        assertEquals("right goal, over 典韦 on his spot: 蜀 scores", "1:0", canvas.scoreB + ":" + canvas.scoreA);

        kickOffFormation();
        shoot(400, 180, true, "典韦");
        assertTrue("典韦 takes a shot that flies within his reach", sprite("典韦").hit);
        assertEquals("0:0", canvas.scoreB + ":" + canvas.scoreA);

        kickOffFormation();
        // With the ends changed, a left-goal shot counts for scoreB instead.
        canvas.swapSides = true;
        shoot(100, 190, false, "夏侯惇");
        assertEquals("ends changed: the left goal is 魏's", "1:0", canvas.scoreB + ":" + canvas.scoreA);
    }

    /** The ball rolls from (x, y) at the angle given until it stops; returns where. */
    int[] roll(int x, int y, int angle) {
        for (int i = 0; i < 10; i++) {
            ((Sprite) canvas.sprites.elementAt(i)).hit = false;
        }
        // Every player has let go, so the ball rolls alone.
        ball.ballHeld = false;
        ball.wallX = x;
        ball.wallY = y;
        ball.angle = angle;
        // With distance 50, speed 7 and shotTimer 1, updateTrajectory rolls the ball as after a
        // short pass, but from any point and at any angle.
        ball.distance = 50;
        ball.speed = 7;
        canvas.shotTimer = 1;
        for (int frame = 0; frame < 100 && ball.speed > 0; frame++) {
            // Only the ball moves, no players; 100 frames bound the loop.
            canvas.updateTrajectory(g);
        }
        return new int[] { ball.wallX, ball.wallY };
    }

    @Test
    public void ballRollingIntoAnEdgeComesBackOntoThePitch() {
        // Each roll heads almost straight at one edge: 10° right, 170° left, 80° down, 280° up.
        // Each must end back on the side it started from.
        int[] end = roll(470, 150, 10);
        assertTrue("right edge: " + end[0], end[0] < 470);
        end = roll(50, 150, 170);
        assertTrue("left edge: " + end[0], end[0] > 50);
        end = roll(250, 300, 80);
        assertTrue("bottom edge: " + end[1], end[1] < 300);
        end = roll(250, 50, 280);
        assertTrue("top edge: " + end[1], end[1] > 50);
        assertFalse(ball.ballHeld);
    }
}

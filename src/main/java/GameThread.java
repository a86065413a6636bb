/*
 * Runs the game's frame loop on its own thread and owns the background MIDI player. Each pass of
 * run() bumps a counter and sleeps. It then either steps a screen transition through updateStep or
 * dispatches on canvas.state to the intro, menu, text, option, in-game or quit handler, and
 * finally resets keys and repaints. Nearly all shared state lives on the GameCanvas: a handler
 * queues a screen change by setting pendingState and mode, and updateStep applies it when mode
 * counts down to 2. controlMusic wraps the Player; the constructor loads the tune so that later
 * start and stop calls have a player to act on.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameThread extends Thread
{

    /**
     * Read and written by every handler and by updateStep; it holds the screen state, input flags,
     * sprites and trajectory that drive each frame.
     */
    GameCanvas canvas   = null;
    /**
     * Only used to call quit() once the quit state is reached.
     */
    Game game = null;
    /**
     * Milliseconds slept per frame in the intro states -3 to -1, and the target frame length in
     * throttleFrame; all other states sleep 60 ms instead.
     */
    int frameDelay      = 80;
    /**
     * Time of the previous throttleFrame call. It starts at 0, so the first call sees a huge gap
     * and sleeps only 1 ms.
     */
    long lastTime;
    long currentTime;
    /**
     * Whether controlMusic(1) may start the tune. The option screen sets it from soundOn, with 0
     * meaning true.
     */
    boolean looping     = true;
    /**
     * Created by controlMusic(0) and set back to null by controlMusic(3). It stays null if the
     * first load fails, which the start and stop cases check for.
     */
    Player player       = null;

    /**
     * Loads and prefetches the tune at once, so it is ready before the first start. A load failure
     * is printed inside controlMusic instead of escaping the constructor.
     */
    public GameThread(GameCanvas canvas, Game game)
    {
        this.canvas = canvas;
        this.game = game;
        controlMusic(0);
    }

    /**
     * Sleeps the given milliseconds. An interrupt or other failure is printed and the frame simply
     * continues early.
     */
    public void pause(long timeout)
    {
        try
        {
            Thread.sleep(timeout);
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Sleeps the rest of frameDelay since the previous call, with a floor of 1 ms once the gap
     * exceeds frameDelay. Example: lastTime 1000 and now 1030 give 80 - 30 = 50 ms. A gap of 120
     * gives 1 ms, and a gap of exactly 80 gives 0.
     */
    protected void throttleFrame()
    {
        currentTime = System.currentTimeMillis();
        int diff;
        if(currentTime - lastTime > frameDelay)
            diff = 1;
        else
            diff = frameDelay - (int)(currentTime - lastTime);
        try
        {
            Thread.sleep(diff);
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
        // lastTime takes the time measured before sleeping, so the sleep itself counts toward the
        // next call's gap.
        lastTime = currentTime;
    }

    /**
     * Advances a screen transition. Mode 3 counts up, mode 2 applies pendingState once, mode 1
     * counts up again, and mode 0 hands control back to run(). fadeType picks the timing and
     * must be 0-4.
     */
    public void updateStep()
    {
        // A count ends once fadeStep passes durations[i], adding steps[i] per frame. Index 0
        // takes 9 frames (9 > 8); index 2 also takes 9 frames (36 > 33).
        int durations[] = {
            8, 5, 33, 16, 8
        };
        // Both arrays are indexed by canvas.fadeType. Index 1 ends after 6 frames (6 > 5), index 3
        // after 17 frames (17 > 16) and index 4 after 9 frames (9 > 8).
        int steps[] = {
            1, 1, 4, 1, 1
        };
        // Each call makes at most one step, so a full transition from mode 3 is the opening count,
        // one apply frame, then the closing count. With fadeType 0 that is 9 + 1 + 9 = 19 frames
        // before the state handler runs again.
        if(canvas.mode == 3)
        {
            canvas.fadeStep += steps[canvas.fadeType];
            if(canvas.fadeStep > durations[canvas.fadeType])
            {
                // fadeStep is not cleared here; mode 2 always clears it before mode 1 starts
                // counting.
                canvas.mode--;
            }
        } else
        if(canvas.mode == 2)
        {
            // Mode 2 lasts exactly one frame. pendingState 0 sets mode straight to 0, skipping
            // the closing count of mode 1.
            canvas.mode--;
            // Each branch sets up the screen being entered. A pendingState with no branch here
            // still becomes state below, but gets no setup.
            if(canvas.pendingState == 0)
            {
                canvas.mode = 0;
            } else
            if(canvas.pendingState == 1)
            {
                // Entering play starts the tune, which happens only while looping is set. It swaps
                // the logo images for the face images and calls resetGame only when ready is
                // false.
                controlMusic(1);
                canvas.releaseLogoImages();
                canvas.loadFaceImages();
                if(!canvas.ready)
                    canvas.resetGame();
            } else
            if(canvas.pendingState == 3)
            {
                // Entering the menu stops the tune, swaps the face images back for the logo
                // images, and clears the cursor animation counters.
                controlMusic(2);
                canvas.loadLogoImages();
                canvas.releaseFaceImages();
                canvas.menuSelect = 0;
                canvas.moveCounter = 0;
                // The cursor starts on the start row, which is 100 while ready and 165 otherwise.
                if(canvas.ready)
                    canvas.menuChoice = 100;
                else
                    canvas.menuChoice = 165;
            } else
            if(canvas.pendingState == 6)
            {
                // pendingStates 6 and 7 copy soundOn from altOption and menuOption respectively;
                // nothing else happens on those apply frames.
                canvas.soundOn = canvas.altOption;
            } else
            if(canvas.pendingState == 7)
            {
                canvas.soundOn = canvas.menuOption;
            } else
            if(canvas.pendingState == 8)
            {
                // Screen 8 lays out introText, passing 90, before its handler runs; that handler
                // then scrolls the result with up and down.
                canvas.wrapText(canvas.introText, 90);
            } else
            if(canvas.pendingState == 9)
            {
                // nothing to set up
            } else
            if(canvas.pendingState == 10)
            {
                // Rebuilds the option toggle from looping, the reverse of the mapping the option
                // screen uses when it saves. Example: with looping false the screen opens showing
                // soundOn 1.
                if(looping)
                    canvas.soundOn = 0;
                else
                    canvas.soundOn = 1;
            } else
            if(canvas.pendingState == 11)
            {
                // saveRecords runs once, during the single apply frame.
                canvas.saveRecords();
            }
            // The applied action becomes state, which run() dispatches on once mode reaches
            // 0. A pendingState of -1 marks that nothing is pending.
            canvas.state = canvas.pendingState;
            canvas.pendingState = -1;
            canvas.fadeStep = 0;
        } else
        if(canvas.mode == 1)
        {
            // Closing count. The reset below leaves fadeStep at 0 for the next transition.
            canvas.fadeStep += steps[canvas.fadeType];
            if(canvas.fadeStep > durations[canvas.fadeType])
            {
                canvas.fadeStep = 0;
                canvas.mode--;
            }
        }
    }

    /**
     * The loop ends when canvas.running is false at the top of a pass; the quit branch also
     * returns directly.
     */
    public void run()
    {
        // Main loop, one frame per pass. While mode is nonzero only the transition advances and
        // input is ignored. At mode 0 the handler for state runs. Every pass except quit
        // ends with a render.
        while(canvas.running)
        {
            // Debug trace of state and fadeStep at the start of each pass, printed only while
            // canvas.debug is set.
            if(canvas.debug)
                System.out.println((new StringBuffer()).append("runstart=").append(canvas.state).append("intChangeStep=").append(canvas.fadeStep).toString());
            // Advances on every pass, whatever the mode, state or pause.
            canvas.blinkTick++;
            // blinkTick stays within 0-9999.
            if(canvas.blinkTick > 9999)
                canvas.blinkTick = 0;
            // The sleep depends on state alone, not mode. state changes only on the apply frame,
            // so the opening count of a transition out of -1 also runs at 80 ms per frame.
            if(canvas.state == -3 || canvas.state == -2 || canvas.state == -1)
            {
                pause(frameDelay);
            } else
            {
                pause(60L);
            }
            if(canvas.mode != 0)
            {
                // The handler for the new state first runs on the frame after mode reaches 0.
                updateStep();
            } else
            {
                // QUIT
                if(canvas.state == 99)
                {
                    // The tune is stopped before game.quit() is called. Clearing running as well
                    // would end the loop even without the return.
                    controlMusic(2);
                    canvas.running = false;
                    game.quit();
                    return;
                }

                // PAUSED - wait for the confirm key
                if (canvas.paused)
                {
                    // Pause takes priority over every screen handler. Music is stopped each frame
                    // while paused and resumes on confirm only if the game screen was active.
                    controlMusic(2);
                    // The in-game handler sets paused inside an else-if chain that comes after
                    // this branch, so the press that pauses cannot also unpause in the same frame.
                    if (canvas.softLeftPressed == 1)
                    {
                        canvas.paused = false;
                        if (canvas.state == 1)
                            controlMusic(1);
                    }
                }

                // INTRO STAGES
                else if (canvas.state == -3)
                {
                    // Intro timing: -3 lasts 21 frames and -2 lasts 11, then state 0 starts
                    // the fade. These hand over directly, without a transition.
                    canvas.menuAnimTick++;
                    if (canvas.menuAnimTick > 20)
                    {
                        canvas.state = -2;
                        // menuAnimTick restarts at 0 on each intro hand-off, so the next counter,
                        // including the fade in state 0, starts from 1.
                        canvas.menuAnimTick = 0;
                    }
                }

                else if (canvas.state == -2)
                {
                    canvas.menuAnimTick++;
                    if (canvas.menuAnimTick > 10)
                    {
                        canvas.state = 0;
                        canvas.menuAnimTick = 0;
                    }
                }

                else if (canvas.state == -1)
                {
                    // -1 leaves through a full transition with pendingState 0, which ends at
                    // state 0 and the fade.
                    canvas.menuAnimTick++;
                    if (canvas.menuAnimTick > 15)
                    {
                        canvas.pendingState = 0;
                        // The transition keeps state -1 during its opening count, so these frames
                        // still sleep 80 ms and skip this handler.
                        canvas.menuAnimTick = 0;
                        canvas.mode = 3;
                    }
                }

                // FADE, THEN OPEN THE MENU
                else if (canvas.state == 0)
                {
                    // The fade receives step 1-48. At 48 the menu is queued with mode 2, so it is
                    // applied on the next frame without the opening count.
                    canvas.menuAnimTick++;
                    canvas.loadStageImages(canvas.menuAnimTick);
                    if (canvas.menuAnimTick >= 48)
                    {
                        canvas.pendingState = 3;
                        canvas.menuAnimTick = 0;
                        canvas.mode = 2;
                    }
                }

                // MENU SCREEN
                else if (canvas.state == 3)
                {
                    // menuSelect stays set seven frames after the last cursor move: menuAnimTick
                    // counts only while menuSelect is nonzero, and both are cleared once the count
                    // passes 6.
                    if (canvas.menuSelect > 0)
                        canvas.menuAnimTick++;
                    if (canvas.menuAnimTick > 6)
                    {
                        canvas.menuAnimTick = 0;
                        canvas.menuSelect = 0;
                    }

                    // MOVE CURSOR FORWARD
                    if (canvas.upPressed == 1 || canvas.leftPressed == 1)
                    {
                        // Forward steps are 13 pixels over rows 100, 113, 126, 139, 152 and 165.
                        // Row 126 is stepped over and the top wraps to 113, so when not ready the
                        // cycle is 113, 139, 152, 165. While ready the start row 165 is replaced by
                        // 100, giving 100, 113, 139, 152.
                        canvas.menuChoice += 13;
                        // menuSelect 1 or 2 records the direction of the last move, forward or
                        // back. Restarting menuAnimTick at 0 makes the seven-frame hold count from
                        // the latest move.
                        canvas.menuSelect = 1;
                        canvas.menuAnimTick = 0;
                        // Example while ready: 152 + 13 = 165 passes the first two checks, and the
                        // third turns it into 100.
                        if (canvas.menuChoice > 165)
                            canvas.menuChoice = 113;
                        if (canvas.menuChoice == 126)
                            canvas.menuChoice = 139;
                        if (canvas.ready && canvas.menuChoice == 165)
                            canvas.menuChoice = 100;
                    }

                    // MOVE CURSOR BACK
                    else if (canvas.downPressed == 1 || canvas.rightPressed == 1)
                    {
                        // Backward steps mirror the forward cycle: 87 wraps to 152, 126 drops to
                        // 113, and anything below 113 goes to the start row, 100 while ready or 165
                        // otherwise. Example when not ready: 113 becomes 100, which is below 113,
                        // so the cursor ends on 165.
                        canvas.menuChoice -= 13;
                        canvas.menuSelect = 2;
                        canvas.menuAnimTick = 0;
                        if (canvas.menuChoice == 87)
                            canvas.menuChoice = 152;
                        if (canvas.menuChoice == 126)
                            canvas.menuChoice = 113;
                        if (canvas.ready && canvas.menuChoice == 165)
                            canvas.menuChoice = 100;
                        if (canvas.menuChoice < 113)
                        {
                            if (canvas.ready) {
                                canvas.menuChoice = 100;
                            }
                            else
                                canvas.menuChoice = 165;
                        }
                    }

                    // ENTER THE SELECTED MENU ENTRY
                    else if (canvas.softRightPressed == 1 || canvas.firePressed == 1)
                    {
                        // START PRESSED - go to game
                        if (canvas.menuChoice == 165 || canvas.menuChoice == 100)
                        {
                            // Both start rows lead to play (165, or 100 while ready). They go
                            // through a full transition whose apply frame runs the pendingState 1
                            // setup.
                            canvas.pendingState = 1;
                            canvas.mode = 3;
                            canvas.running = true;
                        }
                        else if (canvas.menuChoice == 139)
                        {
                            // Options (139), text screen 8 (152) and screen 9 (126) are all
                            // entered through a full transition, so their setup in updateStep runs
                            // before their handler.
                            canvas.pendingState = 10;
                            canvas.mode = 3;
                        }
                        else if (canvas.menuChoice == 152)
                        {
                            canvas.pendingState = 8;
                            canvas.mode = 3;
                        }
                        else if (canvas.menuChoice == 126)
                        {
                            canvas.pendingState = 9;
                            canvas.mode = 3;
                        }
                        // QUIT PRESSED
                        else if (canvas.menuChoice == 113)
                        {
                            // Quit skips the transition and sets state directly; the next
                            // frame takes the quit branch at the top of the loop.
                            canvas.state = 99;
                        }
                    }
                    // CONFIRM PRESSED - go to the game
                    else if (canvas.ready && canvas.softLeftPressed == 1)
                    {
                        // The tune is started here and again by the pendingState 1 setup on the
                        // apply frame. Because ready is set, that setup skips resetGame.
                        controlMusic(1);
                        canvas.pendingState = 1;
                        canvas.mode = 3;
                    }
                }
                else if (canvas.state == 8 || canvas.state == 9)
                {
                    // state 8 and 9 share this screen: up and down call scrollUp and
                    // scrollDown, and confirm goes back to the menu.
                    if (canvas.upPressed == 1)
                    {
                        // Up takes priority over down, and both take priority over confirm, within
                        // one frame.
                        canvas.scrollUp();
                    } else if (canvas.downPressed == 1)
                    {
                        canvas.scrollDown();
                        // CONFIRM PRESSED - back to the menu
                    } else if (canvas.softLeftPressed == 1)
                    {
                        // The menu setup on the apply frame puts the cursor back on the start row.
                        canvas.pendingState = 3;
                        canvas.mode = 3;
                    }
                // OPTION SCREEN
                } else if (canvas.state == 10)
                {
                    // (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0, so each press flips soundOn. Any other
                    // value is first brought into the range 0-1.
                    if(canvas.leftPressed==1 || canvas.rightPressed==1)
                    {
                        canvas.soundOn = (canvas.soundOn + 1) % 2;
                    }

                    // CONFIRM PRESSED - back to the menu
                    if (canvas.softLeftPressed == 1)
                    {
                        // Leaves without changing looping. The next visit rebuilds soundOn from
                        // looping, so this toggle is dropped.
                        canvas.pendingState = 3;
                        canvas.mode = 3;

                    } else if (canvas.softRightPressed == 1 || canvas.firePressed == 1)
                    {
                        canvas.pendingState = 3;
                        canvas.mode = 3;

                        // Only leaving with an action key stores the choice: soundOn 0 turns music
                        // looping on, 1 turns it off. The setting takes effect on the next
                        // controlMusic(1).
                        if (canvas.soundOn == 0)
                            looping=true;
                        else
                            looping=false;
                    }

                // IN GAME
                } else if (canvas.state == 1 && !canvas.soundOff)
                {
                    // Setting paused hands every later frame to the pause branch near the top of
                    // the dispatch. That branch is checked before any state handler.
                    if (canvas.softLeftPressed == 1 && !canvas.paused)
                    {
                        canvas.paused = true;
                    }

                    // PAUSED
                    else if (canvas.paused)
                    {
                        controlMusic(2);
                        if (canvas.softLeftPressed == 1)
                        {
                            controlMusic(1);
                            canvas.paused = false;
                        }
                    }

                    else if(!canvas.busy && !canvas.matchOver)
                    {
                        // Gameplay runs only while neither busy nor matchOver is set. A right soft
                        // key press replaces the whole frame's gameplay with a return to the menu.
                        if(canvas.softRightPressed != 1)
                        {
                            // matchTime stays 0 until the first shot sets it to 1, so the clock
                            // starts with play and halts after a goal and during half time.
                            if (canvas.matchTime > 0 && !canvas.goalScored && !canvas.firstHalfOver)
                            {
                                canvas.matchTime++;
                            }

                            // This block sits before the 1800 check, so it does not run on the
                            // frame matchTime reaches 1800. bonusTimer first becomes 1 on the next
                            // gameplay frame.
                            if(canvas.firstHalfOver)
                            {
                                // bonusTimer runs up to 21. On 20 the teams change ends and play is
                                // loaded through a transition; on 21 the player AI returns and half
                                // time ends.
                                canvas.bonusTimer++;

                                // RESET WITH THE HALF-TIME SETUP
                                if(canvas.bonusTimer == 20)
                                {
                                    // At bonusTimer 20 the second half is set up: ends change,
                                    // setupSquadB runs and the ball is repositioned, then a full
                                    // transition re-enters state 1. The handler is idle during
                                    // that transition, so bonusTimer reaches 21 only on the first
                                    // frame afterwards.
                                    canvas.swapSides = true;
                                    // Clearing showHalfOver lets the player AI run; until then
                                    // it is held off every frame below.
                                    canvas.showHalfOver = false;
                                    canvas.resetNeeded = false;
                                    canvas.setupSquadB();
                                    canvas.trajectory.targetX = 255;
                                    canvas.trajectory.targetY = 200;
                                    canvas.trajectory.wallX = 254;
                                    // wallY is derived from targetY: 200 + 9 = 209, which puts the
                                    // wall point at (254, 209) next to the target at (255, 200).
                                    canvas.trajectory.wallY = canvas.trajectory.targetY + 9;
                                    canvas.trajectory.ballHeld = true;

                                    // The transition's apply frame runs the pendingState 1 setup,
                                    // which restarts the tune and calls resetGame only if ready is
                                    // false.
                                    canvas.pendingState = 1;
                                    canvas.mode = 3;
                                }

                                if(canvas.bonusTimer > 20)
                                {
                                    // showHalfOver is already false at this point, so the check
                                    // below no longer clears the resetNeeded set here.
                                    canvas.resetNeeded = true;
                                    canvas.bonusTimer = 0;
                                    canvas.firstHalfOver = false;
                                }
                            }

                            // At 1800 frames (at least 108 s at 60 ms each) half time starts.
                            // matchTime is pushed to 1801 so this fires once, since the clock halts
                            // while firstHalfOver is set.
                            if(canvas.matchTime==1800)
                            {
                                canvas.firstHalfOver = true;
                                canvas.bonusTimer=0;

                                canvas.matchTime++;

                                canvas.showHalfOver=true;
                            }

                            // The clock is capped at 3600 frames, twice the half-time mark, and
                            // passing it ends the match.
                            if(canvas.matchTime > 3600)
                            {
                                // After 3600 the clock still adds 1 each gameplay frame and is
                                // pinned back to 3600. As a result showMatchOver is set again on
                                // every such frame until the hand-off below clears it.
                                canvas.matchTime = 3600;

                                canvas.showMatchOver = true;
                            }

                            if(canvas.showHalfOver)
                            {
                                canvas.resetNeeded = false;
                            }

                            // MATCH OVER SETUP
                            if(canvas.showMatchOver)
                            {
                                // The end of the match runs 11 frames with the player AI off, then
                                // the game returns to the menu and is no longer ready.
                                canvas.ticks++;
                                canvas.resetNeeded = false;
                            }

                            // IF THE MATCH IS OVER
                            if(canvas.ticks > 10)
                            {
                                // Clearing ticks and showMatchOver ends the count. Setting ready
                                // to false makes the next start call resetGame in the pendingState
                                // 1 setup.
                                canvas.ticks = 0;

                                canvas.showMatchOver = false;

                                canvas.ready = false;

                                canvas.pendingState = 3;
                                canvas.mode = 3;
                            }

                            // Scratch references reused by every reorder and search below.
                            // minDistance also holds an x coordinate during the pass search.
                            Sprite sprite = null;
                            Sprite sprite1 = null;
                            Sprite spriteToCheck = null;
                            int minDistance = 0;

                            // HANDLE THE SELECTED SPRITES
                            for(int loopCounter = 0; loopCounter < 10; loopCounter++)
                            {
                                // Slots 0-9 are read by position, so canvas.sprites must hold at
                                // least ten entries. The reorders inside this loop move sprites
                                // between slots, so later iterations read the list as already
                                // reordered.
                                sprite = (Sprite) canvas.sprites.elementAt(loopCounter);

                                // Everything below, including the shotTick check, applies only to
                                // a sprite that is selected when its slot is reached.
                                if(sprite.selected)
                                {

                                    // Input acts on a sprite only when tackleTick, fallTick, passTick
                                    // and shotTick are all 0 and lockFlag is 0.
                                    if(sprite.tackleTick == 0 && sprite.fallTick == 0 && sprite.passTick == 0 && sprite.shotTick == 0 && canvas.lockFlag==0)
                                    {

                                        // Movement and re-selection wait until the first shot sets
                                        // kickedOff.
                                        if (canvas.trajectory.kickedOff)
                                        {

                                            // With anyKey 0 the sprite returns to mode 0. Any
                                            // movement key below sets mode 1 again in the same
                                            // frame.
                                            if( canvas.anyKey == 0)
                                            {
                                                sprite.mode = 0;
                                            }

                                            if(!canvas.goalScored && !canvas.firstHalfOver)
                                            {

                                                // Vertical steps are 3 pixels and horizontal steps
                                                // 5. Bounds are checked before each step, so y stays
                                                // within 28-279 and x within 41-474. For example, y
                                                // 31 passes y > 30 and becomes 28.
                                                if(canvas.upPressed == 1 || canvas.upHeld == 1) { sprite.mode = 1; if(sprite.y>30) sprite.y -= 3;}
                                                if(canvas.downPressed == 1 || canvas.downHeld == 1) {sprite.mode = 1; if(sprite.y<277) sprite.y += 3;}
                                                // The hundreds digit of state records facing: left
                                                // makes it 1 and right makes it 2, and the last two
                                                // digits are kept, so state 205 becomes 105. The
                                                // pass and shot code reads state / 100. These are
                                                // separate ifs, so up with left moves diagonally,
                                                // and holding left and right ends facing right.
                                                if(canvas.leftPressed == 1 || canvas.leftHeld == 1) { sprite.state = sprite.state%100 + 100; sprite.mode = 1; if(sprite.x>45) sprite.x -= 5;}
                                                if(canvas.rightPressed == 1 || canvas.rightHeld == 1) {sprite.state = sprite.state%100 + 200; sprite.mode = 1; if(sprite.x<470) sprite.x += 5;}

                                                // SELECT THE SPRITE NEAREST TO THE WALL POINT
                                                if(canvas.starPressed==1 && !sprite.hit)
                                                {

                                                    // move the non-fixed sprites to the front
                                                    for(int k=10; k>1; k--)
                                                    {
                                                        // A swap happens whenever the right element is not
                                                        // fixed, which bubbles each fixed sprite backward.
                                                        // After nine shrinking passes every non-fixed sprite
                                                        // sits ahead of every fixed one. Non-fixed sprites
                                                        // also swap with each other, so their order among
                                                        // themselves changes.
                                                        for(int p = 0; p < k; p++)
                                                        {
                                                            if (p < k-1)
                                                            {
                                                                if(!(sprite1 = (Sprite) canvas.sprites.elementAt(p+1)).fixed)
                                                                {
                                                                    Sprite other = (Sprite) canvas.sprites.elementAt(p);
                                                                    canvas.sprites.setElementAt(sprite1, p);
                                                                    canvas.sprites.setElementAt(other, p+1);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // sort the first five by distance
                                                    for(int k=5; k>1; k--)
                                                    {
                                                        for(int p = 0; p < k; p++)
                                                        {
                                                            if (p < k-1)
                                                            {
                                                                Sprite other = (Sprite) canvas.sprites.elementAt(p);
                                                                // Bubble sort on squareRoot of dx² + dy² from the
                                                                // wall point, over slots 0-4. A swap needs the right
                                                                // sprite's value to be strictly smaller, so ties
                                                                // keep their order. After four passes slot 0 holds
                                                                // the smallest value of the five.
                                                                minDistance = canvas.trajectory.squareRoot(((canvas.trajectory.wallX -  other.x) * (canvas.trajectory.wallX-other.x)) + ((canvas.trajectory.wallY - other.y) * (canvas.trajectory.wallY-other.y)));
                                                                sprite1 = (Sprite) canvas.sprites.elementAt(p+1);
                                                                if(canvas.trajectory.squareRoot(((canvas.trajectory.wallX -  sprite1.x) * (canvas.trajectory.wallX-sprite1.x)) + ((canvas.trajectory.wallY - sprite1.y) * (canvas.trajectory.wallY-sprite1.y))) < minDistance)
                                                                {
                                                                    other = (Sprite) canvas.sprites.elementAt(p);
                                                                    canvas.sprites.setElementAt(sprite1, p);
                                                                    canvas.sprites.setElementAt(other, p+1);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    sprite1 = (Sprite) canvas.sprites.elementAt(0);
                                                    // A nearest keeper (role 0) does not take the
                                                    // selection, and the current selection stays as it
                                                    // is.
                                                    if(sprite1.role != 0)
                                                    {
                                                        // Clearing slots 0-4 first leaves slot 0 as the only
                                                        // selected sprite among them.
                                                        for(int l=0; l<5; l++)
                                                        {
                                                            ((Sprite) canvas.sprites.elementAt(l)).selected = false;
                                                        }

                                                        // Set the first sprite on the top as the new selected sprite
                                                        sprite1 = (Sprite) canvas.sprites.elementAt(0);
                                                        sprite1.selected = true;
                                                    }
                                                }
                                            }
                                        }

                                        // Fire and the 7 key are exclusive within one frame, and
                                        // fire is checked first. Clearing firePressed also stops
                                        // another selected sprite later in this loop from acting
                                        // on the same press. shotTick 1 begins the count that the
                                        // shotTick == 4 block below waits for.
                                        if (canvas.firePressed == 1)
                                        {
                                            if(canvas.trajectory.kickedOff && !canvas.goalScored && !canvas.firstHalfOver)
                                            {
                                                // firePressed is consumed, so one press triggers
                                                // this once.
                                                canvas.firePressed=0;

                                                sprite.mode = 5;

                                                sprite.shotTick = 1;
                                            }
                                        }
                                        else if(canvas.sevenPressed == 1)
                                        {
                                            // The first 7 press kicks off. It sets kickedOff,
                                            // which unlocks movement, fire and re-selection, and
                                            // starts the clock at matchTime 1.
                                            if(!canvas.trajectory.kickedOff)
                                            {
                                                canvas.trajectory.kickedOff = true;

                                                canvas.resetNeeded = true;

                                                canvas.matchTime = 1;
                                            }
                                            // Every 7 press also clears the hint and goalScored,
                                            // which lets a clock halted by a goal run again.
                                            canvas.showHint = false;
                                            canvas.goalScored = false;
                                            canvas.resetNeeded = true;

                                            // sevenPressed is consumed, so one press fires once.
                                            canvas.sevenPressed = 0;
                                            // With hit false the sprite only switches to mode 3.
                                            // With hit true the code below clears hit and
                                            // selected, frees ballHeld and moves the selection.
                                            if(!sprite.hit)
                                            {
                                                sprite.mode = 3;
                                            } else
                                            {
                                                sprite.mode = 2;
                                                sprite.passTick = 1;

                                                sprite.hit = false;
                                                sprite.selected=false;

                                                canvas.trajectory.ballHeld=false;

                                                // Same fixed-to-the-back reorder as for the star
                                                // key. The first five are then sorted by distance to
                                                // the target point rather than the wall point.
                                                for(int i=10; i>1; i--)
                                                {
                                                    for(int k = 0; k < i; k++)
                                                    {
                                                        if (k < i-1)
                                                        {
                                                            if((sprite1 = (Sprite) canvas.sprites.elementAt(k+1)).fixed == false)
                                                            {
                                                                Sprite other = (Sprite) canvas.sprites.elementAt(k);
                                                                canvas.sprites.setElementAt(sprite1, k);
                                                                canvas.sprites.setElementAt(other, k+1);
                                                            }
                                                        }
                                                    }
                                                }

                                                for(int i=5; i>1; i--)
                                                {
                                                    for(int k = 0; k < i; k++)
                                                    {
                                                        if (k < i-1)
                                                        {
                                                            Sprite other = (Sprite) canvas.sprites.elementAt(k);
                                                            minDistance = canvas.trajectory.squareRoot(((canvas.trajectory.targetX -  other.x) * (canvas.trajectory.targetX-other.x)) + ((canvas.trajectory.targetY - other.y) * (canvas.trajectory.targetY-other.y)));
                                                            sprite1 = (Sprite) canvas.sprites.elementAt(k+1);
                                                            if(canvas.trajectory.squareRoot(((canvas.trajectory.targetX -  sprite1.x) * (canvas.trajectory.targetX-sprite1.x)) + ((canvas.trajectory.targetY - sprite1.y) * (canvas.trajectory.targetY-sprite1.y))) < minDistance)
                                                            {
                                                                other = (Sprite) canvas.sprites.elementAt(k);
                                                                canvas.sprites.setElementAt(sprite1, k);
                                                                canvas.sprites.setElementAt(other, k+1);
                                                            }
                                                        }
                                                    }
                                                }

                                                // pass the selection to the next sprite in the facing direction
                                                for(int j=0; j<5; j++)
                                                {

                                                    // sprite is reassigned here. After the search it
                                                    // refers to the slot the loop stopped on, and the
                                                    // shotTick check below reads that sprite.
                                                    sprite = (Sprite) canvas.sprites.elementAt(j);

                                                    if(j == 0)
                                                    {
                                                        spriteToCheck = (Sprite) canvas.sprites.elementAt(j);
                                                        // Slot 0, now nearest the target, is the sprite the
                                                        // selection moves away from. minDistance holds its
                                                        // x, not a distance.
                                                        minDistance = spriteToCheck.x;
                                                    }
                                                    if(j == 1)
                                                    {
                                                        sprite1 = (Sprite) canvas.sprites.elementAt(j);
                                                    }

                                                    if(j > 0)
                                                    {
                                                        // Facing right, the first of slots 1-4 with a larger
                                                        // x takes the selection. The trajectory source moves
                                                        // to that sprite plus (8, 25), so a sprite at (120,
                                                        // 90) gives (128, 115). If none qualifies and slot 4
                                                        // lies left of slot 0, slot 1 is selected and slot 0
                                                        // turns to face left. An equal x at slot 4 selects
                                                        // nobody.
                                                        if(spriteToCheck.state/100 == 2)
                                                        {
                                                            if(sprite.x > minDistance)
                                                            {
                                                                canvas.trajectory.sourceX = sprite.x + 8;
                                                                canvas.trajectory.sourceY = sprite.y + 25;

                                                                sprite.selected = true;
                                                                spriteToCheck.selected = false;
                                                                break;

                                                            } else if(j == 4 && sprite.x < minDistance)
                                                            {
                                                                canvas.trajectory.sourceX = sprite1.x + 8;
                                                                canvas.trajectory.sourceY = sprite1.y + 25;

                                                                sprite1.selected = true;

                                                                spriteToCheck.state = spriteToCheck.state%100 + 100;
                                                                spriteToCheck.selected = false;
                                                                break;
                                                            }
                                                        } else if(spriteToCheck.state/100 == 1)
                                                        {
                                                            // Facing left mirrors this with a smaller x, and on
                                                            // failure slot 0 turns to face right. A hundreds
                                                            // digit other than 1 or 2 selects nobody.
                                                            if(sprite.x < minDistance )
                                                            {
                                                                canvas.trajectory.sourceX = sprite.x + 8;
                                                                canvas.trajectory.sourceY = sprite.y + 25;

                                                                sprite.selected = true;

                                                                spriteToCheck.selected = false;
                                                                break;

                                                            } else if(j == 4 && sprite.x > minDistance)
                                                            {
                                                                canvas.trajectory.sourceX = sprite1.x + 8;
                                                                canvas.trajectory.sourceY = sprite1.y + 25;

                                                                sprite1.selected = true;

                                                                spriteToCheck.state = spriteToCheck.state%100 + 200;
                                                                spriteToCheck.selected = false;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }

                                                // initShot runs after sourceX and sourceY may have
                                                // moved to the receiver, and distance is read
                                                // straight after it.
                                                canvas.trajectory.initShot();

                                                // Targets over 100 away set kickPhase to 1 and get
                                                // no angle.
                                                if(canvas.trajectory.distance > 100)
                                                {
                                                    canvas.kickPhase = 1;
                                                } else
                                                {
                                                    canvas.trajectory.computeAngle();
                                                    // Targets at distance 100 or less, including exactly
                                                    // 100, get an angle and shotTimer 1.
                                                    canvas.shotTimer = 1;
                                                }
                                            }
                                        }
                                    }

                                    // Still inside the selected check made at the top, but sprite
                                    // may have been reassigned by the pass search. The two
                                    // reorders below reuse sprite as scratch before the scan.
                                    if(sprite.shotTick==4)
                                    {

                                        // Same fixed-to-the-back reorder, then slots 0-4 are
                                        // sorted by ascending x. In the scan, slot j-1 is
                                        // therefore the left neighbour and slot j+1 the right one.
                                        for(int i=10; i>1; i--)
                                        {
                                            for(int k = 0; k < i; k++)
                                            {
                                                if (k < i-1)
                                                {
                                                    if(!(sprite = (Sprite) canvas.sprites.elementAt(k+1)).fixed)
                                                    {
                                                        Sprite other = (Sprite) canvas.sprites.elementAt(k);
                                                        canvas.sprites.setElementAt(sprite, k);
                                                        canvas.sprites.setElementAt(other, k+1);
                                                    }
                                                }
                                            }
                                        }

                                        // sort the first five by x
                                        for(int j=5; j>1; j--)
                                        {
                                            for(int k = 0; k < j; k++)
                                            {
                                                if (k < j-1)
                                                {
                                                    int minX = (sprite = (Sprite) canvas.sprites.elementAt(k)).x;
                                                    if((sprite = (Sprite) canvas.sprites.elementAt(k+1)).x < minX)
                                                    {
                                                        Sprite other = (Sprite) canvas.sprites.elementAt(k);
                                                        canvas.sprites.setElementAt(sprite, k);
                                                        canvas.sprites.setElementAt(other, k+1);
                                                    }
                                                }
                                            }
                                        }

                                        // Scans slots 0-4 from left to right. The scan stops only
                                        // when a qualifying sprite has the target inside its kick
                                        // box; otherwise it continues to the next slot.
                                        for(int j=0; j<5; j++)
                                        {
                                            sprite = (Sprite) canvas.sprites.elementAt(j);
                                            // Only a selected sprite acts, and only while the
                                            // ball is not held (ballHeld) or the sprite was hit. A
                                            // hit is consumed here and frees the ball.
                                            if(sprite.selected && (canvas.trajectory.ballHeld == false || sprite.hit))
                                            {

                                                if(sprite.hit)
                                                {
                                                    sprite.hit = false;

                                                    canvas.trajectory.ballHeld = false;
                                                }

                                                if(sprite.state/100 == 1)
                                                {

                                                    // Facing left, the box spans x - 20 to x + 10 and y
                                                    // + 5 to y + 30. Example: a sprite at (200, 150)
                                                    // reacts to targets with x 180-210 and y 155-180.
                                                    if(canvas.trajectory.targetX >= sprite.x-20 && canvas.trajectory.targetX <= sprite.x+10 && canvas.trajectory.targetY >= sprite.y+5 && canvas.trajectory.targetY <= sprite.y+30)
                                                    {

                                                        // kickPhase and angleSteps restart at 0 before
                                                        // boostPower runs.
                                                        canvas.kickPhase = 0;

                                                        canvas.angleSteps = 0;

                                                        // When flipped, the new source is 200 to the left of
                                                        // the target at the same y, so target (300, 160)
                                                        // gives (100, 160). Otherwise the fixed point (17,
                                                        // 174) is used.
                                                        if(sprite.flipped)
                                                        {
                                                            canvas.trajectory.sourceX = canvas.trajectory.targetX-200;
                                                            canvas.trajectory.sourceY = canvas.trajectory.targetY;
                                                        } else
                                                        {
                                                            canvas.trajectory.sourceX = 17;
                                                            canvas.trajectory.sourceY = 174;
                                                        }

                                                        canvas.trajectory.boostPower();

                                                        // The selection moves toward the facing side. Slot 0
                                                        // has no left neighbour, so the selection goes to
                                                        // slot 1. If the neighbour is the keeper, the
                                                        // selection stays on this sprite.
                                                        if(j==0)
                                                        {
                                                            sprite.selected = false;
                                                            if((sprite1 = (Sprite) canvas.sprites.elementAt(j+1)).role == 0)
                                                            {
                                                                sprite1 = (Sprite) canvas.sprites.elementAt(j);
                                                            }
                                                            sprite1.selected = true;
                                                            break;

                                                        } else
                                                        {
                                                            sprite.selected = false;
                                                            if((sprite1 = (Sprite) canvas.sprites.elementAt(j-1)).role == 0)
                                                            {
                                                                sprite1 = (Sprite) canvas.sprites.elementAt(j);
                                                            }

                                                            sprite1.selected = true;
                                                            break;
                                                        }
                                                    }

                                                } else
                                                {

                                                    // Any facing other than 1 uses this box, x - 5 to x
                                                    // + 25 and y + 5 to y + 30. A sprite at (200, 150)
                                                    // reacts to x 195-225 and y 155-180.
                                                    if(canvas.trajectory.targetX >= sprite.x-5 && canvas.trajectory.targetX <= sprite.x + 25 && canvas.trajectory.targetY >= sprite.y+5 && canvas.trajectory.targetY <= sprite.y+30)
                                                    {

                                                        canvas.kickPhase = 0;

                                                        canvas.angleSteps = 0;

                                                        // Mirror of the left case: when flipped the fixed
                                                        // point (511, 173) is used, otherwise the source is
                                                        // 200 to the right of the target, so (300, 160)
                                                        // gives (500, 160).
                                                        if(sprite.flipped)
                                                        {
                                                            canvas.trajectory.sourceX = 511;
                                                            canvas.trajectory.sourceY = 173;
                                                        } else
                                                        {
                                                            canvas.trajectory.sourceX = canvas.trajectory.targetX+200;
                                                            canvas.trajectory.sourceY = canvas.trajectory.targetY;
                                                        }

                                                        canvas.trajectory.boostPower();

                                                        // Slot 4 has no right neighbour, so the selection
                                                        // goes to slot 3; the keeper rule is the same.
                                                        if(j==4)
                                                        {
                                                            sprite.selected = false;
                                                            if((sprite1 = (Sprite) canvas.sprites.elementAt(j-1)).role == 0)
                                                            {
                                                                sprite1 = (Sprite) canvas.sprites.elementAt(j);
                                                            }

                                                            sprite1.selected = true;
                                                            break;

                                                        } else
                                                        {
                                                            sprite.selected = false;
                                                            if((sprite1 = (Sprite) canvas.sprites.elementAt(j+1)).role == 0)
                                                            {
                                                                sprite1 = (Sprite) canvas.sprites.elementAt(j);
                                                            }

                                                            sprite1.selected = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // ACTION KEY - back to the menu
                        else
                        {
                            // menuAnimTick is reset so the menu's cursor timing starts from 0.
                            canvas.pendingState = 3;
                            canvas.menuAnimTick = 0;
                            canvas.mode = 3;
                            // The tune stops at once; the menu setup on the apply frame stops it
                            // again.
                            controlMusic(2);
                        }
                    }
                }
            }

            // Runs after the handler or transition step of every pass except quit, so each handler
            // reads this frame's key flags before resetKeys runs. The repaint follows.
            canvas.resetKeys();
            canvas.repaint();
            canvas.serviceRepaints();

            // Debug marker for the end of a pass, printed only while canvas.debug is set.
            if(canvas.debug)
                System.out.println("runend");
        }

    }

    /**
     * Every action runs in one try block, so an Exception is printed with toString and does not
     * reach run() or the constructor.
     */
    public void controlMusic(int i)
    {
        try
        {
            switch(i)
            { // 0=load player, 1=start, 2=stop, 3=close

            case 0:

                // If createPlayer throws, player keeps its previous value. If realize or prefetch
                // throws, player is already set but not prefetched.
                player = Manager.createPlayer(getClass().getResourceAsStream("/gameBack.mid"), "audio/midi");
                player.realize();
                player.prefetch();

            break;

            case 1:

                // Does nothing while looping is false, which is how the option setting keeps the
                // tune off. setLoopCount(-1) repeats the tune without end.
                if(player!=null && looping)
                {
                    player.setLoopCount(-1);
                    player.start();
                }

            break;

            case 2:

                // Stops only a started player, so a stop when nothing plays, or before loading,
                // does nothing.
                if(player !=null && player.getState() == Player.STARTED)
                {
                    player.stop();
                }

            break;

            case 3:

                // Releases the player's resources and drops the reference, so start and stop do
                // nothing until case 0 loads a new player. This case falls through to default,
                // which only breaks.
                if(player != null)
                {
                    player.deallocate();
                    player.close();
                    player = null;
                    System.gc();
                }

            default:

            break;

            }

        }

        catch (Exception e)
        {
            System.out.println(e.toString());
        }

    }

}

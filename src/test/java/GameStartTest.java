/*
 * Starts Game through Phone and records each new canvas.state until the main menu shows (state 3,
 * mode 0), plus each loadTick value seen while loading (state 0). It expects two splashes, loading
 * and then the menu, a loading counter that moves more than three times, the splash art released,
 * and the menu and match art loaded.
 */
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J1: the phone starts Game, whose canvas shows the two splash screens, loads the art behind the
 * loading screen and opens the main menu.
 */
public class GameStartTest {

    @Test
    public void startGoesThroughSplashesAndLoadingToTheMenu() throws Exception {
        Phone phone = new Phone();
        GameCanvas canvas = phone.canvas;
        assertNotNull("the first splash", canvas.monternetImage);
        Vector screens = new Vector();
        Vector loadTicks = new Vector();
        phone.until("the main menu", () -> {
            Integer state = Integer.valueOf(canvas.state);
            // A state is recorded only when it differs from the last one, so the list holds the
            // changes, not one entry per frame.
            if (screens.isEmpty() || !screens.lastElement().equals(state)) {
                screens.addElement(state);
            }
            if (canvas.state == 0 && !loadTicks.contains(Integer.valueOf(canvas.loadTick))) {
                loadTicks.addElement(Integer.valueOf(canvas.loadTick));
            }
            return canvas.state == 3 && canvas.mode == 0;
        });
        assertEquals("[-3, -2, 0, 3]", screens.toString());
        assertTrue("the loading bar runs", loadTicks.size() > 3);
        assertEquals(165, canvas.menuChoice);
        assertNull("the splashes are released", canvas.monternetImage);
        assertNotNull(canvas.logoImage);
        assertNotNull(canvas.arrowImage);
        assertNotNull(canvas.ballImage);
        assertNotNull(canvas.shadowImage);
        assertEquals(122, canvas.logoImage.getWidth());
    }
}

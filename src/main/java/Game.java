import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it creates the GameCanvas once and shows it.
 */
public class Game extends MIDlet {
    GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after pauseApp, so the canvas and its thread are made only once.
        if (canvas == null) {
            canvas = new GameCanvas(this, Display.getDisplay(this));
        }
        canvas.show();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    // 退出游戏
    public void quit() {
        notifyDestroyed();
    }
}

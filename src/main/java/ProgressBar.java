/**
 * The loading screen's bar: where paint draws it and how large.
 */
public class ProgressBar {
    int x;
    int y;
    int width;
    int height;

    public ProgressBar(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

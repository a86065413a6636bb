/**
 * Holds the data of one sprite as plain fields with no behaviour. The constructor copies fifteen
 * values, and the remaining fields start at 0, false or null until other code sets them.
 * GameThread reads and writes fields such as x, y, state, selected, hit and the tick counters
 * directly.
 */
public class Sprite {

	String label;
	
	boolean fixed;
	boolean selected;
	boolean visible;
	boolean flipped;
	boolean active;
	boolean hit;
	
	int state;
	int width;
	int speed;
	int priority;
	int frames;
	int offsetY;
	int standTick;
	int counter;
	int shotTick;
	int cost;
	int runTick;
	int kind;
	int targetY;
	int targetX;
	int tackleTick;
	int passTick;
	int mode;
	int fallTick;
	int role;
	int alive;
	int diveTick;
	int index;
	int timerFrame;
	int countFrame;
	
	int x;
	int y;
	

	public Sprite(String label, int state, int width, int speed, int priorityValue, int frames, int offsetY, int role, boolean selected, int x, int y, boolean hit, int mode, boolean fixed, boolean flipped) {
		
		this.label = label;
		this.state = state;
		this.width = width;
		this.speed = speed;
		this.priority = priorityValue;
		this.frames = frames;
		this.offsetY = offsetY;
		this.role = role;
		this.selected = selected;
		this.x = x;
		this.y = y;
		this.hit = hit;
		this.mode = mode;
		this.fixed = fixed;
		this.flipped = flipped;
		
		
	}
	
}

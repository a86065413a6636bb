public class Sprite {

	String label;
	
	boolean fixed;
	boolean selected;
	boolean visible;
	boolean flipped;
	boolean active;
	boolean hit;
	
	/**
	 * The hundreds digit is the facing: 1 for left, 2 for right. The game thread keeps the lower
	 * two digits when turning.
	 */
	int state;
	int width;
	int speed;
	int priority;
	int frames;
	int offsetY;
	int timer;
	int counter;
	int energy;
	int cost;
	int score;
	int kind;
	int targetY;
	int targetX;
	int level;
	int attack;
	int mode;
	int nextStep;
	int role;
	int alive;
	int drawCode;
	int index;
	int timerFrame;
	int countFrame;
	
	int x;
	int y;
	

	/**
	 * Fields not set here start at 0, false or null.
	 */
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

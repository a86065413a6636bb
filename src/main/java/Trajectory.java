/**
 * The ball. GameCanvas.updateTrajectory moves it each frame; the kicks here aim it.
 */
public class Trajectory {
    // 球的绘制位置与地面位置
    int targetX;                            // 球图片的位置
    int targetY;
    int wallX;                              // 球在地面上的点（球影）
    int wallY;
    int sourceX;                            // 下一脚球的目标点
    int sourceY;

    int distance;                           // 到目标点的距离
    int speed;                              // 每帧移动的像素
    /**
     * Degrees 0..359 with y pointing down: 0 is right, 90 is down.
     */
    int angle;
    /**
     * Pixels a frame times 10000.
     */
    int velocityX;
    int velocityY;
    int step;                               // 球离地的高度
    int powerLevel;                         // 射门力量
    int shotCount;                          // 球所在区域，4 为进球
    int tick;
    boolean landed;
    boolean isHit;
    boolean ballHeld;                       // 有球员持球
    boolean kickedOff;                      // 已开球

    /**
     * A kick-off: the ball still on the centre spot, where the formation gives it to one player.
     */
    public Trajectory() {
        targetX = 255;
        targetY = 200;
        wallX = 254;
        wallY = targetY + 9;
        ballHeld = true;
    }

    // 整数平方根
    public int squareRoot(int value) {
        return (int) Math.sqrt(value);
    }

    // 按速度和角度计算速度分量
    public void updateVelocity() {
        // updateTrajectory moves the whole pixels of the velocity only, so it is rounded to them:
        // a kick at speed 10 then covers about 10 px a frame in any direction.
        double radians = Math.toRadians(angle);
        velocityX = (int) Math.floor(speed * Math.cos(radians) + 0.5) * 10000;
        velocityY = (int) Math.floor(speed * Math.sin(radians) + 0.5) * 10000;
    }

    // 从球的位置踢向 (sourceX, sourceY)
    public void initShot() {
        int dx = sourceX - wallX;
        int dy = sourceY - wallY;
        distance = squareRoot(dx * dx + dy * dy);
        // CLDC has no atan2: the angle is the whole degree whose direction lies nearest (dx, dy).
        double nearest = -1;
        for (int degrees = 0; degrees < 360; degrees++) {
            double radians = Math.toRadians(degrees);
            double along = dx * Math.cos(radians) + dy * Math.sin(radians);
            if (along > nearest) {
                nearest = along;
                angle = degrees;
            }
        }
        speed = 10;
        updateVelocity();
    }

    // 地面短传：选一个速度，让球滚到目标点附近停下
    public void computeAngle() {
        // tickKick rolls three frames at each speed down to 1, so starting one faster adds three
        // frames at that speed. The slowest start that rolls as far as the aim is taken.
        int rolledX = 0;
        int rolledY = 0;
        speed = 0;
        while (squareRoot(rolledX * rolledX + rolledY * rolledY) < distance) {
            speed++;
            updateVelocity();
            rolledX += 3 * (velocityX / 10000);
            rolledY += 3 * (velocityY / 10000);
        }
        updateVelocity();
    }

    // 射门：射向球门点 (sourceX, sourceY)
    public void boostPower() {
        initShot();
        // updateTrajectory burns 12 power a frame: the ball flies at speed 16 while more than 12
        // is left, one frame at speed 12 and a height of 3, then lands at speed 8 and rolls. The
        // goal mouths lie 7..15 px short of the left goal point and 11..24 px short of the right.
        // The fast frames stop 19..34 px short, at or just before the mouth, and the frame at
        // speed 12 comes down 7..22 px short: in the mouth, or one roll of 8 px before it.
        int fastFrames = Math.max(distance - 19, 0) / 16;
        powerLevel = 12 * fastFrames + 18;
        speed = 16;
        updateVelocity();
        // At a height of 10 the shot flies over the field players, who take a ball drawn no
        // higher than their y + 12 with its ground point at their y + 15..30; the keeper takes
        // it down to his y + 5.
        step = 10;
    }
}

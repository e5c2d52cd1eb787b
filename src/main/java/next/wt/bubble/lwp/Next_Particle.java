package next.wt.bubble.lwp;

import java.util.Random;

/**
 * A touch particle: it starts at the touch and flies off in a random direction. color picks one of
 * the three bitmaps of the chosen particle set.
 */
public class Next_Particle {
    private static final Random RANDOM = new Random();
    public float x;
    public float y;
    public int color;
    private float mSpeedX;
    private float mSpeedY;

    public Next_Particle(int x, int y) {
        init(x, y);
    }

    public void init(int x, int y) {
        this.x = x;
        this.y = y;
        color = RANDOM.nextInt(3);
        double angle = RANDOM.nextDouble() * 2 * Math.PI;
        float speed = 2 + RANDOM.nextInt(6);
        mSpeedX = (float) (Math.cos(angle) * speed);
        mSpeedY = (float) (Math.sin(angle) * speed);
    }

    public void move() {
        x += mSpeedX;
        y += mSpeedY;
    }
}

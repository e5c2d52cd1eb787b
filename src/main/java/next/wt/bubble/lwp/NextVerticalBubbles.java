package next.wt.bubble.lwp;

import android.graphics.Bitmap;

public class NextVerticalBubbles extends NextBubbleParent {
    public NextVerticalBubbles(Bitmap b, int w, int h, String size) {
        super(b, w, h, size);
        setVisibility(LEFT_INVISIBLE | TOP_INVISIBLE | RIGHT_INVISIBLE);
    }

    @Override
    public void resetSwimmingObject(float pFactor, int pWidth, int pHeight) {
        super.resetSwimmingObject(pFactor, pWidth, pHeight);
        // The random x keeps the bubble's right edge inside the screen with pFactor extra margin.
        int max = (int) (Math.random() * (pWidth - getWidth() - pFactor));
        // The bubble starts just below the bottom edge, and the subtraction in swim() moves it
        // upward.
        setYPos(pHeight);
        setXPos(max);
    }

    @Override
    protected void swim() {
        // The angle is in degrees; PI / (180 / mAngle) converts it to radians, so 90 gives PI / 2.
        mPosition.x += mSpeed
                * Math.sin(Math.PI
                / (180 / mAngle));
        mPosition.y -= mSpeed
                * Math.cos(Math.PI
                / (180 / mAngle));
    }
}

package next.wt.bubble.lwp;

import android.graphics.Bitmap;

public class NextTopBubbles extends NextBubbleParent {
    public NextTopBubbles(Bitmap spriteBitmap, int fps, int noOfFrames, String type) {
        super(spriteBitmap, fps, noOfFrames, type);
        setVisibility(LEFT_INVISIBLE | TOP_INVISIBLE | RIGHT_INVISIBLE
                | BOTTOM_INVISIBLE);
    }

    @Override
    public void resetSwimmingObject(float translate, int displayWidth, int displayHeight) {
        super.resetSwimmingObject(translate, displayWidth, displayHeight);
        // The random x keeps the bubble's right edge inside the screen with translate as extra
        // margin; if the bubble is wider than the screen the range goes negative.
        int xPos = (int) (Math.random() * (displayWidth - getWidth() - translate));
        // The bubble starts just above the top edge and moves down as swim() adds to y.
        setYPos(0 - getHeight());
        setXPos(xPos);
    }

    @Override
    protected void swim() {
        // The angle is in degrees; PI / (180 / mAngle) converts it to radians. The inner division
        // is integer division if mAngle is an int, and it fails for a zero angle.
        mPosition.x += mSpeed
                * Math.sin(Math.PI
                / (180 / mAngle));
        mPosition.y += mSpeed
                * Math.cos(Math.PI
                / (180 / mAngle));
    }
}

/*
 * Mirror of the left bubble: it enters at the right edge, drifts left, and is reset there when it
 * leaves by the left, top or bottom.
 */
package next.wt.bubble.lwp;

import android.graphics.Bitmap;

public class NextRightBubbles extends NextBubbleParent {

    public NextRightBubbles(Bitmap spriteBitmap, int fps, int noOfFrames, String type) {
        super(spriteBitmap, fps, noOfFrames, type);
        setVisibility(LEFT_INVISIBLE | TOP_INVISIBLE | BOTTOM_INVISIBLE);
    }

    @Override
    public void resetSwimmingObject(float translate, int displayWidth, int displayHeight ) {
        super.resetSwimmingObject(translate, displayWidth, displayHeight);
        int yPos = (int) (Math.random() * (displayHeight - getHeight()));

        // x = displayWidth - translate meets the right-invisible test, which this sprite's mask
        // leaves out, so it is not reset before it moves in.
        setXPos((int) (displayWidth - translate));
        setYPos(yPos);
    }

    @Override
    protected void swim() {
        // Subtracting the cosine moves it left, and the int cast implied by -= drops the
        // fractional part of each step.
        mPosition.x -= mSpeed * Math.cos(Math.PI / (180 / mAngle));
        mPosition.y += mSpeed * Math.sin(Math.PI / (180 / mAngle));
    }
}

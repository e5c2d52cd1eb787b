/*
 * Bubble sprite that rises from the bottom of the screen. Each reset puts its top at displayHeight
 * with a random x. Each swim step adds mSpeed times the sine of mAngle (treated as degrees via pi
 * divided by 180/mAngle) to x, and subtracts mSpeed times the cosine from y.
 */
package next.wt.bubble.lwp;

import android.graphics.Bitmap;

public class NextVerticalBubbles extends NextBubbleParent {
    public NextVerticalBubbles(Bitmap spriteBitmap, int fps, int noOfFrames, String type) {
        super(spriteBitmap, fps, noOfFrames, type);
        setVisibility(LEFT_INVISIBLE | TOP_INVISIBLE | RIGHT_INVISIBLE);
    }

    @Override
    public void resetSwimmingObject(float translate, int displayWidth, int displayHeight) {
        super.resetSwimmingObject(translate, displayWidth, displayHeight);
        // The random x keeps the bubble's right edge inside the screen with translate as extra
        // margin.
        int xPos = (int) (Math.random() * (displayWidth - getWidth() - translate));
        setYPos(displayHeight);
        setXPos(xPos);
    }

    @Override
    protected void swim() {
        mPosition.x += mSpeed
                * Math.sin(Math.PI
                / (180 / mAngle));
        mPosition.y -= mSpeed
                * Math.cos(Math.PI
                / (180 / mAngle));
    }
}

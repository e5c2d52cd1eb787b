/*
 * Sprite that enters from the left and drifts right. It is reset just off the left edge whenever
 * it leaves by the right, top or bottom.
 */
package next.wt.bubble.lwp;

import android.graphics.Bitmap;

public class NextLeftBubbles extends NextBubbleParent {
    public NextLeftBubbles(Bitmap spriteBitmap, int fps, int noOfFrames, String type) {
        super(spriteBitmap, fps, noOfFrames, type);
        setVisibility(RIGHT_INVISIBLE | TOP_INVISIBLE | BOTTOM_INVISIBLE);
    }

    @Override
    public void resetSwimmingObject(float translate, int displayWidth, int displayHeight) {
        super.resetSwimmingObject(translate, displayWidth, displayHeight);

        //reset the position of the swimming left bubble
        int xPos = (int) (-getWidth() - translate);
        int yPos = (int) (Math.random() * (displayHeight - getHeight()));

        //set the position
        setXPos(xPos);
        setYPos(yPos);
    }


    @Override
    protected void swim() {
        // 180 / mAngle is integer division: angle 20 gives PI/9, exactly 20 degrees, but 7 gives
        // PI/25, about 7.2 degrees; a negative angle drifts upward.
        mPosition.x += mSpeed * Math.cos(Math.PI / (180 / mAngle));
        mPosition.y += mSpeed * Math.sin(Math.PI / (180 / mAngle));
    }
}

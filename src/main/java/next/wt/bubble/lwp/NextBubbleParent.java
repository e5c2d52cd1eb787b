package next.wt.bubble.lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.Random;

public abstract class NextBubbleParent {
    public final static String TYPE_LEFT_BACK = "left_";
    public final static String TYPE_RIGHT_BACK = "right_";
    public final static String TYPE_VERTICAL_BACK = "bubble_";
    public final static String TYPE_TOP_BACK = "top_";
    public static float speedOfBubble = 2.0f;
    private final String mType;
    private final Bitmap mCurrentSpriteBitmap;
    private final int mSpriteHeight;  // Height of the sprite
    private final int mSpriteWidth;  // Width of the sprite
    private final int mNoOfFrames; // amount of frames
    private final int mFps;
    private int mVisibility;
    //rectangle frame to draw
    private Rect mDrawRect = new Rect(0, 0, 0, 0);
    private int mCurrentFrame = 0; // the current frame to animate
    private long mTimer = 0; // counter
    //point to hold the position
    protected Point mPosition = new Point(0, 0);
    protected int mAngle = 0;
    protected int mSpeed = 0;
    private int translateX = 0; //translate by this
    protected int VISIBLE = 0;
    protected int RIGHT_INVISIBLE = 1;
    protected int LEFT_INVISIBLE = 2;
    protected int TOP_INVISIBLE = 4;
    protected int BOTTOM_INVISIBLE = 8;
    protected int T_INVISIBLE = 17;
    protected int BURST_INVISIBLE = 18;// Parent sprite class


    public NextBubbleParent(Bitmap spriteBitmap, int fps, int noOfFrames, String type) {

        //Initialize
        this.mCurrentSpriteBitmap = spriteBitmap;
        this.mSpriteHeight = mCurrentSpriteBitmap.getHeight();
        this.mSpriteWidth = mCurrentSpriteBitmap.getWidth() / noOfFrames;
        mDrawRect = new Rect(0, 0, mSpriteWidth, mSpriteHeight);

        this.mFps = 1000 / fps;
        this.mNoOfFrames = noOfFrames;

        //randomize the angle of the swimming object
        mAngle = randomizeAngleOfBubble();

        //randomize the speed of the swimming object
        mSpeed = (int) (Math.random() * speedOfBubble + 2);
        this.mType = type;
    }

    //get random angle of the swimming object
    private int randomizeAngleOfBubble() {
        int angle = (int) (Math.random() * 60 - 30);
        if (angle == 0) angle = 1;
        return angle;
    }

    public String getType() {
        return mType;
    }

    //updating the sprite frame depending on frame change
    private void update(long gameTimer) {

        //check frame change
        if (gameTimer > mTimer + mFps) {
            mTimer = gameTimer;
            mCurrentFrame++;
            if (mCurrentFrame >= mNoOfFrames) {
                mCurrentFrame = 0;
            }
        }

        //define side
        mDrawRect.left = mCurrentFrame * mSpriteWidth;
        mDrawRect.right = mDrawRect.left + mSpriteWidth;
    }

    protected abstract void swim();

    //draw the sprite to the next location
    public void render(Canvas canvas, long gameTimer) {
        update(gameTimer);
        Rect toDrawHere = new Rect(getXPos(), getYPos(), getXPos() + mSpriteWidth, getYPos() + mSpriteHeight);
        swim();
        canvas.drawBitmap(mCurrentSpriteBitmap, mDrawRect, toDrawHere, null);
    }

    //get the Y postion of the sprite
    public int getYPos() {
        return mPosition.y;
    }

    //get the X position of the sprite
    public int getXPos() {
        return mPosition.x;
    }

    //set the Y position of the sprite
    public void setYPos(int yPos) {
        this.mPosition.y = yPos;
    }

    //set the X position of the sprite
    public void setXPos(int xPos) {
        this.mPosition.x = xPos;
    }

    //getting the sprite width
    public int getWidth() {
        return mSpriteWidth;
    }

    //getting the sprite height
    public int getHeight() {
        return mSpriteHeight;
    }

    //reset if condition is met
    public void resetSwimmingObjectIfNeeded(float translate, int displayWidth, int displayHeight) {
        translateX = (int) translate;
        int isVisiblePos = isVisible(translate, displayWidth, displayHeight);
        if ((isVisiblePos & mVisibility) != 0) {
            resetSwimmingObject(translate, displayWidth, displayHeight);
        }
    }

    //reset the position of the swimming object
    public void resetSwimmingObject(float translate, int displayWidth, int displayHeight) {

        translateX = (int) translate;
        //randomize angle
        mAngle = randomizeAngleOfBubble();

        //randomize speed
        mSpeed = (int) (Math.random() * speedOfBubble + 2);
    }

    protected void setVisibility(int mVisibility) {
        this.mVisibility = mVisibility;
    }

    public int isVisible(float translate, int displayWidth, int displayHeight) {
        if (getXPos() >= displayWidth - translate) {
            return RIGHT_INVISIBLE;
        }
        if (getXPos() + getWidth() <= -translate) {
            return LEFT_INVISIBLE;
        }

        if ((getYPos() + getHeight()) <= 0) {
            return TOP_INVISIBLE;
        }

        if (getYPos() > displayHeight) {
            return BOTTOM_INVISIBLE;
        }

        if (getYPos() >= displayHeight) {
            return T_INVISIBLE;
        }
        return VISIBLE;
    }

    //catching the touch event
    public boolean onTouchEvent(MotionEvent motionEvent, NextBubbleParent bubble) {
        int eventX = (int) motionEvent.getX();
        int eventY = (int) motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (eventX >= bubble.getXPos() + translateX && eventX < (bubble.getXPos() + translateX + bubble.getWidth()) && eventY >= bubble.getYPos() && eventY < (bubble.getYPos() + bubble.getHeight())) {
                    mAngle = randomizeAngleOfBubble();
                    mSpeed = (int) (Math.random() * speedOfBubble + getRandInt(5, 10));
                }
                break;
        }
        return true;

    }

    // Taking a random speed
    public static int getRandInt(int from, int to) {
        Random rand = new Random();
        return rand.nextInt(to - from + 1) + from;
    }

}

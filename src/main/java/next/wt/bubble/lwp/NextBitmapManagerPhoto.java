/*
 * Keeps one process-wide cache of bitmaps decoded from app resources, keyed by resource id, and
 * hands them out, optionally shrunk to a requested size. getInstance builds the single manager on
 * its first call and keeps the context given then. getBitmap decodes on a cache miss, and
 * redecodes and scales when a width and height are given and the image is larger. clear recycles
 * and drops every cached bitmap.
 */
package next.wt.bubble.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

// Caches decoded resource bitmaps by resource id.
public class NextBitmapManagerPhoto {

    private static final Object mLock = new Object();

    private static NextBitmapManagerPhoto mInstance;

    private Context mContext;

    private SparseArray<Bitmap> mData;

    private NextBitmapManagerPhoto(Context context) {
        mData = new SparseArray<>();
        mContext = context;
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building a manager.
     */
    public static NextBitmapManagerPhoto getInstance(Context context) {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new NextBitmapManagerPhoto(context);
                }
            }
        }
        return mInstance;
    }

    public Bitmap getBitmap(int imgId) {
        return getBitmap(imgId, -1, -1);
    }

    public Bitmap getBitmap(int imgId, int desiredWidth, int desiredHeight) {
        Bitmap bmp = mData.get(imgId);

        boolean doPut = false;
        // A width or height of -1 means no size limit, so the bitmap is returned at its decoded
        // size and never scaled.
        boolean doDecode = desiredHeight == -1 || desiredWidth == -1;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Turning off inScaled decodes at the image's own pixel size instead of scaling it for
        // screen density.
        opts.inScaled = false;

        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(mContext.getResources(), imgId, opts);
            doPut = true;
        } else if ((bmp.getWidth() > desiredWidth || bmp.getHeight() > desiredHeight)
                && !doDecode) {

            //The current bitmap is too large, recreate it
            bmp.recycle();
            bmp = BitmapFactory.decodeResource(mContext.getResources(), imgId, opts);
            doPut = true;
        }

        //Check if we need to scale
        if ((bmp.getWidth() > desiredWidth || bmp.getHeight() > desiredHeight) && !doDecode) {
            // Both sides are set exactly, so aspect ratio is not kept: a 400x200 decode with a
            // 100x100 request becomes 100x100.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, desiredWidth, desiredHeight, false);
            bmp.recycle(); //Recycle the old bitmap
            bmp = scaledBitmap; //Assign the new scaled bitmap to bmp
        }

        if (doPut) {
            mData.put(imgId, bmp);
        }

        return bmp;
    }

    //Call this when you're done with the bitmaps
    public void clear() {
        for (int i = 0; i < mData.size(); i++) {
            Bitmap bmp = mData.valueAt(i);
            bmp.recycle();
        }
        mData.clear();
    }
}

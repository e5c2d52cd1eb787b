/*
 * Keeps one process-wide cache of decoded drawable bitmaps keyed by resource id. It is created
 * once with the first caller's Context.
 */
package next.wt.bubble.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

public class NextBitmapManager {
	private SparseArray<Bitmap> mData;
	private Context mContext;

	private static NextBitmapManager mInstance;
	private static final Object mLock = new Object();

	private NextBitmapManager(Context ctx) {
		mData = new SparseArray<Bitmap>();
		mContext = ctx;
	}

	public static NextBitmapManager getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (mLock) {
				if (mInstance == null) {
					mInstance = new NextBitmapManager(ctx);
				}
			}
		}
		return mInstance;
	}

	public Bitmap getBitmap(int resId) {
		return getBitmap(resId, -1, -1);
	}

	public Bitmap getBitmap(int resId, int width, int height) {
		Bitmap retVal = mData.get(resId);
		boolean isOriginalSize = false;
		// A value of -1 for either dimension returns the bitmap at its decoded size, without
		// scaling.
		if (width == -1 || height == -1) {
			isOriginalSize = true;
		}

		boolean markToSave = false;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Disables density scaling, so the decoded bitmap keeps the resource's own pixel size.
		opt.inScaled = false;

		if (retVal == null) {
			// not in memory
			retVal = BitmapFactory.decodeResource(mContext.getResources(),
					resId, opt);
			markToSave = true;
		} else {
			if (retVal.getWidth() > width || retVal.getHeight() > height) {
				// cached bitmap is larger than requested: reload it and store
				// the scaled result; earlier callers keep drawing the cached one
				if (!isOriginalSize) {
					retVal = BitmapFactory.decodeResource(mContext
							.getResources(), resId, opt);
					markToSave = true;
				}
			}
		}

		// Only shrinks, to exactly width x height, without keeping aspect ratio. A cached 800x600
		// asked for at 400x300 is decoded again and stored as 400x300, while a 1000x1000 request
		// returns it unchanged.
		if ((retVal.getWidth() > width || retVal.getHeight() > height)
				&& !isOriginalSize) {
			Bitmap tempBm = Bitmap.createScaledBitmap(retVal, width, height,
					false);
			retVal.recycle();
			retVal = tempBm;
		}

		if (markToSave) {
			mData.put(resId, retVal);
		}

		return retVal;
	}

	public void clear() {
		for (int i = 0; i < mData.size(); i++) {
			// Recycles every cached bitmap, so no caller may draw one it obtained earlier after
			// this.
			mData.valueAt(i).recycle();
		}

		mData.clear();
	}
}

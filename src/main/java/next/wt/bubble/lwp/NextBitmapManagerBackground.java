/*
 * Holds at most one foreground bitmap and one background bitmap, each reused while the same
 * resource is requested. Unlike NextBitmapManager, it is a plain instance, so each owner keeps its
 * own copies.
 */
package next.wt.bubble.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.IOException;
import java.io.InputStream;

public class NextBitmapManagerBackground {

	private Context mContext;
	/**
	 * Current foreground and background bitmaps; their resource ids are kept in mResId and
	 * mBgResId.
	 */
	Bitmap retVal, bmp;
	private int mResId, mBgResId;

	public NextBitmapManagerBackground(Context ctx) {
		mContext = ctx;
	}

	public Bitmap getBitmap(int resId, int width, int height) {
		boolean isOriginalSize = false;
		if (width == -1 || height == -1) {
			isOriginalSize = true;
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;

		if (retVal == null || resId != mResId) {
			// not in memory, or another resource
			mResId = resId;
			retVal = BitmapFactory.decodeResource(mContext.getResources(),
					resId, opt);
		} else {
			if (retVal.getWidth() > width || retVal.getHeight() > height) {
				// current bitmap is larger than requested: reload it before scaling
				if (!isOriginalSize) {
					retVal.recycle();
					retVal = BitmapFactory.decodeResource(mContext
							.getResources(), resId, opt);
				}
			}
		}

		// Scales down to exactly width x height. A request at the current size or larger returns
		// the bitmap as it is.
		if ((retVal.getWidth() > width || retVal.getHeight() > height)
				&& !isOriginalSize) {
			Bitmap tempBm = Bitmap.createScaledBitmap(retVal, width, height,
					false);
			retVal.recycle();
			retVal = tempBm;
		}

		return retVal;
	}

	public Bitmap getBitmapBg(int resId, int width, int height) {
		if (bmp == null || resId != mBgResId || bmp.getWidth() != width || bmp.getHeight() != height) {
			// not in memory, or another resource or size
			mBgResId = resId;
			InputStream inputStream = mContext.getResources().openRawResource(
					resId);

			bmp = BitmapFactory.decodeStream(inputStream);
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if ((bmp.getWidth() == width) && (bmp.getHeight() == height)) {
			} else {
				// Scales and centre-crops to exactly width x height, then recycles the full
				// decode, e.g. 1080x1920 becomes 720x1280. The result passes the size test above,
				// so the same request reuses it next time.
				bmp = ThumbnailUtils.extractThumbnail(bmp, width, height,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}
		}

		return bmp;
	}
}

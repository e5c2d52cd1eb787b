/*
 * Runs an Android live wallpaper that draws a background picture, floating bubble sprites and
 * short-lived touch particles onto the wallpaper surface. The service hands out a new MyEngine on
 * each onCreateEngine call. The engine reads its settings from the preferences named by
 * SHARED_PREFS_NAME when the surface is created and again on every preference change, and each
 * time rebuilds its bubble list through addGeneratedSwimmingObjects. That method takes bitmaps
 * from getResourceIdForBubble, or decodes a picture, recolors it through Next_Utils and sizes it
 * with getScaledCustomBitmap. A NextRenderer created when the wallpaper becomes visible is given
 * the engine as its callback, and render draws background, particles and bubbles in that order
 * under mHolderLock, while the particle lists are guarded by their own monitor.
 */
package next.wt.bubble.lwp;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The service holds the bubble-picking and scaling helpers, which read no engine state; each
 * engine it creates keeps its own settings, surface and sprite lists.
 */
public class NextLiveWallpaperService extends WallpaperService {
	/**
	 * Name of the preferences file every engine reads its settings from and listens to;
	 * onSurfaceCreated and onSurfaceDestroyed use the same name, so the listener registered in one
	 * is removed in the other.
	 */
	public static final String SHARED_PREFS_NAME = "wallpapersettingsprefs";

	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Returns a new wallpaper engine object every time it is called.
	 * 
	 * @return Return a new wallpaper engine object
	 */
	public Engine onCreateEngine() {
		// A fresh engine per call, so surface, renderer, bubble and particle state is kept per
		// engine.
		return new MyEngine();
	}

	/**
	 * Maps a color name and a size name, both compared ignoring case, to one of four stock
	 * drawables of that color: large gives _1, medium _2, small _3 and any other size _4, while
	 * mixedsize picks one of the four at random. A color outside white, blue, green, pink, purple,
	 * yellow and mixcolor, such as allltype, is passed on to getAllBubbleID, which picks the color
	 * at random as well.
	 */
	public int getResourceIdForBubble(String bubColor, String bubSize) {
		Random random = new Random();
		int PIC_NUM = 4;
		// Drawn on every call even when the size is fixed; only the mixedsize branches read it, as
		// 0 to 3 for _1 to _4.
		int selectPicTYPE = random.nextInt(PIC_NUM);
		// bubColor and bubSize must be non-null, since each is the receiver of equalsIgnoreCase.
		if (bubColor.equalsIgnoreCase("white")) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.white_bubble_1 : selectPicTYPE == 1 ? R.drawable.white_bubble_2 : selectPicTYPE == 2 ? R.drawable.white_bubble_3 : R.drawable.white_bubble_4;
			} else {
				// Example: medium fails the large test and passes the medium test, giving
				// white_bubble_2; verysmall or an empty string fail all three tests and give
				// white_bubble_4.
				return bubSize.equalsIgnoreCase("large") ? R.drawable.white_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.white_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.white_bubble_3 : R.drawable.white_bubble_4;
			}
		} else if (bubColor.equalsIgnoreCase("blue")) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.blue_bubble_1 : selectPicTYPE == 1 ? R.drawable.blue_bubble_2 : selectPicTYPE == 2 ? R.drawable.blue_bubble_3 : R.drawable.blue_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.blue_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.blue_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.blue_bubble_3 : R.drawable.blue_bubble_4;

			}
		} else if (bubColor.equalsIgnoreCase("green")) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.green_bubble_1 : selectPicTYPE == 1 ? R.drawable.green_bubble_2 : selectPicTYPE == 2 ? R.drawable.green_bubble_3 : R.drawable.green_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.green_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.green_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.green_bubble_3 : R.drawable.green_bubble_4;

			}
		} else if (bubColor.equalsIgnoreCase("pink")) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.pink_bubble_1 : selectPicTYPE == 1 ? R.drawable.pink_bubble_2 : selectPicTYPE == 2 ? R.drawable.pink_bubble_3 : R.drawable.pink_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.pink_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.pink_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.pink_bubble_3 : R.drawable.pink_bubble_4;
			}
		} else if (bubColor.equalsIgnoreCase("purple")) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.purple_bubble_1 : selectPicTYPE == 1 ? R.drawable.purple_bubble_2 : selectPicTYPE == 2 ? R.drawable.purple_bubble_3 : R.drawable.purple_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.purple_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.purple_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.purple_bubble_3 : R.drawable.purple_bubble_4;

			}
		} else if (bubColor.equalsIgnoreCase("yellow")) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.yellow_bubble_1 : selectPicTYPE == 1 ? R.drawable.yellow_bubble_2 : selectPicTYPE == 2 ? R.drawable.yellow_bubble_3 : R.drawable.yellow_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.yellow_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.yellow_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.yellow_bubble_3 : R.drawable.yellow_bubble_4;
			}
		} else if (bubColor.equalsIgnoreCase("mixcolor")) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.mix_color_bubble_1 : selectPicTYPE == 1 ? R.drawable.mix_color_bubble_2 : selectPicTYPE == 2 ? R.drawable.mix_color_bubble_3 : R.drawable.mix_color_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.mix_color_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.mix_color_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.mix_color_bubble_3 : R.drawable.mix_color_bubble_4;
			}
		} else {
			return getAllBubbleID(bubSize);
		}
	}

	/**
	 * Same size mapping as getResourceIdForBubble, but the color is drawn at random from the seven
	 * families on every call, so consecutive bubbles can differ in color.
	 */
	private int getAllBubbleID(String bubSize) {
		Random random = new Random();
		int PIC_NUM = 4;
		int selectPicTYPE = random.nextInt(PIC_NUM);
		int COLOR_TYPE_PIC_NUM = 7;
		// The seven indexes 0 to 6 follow the order of the color branches in
		// getResourceIdForBubble. Index 6 and anything above it give the mixed color.
		int selectPicColorTYPE = random.nextInt(COLOR_TYPE_PIC_NUM);
		if (selectPicColorTYPE == 0) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.white_bubble_1 : selectPicTYPE == 1 ? R.drawable.white_bubble_2 : selectPicTYPE == 2 ? R.drawable.white_bubble_3 : R.drawable.white_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.white_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.white_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.white_bubble_3 : R.drawable.white_bubble_4;
			}
		} else if (selectPicColorTYPE == 1) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.blue_bubble_1 : selectPicTYPE == 1 ? R.drawable.blue_bubble_2 : selectPicTYPE == 2 ? R.drawable.blue_bubble_3 : R.drawable.blue_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.blue_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.blue_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.blue_bubble_3 : R.drawable.blue_bubble_4;

			}
		} else if (selectPicColorTYPE == 2) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.green_bubble_1 : selectPicTYPE == 1 ? R.drawable.green_bubble_2 : selectPicTYPE == 2 ? R.drawable.green_bubble_3 : R.drawable.green_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.green_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.green_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.green_bubble_3 : R.drawable.green_bubble_4;

			}
		} else if (selectPicColorTYPE == 3) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.pink_bubble_1 : selectPicTYPE == 1 ? R.drawable.pink_bubble_2 : selectPicTYPE == 2 ? R.drawable.pink_bubble_3 : R.drawable.pink_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.pink_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.pink_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.pink_bubble_3 : R.drawable.pink_bubble_4;
			}
		} else if (selectPicColorTYPE == 4) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.purple_bubble_1 : selectPicTYPE == 1 ? R.drawable.purple_bubble_2 : selectPicTYPE == 2 ? R.drawable.purple_bubble_3 : R.drawable.purple_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.purple_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.purple_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.purple_bubble_3 : R.drawable.purple_bubble_4;

			}
		} else if (selectPicColorTYPE == 5) {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.yellow_bubble_1 : selectPicTYPE == 1 ? R.drawable.yellow_bubble_2 : selectPicTYPE == 2 ? R.drawable.yellow_bubble_3 : R.drawable.yellow_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.yellow_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.yellow_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.yellow_bubble_3 : R.drawable.yellow_bubble_4;
			}
		} else {
			if (bubSize.equalsIgnoreCase("mixedsize")) {
				return selectPicTYPE == 0 ? R.drawable.mix_color_bubble_1 : selectPicTYPE == 1 ? R.drawable.mix_color_bubble_2 : selectPicTYPE == 2 ? R.drawable.mix_color_bubble_3 : R.drawable.mix_color_bubble_4;
			} else {
				return bubSize.equalsIgnoreCase("large") ? R.drawable.mix_color_bubble_1 : bubSize.equalsIgnoreCase("medium") ? R.drawable.mix_color_bubble_2 : bubSize
						.equalsIgnoreCase("small") ? R.drawable.mix_color_bubble_3 : R.drawable.mix_color_bubble_4;
			}
		}
	}

	/**
	 * Returns bmap resized by a factor that depends on the screen density bucket and on
	 * bubbleSize. Within each bucket large, medium, small and verysmall scale by 1, 0.7, 0.55 and
	 * 0.45 of that bucket's base factor; any other size string, mixedsize included, picks one of
	 * those four at random. Example on a DENSITY_HIGH screen, base 0.75: medium gives 0.75 × 0.7 =
	 * 0.525, so a 200 × 200 picture becomes 105 × 105.
	 */
	public Bitmap getScaledCustomBitmap(Bitmap bmap, String bubbleSize) {
		Random random = new Random();
		int PIC_NUM = 4;
		int selectPicTYPE = random.nextInt(PIC_NUM);
		// A case matches only when densityDpi equals a bucket constant exactly; a value between
		// buckets falls to the default.
		int screen_density_dpi = getResources().getDisplayMetrics().densityDpi;
		float bmapScale = 1.0f;
		// Base factors per bucket: low 0.37, medium 0.5, tv 0.66, high 0.75, xhigh 1.0, xxhigh
		// 1.5, xxxhigh 2.0, and 0.75 for any other density, the same as high.
		switch (screen_density_dpi) {
		case DisplayMetrics.DENSITY_TV: {
			bmapScale = bubbleSize.equalsIgnoreCase("large") ? 0.66f : bubbleSize.equalsIgnoreCase("medium") ? 0.462f : bubbleSize.equalsIgnoreCase("small") ? 0.363f : bubbleSize
					.equalsIgnoreCase("verysmall") ? 0.297f : selectPicTYPE == 0 ? 0.66f : selectPicTYPE == 1 ? 0.462f : selectPicTYPE == 2 ? 0.363f : 0.297f;
			break;
		}
		case DisplayMetrics.DENSITY_MEDIUM: {
			bmapScale = bubbleSize.equalsIgnoreCase("large") ? 0.50f : bubbleSize.equalsIgnoreCase("medium") ? 0.35f : bubbleSize.equalsIgnoreCase("small") ? 0.275f : bubbleSize
					.equalsIgnoreCase("verysmall") ? 0.225f : selectPicTYPE == 0 ? 0.50f : selectPicTYPE == 1 ? 0.35f : selectPicTYPE == 2 ? 0.275f : 0.225f;
			break;
		}
		case DisplayMetrics.DENSITY_LOW: {
			bmapScale = bubbleSize.equalsIgnoreCase("large") ? 0.37f : bubbleSize.equalsIgnoreCase("medium") ? 0.259f : bubbleSize.equalsIgnoreCase("small") ? 0.2035f : bubbleSize
					.equalsIgnoreCase("verysmall") ? 0.1665f : selectPicTYPE == 0 ? 0.37f : selectPicTYPE == 1 ? 0.259f : selectPicTYPE == 2 ? 0.2035f : 0.1665f;
			break;
		}
		case DisplayMetrics.DENSITY_HIGH: {
			bmapScale = bubbleSize.equalsIgnoreCase("large") ? 0.75f : bubbleSize.equalsIgnoreCase("medium") ? 0.525f : bubbleSize.equalsIgnoreCase("small") ? 0.4125f : bubbleSize
					.equalsIgnoreCase("verysmall") ? 0.3375f : selectPicTYPE == 0 ? 0.75f : selectPicTYPE == 1 ? 0.525f : selectPicTYPE == 2 ? 0.4125f : 0.3375f;
			break;
		}
		case DisplayMetrics.DENSITY_XHIGH: {
			bmapScale = bubbleSize.equalsIgnoreCase("large") ? 1.0f : bubbleSize.equalsIgnoreCase("medium") ? 0.7f : bubbleSize.equalsIgnoreCase("small") ? 0.55f : bubbleSize
					.equalsIgnoreCase("verysmall") ? 0.45f : selectPicTYPE == 0 ? 1.0f : selectPicTYPE == 1 ? 0.7f : selectPicTYPE == 2 ? 0.55f : 0.45f;
			break;
		}
		case DisplayMetrics.DENSITY_XXHIGH: {
			bmapScale = bubbleSize.equalsIgnoreCase("large") ? 1.5f : bubbleSize.equalsIgnoreCase("medium") ? 1.05f : bubbleSize.equalsIgnoreCase("small") ? 0.825f : bubbleSize
					.equalsIgnoreCase("verysmall") ? 0.675f : selectPicTYPE == 0 ? 1.5f : selectPicTYPE == 1 ? 1.05f : selectPicTYPE == 2 ? 0.825f : 0.675f;
			break;
		}
		case DisplayMetrics.DENSITY_XXXHIGH: {
			bmapScale = bubbleSize.equalsIgnoreCase("large") ? 2.0f : bubbleSize.equalsIgnoreCase("medium") ? 1.4f : bubbleSize.equalsIgnoreCase("small") ? 1.1f : bubbleSize
					.equalsIgnoreCase("verysmall") ? 0.9f : selectPicTYPE == 0 ? 2.0f : selectPicTYPE == 1 ? 1.4f : selectPicTYPE == 2 ? 1.1f : 0.9f;
			break;
		}
		default: {
			bmapScale = bubbleSize.equalsIgnoreCase("large") ? 0.75f : bubbleSize.equalsIgnoreCase("medium") ? 0.525f : bubbleSize.equalsIgnoreCase("small") ? 0.4125f : bubbleSize
					.equalsIgnoreCase("verysmall") ? 0.3375f : selectPicTYPE == 0 ? 0.75f : selectPicTYPE == 1 ? 0.525f : selectPicTYPE == 2 ? 0.4125f : 0.3375f;
		}
		}
		int w = bmap.getWidth();
		int h = bmap.getHeight();

		// A factor of exactly 1 is reachable only on DENSITY_XHIGH, with large or with a random
		// pick of index 0, and then the input object itself is returned rather than a resized
		// copy.
		if (bmapScale == 1f)
			return bmap;
		else {
			// Casting truncates toward zero: a picture 3 pixels wide at factor 0.297 gives 0.891,
			// which becomes 0.
			int newWidth = (int) (w * bmapScale);
			int newHeight = (int) (h * bmapScale);

			try {
				// A size truncated to 0 makes createScaledBitmap throw, and any exception here
				// becomes a null return; addGeneratedSwimmingObjects stops adding bubbles when it
				// sees null.
				return Bitmap.createScaledBitmap(bmap, newWidth, newHeight, true);
			} catch (Exception e) {
				return null;
			}

		}
	}

	/**
	 * Implements the wallpaper engine.
	 */
	class MyEngine extends Engine implements NextRenderer.RendererCallback, SharedPreferences.OnSharedPreferenceChangeListener {

		private final boolean DEBUG = false;
		/**
		 * Set in onSurfaceCreated and onSurfaceChanged and cleared in onSurfaceDestroyed; render
		 * returns at once and setBackgroundEnabled skips loading while it is null.
		 */
		private SurfaceHolder mSurfaceHolder;
		/**
		 * Guards surface size, holder, settings, background and the bubble list; render holds it
		 * for a whole frame, so setting and size changes wait until the current frame is posted.
		 */
		private final Object mHolderLock = new Object();
		/**
		 * Replaced by a new list, not cleared, whenever settings change; render reads it under
		 * mHolderLock, the same lock held while it is swapped.
		 */
		private ArrayList<NextBubbleParent> mSwimmingObjects = new ArrayList<NextBubbleParent>();
		/**
		 * Replaced with a new renderer each time the wallpaper becomes visible; null until then.
		 */
		private NextRenderer mRenderer;
		/**
		 * Zero until the first onSurfaceChanged; doDraw uses these as particle bounds and
		 * loadBackground as the background size.
		 */
		private int mSurfaceWidth;
		private int mSurfaceHeight;
		/**
		 * Set to true by every settings pass through setBackgroundEnabled; render draws the
		 * background only while it is true.
		 */
		private boolean mDrawBackground;
		private SharedPreferences mPrefs;
		/**
		 * Gate for lockCanvas in render: true from becoming visible until becoming hidden, so a
		 * hidden wallpaper draws nothing.
		 */
		boolean canLockCanvas = false;
		private boolean mInitDrawOffsetOnce = true;
		// frames per second
		private int mObjectFps = 12;
		// destination rectangle for background bitmap
		private Rect mDestinationBackgroundRect = new Rect();
		// source rectangle for background bitmap
		private Rect mSourceBackgroundRect = new Rect();
		// selected background wallpaper
		private int bgNum = 1;
		/**
		 * bottom, top, left and right give one group moving that way; any other value splits the
		 * bubbles over all four directions in onSharedPreferenceChanged.
		 */
		private String directionBubble = "bottom";
		/**
		 * large, medium, small, verysmall or mixedsize, where mixedsize picks a size per bubble.
		 */
		private String sizeOfBubble = "mixedsize";
		/**
		 * This default is used only until the totalbubbles preference is first read.
		 */
		private int numberOfBubbles = 5;
		/**
		 * Divided by 4 with integer division into NextBubbleParent.speedOfBubble, so the default 8
		 * becomes 2.
		 */
		private int bubbleSpeed = 8;
		/**
		 * One of the seven color names, or allltype for a random color per bubble.
		 */
		private String bubbleColor = "white";
		/**
		 * File path of a user picture used when customImageForBubble is set; null makes the custom
		 * path use R.drawable.panda.
		 */
		private String savedUri = null;
		/**
		 * Working bitmap of addGeneratedSwimmingObjects, overwritten at each step and for each
		 * bubble; every bubble is constructed with the value it held at that moment.
		 */
		Bitmap bitmapBubble = null;
		/**
		 * Overwritten from the custombubblechceckbox preference, which defaults to false, on every
		 * settings pass.
		 */
		boolean customImageForBubble = true;




		/**
		 * x position of the last ACTION_DOWN, stored in onTouchEvent.
		 */
		private float x1;
		private float x2;


		static final int MIN_DISTANCE = 150;

		/**
		 * The three particle bitmaps of the current set, indexed by Next_Particle.color in doDraw
		 * and reloaded by loadParticle.
		 */
		private Bitmap[] mImage;
		/**
		 * Live touch particles; read and changed only under this list's own monitor, by doDraw
		 * during a frame and by onTouchEvent.
		 */
		private ArrayList<Next_Particle> mParticleList;
		/**
		 * Particles that left the surface, kept for reuse by onTouchEvent instead of allocating
		 * new ones; guarded by the mParticleList monitor.
		 */
		private ArrayList<Next_Particle> mRecycleList;
		/**
		 * Background bitmap for the current surface size, replaced by loadBackground.
		 */
		private Bitmap background;
		/**
		 * Checked only before creating new particles; reused particles are added regardless of it.
		 */
		private int maxParticles = 200;
		/**
		 * Particle set 1 to 5 from particlepref; 0 turns off touch particles in onTouchEvent, and
		 * loadParticle maps any unknown set, 0 included, to set 1.
		 */
		private int particleNum = 1;
		private float offsetValueforNotWorkoing = 0;
		private float offsetIncreseDecrese = 0.1f;

		/**
		 * Touch events are enabled so onTouchEvent receives taps and moves. Both
		 * addGeneratedSwimmingObjects calls pass a count of 0 and so add nothing; the bubbles are
		 * first built when onSurfaceCreated applies the preferences.
		 */
		public MyEngine() {
			super();
			setTouchEventsEnabled(true);
			mImage = new Bitmap[3];
			mParticleList = new ArrayList<Next_Particle>();
			mRecycleList = new ArrayList<Next_Particle>();
			addGeneratedSwimmingObjects("bubble_", 0, bubbleColor, sizeOfBubble);
			addGeneratedSwimmingObjects("top_", 0, bubbleColor, sizeOfBubble);
			mPaint = new Paint();

		}

		/**
		 * Appends numberOfBubbles sprites moving in sliderDirection to mSwimmingObjects. The
		 * parameters shadow the fields of the same names, while customImageForBubble and savedUri
		 * are read from the fields, so those must be set first. Counts below 1 do nothing, and an
		 * unknown direction string adds no sprite.
		 */
		private void addGeneratedSwimmingObjects(String sliderDirection, int numberOfBubbles, String bubbleColor, String sizeOfBubble) {
			if (numberOfBubbles >= 1) {

				// When the custom image is off, stock drawables are used and picked per bubble
				// through getResourceIdForBubble. When it is on, the picture saved at savedUri is
				// used, or R.drawable.panda if no picture is saved.
				if (customImageForBubble == false) {
					// Bitmap manager obtained through getInstance; each bubble is handed whatever
					// getBitmap returns for its id.
					NextBitmapManager mBitmapManager = NextBitmapManager.getInstance(NextLiveWallpaperService.this);

					for (int i = 1; i <= numberOfBubbles; i++) {
						// A new id per bubble, so with mixedsize or an unknown color each bubble
						// can get a different drawable.
						int ID = getResourceIdForBubble(bubbleColor, sizeOfBubble);
						// A zero id ends the whole call, not just this bubble, leaving the bubbles
						// added so far in place.
						if (ID == 0)
							return;

						if (sliderDirection.equals("bubble_")) {
							mSwimmingObjects.add(new NextVerticalBubbles(mBitmapManager.getBitmap(ID), mObjectFps, 1, "bubble_"));
						} else if (sliderDirection.equals("top_")) {
							mSwimmingObjects.add(new NextTopBubbles(mBitmapManager.getBitmap(ID), mObjectFps, 1, "top_"));
						} else if (sliderDirection.equals("left_")) {
							mSwimmingObjects.add(new NextLeftBubbles(mBitmapManager.getBitmap(ID), mObjectFps, 1, "left_"));
						} else if (sliderDirection.equals("right_")) {
							mSwimmingObjects.add(new NextRightBubbles(mBitmapManager.getBitmap(ID), mObjectFps, 1, "left_"));
						}

					}

				} else {

					if (savedUri != null) {
						// allltype or mixedsize needs a distinct bitmap per bubble, so the file is
						// decoded, recolored and scaled again on each pass; the other case below
						// decodes once and gives the same bitmap to every bubble.
						if (bubbleColor.equalsIgnoreCase("allltype") || sizeOfBubble.equalsIgnoreCase("mixedsize")) {
							Random random = new Random();
							int COLOR_TYPE_PIC_NUM = 7;
							for (int i = 1; i <= numberOfBubbles; i++) {

								FileInputStream fi = null;
								try {
									// savedUri is opened as a plain file path.
									File mFile = new File(savedUri);

									fi = new FileInputStream(mFile);
									bitmapBubble = BitmapFactory.decodeStream(fi);
									if (!bubbleColor.equalsIgnoreCase("allltype")) {
										// A fixed color with mixedsize keeps the color and lets
										// getScaledCustomBitmap vary the size per bubble.
										bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, bubbleColor, sizeOfBubble);
									} else {
										// every bubble gets a randomly chosen color
										int selectPicColorTYPE = random.nextInt(COLOR_TYPE_PIC_NUM);
										// Indexes 0 to 6 follow the same color order as
										// getAllBubbleID, with 6 giving mixcolor.
										if (selectPicColorTYPE == 0) {
											bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "white", sizeOfBubble);
										} else if (selectPicColorTYPE == 1) {
											bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "blue", sizeOfBubble);
										} else if (selectPicColorTYPE == 2) {
											bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "green", sizeOfBubble);
										} else if (selectPicColorTYPE == 3) {
											bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "pink", sizeOfBubble);
										} else if (selectPicColorTYPE == 4) {
											bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "purple", sizeOfBubble);
										} else if (selectPicColorTYPE == 5) {
											bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "yellow", sizeOfBubble);
										} else {
											bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "mixcolor", sizeOfBubble);
										}
									}

									// Applies the density and size scale; null stops the loop and
									// keeps the bubbles added so far.
									bitmapBubble = getScaledCustomBitmap(bitmapBubble, sizeOfBubble);
									if (bitmapBubble == null) {
										break;
									}
									if (sliderDirection.equals("bubble_")) {
										mSwimmingObjects.add(new NextVerticalBubbles(bitmapBubble, mObjectFps, 1, "bubble_"));
									} else if (sliderDirection.equals("top_")) {
										mSwimmingObjects.add(new NextTopBubbles(bitmapBubble, mObjectFps, 1, "top_"));
									} else if (sliderDirection.equals("left_")) {
										mSwimmingObjects.add(new NextLeftBubbles(bitmapBubble, mObjectFps, 1, "left_"));
									} else if (sliderDirection.equals("right_")) {
										mSwimmingObjects.add(new NextRightBubbles(bitmapBubble, mObjectFps, 1, "left_"));
									}

								} catch (FileNotFoundException e) {
									// A failing bubble is only logged and the loop goes on to the
									// next one, so fewer bubbles than asked may be added.
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// The stream is closed on every path, after a break too, since
									// leaving the try by break still runs finally.
									try {
										if (fi != null)
											fi.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							// Single decode for a fixed color and a fixed size; every bubble below
							// gets the resulting bitmap.
							FileInputStream fi = null;
							try {
								File mFile = new File(savedUri);

								fi = new FileInputStream(mFile);
								bitmapBubble = BitmapFactory.decodeStream(fi);
								bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, bubbleColor, sizeOfBubble);
								bitmapBubble = getScaledCustomBitmap(bitmapBubble, sizeOfBubble);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								try {
									if (fi != null)
										fi.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							for (int i = 1; i <= numberOfBubbles; i++) {

								// A null result makes the loop add nothing.
								if (bitmapBubble == null) {
									break;
								}
								if (sliderDirection.equals("bubble_")) {
									mSwimmingObjects.add(new NextVerticalBubbles(bitmapBubble, mObjectFps, 1, "bubble_"));
								} else if (sliderDirection.equals("top_")) {
									mSwimmingObjects.add(new NextTopBubbles(bitmapBubble, mObjectFps, 1, "top_"));
								} else if (sliderDirection.equals("left_")) {
									mSwimmingObjects.add(new NextLeftBubbles(bitmapBubble, mObjectFps, 1, "left_"));
								} else if (sliderDirection.equals("right_")) {
									mSwimmingObjects.add(new NextRightBubbles(bitmapBubble, mObjectFps, 1, "left_"));
								}
							}
						}
					} else {
						// Same two cases as above, using the bundled R.drawable.panda picture in
						// place of the file.
						Random random = new Random();
						int COLOR_TYPE_PIC_NUM = 7;
						if (bubbleColor.equalsIgnoreCase("allltype") || sizeOfBubble.equalsIgnoreCase("mixedsize")) {
							bitmapBubble = BitmapFactory.decodeResource(NextLiveWallpaperService.this.getResources(), R.drawable.panda);
							for (int i = 1; i <= numberOfBubbles; i++) {

								// Decoded again for each bubble, so each bubble's recolor and
								// scale start from a newly decoded picture.
								bitmapBubble = BitmapFactory.decodeResource(NextLiveWallpaperService.this.getResources(), R.drawable.panda);

								if (!bubbleColor.equalsIgnoreCase("allltype")) {
									bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, bubbleColor, sizeOfBubble);
								} else {
									// every bubble gets a randomly chosen color
									int selectPicColorTYPE = random.nextInt(COLOR_TYPE_PIC_NUM);
									if (selectPicColorTYPE == 0) {
										bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "white", sizeOfBubble);
									} else if (selectPicColorTYPE == 1) {
										bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "blue", sizeOfBubble);
									} else if (selectPicColorTYPE == 2) {
										bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "green", sizeOfBubble);
									} else if (selectPicColorTYPE == 3) {
										bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "pink", sizeOfBubble);
									} else if (selectPicColorTYPE == 4) {
										bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "purple", sizeOfBubble);
									} else if (selectPicColorTYPE == 5) {
										bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "yellow", sizeOfBubble);
									} else {
										bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, "mixcolor", sizeOfBubble);
									}
								}

								bitmapBubble = getScaledCustomBitmap(bitmapBubble, sizeOfBubble);
								if (bitmapBubble == null) {
									break;
								}
								if (sliderDirection.equals("bubble_")) {
									mSwimmingObjects.add(new NextVerticalBubbles(bitmapBubble, mObjectFps, 1, "bubble_"));
								} else if (sliderDirection.equals("top_")) {
									mSwimmingObjects.add(new NextTopBubbles(bitmapBubble, mObjectFps, 1, "top_"));
								} else if (sliderDirection.equals("left_")) {
									mSwimmingObjects.add(new NextLeftBubbles(bitmapBubble, mObjectFps, 1, "left_"));
								} else if (sliderDirection.equals("right_")) {
									mSwimmingObjects.add(new NextRightBubbles(bitmapBubble, mObjectFps, 1, "left_"));
								}

							}
						} else {
							// Decoded, recolored and scaled once; every bubble added below gets
							// this bitmap.
							bitmapBubble = BitmapFactory.decodeResource(NextLiveWallpaperService.this.getResources(), R.drawable.panda);
							bitmapBubble = Next_Utils.getFinalBubbleToFloat(NextLiveWallpaperService.this, bitmapBubble, bubbleColor, sizeOfBubble);
							bitmapBubble = getScaledCustomBitmap(bitmapBubble, sizeOfBubble);
							for (int i = 1; i <= numberOfBubbles; i++) {

								if (bitmapBubble == null) {
									break;
								}
								if (sliderDirection.equals("bubble_")) {
									mSwimmingObjects.add(new NextVerticalBubbles(bitmapBubble, mObjectFps, 1, "bubble_"));
								} else if (sliderDirection.equals("top_")) {
									mSwimmingObjects.add(new NextTopBubbles(bitmapBubble, mObjectFps, 1, "top_"));
								} else if (sliderDirection.equals("left_")) {
									mSwimmingObjects.add(new NextLeftBubbles(bitmapBubble, mObjectFps, 1, "left_"));
								} else if (sliderDirection.equals("right_")) {
									mSwimmingObjects.add(new NextRightBubbles(bitmapBubble, mObjectFps, 1, "left_"));
								}

							}
						}
					}

				}

			}
		}

		/**
		 * Loads the requested background wallpaper scaled for the current surface size.
		 * 
		 * @param id
		 *            Drawable resource of the wallpaper to load
		 * @return Return the background bitmap for the current surface size
		 */
		public Bitmap getBackgroundBitmap(int id) {
			// A new manager per call, given the current surface size, which is 0 × 0 before the
			// first onSurfaceChanged.
			NextBitmapManagerBackground mBitmapManager = new NextBitmapManagerBackground(NextLiveWallpaperService.this);
			Log.e("sss", "canvas=" + mSurfaceWidth + " height=" + mSurfaceHeight);

			return mBitmapManager.getBitmapBg(id, mSurfaceWidth, mSurfaceHeight);
		}

		/**
		 * On becoming visible, waits for an old renderer that is still stopping, then makes a new
		 * one and starts it; on becoming hidden, switches a running renderer off. canLockCanvas
		 * follows visibility, so render draws nothing while hidden.
		 */
		public void onVisibilityChanged(boolean visible) {
			// if this is visible we create the thread, otherwise we stop it
			if (visible) {
				if (mRenderer != null) {
					if (mRenderer.isStopping()) {
						try {
							// Blocks this callback until the stopping renderer's thread has ended,
							// before a new renderer is created.
							mRenderer.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				Log.e("dddd", "thread is running");
				// initThread clears canLockCanvas, so the flag is set to true only after it and
				// after switchOn.
				initThread();
				mRenderer.switchOn();
				canLockCanvas = true;

			} else {
				Log.e("dddd", "thread is off");
				if (mRenderer != null) {
					// this will pause the thread
					if (mRenderer.isRunning()) {
						mRenderer.switchOff();
					}
				}
				canLockCanvas = false;

			}
			super.onVisibilityChanged(visible);
		}

		public void initThread() {
			// Drops the reference to any previous renderer and creates a new one with this engine
			// as its callback; it is not started here, the caller switches it on.
			mRenderer = null;
			canLockCanvas = false;

			mRenderer = new NextRenderer(this);

		}

		/**
		 * Stores the new surface size and reloads the resources that depend on it.
		 */
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Frames are drawn under mHolderLock, so the new size is taken between two frames.
			synchronized (mHolderLock) {
				mSurfaceHolder = holder;
				mSurfaceWidth = width;
				mSurfaceHeight = height;
				// have to load the background again as we may now have a new
				// configuration
				if (mDrawBackground)
					loadBackground(bgNum);

				// scale and set the initial x location at onSurfaceChanged to this
				// new screen size
				for (NextBubbleParent bubble : mSwimmingObjects) {
					// Bubbles built before the size was known get positions fitted to the new
					// width and height here.
					bubble.resetSwimmingObject(0.0f, mSurfaceWidth, mSurfaceHeight);
				}
				// Particle bitmaps are reloaded too, from the current particleNum.
				loadParticle(particleNum);
				Log.e("new particle", "new particle loaded=" + particleNum);
			}

		}

		/**
		 * Replaces the three particle bitmaps with set particleSet: 1 to 5 pick p11–p13 through
		 * p51–p53, and any other value the first set. Each drawable must be a BitmapDrawable, or
		 * the cast throws.
		 */
		private void loadParticle(int particleSet) {
			Log.e("new particle", "new particle loaded=" + particleSet);

			// Slots are cleared and a collection requested before loading, so the old set can be
			// freed before the new one is held; both callers hold mHolderLock, so doDraw cannot
			// run in between.
			mImage[0] = null;
			mImage[1] = null;
			mImage[2] = null;
			System.gc();

			if (particleSet == 1) {
				mImage[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p11)).getBitmap();
				mImage[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p12)).getBitmap();
				mImage[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p13)).getBitmap();
			} else if (particleSet == 2) {
				mImage[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p21)).getBitmap();
				mImage[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p22)).getBitmap();
				mImage[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p23)).getBitmap();
			} else if (particleSet == 3) {
				mImage[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p31)).getBitmap();
				mImage[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p32)).getBitmap();
				mImage[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p33)).getBitmap();
			} else if (particleSet == 4) {
				mImage[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p41)).getBitmap();
				mImage[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p42)).getBitmap();
				mImage[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p43)).getBitmap();
			} else if (particleSet == 5) {
				mImage[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p51)).getBitmap();
				mImage[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p52)).getBitmap();
				mImage[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p53)).getBitmap();
			} else {
				mImage[0] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p11)).getBitmap();
				mImage[1] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p12)).getBitmap();
				mImage[2] = ((BitmapDrawable) getResources().getDrawable(R.drawable.p13)).getBitmap();
			}
		}

		/**
		 * Loads wallpaper1 to wallpaper10 for numbers 1 to 10 and wallpaper11 for any other
		 * number, sized for the current surface.
		 */
		private void loadBackground(int backgroundNumber) {
			// drop the old bitmap first, to free memory
			background = null;
			System.gc();
			if (backgroundNumber == 1) {
				background = getBackgroundBitmap(R.drawable.wallpaper1);
			} else if (backgroundNumber == 2) {
				background = getBackgroundBitmap(R.drawable.wallpaper2);
			} else if (backgroundNumber == 3) {
				background = getBackgroundBitmap(R.drawable.wallpaper3);
			} else if (backgroundNumber == 4) {
				background = getBackgroundBitmap(R.drawable.wallpaper4);
			} else if (backgroundNumber == 5) {
				background = getBackgroundBitmap(R.drawable.wallpaper5);
			} else if (backgroundNumber == 6) {
				background = getBackgroundBitmap(R.drawable.wallpaper6);
			} else if (backgroundNumber == 7) {
				background = getBackgroundBitmap(R.drawable.wallpaper7);
			} else if (backgroundNumber == 8) {
				background = getBackgroundBitmap(R.drawable.wallpaper8);
			} else if (backgroundNumber == 9) {
				background = getBackgroundBitmap(R.drawable.wallpaper9);
			} else if (backgroundNumber == 10) {
				background = getBackgroundBitmap(R.drawable.wallpaper10);
			} else {
				background = getBackgroundBitmap(R.drawable.wallpaper11);
			}

			// render draws into this rectangle, so the background always fills the surface from
			// 0,0 to its width and height, even if the bitmap size differs.
			mDestinationBackgroundRect.set(0, 0, mSurfaceWidth, mSurfaceHeight);
		}

		/**
		 * This is called immediately after the surface is first created. Registers for preference changes and applies the current settings.
		 */
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mSurfaceHolder = holder;
			// Registering before the first call means no later change is missed; the explicit call
			// with a null key applies every setting once, since onSharedPreferenceChanged does not
			// read the key.
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs, null);

		}

		/**
		 * This is called immediately before a surface is being destroyed. Drops the surface holder and unregisters the preference listener.
		 */
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mSurfaceHolder = null;
			// Unregistering from the same preferences name means later changes no longer rebuild
			// this engine's bubbles.
			getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		}

		/**
		 * Chooses whether the Engine should draw a background
		 * 
		 * @param enabled
		 *            True if the background should be drawn
		 */
		public void setBackgroundEnabled(Boolean enabled) {
			mDrawBackground = enabled;
			if (enabled) {
				// only load the background if the surface exists
				// if the surface hasn't been created yet then onSurfaceChanged
				// will load the background when created
				if (mSurfaceHolder != null) {
					if (!mSurfaceHolder.isCreating()) {
						loadBackground(bgNum);
					}
				}
			}
		}

		/**
		 * Paint for particle bitmaps, created in the constructor and used by doDraw.
		 */
		private Paint mPaint;

		/**
		 * Draws one frame: black fill, background, touch particles, then bubbles, so later layers
		 * cover earlier ones. The whole frame runs under mHolderLock. Nothing is drawn while
		 * canLockCanvas is false or lockCanvas returns null.
		 */
		public void render() {
			if (mSurfaceHolder == null) {
				return;
			}
			synchronized (mHolderLock) {
				Canvas canvas = null;
				try {
					if (canLockCanvas) {
						canvas = mSurfaceHolder.lockCanvas();

					}
					if (canvas == null) {
						return;
					}
					// Black comes first, so any area the background does not cover is black
					// instead of keeping the previous frame.
					canvas.drawRGB(0, 0, 0);
					if (mDrawBackground) {
						if ((background != null) && !background.isRecycled()) {
							// The source is the leftmost mSurfaceWidth columns at full bitmap
							// height, stretched into the full-surface destination; a 1440-wide
							// background on a 1080-wide surface shows columns 0 to 1079 only.
							mSourceBackgroundRect.set(0, 0, mSurfaceWidth, background.getHeight());
							canvas.drawBitmap(background, mSourceBackgroundRect, mDestinationBackgroundRect, null);
						}
					}
					// save canvas state
					canvas.save();

					// touch particles
					doDraw(canvas);

					long now = System.currentTimeMillis();
					// All bubbles share one timestamp per frame; each is reset if needed after it
					// is drawn, so a reset shows from the next frame on.
					for (NextBubbleParent bubble : mSwimmingObjects) {
						bubble.render(canvas, now);
						// reset swimming object if desired
						bubble.resetSwimmingObjectIfNeeded(0.0f, mSurfaceWidth, mSurfaceHeight);
					}
					// restore canvas to original state
					canvas.restore();
				} finally {
					// Posting in finally hands the canvas back even if drawing throws; a canvas
					// that was never locked is not posted.
					if (canvas != null) {
						if (mSurfaceHolder != null) {
							mSurfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
			}
		}

		/**
		 * Moves and draws each live particle, then moves any particle now outside the surface to
		 * the recycle list; a particle is still drawn on the frame it leaves.
		 */
		private void doDraw(Canvas canvas) {
			synchronized (mParticleList) {
				for (int i = 0; i < mParticleList.size(); i++) {
					Next_Particle obj = mParticleList.get(i);
					obj.move();
					// obj.color indexes mImage and must be 0, 1 or 2; the bitmap's top-left corner
					// goes 10 pixels up and left of the particle position.
					canvas.drawBitmap(mImage[obj.color], obj.x - 10, obj.y - 10, mPaint);
					if ((obj.x < 0) || (obj.x > mSurfaceWidth) || (obj.y < 0) || (obj.y > mSurfaceHeight)) {
						Next_Particle tmp = mParticleList.remove(i);
						mRecycleList.add(tmp);
						// Stepping back keeps the particle that shifted into slot i from being
						// skipped: removing index 3 of 5 moves the old index 4 to 3, which is
						// checked next.
						i--;
					}
				}
			}
		}


		/**
		 * Reads every setting, whatever key changed, then rebuilds the bubble list from scratch;
		 * the key argument is not used, which is why onSurfaceCreated can pass null.
		 */
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Frames are drawn under mHolderLock, so the new settings are applied between two frames.
			synchronized (mHolderLock) {
				// bgpref and particlepref are stored as strings and parsed here; a non-numeric
				// value makes Integer.valueOf throw NumberFormatException.
				bgNum = Integer.valueOf(sharedPreferences.getString("bgpref", "1"));
				// Always turns the background on, reloading it when the surface already exists.
				setBackgroundEnabled(true);
				particleNum = Integer.valueOf(sharedPreferences.getString("particlepref", "1"));
				loadParticle(particleNum);
				sizeOfBubble = sharedPreferences.getString("bubblesize", "mixedsize");
				directionBubble = sharedPreferences.getString("floatingdirection", "bottom");
				bubbleColor = sharedPreferences.getString("bubblecolor", "white");
				// Stored as ints; the current field values act as defaults, so a missing key keeps
				// the previous value.
				numberOfBubbles = sharedPreferences.getInt("totalbubbles", numberOfBubbles);
				bubbleSpeed = sharedPreferences.getInt("velocitybubble", bubbleSpeed);
				savedUri = sharedPreferences.getString("picuri", null);
				customImageForBubble = sharedPreferences.getBoolean("custombubblechceckbox", false);

				// Integer division into a static field, shared by every engine: a speed of 8 gives
				// 2, and any speed from 0 to 3 gives 0.
				NextBubbleParent.speedOfBubble = bubbleSpeed / 4;

				// A known direction replaces the list with one group of numberOfBubbles bubbles
				// moving that way.
				if (directionBubble.equalsIgnoreCase("bottom")) {
					mSwimmingObjects = null;
					System.gc();
					mSwimmingObjects = new ArrayList<NextBubbleParent>();
					addGeneratedSwimmingObjects("bubble_", numberOfBubbles, bubbleColor, sizeOfBubble);
				} else if (directionBubble.equalsIgnoreCase("top")) {
					mSwimmingObjects = null;
					System.gc();
					mSwimmingObjects = new ArrayList<NextBubbleParent>();
					addGeneratedSwimmingObjects("top_", numberOfBubbles, bubbleColor, sizeOfBubble);
				} else if (directionBubble.equalsIgnoreCase("left")) {
					mSwimmingObjects = null;
					System.gc();
					mSwimmingObjects = new ArrayList<NextBubbleParent>();
					addGeneratedSwimmingObjects("left_", numberOfBubbles, bubbleColor, sizeOfBubble);
				} else if (directionBubble.equalsIgnoreCase("right")) {
					mSwimmingObjects = null;
					System.gc();
					mSwimmingObjects = new ArrayList<NextBubbleParent>();
					addGeneratedSwimmingObjects("right_", numberOfBubbles, bubbleColor, sizeOfBubble);
				} else {
					mSwimmingObjects = null;
					System.gc();
					mSwimmingObjects = new ArrayList<NextBubbleParent>();
					// Any other direction string splits numberOfBubbles over the four directions.
					// With four or more, left, right and top each get a quarter rounded down and
					// bottom gets the rest: 10 gives 2, 2, 2 and 4, and 7 gives 1, 1, 1 and 4.
					int small = -1, medium = -1, big = -1;
					if (numberOfBubbles >= 4) {
						small = numberOfBubbles / 4;
						medium = small;
						big = small;
						big = numberOfBubbles - medium - small - small;
						addGeneratedSwimmingObjects("bubble_", big, bubbleColor, sizeOfBubble);
						addGeneratedSwimmingObjects("top_", medium, bubbleColor, sizeOfBubble);
						addGeneratedSwimmingObjects("right_", small, bubbleColor, sizeOfBubble);
						addGeneratedSwimmingObjects("left_", small, bubbleColor, sizeOfBubble);
					} else {
						// With fewer than four bubbles only the bottom and top groups get any: 3 gives
						// medium 1 and big 2, and 1 gives medium 0 and big 1. A count of 0 adds
						// nothing at all, since addGeneratedSwimmingObjects ignores counts below 1.
						small = numberOfBubbles / 2;
						medium = small;
						big = numberOfBubbles - medium;
						addGeneratedSwimmingObjects("bubble_", big, bubbleColor, sizeOfBubble);
						addGeneratedSwimmingObjects("top_", medium, bubbleColor, sizeOfBubble);
					}
				}
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {

			// The renderer moves and trims the particles under the lock of mParticleList.
			synchronized (mParticleList) {
				// Runs for every touch event, moves included, so dragging leaves a trail of
				// particles.
				if (particleNum != 0) {
					// reuse up to two recycled particles, create new ones for the rest
					int reused = 0;
					// At most two recycled particles are reused per event; with one or none, only
					// that many.
					if (mRecycleList.size() > 1) {
						int maxReuse = 2;
						reused = maxReuse;
					} else {
						reused = mRecycleList.size();
					}
					for (int i = 0; i < reused; i++) {
						Next_Particle obj = mRecycleList.remove(0);
						obj.init((int) event.getX(), (int) event.getY());
						mParticleList.add(obj);
					}

					if (maxParticles > mParticleList.size()) {
						int perTouch = 2;
						// Each event adds two particles at the touch point in total, new ones
						// making up what reuse did not supply: with one recycled particle, one is
						// reused and one created. Once maxParticles live ones exist none are
						// created, though reused ones are still added.
						int toCreate = perTouch - reused;
						for (int i = 0; i < toCreate; i++) {
							mParticleList.add(new Next_Particle((int) event.getX(), (int) event.getY()));
						}
					}

				}
			}

			// Bubbles only see ACTION_DOWN; each is passed the event and itself, and the x of the
			// press is saved in x1.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				for (NextBubbleParent bubble : mSwimmingObjects) {
					bubble.onTouchEvent(event, bubble);
				}
				x1 = event.getX();

			}

			super.onTouchEvent(event);
		}
	}
}

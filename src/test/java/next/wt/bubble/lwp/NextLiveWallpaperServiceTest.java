/*
 * Exercises NextLiveWallpaperService and its engine under Robolectric with native graphics,
 * feeding the engine BitmapSurfaceHolder surfaces and reading its private state through field.
 * Preference changes are committed to the service's own shared preferences, and the rebuilt bubble
 * list is read back at once. Checks that depend on timing poll with waitFor, and waitedFor holds
 * an engine lock on the test thread to show that settings, resizes and touches wait for the frame
 * being drawn.
 */
package next.wt.bubble.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NextLiveWallpaperServiceTest {
    private NextLiveWallpaperService service;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setupService runs the service's onCreate, so each test gets a fresh service and the same
        // preferences file that the service reads.
        service = Robolectric.setupService(NextLiveWallpaperService.class);
        prefs = service.getSharedPreferences(NextLiveWallpaperService.SHARED_PREFS_NAME, 0);
    }

    @Test
    public void visibleEngineDrawsFramesAndStopsWhenHidden() throws Exception {
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(320, 240);
        NextLiveWallpaperService.MyEngine engine = (NextLiveWallpaperService.MyEngine) service.onCreateEngine();
        holder.show(engine);
        // Five posted frames show that the renderer thread is running.
        waitFor(() -> holder.frames >= 5);
        engine.onVisibilityChanged(false);
        NextRenderer renderer = field(engine, "mRenderer");
        // Hiding the engine switches the renderer off, and join waits for its loop to finish the
        // frame in progress before the frames are counted.
        renderer.join(2000);
        int frames = holder.frames;
        Thread.sleep(200);

        assertEquals(frames, holder.frames);
        // OR-ing in 0xFF000000 forces the alpha to opaque, so only the RGB of the top-left corner,
        // which shows the background, is compared.
        assertEquals(Color.rgb(0x0D, 0x47, 0xA1), holder.bitmap.getPixel(0, 0) | 0xFF000000);
        boolean bubbleDrawn = false;
        for (int x = 0; x < 320 && !bubbleDrawn; x++) {
            // Scans the bottom row, y = 239 of 0..239, for any pixel that differs from the corner.
            bubbleDrawn = holder.bitmap.getPixel(x, 239) != holder.bitmap.getPixel(0, 0);
        }
        assertTrue("a bubble rises from the bottom", bubbleDrawn);
    }

    @Test
    public void settingsChooseCountAndDirection() {
        NextLiveWallpaperService.MyEngine engine = shownEngine();
        // With no stored settings, the engine floats the default count, all of them
        // NextVerticalBubbles.
        assertEquals(Next_Constants.DEFAULT_BUBBLE_COUNT, countOf(bubbles(engine), NextVerticalBubbles.class));

        // The values are committed and mSwimmingObjects is read straight after, so each assertion
        // relies on the engine rebuilding its list while the commit notifies listeners.
        prefs.edit().putInt("totalbubbles", 7).putString("floatingdirection", "top").commit();
        assertEquals(7, countOf(bubbles(engine), NextTopBubbles.class));
        prefs.edit().putString("floatingdirection", "left").commit();
        assertEquals(7, countOf(bubbles(engine), NextLeftBubbles.class));
        prefs.edit().putString("floatingdirection", "right").commit();
        assertEquals(7, countOf(bubbles(engine), NextRightBubbles.class));

        // All four sides: a quarter each to the top, left and right, the rest to the bottom.
        prefs.edit().putInt("totalbubbles", 10).putString("floatingdirection", "all").commit();
        // With 10 bubbles: 10 / 4 = 2 each go to the top, left and right, and 10 - 6 = 4 go to the
        // bottom.
        List<NextBubbleParent> all = bubbles(engine);
        assertEquals(10, all.size());
        assertEquals(Arrays.asList(4, 2, 2, 2), Arrays.asList(countOf(all, NextVerticalBubbles.class),
                countOf(all, NextTopBubbles.class), countOf(all, NextLeftBubbles.class), countOf(all, NextRightBubbles.class)));
        // Below four, only the bottom and the top get bubbles.
        prefs.edit().putInt("totalbubbles", 3).commit();
        all = bubbles(engine);
        // With 3 bubbles the expected split is 2 at the bottom, 1 at the top and none at the
        // sides.
        assertEquals(Arrays.asList(2, 1, 3), Arrays.asList(countOf(all, NextVerticalBubbles.class),
                countOf(all, NextTopBubbles.class), all.size()));
    }

    @Test
    public void colourAndSizeChooseTheDrawable() {
        // The size picks the suffix: large gives 1, medium 2, small 3 and verysmall 4; an unknown
        // size also gives 4, as with mixcolor here.
        assertEquals(R.drawable.blue_bubble_1, service.getResourceIdForBubble("blue", "large"));
        assertEquals(R.drawable.green_bubble_2, service.getResourceIdForBubble("green", "medium"));
        assertEquals(R.drawable.pink_bubble_3, service.getResourceIdForBubble("pink", "small"));
        assertEquals(R.drawable.purple_bubble_4, service.getResourceIdForBubble("purple", "verysmall"));
        assertEquals(R.drawable.mix_color_bubble_4, service.getResourceIdForBubble("mixcolor", "unknown"));
        List<Integer> whites = Arrays.asList(R.drawable.white_bubble_1, R.drawable.white_bubble_2,
                R.drawable.white_bubble_3, R.drawable.white_bubble_4);
        List<Integer> larges = Arrays.asList(R.drawable.white_bubble_1, R.drawable.blue_bubble_1, R.drawable.green_bubble_1,
                R.drawable.pink_bubble_1, R.drawable.purple_bubble_1, R.drawable.yellow_bubble_1, R.drawable.mix_color_bubble_1);
        // The random choices are repeated 30 times: mixedsize may return any white size, and
        // allltype may return any colour's large drawable.
        for (int i = 0; i < 30; i++) {
            assertTrue(whites.contains(service.getResourceIdForBubble("white", "mixedsize")));
            assertTrue(larges.contains(service.getResourceIdForBubble("allltype", "large")));
        }

        // The engine floats the drawable it is given: yellow_bubble_1 is 160 px wide.
        prefs.edit().putString("bubblecolor", "yellow").putString("bubblesize", "large").commit();
        assertEquals(160, bubbles(shownEngine()).get(0).getWidth());
    }

    @Test
    public void customBubbleFloatsTheSavedPictureOrPanda() throws Exception {
        // At mdpi "large" halves the picture: panda is 256 px, the saved picture 200 px.
        prefs.edit().putBoolean("custombubblechceckbox", true).putString("bubblesize", "large").putInt("totalbubbles", 3).commit();
        // No picuri is stored yet, so the panda picture is used: 256 / 2 = 128 px for each of the
        // 3 bubbles.
        assertWidths(shownEngine(), 3, 128);

        // Writes a 200 px PNG named fianlbubble1 into the app's files dir and stores its path as
        // picuri; large halves it to 100 px.
        File picture = new File(service.getFilesDir(), "fianlbubble1");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putString("picuri", picture.getAbsolutePath()).commit();
        assertWidths(shownEngine(), 3, 100);
        // With the custom checkbox on, allltype still floats the saved picture, not a coloured
        // drawable.
        prefs.edit().putString("bubblecolor", "allltype").commit();
        assertWidths(shownEngine(), 3, 100);

        // A saved path whose file is gone floats nothing, in either branch.
        assertTrue(picture.delete());
        assertEquals(0, bubbles(shownEngine()).size());
        prefs.edit().putString("bubblecolor", "white").commit();
        assertEquals(0, bubbles(shownEngine()).size());
    }

    @Test
    public void touchAddsParticlesAndReusesRecycledOnes() throws Exception {
        // On a 1 px surface every particle leaves at its first move and is recycled.
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(1, 1);
        NextLiveWallpaperService.MyEngine engine = (NextLiveWallpaperService.MyEngine) service.onCreateEngine();
        // Reads the engine's window flags reflectively; a cleared FLAG_NOT_TOUCHABLE means
        // onTouchEvent receives touches.
        Field flags = WallpaperService.Engine.class.getDeclaredField("mWindowFlags");
        flags.setAccessible(true);
        assertEquals(0, flags.getInt(engine) & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The surface is created and sized by hand but not made visible, so the touches below add
        // particles without any frame moving them.
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 1, 1);
        holder.creating = false;
        List<Next_Particle> live = field(engine, "mParticleList");
        List<Next_Particle> recycled = field(engine, "mRecycleList");
        touch(engine);
        touch(engine);
        // Each ACTION_DOWN adds two particles, so two touches give 4.
        assertEquals(4, live.size());

        engine.onVisibilityChanged(true);
        // Once the engine is visible, the renderer moves every particle off the 1 px surface and
        // into mRecycleList.
        waitFor(() -> recycled.size() == 4);
        engine.onVisibilityChanged(false);
        ((NextRenderer) field(engine, "mRenderer")).join(2000);

        List<Next_Particle> before = new ArrayList<>(recycled);
        touch(engine);
        // A new touch takes the first two recycled particles, in order, instead of creating new
        // ones, and leaves 2 in the recycle list.
        assertEquals(before.subList(0, 2), live);
        assertEquals(2, recycled.size());

        // A particlepref of "0" turns particles off, so a touch then adds none.
        prefs.edit().putString("particlepref", "0").commit();
        live.clear();
        touch(engine);
        assertEquals(0, live.size());
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    public void customBubbleScalesAtXxxhdpi() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // At xxxhdpi a 100 px picture becomes 140, 110 and 90 px for medium, small and verysmall.
        assertEquals(140, service.getScaledCustomBitmap(picture, "medium").getWidth());
        assertEquals(110, service.getScaledCustomBitmap(picture, "small").getWidth());
        assertEquals(90, service.getScaledCustomBitmap(picture, "verysmall").getWidth());
        // mixedsize picks a size at random, so 40 draws check that each choice yields a bitmap.
        for (int i = 0; i < 40; i++) {
            assertNotNull(service.getScaledCustomBitmap(picture, "mixedsize"));
        }
    }

    @Test
    public void bitmapManagersGiveTheRequestedPictureAndKeepTheOnesHandedOut() {
        int secondColour = BitmapFactory.decodeResource(service.getResources(), R.drawable.wallpaper2).getPixel(0, 0);
        NextBitmapManagerBackground backgrounds = new NextBitmapManagerBackground(service);
        // Asking for wallpaper2 after wallpaper1 must return wallpaper2's pixels, not the bitmap
        // cached before.
        backgrounds.getBitmap(R.drawable.wallpaper1, 1000, 1000);
        assertEquals(secondColour, backgrounds.getBitmap(R.drawable.wallpaper2, 1000, 1000).getPixel(0, 0));
        backgrounds.getBitmapBg(R.drawable.wallpaper1, 320, 240);
        // The second call swaps width and height, as a rotation would, and the result takes the
        // new 240 px width.
        Bitmap rotated = backgrounds.getBitmapBg(R.drawable.wallpaper2, 240, 320);
        assertEquals(240, rotated.getWidth());
        assertEquals(secondColour, rotated.getPixel(0, 0));

        // A smaller copy of a cached bubble leaves the bitmap handed out before it intact.
        NextBitmapManager bubbles = NextBitmapManager.getInstance(service);
        Bitmap large = bubbles.getBitmap(R.drawable.white_bubble_1, 100, 100);
        // Scaling the cached bubble down to 50 px must not recycle the 100 px bitmap handed out
        // earlier.
        assertEquals(50, bubbles.getBitmap(R.drawable.white_bubble_1, 50, 50).getWidth());
        assertFalse(large.isRecycled());
    }

    @Test
    public void settingsSizeAndTouchesWaitForTheFrameBeingDrawn() throws Exception {
        prefs.edit().putInt("totalbubbles", 7).commit();
        NextLiveWallpaperService.MyEngine engine = shownEngine();
        // mHolderLock is the lock the engine holds while drawing a frame; holding it on the test
        // thread stands for a frame in progress.
        Object frameLock = field(engine, "mHolderLock");
        List<NextBubbleParent> drawn = bubbles(engine);
        // While the change is blocked, the engine still holds the same list; the rebuilt list of 7
        // appears only after the lock is released.
        assertSame(drawn, waitedFor(frameLock, () -> engine.onSharedPreferenceChanged(prefs, "totalbubbles"), () -> bubbles(engine)));
        assertEquals(7, bubbles(engine).size());
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(640, 480);
        // The width stays 0, because shownEngine never called onSurfaceChanged, until the lock is
        // released; then it becomes 640.
        assertEquals(0, (int) waitedFor(frameLock, () -> engine.onSurfaceChanged(holder, 0, 640, 480), () -> field(engine, "mSurfaceWidth")));
        assertEquals(640, (int) field(engine, "mSurfaceWidth"));

        List<Next_Particle> live = field(engine, "mParticleList");
        // Touches lock the particle list itself, so no particle is added while that lock is held,
        // and two are added once it is released.
        assertEquals(0, (int) waitedFor(live, () -> touch(engine), live::size));
        assertEquals(2, live.size());
    }

    /** Runs the action on another thread while holding the lock; returns what it reads once the action is blocked. */
    private static <T> T waitedFor(Object lock, Runnable action, Supplier<T> read) throws InterruptedException {
        // The action runs off the test thread so that this thread can keep holding the lock the
        // action will contend for.
        Thread thread = new Thread(action);
        T seen;
        synchronized (lock) {
            thread.start();
            // BLOCKED means the action is waiting on a monitor; if it never does, waitFor fails
            // after 5 s.
            waitFor(() -> thread.getState() == Thread.State.BLOCKED);
            seen = read.get();
        }
        // Once the lock is released the action completes, and join lets the caller check its
        // effect.
        thread.join(5000);
        return seen;
    }

    private NextLiveWallpaperService.MyEngine shownEngine() {
        // The engine gets a created surface but no size and no visibility, so its surface width
        // stays 0 and it is never made visible.
        NextLiveWallpaperService.MyEngine engine = (NextLiveWallpaperService.MyEngine) service.onCreateEngine();
        engine.onSurfaceCreated(new BitmapSurfaceHolder(320, 240));
        return engine;
    }

    private static void assertWidths(NextLiveWallpaperService.MyEngine engine, int count, int width) {
        List<NextBubbleParent> bubbles = bubbles(engine);
        assertEquals(count, bubbles.size());
        for (NextBubbleParent bubble : bubbles) {
            assertEquals(width, bubble.getWidth());
        }
    }

    private static void touch(NextLiveWallpaperService.MyEngine engine) {
        // A single ACTION_DOWN at 0,0, with both event times zero.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static List<NextBubbleParent> bubbles(NextLiveWallpaperService.MyEngine engine) {
        return field(engine, "mSwimmingObjects");
    }

    private static int countOf(List<NextBubbleParent> bubbles, Class<?> type) {
        int count = 0;
        for (NextBubbleParent bubble : bubbles) {
            if (bubble.getClass() == type) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // Searches only the runtime class's own declared fields, not its superclasses; a
            // missing name fails the test with an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails with "timed out" after 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}

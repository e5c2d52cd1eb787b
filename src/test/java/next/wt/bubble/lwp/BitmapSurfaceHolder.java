/*
 * Stands in for the wallpaper host's SurfaceHolder so an engine can run without a real window.
 * lockCanvas hands out a Canvas over one shared Bitmap, unlockCanvasAndPost only counts frames,
 * and the layout and callback methods do nothing. show replays the host's create, size and visible
 * calls in that order, and isCreating stays true until the first two are done.
 */
package next.wt.bubble.lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Plays the host's surface for a wallpaper engine: every frame is drawn into one Bitmap.
 */
class BitmapSurfaceHolder implements SurfaceHolder {
    final Bitmap bitmap;
    /**
     * The render thread reads this through isCreating while the test thread writes it, hence
     * volatile.
     */
    volatile boolean creating = true;
    /**
     * The engine's drawing thread increments this and the test thread polls it; volatile keeps the
     * count visible across the two threads.
     */
    volatile int frames;

    BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Does what the host does when it shows the engine: creates, sizes and shows the surface. */
    void show(NextLiveWallpaperService.MyEngine engine) {
        engine.onSurfaceCreated(this);
        engine.onSurfaceChanged(this, 0, bitmap.getWidth(), bitmap.getHeight());
        creating = false;
        engine.onVisibilityChanged(true);
    }

    @Override
    public Canvas lockCanvas() {
        // Each lock draws over the same bitmap, so after the last frame the bitmap holds the
        // picture that the caller saves or inspects.
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames++;
    }

    @Override
    public boolean isCreating() {
        return creating;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}

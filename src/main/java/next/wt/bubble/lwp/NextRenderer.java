package next.wt.bubble.lwp;

/**
 * The wallpaper's drawing thread: once switched on it asks its callback for a frame about every
 * FRAME_MILLIS until it is switched off.
 */
public class NextRenderer extends Thread {

    public interface RendererCallback {
        void render();
    }

    private static final long FRAME_MILLIS = 40;
    private final RendererCallback mCallback;
    private volatile boolean mRunning = false;
    private volatile boolean mStopping = false;

    public NextRenderer(RendererCallback callback) {
        super("NextRenderer");
        mCallback = callback;
    }

    public void switchOn() {
        mRunning = true;
        start();
    }

    public void switchOff() {
        mStopping = true;
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * True from switchOff until the thread has drawn its last frame and ended.
     */
    public boolean isStopping() {
        return mStopping && isAlive();
    }

    @Override
    public void run() {
        while (mRunning) {
            long start = System.currentTimeMillis();
            mCallback.render();
            long wait = FRAME_MILLIS - (System.currentTimeMillis() - start);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    mRunning = false;
                }
            }
        }
    }
}

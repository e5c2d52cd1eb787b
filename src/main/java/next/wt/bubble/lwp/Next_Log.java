/*
 * Writes error messages, optionally with a throwable's stack trace, to Android's log under one
 * fixed tag.
 */
package next.wt.bubble.lwp;

import android.util.Log;

class Next_Log {
    private static final String TAG = "android-crop";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}

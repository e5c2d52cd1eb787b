// Stand-in for the AppBrain ad SDK, which no registry here serves: it shows no ad.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class InterstitialBuilder {

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        return this;
    }

    /** Shows nothing, and says so. */
    public boolean show(Activity activity) {
        return false;
    }
}

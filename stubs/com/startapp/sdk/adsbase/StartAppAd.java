// Stand-in for the Start.io ad SDK, which no registry here serves: it shows no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }

    /** Shows nothing, and says so. */
    public static boolean showAd(Context context) {
        return false;
    }
}

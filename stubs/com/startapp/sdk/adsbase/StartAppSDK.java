// Stand-in for the Start.io ad SDK, which no registry here serves: it shows no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void initParams(Context context, String appId) {
    }
}

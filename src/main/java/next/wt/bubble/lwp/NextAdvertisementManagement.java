/*
 * Sets up two interstitial ad networks for one activity. Each showAds call picks one of them at
 * random and shows an ad from it.
 */
package next.wt.bubble.lwp;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Random;

public class NextAdvertisementManagement{

    Activity activity;
    Context context;
    private final InterstitialBuilder interstitialBuilder;

    public NextAdvertisementManagement(Activity activity){
        this.activity = activity;
        context = activity.getApplicationContext();
        // StartApp is initialised only from Lollipop, with automatic interstitials spaced at least
        // 60 seconds apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StartAppSDK.initParams(activity, activity.getString(R.string.adId));
            StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences().setSecondsBetweenAds(60));
        }
        AppBrain.init(context);
        interstitialBuilder = InterstitialBuilder.create()
                .setAdId(AdId.ACHIEVEMENTS)
                .setOnDoneCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Preloads the next AppBrain interstitial once the current one is done, so
                        // a later show has one ready.
                        interstitialBuilder.preload(context);
                    }
                })
                .preload(context);
    }

    public void showAds(){
        Random rand = new Random();
        int randomValue = rand.nextInt(2);
        try {

            // nextInt(2) yields 0 or 1 evenly. 0 on Lollipop or newer goes to StartApp; everything
            // else, including every call below Lollipop, goes to AppBrain.
            if(randomValue == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                StartAppAd.showAd(activity);
            else
                interstitialBuilder.show(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

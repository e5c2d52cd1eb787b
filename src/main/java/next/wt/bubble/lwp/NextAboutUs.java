/*
 * Shows the about screen in the saved language. Its theme depends on whether any service of this
 * app is running, and it closes itself as soon as it is paused.
 */
package next.wt.bubble.lwp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class NextAboutUs extends Activity{

    @Override
    protected void attachBaseContext(Context base) {
        String lang = "en";
        // Uses the saved language, or English when none has been chosen.
        super.attachBaseContext(LocaleHelper.onAttach(base, lang));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        // The theme must be set before super.onCreate and setContentView to take effect; the
        // wallpaper theme shows the system wallpaper behind the window.
        if (isMyServiceRunning()) {
            setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
        } else {
            setTheme(R.style.aboutus);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
    }

    public void clickAboutPrivacy(View view) {

        try {

            // Any failure, such as no app being able to open the page, is swallowed silently.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://policy.example/home")));
        }
        catch (Exception localActivityNotFoundException) {
        }

    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (getPackageName().equals(service.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Finishing on pause means this screen is never resumed from the back stack.
        finish();
    }

}

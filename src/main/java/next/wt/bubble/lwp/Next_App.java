/*
 * Application that wraps its base context through LocaleHelper.onApplicationAttach, so the app
 * starts in that locale.
 */
package next.wt.bubble.lwp;

import android.app.Application;
import android.content.Context;

public class Next_App extends Application {
	public static final String SHARED_PREFS_NAME = "wallpapersettingsprefs";

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleHelper.onApplicationAttach(base));
	}
}

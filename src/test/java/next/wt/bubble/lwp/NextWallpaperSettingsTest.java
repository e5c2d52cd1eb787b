/*
 * Drives NextWallpaperSettings under Robolectric through several flows: opening it, choosing list
 * and slider values, resetting, and picking and cropping a custom bubble picture or cancelling. It
 * also covers the share, rate, more-apps and about entries with and without a network, the about
 * screen's privacy button, and the storage permission flow. Preferences are clicked through the
 * screen's own list by click, so each goes through the normal click handling. Results are read
 * from the shared preferences the wallpaper reads.
 */
package next.wt.bubble.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NextWallpaperSettingsTest {
    /**
     * Every one of these keys must be found on the screen at startup.
     */
    private static final String[] KEYS = {"bgpref", "particlepref", "bubblecolor", "bubblesize", "floatingdirection",
            "totalbubbles", "velocitybubble", "custombubblechceckbox", "custombubbleimg", "reserallprefernce", "share",
            "about", "rateus", "app1pref", "app2pref", "app3pref", "app4pref"};
    private NextWallpaperSettings activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(NextWallpaperSettings.class).setup().get();
        prefs = activity.getSharedPreferences(NextWallpaperSettings.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void opensWithEveryPreferenceAndStoresWhatTheWallpaperReads() {
        for (String key : KEYS) {
            assertNotNull(key, activity.findPreference(key));
        }
        // Opening the screen alone stores the default count and speed, so the wallpaper has them
        // before any edit.
        assertEquals(Next_Constants.DEFAULT_BUBBLE_COUNT, prefs.getInt("totalbubbles", -1));
        assertEquals(Next_Constants.DEFAULT_BUBBLE_SPEED, prefs.getInt("velocitybubble", -1));

        click("bubblecolor");
        // Item 1 of the colour list is stored as "blue".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("blue", prefs.getString("bubblecolor", null));

        // The slider runs from android:min 1 to android:max 30.
        SeekBar seekBar = activity.findPreference("totalbubbles").getView(null, activity.getListView()).findViewById(R.id.seekBar);
        // Max 30 minus min 1 gives a bar of 0..29; the default value shows as progress 4, that is
        // 4 + 1 = 5.
        assertEquals(29, seekBar.getMax());
        assertEquals(4, seekBar.getProgress());
        seekBar.setProgress(11);
        // setProgress does not end a touch, so onStopTrackingTouch is called by hand; it stores 11
        // + 1 = 12.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(12, prefs.getInt("totalbubbles", -1));
    }

    @Test
    public void resetClearsTheSettingsAndReopensTheScreen() {
        // A leftover picuri shows that the reset clears every key, not only the keys of the listed
        // preferences.
        prefs.edit().putString("picuri", "/gone").commit();
        click("reserallprefernce");
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(activity.getString(R.string.restore_all), ShadowToast.getTextOfLatestToast());
        // The screen finishes and starts itself again so that the preferences show their defaults.
        assertTrue(activity.isFinishing());
        assertEquals(NextWallpaperSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPictureIsCroppedAndSavedAsTheBubble() throws Exception {
        // The picture entry stays disabled until the custom checkbox is ticked.
        assertFalse(activity.findPreference("custombubbleimg").isEnabled());
        click("custombubblechceckbox");
        assertTrue(activity.findPreference("custombubbleimg").isEnabled());
        click("custombubbleimg");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // 9162 is the request code the pick is started with; the crop below is started with 6709.
        assertEquals(9162, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File source = new File(activity.getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 400 x 300 PNG is returned as the picked file, which makes the screen start the crop.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);

        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        // The crop screen sets cropView only after its loading work finishes, so the loop keeps
        // draining the main looper until the field is set.
        idleUntil(() -> NextLiveWallpaperServiceTest.field(cropper.get(), "cropView") != null);
        cropper.get().findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        idleUntil(() -> cropper.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper.get()).getResultCode());

        // Handing the crop result back makes the screen store the saved picture's path as picuri.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper.get()).getResultIntent());
        Bitmap bubble;
        try (FileInputStream in = new FileInputStream(prefs.getString("picuri", null))) {
            bubble = BitmapFactory.decodeStream(in);
        }
        // The cropped picture is saved at 256 x 256, although the source was 400 x 300.
        assertEquals(256, bubble.getWidth());
        assertEquals(256, bubble.getHeight());
    }

    @Test
    public void cancelledPickOrCropStoresNothing() {
        click("custombubblechceckbox");
        click("custombubbleimg");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts no crop.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A cancelled crop, delivered straight to onActivityResult, leaves picuri unset.
        activity.onActivityResult(6709, Activity.RESULT_CANCELED, null);
        assertNull(prefs.getString("picuri", null));
    }

    @Test
    public void entriesStartTheirIntents() {
        String store = "market://details?id=";
        click("share");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's store details link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=next.wt.lotus.bubble.lwp"));

        click("rateus");
        assertEquals(Uri.parse(store + "next.wt.lotus.bubble.lwp"), shadowOf(activity).getNextStartedActivity().getData());
        int[] apps = {R.string.app1_url, R.string.app2_url, R.string.app3_url, R.string.app4_url};
        for (int i = 0; i < apps.length; i++) {
            click("app" + (i + 1) + "pref");
            assertEquals(Uri.parse(store + activity.getString(apps[i])), shadowOf(activity).getNextStartedActivity().getData());
        }

        click("about");
        Intent about = shadowOf(activity).getNextStartedActivity();
        // The about intent names an activity alias whose target is NextAboutUs.
        assertEquals(NextAboutUs.class.getName(),
                activity.getPackageManager().resolveActivity(about, 0).activityInfo.targetActivity);
    }

    @Test
    public void withoutNetworkRateAndMoreAppsShowTheNetworkToast() {
        // With no active network, NextUtilNetwork.isNetworkAvailable returns false for each click.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String[] keys = {"rateus", "app1pref", "app2pref", "app3pref", "app4pref"};
        for (String key : keys) {
            click(key);
            assertNull(key, shadowOf(activity).getNextStartedActivity());
        }
        // Each of the five entries shows the network toast once and starts nothing.
        assertEquals(keys.length, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.network_check), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutScreenOpensAndItsPrivacyButtonStartsItsPage() {
        NextAboutUs about = Robolectric.buildActivity(NextAboutUs.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // The privacy button is the last child of the content view's root layout.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
    }

    @Test
    public void permissionIsAskedFirstThenExplainedInADialog() {
        activity.requestPermission();
        // The first call asks for read access with request code 12 and records checked_perm.
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(prefs.getBoolean("checked_perm", false));

        // With checked_perm already set, the second call shows a dialog.
        activity.requestPermission();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /** Clicks a preference in the screen's list, as a finger would. */
    private void click(String key) {
        Preference preference = activity.findPreference(key);
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter adapter = screen.getRootAdapter();
        // Finds the preference's row in the root adapter, so only entries listed on this screen
        // can be clicked.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                activity.getListView().performItemClick(null, i, i);
                // Runs the click handling posted to the main looper before the caller checks the
                // results.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key + " is not on the screen");
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Allows 10 s and, unlike waitFor, idles the main looper on each round so that work posted
        // to that looper can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

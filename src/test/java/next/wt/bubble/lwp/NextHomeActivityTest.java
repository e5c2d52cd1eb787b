/*
 * Drives NextHomeActivity under Robolectric and checks several things: what its buttons start,
 * that a language chosen in the dialog is stored and applied, that the daily reminder alarm is set
 * and its broadcast posts a notification, and that language dialogs survive recreation. Dialogs
 * and broadcasts run through the main looper, so each step is followed by idling that looper
 * before the result is read.
 */
package next.wt.bubble.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NextHomeActivityTest {

    @Test
    public void buttonsStartTheWallpaperChooserAndTheSettings() {
        NextHomeActivity home = Robolectric.buildActivity(NextHomeActivity.class).setup().get();
        home.findViewById(R.id.imageButton_setwallpaper).performClick();
        // getNextStartedActivity pops the oldest recorded start, so the settings click below is
        // read next.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(home, NextLiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        home.findViewById(R.id.imageButton_settings).performClick();
        assertEquals(NextWallpaperSettings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenLanguageIsStoredAndTheScreenReturnsInIt() {
        ActivityController<NextHomeActivity> controller = Robolectric.buildActivity(NextHomeActivity.class).setup();
        // Row 14 of the list is stored as index 14 and switches the screen's locale to "de".
        chooseLanguage(controller, 14);
        assertEquals(14, PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt(NextLanguageSelectionDialog.mPreflanguage, -1));
        assertEquals("de", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());

        // System default goes back to the system language stored at the first start.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putString(Next_Constants.mDefaultSystemlanguage, "fr").commit();
        // Row 0 is the system default, which resolves to the language stored under
        // mDefaultSystemlanguage, here the "fr" written just above.
        chooseLanguage(controller, 0);
        assertEquals("fr", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void homeScreenSchedulesTheDailyReminder() {
        NextHomeActivity home = Robolectric.buildActivity(NextHomeActivity.class).setup().get();
        // Its interval and the receiver named in its PendingIntent identify the reminder alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(Next_ReminderNewWallpaper.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderPostsTheNewWallpaperNotification() {
        Context context = Robolectric.buildActivity(NextHomeActivity.class).setup().get();
        context.sendBroadcast(new Intent(context, Next_ReminderNewWallpaper.class));
        // The broadcast is delivered through the main looper; idling runs the receiver before the
        // notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 100 is the id the receiver posts the notification under; any other id would find nothing
        // here.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals(context.getString(R.string.new_bg), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent names an activity alias, and the alias's targetActivity shows that it
        // opens NextHomeActivity.
        assertEquals(NextHomeActivity.class.getName(),
                context.getPackageManager().resolveActivity(tap, 0).activityInfo.targetActivity);
    }

    @Test
    public void languageDialogsComeBackAfterRotationAndStillWork() {
        ActivityController<NextHomeActivity> controller = Robolectric.buildActivity(NextHomeActivity.class).setup();
        controller.get().findViewById(R.id.language_settings).performClick();
        // A second language dialog, shown under the tag "other", checks that two restored dialog
        // fragments do not interfere with each other.
        new Next_LanguageSelectionDialog(controller.get(), controller.get().getIntent())
                .show(controller.get().getSupportFragmentManager(), "other");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation destroys the activity, and the fragment manager rebuilds both dialog
        // fragments under their tags.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment other = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("other");
        assertTrue(other.getDialog().isShowing());
        other.dismiss();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("language")).getDialog();
        // Selecting row 14 and pressing OK on the restored dialog must still apply the language to
        // the new activity instance.
        dialog.getListView().performItemClick(null, 14, 14);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    private static void chooseLanguage(ActivityController<NextHomeActivity> controller, int index) {
        NextHomeActivity home = controller.get();
        home.findViewById(R.id.language_settings).performClick();
        // Lets the DialogFragment create its dialog before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("language")).getDialog();
        ListView list = dialog.getListView();
        // The list offers 40 entries, with row 0 being the system default.
        assertEquals(40, list.getAdapter().getCount());
        list.performItemClick(null, index, index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Shows the launcher screen and wires its three buttons: one asks the system live wallpaper
 * chooser to preview NextLiveWallpaperService, one opens NextWallpaperSettings, and one shows the
 * language dialog. attachBaseContext runs before onCreate, so the context returned by
 * LocaleHelper.onAttach is already in place when the layout and strings load. Each onCreate also
 * schedules the daily reminder broadcast.
 */
package next.wt.bubble.lwp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen: sets the live wallpaper, opens its settings and chooses the language.
 */
public class NextHomeActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // The context is replaced here, before onCreate, because setContentView and every later
        // string lookup resolve their resources through this base context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen);

        findViewById(R.id.imageButton_setwallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                // EXTRA_LIVE_WALLPAPER_COMPONENT makes the chooser open this app's own wallpaper
                // directly instead of the full list of wallpapers.
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(NextHomeActivity.this, NextLiveWallpaperService.class));
                startActivity(intent);
            }
        });
        findViewById(R.id.imageButton_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NextHomeActivity.this, NextWallpaperSettings.class));
            }
        });
        findViewById(R.id.language_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag "language" is the name the fragment manager restores the dialog under
                // after recreation, and the name the tests use to find it.
                new NextLanguageSelectionDialog(NextHomeActivity.this, getIntent())
                        .show(getSupportFragmentManager(), "language");
            }
        });

        scheduleReminder();
    }

    /**
     * Once a day, roughly, Next_ReminderNewWallpaper shows its new-wallpaper notification.
     */
    private void scheduleReminder() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same explicit intent give an equal PendingIntent each time, so
        // AlarmManager replaces any earlier alarm instead of adding one, and each visit to this
        // screen pushes the first reminder back a day.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0,
                new Intent(this, Next_ReminderNewWallpaper.class), PendingIntent.FLAG_IMMUTABLE);
        // RTC does not wake the device, and an inexact repeating alarm may be batched by the
        // system, so the reminder arrives some time after a day has passed, not on the minute.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, reminder);
    }
}

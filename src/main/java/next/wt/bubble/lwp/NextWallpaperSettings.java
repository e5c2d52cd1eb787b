/*
 * Preference screen for the live wallpaper, stored in the shared preferences file
 * SHARED_PREFS_NAME. onCreate binds the XML preferences and attaches listeners that show ads when
 * online, reset every setting, share or rate the app, and open store pages. A custom bubble image
 * goes through a storage permission check, then Crop.pickImage, onActivityResult, beginCrop and
 * handleCrop. handleCrop processes and saves the bitmap and records its path under "picuri".
 * doLanguageChange turns a language enum index into a code, stores it, applies the matching locale
 * and recreates the activity.
 */
package next.wt.bubble.lwp;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Locale;

public class NextWallpaperSettings extends PreferenceActivity {

    /**
     * Every preference on this screen reads and writes this file, as do sp and the reset action.
     * Next_App declares the same name separately, so the two constants must stay equal.
     */
    public static final String SHARED_PREFS_NAME = "wallpapersettingsprefs";
    /**
     * File name handed to Next_Utils.saveBitmap when the processed custom bubble is stored.
     */
    private static final String finalBubbleName = "fianlbubble";
    private CheckBoxPreference cBoxPrefCustomBubble;
    private Preference customBubbleImagePref;
    /**
     * Assigned in onCreate. requestPermission, handleCrop and doLanguageChange all dereference it,
     * so they may only run after onCreate.
     */
    private SharedPreferences sp;
    /**
     * Built once in onCreate and reused by the rate and store actions whenever no network is
     * found.
     */
    private Toast noInternetToast;
    private Preference resetAllPreferences;
    /**
     * Path read from "picuri" once in onCreate and passed to saveBitmap along with the new image.
     * It is not refreshed after a save in the same activity instance.
     */
    private String savedUri = null;
    private NextAdvertisementManagement adMgt;

    @Override
    protected void attachBaseContext(Context newBase) {
        //Set default locale to English when starting app
        super.attachBaseContext(LocaleHelper.onAttach(newBase,"en"));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The passed-in override is ignored. The base context's own configuration, which
        // attachBaseContext produced through LocaleHelper, is applied instead, so that locale
        // stays in effect.
        super.applyOverrideConfiguration(getBaseContext().getResources().getConfiguration());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, so any permission result on API 23+ leads here. The
        // picker opens only if read storage is now granted; a denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                Crop.pickImage(NextWallpaperSettings.this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission() {
        // Below API 23, permissions are granted at install, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        // On the very first request, shouldShowRequestPermissionRationale also returns false. This
        // flag separates that first request from a permanent denial, which returns false as well.
        boolean checkperm = sp
                .getBoolean("checked_perm", false);

        if (!checkperm) {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,};
            // Request code 12; the outcome arrives in onRequestPermissionsResult.
            requestPermissions(permissions, 12);

            // commit() writes synchronously, so the flag is set before any later tap reads it.
            sp.edit().putBoolean("checked_perm", true).commit();
            return;
        }

        // A rationale is shown only after an earlier denial without "don't ask again", so asking
        // again still brings up the system dialog. Otherwise the only way left is the app's system
        // settings page.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,};
            requestPermissions(permissions, 12);
        } else {
            new AlertDialog.Builder(this).setTitle("Need Storage Permission!!").setMessage("Need Storage permission to read picture from gallery only,Proceed to allow Permission from Settings.").setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // onActivityResult handles only the Crop request codes. Coming back from
                        // the settings page therefore triggers nothing; the user has to tap the
                        // image preference again.
                        startActivityForResult(intent, 12);
                    } catch (Exception e) {
                    }
                }
            }).setNegativeButton("Cancel", null).create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adMgt = new NextAdvertisementManagement(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        noInternetToast = Toast.makeText(NextWallpaperSettings.this, this.getString(R.string.network_check), Toast.LENGTH_LONG);

        Log.e("My Language2", getResources().getConfiguration().locale.getDisplayName() + " " + getResources().getString(R.string.settings));

        // Ads are shown two seconds after creation, and only if the network looked available at
        // creation time. A missing activity is caught and only logged.
        if (NextUtilNetwork.isNetworkAvailable(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        adMgt.showAds();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
        // This has to come before addPreferencesFromResource. Otherwise the XML preferences would
        // persist to the default file instead of the one sp reads.
        getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
        //adjust to xml file created
        addPreferencesFromResource(R.xml.prefs_wallpaper_settings);

        sp = this.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        savedUri = sp.getString("picuri", null);

        // For Appsharing Rate apps
        final Preference app1Pref = findPreference("app1pref");
        final Preference app2Pref = findPreference("app2pref");
        final Preference app3Pref = findPreference("app3pref");
        final Preference app4Pref = findPreference("app4pref");

        ListPreference bgPref = (ListPreference) findPreference("bgpref");
        // Returning false lets the default click handling go on, so the list dialog still opens
        // after the ad call.
        bgPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                if (NextUtilNetwork.isNetworkAvailable(NextWallpaperSettings.this)) {

                    adMgt.showAds();
                }
                return false;
            }
        });

        ListPreference clrPref = (ListPreference) findPreference("bubblecolor");
        clrPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            // Returning true accepts the new color value so it is saved. The ad is only a side
            // effect.
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (NextUtilNetwork.isNetworkAvailable(NextWallpaperSettings.this)) {

                    adMgt.showAds();

                }
                return true;
            }
        });

        ListPreference szPref = (ListPreference) findPreference("bubblesize");
        szPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                NextUtilNetwork.isNetworkAvailable(NextWallpaperSettings.this);

                return false;
            }
        });

        /* This is for set default value to reset all preferences */
        resetAllPreferences = findPreference("reserallprefernce");
        // clear() removes every key in the file, including "picuri", "checked_perm" and the stored
        // language. The activity then restarts from its own intent without animation, so the
        // preferences rebind and show their XML defaults.
        resetAllPreferences.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                // This local sp hides the field, but it opens the same file.
                SharedPreferences sp = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
                sp.edit().clear().commit();
                Toast.makeText(NextWallpaperSettings.this, getResources().getString(R.string.restore_all), Toast.LENGTH_LONG).show();

                try {
                    Intent refresh = getIntent();
                    // Zero transitions around both finish() and startActivity make the restart
                    // look seamless.
                    overridePendingTransition(0, 0);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(refresh);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });

        final Preference sharePref = findPreference("share");
        sharePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                callShareIntent();
                return false;
            }
        });

        final Preference aboutPref = findPreference("about");
        aboutPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                // Launches the activity whose class name is the package name plus ".AboutUs". It
                // only resolves if that class exists under a package equal to the application id.
                startActivity(new Intent().setComponent(new ComponentName(NextWallpaperSettings.this, getPackageName() + ".AboutUs")));
                return false;
            }
        });

        final Preference rateusPref = findPreference("rateus");
        rateusPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // When offline, the toast is shown and nothing is launched.
                if (NextUtilNetwork.isNetworkAvailable(NextWallpaperSettings.this)) {

                    // The market: scheme opens the store app. If no activity handles it, the catch
                    // falls back to the web store URL for the same package id.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                } else {
                    noInternetToast.show();
                }

                return false;
            }
        });

        // Each of the four app entries passes a package id from string resources to
        // openAppInStore.
        app1Pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                openAppInStore(getResources().getString(R.string.app1_url));
                return false;
            }
        });

        app2Pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                openAppInStore(getResources().getString(R.string.app2_url));

                return false;
            }
        });

        app3Pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                openAppInStore(getResources().getString(R.string.app3_url));

                return false;
            }
        });

        app4Pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                openAppInStore(getResources().getString(R.string.app4_url));

                return false;
            }
        });

        customBubbleImagePref = findPreference("custombubbleimg");
        cBoxPrefCustomBubble = (CheckBoxPreference) findPreference("custombubblechceckbox");
        // Sets the image preference's enabled state to match the checkbox when the screen opens.
        // The click listener below keeps them in step afterwards.
        customBubbleImagePref.setEnabled(cBoxPrefCustomBubble.isChecked());

        customBubbleImagePref.setEnabled(cBoxPrefCustomBubble.isChecked());

        cBoxPrefCustomBubble.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                // The checkbox toggles itself before the click listener runs, so isChecked()
                // already holds the new state.
                customBubbleImagePref.setEnabled(cBoxPrefCustomBubble.isChecked());

                return false;
            }
        });

        customBubbleImagePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                // The runtime permission check applies only on API 23 through 29. On older or
                // newer versions the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (NextWallpaperSettings.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        requestPermission();
                    else
                        Crop.pickImage(NextWallpaperSettings.this);
                } else
                    Crop.pickImage(NextWallpaperSettings.this);
                return false;
            }
        });

    }

    /**
     * appName is a package id, and it is trimmed because string resources may carry whitespace.
     * When offline, only the toast is shown.
     */
    protected void openAppInStore(String appName) {
        appName = appName.trim();
        String app_url = "market://details?id="
                + appName;
        if (NextUtilNetwork.isNetworkAvailable(NextWallpaperSettings.this)) {
            // Any exception from the market: launch, not just a missing activity, switches to the
            // web store URL. That second launch is not wrapped.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + appName)));
            }
        } else {
            noInternetToast.show();
        }
    }

    /**
     * Sends plain text: the app name as subject, and the share text followed by this package's web
     * store link. It starts the intent directly rather than through a chooser.
     */
    private void callShareIntent() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        String shareBody = getResources().getString(R.string.share_friends_text)
                + " "
                + Uri.parse("http://play.google.com/store/apps/details?id="
                + getPackageName());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(sharingIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A pick counts only when it returns RESULT_OK. A crop result is passed on whatever its
        // code, so handleCrop is the one that checks success.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }

    }

    private void beginCrop(Uri source) {
        // The fixed file "cropped" in the cache directory is overwritten by every crop.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // Square crop whose output is capped at Next_Constants.croppedWidth × croppedHeight (256 ×
        // 256).
        Crop.of(source, destination).asSquare().withMaxSize(Next_Constants.croppedWidth, Next_Constants.croppedHeight).start(this);
    }

    private void handleCrop(int resultCode, Intent result) {

        // A cancelled or failed crop leaves the stored path as it was.
        if (resultCode == RESULT_OK) {

            String url = Crop.getOutput(result).toString();

            // getFinalBubbleForSave turns the cropped image at this URI into the bubble bitmap. A
            // null result skips saving.
            Bitmap finalBubbleBitmap = Next_Utils.getFinalBubbleForSave(url,this);

            if (finalBubbleBitmap != null) {

                String path = Next_Utils.saveBitmap(finalBubbleBitmap, finalBubbleName, this, savedUri);
                if (path != null) {
                    // The path is stored only when saveBitmap returns one, so a failed save keeps
                    // the previous "picuri".
                    sp.edit().putString("picuri", path).commit();
                }
            }

            NextUtilNetwork.isNetworkAvailable(this);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes the whole cache directory tree, the directory itself included. Any exception is
     * swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false. A plain file
     * goes straight to delete().
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * selectedLang indexes Next_EnumLanguageSelection.values() in declaration order, so reordering
     * the enum changes the mapping. An index out of range throws.
     */
    protected Void doLanguageChange(int selectedLang) {
        Next_EnumLanguageSelection lang = Next_EnumLanguageSelection
                .values()[selectedLang];
        // A constant without a case keeps the empty string, which below falls back to the stored
        // system language.
        String strLang = "";

        switch (lang) {
            case English: {
                strLang = "en";
                break;
            }
            case ChineseSimplified: {
                // The Chinese entries use resource-qualifier form rather than language codes, so
                // they are matched below and mapped to Locale constants.
                strLang = "zh-rCN";
                break;
            }
            case ChineseTraditional: {
                strLang = "zh-rTW";
                break;
            }
            case Arabic: {
                strLang = "ar";
                break;
            }
            case Danish: {
                strLang = "da";
                break;
            }
            case Dutch: {
                strLang = "nl";
                break;
            }
            case Hindi: {
                strLang = "hi";
                break;
            }
            case Slovenian: {
                strLang = "sl";
                break;
            }
            case Spanish: {
                strLang = "es";
                break;
            }
            case German: {
                strLang = "de";
                break;
            }
            case Indonesian: {
                // Indonesian is written with the legacy code "in", the form Java's Locale has used
                // for it.
                strLang = "in";
                break;
            }
            case Italian: {
                strLang = "it";
                break;
            }
            case Japanese: {
                strLang = "ja";
                break;
            }
            case Malay: {
                strLang = "ms";
                break;
            }
            case Portuguese: {
                strLang = "pt";
                break;
            }
            case French: {
                strLang = "fr";
                break;
            }
            case Bulgarian: {
                strLang = "bg";
                break;
            }
            case Czech: {
                strLang = "cs";
                break;
            }
            case Estonian: {
                strLang = "et";
                break;
            }
            case Finnish: {
                strLang = "fi";
                break;
            }
            case Greek: {
                strLang = "el";
                break;
            }
            case Hungarian: {
                strLang = "hu";
                break;
            }
            case Latvian: {
                strLang = "lv";
                break;
            }
            case Lithuanian: {
                strLang = "lt";
                break;
            }
            case Norwegian: {
                strLang = "no";
                break;
            }
            case Romanian: {
                strLang = "ro";
                break;
            }
            case Russian: {
                strLang = "ru";
                break;
            }
            case Swedish: {
                strLang = "sv";
                break;
            }
            case Turkish: {
                strLang = "tr";
                break;
            }
            case Ukrainian: {
                strLang = "uk";
                break;
            }
            case Polish: {
                strLang = "pl";
                break;
            }
            case Catalan: {
                strLang = "ca";
                break;
            }
            case Korean: {
                strLang = "ko";
                break;
            }
            case Persian: {
                strLang = "fa";
                break;
            }
            case Thai: {
                strLang = "th";
                break;
            }
            case Slovak: {
                strLang = "sk";
                break;
            }
            case Urdu: {
                strLang = "ur";
                break;
            }
            case Vietnamese: {
                strLang = "vi";
                break;
            }
            case HaitianCreole: {
                strLang = "ht";
                break;
            }
        }
        // The chosen code is saved under mPrefLanguageString, including the empty string when no
        // case matched.
        sp.edit().putString(Next_Constants.mPrefLanguageString, strLang).commit();
        Locale locale = null;
        if (strLang.equalsIgnoreCase("zh-rCN")
                || strLang.equalsIgnoreCase("zh-rTW")) {
            if (strLang.equalsIgnoreCase("zh-rCN"))
                locale = Locale.SIMPLIFIED_CHINESE;
            else
                locale = Locale.TRADITIONAL_CHINESE;
        } else if (!strLang.equalsIgnoreCase(""))
            locale = new Locale(
                    strLang);
        else {
            // Empty code: uses the language stored under mDefaultSystemlanguage, or "en" if none
            // is stored.
            String defaultString = sp.getString(
                    Next_Constants.mDefaultSystemlanguage, "en");

            locale = new Locale(defaultString);

        }
        // Sets the JVM default locale, then updates the base context's resources. recreate() then
        // rebuilds the screen with strings from the new locale. Example: Hindi gives "hi" and new
        // Locale("hi").
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext()
                .getResources()
                .updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
        recreate();
        return null;
    }


}

/*
 * Shows a single-choice list of language names, saves the chosen position, maps it to a language
 * code, switches the process and resource locale, then recreates the host activity. onCreateDialog
 * loads the saved position from shared preferences into index. The list listener moves index as
 * the user taps. Only the Done button writes index back and calls doLanguageChange, so Cancel
 * leaves every preference untouched. doLanguageChange treats the list position as an ordinal of
 * Next_EnumLanguageSelection.
 */
package next.wt.bubble.lwp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

public class Next_LanguageSelectionDialog extends DialogFragment {

    public static final String SHARED_PREFS_NAME = "wallpapersettingsprefs";
    Activity activity;
    Intent intent;
    /**
     * Highlighted list position: seeded from the saved value, overwritten by each tap, and read
     * only when Done is pressed.
     */
    int index ;
    SharedPreferences mSharedPref;

    /**
     * onCreateDialog overwrites activity with getActivity(), so an instance rebuilt through the
     * no-argument constructor still gets a host.
     */
    public Next_LanguageSelectionDialog(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    // The fragment manager rebuilds the dialog with this constructor after a rotation or restart.
    public Next_LanguageSelectionDialog() {
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        activity = getActivity();
        // The application context opens the same private preferences file no matter which activity
        // hosts the dialog.
        final Context context = activity.getApplicationContext();
        mSharedPref = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to 0 on first run, so the first list entry is preselected.
        index = mSharedPref.getInt("changelanguage", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.language_settings)
                .setSingleChoiceItems(R.array.array_language_names,
                        index,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the field changes here; nothing is persisted until Done.
                        index = which;
                    }
                })
                    // Set the action buttons
                .setPositiveButton(R.string.crop__done, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // commit writes synchronously, so the stored position is saved before the
                        // activity is recreated.
                        mSharedPref.edit().putInt("changelanguage",index).commit();
                        dialog.dismiss();
                        // Any exception from the change, such as a position with no matching enum
                        // constant, is printed and swallowed; the dialog is already dismissed.
                        try {
                            doLanguageChange(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.crop__cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Always returns null; the work is done through preferences, the default locale and the
     * recreated activity.
     */
    protected Void doLanguageChange(int index) {
        String newLanguageCode = "";
        // The position is used directly as an ordinal: position 3 selects values()[3].
        Next_EnumLanguageSelection language = Next_EnumLanguageSelection.values()[index];
        switch (language) {
            case Arabic:
                newLanguageCode = "ar";
                break;
            case Bulgarian:
                newLanguageCode = "bg";
                break;
            case Catalan:
                newLanguageCode = "ca";
                break;
            case ChineseSimplified:
                newLanguageCode = "zh-rCN";
                break;
            case ChineseTraditional:
                newLanguageCode = "zh-rTW";
                break;
            case Czech:
                newLanguageCode = "cs";
                break;
            case Danish:
                newLanguageCode = "da";
                break;
            case Dutch:
                newLanguageCode = "nl";
                break;
            case English:
                newLanguageCode = "en";
                break;
            case Estonian:
                newLanguageCode = "et";
                break;
            case Persian:
                newLanguageCode = "fa";
                break;
            case Finnish:
                newLanguageCode = "fi";
                break;
            case French:
                newLanguageCode = "fr";
                break;
            case German:
                newLanguageCode = "de";
                break;
            case Greek:
                newLanguageCode = "el";
                break;
            case HaitianCreole:
                newLanguageCode = "ht";
                break;
            case Hindi:
                newLanguageCode = "hi";
                break;
            case Hungarian:
                newLanguageCode = "hu";
                break;
            case Indonesian:
                newLanguageCode = "in";
                break;
            case Italian:
                newLanguageCode = "it";
                break;
            case Japanese:
                newLanguageCode = "ja";
                break;
            case Korean:
                newLanguageCode = "ko";
                break;
            case Latvian:
                newLanguageCode = "lv";
                break;
            case Lithuanian:
                newLanguageCode = "lt";
                break;
            case Malay:
                newLanguageCode = "ms";
                break;
            case Norwegian:
                newLanguageCode = "no";
                break;
            case Polish:
                newLanguageCode = "pl";
                break;
            case Portuguese:
                newLanguageCode = "pt";
                break;
            case Romanian:
                newLanguageCode = "ro";
                break;
            case Russian:
                newLanguageCode = "ru";
                break;
            case Slovak:
                newLanguageCode = "sk";
                break;
            case Slovenian:
                newLanguageCode = "sl";
                break;
            case Spanish:
                newLanguageCode = "es";
                break;
            case Swedish:
                newLanguageCode = "sv";
                break;
            case Thai:
                newLanguageCode = "th";
                break;
            case Turkish:
                newLanguageCode = "tr";
                break;
            case Ukrainian:
                newLanguageCode = "uk";
                break;
            case Urdu:
                newLanguageCode = "ur";
                break;
            case Vietnamese:
                newLanguageCode = "vi";
                break;
            // A constant with no case here leaves the code empty, which later selects the stored
            // system language.
            default:
        }

        // The empty code is saved too, so an unmapped choice is recorded as "no explicit
        // language".
        mSharedPref.edit().putString("mprefnextlanguagestring",newLanguageCode).commit();
        Locale locale;

        // "zh-rCN" and "zh-rTW" are not plain language codes, so they map to the predefined
        // Chinese locales that carry a region.
        if ((newLanguageCode.equalsIgnoreCase("zh-rCN")) || (newLanguageCode.equalsIgnoreCase("zh-rTW"))) {
            if (newLanguageCode.equalsIgnoreCase("zh-rCN"))
                locale = Locale.SIMPLIFIED_CHINESE;
            else
                locale = Locale.TRADITIONAL_CHINESE;
        } else {
            if (!newLanguageCode.equalsIgnoreCase("")) {
                locale = new Locale(newLanguageCode); }
            else {
                // Falls back to "en" when no system language was ever stored.
                String defaultSystemLanguage = mSharedPref.getString("mdafaultnextsystemlanguage", "en");
                locale = new Locale(defaultSystemLanguage); }
        }

        // Changes the process-wide default used by locale-sensitive formatting, separate from the
        // resource configuration below.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // getActivity() is null once the fragment is detached; the update is then skipped, but
        // recreate still runs on the stored activity field.
        if (this.getActivity() != null)
            this.getActivity().getBaseContext().getResources().updateConfiguration(config, this.getActivity().getBaseContext().getResources().getDisplayMetrics());
        // Recreating the activity reloads its views and strings with the updated configuration.
        activity.recreate();
        return null;
    }
}

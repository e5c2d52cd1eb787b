/*
 * Shows a single-choice list of languages, saves the picked position in the default shared
 * preferences and switches the app locale to match. onCreateDialog preselects the stored position,
 * and each tap only updates index. Nothing is saved until the positive button, which stores index,
 * dismisses the dialog, then runs doLanguageChange. That method maps the position to an enum
 * constant and a language code, applies the code through LocaleHelper to the activity's base
 * context, and recreates the activity so its views are rebuilt under the new locale.
 */
package next.wt.bubble.lwp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class NextLanguageSelectionDialog extends DialogFragment {
    Activity activity;
    Intent intent;
    int index ;

    SharedPreferences mSharedPref;
    public static final String mPrefLanguageString = "mpreflanguagestr";
    public static final String mPreflanguage = "mpreflanguage";
    public static final String mDefaultSystemlanguage = "mdafaultsyslanguage";

    /**
     * Keeps the caller's activity, though onCreateDialog replaces it with the fragment's host
     * before use.
     */
    public NextLanguageSelectionDialog(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    // The fragment manager rebuilds the dialog with this constructor after a rotation or restart.
    public NextLanguageSelectionDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the host here lets the no-argument constructor work as well, since that
        // constructor leaves activity unset.
        activity = getActivity();
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext());
        // Position 0 is preselected when no language has been saved yet.
        index = mSharedPref.getInt(mPreflanguage, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.language_settings)
                .setSingleChoiceItems(R.array.array_language_names, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the in-memory index changes here; Cancel, or leaving without Done,
                        // keeps the stored preference as it was.
                        index = which;
                    }
                })
                // Add action buttons
                .setPositiveButton(R.string.crop__done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // commit writes synchronously, so the new position is stored before the
                        // activity is recreated below.
                        mSharedPref.edit().putInt(mPreflanguage, index).commit();
                        dialog.dismiss();
                        // Any exception from the change, such as an index outside the enum's
                        // range, is printed, and the dialog stays dismissed with the new position
                        // already saved.
                        try {
                            doLanguageChange(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.crop__cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * The list index is used as the enum ordinal, so array_language_names must list the languages
     * in the same order as NextEnumLanguageSelection.
     */
    protected Void doLanguageChange(int index) {
        String language = "";
        switch (NextEnumLanguageSelection.values()[index]) {
            // SystemDefault keeps the initial value of language and passes it on unchanged.
            case SystemDefault:
                break;
            case Arabic:
                language = "ar";
                break;
            case Bulgarian:
                language = "bg";
                break;
            case Catalan:
                language = "ca";
                break;
            case ChineseSimplified:
                // The Chinese variants use region-qualified codes rather than bare language codes.
                language = "zh-rCN";
                break;
            case ChineseTraditional:
                language = "zh-rTW";
                break;
            case Czech:
                language = "cs";
                break;
            case Danish:
                language = "da";
                break;
            case Dutch:
                language = "nl";
                break;
            case English:
                language = "en";
                break;
            case Estonian:
                language = "et";
                break;
            case Persian:
                language = "fa";
                break;
            case Finnish:
                language = "fi";
                break;
            case French:
                language = "fr";
                break;
            case German:
                language = "de";
                break;
            case Greek:
                language = "el";
                break;
            case HaitianCreole:
                language = "ht";
                break;
            case Hindi:
                language = "hi";
                break;
            case Hungarian:
                language = "hu";
                break;
            case Indonesian:
                language = "in";
                break;
            case Italian:
                language = "it";
                break;
            case Japanese:
                language = "ja";
                break;
            case Korean:
                language = "ko";
                break;
            case Latvian:
                language = "lv";
                break;
            case Lithuanian:
                language = "lt";
                break;
            case Malay:
                language = "ms";
                break;
            case Norwegian:
                language = "no";
                break;
            case Polish:
                language = "pl";
                break;
            case Portuguese:
                language = "pt";
                break;
            case Romanian:
                language = "ro";
                break;
            case Russian:
                language = "ru";
                break;
            case Slovak:
                language = "sk";
                break;
            case Slovenian:
                language = "sl";
                break;
            case Spanish:
                language = "es";
                break;
            case Swedish:
                language = "sv";
                break;
            case Thai:
                language = "th";
                break;
            case Turkish:
                language = "tr";
                break;
            case Ukrainian:
                language = "uk";
                break;
            case Urdu:
                language = "ur";
                break;
            case Vietnamese:
                language = "vi";
                break;
        }

        // The locale is applied first so that recreate rebuilds the activity with resources for
        // it.
        setNewLocale(activity.getBaseContext(), language);
        activity.recreate();

        // The Void return type carries no value, so callers always get null.
        return null;
    }

    /**
     * Delegates to LocaleHelper.setLocale and returns whatever context it gives back.
     */
    public static Context setNewLocale(Context context, String localeStr) {
        return LocaleHelper.setLocale(context, localeStr);
    }
}

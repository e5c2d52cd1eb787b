/*
 * Maps an int preference onto a SeekBar that always starts at 0: the bar's progress is the value
 * minus mMin, and its maximum is mMax minus mMin. onSetInitialValue reads the value back from
 * storage, onBindView draws it, and onStopTrackingTouch writes it, but only after the change
 * listener accepts it.
 */
package next.wt.bubble.lwp;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A preference that stores an int chosen on a SeekBar. Its range comes from android:min and
 * android:max in the preference XML.
 */
public class NextSeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final int mMin;
    private final int mMax;
    private int mValue;

    public NextSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read straight from the raw attributes in the android namespace; an absent attribute
        // gives 0 for min and 100 for max.
        mMin = attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        mMax = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        mValue = mMin;
        setLayoutResource(R.layout.seekbar_pref_settings);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Used when no value is stored yet; if android:defaultValue is missing, mMin is the
        // default.
        return a.getInt(index, mMin);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Restoring keeps the stored int, or mValue (still mMin) if nothing is stored; otherwise
        // the XML default is taken and stored at once, so readers of the preferences see it before
        // the slider is touched.
        mValue = restorePersistedValue ? getPersistedInt(mValue) : (Integer) defaultValue;
        if (!restorePersistedValue) {
            persistInt(mValue);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        // Example: min 1 and max 30 give a bar of 0..29, and a value of 5 shows as progress 4.
        seekBar.setMax(mMax - mMin);
        seekBar.setProgress(mValue - mMin);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The value is stored once the finger lifts, so the wallpaper rebuilds its bubbles once.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int value = seekBar.getProgress() + mMin;
        // A listener that returns false vetoes the value, and the bar then jumps back to the last
        // accepted value so the screen and the stored value agree.
        if (callChangeListener(value)) {
            mValue = value;
            persistInt(value);
        } else {
            seekBar.setProgress(mValue - mMin);
        }
    }
}

/*
 * Shared defaults and preference keys: bubble color, size, count and speed defaults, the 256 × 256
 * crop limit used by the settings screen, and the keys for language choices.
 */
package next.wt.bubble.lwp;

public class Next_Constants {
    public static final String DEFAULT_BUBBLE_COLOR = "white";
    public static final String DEFAULT_BUBBLE_SIZE = "mixedsize";
    public static final boolean DEBUG = false;
    public static final int croppedWidth = 256;
    public static final int croppedHeight = 256;
    public static final int DEFAULT_BUBBLE_COUNT = 5;
    public static final int DEFAULT_BUBBLE_SPEED = 8;
    public static final String mDefaultSystemlanguage = "mdafaultnextsystemlanguage";
    public static final String mPrefLanguageString = "mprefnextlanguagestring";
    public static final String mPreflanguage = "changelanguage";

}

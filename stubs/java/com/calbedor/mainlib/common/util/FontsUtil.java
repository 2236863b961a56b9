// Stand-in for the maker's font helper: the bundled number fonts are replaced by the system's bold faces.
package com.calbedor.mainlib.common.util;

import android.graphics.Typeface;

public class FontsUtil {

    public static Typeface getAlternateBoldFont() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getCondensedBoldFont() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }
}

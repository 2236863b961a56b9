// Stand-in for the maker's toast helper: a system toast of the text (type 0 plain, 1 success, 2 failure).
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

public class AHToastUtil {

    public static Toast makeText(Context context, int type, String text) {
        return makeText(context, type, text, Toast.LENGTH_SHORT);
    }

    static Toast makeText(Context context, int type, String text, int length) {
        return Toast.makeText(context, text, length);
    }
}

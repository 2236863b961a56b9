// Stand-in for the maker's toast: shows the text as a system toast (type 0 plain, 1 success, 2 failure).
package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

public class AHCustomToast {

    public static void makeTextShow(Context context, int type, String text) {
        makeTextShow(context, type, text, 2000);
    }

    /** duration in milliseconds: up to 2000 is a short toast, longer a long one. */
    public static void makeTextShow(Context context, int type, String text, int duration) {
        if (context == null) {
            return;
        }
        AHToastUtil.makeText(context, type, text,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

// Stand-in for the maker's dialog helper: a message with a left and a right button.
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;

public class DialogUtils {

    public enum CLICK_LISTENER {
        LEFT,
        RIGHT
    }

    public interface PromptListener {
        void onClick(CLICK_LISTENER which);
    }

    /** Shows the dialog; a click on either button tells the listener which one and closes the dialog. */
    public static AHCustomDialog showDialog(Context context, String message, String leftText, String rightText,
                                            final PromptListener listener) {
        return AHCustomDialog.showOKAndCancelDialog(context, "", message, rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CLICK_LISTENER.RIGHT);
                }
            }
        }, leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CLICK_LISTENER.LEFT);
                }
            }
        });
    }
}

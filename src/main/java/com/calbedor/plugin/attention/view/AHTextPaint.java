/*
 * A TextPaint subclass whose three constructors simply forward to TextPaint's, adding no behavior
 * of its own.
 */
package com.calbedor.plugin.attention.view;

import android.graphics.Paint;
import android.text.TextPaint;

public class AHTextPaint extends TextPaint {

    public AHTextPaint() {
        super();
    }

    public AHTextPaint(int flags) {
        super(flags);
    }

    public AHTextPaint(Paint p) {
        super(p);
    }
}

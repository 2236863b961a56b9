package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter;

import android.content.Context;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;

/**
 * Yellowed tint, read from R.raw.evergreen.
 */
public class MagicEvergreenFilter extends GPUImageFilter {
    public MagicEvergreenFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER,
                convertStreamToString(context.getResources().openRawResource(R.raw.evergreen)));
    }
}

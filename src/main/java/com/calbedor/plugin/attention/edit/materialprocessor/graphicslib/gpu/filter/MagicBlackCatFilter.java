package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter;

import android.content.Context;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;

/**
 * Dark, high-contrast look, read from R.raw.blackcat.
 */
public class MagicBlackCatFilter extends GPUImageFilter {
    public MagicBlackCatFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER,
                convertStreamToString(context.getResources().openRawResource(R.raw.blackcat)));
    }
}

package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter;

import android.content.Context;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;

/**
 * Faded sepia look, read from R.raw.antique.
 */
public class MagicAntiqueFilter extends GPUImageFilter {
    public MagicAntiqueFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER,
                convertStreamToString(context.getResources().openRawResource(R.raw.antique)));
    }
}

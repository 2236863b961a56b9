package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter;

import android.content.Context;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;

/**
 * Vivid, more saturated colours, read from R.raw.emerald.
 */
public class MagicEmeraldFilter extends GPUImageFilter {
    public MagicEmeraldFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER,
                convertStreamToString(context.getResources().openRawResource(R.raw.emerald)));
    }
}

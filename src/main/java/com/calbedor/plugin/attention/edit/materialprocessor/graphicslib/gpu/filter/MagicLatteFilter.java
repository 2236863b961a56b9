package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter;

import android.content.Context;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;

/**
 * Soft, warm and light look, read from R.raw.latte.
 */
public class MagicLatteFilter extends GPUImageFilter {
    public MagicLatteFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER,
                convertStreamToString(context.getResources().openRawResource(R.raw.latte)));
    }
}

package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.filter;

import android.content.Context;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;

/**
 * Brightens mid-tones (skin) with a log curve, read from R.raw.skinwhiten.
 */
public class MagicSkinWhitenFilter extends GPUImageFilter {
    public MagicSkinWhitenFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER,
                convertStreamToString(context.getResources().openRawResource(R.raw.skinwhiten)));
    }
}

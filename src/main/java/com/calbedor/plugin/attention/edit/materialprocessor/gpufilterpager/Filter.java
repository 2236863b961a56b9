/*
 * Lifecycle contract for a filter: init, output size updates, drawing a texture with vertex and
 * coordinate buffers, destroy.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.gpufilterpager;

import java.nio.FloatBuffer;

public interface Filter {
    void init();

    void onOutputSizeChanged(final int width, final int height);

    void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                final FloatBuffer textureBuffer);

    void destroy();
}

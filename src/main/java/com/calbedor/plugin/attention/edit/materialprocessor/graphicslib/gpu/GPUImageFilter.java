package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu;

/**
 * The plug-in's filter type. GPUImage's filter does the GL work: program set-up, the draw and the
 * queue of tasks run before a draw.
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    /**
     * Passes the image through unchanged.
     */
    public GPUImageFilter() {
        super();
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}

/*
 * Holds one filter choice for display: its internal name, a sample bitmap, a file Uri and a
 * display label looked up once from GPUImageFilterTools when the object is built.
 */
package com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.models;

import android.graphics.Bitmap;
import android.net.Uri;

import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.util.GPUImageFilterTools;

public class ImageFilterInfo {

    private String filterName;

    private Bitmap bitmap;

    private String displayName;
    public Uri fileUri;
    /**
     * displayName is null when filterName is not a key of the name map, for example "Sunrise" or
     * "antique".
     */
    public ImageFilterInfo(String filterName, Bitmap bitmap,Uri fileUri) {
        this.filterName = filterName;
        this.bitmap = bitmap;
        this.fileUri=fileUri;
        displayName= GPUImageFilterTools.getDisPlayName(filterName);
    }

    public String getFilterName() {
        return filterName;
    }

    public Bitmap getSampleBitmap() {
        return bitmap;
    }

    public String getDisplayName() {
        return displayName;
    }
}

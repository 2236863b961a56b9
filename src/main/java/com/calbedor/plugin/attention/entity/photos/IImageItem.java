/*
 * Describes a parcelable media item for picker and image lists: its id, current and original file
 * paths, size, display flags, video length, processing state and local or network URI. The int
 * constants give values for media kind and item type. TYPE_BTN is negative, which keeps it apart
 * from the two thumbnail types. The current path can be replaced after compression while the
 * original path is kept separately.
 */
package com.calbedor.plugin.attention.entity.photos;

import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IImageItem extends Parcelable {

    /**
     * Image also uses this as the starting processing state, not only as a media kind.
     */
    int NONE_MEDIA = 0;

    int LOCAL_IMAGE = 1;

    int LOCAL_VIDEO = 2;

    int TYPE_BTN = -1;

    int TYPE_IMAGE_THUMBNAIL = 1;

    int TYPE_VIDEO_THUMBNAIL = 2;

    int getId();

    String getImagePath();

    int getType();

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    boolean showCheck();

    boolean showVideoTime();

    long getVideoTime();

    boolean showFlagIcon();

    /**
     * 需要压缩时的原图path
     *
     * @return String#orignPath
     */
    String getOrignPath();

    /**
     * @param orignPath 传值时，用这个
     */
    void setOrignPath(String orignPath);

    /**
     * @param imagePath 图片最新绝对路径
     */
    void setImagePath(String imagePath);

    int getProcessingState();

    void setProcessingState(int processingState);

    String getUri();

    String getNetUri();

    /**
     * Kept only in source and not at runtime; Image marks its type constructor parameter with it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {
    }
}

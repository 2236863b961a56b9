/*
 * Models one local image or video item for lists and for passing between Android components. It
 * keeps two paths: orignPath holds the source file and stays unchanged, while filePath can be
 * repointed through setImagePath, for example after compression. It also holds size, modified
 * time, display flags, video length, processing and compression states, and an optional network
 * url. Parcel writing and reading use one fixed field order. Equality and hashing rest on the file
 * identity fields only.
 */
package com.calbedor.plugin.attention.entity.photos;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.plugin.attention.adapter.Item;

import java.io.Serializable;

/**
 * Represents image and its thumbnail
 *
 */
public class Image implements Item, IImageItem, Serializable, Parcelable {

    public static final String IMAGE = "image";

    protected String filePath;

    protected int id;

    protected int type;
    /**
     * Media kind, LOCAL_IMAGE by default, and kept apart from type, which holds the value passed
     * to the constructors.
     */
    private int mediaType = LOCAL_IMAGE;

    private long videoTime;

    private int fileWidth;

    private int fileHeight;

    private long modified;

    private boolean showCheck;

    private boolean showVideoTime;

    private boolean showFlagIcon;

    /**
     * Source path kept for compression; the constructors set it to the same value as filePath.
     */
    public String orignPath;

    private int processingState = NONE_MEDIA;

    /**
     * Network address, returned by getNetUri; getUri builds its URI from filePath instead.
     */
    public String url;
    //压缩状态
    private volatile int compressStatus = COMPRESS_NORMAL;

    /**
     * Values for compressStatus; the field is volatile so a status written on one thread is seen
     * by others that read it.
     */
    public static int COMPRESS_NORMAL = 0; // 没动

    public static int COMPRESS_STARTING = 1; // 正在压缩

    public static int COMPRESS_COMPLETE = 2; // 压缩完成

    /**
     * Leaves all fields at their defaults except mediaType (LOCAL_IMAGE), processingState
     * (NONE_MEDIA) and compressStatus (COMPRESS_NORMAL).
     */
    public Image() {
        type = type;
    }

    /**
     * orignPath starts equal to filePath, so the source file stays known after setImagePath points
     * filePath elsewhere.
     */
    public Image(int id, String filePath, String thumbUri, int type, int fileWidth, int fileHeight, long modified) {
        this.id = id;
        this.filePath = filePath;
        this.orignPath = filePath;
        this.type = type;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.modified = modified;

    }

    public Image(String filePath, int type) {
        this.filePath = filePath;
        this.orignPath = filePath;
        this.type = type;
    }

    /**
     * Alias for getImagePath; it returns the current path, not orignPath.
     */
    public String getPath() {
        return getImagePath();
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The Item type comes from mediaType, not from type, so rows are told apart by media kind.
     */
    @Override
    public int getItemType() {
        return mediaType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Image{" +
                "path='" + getImagePath() + '\'' +
                '}';
    }

    /**
     * Delegates with id 0, so items made this way all share that id.
     */
    public Image(String filePath, String thumbUri, @ItemType int type, int fileWidth, int fileHeight, long modified) {
        this(0, filePath, thumbUri, type, fileWidth, fileHeight, modified);
    }

    /**
     * Sets the three flags read by showCheck, showVideoTime and showFlagIcon in one call.
     */
    public void setVisibility(boolean showCheck, boolean showVideoTime, boolean showFlagIcon) {
        this.showCheck = showCheck;
        this.showVideoTime = showVideoTime;
        this.showFlagIcon = showFlagIcon;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public long getVideoTime() {
        return videoTime;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setImagePath(String path) {
        this.filePath = path;
    }

    @Override
    public String getUri() {
        return "file://"+filePath;
    }

    @Override
    public String getNetUri() {
        return url ;
    }

    @Override
    public String getImagePath() {
        return filePath;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    @Override
    public boolean showCheck() {
        return showCheck;
    }

    @Override
    public boolean showVideoTime() {
        return showVideoTime;
    }

    @Override
    public boolean showFlagIcon() {
        return showFlagIcon;
    }

    @Override
    public int getWidth() {
        return fileWidth;
    }

    @Override
    public void setWidth(int width) {
        fileWidth = width;
    }

    @Override
    public int getHeight() {
        return fileHeight;
    }

    @Override
    public void setHeight(int height) {
        fileHeight = height;
    }

    @Override
    public String getOrignPath() {
        return orignPath;
    }

    @Override
    public void setOrignPath(String orignPath) {
        this.orignPath = orignPath;
    }

    @Override
    public int getProcessingState() {
        return processingState;
    }

    @Override
    public void setProcessingState(int processingState) {
        this.processingState = processingState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Image(Parcel).
        dest.writeInt(this.type);
        dest.writeString(this.filePath);
        dest.writeLong(this.videoTime);
        dest.writeInt(this.fileWidth);
        dest.writeInt(this.fileHeight);
        dest.writeLong(this.modified);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.showCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showVideoTime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showFlagIcon ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.orignPath);
        dest.writeString(this.url);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.processingState);
        dest.writeInt(this.compressStatus);
    }

    /**
     * A new field needs a write and a read at the same position in both methods; otherwise every
     * later value is read from the wrong place.
     */
    protected Image(Parcel in) {
        this.type = in.readInt();
        this.filePath = in.readString();
        this.videoTime = in.readLong();
        this.fileWidth = in.readInt();
        this.fileHeight = in.readInt();
        this.modified = in.readLong();
        this.showCheck = in.readByte() != 0;
        this.showVideoTime = in.readByte() != 0;
        this.showFlagIcon = in.readByte() != 0;
        this.id = in.readInt();
        this.orignPath = in.readString();
        this.url = in.readString();
        this.mediaType = in.readInt();
        this.processingState = in.readInt();
        this.compressStatus = in.readInt();
    }

    /**
     * Android uses this creator to rebuild Image objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Compares only type, width, height, modified time and filePath. It ignores id, orignPath,
     * url, mediaType, flags and states, so two items for the same file with different ids are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Image photo = (Image) o;

        if (type != photo.type) return false;
        if (fileWidth != photo.fileWidth) return false;
        if (fileHeight != photo.fileHeight) return false;
        if (modified != photo.modified) return false;
        return filePath != null ? filePath.equals(photo.filePath) : photo.filePath == null;

    }

    /**
     * Mixes the same five fields as equals with the 31 multiplier. The long modified value is
     * folded into an int by XORing its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        result = 31 * result + fileWidth;
        result = 31 * result + fileHeight;
        result = 31 * result + (int) (modified ^ (modified >>> 32));
        return result;
    }

    public int getCompressStatus() {
        return compressStatus;
    }

    public void setCompressStatus(int compressStatus) {
        this.compressStatus = compressStatus;
    }
}

// Stand-in for the host's picked-image entity (the host is not rebuilt): a picture file with its size.
package com.calbedor.mainlib.business.ui.selectimg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectImageEntity implements Parcelable {
    private String path;
    private int width;
    private int height;

    public SelectImageEntity() {
    }

    protected SelectImageEntity(Parcel in) {
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<SelectImageEntity> CREATOR = new Creator<SelectImageEntity>() {
        @Override
        public SelectImageEntity createFromParcel(Parcel in) {
            return new SelectImageEntity(in);
        }

        @Override
        public SelectImageEntity[] newArray(int size) {
            return new SelectImageEntity[size];
        }
    };
}

package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbedor.plugin.attention.R;

/**
 * Shows a picture turned by the degrees added with rotateImage, with a progress bar over it
 * while the caller saves the result.
 */
public class RotateImageView extends FrameLayout {

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private Bitmap source;
    private Bitmap rotated;
    private int rotatedDegrees;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rotate_image_view, this);
        imageView = findViewById(R.id.ImageView_image);
        progressBar = findViewById(R.id.rotateProgressBar);
    }

    /**
     * Shows a new picture, unturned.
     */
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        rotated = bitmap;
        rotatedDegrees = 0;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Turns the picture clockwise by the given degrees more.
     */
    public void rotateImage(int degrees) {
        if (source == null) {
            return;
        }
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        if (rotatedDegrees == 0) {
            rotated = source;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotatedDegrees);
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        imageView.setImageBitmap(rotated);
    }

    /**
     * Degrees turned since the picture was set, from 0 to 270.
     */
    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    /**
     * The picture as shown, turned.
     */
    public Bitmap getBitmap() {
        return rotated;
    }

    public void setShowProgressBar(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }
}

/*
 * Exercises ImageEditorActivity as launched by EditorTestSupport on a 400 x 300 photo at position
 * 2. The crop flow opens the crop fragment and waits until its CropImageView has a crop rectangle.
 * It then picks 1:1, saves, and waits for a "_crop.jpg" Uri. After that, next_step must finish
 * with RESULT_OK and the cropped file's path, size, position and crop id. A second test recreates
 * the activity and checks that next_step still returns the original url.
 */
package com.calbedor.plugin.attention.imageeditor;

import static com.calbedor.plugin.attention.imageeditor.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorActivityTest {

    private ImageEditorActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh editor whose photo is already written to the app's files
        // directory.
        mActivity = EditorTestSupport.launchEditor();
    }

    private CropFragment openCrop() throws Exception {
        mActivity.findViewById(R.id.btn_cut_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The crop fragment is read as the second fragment in the manager's list, after the one
        // the editor already hosts.
        CropFragment crop = (CropFragment) mActivity.getSupportFragmentManager().getFragments().get(1);
        final CropImageView view = (CropImageView) crop.getView().findViewById(R.id.cropImageView);
        // The image loads asynchronously. A non-null crop rectangle shows it is in place, so ratio
        // clicks act on a loaded image.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getCropRect() != null;
            }
        });
        return crop;
    }

    private static void saveCrop(final CropFragment crop) throws Exception {
        crop.getView().findViewById(R.id.cut_save).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Saving completes off the main thread, and a saved Uri ending in _crop.jpg marks
                // completion.
                return crop.getSavedUri().getPath().endsWith("_crop.jpg");
            }
        });
    }

    @Test
    public void cropAtOneToOneReturnsSquareImageToCaller() throws Exception {
        CropFragment crop = openCrop();
        crop.getView().findViewById(R.id.cut_1x1_ratio).performClick();
        saveCrop(crop);
        mActivity.findViewById(R.id.next_step).performClick();

        assertTrue(mActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        Intent result = shadowOf(mActivity).getResultIntent();
        String url = result.getStringExtra("url");
        assertTrue(url.endsWith("_crop.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the stored width and height without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        // Cropping the 400 x 300 photo at 1:1 must give a square wider than 100 px. The width and
        // height extras must match the saved file.
        assertTrue(options.outWidth > 100);
        assertEquals(options.outWidth, options.outHeight);
        assertEquals(options.outWidth, result.getIntExtra("urlWidth", 0));
        assertEquals(options.outHeight, result.getIntExtra("urlHeight", 0));
        assertEquals(2, result.getIntExtra("position", -1));
        assertEquals("1:1", result.getStringExtra("crop_id"));
    }

    @Test
    public void afterRotationNextReturnsTheImage() {
        // A second controller is built from the same intent and then recreated, as a rotation
        // would do.
        ActivityController<ImageEditorActivity> editor =
                Robolectric.buildActivity(ImageEditorActivity.class, mActivity.getIntent()).setup();
        editor.recreate();
        ImageEditorActivity recreated = editor.get();
        recreated.findViewById(R.id.next_step).performClick();

        assertTrue(recreated.isFinishing());
        // With no crop made, the url returned is the input path unchanged.
        assertEquals(mActivity.getIntent().getStringExtra("url"), shadowOf(recreated).getResultIntent().getStringExtra("url"));
    }
}

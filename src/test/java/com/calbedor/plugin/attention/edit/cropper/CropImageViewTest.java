/*
 * Checks that CropImageView reports a failed asynchronous load through its
 * OnSetImageUriCompleteListener, passing back the same Uri and a non-null error. It also checks
 * that no crop rectangle exists afterwards. Native graphics mode lets Robolectric run real bitmap
 * decoding.
 */
package com.calbedor.plugin.attention.edit.cropper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    @Test
    public void missingImageReportsErrorAndShowsNoCropWindow() throws Exception {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        // Slot 0 receives the reported Uri and slot 1 the error; the array lets the anonymous
        // listener write results out.
        final Object[] reported = new Object[2];
        view.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
            @Override
            public void onSetImageUriComplete(CropImageView v, Uri uri, Exception error) {
                reported[0] = uri;
                reported[1] = error;
            }
        });
        Uri missing = Uri.fromFile(new File("/nonexistent/photo.jpg"));
        view.setImageUriAsync(missing);
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, idling the main looper on each pass so a completion posted there is
        // delivered. The loop stops as soon as a Uri is reported.
        while (reported[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // assertSame shows the listener receives the very Uri object that was passed in.
        assertSame(missing, reported[0]);
        assertNotNull(reported[1]);
        assertNull(view.getCropRect());
    }
}

/*
 * Robolectric tests for PicRotateActivity, run with native graphics so real JPEG encoding and
 * decoding take place. The start helper writes a 60×20 blue JPEG into the app's files directory
 * and launches the activity with that path as url and 2 as position. Each test clicks the rotate
 * view some number of times, clicks the finish view, and then reads the result code and result
 * intent the activity set before finishing.
 */
package com.calbedor.plugin.attention.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.calbedor.plugin.attention.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicRotateActivityTest {

    private PicRotateActivity start() throws Exception {
        // External storage is reported as mounted before the activity starts; the rotated result
        // is expected at a path other than the source.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        // Width and height differ so that one quarter turn shows up as swapped dimensions in the
        // decoded file.
        Bitmap bitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(source);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicRotateActivity.class);
        intent.putExtra("url", source.getAbsolutePath());
        // Expected to come back unchanged in the result intent.
        intent.putExtra("position", 2);
        return Robolectric.buildActivity(PicRotateActivity.class, intent).setup().get();
    }

    @Test
    public void rotatedPictureIsWrittenAndReturnedWithSwappedSize() throws Exception {
        PicRotateActivity activity = start();
        String source = activity.getIntent().getStringExtra("url");
        // One click gives one quarter turn; the finish click then produces the result.
        activity.findViewById(R.id.rotateimage).performClick();
        activity.findViewById(R.id.tvFinish).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        String url = result.getStringExtra("url");
        // A new file is expected rather than the source path being returned.
        assertNotEquals(source, url);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is read, so outWidth and outHeight give the stored size without decoding
        // pixels: 60×20 turned once is expected as 20×60.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, bounds);
        assertEquals(20, bounds.outWidth);
        assertEquals(60, bounds.outHeight);
        // The size extras must agree with the file on disk, 20 wide and 60 high.
        assertEquals(20, result.getIntExtra("urlWidth", 0));
        assertEquals(60, result.getIntExtra("urlHeight", 0));
        assertTrue(new File(result.getStringExtra("smallUrl")).exists());
        assertEquals(2, result.getIntExtra("position", -1));
    }

    @Test
    public void fullTurnReturnsNoResult() throws Exception {
        PicRotateActivity activity = start();
        // Four quarter turns bring the picture back to its starting orientation, and the result
        // code is then expected to be RESULT_CANCELED rather than RESULT_OK.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.rotateimage).performClick();
        }
        activity.findViewById(R.id.tvFinish).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

package com.calbedor.plugin.attention.imageeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Starts ImageEditorActivity the way the publish screen does, on a 400 x 300 photo. */
final class EditorTestSupport {

    private EditorTestSupport() {
    }

    /** The photo: red left half, blue right half. */
    static ImageEditorActivity launchEditor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device reports OpenGL ES 2, as phones do; GPUImage refuses to start without it.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);

        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 300, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 300, paint);
        File file = new File(app.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        image.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();

        Intent intent = new Intent(app, ImageEditorActivity.class);
        intent.putExtra("url", file.getPath());
        intent.putExtra("position", 2);
        return Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; loads and saves run on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

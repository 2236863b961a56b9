/*
 * Drives the image editor under Robolectric with native graphics, and checks the result it
 * finishes with. The test waits until the filter list shows a second row, taps that row and
 * presses the next-step button. It then expects RESULT_OK, the chosen filter's label under
 * "filter_id", and a "url" naming an existing file whose name does not end in photo.jpg.
 */
package com.calbedor.plugin.attention.imageeditor;

import static com.calbedor.plugin.attention.imageeditor.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.calbedor.plugin.attention.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorFilterTest {

    @Test
    public void chosenFilterIsInTheResult() throws Exception {
        final ImageEditorActivity activity = EditorTestSupport.launchEditor();
        final RecyclerView filters = (RecyclerView) activity.findViewById(R.id.filters_recyclerview);
        // The thumbnails queue on AsyncTask's serial executor behind every earlier editor's image
        // load, each waiting 3 s for a GL surface that never comes here: allow for several.
        long end = System.currentTimeMillis() + 30000;
        // Polls by idling the main looper every 20 ms and fails once the 30 s deadline passes.
        // Position 1 has no view holder until the adapter's rows are laid out.
        while (filters.findViewHolderForAdapterPosition(1) == null) {
            assertTrue("no filter rows", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Position 1 is "Antique", shown as 复古.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.next_step).performClick();
        // The result is read only after the activity is finishing, because the work started by the
        // click may complete after performClick returns.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("复古", result.getStringExtra("filter_id"));
        // The filtered image is a new file.
        String url = result.getStringExtra("url");
        assertTrue(new File(url).isFile());
        // A url ending in photo.jpg would mean the unfiltered input came back.
        assertFalse(url.endsWith("photo.jpg"));
    }
}

package com.calbedor.plugin.attention.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.picutrewatcher.view.PictureWatcher;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.span.PictureClickSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureBrowserActivityTest {
    private Application app;
    private String[] urls;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The widths differ so the saved copy can be matched to the second picture by its decoded
        // width of 40.
        urls = new String[]{picture("one.png", 30, 20), picture("two.png", 40, 20)};
    }

    private String picture(String name, int w, int h) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return "file://" + file.getAbsolutePath();
    }

    /** The intent a tap on a post's picture link starts. */
    private Intent startedByPictureLink() {
        Activity feed = Robolectric.setupActivity(Activity.class);
        // Clicking the span from a plain Activity lets the shadow record the started intent
        // without launching it, so the test can inspect it and launch it itself.
        new PictureClickSpan(urls, "查看图片", Color.BLUE).onClick(new TextView(feed));
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(PictureBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private PictureBrowserActivity browseToSecond() {
        PictureBrowserActivity activity = Robolectric.buildActivity(PictureBrowserActivity.class,
                startedByPictureLink()).setup().get();
        TextView title = activity.findViewById(R.id.picture_title);
        assertEquals("1 / 2", title.getText().toString());
        PictureWatcher watcher = activity.findViewById(R.id.picture_watcher);
        watcher.setCurrentItem(1);
        // The main looper is idled so work queued by the page change runs before the title is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 2", title.getText().toString());
        return activity;
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Only inserts into the external images content URI are kept, in the order they were made;
     * inserts to other URIs are skipped.
     */
    private List<ContentValues> mediaRows() {
        List<ContentValues> rows = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert
                : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())) {
                rows.add(insert.getContentValues());
            }
        }
        return rows;
    }

    @Test
    public void twoImagesBrowsedAndTheSecondSavedWithAMediaStoreRow() {
        grantStorage();
        PictureBrowserActivity activity = browseToSecond();
        activity.findViewById(R.id.picture_content_download).performClick();

        // The saved copy keeps the source file name and sits in the SD card save directory.
        File saved = new File(DiskUtil.SaveDir.getSDCARD(), "two.png");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals(40, bounds.outWidth);
        // Although the source is a PNG, both the decoded file and the media row are expected to
        // say image/jpeg.
        assertEquals("image/jpeg", bounds.outMimeType);
        ContentValues row = mediaRows().get(0);
        assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        // The SIZE column must match the byte length of the file actually written.
        assertEquals(saved.length(), (long) row.getAsLong(MediaStore.Images.ImageColumns.SIZE));
        assertEquals(app.getString(R.string.save_image_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSavesThroughTheOptionSheetUnderAFreeName() throws Exception {
        grantStorage();
        File taken = new File(DiskUtil.SaveDir.getSDCARD(), "two.png");
        // An existing two.png forces the save to choose another name, expected to be 0_two.png.
        assertTrue(taken.createNewFile());
        PictureBrowserActivity activity = browseToSecond();
        PictureWatcher watcher = activity.findViewById(R.id.picture_watcher);
        // Whichever page is pressed, the one showing is saved.
        watcher.getChildAt(0).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first option of the long-press sheet performs the save and is expected to close the
        // sheet.
        sheet.findViewById(R.id.dialog_option1).performClick();

        assertFalse(sheet.isShowing());
        assertTrue(new File(DiskUtil.SaveDir.getSDCARD(), "0_two.png").exists());
        // Only one media-store insert is expected for the single save.
        assertEquals(1, mediaRows().size());
    }

    @Test
    public void deniedStorageShowsTheDeniedMessageAndSavesNothing() {
        // Storage permissions are not granted in this test, so the download click meets a denied
        // permission.
        PictureBrowserActivity activity = browseToSecond();
        activity.findViewById(R.id.picture_content_download).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's decor view is searched recursively for a TextView containing the denial
        // message.
        assertTrue(hasText(dialog.getWindow().getDecorView(), "您拒绝权限申请"));
        assertFalse(new File(DiskUtil.SaveDir.getSDCARD(), "two.png").exists());
        assertTrue(mediaRows().isEmpty());
    }

    @Test
    public void withoutStorageCardTheSaveFails() {
        grantStorage();
        PictureBrowserActivity activity = browseToSecond();
        // Storage is removed only after the browser is open, so the failure comes from the save
        // itself and not from startup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.findViewById(R.id.picture_content_download).performClick();

        assertEquals(app.getString(R.string.save_sdcard_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(mediaRows().isEmpty());
    }

    @Test
    public void eachPageChangeStartsOnePageView() {
        PictureBrowserActivity activity = browseToSecond();
        ((PictureWatcher) activity.findViewById(R.id.picture_watcher)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        // one at resume, one for each of the two page changes
        assertEquals(3, ShadowLog.getLogsForTag("UmsAnalytics").stream()
                .filter(log -> log.msg.startsWith("pvBegin article_follow_short_page_pic")).count());
    }

    @Test
    public void dataUriGivesImagesAndStartIndex() {
        // images is a JSON array of objects with a url field, and index counts from zero: 1
        // selects the second picture, which the title shows as 2 / 2.
        Uri uri = Uri.parse("autohome://picturebrowser").buildUpon()
                .appendQueryParameter("images", "[{\"url\":\"" + urls[0] + "\"},{\"url\":\"" + urls[1] + "\"}]")
                .appendQueryParameter("index", "1").build();
        PictureBrowserActivity activity = Robolectric.buildActivity(PictureBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        TextView title = activity.findViewById(R.id.picture_title);
        assertEquals("2 / 2", title.getText().toString());
        PictureWatcher watcher = activity.findViewById(R.id.picture_watcher);
        // The watcher's position agrees with the title, so index is applied as given.
        assertEquals(1, watcher.getCurrentPosition());
    }

    /**
     * Depth-first search that stops at the first TextView whose text contains part; a view that is
     * neither a matching TextView nor a ViewGroup gives false.
     */
    private static boolean hasText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}

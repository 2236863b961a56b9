package com.calbedor.plugin.attention.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.activity.PublishLightContentActivity;
import com.calbedor.plugin.attention.fragment.PublishLightContentFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishImageEditTest {

    @After
    public void tearDown() {
        UserHelper.logout();
    }

    @Test
    public void imageTapOpensEditorAndItsResultReplacesTheImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        UserHelper.login(new User(7, "token", "user7", ""));
        PublishLightContentActivity activity = Robolectric.buildActivity(PublishLightContentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PublishLightContentFragment publish = (PublishLightContentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The gallery hands back one picture.
        SelectImageEntity picked = new SelectImageEntity();
        picked.setPath(photo.getPath());
        picked.setWidth(40);
        picked.setHeight(30);
        ArrayList<SelectImageEntity> list = new ArrayList<>();
        list.add(picked);
        publish.onActivityResult(2001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("topic_selected_image_list", list));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView photos = (RecyclerView) publish.getView().findViewById(R.id.recycler);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_publish_image_id).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), started.intent.getStringExtra("url"));
        assertEquals(0, started.intent.getIntExtra("position", -1));

        Intent edited = new Intent(started.intent)
                .putExtra("url", "/data/edited_crop.jpg").putExtra("urlWidth", 30).putExtra("urlHeight", 30)
                .putExtra("filter_id", "复古").putExtra("crop_id", "1:1");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, edited);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/data/edited_crop.jpg", publish.getImageList().get(0).getPath());
        assertEquals(30, publish.getImageList().get(0).getWidth());
    }
}

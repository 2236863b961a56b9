// Stand-in for the host's gallery picker (the host is not rebuilt): it lists the pictures in DCIM/Camera
// and Pictures of external storage, newest first, lets at most "maxSelectNum" be ticked and returns them
// as "topic_selected_image_list"; back returns no result.
package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectDirectoryActivity extends Activity {
    private final ArrayList<SelectImageEntity> selected = new ArrayList<>();
    private int maxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 9);
        final int totalMax = getIntent().getIntExtra("maxSelectNum_ToastMessage", maxSelectNum);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(this);
        header.setText("最多可选 " + maxSelectNum + " 张");
        root.addView(header);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final File file : findPictures()) {
            final CheckBox item = new CheckBox(this);
            item.setText(file.getName());
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!checked) {
                        removeSelected(file.getAbsolutePath());
                    } else if (selected.size() >= maxSelectNum) {
                        button.setChecked(false);
                        Toast.makeText(SelectDirectoryActivity.this, "最多选择" + totalMax + "张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        selected.add(toEntity(file));
                    }
                }
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("topic_selected_image_list", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private void removeSelected(String path) {
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (path.equals(selected.get(i).getPath())) {
                selected.remove(i);
            }
        }
    }

    private static List<File> findPictures() {
        List<File> pictures = new ArrayList<>();
        File[] dirs = {
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)};
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".gif") || name.endsWith(".webp"))) {
                    pictures.add(file);
                }
            }
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return pictures;
    }

    private static SelectImageEntity toEntity(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        SelectImageEntity entity = new SelectImageEntity();
        entity.setPath(file.getAbsolutePath());
        entity.setWidth(options.outWidth);
        entity.setHeight(options.outHeight);
        return entity;
    }
}

// Stand-in for the host's in-app browser (the host is not rebuilt): it shows the URL it was given; nothing is loaded.
package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class CommBrowserActivity extends Activity {
    public static final String EXTRA_URL = "url";

    public static void invoke(Context context, String url) {
        Intent intent = new Intent(context, CommBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView urlView = new TextView(this);
        urlView.setText(getIntent().getStringExtra(EXTRA_URL));
        setContentView(urlView);
    }
}

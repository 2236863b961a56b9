// Stand-in for the host's brand and series picker (the host is not rebuilt): it shows the options it was
// given and fields for the brand id, series id and series name; OK returns them in the "allData" bundle
// (brandId, seriesId, seriesName), back returns no result.
package com.calbedor.mainlib.business.view.brandlistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CarBrandWrapperActivity extends Activity {
    private EditText brandId;
    private EditText seriesId;
    private EditText seriesName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView options = new TextView(this);
        options.setText("mChooseDeep=" + intent.getIntExtra("mChooseDeep", 0)
                + " seriesQueryType=" + intent.getIntExtra("seriesQueryType", 0)
                + " specQueryType=" + intent.getIntExtra("specQueryType", 0));
        root.addView(options);
        brandId = addField(root, "品牌ID", InputType.TYPE_CLASS_NUMBER);
        seriesId = addField(root, "车系ID", InputType.TYPE_CLASS_NUMBER);
        seriesName = addField(root, "车系名称", InputType.TYPE_CLASS_TEXT);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle allData = new Bundle();
                allData.putInt("brandId", toInt(brandId));
                allData.putInt("seriesId", toInt(seriesId));
                allData.putString("seriesName", seriesName.getText().toString());
                Intent data = new Intent();
                data.putExtra("allData", allData);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private EditText addField(LinearLayout root, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        root.addView(field);
        return field;
    }

    private static int toInt(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

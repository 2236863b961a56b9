// Stand-in for the host's face (emoticon) board (the host is not rebuilt): a few face codes as text keys and a
// backspace key; the face pictures belong to the host, so the codes are inserted as text.
package com.calbedor.mainlib.common.view.face;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceBoardView extends GridLayout {
    private static final String[] FACE_CODES = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[点赞]"};
    private static final Pattern LAST_FACE_CODE = Pattern.compile("\\[[^\\[\\]]+\\]$");

    private OnFaceClickedListener listener;

    public interface OnFaceClickedListener {
        void onFaceClicked(View view, String faceCode);

        void onBackspaceClicked(View view);
    }

    public FaceBoardView(Context context) {
        this(context, null);
    }

    public FaceBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        for (final String code : FACE_CODES) {
            addKey(code, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFaceClicked(v, code);
                    }
                }
            });
        }
        addKey("⌫", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackspaceClicked(v);
                }
            }
        });
    }

    private void addKey(String text, OnClickListener click) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setOnClickListener(click);
        addView(key);
    }

    public void setOnFaceClickedListener(OnFaceClickedListener listener) {
        this.listener = listener;
    }

    /** Replaces the selection (or inserts at the cursor) with the face code. */
    public static void insertFaceCodeInEditText(EditText editText, String faceCode) {
        if (editText == null || faceCode == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), faceCode);
    }

    /** Deletes the face code just before the cursor as a whole, or else one character. */
    public static void deletePreFaceCodeInEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int cursor = editText.getSelectionStart();
        if (cursor < 0) {
            cursor = text.length();
        }
        if (cursor == 0) {
            return;
        }
        Matcher matcher = LAST_FACE_CODE.matcher(text.subSequence(0, cursor));
        int from = matcher.find() ? matcher.start() : cursor - 1;
        text.delete(from, cursor);
    }
}

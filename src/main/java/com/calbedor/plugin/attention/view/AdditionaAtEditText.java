/*
 * EditText that treats inserted @-user and link spans as single units and shares vertical drags
 * with a scrolling parent. addAtSpan and addLinkSpan insert span-covered text at the cursor, and
 * onSelectionChanged keeps the cursor out of spans. Once setAtEnable(true) has been called, the
 * wrapped input connection deletes a whole span on a backspace at its end. Measuring records
 * whether the text can scroll, and touch handling combines that with the edge state from
 * onScrollChanged to decide when the parent may intercept.
 */
package com.calbedor.plugin.attention.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.emojilib.SpanUtil;
import com.calbedor.plugin.attention.span.AiteTextSpan;
import com.calbedor.plugin.attention.span.LinkTextSpan;

import java.util.HashSet;
import java.util.Set;

/**
 * 扩展的EditText，主要是控制输入Span的一些需求
 */
public class AdditionaAtEditText extends EditText {

    /**
     * Largest vertical scroll offset, layout height minus visible text height. canVerticalScroll
     * sets it and onScrollChanged compares against it to spot the bottom.
     */
    private int mOffsetHeight;
    /**
     * Set when scrolling hits the top or bottom; until the next ACTION_DOWN it turns the rest of
     * the gesture into cancels.
     */
    private boolean mBottomFlag = false;
    private boolean mCanVerticalScroll;
    /**
     * Gates the wrapped input connection, the @ filter and listener registration, so set it before
     * setOnAtInputListener.
     */
    private boolean isAtEnable = false;


    public AdditionaAtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdditionaAtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdditionaAtEditText(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on each measure, because text and size changes alter both layout height and
        // visible height.
        mCanVerticalScroll = canVerticalScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mBottomFlag = false;
        }
        if (mBottomFlag) {
            // The event is rewritten in place, so super and onTouchEvent see a cancel and stop
            // handling the gesture.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // While the text can scroll and is not at an edge, the parent is told not to intercept so
        // this view scrolls itself. Otherwise the parent may take the drag.
        if (mCanVerticalScroll) {
            if (!mBottomFlag) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        // Reaching the bottom (vert equals mOffsetHeight) or the top (vert 0) hands the drag back
        // to the parent.
        if (vert == mOffsetHeight || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            mBottomFlag = true;
        }
    }

    /**
     * Example: layout height 600, view height 300 and compound paddings 20 and 20 give an extent
     * of 260 and mOffsetHeight 340, and scrollY 0 passes 0 < 339, returning true. Text that fits,
     * such as layout height 100, gives mOffsetHeight -160, and scrollY 0 fails both tests.
     */
    private boolean canVerticalScroll() {
        int scrollY = getScrollY();
        int scrollRange = getLayout().getHeight();
        int scrollExtent = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        mOffsetHeight = scrollRange - scrollExtent;
        if (mOffsetHeight == 0) {
            return false;
        } else {
            if (scrollY > 0 || scrollY < mOffsetHeight - 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 插入@用户span
     *
     * @param maskText
     * @param userName
     */
    public void addAtSpan(String maskText, String userName) {
        final StringBuilder builder = new StringBuilder();
        builder.append(maskText).append(userName).append(" ");
        // getSelectionEnd is -1 with no selection, and that case inserts at the start.
        int selectStart = getSelectionEnd();
        int length = builder.toString().length();
        if (selectStart < 0) {
            selectStart = 0;
        }
        String atStr = builder.toString();
        SpannableString sps = new SpannableString(atStr);
        // The full range 0..length is passed, trailing space included, so the name and its space
        // are removed and skipped over as one unit.
        AiteTextSpan aiteTextSpan = SpanUtil.makeSpan(sps, 0, length, atStr);
        aiteTextSpan.setUserInfo(0, userName, 0);
        getText().insert(selectStart, sps);
        // Example: maskText "@" and userName "tom" give "@tom " of length 5. Inserted at cursor 3,
        // the cursor moves to 8, just past the span.
        setSelection(selectStart + length);
    }

    /**
     * 插入link span
     */
    public void addLinkSpan(String maskText, String linkTitle, String link) {
        final StringBuilder builder = new StringBuilder();
        builder.append(maskText).append(linkTitle).append(" ");
        int selectStart = getSelectionEnd();
        int length = builder.toString().length();
        if (selectStart < 0) {
            selectStart = 0;
        }
        String atStr = builder.toString();
        SpannableString sps = new SpannableString(atStr);
        // Built the same way as addAtSpan, covering maskText, title and trailing space;
        // setLinkInfo attaches the title and link to the span.
        LinkTextSpan linkTextSpan = SpanUtil.makeLinkSpan(sps, 0, length, atStr);
        linkTextSpan.setLinkInfo(linkTitle, link);
        getText().insert(selectStart, sps);
        setSelection(selectStart + length);
    }

    public void setAtEnable(boolean isAtEnable) {
        this.isAtEnable = isAtEnable;
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The flag is read when the keyboard connects, so changing it affects the next connection,
        // not the current one.
        return isAtEnable ? new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true) : super.onCreateInputConnection(outAttrs);
    }

    /**
     * 删除输入的触发词span
     */
    private boolean deleteAtUsers() {
        // Only a span ending exactly at the cursor end counts, and only the first match is deleted
        // over its full start..end range. false tells the caller to let the normal one-character
        // delete run.
        boolean result = false;
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            int selectStart = getSelectionEnd();
            AiteTextSpan[] atSpans = editable.getSpans(0, editable.length(), AiteTextSpan.class);
            boolean isDeleteAtSpan = false;
            for (AiteTextSpan publishContentTextSpan : atSpans) {
                int spanEnd = editable.getSpanEnd(publishContentTextSpan);
                if (spanEnd == selectStart) {
                    int spanStart = editable.getSpanStart(publishContentTextSpan);
                    getText().delete(spanStart, spanEnd);
                    isDeleteAtSpan = true;
                    break;
                }
            }
            if (isDeleteAtSpan) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 删除插入的链接span
     */
    private boolean deleteLinks() {
        // Same rule as deleteAtUsers, applied to link spans.
        boolean result = false;
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            int selectStart = getSelectionEnd();
            LinkTextSpan[] icLinks = editable.getSpans(0, editable.length(), LinkTextSpan.class);
            boolean isDeleteLinkSpan = false;
            for (LinkTextSpan textSpan : icLinks) {
                int spanEnd = editable.getSpanEnd(textSpan);
                if (spanEnd == selectStart) {
                    int spanStart = editable.getSpanStart(textSpan);
                    getText().delete(spanStart, spanEnd);
                    isDeleteLinkSpan = true;
                    break;
                }
            }
            if (isDeleteLinkSpan) {
                result = true;
            }
        }
        return result;
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // The || short-circuits, so links are checked only if no @ span was removed, and one
            // backspace deletes at most one span. A true result consumes the key so the target
            // does not also delete a character.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && (deleteAtUsers() || deleteLinks())) {
                return true;
            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A single backspace sent as deleteSurroundingText(1, 0) becomes DEL down and up,
            // which routes it through sendKeyEvent's span check. Other lengths pass straight
            // through.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    @SuppressWarnings("unused")
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            AiteTextSpan[] atSpans = editable.getSpans(0, editable.length(), AiteTextSpan.class);
            for (AiteTextSpan publishContentTextSpan : atSpans) {
                int spanEnd = editable.getSpanEnd(publishContentTextSpan);
                int spanStart = editable.getSpanStart(publishContentTextSpan);
                // The check is strict: a cursor at a span's start or end stays put. Example: with
                // span 3..8, cursor 5 moves to 8, and the follow-up selection change sits on the
                // end, so it does not repeat.
                if (selEnd < spanEnd && selEnd > spanStart) {
                    setSelection(spanEnd);
                    break;
                }
            }
            LinkTextSpan[] icLinks = editable.getSpans(0, editable.length(), LinkTextSpan.class);
            for (LinkTextSpan icLink : icLinks) {
                int spanEnd = editable.getSpanEnd(icLink);
                int spanStart = editable.getSpanStart(icLink);
                if (selEnd < spanEnd && selEnd > spanStart) {
                    setSelection(spanEnd);
                    break;
                }
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * 获得所有@项中的用户userName
     *
     * @return Set<String>
     */
    public Set<String> getAtUsers() {
        // A set, so a user mentioned twice appears once, and spans with an empty name are skipped.
        Set<String> userNames = new HashSet<String>();
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            editable.toString();
            AiteTextSpan[] icAites = editable.getSpans(0, editable.length(), AiteTextSpan.class);
            for (AiteTextSpan icAite : icAites) {
                if (!TextUtils.isEmpty(icAite.getUserName())) {
                    userNames.add(icAite.getUserName());
                }
            }
        }
        return userNames;
    }

    /**
     * 获取@用户个数
     */
    public int getAtUsersCount() {
        // Unlike getAtUsers, this counts every @ span, including duplicates and empty names.
        int result = 0;
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            AiteTextSpan[] icAites = editable.getSpans(0, editable.length(), AiteTextSpan.class);
            if (icAites != null) {
                result = icAites.length;
            }
        }
        return result;
    }

    /**
     * 获得所有link
     *
     * @return Set<String>
     */
    public Set<String> getLinks() {
        // Collects non-empty link titles, and equal titles collapse into one entry.
        Set<String> userNames = new HashSet<String>();
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            LinkTextSpan[] icLinks = editable.getSpans(0, editable.length(), LinkTextSpan.class);
            for (LinkTextSpan icLink : icLinks) {
                if (!TextUtils.isEmpty(icLink.getTitle())) {
                    userNames.add(icLink.getTitle());
                }
            }
        }
        return userNames;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // super runs first, so the clipboard already holds the cut or copied text before
        // removeAtSpans edits it.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                LogUtil.d("hh", "android.R.id.cut");
                removeAtSpans();
                break;
            case android.R.id.copy:
                LogUtil.d("hh", "android.R.id.copy");
                removeAtSpans();
                break;
        }
        return consumed;
    }

    private void removeAtSpans() {
        try {
            // Only the first clip item is examined, and only when its text is a SpannableString.
            // Other text types are left on the clipboard unchanged.
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb.hasPrimaryClip()) {
                if (cmb.getPrimaryClip().getItemCount() > 0) {
                    CharSequence addedText = cmb.getPrimaryClip().getItemAt(0).getText();
                    if (addedText != null && addedText instanceof SpannableString) {
                        ForegroundColorSpan[] spans = ((SpannableString) addedText).getSpans(0, addedText.length(), ForegroundColorSpan.class);
                        if (spans != null) {
                            for (ForegroundColorSpan span : spans) {
                                ((SpannableString) addedText).removeSpan(span);
                            }
                        }
                        // The cleaned text replaces the clip. Any exception here is printed, and
                        // the cut or copy still stands.
                        cmb.setPrimaryClip(ClipData.newPlainText(null, addedText));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnAtInputListener onAtInputListener;

    protected InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Returning null keeps the typed text unchanged, so this only notifies. String.equals
            // matches only when source is a String of exactly "@", so an @ inside a longer
            // insertion does not fire.
            if (isAtEnable && "@".equals(source)) {
                if (onAtInputListener != null) {
                    onAtInputListener.ontAtInputed();
                }
            }

            return null;
        }
    };

    public void setOnAtInputListener(OnAtInputListener onAtInputListener) {
        // Does nothing unless setAtEnable(true) came first. setFilters replaces any filters
        // already on the view with this single one.
        if (isAtEnable) {
            this.onAtInputListener = onAtInputListener;
            setFilters(new InputFilter[]{inputFilter});
        }
    }

    /**
     * Called from the input filter each time a lone @ is entered while @ support is on.
     */
    public interface OnAtInputListener {
        void ontAtInputed();
    }
}

/*
 * Tracks one pressed span per touch sequence. Down hit-tests the text layout, marks the span found
 * as pressed and selects its text; a move off that span drops the press; up clicks only if the
 * finger is still on the same span. Whenever handleTouchEvent returns false, the default Touch
 * handling runs instead, so scrolling and taps outside links fall through to it.
 */
package com.calbedor.plugin.attention.view.textlink;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for text with LinkConsumableSpans: a touch that goes down and up on the same
 * span clicks it, and the span shows as pressed meanwhile. Touches off the links are not
 * consumed, so the text view's own click still works.
 */
public class LinkConsumableMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance, created lazily without synchronisation; pressedSpan lives in it, so
     * every text view using this instance shares the same press state.
     */
    private static LinkConsumableMovementMethod sInstance;

    private LinkConsumableSpan pressedSpan;

    public static LinkConsumableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkConsumableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        return handleTouchEvent(widget, buffer, event) || Touch.onTouchEvent(widget, buffer, event);
    }

    /**
     * @return true when the touch belongs to a link
     */
    public boolean handleTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                LinkConsumableSpan span = findSpan(widget, buffer, event);
                setPressed(widget, buffer, span);
                return span != null;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only leaving the span clears the press; moving back onto it later does not
                // restore the press, so the final up will not click.
                if (pressedSpan != null && findSpan(widget, buffer, event) != pressedSpan) {
                    setPressed(widget, buffer, null);
                }
                return pressedSpan != null;
            }
            case MotionEvent.ACTION_UP: {
                LinkConsumableSpan span = pressedSpan;
                // The press and selection are cleared before onClick runs, so the highlight is
                // gone whatever the click handler then does.
                setPressed(widget, buffer, null);
                if (span != null && findSpan(widget, buffer, event) == span) {
                    span.onClick(widget);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                setPressed(widget, buffer, null);
                return false;
            default:
                return false;
        }
    }

    private void setPressed(TextView widget, Spannable buffer, LinkConsumableSpan span) {
        if (pressedSpan != null) {
            pressedSpan.setTouched(false);
        }
        pressedSpan = span;
        if (span != null) {
            span.setTouched(true);
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
        } else {
            Selection.removeSelection(buffer);
        }
        widget.invalidate();
    }

    private LinkConsumableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Converts view coordinates to layout coordinates by subtracting padding and adding
        // scroll; a touch at x 50 with left padding 10 and no scroll lands at x 40 in the layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Rejects touches in the empty space past either end of a line's text, which
        // getOffsetForHorizontal would otherwise snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        LinkConsumableSpan[] spans = buffer.getSpans(offset, offset, LinkConsumableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}

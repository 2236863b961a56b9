/*
 * Lets a movement method of type LinkConsumableMovementMethod claim link taps before normal
 * TextView touch handling, and uses a layout boolean to decide whether other touches are reported
 * as handled.
 */
package com.calbedor.plugin.attention.view.textlink.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.view.textlink.LinkConsumableMovementMethod;

public class LinkConsumableTextView extends TextView {

	/**
	 * Set once from the styleable in init and false by default; only affects touches that are not
	 * link clicks.
	 */
	private boolean mClickConsumed;

	public LinkConsumableTextView(final Context context) {

		this(context, null);
	}

	public LinkConsumableTextView(final Context context, final AttributeSet attrs) {

		super(context, attrs);
		init(context, attrs);
	}

	public LinkConsumableTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinkConsumableTextView);
		// first attribute of the LinkConsumableTextView styleable
		mClickConsumed = typedArray.getBoolean(0, false);
		typedArray.recycle();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {

		boolean isLinkClick = false;
		MovementMethod movementMethod = getMovementMethod();
		if (movementMethod instanceof LinkConsumableMovementMethod) {
			LinkConsumableMovementMethod linkConsumableMovementMethod = (LinkConsumableMovementMethod)movementMethod;
			// The text must be a Spannable here, because it is cast without a check.
			isLinkClick = linkConsumableMovementMethod.handleTouchEvent(this, (Spannable)getText(), motionEvent);
		}
		// super.onTouchEvent runs on every non-link touch, but its result is returned only when
		// mClickConsumed is true, so by default those touches are reported as unhandled.
		return isLinkClick ? isLinkClick : super.onTouchEvent(motionEvent) && mClickConsumed;
	}
}

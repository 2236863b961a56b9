/*
 * Wraps inflated content in a vertical strip that gets a tinted, padded background in comment mode
 * and a clickable location line added after the XML children. Padding sizes and the colour are
 * worked out once in the constructor, and setData switches between the two looks and fills in the
 * location. The location view exists only after onFinishInflate, so setData ignores the location
 * for a layout built purely in code.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.Location;
import com.calbedor.plugin.attention.utils.ScreenUtils;

public class BackgroundLayout extends LinearLayout {

    private int paddingTopSize;
    private int paddingButtomSize;
    private TextView locationView;
    private ItemSourceView itemSourceView;
    private int backgroundColor;
    public BackgroundLayout(Context context) {
        this(context, null);
    }

    public BackgroundLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The comment-mode colour and the 20dp top and 12dp bottom padding are cached so each
        // setData call reuses them.
        backgroundColor = ContextCompat.getColor(context, R.color.color_f1f3f6_50);
        paddingTopSize = ScreenUtils.dpToPx(context, 20);
        paddingButtomSize =ScreenUtils.dpToPx(context, 12);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached, so the location line is added at the end.
        addLocationView();
    }

    private void addLocationView() {
        // The null check keeps it to one location view per layout.
        if(locationView == null){
            locationView = new TextView(getContext());
            locationView.setId(R.id.content_location_id);
            locationView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_111e36));
            locationView.setTextSize(12);
            locationView.setMaxLines(1);
            locationView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            locationView.setEllipsize(TextUtils.TruncateAt.END);
            int padding = ScreenUtils.dpToPx(getContext(), 15);
            // No bottom padding, so the line sits directly on whatever follows it.
            locationView.setPadding(padding, padding, padding, 0);
            locationView.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 4));
            Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.location_new);

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                locationView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
            }else{
                locationView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            addView(locationView, lp);
        }
    }

    private void addSourceView() {
        // Created once, full width, with 15dp padding on the left, top and right.
        if(itemSourceView == null){
            itemSourceView = new ItemSourceView(getContext());
            int padding = ScreenUtils.dpToPx(getContext(), 15);
            itemSourceView.setPadding(padding, padding, padding, 0);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            addView(itemSourceView, lp);
        }
    }



    public void  setData(Location location, boolean isComment, OnClickListener onClickListener){
        // Both branches set padding and background, so a recycled view never keeps the other
        // mode's look.
        if(isComment){
            setPadding(0, paddingTopSize, 0, paddingButtomSize);
            setBackgroundColor(backgroundColor);
        }else{
            setPadding(0,0,0,0);
            setBackgroundColor(Color.TRANSPARENT);
        }
        if(locationView != null){
            if(location == null){
                locationView.setVisibility(View.GONE);
            }else{
                // Clears any earlier listener first, so a hidden or reused line cannot fire an old
                // click.
                locationView.setOnClickListener(null);
                if(TextUtils.isEmpty(location.getLandmark())){
                    locationView.setVisibility(View.GONE);
                }else{
                    locationView.setVisibility(View.VISIBLE);
                    locationView.setText(location.getLandmark());
                    // The scheme rides along in the tag so the shared click listener can read it
                    // from the clicked view.
                    locationView.setTag(location.getScheme());
                    locationView.setOnClickListener(onClickListener);
                }
            }

        }
    }
}

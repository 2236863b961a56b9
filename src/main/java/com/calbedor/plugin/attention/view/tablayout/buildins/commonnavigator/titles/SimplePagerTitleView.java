/*
 * Centred, single-line text title whose colour switches between two caller-set colours on
 * selection. It ignores scroll progress and leaves onLeave and onEnter for subclasses to animate.
 */
package com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.calbedor.plugin.attention.view.tablayout.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Text tab title that shows the selected colour while selected and the normal colour otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colours stay 0, which is fully transparent as an ARGB value, until the setters are
     * called; an unconfigured title therefore turns invisible when setTextColor applies it.
     */
    protected int mNormalColor;
    protected int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding: at density 2.0 this is 20 pixels, with any fraction
        // truncated by the int cast.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }
}

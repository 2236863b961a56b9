/*
 * Shows up to three tappable topic tags in a horizontally scrolling row and opens a topic's scheme
 * when its tag is tapped. The constructor inflates the tag row and loads the status icons, and
 * onFinishInflate binds the three TextViews. setDatas fills the tags from a TopicInfo list and
 * stores each TopicInfo as its view's tag, so onClick can read it back along with the objid saved
 * by the same call. dispatchTouchEvent keeps sideways drags inside this scroll view and hands
 * clearly vertical drags back to the parent.
 */
package com.calbedor.plugin.attention.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.viewholder.Utils;
import com.calbedor.plugin.attention.entity.TopicInfo;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.SchemaUtil;

import java.util.List;

/**
 * <p>
 * Description:关注页
 * </p>
 */

public class FlowLableView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * The tag views stay null until onFinishInflate runs. While they are null, setDatas only
     * stores objid, or hides the view for an empty list.
     */
    private TextView tag_1;
    private TextView tag_2;
    private TextView tag_3;

    /**
     * Sent with each click report in onClick. It is replaced on every setDatas call, even when the
     * list is empty.
     */
    private int objid;
    // 最小滑动距离
    private int touchSlop;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. They are compared on each ACTION_MOVE and
     * reset to 0 on ACTION_UP or ACTION_CANCEL.
     */
    private float mTouchDownY = 0;
    private float mTouchDownX = 0;
    /**
     * Nothing in this class reassigns it, so dispatchTouchEvent always takes the
     * parent-interception branch.
     */
    private boolean isNewVersion = true;

    private Drawable topic, topicLiveLeft, topicLive, topicReplay;

    public FlowLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Passing this as root with attachToRoot false lets the inflated row take its layout
        // params from this view. addView then attaches it as the scroll view's single child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_topic_tag, this, false);
        addView(view);

        topic = ContextCompat.getDrawable(context, R.drawable.topic_blue);
        topicLiveLeft = ContextCompat.getDrawable(context, R.drawable.topic_liveing);
        topicLive = ContextCompat.getDrawable(context, R.drawable.topic_live);
        topicReplay = ContextCompat.getDrawable(context, R.drawable.topic_replay);
    }


    public FlowLableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLableView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tag_1 = (TextView) findViewById(R.id.item_topic_tag_1);
        tag_1.setOnClickListener(this);

        tag_2 = (TextView) findViewById(R.id.item_topic_tag_2);
        tag_2.setOnClickListener(this);

        tag_3 = (TextView) findViewById(R.id.item_topic_tag_3);
        tag_3.setOnClickListener(this);
    }

    public void setDatas(List<TopicInfo> entities, int objid) {
        this.objid = objid;
        if (entities == null || entities.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        if (tag_1 == null || tag_2 == null || tag_3 == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        // After the empty check this branch always runs. tag_1 keeps the visibility the layout
        // gave it, while tag_2 and tag_3 are shown or hidden to match the list size. For example,
        // two entries show tags 1 and 2; five entries show only the first three.
        if (entities.size() >= 1) {
            TopicInfo label = entities.get(0);
            setTagLeftRightIcon(label, tag_1);
            tag_1.setText(Utils.getContent(label.name));
            tag_1.setTag(label);

        }
        if (entities.size() >= 2) {
            TopicInfo label = entities.get(1);
            setTagLeftRightIcon(label, tag_2);
            tag_2.setText(Utils.getContent(label.name));
            tag_2.setTag(label);
            tag_2.setVisibility(View.VISIBLE);
        } else {
            tag_2.setVisibility(View.GONE);
            tag_3.setVisibility(View.GONE);
        }
        if (entities.size() >= 3) {
            TopicInfo label = entities.get(2);
            setTagLeftRightIcon(label, tag_3);
            tag_3.setText(Utils.getContent(label.name));
            tag_3.setTag(label);
            tag_3.setVisibility(View.VISIBLE);
        } else {
            tag_3.setVisibility(View.GONE);
        }
    }

    private void setTagLeftRightIcon(TopicInfo label, TextView view) {
        Drawable left;
        Drawable right;
        // livestatus 2 gets the live left icon with the live badge on the right. 3 gets the same
        // left icon with the replay badge. Any other value gets the plain topic icon and no right
        // icon.
        if (label.livestatus == 2) {
            left = topicLiveLeft;
            right = topicLive;
        } else if (label.livestatus == 3) {
            left = topicLiveLeft;
            right = topicReplay;
        } else {
            left = topic;
            right = null;
        }

        // From API 17 the relative setter places the icons at start and end, which swap sides in
        // right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(left, null, right, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        }
    }


    @Override
    public void onClick(View v) {
        // Taps do nothing when the view was built with a context that is not an Activity.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        Object tag = v.getTag();
        // A tag that setDatas never filled holds no TopicInfo, so tapping it does nothing.
        if (tag instanceof TopicInfo) {
            TopicInfo entity = (TopicInfo) tag;
            SchemaUtil.handleSchemaInvoke(getContext(), entity.scheme);
            PVUtil.article_follow_jn_ht_click(objid, entity.id, 0);
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // 竖直方向的滑动交还给父布局处理
        if (isNewVersion) {
            int action = ev.getAction();
            switch (action) {
                // Claiming the gesture on ACTION_DOWN stops a parent, such as a vertical list,
                // from taking it while the user drags sideways.
                case MotionEvent.ACTION_DOWN:
                    mTouchDownX = ev.getRawX();
                    mTouchDownY = ev.getRawY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchDownY = 0;
                    mTouchDownX = 0;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float yDiff = Math.abs(ev.getRawY() - mTouchDownY);
                    float xDiff = Math.abs(ev.getRawX() - mTouchDownX);

                    // Example: with touchSlop 24 and a down at (100, 200), a move to (110, 240)
                    // gives yDiff 40 and xDiff 10, so the parent may intercept. A move to (160,
                    // 210) keeps the gesture here.
                    if (yDiff > touchSlop && Math.abs(yDiff) > Math.abs(xDiff)) {
                        LogUtil.d("hh", "垂直滑动");
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }

            // Any exception from the scroll view's own dispatch is printed and swallowed, and the
            // event is then reported as not handled.
            try {
                result = super.dispatchTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }


}

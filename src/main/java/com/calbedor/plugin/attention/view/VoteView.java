/*
 * A vertical card that renders a topic's poll from a TopicContentExt as up to four
 * CustomProgressBar rows. setData decides the card's visibility, top margin, background, row count
 * and whether rows can be tapped. A tap on an unvoted poll posts a VoteEvent on the default
 * AHEventBus with the stored topicId and the zero-based option index. A tap does not change the
 * card itself; it shows results only when setData runs again with new data.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.BaseContentExt;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.eventbus.VoteEvent;
import com.calbedor.plugin.attention.utils.ScreenUtils;

import java.util.List;

public class VoteView extends LinearLayout implements View.OnClickListener {

    private TextView title;
    private CustomProgressBar vote_1;
    private CustomProgressBar vote_2;
    private CustomProgressBar vote_3;
    private CustomProgressBar vote_4;
    /**
     * Written by each setData call that passes validation and read by onClick, so taps report the
     * topic of the last fully bound item.
     */
    private int topicId;
    /**
     * Both backgrounds are loaded once in the constructor. setData swaps between them on every
     * bind, so a reused card never keeps the wrong one.
     */
    private Drawable forwardBg;
    private Drawable bg;
    /**
     * The three spacings are pixel values converted from 16, 11 and 12 dp in the constructor.
     */
    private int paddingLeftRight;
    private int paddingTopBottom;
    private int marginTop;

    public VoteView(Context context) {
        this(context, null);
    }


    public VoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_feeds_topic_vote_view, this, true);
        bg = ContextCompat.getDrawable(context, R.drawable.vote_bg);
        forwardBg = ContextCompat.getDrawable(context, R.drawable.vote_froward_bg);
        setBackground(bg);
        paddingLeftRight = ScreenUtils.dpToPx(context, 16);
        paddingTopBottom = ScreenUtils.dpToPx(context, 11);
        marginTop = ScreenUtils.dpToPx(context, 12);
        setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.vote_title);
        vote_1 = (CustomProgressBar) findViewById(R.id.vote_view_1);
        vote_2 = (CustomProgressBar) findViewById(R.id.vote_view_2);
        vote_3 = (CustomProgressBar) findViewById(R.id.vote_view_3);
        vote_4 = (CustomProgressBar) findViewById(R.id.vote_view_4);
    }


    /**
     * Returns true only for a TopicContentExt with non-null vote info. null and other
     * BaseContentExt subtypes give false.
     */
    private boolean checkParameter(BaseContentExt contentExt) {
        if (contentExt != null && contentExt instanceof TopicContentExt) {
            TopicContentExt topicContentExt = (TopicContentExt) contentExt;
            if (topicContentExt.getVoteInfo() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invalid content, or fewer than two options, hides the card with a zero top margin. Otherwise
     * the card is shown with the 12 dp margin and the background chosen by isForward. Rows 3 and 4
     * are shown only when those options exist.
     */
    public void setData(BaseContentExt contentExt, int topicId, boolean isForward) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!checkParameter(contentExt)) {
            setVisibility(GONE);
            if (layoutParams instanceof MarginLayoutParams) {
                ((MarginLayoutParams) layoutParams).topMargin = 0;
            }
            return;
        }
        if (isForward) {
            setBackground(forwardBg);
        } else {
            setBackground(bg);
        }
        this.topicId = topicId;
        TopicContentExt topicContentExt = (TopicContentExt) contentExt;
        TopicVoteInfo entity = topicContentExt.getVoteInfo();

        List<TopicVoteInfo.VoteEntity> voteEntityList = entity.getOptions();
        // Fewer than two options hides the card like invalid input. This check also keeps get(0)
        // and get(1) below in range.
        if (voteEntityList.size() < 2) {
            setVisibility(GONE);
            if (layoutParams instanceof MarginLayoutParams) {
                ((MarginLayoutParams) layoutParams).topMargin = 0;
            }
            return;
        }
        // The margin is set back to 12 dp here because an earlier hidden bind of this same card
        // may have zeroed it.
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).topMargin = marginTop;
        }
        setVisibility(VISIBLE);

        boolean isVoted = false;
        //voteindex=-1表示未参与投票，否则为已投的选项；status为1或已投票时显示投票进度

        if (entity.getStatus() == 1 || entity.getVoteIndex() != -1) {
            isVoted = true;
        }
        title.setText(entity.getVoteTitle());

        // The third argument marks the option the user picked. With voteIndex -1 no row is marked;
        // with voteIndex 2 only vote_3 is.
        vote_1.setData(voteEntityList.get(0), isVoted, entity.getVoteIndex() == 0);
        vote_2.setData(voteEntityList.get(1), isVoted, entity.getVoteIndex() == 1);
        if (voteEntityList.size() > 2) {
            vote_3.setData(voteEntityList.get(2), isVoted, entity.getVoteIndex() == 2);
            vote_3.setVisibility(VISIBLE);
        } else {
            vote_3.setVisibility(GONE);
        }

        // Options beyond the fourth are ignored, so a poll with five options shows four rows.
        if (voteEntityList.size() > 3) {
            vote_4.setData(voteEntityList.get(3), isVoted, entity.getVoteIndex() == 3);
            vote_4.setVisibility(VISIBLE);
        } else {
            vote_4.setVisibility(GONE);
        }
        // Listeners are cleared on all four rows, hidden ones included, so a reused card cannot
        // post a vote for a closed or already-voted poll.
        if (isVoted) {
            vote_1.setOnClickListener(null);
            vote_1.setClickable(false);
            vote_2.setOnClickListener(null);
            vote_2.setClickable(false);

            vote_3.setOnClickListener(null);
            vote_3.setClickable(false);

            vote_4.setOnClickListener(null);
            vote_4.setClickable(false);
        } else {
            vote_1.setClickable(true);
            vote_1.setOnClickListener(this);

            vote_2.setClickable(true);
            vote_2.setOnClickListener(this);

            vote_3.setClickable(true);
            vote_3.setOnClickListener(this);

            vote_4.setClickable(true);
            vote_4.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Row ids map to option indexes 0 to 3, matching positions in the options list. Any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.vote_view_1:
                AHEventBus.getDefault().post(new VoteEvent(topicId, 0));
                break;

            case R.id.vote_view_2:
                AHEventBus.getDefault().post(new VoteEvent(topicId, 1));
                break;

            case R.id.vote_view_3:
                AHEventBus.getDefault().post(new VoteEvent(topicId, 2));
                break;

            case R.id.vote_view_4:
                AHEventBus.getDefault().post(new VoteEvent(topicId, 3));
                break;
            default:
                break;
        }
    }
}

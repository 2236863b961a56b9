/*
 * A frame that inflates a layout holding both a vote panel and a lottery panel, and shows at most
 * one of them. The two panels share a delete button, whose listener is replaced by whichever
 * setter ran last. Child references and the title offset are filled in onFinishInflate, which
 * Android calls after inflation from XML. The setters therefore rely on that having happened
 * before they run.
 */
package com.calbedor.plugin.attention.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.Lottery;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.utils.ScreenUtils;

public class VoteLotteryView extends FrameLayout {

    private View voteLayout;
    private TextView voteTitle;
    private TextView voteLable;
    private View lotteryLayout;
    private TextView lotteryTitle;
    private TextView rightView;
    private TextView lotteryTime;
    private View deleteBtn;
    /**
     * Horizontal space reserved beside the lottery title, converted from 100 dp in
     * onFinishInflate. It stays 0 until then.
     */
    private int lotteryTitleOffset = 0;

    public VoteLotteryView(@NonNull Context context) {
        this(context, null);
    }

    public VoteLotteryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteLotteryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's children are added directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_vate_lottery_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        voteLayout = findViewById(R.id.publish_vote_layout);
        voteTitle = findViewById(R.id.publish_vote_title);
        voteLable = findViewById(R.id.publish_vote_versus_label);
        lotteryLayout = findViewById(R.id.publish_lottery_layout);
        lotteryTitle = findViewById(R.id.publish_lottery_title);
        rightView = findViewById(R.id.publish_lottery_title_right);
        lotteryTime = findViewById(R.id.publish_lottery_time);
        deleteBtn = findViewById(R.id.publish_vote_lottery_del);
        lotteryTitleOffset = ScreenUtils.dpToPx(getContext(),100);
    }


    /**
     * A null voteInfo hides the whole view. Otherwise the vote panel is shown, the lottery panel
     * hidden and the shared delete button bound to deleteVote.
     */
    public void setVoteData(TopicVoteInfo voteInfo, View.OnClickListener deleteVote) {
        if (voteInfo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            voteLayout.setVisibility(VISIBLE);
            lotteryLayout.setVisibility(GONE);
            voteTitle.setText(voteInfo.getVoteTitle());
            deleteBtn.setOnClickListener(deleteVote);
        }
    }

    /**
     * Mirrors setVoteData for the lottery panel. The title's max width is screen width minus the
     * 100 dp offset minus the right label's natural width, e.g. at 3x density 1080 - 300 - 90 =
     * 690 px.
     */
    public void setLotteryData(Lottery lottery, View.OnClickListener lotteryDeleteBtnListener) {
        if (lottery == null){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            lotteryLayout.setVisibility(VISIBLE);
            voteLayout.setVisibility(GONE);
            // Measuring with UNSPECIFIED specs gives the label's natural width even when it has
            // not been laid out yet.
            rightView.measure(0,0);
            int maxWidth = ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext()) - lotteryTitleOffset - rightView.getMeasuredWidth();
            lotteryTitle.setMaxWidth(maxWidth);
            lotteryTitle.setText(lottery.getLotteryName());
            lotteryTime.setText("开奖时间："+lottery.getLotteryFormatTime());
            deleteBtn.setOnClickListener(lotteryDeleteBtnListener);
        }
    }
}

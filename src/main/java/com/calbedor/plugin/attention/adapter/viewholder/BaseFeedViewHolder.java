package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.Location;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.ContentUtil;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.BackgroundLayout;
import com.calbedor.plugin.attention.view.FeedsCardFooterView;
import com.calbedor.plugin.attention.view.FeedsItemHeaderLayout;
import com.calbedor.plugin.attention.view.ItemSourceView;
import com.calbedor.plugin.attention.view.textlink.LinkConsumableMovementMethod;
import com.calbedor.plugin.attention.view.textlink.view.LinkConsumableTextView;

/**
 * Base for feed cards. Subclasses look up their own views and implement render and setReadState.
 * onClick only works after render has stored entity, and position where it is used.
 */
public abstract class BaseFeedViewHolder extends BaseViewHolder implements View.OnClickListener {
    protected Context context;
    protected View itemView;
    protected FeedsItemHeaderLayout headerLayout;
    protected LinkConsumableTextView commentTitleTextView;
    protected int commentBtnWidth;
    protected BackgroundLayout backgroundLayout;
    protected Drawable defaultImage;

    protected FeedsContract.Presenter presenter;

    private FeedsCardFooterView footerView;
    protected BaseEntity entity;
    protected int position;
    protected ItemSourceView sourceView;
    protected TextView topTitle;


    protected int top_margin_12;
    protected int lotteryTitleOffset = 0;
    protected View line;

    public BaseFeedViewHolder(Context context, View itemView, FeedsContract.Presenter presenter) {
        super(itemView, context);
        this.context = context;
        this.itemView = itemView;
        this.presenter = presenter;
        this.commentBtnWidth = context.getResources().getDimensionPixelSize(R.dimen.footer_btn_width);
        top_margin_12 = context.getResources().getDimensionPixelSize(R.dimen.feeds_card_padding_12);
        // 70 dp in pixels plus a fixed 250 px, so the dp part grows with screen density.
        lotteryTitleOffset = ScreenUtils.dpToPx(context,70)+250;
        // This overridable method runs inside the constructor, so an override runs before the
        // subclass's own fields are assigned.
        setBackgroundSelector();
    }

    public void setBackgroundSelector(){
        itemView.setBackgroundResource(R.drawable.list_item_selector);
    }

    /**
     * Subclasses must call this before renderHeaderView or any topTitle use, or those fields stay
     * null.
     */
    protected void initHeaderView() {
        topTitle = (TextView) itemView.findViewById(R.id.item_common_top_title);
        headerLayout = (FeedsItemHeaderLayout) itemView.findViewById(R.id.feeds_item_header_view);
        commentTitleTextView = (LinkConsumableTextView) itemView.findViewById(R.id.item_feed_comment_title);
    }

    /**
     * Optional. renderFooterView null-checks every view found here.
     */
    protected void initFooterView() {
        sourceView = (ItemSourceView) itemView.findViewById(R.id.item_feed_source_view);
        footerView = (FeedsCardFooterView) itemView.findViewById(R.id.card_feeds_item_footer);
        line = (View) itemView.findViewById(R.id.item_feed_commont_line);
    }

    /**
     * backgroundLayout is never assigned in this class. Unless a subclass sets it, this method
     * does nothing.
     */
    protected void setBackgroundLayoutData(BaseEntity entity, boolean isReplay, View.OnClickListener clickListener, int position) {
        if (backgroundLayout != null) {
            Location location = null;
            // Reposted topic content takes its location from the source data. Null source data
            // gives a null location.
            if (isReplay && MediaType.isTopicContent(entity)) {//是转发内容
                location = entity.getSourcedata() == null ? null : entity.getSourcedata().getLocation();
            } else {
                location = entity.getLocation();
            }
            // Only replies pass a location on. Non-replies always get null, whatever was looked
            // up.
            if (isReplay) {
                backgroundLayout.setData(location, isReplay, clickListener);
            } else {
                backgroundLayout.setData(null, isReplay, clickListener);
            }

            // Only reposted topic cards are clickable. The listener reads the source data from the
            // tag and the position from view_holder_position_key. The else branch clears both so a
            // recycled view keeps no old click target.
            if (isReplay && MediaType.isTopicContent(entity)) {//是转发
                backgroundLayout.setTag(entity.getSourcedata());
                backgroundLayout.setTag(R.id.view_holder_position_key, position);
                backgroundLayout.setOnClickListener(clickListener);
                backgroundLayout.setClickable(true);
            } else {
                backgroundLayout.setOnClickListener(null);
                backgroundLayout.setClickable(false);
                backgroundLayout.setTag(null);
            }
        }
    }

    /**
     * Requires initHeaderView(). An empty top title hides the row.
     */
    protected void renderHeaderView(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(entity.getToptitle())) {
            topTitle.setVisibility(View.GONE);
        } else {
            topTitle.setVisibility(View.VISIBLE);
            topTitle.setText(entity.getToptitle());
        }
        headerLayout.setData(entity, position, attentionLinstener, onClickListener);
    }

    protected void renderFooterView(BaseEntity entity, int position, ActionListener listener, View.OnClickListener clickListener, boolean isReply) {
        //底部整体
        if (sourceView != null) {
            sourceView.setData(entity);
        }
        if (footerView != null) {
            footerView.setData(entity, this, clickListener, listener, isReply);
        }
        // 下一条带有顶部标题时隐藏分割线
        BaseEntity baseEntity = presenter.getItemData(position + 1);
        if (baseEntity != null && !TextUtils.isEmpty(baseEntity.getToptitle())) {
            if (line != null) {
                line.setVisibility(View.GONE);
            }
        } else {
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setTranspondTitle(TextView title, BaseEntity entity, boolean isReply) {
        if (title != null) {
            // Removing the movement method stops the hidden, reused view from consuming link
            // touches.
            if (isReply == false) {
                title.setVisibility(View.GONE);
                title.setMovementMethod(null);
            } else {
                int maxLines = 3;
                if (MediaType.isTopicContent(entity)) {
                    maxLines = 4;
                }
                title.setMaxLines(maxLines);
                title.setVisibility(View.VISIBLE);
                title.setMovementMethod(LinkConsumableMovementMethod.getInstance());
                // Parsed once and cached on the entity. Later binds reuse the cached text.
                if (TextUtils.isEmpty(entity.getReplySpannableText())) {
                    ContentUtil.parseCommentContent(entity);
                }
                title.setText(entity.getReplySpannableText());
            }
        }
    }

    protected void setTitleText(TextView showTextView, BaseEntity entity, boolean isReply) {
        if (showTextView != null) {
            showTextView.setMovementMethod(LinkConsumableMovementMethod.getInstance());
            // Same lazy parse-and-cache as the reply text.
            if (TextUtils.isEmpty(entity.getSpannableText())) {
                ContentUtil.parseTitleContent(entity);
            }
            // Topic content: 4 lines, 15/16 sp. Mediatype 13: 4 lines. Ask/answer: 2 lines. Other
            // cards: 3 lines for cardtype 10100, otherwise 2. The second size applies when not a
            // reply.
            if (MediaType.isTopicContent(entity)) {
                showTextView.setTextSize(isReply ? 15 : 16);
                showTextView.setMaxLines(4);
            } else if (entity.mediatype == 13) {
                showTextView.setMaxLines(4);
                showTextView.setTextSize(isReply ? 16 : 18);
            } else if (MediaType.isAskAnswer(entity)) {
                showTextView.setMaxLines(2);
                showTextView.setTextSize(isReply ? 16 : 18);
            } else {
                if (entity.cardtype == 10100) {
                    showTextView.setMaxLines(3);
                } else {
                    showTextView.setMaxLines(2);
                }
                showTextView.setTextSize(isReply ? 16 : 18);
            }
            showTextView.setText(entity.getSpannableText());
        }
    }


    /**
     * Does nothing unless both views exist. Reposted topic content never shows a summary.
     */
    void setContentData(TextView fixedTextView, TextView showTextView, BaseEntity entity, boolean isReply) {
        if (showTextView == null || fixedTextView == null) {
            return;
        }
        String summary = "";
        if (MediaType.isTopicContent(entity) && isReply) {
            summary = "";//转发不显示summary
        } else {
            summary = entity.getSummary();
        }
        // With a summary, the main text turns bold. Without one, it returns to normal weight, so
        // reused views don't stay bold.
        if (TextUtils.isEmpty(summary)) {
            fixedTextView.setVisibility(View.GONE);
            showTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            fixedTextView.setVisibility(View.VISIBLE);
            // Mediatypes 270 and 271 wrap the summary in a string resource and parse it as HTML.
            // With a null context the view keeps its previous text.
            if (entity.mediatype == MediaType.ASK) {
                if (context != null) {
                    fixedTextView.setText(Html.fromHtml(context.getString(R.string.ask_content, summary)));
                }
            } else if (entity.mediatype == MediaType.ANSWER) {
                if (context != null) {
                    fixedTextView.setText(Html.fromHtml(context.getString(R.string.answer_content, summary)));
                }
            } else {
                fixedTextView.setText(summary);
            }
            showTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        fixedTextView.setTextSize(isReply ? 15 : 16);
    }


    @Override
    public void onClick(View view) {
        // Drops rapid repeat clicks and clicks that arrive before render has set entity.
        if (CommonUtil.isFastDoubleClick() || entity == null) {
            return;
        }
        // Any click routed here marks the card read, once.
        if (!entity.isRead) {
            entity.isRead = true;
            setReadState(true);
        }
        // Only the comment button triggers an action. Other views only mark the card read.
        switch (view.getId()) {
            case R.id.item_feed_comment_btn:
                presenter.onCommentClick(entity, position, true);
                break;
        }
    }

    public abstract void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener listener);

    public abstract void setReadState(boolean isRead);
}

package com.calbedor.plugin.attention.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.FeedsContract;
import com.calbedor.plugin.attention.emojilib.SpanUtil;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.CarInfoEntity;
import com.calbedor.plugin.attention.entity.ContentEntity;
import com.calbedor.plugin.attention.interfaces.ActionListener;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.ItemSourceView;
import com.calbedor.plugin.attention.view.PraiseButton;

import java.util.List;

/**
 * Word-of-mouth card: spec name and naked price from carinfo, with the first two content entries
 * shown as pros and cons.
 */
public class CarKouBeiViewHolder extends BaseFeedViewHolder {
    private TextView title;
    private TextView nakedPrice;
    private TextView satisficer;
    private TextView unsatisficer;
    /**
     * This hides the inherited sourceView. Base-class methods use the inherited field, not this
     * one.
     */
    private ItemSourceView sourceView;
    protected View shareBtn;
    protected PraiseButton praiseBtn;
    protected View commentBtn;
    protected TextView commentText;

    protected Drawable satisficerDrawable;
    protected Drawable unsatisficerDrawable;

    public CarKouBeiViewHolder(Context context, View holderView, FeedsContract.Presenter presenter) {
        super(context, holderView, presenter);
        initHeaderView();
        //标题
        title = (TextView) itemView.findViewById(R.id.item_feed_title);
        nakedPrice = (TextView) itemView.findViewById(R.id.item_feed_public_praise_naked_price);
        //优点
        satisficer = (TextView) itemView.findViewById(R.id.item_feed_public_praise_satisficer);
        //缺点
        unsatisficer = (TextView) itemView.findViewById(R.id.item_feed_public_praise_unsatisficer);
        sourceView = (ItemSourceView) itemView.findViewById(R.id.item_feed_source_view);

        shareBtn = itemView.findViewById(R.id.item_feed_share_btn);
        praiseBtn = (PraiseButton) itemView.findViewById(R.id.item_feed_praise_btn);
        commentBtn = itemView.findViewById(R.id.item_feed_comment_btn);
        commentText = (TextView) itemView.findViewById(R.id.item_feed_comment_text);
        commentText.setTypeface(FontsUtil.getCondensedBoldFont());

        satisficerDrawable = context.getResources().getDrawable(R.drawable.satisficer_icon);
        // Both icons are squares sized to the pros text size in pixels, e.g. a 42 px text size
        // gives 42×42 bounds.
        int satisficerDrawableSize = (int) satisficer.getTextSize();
        satisficerDrawable.setBounds(0, 0, satisficerDrawableSize, satisficerDrawableSize);

        unsatisficerDrawable = context.getResources().getDrawable(R.drawable.unsatisficer_icon);
        unsatisficerDrawable.setBounds(0, 0, satisficerDrawableSize, satisficerDrawableSize);

        if (commentBtn.getLayoutParams() != null) {
            // -2 is WRAP_CONTENT, so the comment button's width follows its count text.
            commentBtn.getLayoutParams().width = -2;
        }
    }

    @Override
    public void render(BaseEntity entity, int position, AttentionButton.OnAttentionLinstener attentionLinstener, View.OnClickListener onClickListener, ActionListener listener) {
        if (TextUtils.isEmpty(entity.getToptitle())) {
            topTitle.setVisibility(View.GONE);
        } else {
            topTitle.setVisibility(View.VISIBLE);
            topTitle.setText(entity.getToptitle());
        }

        // Kept for onClick, which passes it to the presenter.
        this.position = position;
        headerLayout.setKouBeiCarData(entity, position, attentionLinstener, onClickListener);

        CarInfoEntity carInfoEntity = entity.getCarinfo();
        // Cleared first so a card without carinfo or content shows blanks, not a recycled card's
        // values.
        title.setText("");
        nakedPrice.setText("");
        satisficer.setText("");
        unsatisficer.setText("");
        if (carInfoEntity != null) {
            title.setText(carInfoEntity.getSpecname());
            Spanned nakedContent = Html.fromHtml(String.format(context.getString(R.string.item_feed_naked_price), carInfoEntity.getNetprice()));
            nakedPrice.setText(nakedContent);
            final List<ContentEntity> contentEntities = entity.getContentEntities();
            // getContentEntities() must not return null. Index 0 is the pros entry (type 1), index
            // 1 the cons entry (type 2).
            if (!contentEntities.isEmpty()) {
                ContentEntity satisficerEntity = contentEntities.get(0);
                SpannableStringBuilder satisficerString;
                // The built span is cached on the content entity, so rebinding reuses it.
                if (satisficerEntity.getStringBuilder() == null) {
                    satisficerString = SpanUtil.getKoubeiIconString(satisficerEntity.getDetail(), 1, satisficerEntity.getObjname(), satisficerDrawable);
                    satisficerEntity.setStringBuilder(satisficerString);
                } else {
                    satisficerString = satisficerEntity.getStringBuilder();
                }
                satisficer.setText(satisficerString);
                if (contentEntities.size() >= 2) {
                    ContentEntity unsatisficerEntity = contentEntities.get(1);
                    SpannableStringBuilder unsatisficerString;
                    if (unsatisficerEntity.getStringBuilder() == null) {
                        unsatisficerString = SpanUtil.getKoubeiIconString(unsatisficerEntity.getDetail(), 2, unsatisficerEntity.getObjname(), unsatisficerDrawable);
                        unsatisficerEntity.setStringBuilder(unsatisficerString);
                    } else {
                        unsatisficerString = unsatisficerEntity.getStringBuilder();
                    }
                    unsatisficer.setText(unsatisficerString);
                }
            }
        }

        shareBtn.setVisibility(View.GONE);
        sourceView.setData(entity);
        this.entity = entity;
        praiseBtn.setData(entity, listener);
        // Counts above 0 show as given, "0" or negatives show nothing, and text that doesn't parse
        // (null included) is shown as is.
        try {
            int commentNum = Integer.valueOf(entity.commentNum);
            if (commentNum > 0) {
                commentText.setText(entity.commentNum);
            } else {
                commentText.setText("");
            }
        } catch (Exception e) {
            commentText.setText(entity.commentNum);
        }
        commentBtn.setOnClickListener(this);
        // Applies the read color every bind so recycled titles don't keep the old state.
        setReadState(entity.isRead);
    }

    @Override
    public void setReadState(boolean isRead) {
        if (isRead) {
            title.setTextColor(context.getResources().getColor(R.color.title_read_color));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.title_normal_color));
        }
    }
}

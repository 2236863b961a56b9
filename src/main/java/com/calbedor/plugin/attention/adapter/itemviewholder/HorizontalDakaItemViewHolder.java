/*
 * Binds one feed entity into a horizontal card made of a header, a title and a single image.
 * render hands the header to FeedsItemHeaderLayout, builds the title through setTitle, and picks
 * the image URL by card type. For topic content, setTitle measures the title at the given item
 * width and cuts it to the text view's line limit. It then builds a spannable with expressions and
 * clickable links and caches it on the entity. Any other content gets plain text and no movement
 * method.
 */
package com.calbedor.plugin.attention.adapter.itemviewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.emojilib.Clickable;
import com.calbedor.plugin.attention.emojilib.ExpressionHelper;
import com.calbedor.plugin.attention.emojilib.SpanUtil;
import com.calbedor.plugin.attention.entity.BaseContentExt;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.ScreenUtils;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.CustomImageView;
import com.calbedor.plugin.attention.view.FeedsItemHeaderLayout;
import com.calbedor.plugin.attention.view.textlink.LinkConsumableMovementMethod;
import com.calbedor.plugin.attention.view.textlink.view.LinkConsumableTextView;

import java.util.List;
import java.util.Map;

public class HorizontalDakaItemViewHolder extends BaseViewHolder {

    protected FeedsItemHeaderLayout headerLayout;

    private LinkConsumableTextView titleContent;

    private CustomImageView imagePic;

    protected TextView time;

    /**
     * Fixed request size passed with every image load from render.
     */
    public static final CustomImageView.AHImageSize SIZE = new CustomImageView.AHImageSize(232, 132);

    protected Drawable defaultImage;

    protected Drawable linkDrawable;


    /**
     * Looks up the child views from the holder view. linkDrawable comes from the caller and is
     * only passed on to SpanUtil when link spans are built.
     */
    public HorizontalDakaItemViewHolder(Context context, View holderView, Drawable linkDrawable) {
        super(holderView, context);
        this.context = context;
        this.defaultImage = ContextCompat.getDrawable(context, R.drawable.logo_default_big);
        headerLayout = (FeedsItemHeaderLayout) itemView.findViewById(R.id.feeds_item_header_view);
        titleContent = (LinkConsumableTextView) itemView.findViewById(R.id.item_daka_feed_title);
        imagePic = (CustomImageView) holderView.findViewById(R.id.item_daka_feed_pic);
        this.linkDrawable = linkDrawable;
    }

    public void render(BaseEntity entity, AttentionButton.OnAttentionLinstener attentionLinstener,
                       View.OnClickListener onClickListener, int position, int parentPosition, int itemWith) {
        // A null entity returns early and leaves the recycled views showing the previous binding.
        if (entity == null) return;
        headerLayout.setDataHDaka(entity, parentPosition, attentionLinstener, onClickListener);
        setTitle(entity, getAdapterPosition(), itemWith);

        // If no URL is found, imageUrl stays empty and is still passed to setImageUrl together
        // with defaultImage.
        String imageUrl = "";
        // Card type 11000 reads the first entry of imageList, guarded against a null or empty list
        // and a null first element; every other type reads entity.imgurl directly.
        if (entity.cardtype == 11000) {
            if (entity.imageList != null && entity.imageList.size() > 0 && entity.imageList.get(0) != null) {
                imageUrl = entity.imageList.get(0).getImgurl();
            }
        } else {
            imageUrl = entity.imgurl;
        }
        imagePic.setRadius(ScreenUtils.getContentRadius(context));
        imagePic.setImageUrl(imageUrl, defaultImage, SIZE);
    }

    /**
     * An empty title clears the text so a recycled view does not keep the old title. The non-topic
     * branch resets the movement method for the same reason.
     */
    private void setTitle(BaseEntity entity, int adapterPosition, int itemWiyh) {
        String title = entity.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleContent.setText("");
            return;
        }
        if (MediaType.isTopicContent(entity)) {
            String topicids = "";
            Map<String, String> links = null;
            BaseContentExt ext = entity.getContentExt();
            if (ext instanceof TopicContentExt) {
                topicids = ((TopicContentExt) ext).getTopicIdsStr();
                links = ((TopicContentExt) ext).getLinks();
            }
            // Lays the raw title out with the title view's own paint at itemWiyh pixels, using
            // spacing multiplier 1, no extra spacing and no font padding, to count the lines it
            // would take.
            StaticLayout conentStaticLayout = new StaticLayout(title, titleContent.getPaint(), itemWiyh, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int maxLines = titleContent.getMaxLines();
            if (conentStaticLayout.getLineCount() > maxLines) {
                int end = conentStaticLayout.getLineEnd(maxLines - 1);
                int finalEnd = end - 2;
                if (finalEnd < title.length() && finalEnd > 0) {
                    title = title.substring(0, finalEnd) + "...";
                }
            }

            titleContent.setMovementMethod(LinkConsumableMovementMethod.getInstance());
            // Once a spannable is cached on the entity, later binds reuse it as is, so truncation
            // is only computed on the first bind.
            if (TextUtils.isEmpty(entity.getSpannableText())) {
                SpannableStringBuilder spannableStringBuilder = getSpannableStringBuilder(title, adapterPosition, entity.id, topicids, links);
                titleContent.setText(spannableStringBuilder);
                entity.setSpannableText(spannableStringBuilder);
            } else {
                titleContent.setText(entity.getSpannableText());
            }
        } else {
            titleContent.setMovementMethod(null);
            titleContent.setText(title);
        }
    }

    /**
     * Replaces expression patterns with images sized from font_16. It then collects the
     * pattern-based clickables and appends the ones from the links map. SpanUtil.setClickable
     * applies all of them with the topic ids, position, object id and linkDrawable.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String title, int position, int objId, String topicIds, Map<String, String> links) {
        SpannableStringBuilder spannableStringBuilder = ExpressionHelper.getExpressionString(context, title,
                ExpressionHelper.REGULAREXPRESSION, ExpressionHelper.getDimenSP(context, R.dimen.font_16));
        List<Clickable> linksClickables = SpanUtil.getLinkClickables(title, links);
        List<Clickable> clickables = SpanUtil.getClickables(title);
        clickables.addAll(linksClickables);
        SpanUtil.setClickable(context, clickables, spannableStringBuilder, topicIds, position, objId, linkDrawable);
        return spannableStringBuilder;
    }

}

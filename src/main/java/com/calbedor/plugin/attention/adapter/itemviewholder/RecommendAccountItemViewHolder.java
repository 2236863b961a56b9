/*
 * Binds an AccountEntity into a recommended-account row: a circular avatar, a name, a reason, a
 * level badge, an attention button and an identity line. isShowMultipleIdty chooses between two
 * modes. One wires avatar clicks and shows the identity; the other shows the account's tags and
 * does no avatar wiring.
 */
package com.calbedor.plugin.attention.adapter.itemviewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.CustomImageView;
import com.calbedor.plugin.attention.view.ViewHelper;

public class RecommendAccountItemViewHolder extends BaseViewHolder {

    private TextView userName, userIdentity, reason;

    private CustomImageView headerIocn;

    private AttentionButton attentionButton;

    private ImageView headerLeveIcon;

    public RecommendAccountItemViewHolder(Context context, View holderView) {
        super(holderView, context);
        this.context = context;
        headerIocn = (CustomImageView) holderView.findViewById(R.id.recommend_account_head_icon);
        userName = (TextView) holderView.findViewById(R.id.recommend_account_name);
        userIdentity = (TextView) holderView.findViewById(R.id.recommend_account_identity);
        reason = (TextView) holderView.findViewById(R.id.recommend_account_reason);
        attentionButton = (AttentionButton) holderView.findViewById(R.id.recommend_account_attention_button);
        headerLeveIcon = (ImageView) holderView.findViewById(R.id.recommend_account_leve_icon);
    }


    /**
     * A null account returns early. position goes to the attention button, while parentPosition is
     * only used as the avatar's click tag.
     */
    public void render(AccountEntity account, boolean itemClickable,
                       AttentionButton.OnAttentionLinstener attentionLinstener,
                       View.OnClickListener onClickListener, int position, int parentPosition, boolean isShowMultipleIdty) {
        if (account == null) {
            return;
        }
        headerIocn.setAsCircle();
        String url = account.getImage();
        headerIocn.setImageUrl(url, R.drawable.userpic_man_default, CustomImageView.IMAGESIZE_100_100);
        // Names longer than 6 characters are cut to 6 plus "..." and written back into the entity,
        // so later binds see the short form. Re-cutting "abcdefghij" gives "abcdef..." and cutting
        // that again gives the same string.
        if (!TextUtils.isEmpty(account.getTitle()) && account.getTitle().length() > 6) {
            account.setTitle(account.getTitle().substring(0, 6) + "...");
        }
        userName.setText(account.getTitle());
        reason.setText(account.getExtend());
        // The level icon is chosen from the object id, object type and level together.
        ViewHelper.setUserLevelIcon(account.getObjid(), headerLeveIcon, account.getObjtype(), account.getLevel());
        // Stores the current adapter position on the entity before the attention button receives
        // it.
        account.setPosition(getAdapterPosition());
        attentionButton.setData(account, attentionLinstener, itemClickable, position);
        if (!isShowMultipleIdty) {
            // The shared click listener can read parentPosition under view_holder_position_key and
            // the account under the view's default tag.
            headerIocn.setTag(R.id.view_holder_position_key, parentPosition);
            headerIocn.setTag(account);
            headerIocn.setOnClickListener(onClickListener);
            userIdentity.setText(account.getIdentity());
        } else {
            userIdentity.setText(account.getTags());
        }
    }

}

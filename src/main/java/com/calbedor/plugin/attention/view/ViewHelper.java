/*
 * Static helpers that bind shared feed-row views. One picks a badge drawable for a user from the
 * user id, identity type and level. One sets up an AHPictureView's scaling, placeholder and
 * optional corner radii. One shows or hides a lottery row, sizing its title from the screen width.
 * None of them keeps state; each only changes the views passed in.
 */
package com.calbedor.plugin.attention.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.BaseContentExt;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.utils.ScreenUtils;

public class ViewHelper {

    //设置用户昵称后面的徽章
    public static void setUserLevelIcon(int userid, ImageView userlevel, int identitytype, int level) {
        // Six fixed user ids take priority over every other rule and always get the level-1 blue
        // badge, whatever their identitytype or level.
        if (userid == 61216389 ||
                userid == 83402797 ||
                userid == 93203614 ||
                userid == 3016597 ||
                userid == 84246075 ||
                userid == 38952405) {
            userlevel.setVisibility(View.VISIBLE);
            userlevel.setImageResource(R.drawable.chejiahao_lan_1);
            return;
        }
        // Identity types 4 and 36 get a fixed badge even when level is 0. These checks must stay
        // above the level == 0 test, or those users would lose their badge.
        if (identitytype == 4) {
            userlevel.setVisibility(View.VISIBLE);
            userlevel.setImageResource(R.drawable.icon_travels_red);
            return;
        }
        if (identitytype == 36) {
            userlevel.setVisibility(View.VISIBLE);
            userlevel.setImageResource(R.drawable.compere_v);
            return;
        }

        // For every other identity type, level 0 hides the badge.
        if (level == 0) {
            userlevel.setVisibility(View.GONE);
            return;
        } else {
            // The badge is made visible first, and each switch's default hides it again for
            // unsupported levels. For example, identitytype 1 with level 4 ends GONE, and
            // identitytype 2 accepts levels 1 to 4.
            userlevel.setVisibility(View.VISIBLE);
            if (identitytype == 2) {//车家号
                switch (level) {
                    case 1:
                        userlevel.setImageResource(R.drawable.chejiahao_lan_1);
                        break;
                    case 2:
                        userlevel.setImageResource(R.drawable.chejiahao_lv_2);
                        break;
                    case 3:
                        userlevel.setImageResource(R.drawable.chejiahao_hong_3);
                        break;
                    case 4:
                        userlevel.setImageResource(R.drawable.chejiahao_huang_4);
                        break;
                    default:
                        userlevel.setVisibility(View.GONE);
                        break;
                }
            } else if (identitytype == 1) {//编辑
                switch (level) {
                    case 1:
                        userlevel.setImageResource(R.drawable.editor_level_1);
                        break;
                    case 2:
                        userlevel.setImageResource(R.drawable.editor_level_2);
                        break;
                    case 3:
                        userlevel.setImageResource(R.drawable.editor_level_3);
                        break;
                    default:
                        userlevel.setVisibility(View.GONE);
                        break;
                }
            } else {//sv
                // Any identitytype other than 1, 2, 4 or 36 reaches this branch, including
                // negative values.
                switch (level) {
                    case 1:
                        userlevel.setImageResource(R.drawable.icon_sv1);
                        break;
                    case 2:
                        userlevel.setImageResource(R.drawable.icon_sv2);
                        break;
                    case 3:
                        userlevel.setImageResource(R.drawable.icon_sv3);
                        break;
                    default:
                        userlevel.setVisibility(View.GONE);
                        break;
                }

            }
        }
    }

    /**
     * The loaded image uses CENTER_CROP while the placeholder is stretched with FIT_XY. Corner
     * radii are applied only when corner has exactly four entries, passed in order corner[0] to
     * corner[3]. A null array or any other length still sets a default AHRoundingParams on the
     * options.
     */
    public static void setAHPictrueViewOptions(AHPictureView view, Drawable placeholderDrawable, float[] corner) {
        AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(null, ImageView.ScaleType.CENTER_CROP);
        displayOptions.setPlaceholderImage(placeholderDrawable, ImageView.ScaleType.FIT_XY);
        AHRoundingParams roundingParams = new AHRoundingParams();
        if (corner != null) {
            if (corner.length == 4) {
                roundingParams.setCornersRadii(corner[0], corner[1], corner[2], corner[3]);
            }
        }
        displayOptions.setRoundingParams(roundingParams);
        view.setDisplayOptions(displayOptions);
    }

    /**
     * The row is shown only for a TopicContentExt whose lottery is non-null. In every other case
     * content is hidden and its top margin zeroed, so it takes no vertical space. The title's max
     * width is screen width minus rightOffset minus right's measured width, e.g. 1080 - 300 - 120
     * = 660 px. titleTxt and timeTxt are used without null checks.
     */
    public static void setLotteryData(BaseContentExt contentExt, View content, TextView titleTxt, TextView timeTxt,
                                      int top, TextView right, int rightOffset,int topicId) {
        // With a null content or right, the method returns and leaves every view unchanged.
        if (content == null || right == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // A null contentExt also fails the instanceof test below, so the final else repeats this
        // same hiding.
        if (contentExt == null) {
            content.setVisibility(View.GONE);
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
            }
        }
        if (contentExt instanceof TopicContentExt) {

            TopicContentExt topicContentExt = (TopicContentExt) contentExt;

            if (topicContentExt.getLottery() != null) {
                content.setVisibility(View.VISIBLE);
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = top;
                }
                // measure(0,0) passes UNSPECIFIED for both dimensions, so right reports its
                // natural width even before it has been laid out.
                right.measure(0,0);
                int maxWidth = ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext()) - rightOffset - right.getMeasuredWidth();
                titleTxt.setMaxWidth(maxWidth);
                titleTxt.setText(topicContentExt.getLottery().getLotteryName());
                timeTxt.setText("开奖时间：" + topicContentExt.getLottery().getLotteryFormatTime());
                // The plain tag holds the result URL and the R.id.topic_id tag holds topicId. Both
                // are stored even when the URL is empty.
                content.setTag(topicContentExt.getLottery().getResultUrl());
                content.setTag(R.id.topic_id,topicId);
                // A null or empty URL removes any click listener and disables clicks. A non-empty
                // URL only re-enables clicking and keeps whatever listener was set elsewhere.
                if (TextUtils.isEmpty(topicContentExt.getLottery().getResultUrl())) {
                    content.setOnClickListener(null);
                    content.setClickable(false);
                } else {
                    content.setClickable(true);
                }
            } else {
                content.setVisibility(View.GONE);
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
                }
            }
        } else {
            content.setVisibility(View.GONE);
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
            }
        }
    }
}

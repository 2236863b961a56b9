/*
 * Prepares a video card before binding data. processCardView applies the subclass's touch,
 * play-state, mute and network-alert choices to the card's video view, then calls bindData last,
 * so bindData sees these settings already in place.
 */
package com.calbedor.plugin.attention.video;

import android.view.ViewGroup;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.plugin.attention.entity.BaseEntity;

/**
 * 视频卡片的公共处理
 */
public abstract class VideoCardPresenter {
    /**
     * bindData前就应该设的数据统一给出来
     */
    public void processCardView(VideoBizCardView_V2 card, BaseEntity data) {
        if (card == null || data == null) {
            return;
        }
        card.getVideoView().setInterceptTouchEvent(isInterceptToucheEventInVideoLayout());
        card.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        inspectPlayStateLayout(card);
        set234GAlertCallback(card);
        // Mute mode turns automatic focus gain off and quiet play on; with mute off both are
        // reversed.
        card.getVideoView().setAutoGainFocusEnabled(! isMuteMode());
        card.getVideoView().setQuietPlayMode(isMuteMode());
        bindData(card, data);
    }

    protected abstract void bindData(VideoBizCardView_V2 card, BaseEntity data);

    protected abstract boolean isInterceptToucheEventInVideoLayout();

    /**
     * 关注页打开了静音开关
     */
    protected abstract boolean isMuteMode();

    protected abstract void inspectPlayStateLayout(VideoBizCardView_V2 card);

    private void set234GAlertCallback(VideoBizCardView_V2 card) {
        // A card that already has a callback keeps it. The installed callback asks
        // onIntercept234GAlert each time an alert is about to show, instead of storing one answer.
        if (card != null && card.getVideoView().getShowVideo234GAlertCallback() == null) {
            card.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                @Override
                public boolean onInterceptAlert() {
                    return VideoCardPresenter.this.onIntercept234GAlert();
                }
            });
        }
    }

    /**
     * 信息流拦截
     */
    protected abstract boolean onIntercept234GAlert();
}

/*
 * Binds feed entities to a video card by choosing a binder from the entity's media type. Each
 * binder resets the card's holder, loads media only when the video id differs from what the player
 * already holds, fills thumbnails into the player's state layouts and sets the count and title
 * labels. The pageType field drives mute behaviour: in PAGE_TYPE_FIRST the player gets the Mute*
 * state layouts, intercepts the mobile-network alert and touches, and receives a clarity listener
 * that picks a preferred quality. setVideoThumb fills the Mute* layouts when they are installed
 * and otherwise falls back to the player's own thumbnail URL setters.
 */
package com.calbedor.plugin.attention.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.LiveVideoEntity;
import com.calbedor.plugin.attention.entity.UVideoEntity;
import com.calbedor.plugin.attention.entity.VideoEntity;
import com.calbedor.plugin.attention.video.listener.FirstPlayStateListener;
import com.calbedor.plugin.attention.video.view.MuteVideoCompleteView;
import com.calbedor.plugin.attention.video.view.MuteVideoErrorView;
import com.calbedor.plugin.attention.video.view.MuteVideoInitialView;
import com.calbedor.plugin.attention.video.view.MuteVideoLoadingView;

import java.util.List;

public class VideoCardPresenterImpl extends VideoCardPresenter {

    /**
     * pageType starts as PAGE_TYPE_FIRST, and every check below compares against it:
     * PAGE_TYPE_FIRST turns on mute mode, while both FIRST and ORIGINAL hide the comment count.
     */
    public static final int PAGE_TYPE_FIRST=256;//第一次进入该页面
    public static final int PAGE_TYPE_ORIGINAL_VIDEO=257;
    public static final int PAGE_TYPE_ORIGINAL=258;

    private boolean isIntelligent=false;//时候是智能模式
    private int pageType=PAGE_TYPE_FIRST;


    /**
     * Media types 3 and 5 share the plain video binder, 20 and 21 the live binder, and 14 the
     * UVideo binder. An entity whose class does not match its mediatype gets no binding but still
     * receives the clarity listener, which is null outside mute mode.
     */
    @Override
    protected void bindData(VideoBizCardView_V2 cardView, BaseEntity entity) {
        int mediaType = entity.mediatype;
        switch (mediaType) {
            case 3:
                if (entity instanceof VideoEntity) {
                    processVideo(cardView, (VideoEntity) entity);
                }
                break;
            case 5:
                if (entity instanceof VideoEntity) {
                    processVideo(cardView, (VideoEntity) entity);
                }
                break;
            case 20:
            case 21:
                if (entity instanceof LiveVideoEntity) {
                    processLiveVideo(cardView, (LiveVideoEntity) entity);
                }
                break;
            case 14:
                if (entity instanceof UVideoEntity) {
                    processUVideo(cardView, (UVideoEntity) entity);
                }
                break;
            default:
                break;
        }
        cardView.getVideoView().setVideoInfoListModifyListener(generateClarityListener());
    }

    @Override
    protected void inspectPlayStateLayout(VideoBizCardView_V2 cardView) {
        if(cardView==null){
            return;
        }
        AHVideoBizView videoBizView=cardView.getVideoView();

        IVideoCompleteView completeView=videoBizView.getCompleteLayout();
        // All four layouts are replaced together, and only when the complete layout is not already
        // a MuteVideoCompleteView, so rebinding a recycled card does not rebuild views it already
        // has.
        if(pageType==PAGE_TYPE_FIRST && (completeView==null || !(completeView instanceof MuteVideoCompleteView))){
            Context context=videoBizView.getHostContext();

            videoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
            videoBizView.setLoadFailLayout(new MuteVideoErrorView(context));
            videoBizView.setLoadingLayout(new MuteVideoLoadingView(context));
            videoBizView.setInitialLayout(new MuteVideoInitialView(context));
        }
    }

    @Override
    protected boolean isMuteMode() {
        return pageType==PAGE_TYPE_FIRST;
    }

    @Override
    protected boolean onIntercept234GAlert() {
        return pageType==PAGE_TYPE_FIRST;
    }

    @Override
    protected boolean isInterceptToucheEventInVideoLayout() {
        return pageType==PAGE_TYPE_FIRST;
    }

    /**
     * The complete and initial layouts fall back to the player's URL setters when they are not
     * mute views, while the error and loading layouts are only updated when they are. The duration
     * reaches only the error view, and media types 20 and 21 get the live icon instead of the play
     * icon.
     */
    private void setVideoThumb(VideoBizCardView_V2 cardView, String imgUrl, int mediaType,String duration){
        if (cardView!=null){
            AHVideoBizView videoBizView=cardView.getVideoView();

            if(videoBizView.getCompleteLayout()!=null && videoBizView.getCompleteLayout() instanceof MuteVideoCompleteView){
                MuteVideoCompleteView completeView=(MuteVideoCompleteView)videoBizView.getCompleteLayout();
                completeView.setThumbImage(imgUrl);
            }else{
                videoBizView.setCompleteThumbImageUrl(imgUrl);
            }

            if(videoBizView.getLoadFailLayout()!=null && videoBizView.getLoadFailLayout() instanceof MuteVideoErrorView){
                MuteVideoErrorView errorView=(MuteVideoErrorView)videoBizView.getLoadFailLayout();
                errorView.setThumbImage(imgUrl, duration);
                errorView.setPlayIcon(
                        (mediaType==20 || mediaType==21)?
                        R.drawable.icon_video_live_selector:
                        R.drawable.icon_video_play_selector);
            }

            if(videoBizView.getInitialLayout()!=null && videoBizView.getInitialLayout() instanceof MuteVideoInitialView){
                MuteVideoInitialView initialView=(MuteVideoInitialView)videoBizView.getInitialLayout();
                initialView.setThumbImage(imgUrl);
                initialView.setPlayIcon(
                        (mediaType==20 || mediaType==21)?
                                R.drawable.icon_video_live_selector:
                                R.drawable.icon_video_play_selector);
            }else{
                videoBizView.setInitialThumbImageUrl(imgUrl);
            }

            if(videoBizView.getLoadingLayout()!=null && videoBizView.getLoadingLayout() instanceof MuteVideoLoadingView){
                MuteVideoLoadingView loadingView=(MuteVideoLoadingView)videoBizView.getLoadingLayout();
                loadingView.setThumbImage(imgUrl);
            }
        }
    }

    /**
     * When the entity's vid matches the player's current media info, the player is left untouched,
     * so a card rebound with the same video keeps its playback state. An empty vid resets the
     * player and leaves it without media.
     */
    private void processVideo(VideoBizCardView_V2 cardView, VideoEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        String vId = entity.vid;
        boolean isEqual = isEqualData(vId, holder.getVideoView().getContentMediaInfo());
        if (!isEqual) {
            cardView.getVideoView().resetVideoView();
            cardView.getVideoView().setContentMediaInfo(null);

            if (!TextUtils.isEmpty(vId)) {
                MediaInfo mMediaInfo = new MediaInfo("", vId, true, 1, false, null);
                cardView.setVideoData(mMediaInfo);
            }
        }

        setVideoThumb(cardView,entity.imgurl, entity.mediatype,entity.playtime);
        cardView.setShowVideoDuration(true);
        // Progress listeners from an earlier binding of this card are dropped before the
        // play-state listener for the new entity is registered.
        cardView.getVideoView().unregisterProgressChangeListenerAll();
        cardView.getVideoView().registerPlayBizStateListener(generatePlayStateListener(cardView, entity));
        // The comment count is written only for page types other than FIRST and ORIGINAL, for
        // example PAGE_TYPE_ORIGINAL_VIDEO.
        if(pageType != PAGE_TYPE_FIRST && pageType != PAGE_TYPE_ORIGINAL) {
            String commentCounStr = entity.replycount + "评论";
            holder.getCommentCount().setText(commentCounStr);
        }
        String playNumStr = entity.playcount + "播放";
        holder.getPlayNum().setText(playNumStr);

        holder.getDurationLabelView().setText(entity.playtime);

        // The title text is set by the binders, but the title view and footer are then hidden on
        // every path.
        holder.getTitle().setVisibility(View.GONE);
        holder.showFooter(false);
    }

    /**
     * Unlike the other binders, the player is always reset here whatever the current media, clicks
     * on the video view are disabled, no play-state listener is registered, and an empty duration
     * is passed for the thumbnails.
     */
    private void processLiveVideo(VideoBizCardView_V2 cardView, LiveVideoEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        cardView.getVideoView().resetVideoView();
        cardView.getVideoView().setContentMediaInfo(null);
        holder.getVideoView().setOnClickListener(null);
        holder.getVideoView().setClickable(false);
        cardView.getVideoView().unregisterProgressChangeListenerAll();

        setVideoThumb(cardView,entity.imgurl, entity.mediatype,"");

        //顶部label
        switch (entity.liveState) {
            case 0:
                holder.getTag1().noFrameStyle().setText("预告");
                break;
            case 1:
            case 3:
                holder.getTag1().fullBGStyle().setText("直播中");
                break;
            case 2:
                holder.getTag1().noFrameStyle().setText("重播");
                break;
            default:
                break;
        }

        //预告
        if (entity.liveState == 0) {
            holder.getCommentCount().setText(entity.advanceTime);
        } else if (entity.liveState == 1 ||
                entity.liveState == 2 ||
                entity.liveState == 3) {
            String playNumStr = entity.playcount + "位观众";
            holder.getCommentCount().setText(playNumStr);
        }
        //标题
        holder.getTitle().setText(entity.getTitle());
        cardView.getViewHolder().getVideoView().setVideoTitle(entity.getTitle());
        // The time goes into the more view only when isIntelligent is false.
        if(!isIntelligent){
            holder.getMore().setText(entity.time);
        }
        cardView.getViewHolder().getVideoView().hideOrShowBottomContainer(false);

        holder.getTitle().setVisibility(View.GONE);
        holder.showFooter(false);

    }

    /**
     * Follows the same media-reuse rule as processVideo, and also shows the author name and limits
     * the title to one line.
     */
    private void processUVideo(VideoBizCardView_V2 cardView, UVideoEntity entity) {
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
        holder.resetAllViewState();
        String vId = entity.vid;
        boolean isEqual = isEqualData(vId, holder.getVideoView().getContentMediaInfo());
        if (!isEqual) {
            cardView.getVideoView().resetVideoView();
            cardView.getVideoView().setContentMediaInfo(null);

            if (!TextUtils.isEmpty(vId)) {
                MediaInfo mMediaInfo = new MediaInfo("", vId, true, 1, false, null);
                cardView.setVideoData(mMediaInfo);
            }
        }
        setVideoThumb(cardView,entity.imgurl, entity.mediatype,entity.playtime);
        cardView.setShowVideoDuration(true);
        cardView.getVideoView().unregisterProgressChangeListenerAll();
        cardView.getVideoView().registerPlayBizStateListener(generatePlayStateListener(cardView, entity));
        if(pageType != PAGE_TYPE_FIRST && pageType != PAGE_TYPE_ORIGINAL) {
            String commentCounStr = entity.replycount + "评论";
            holder.getCommentCount().setText(commentCounStr);
        }
        String playNumStr = entity.playcount + "播放";
        holder.getDurationLabelView().setText(entity.playtime);

        holder.getSource().setText(entity.authname);
        holder.getPlayNum().setText(playNumStr);

        holder.getTitle().setLines(1);
        holder.getTitle().setText(entity.getTitle());
        cardView.getViewHolder().getVideoView().setVideoTitle(entity.getTitle());
        if(!isIntelligent){
            holder.getMore().setText(entity.time);
        }

        holder.getTitle().setVisibility(View.GONE);
        holder.showFooter(false);
    }

    private AbstractPlayStateListener generatePlayStateListener(VideoBizCardView_V2 cardView, BaseEntity entity) {
        return new FirstPlayStateListener(cardView, entity);
    }

    /**
     * Returns null when not in mute mode, so the player gets no quality override there.
     */
    private IVideoInfoListModifyListener generateClarityListener() {
        IVideoInfoListModifyListener modifyListener = null;
        if (isMuteMode()) {
            modifyListener = new IVideoInfoListModifyListener() {

                @Override
                public int getVideoIndex(List<VideoInfo> videoInfos) {
                    return obtainPosition(videoInfos);
                }
            };
        }
        return modifyListener;
    }

    /**
     * Records the last index of each quality value, then prefers 100, then 200, 300 and 400. For
     * qualities [300, 200, 200], hdtPosition ends at 2, sdPosition is -1, so 2 is returned. A null
     * entry counts as quality 0 and matches nothing.
     */
    private int obtainPosition(List<VideoInfo> infoList) {
        int listSize = 0;
        if (infoList != null && !infoList.isEmpty()) {
            listSize = infoList.size();
        }

        int sdPosition = -1;
        int hdtPosition = -1;
        int uhdPosition = -1;
        int fhdPosition = -1;
        for (int i = 0; i < listSize; i++) {
            VideoInfo info = infoList.get(i);
            int qualityType = info == null ? 0 : info.getQuality();
            switch (qualityType) {
                case 100:
                    sdPosition = i;
                    break;
                case 200:
                    hdtPosition = i;
                    break;
                case 300:
                    uhdPosition = i;
                    break;
                case 400:
                    fhdPosition = i;
                    break;
                default:
                    break;
            }
        }

        if (sdPosition != -1) {
            //执行默认清晰度
        } else if (hdtPosition != -1) {
            sdPosition = hdtPosition;
        } else if (uhdPosition != -1) {
            sdPosition = uhdPosition;
        } else if (fhdPosition != -1) {
            sdPosition = fhdPosition;
        } else {
            // No known quality was found, including for a null or empty list, so index 0 is
            // returned even when the list has no elements.
            sdPosition = 0;
        }
        return sdPosition;
    }


    /**
     * Returns false for an empty vid or absent media info, so callers always reset the player in
     * those cases.
     */
    private boolean isEqualData(String vId, MediaInfo info2) {
        boolean isEqual = false;
        if (!TextUtils.isEmpty(vId) && info2 != null) {
            String mediaVId = info2.mVId;
            isEqual = vId.equals(mediaVId);
        }
        return isEqual;
    }
}

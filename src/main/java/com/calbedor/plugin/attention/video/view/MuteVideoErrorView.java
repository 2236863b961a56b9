/*
 * Error-state overlay for a muted video player, built from the same layout as the initial-state
 * view: a cover image, a start icon and a duration label. The player takes the view from getView
 * and hooks retry to getReplayView. Cover and duration are filled together through setThumbImage,
 * and setPlayIcon swaps the start icon's image.
 */
package com.calbedor.plugin.attention.video.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.mainlib.business.view.videoplayer.callback.IImageCallBack;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.plugin.attention.R;

public class MuteVideoErrorView extends FrameLayout implements IVideoErrorView {

    private ImageView vThumb;
    private ImageView vStart;
    private AHLabelView vDuration;

    public MuteVideoErrorView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The layout is shared with MuteVideoInitialView, and initView must follow because it
        // looks up the thumb, start and duration children this inflate adds.
        inflate(getContext(), R.layout.video_player_view_mute_init, this);

        initView();
    }

    @Override
    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
        vDuration = (AHLabelView) findViewById(R.id.duration);
        vDuration.setStyle(16);
        // The duration label is forced visible, so this view always shows the text setThumbImage
        // supplies.
        vDuration.setVisibility(VISIBLE);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public View getReplayView() {
        return vStart;
    }

    @Override
    public void setThumbImage(String imgUrl, String duration) {
        // Cleared before the new URL loads so the old cover does not linger.
        vThumb.setImageDrawable(null);
        //此处初始化封面图
        IImageCallBack imageCall = new ImageCallBackImpl();
        imageCall.setImageUrl(imgUrl, vThumb);
        vDuration.setText(duration);
    }

    @Override
    public void setPlayIcon(int resId) {
        vStart.setImageResource(resId);
    }


}

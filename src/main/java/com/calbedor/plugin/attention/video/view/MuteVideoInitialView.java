/*
 * Initial-state overlay for a muted video player: a cover image with a start icon over it. After
 * inflating, the player reads the view, the thumb and the start icon through IVideoInitialView. It
 * loads the cover with setThumbImage and may replace the icon with setPlayIcon.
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
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.plugin.attention.R;

public class MuteVideoInitialView extends FrameLayout implements IVideoInitialView {

    private ImageView vThumb;
    private ImageView vStart;

    public MuteVideoInitialView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Must run before initView, because the thumb and start lookups only find children this
        // inflate adds.
        inflate(getContext(), R.layout.video_player_view_mute_init, this);

        initView();
    }

    @Override
    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public ImageView getThumbImageView() {
        return vThumb;
    }

    @Override
    public View getPlayButtonView() {
        return vStart;
    }

    @Override
    public void setThumbImage(String imgUrl) {
        // Drops the old drawable first, so a reused view shows nothing rather than a stale cover
        // until ImageCallBackImpl sets the new URL's image.
        vThumb.setImageDrawable(null);
        //此处初始化封面图
        IImageCallBack imageCall = new ImageCallBackImpl();
        imageCall.setImageUrl(imgUrl, vThumb);
    }

    @Override
    public void setPlayIcon(int resId) {
        // resId must be a drawable resource. This is the same view getPlayButtonView returns, so
        // the player's click target is unchanged.
        vStart.setImageResource(resId);
    }

}

/*
 * Loading-state overlay for a muted video player that holds only a cover image. The player picks
 * between two looks. initialLoadingStyle keeps the cover visible for the first load, and
 * bufferLoadingStyle removes it so buffering during playback shows no cover. setThumbImage loads
 * the cover URL.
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
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.plugin.attention.R;

public class MuteVideoLoadingView extends FrameLayout implements IVideoLoadingView {
    
    private ImageView vThumb;

    public MuteVideoLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // initView depends on this inflate, since the thumb lookup only finds the inflated child.
        inflate(getContext(), R.layout.video_player_view_mute_loading, this);

        initView();
    }

    @Override
    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void initialLoadingStyle() {
        vThumb.setVisibility(VISIBLE);
    }

    @Override
    public void bufferLoadingStyle() {
        // GONE rather than INVISIBLE also gives up the cover's layout space until
        // initialLoadingStyle shows it again.
        vThumb.setVisibility(GONE);
    }

    @Override
    public void setThumbImage(String imgUrl) {
        // Cleared first so the previous cover is not shown while the new one loads.
        vThumb.setImageDrawable(null);
        //此处初始化封面图
        IImageCallBack imageCall = new ImageCallBackImpl();
        imageCall.setImageUrl(imgUrl, vThumb);
    }


}

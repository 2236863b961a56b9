/*
 * Completion-state overlay for a muted video player. It inflates its own layout into itself, finds
 * a cover image and a repeat label, and hands them to the player through IVideoCompleteView. The
 * player gets the whole view from getView and uses the repeat label as its play button. A cover
 * URL comes in through setThumbImage.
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
import android.widget.TextView;

import com.calbedor.mainlib.business.view.videoplayer.callback.IImageCallBack;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.plugin.attention.R;

public class MuteVideoCompleteView extends FrameLayout implements IVideoCompleteView{

    private ImageView vThumb;
    private TextView vRepeat;

    public MuteVideoCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Inflating with this as root attaches the layout's children to the view itself, and it
        // must precede initView, whose findViewById lookups only find those children.
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.video_player_view_mute_complete, this);
        initView();
    }

    private void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vRepeat = (TextView) findViewById(R.id.repeat);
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
        return vRepeat;
    }

    @Override
    public void setThumbImage(String imgUrl) {
        // Cleared first so the previous cover is not shown while ImageCallBackImpl loads the new
        // URL into vThumb.
        vThumb.setImageDrawable(null);
        //此处初始化封面图
        IImageCallBack imageCall = new ImageCallBackImpl();
        imageCall.setImageUrl(imgUrl, vThumb);
    }

}

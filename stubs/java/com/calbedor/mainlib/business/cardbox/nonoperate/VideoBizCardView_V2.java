// Stand-in for the host's video card (the video player is not rebuilt): a title, the player view with a tag
// and a duration label on it, and a footer with source, play count, comment count and more text, built in code.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class VideoBizCardView_V2 extends LinearLayout {
    private final VideoCardViewHolder_V2 holder;
    private boolean showVideoDuration;

    public VideoBizCardView_V2(Context context, boolean hasFooter) {
        super(context);
        setOrientation(VERTICAL);
        holder = new VideoCardViewHolder_V2(this, hasFooter);
    }

    public AHVideoBizView getVideoView() {
        return holder.videoView;
    }

    public VideoCardViewHolder_V2 getViewHolder() {
        return holder;
    }

    public void setVideoData(MediaInfo mediaInfo) {
        holder.videoView.setContentMediaInfo(mediaInfo);
    }

    /** Whether the duration label shows while the video is not playing. */
    public void setShowVideoDuration(boolean show) {
        showVideoDuration = show;
        showVideoDuration(show);
    }

    public void showVideoDuration(boolean show) {
        holder.duration.setVisibility(show && showVideoDuration ? VISIBLE : GONE);
    }

    /** The list position is kept as the player view's tag. */
    public void setListPosition(int position) {
        holder.videoView.setTag(position);
    }

    /** A label that can take a framed-less or a filled look. */
    public static class TagView extends TextView {
        public TagView(Context context) {
            super(context);
        }

        public TagView noFrameStyle() {
            setBackgroundColor(0);
            return this;
        }

        public TagView fullBGStyle() {
            setBackgroundColor(0x99000000);
            return this;
        }
    }

    public static class VideoCardViewHolder_V2 {
        private final TextView title;
        private final AHVideoBizView videoView;
        private final TagView tag1;
        private final TextView duration;
        private final LinearLayout footer;
        private final TextView source;
        private final TextView playNum;
        private final TextView commentCount;
        private final TextView more;

        VideoCardViewHolder_V2(LinearLayout card, boolean hasFooter) {
            Context context = card.getContext();
            title = new TextView(context);
            card.addView(title);

            FrameLayout videoFrame = new FrameLayout(context);
            videoView = new AHVideoBizView(context);
            videoFrame.addView(videoView);
            tag1 = new TagView(context);
            videoFrame.addView(tag1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            duration = new TextView(context);
            videoFrame.addView(duration, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            card.addView(videoFrame);

            footer = new LinearLayout(context);
            source = new TextView(context);
            playNum = new TextView(context);
            commentCount = new TextView(context);
            more = new TextView(context);
            footer.addView(source);
            footer.addView(playNum);
            footer.addView(commentCount);
            footer.addView(more);
            footer.setVisibility(hasFooter ? View.VISIBLE : View.GONE);
            card.addView(footer);
        }

        /** Empties every text and shows the title, tag and footer again. */
        public void resetAllViewState() {
            for (TextView view : new TextView[]{title, tag1, duration, source, playNum, commentCount, more}) {
                view.setText("");
                view.setVisibility(View.VISIBLE);
            }
            tag1.noFrameStyle();
            footer.setVisibility(View.VISIBLE);
        }

        public void showFooter(boolean show) {
            footer.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public AHVideoBizView getVideoView() {
            return videoView;
        }

        public TextView getTitle() {
            return title;
        }

        public TagView getTag1() {
            return tag1;
        }

        public TextView getDurationLabelView() {
            return duration;
        }

        public TextView getSource() {
            return source;
        }

        public TextView getPlayNum() {
            return playNum;
        }

        public TextView getCommentCount() {
            return commentCount;
        }

        public TextView getMore() {
            return more;
        }
    }
}

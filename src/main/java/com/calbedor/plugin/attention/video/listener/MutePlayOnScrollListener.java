/*
 * Drives feed auto-play from RecyclerView scrolling. When scrolling settles and isAutoPlay allows
 * it, onScrollStateChanged gathers the visible positions whose items are UVideoEntity or
 * VideoEntity. It starts at most one of them through mutePlay, which resumes from the position
 * PlayRecorder holds for the vid. On every scroll step, onScrolled trims the visible range to the
 * cards that pass the half-visible tests and passes the range to
 * VideoUtils.relaseVideoWhenScrollOut. Both paths cast to LinearLayoutManager and act only for a
 * FeedsListAdapter, and both use the same edge tests for the first and last visible cards.
 */
package com.calbedor.plugin.attention.video.listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.plugin.attention.adapter.FeedsListAdapter;
import com.calbedor.plugin.attention.adapter.viewholder.VideoCardViewHolder;
import com.calbedor.plugin.attention.entity.UVideoEntity;
import com.calbedor.plugin.attention.entity.VideoEntity;
import com.calbedor.plugin.attention.utils.NetUtils;
import com.calbedor.plugin.attention.video.ArticlePlayManager;
import com.calbedor.plugin.attention.video.PlayRecorder;
import com.calbedor.plugin.attention.video.VideoUtils;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

public class MutePlayOnScrollListener extends RecyclerView.OnScrollListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Reused between idle events and cleared at the start of each one. Its keys are layout
     * positions, which SparseArray keeps sorted, so iteration runs from top to bottom.
     */
    private SparseArray<Object> playList = new SparseArray();

    public MutePlayOnScrollListener() {
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isAutoPlay(recyclerView.getContext())) {
            LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
            RecyclerView.Adapter rAdapter = recyclerView.getAdapter();
            if (rAdapter instanceof FeedsListAdapter) {
                FeedsListAdapter adapter = (FeedsListAdapter) rAdapter;
                int startItem = l.findFirstVisibleItemPosition();
                int endItem = l.findLastVisibleItemPosition();
                playList.clear();
                for (int i = startItem; i <= endItem; i++) {
                    // Layout positions include header rows, so the header count is subtracted to
                    // reach the adapter item. For example, with one header, visible positions 3 to
                    // 6 read items 2 to 5.
                    Object entity = adapter.getItem(i - adapter.getHeaderCount());
                    if (entity instanceof UVideoEntity) {
                        playList.put(i, entity);
                    } else if (entity instanceof VideoEntity) {
                        playList.put(i, entity);
                    }
                }

                if (playList.size() == 0) {
                    return;
                }
                int size = playList.size();
                // Tries videos in order. An edge card must pass its half-visible test or it is
                // skipped, while a card strictly between the edges starts at once. Each start
                // returns, so at most one video starts per idle event.
                for (int i = 0; i < size; i++) {
                    int actualPosition = playList.keyAt(i);
                    if (actualPosition == startItem) {
                        boolean isValid = this.isFirstItemValid(recyclerView, startItem);
                        if (isValid) {
                            this.mutePlay(recyclerView, actualPosition);
                            return;
                        }
                    } else if (actualPosition == endItem) {
                        boolean isValid = this.isLastItemValid(recyclerView, endItem);
                        if (isValid) {
                            this.mutePlay(recyclerView, actualPosition);
                            return;
                        }
                    } else {
                        this.mutePlay(recyclerView, actualPosition);
                        return;
                    }
                }
            }
        }

    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter rAdapter = recyclerView.getAdapter();
        if (rAdapter instanceof FeedsListAdapter) {
            FeedsListAdapter adapter = (FeedsListAdapter) rAdapter;
            int startItem = l.findFirstVisibleItemPosition();
            int endItem = l.findLastVisibleItemPosition();
            // An edge card that fails its test is dropped from the range. For example, positions 4
            // to 9 with both edge cards mostly hidden become 5 to 8.
            boolean isValidFirst = this.isFirstItemValid(recyclerView, startItem);
            boolean isValidLast = this.isLastItemValid(recyclerView, endItem);
            if (!isValidFirst) {
                startItem += 1;
            }

            // Keeps the start below the item count when the dropped first card was the last item.
            if (startItem >= l.getItemCount()) {
                startItem -= 1;
            }

            if (!isValidLast) {
                endItem -= 1;
            }

            // endItem never falls below 1, even when the last-card test drops position 0 or
            // findLastVisibleItemPosition reports no position.
            if (endItem < 1) {
                endItem = 1;
            }
            VideoUtils.relaseVideoWhenScrollOut(startItem - adapter.getHeaderCount(), endItem - adapter.getHeaderCount());
        }

    }

    /**
     * Play type 0 allows auto-play on any available network, and type 1 only on Wi-Fi. Any other
     * type, a null context, or no matching network gives false.
     */
    public static boolean isAutoPlay(Context context) {
        if (context != null) {
            switch (VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext())) {
                case 0:
                    if (NetUtils.isAvailable()) {
                        return true;
                    }
                    break;
                case 1:
                    if (NetUtils.isWifi()) {
                        return true;
                    }
                    break;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * A video whose top lies above the RecyclerView top is valid only if at least half its height
     * is still inside. For example, height 400, list top 200 and video top 50 give 50 + 400 - 200
     * = 250 visible, which is at least 200, so it is valid. Non-video positions and videos not cut
     * at the top are valid.
     */
    private boolean isFirstItemValid(RecyclerView recyclerView, int startItem) {
        VideoBizCardView_V2 videoCardView = this.tryObtainVideoCard(recyclerView, startItem);
        if (videoCardView != null) {
            int videoHeight = videoCardView.getVideoView().getHeight();
            int vPosY = 0;
            int[] videoViewPos = new int[2];
            videoCardView.getVideoView().getLocationOnScreen(videoViewPos);
            vPosY = videoViewPos[1];
            int[] recyclerViewPos = new int[2];
            recyclerView.getLocationOnScreen(recyclerViewPos);
            int mPost = recyclerViewPos[1];
            if (vPosY < mPost) {
                int isShow = videoViewPos[1] + videoHeight - mPost;
                return isShow >= videoHeight / 2;
            }
        }

        return true;
    }

    /**
     * Measures from the RecyclerView bottom edge. A video starting at or below that edge is
     * invalid; otherwise the space between its top and the edge must be at least half its height.
     * For example, list top 200 and height 1000 put the edge at 1200, and a 400-high video at 1000
     * has 200 inside, exactly half, so it is valid.
     */
    private boolean isLastItemValid(RecyclerView recyclerView, int endItem) {
        VideoBizCardView_V2 videoCardView = this.tryObtainVideoCard(recyclerView, endItem);
        if (videoCardView != null) {
            int videoHeight = videoCardView.getVideoView().getHeight();
            int vPosY = 0;
            int[] videoViewPos = new int[2];
            videoCardView.getVideoView().getLocationOnScreen(videoViewPos);
            vPosY = videoViewPos[1];
            int[] recyclerViewPos = new int[2];
            recyclerView.getLocationOnScreen(recyclerViewPos);
            int r2RB = recyclerViewPos[1] + recyclerView.getHeight();
            if (vPosY >= r2RB) {
                return false;
            } else {
                int isShow = recyclerViewPos[1] + recyclerView.getHeight() - videoViewPos[1];
                return isShow >= videoHeight / 2;
            }
        } else {
            return true;
        }
    }

    private VideoBizCardView_V2 tryObtainVideoCard(RecyclerView parent, int position) {
        if (parent != null) {
            // Gives null for a position that is not laid out or whose holder is not a
            // VideoCardViewHolder.
            RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
            if (holder instanceof VideoCardViewHolder) {
                VideoCardViewHolder cardViewHolder = (VideoCardViewHolder) holder;
                return cardViewHolder.getVideoBizCardView();
            }
        }

        return null;
    }

    private void mutePlay(RecyclerView parent, int position) {
        VideoBizCardView_V2 videoCardView = this.tryObtainVideoCard(parent, position);
        // Skips a card that is already playing. A saved position above 0 resumes from there, and
        // otherwise play starts from the beginning. When the media info has no vid, no start call
        // follows singlePlay.
        if (videoCardView != null && !videoCardView.getVideoView().isPlay()) {
            ArticlePlayManager.getInstance().singlePlay(videoCardView.getVideoView());
            MediaInfo mediaInfo = videoCardView.getVideoView().getContentMediaInfo();
            String vid = "";
            if (mediaInfo != null) {
                vid = mediaInfo.mVId;
            }
            if (!TextUtils.isEmpty(vid)) {
                int playPos = PlayRecorder.getInstance().getProgress(1, vid);
                if (playPos > 0) {
                    videoCardView.getVideoView().startPlay(playPos);
                } else {
                    videoCardView.getVideoView().startPlay();
                }
            }
        }

    }
}

// Stand-in for the host's video player (not rebuilt): picks which of a video's qualities to play.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

import java.util.List;

public interface IVideoInfoListModifyListener {
    int getVideoIndex(List<VideoInfo> videoInfos);
}

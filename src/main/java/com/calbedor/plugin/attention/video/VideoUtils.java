/*
 * Static helpers that pause, resume and release the single video view held by ArticlePlayManager.
 * The shared isPlaying flag records whether that view was playing when paused, and restartVideo
 * restarts playback only in that case. The view's tag holds its list position, which is used to
 * release the view once it scrolls out of the visible range.
 */
package com.calbedor.plugin.attention.video;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 *
 * 重置列表中的视频
 *
 */
public class VideoUtils {

	/**
	 * Set by pauseVideo, cleared by both release paths, and read by restartVideo.
	 */
	private static boolean isPlaying=false;

	public static void restartVideo(){
		AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
		if (ahVideoBizView != null) {
			ahVideoBizView.onResume();
			if (isPlaying) {
				ahVideoBizView.startPlay();
			}
		}
	}
	public static void pauseVideo(){
		AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
		if (ahVideoBizView != null) {
			isPlaying=ahVideoBizView.isGuessTheStatePlay();
			ahVideoBizView.onPause();
			ahVideoBizView.stopPlay();
		}
	}
	public static void releaseVideo(){
		releaseVideo(false);
	}
	public static void releaseVideo(boolean isOnlyAd){
		ArticlePlayManager.getInstance().clearVideoView(true, isOnlyAd?1:0, false);
		isPlaying=false;
	}

	/**
	 * With firstVisibleItem 3 and lastVisibleItem 7, a view tagged 9 is cleared; an unparsable tag
	 * or a full-screen view is left alone.
	 */
	public static void relaseVideoWhenScrollOut(int firstVisibleItem, int lastVisibleItem) {
		AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
		if (ahVideoBizView != null) {
			int videoPosition = getSinglePosition(ahVideoBizView, -1);
			if (videoPosition != -1 && (videoPosition < firstVisibleItem || videoPosition > lastVisibleItem)) {
				if(!ahVideoBizView.isFullScreen()){
					isPlaying=false;
					ArticlePlayManager.getInstance().clearVideoView(true, 0, false);
				}
			}
		}
	}

	public static int getSinglePosition(AHVideoBizView videoBizView, int defaultValue) {
		// A null view or tag becomes the string "null", which fails to parse, so defaultValue is
		// returned.
		String strPosition = String.valueOf(videoBizView == null ? null : videoBizView.getTag());
		return getInt(strPosition, defaultValue);
	}

	public static int getInt(String str, int defaultValue) {
		int value = defaultValue;
		try {
			value = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return value;
	}

	public static boolean isPlaying(AHVideoBizView videoView){
		boolean isStart = false;
		if(videoView!=null){
			int state = videoView.getCurrentUIState();
			// The view counts as started when it is playing in UI state 2, or when it has progress
			// above zero in UI state 1.
			isStart = (videoView.isPlay() && state == 2)||(videoView.getProgressBarProgress()>0 && state == 1);

		}
		return isStart;
	}

}

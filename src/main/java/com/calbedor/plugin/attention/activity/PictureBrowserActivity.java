/*
 * Full-screen picture gallery. onCreate builds the views, attaches listeners, then passes the
 * launch Intent to the presenter, which reports back through initBrowserImageDatas with the
 * picture list and starting index. Each page change refreshes the "n / total" title and restarts
 * page-view reporting through pagerPv, which pvPreType keeps in begin/end pairs. A long-press
 * dialog and the download icon both lead to savePic, which asks for storage permissions before the
 * presenter downloads the current picture and reports through showSaveImageMsg. Closing and back
 * presses first let the PictureWatcher consume the action.
 */
package com.calbedor.plugin.attention.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.picutrewatcher.listener.onLongClickListener;
import com.calbedor.picutrewatcher.view.PictureWatcher;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.PictrueBrowserContract;
import com.calbedor.plugin.attention.core.presenter.PictrueBrowserPresenter;
import com.calbedor.plugin.attention.permission.PermissionHelper;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.view.dialog.SavePicOptionDialog;

import java.util.List;

public class PictureBrowserActivity extends BaseActivity implements
		PictrueBrowserContract.View {

	private View closeBtn;

	private TextView titleText;
	private PictureWatcher pictureWatcher;
	private RelativeLayout bottomBar;
	private ImageView downloadIcon; // 图库下载按钮
	/**
	 * Starts at -1, which matches no page index, so the first onPageSelected always sets the
	 * title.
	 */
	private int mSelectedPosition = -1;

	private PictrueBrowserPresenter presenter;

	// pv
	protected final int PV_TYPE_BEGIN = 1;
	protected final int PV_TYPE_END = 2;
	/**
	 * Starting at END makes the first pagerPv(true) send a begin event; after that, a repeated
	 * call of the same kind is ignored.
	 */
	protected int pvPreType = PV_TYPE_END;

	private boolean isFirst = true;
	
	// 判断是否附加保存图像的选项
	private boolean mSaveLocalOption = true;

	@Override
	protected void onCreate(Bundle bundle) {
		activityAnimationStyle = 18;
		// Page views for this screen are reported by pagerPv from onResume, onPause and page
		// changes.
		setPvEnabled(false);
		super.onCreate(bundle);
		setBgColorEnabled(false);
		setContentView(R.layout.activity_picture_browser);
		setStatusBarLowProfileMode();
		// The presenter must exist before initData, which hands it the Intent; initView must run
		// before initListener, because the listeners attach to the views it finds.
		presenter = new PictrueBrowserPresenter(this);
		initView();
		initListener();
		initData();

	}

	public void onSkinChangedActivity() {

	}

	private void setStatusBarLowProfileMode() {
		View view = getWindow().getDecorView();
		if (null != view) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	@Override
	public void onResume() {
		pagerPv(true);
		super.onResume();
	}

	@Override
	public void onPause() {
		pagerPv(false);
		super.onPause();
	}

	/**
	 * Sends begin only when the last event was end, and end only when the last was begin. Example:
	 * onResume sends begin, a page swipe sends end then begin, onPause sends end, and a second
	 * onPause sends nothing.
	 */
	public void pagerPv(boolean isStart) {
		if (isStart) {
			if (pvPreType != PV_TYPE_BEGIN) {
				// With no presenter, the begin event carries empty ids.
				String topicId = "";
				String objId = "";
				if (presenter != null) {
					topicId = presenter.getTopicId();
					objId = presenter.getObjId();
				}
				PVUtil.article_follow_short_page_pic_pv_start(topicId, objId);
				pvPreType = PV_TYPE_BEGIN;
			}
		} else {
			if (pvPreType != PV_TYPE_END) {
				PVUtil.article_follow_short_page_pic_pv_end();
				pvPreType = PV_TYPE_END;
			}
		}
	}

	private void initView() {
		closeBtn = findViewById(R.id.back_icon);
		titleText = (TextView) findViewById(R.id.picture_title);
		pictureWatcher = (PictureWatcher) findViewById(R.id.picture_watcher);
		pictureWatcher
				.setTranslucentStatus(ScreenUtils.getStatusBarHeight(this));
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		downloadIcon = (ImageView) findViewById(R.id.picture_content_download);
	}

	private void initData() {
		Intent intent = getIntent();
		presenter.parseIntent(intent);
		// 取出图片保存选项参数据
		if (intent.hasExtra("SAVE_LOCAL_OPTION")) {
			// An explicit false hides the download icon; an absent extra keeps the default true.
			mSaveLocalOption = intent.getBooleanExtra("SAVE_LOCAL_OPTION", true);
		}
		
		if (mSaveLocalOption) {
			downloadIcon.setVisibility(View.VISIBLE);
		} else {
			downloadIcon.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithAnim();
			}

		});
		pictureWatcher.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The title is rewritten only when the index changes, shown 1-based (index 2 shows
				// "3 / total").
				if (mSelectedPosition != position) {
					setMyTitle(position + 1);
				}
				mSelectedPosition = position;

				LogUtil.d("hh", "mSelectedPosition=" + mSelectedPosition);
				// Ending and then starting closes the previous page's view and opens one for the
				// new page. After the first selection, this pair runs once and returns.
				if (!isFirst) {
					pagerPv(false);
					pagerPv(true);
					return;
				}
				isFirst = false;
				pagerPv(false);
				pagerPv(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		pictureWatcher.setLongClickListener(new onLongClickListener() {

			@Override
			public void onLongClick(int position) {
				// 长按保存图片
				new SavePicOptionDialog(PictureBrowserActivity.this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								savePic();
							}
						}).show();
			}

		});
		downloadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePic();
			}
		});
	}

	/**
	 * Does nothing without a presenter. The page is read from the watcher only once permission is
	 * granted, so the picture shown at that moment is the one saved.
	 */
	private void savePic() {
		if (presenter != null) {
			AHPermission.with(PictureBrowserActivity.this)
					.runtime()
					.permission(
							new String[] {
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.READ_EXTERNAL_STORAGE })
					.onDenied(new Action<List<String>>() {
						@Override
						public void onAction(List<String> permissions) {
							// The settings dialog appears only for permissions denied permanently;
							// an ordinary denial ends silently.
							if (AHPermission.hasAlwaysDeniedPermission(
									PictureBrowserActivity.this, permissions)) {
								PermissionHelper
										.showDeniedDialog(PictureBrowserActivity.this);
							}
						}
					})
					.onGranted(new Action<List<String>>() {
						@Override
						public void onAction(List<String> permissions) {
							presenter.downloadImage(PictureBrowserActivity.this,
									pictureWatcher.getCurrentPosition());
						}
					}).start();
		}
	}

	@Override
	public void showSaveImageMsg(int resId, boolean saveSuccess) {
		// resId is a string resource chosen by the presenter; saveSuccess only picks the toast
		// style passed along with the message.
		String msg = getString(resId);
		if (saveSuccess) {
			AHCustomToast.makeTextShow(PictureBrowserActivity.this,
					1, msg);
		} else {
			AHCustomToast.makeTextShow(PictureBrowserActivity.this,
					2, msg);
		}
	}

	@Override
	protected void onDestroy() {
		// The field is cleared after removing the views, so the null checks in onBackPressed and
		// finishWithAnim skip the watcher from then on.
		if (pictureWatcher != null) {
			pictureWatcher.removeAllViews();
			pictureWatcher = null;
		}
		if (presenter != null) {
			presenter.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When the watcher reports it handled the event, the back press stops here and the
		// activity stays open.
		if (pictureWatcher != null && pictureWatcher.onSingleTapConfirmed()) {
			return;
		}
		super.onBackPressed();
	}

	public void finishWithAnim() {
		if (pictureWatcher != null && pictureWatcher.onSingleTapConfirmed()) {
			return;
		}
		finish();
	}

	@Override
	public void initBrowserImageDatas(List<PictureEntity> viewPicture,
			int selectedPosition) {
		// The index is 0-based, so selectedPosition 0 shows "1 / total".
		setMyTitle(selectedPosition + 1);
		// The first-display geometry (w, h, x, y from the presenter) must be set before show is
		// called.
		pictureWatcher.initFirstDisplayConfig(presenter.getW(),
				presenter.getH(), presenter.getX(), presenter.getY());
		pictureWatcher.show(viewPicture, selectedPosition);
	}

	private void setMyTitle(int position) {
		if (presenter == null) {
			return;
		}

		if (titleText != null) {
			// Example: position 3 with 5 images gives "3 / 5". Nothing is set without a presenter
			// or a title view.
			int total = presenter.getImagesTatalSize();
			String title = position + " / " + total;
			titleText.setText(title);
		}
	}

}

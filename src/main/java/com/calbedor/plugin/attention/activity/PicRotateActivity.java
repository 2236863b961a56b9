/*
 * Lets the user rotate a local image in 90-degree steps and returns the rotated files to the
 * caller. onCreate reads the path, small path and position extras, loads the image into the
 * rotating view and wires the three buttons. Finishing saves a copy of the displayed bitmap and a
 * rotated full-size image to the cache and returns both as the result. Cancelling, or finishing
 * without a rotation, closes the screen with no result set.
 */
package com.calbedor.plugin.attention.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.mainlib.business.club.util.ImageHandleUtil;
import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.view.RotateImageView;

public class PicRotateActivity extends BaseCustomAnimFragmentActivity implements
		View.OnClickListener {

	private ImageView tvCancel;
	private TextView tvFinish;
	private ImageView imageRotate;
	private RotateImageView mRotateImageView;

	String url = "";
	String smallUrl = "";
	private int mPosition;
	private int mWidth;
	private int mHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_rotate_activity);
		url = getIntent().getStringExtra("url");
		smallUrl = getIntent().getStringExtra("smallUrl");
		mPosition = getIntent().getIntExtra("position", 0);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		tvCancel = (ImageView) findViewById(R.id.tvCancel);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		imageRotate = (ImageView) findViewById(R.id.rotateimage);
		mRotateImageView = (RotateImageView) findViewById(R.id.retateView);
	}

	private void initData() {
		if (!TextUtils.isEmpty(url)) {
			AHPictureHelper.getInstance().loadBitmap("file://" + url,
					new BitmapLoadListener() {

						@Override
						public void onSuccess(String url, Bitmap bitmap) {
							mRotateImageView.setImageBitmap(bitmap);
						}

						@Override
						public void onFailure(String url, Throwable e) {
							
						}
					});
		}
	}

	private void initListener() {
		tvCancel.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		imageRotate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tvCancel:
			// 取消
			finish();
			break;
		case R.id.tvFinish:
			// 完成
			mRotateImageView.setShowProgressBar(true);
			tvFinish.setEnabled(false);
			imageRotate.setEnabled(false);
			executeRotateImage();

			break;
		case R.id.rotateimage:
			// 旋转
			mRotateImageView.rotateImage(90);
			break;
		default:
			break;
		}
	}

	// 旋转图片
	private void executeRotateImage() {
		try {
			// Zero degrees means nothing changed, so no result is set and the caller gets the
			// default cancelled result.
			if (mRotateImageView.getRotatedDegrees() != 0) {
				Bitmap bitmap = mRotateImageView.getBitmap();
				Bitmap sB = Bitmap.createBitmap(bitmap);
				smallUrl = ImageUtils.saveCache(sB);
				cacheBitmap(sB);
				// The full image is read again from its path and rotated by the accumulated
				// degrees, instead of reusing the displayed bitmap.
				Bitmap bt = ImageHandleUtil.getRawBitmap(url);
				url = ImageUtils.saveCache(ImageHandleUtil.getRotateBitmap(
						mRotateImageView.getRotatedDegrees(), bt));
				int[] img = ImageUtils.getImgSize(url);
				// getImgSize is read as height at index 0 and width at index 1.
				mWidth = img[1];
				mHeight = img[0];
				// The launching intent is reused as the result, so its other extras are returned
				// as well.
				Intent data = getIntent();
				data.putExtra("url", url);
				data.putExtra("urlWidth", mWidth);
				data.putExtra("urlHeight", mHeight);
				data.putExtra("smallUrl", smallUrl);
				data.putExtra("position", mPosition);
				setResult(RESULT_OK, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions are only printed, and the screen closes in every case.
		finish();
	}

	@Override
	public void onSkinChangedFragmentActivity() {

	}

	private void cacheBitmap(Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
	}

}

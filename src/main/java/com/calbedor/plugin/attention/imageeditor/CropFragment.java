/*
 * Shows one image in a CropImageView and lets the user crop it to a free or fixed ratio, saving
 * the crop to a file. The image URI comes from the "image_uri" argument and loads in
 * onActivityCreated, after onViewCreated has bound the views; showing the fragment again through
 * onHiddenChanged reloads a changed image and opens the crop panel. Ratio buttons edit one shared
 * CropImageViewOptions that is pushed to the view, save and restore report to the host's
 * ICropInteraction, and the IResultInteraction getters expose the saved URI and size. onCreateView
 * runs through the AHUIInjector aspect, which calls back into onCreateViewAround.
 */
package com.calbedor.plugin.attention.imageeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.cropper.CropImage;
import com.calbedor.plugin.attention.edit.cropper.CropImageView;
import com.calbedor.plugin.attention.imageeditor.interfaces.ICropInteraction;
import com.calbedor.plugin.attention.imageeditor.interfaces.IResultInteraction;
import com.calbedor.plugin.attention.utils.FileUtil;
import com.calbedor.uianalysis.AHUIInjector;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class CropFragment extends BaseFragment implements View.OnClickListener, CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener, IResultInteraction {

    // join point of onCreateView for the UI analysis aspect
    private static final JoinPoint.StaticPart ON_CREATE_VIEW_STATIC_PART;

    static {
        // Built once when the class loads: a static join point naming onCreateView with its
        // parameter types, parameter names and return type. onCreateView passes it to
        // Factory.makeJP for the aspect.
        Factory factory = new Factory("CropFragment.java", CropFragment.class);
        ON_CREATE_VIEW_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.plugin.attention.imageeditor.CropFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 156);
    }

    /**
     * One options object shared by every ratio change. selectAspectRatio edits it and
     * setCropImageViewOptions copies all of it onto the view, so fields set elsewhere, such as
     * showCropOverlay, carry over to each later ratio change.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();

    private View mRootView;
    private CropImageView mCropImageView;
    private View mCropPanel;
    private View mBtnRestore;
    private View mBtnSave;

    private View mRatioFree;
    private View mRatio1x1;
    private View mRatio4x3;
    private View mRatio3x4;
    private View mRatio16x9;
    private View mRatio9x16;

    /**
     * Starts as mRatioFree and is replaced by each view passed to selectAspectRatio.
     */
    private View mRatioSelected;

    /**
     * URI of the last successful crop. It is cleared when the fragment is hidden, after which
     * getSavedUri falls back to mPreImageUri.
     */
    private Uri mSavedUri;
    /**
     * URI of the image last loaded from the arguments; onHiddenChanged compares it by path to
     * decide whether to reload.
     */
    private Uri mPreImageUri;
    /**
     * Ratio label in effect at the last save click; null until then.
     */
    private String mCropId;
    /**
     * Label of the currently selected ratio, read from that button's text.
     */
    private String mTempCropId;
    /**
     * Set in onActivityCreated; onViewCreated binds its views only while this is still null.
     */
    @Deprecated
    private Uri mImageUri;

    private ICropInteraction mCropCallback;
    /**
     * Pixel size of the last successful crop as width then height; null until a crop succeeds.
     */
    private int[] mImgSize;

    /**
     * The bundle is read for "image_uri" and "image_dimen", and "crop_done" is set in it after a
     * successful crop.
     */
    public static CropFragment newInstance(Bundle bundle) {
        CropFragment cropFragment = new CropFragment();
        cropFragment.setArguments(bundle);
        return cropFragment;
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast the host activity must implement ICropInteraction, or attaching
        // throws ClassCastException.
        mCropCallback = (ICropInteraction) activity;
    }

    /**
     * Needs mCropImageView bound by onViewCreated. Loading is asynchronous and its outcome arrives
     * in onSetImageUriComplete.
     */
    public void setImageUri(Uri imageUri) {
        mCropImageView.setImageUriAsync(imageUri);
    }

    /**
     * 设置裁剪属性
     */
    public void setCropImageViewOptions(CropImageViewOptions options) {

        // Every field is applied on each call, so the options object must be fully filled, as
        // updateCurrentCropViewOptions does from the view's own state.
        mCropImageView.setScaleType(options.scaleType);

        mCropImageView.setCropShape(options.cropShape);
        mCropImageView.setGuidelines(options.guidelines);
        mCropImageView.setAspectRatio(options.aspectRatio.first, options.aspectRatio.second);
        mCropImageView.setFixedAspectRatio(options.fixAspectRatio);
        mCropImageView.setMultiTouchEnabled(options.multitouch);
        mCropImageView.setShowCropOverlay(options.showCropOverlay);
        mCropImageView.setShowProgressBar(options.showProgressBar);
        mCropImageView.setAutoZoomEnabled(options.autoZoomEnabled);
        mCropImageView.setMaxZoom(options.maxZoomLevel);

        mCropImageView.setFlippedHorizontally(options.flipHorizontally);
        mCropImageView.setFlippedVertically(options.flipVertically);
    }

    public void setInitialCropRect() {
        // The rectangle spans from (100, 300) to (500, 1200), that is 400 wide and 900 tall.
        mCropImageView.setCropRect(new Rect(100, 300, 500, 1200));
    }

    public void resetCropRect() {
        mCropImageView.resetCropRect();
    }

    /**
     * Snapshots the view's present settings into the shared options so later ratio changes start
     * from them, then forces multitouch, the overlay and the progress bar off.
     */
    public void updateCurrentCropViewOptions() {
        CropImageViewOptions options = mCropImageViewOptions;
        options.scaleType = mCropImageView.getScaleType();
        options.cropShape = mCropImageView.getCropShape();
        options.guidelines = mCropImageView.getGuidelines();
        options.aspectRatio = mCropImageView.getAspectRatio();
        options.fixAspectRatio = mCropImageView.isFixAspectRatio();
        options.autoZoomEnabled = mCropImageView.isAutoZoomEnabled();
        options.maxZoomLevel = mCropImageView.getMaxZoom();
        options.flipHorizontally = mCropImageView.isFlippedHorizontally();
        options.flipVertically = mCropImageView.isFlippedVertically();
        //Default options
        options.multitouch = false;
        options.showCropOverlay = false;
        options.showProgressBar = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The join point carries this fragment as both this and target, plus the three arguments,
        // for the aspect to inspect.
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_VIEW_STATIC_PART, this, this,
                new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // Element order must match the indexes CropFragmentOnCreateViewClosure.run reads:
        // fragment, inflater, container, bundle, join point.
        Object[] closureState = {this, inflater, container, savedInstanceState, joinPoint};
        // The aspect's around advice decides when to proceed. Proceeding runs the closure, which
        // calls onCreateViewAround, and whatever the advice returns becomes the fragment's view.
        return injector.aroundAllFragmentCreateView(new CropFragmentOnCreateViewClosure(closureState)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Inflates the layout only the first time and returns the cached root afterwards, so the bound
     * widgets are kept when the view is destroyed and recreated.
     */
    static View onCreateViewAround(CropFragment fragment, LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, JoinPoint joinPoint) {
        if (fragment.mRootView == null) {
            fragment.mRootView = inflater.inflate(R.layout.fragment_main_customized, container, false);
        }
        return fragment.mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up and listeners set only before an image has been loaded. After that
        // the cached root already holds the bound views, and only the two crop listeners below are
        // registered again.
        if (mImageUri == null) {

            mCropImageView = (CropImageView) view.findViewById(R.id.cropImageView);

            mCropPanel = view.findViewById(R.id.cut_panel);
            mBtnRestore = view.findViewById(R.id.cut_restore);
            mBtnSave = view.findViewById(R.id.cut_save);

            mRatioFree = view.findViewById(R.id.cut_free);
            mRatio1x1 = view.findViewById(R.id.cut_1x1_ratio);
            mRatio4x3 = view.findViewById(R.id.cut_4x3_ratio);
            mRatio3x4 = view.findViewById(R.id.cut_3x4_ratio);
            mRatio16x9 = view.findViewById(R.id.cut_16x9_ratio);
            mRatio9x16 = view.findViewById(R.id.cut_9x16_ratio);
            mRatioSelected = mRatioFree;
            mRatioSelected.setSelected(true);

            mBtnRestore.setOnClickListener(this);
            mBtnSave.setOnClickListener(this);

            mRatioFree.setOnClickListener(this);
            mRatio1x1.setOnClickListener(this);
            mRatio4x3.setOnClickListener(this);
            mRatio3x4.setOnClickListener(this);
            mRatio16x9.setOnClickListener(this);
            mRatio9x16.setOnClickListener(this);

            // Starts with the crop panel, overlay and progress bar hidden; they appear when the
            // fragment is shown again or the crop button is pressed.
            mCropPanel.setVisibility(View.GONE);
            mCropImageView.setShowCropOverlay(false);
            mCropImageView.setShowProgressBar(false);

            updateCurrentCropViewOptions(); //save init options
            // The initial ratio label comes from the free button's crop_size_label child.
            TextView cropLabel = (TextView) mRatioFree.findViewById(R.id.crop_size_label);
            mTempCropId = cropLabel.getText().toString();
        }

        // Registered on every view creation because onDestroyView clears both listeners.
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-null URI is loaded and stored in both URI fields, so onHiddenChanged later
            // compares new arguments against this image.
            Uri imageUri = bundle.getParcelable("image_uri");
            if (imageUri != null) {
                setImageUri(imageUri);
                mPreImageUri = mImageUri = imageUri;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Does nothing while the fragment is not added to an activity.
        if (!isAdded()) {
            return;
        }
        Bundle bundle = getArguments();
        if (!hidden && bundle != null) {
            Uri imageUri = bundle.getParcelable("image_uri");
            // Paths are compared ignoring case, so "/pics/A.jpg" and "/pics/a.jpg" count as the
            // same image and skip the reload; a reload also resets the ratio to free. This needs
            // mPreImageUri to be set whenever the argument holds an image.
            if (imageUri != null && !imageUri.getPath().equalsIgnoreCase(mPreImageUri.getPath())) {
                setImageUri(imageUri);
                mPreImageUri = imageUri;
                selectAspectRatio(mRatioFree);
            }
            // Once shown, the panel and overlay open and the host gets readyToCrop, whether or not
            // the image changed.
            mCropImageViewOptions.showCropOverlay = true;
            mCropImageView.setShowCropOverlay(true);
            mCropPanel.setVisibility(View.VISIBLE);
            if (mCropCallback != null) {
                mCropCallback.readyToCrop();
            }
        } else {
            // Hidden, or shown with no arguments: the last crop result is dropped, so getSavedUri
            // returns mPreImageUri until the next successful crop.
            mSavedUri = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mRootView stays cached, so it is removed from its old parent here; a view that still has
        // a parent cannot be added to the new container on the next onCreateView.
        if (mRootView != null && mRootView.getParent() != null) {
            ViewGroup viewParent = (ViewGroup) mRootView.getParent();
            viewParent.removeView(mRootView);
        }
        if (mCropImageView != null) {
            mCropImageView.setOnSetImageUriCompleteListener(null);
            mCropImageView.setOnCropImageCompleteListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cut_save:
                // Writes to the inner image directory under a name built from the current time,
                // such as 12345_crop.jpg; the result arrives later in onCropImageComplete.
                File f = new File(FileUtil.getInnerImageDir(), System.currentTimeMillis() + "_crop.jpg");
                mCropImageView.saveCroppedImageAsync(Uri.fromFile(f));
                // The ratio label is recorded at click time, before the save finishes and even if
                // it later fails.
                mCropId = mTempCropId;
                break;
            case R.id.btn_cut_layout: //点击裁剪触发裁剪
                // Same steps as showing the fragment in onHiddenChanged: overlay on, panel
                // visible, host notified.
                mCropImageViewOptions.showCropOverlay = true;
                mCropImageView.setShowCropOverlay(true);
                mCropPanel.setVisibility(View.VISIBLE);
                if (mCropCallback != null) {
                    mCropCallback.readyToCrop();
                }
                break;
            case R.id.cut_restore:
                // Resets the ratio to free, tells the host the crop was not confirmed and hides
                // the panel; onBackPressed reuses this path.
                selectAspectRatio(mRatioFree);
                if (mCropCallback != null) {
                    mCropCallback.onCropResultConfirm(false, null);
                }
                afterCropConfirm();
                break;
            default:
                // Any other clicked view is treated as a ratio button.
                selectAspectRatio(v);
                break;
        }
    }

    public boolean onBackPressed() {
        // Returns true when the back press was used up by closing an open crop panel through the
        // restore button.
        if (mCropPanel.getVisibility() == View.VISIBLE) {
            mBtnRestore.performClick();
            return true;
        }
        return false;
    }

    /**
     * hides the crop panel and the crop overlay
     */
    private void afterCropConfirm() {
        mCropPanel.setVisibility(View.GONE);
        // Recording false in the shared options keeps the overlay hidden when a later ratio change
        // reapplies all the options.
        mCropImageViewOptions.showCropOverlay = false;
        mCropImageView.setShowCropOverlay(false);
    }

    /**
     * 裁剪框比例切换处理
     */
    private void selectAspectRatio(View v) {
        // Clicking the ratio that is already selected does nothing, so the options are not
        // reapplied.
        if (v == mRatioSelected) {
            return;
        }
        mRatioSelected.setSelected(false);
        v.setSelected(true);
        mRatioSelected = v;
        switch (v.getId()) {
            case R.id.cut_free:
                // Free only unfixes the ratio and keeps the last pair, so after 4:3 and then free
                // the options still hold (4, 3) with fixAspectRatio false.
                mCropImageViewOptions.fixAspectRatio = false;
                break;
            case R.id.cut_1x1_ratio:
                mCropImageViewOptions.fixAspectRatio = true;
                mCropImageViewOptions.aspectRatio = new Pair<>(1, 1);
                break;
            case R.id.cut_4x3_ratio:
                mCropImageViewOptions.fixAspectRatio = true;
                mCropImageViewOptions.aspectRatio = new Pair<>(4, 3);
                break;
            case R.id.cut_3x4_ratio:
                mCropImageViewOptions.fixAspectRatio = true;
                mCropImageViewOptions.aspectRatio = new Pair<>(3, 4);
                break;
            case R.id.cut_16x9_ratio:
                mCropImageViewOptions.fixAspectRatio = true;
                mCropImageViewOptions.aspectRatio = new Pair<>(16, 9);
                break;
            case R.id.cut_9x16_ratio:
                mCropImageViewOptions.fixAspectRatio = true;
                mCropImageViewOptions.aspectRatio = new Pair<>(9, 16);
                break;
        }

        setCropImageViewOptions(mCropImageViewOptions);

        // The label is the second child of a LinearLayout button; other view types, or a layout
        // with only one child, leave mTempCropId unchanged.
        if (v instanceof LinearLayout) {
            LinearLayout group = (LinearLayout) v;
            if (group.getChildCount() > 1) {
                TextView tv = (TextView) group.getChildAt(1);
                if (tv != null) {
                    mTempCropId = tv.getText().toString();
                }
            }
        }
    }

    /**
     * 图片加载完成
     */
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A load failure is logged and shown as a long toast; a successful load needs no action
        // here.
        if (error != null) {
            Log.e("AIC", "Failed to load image by URI", error);
            Toast.makeText(getActivity(), "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 裁剪图片完成
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // A failed crop changes nothing: the saved URI, the arguments and the size keep their
        // earlier values.
        if (result.isSuccessful()) {
            mSavedUri = result.getUri();
            Bundle cropArgs = getArguments();
            if (cropArgs != null) {
                cropArgs.putBoolean("crop_done", true); //标记crop已完成
            }
            // The cropped file replaces the shown image, so a further crop starts from the cropped
            // result.
            mCropImageView.setImageUriAsync(mSavedUri);
            if (mCropCallback != null) {
                // The panel is hidden only when a host callback is present.
                mCropCallback.onCropResultConfirm(true, mSavedUri);
                afterCropConfirm();
            }

            // The size comes from the crop rectangle; for left 100, top 300, right 500 and bottom
            // 1200 it becomes {400, 900}.
            mImgSize = new int[2];
            Rect rect = result.getCropRect();
            mImgSize[0] = rect.right - rect.left;
            mImgSize[1] = rect.bottom - rect.top;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 203) {
            // Only results with request code 203 are passed to CropImage.getActivityResult, and
            // its return value is not used.
            CropImage.getActivityResult(data);
        }
    }

    @Override
    public Uri getSavedUri() {
        // Falls back to the loaded image when no crop has been saved since the fragment was last
        // hidden.
        return mSavedUri != null ? mSavedUri : mPreImageUri;
    }

    @Override
    public int[] getSavedImageDimension() {
        // Prefers the measured crop size, then the "image_dimen" int array from the arguments,
        // else null.
        return mImgSize != null ? mImgSize : getArguments() != null ? getArguments().getIntArray("image_dimen") : null;
    }

    public String getLastUsedCropId()
    {
        // Null until the first save click.
        return mCropId;
    }
}

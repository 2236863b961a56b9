/*
 * Hosts a filter fragment and a crop fragment in one container and switches between them from a
 * bottom menu, starting from the image path in the "url" intent extra. Before a fragment is shown,
 * the result of the other one (URI, dimensions and the "crop_done" flag) is copied into its
 * argument Bundle. Moving from filter to crop first runs an asynchronous save, and the actual
 * switch happens in onFilteredImageSave when that save reports back. "Next" returns RESULT_OK with
 * the final path, size, position, last filter name and crop id as extras on the launching intent.
 */
package com.calbedor.plugin.attention.imageeditor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.cropper.CropImage;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.utils.ContextUtil;
import com.calbedor.plugin.attention.imageeditor.interfaces.ICropInteraction;
import com.calbedor.plugin.attention.imageeditor.interfaces.IResultInteraction;
import com.calbedor.plugin.attention.imageeditor.interfaces.OnFilterSaveListener;
import com.calbedor.plugin.attention.pvpoint.PVUtil;

public class ImageEditorActivity extends BaseCustomAnimFragmentActivity implements View.OnClickListener,
        ICropInteraction,OnFilterSaveListener{

    private View mTopLayout;
    private View mBottomLayout;
    private ViewGroup mSelectedItem;
    private ViewGroup mFilterMenu;
    private ViewGroup mCropMenu;
    /**
     * File path of the image being edited; setResultAndFinish replaces it with the result's path
     * when one is available.
     */
    private String url = "";

    private Fragment mCurrentFragment;
    private FilterFragment mFilterFragment;
    private CropFragment mCropFragment;
    private Uri mCropImageUri;
    /**
     * Copied from the incoming intent and returned unchanged in the result.
     */
    private int mPosition;

    /**
     * Result height; stays 0 when no dimensions are available.
     */
    private int mHeight;

    /**
     * Result width; stays 0 when no dimensions are available.
     */
    private int mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        ContextUtil.setApplicationContext(getApplicationContext());
        url = getIntent().getStringExtra("url");
        if(url == null){
            finish();
        }
        mPosition = getIntent().getIntExtra("position", 0);
        mCropImageUri = Uri.parse("file://" + url);

        // On a fresh start both fragments are created and added. After recreation the fragment
        // manager has restored them, so they are found by tag, and whichever is not hidden becomes
        // current.
        if (savedInstanceState == null){
            setMainFragmentByPreset();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            mFilterFragment = (FilterFragment) fragmentManager.findFragmentByTag("filter");
            mCropFragment = (CropFragment) fragmentManager.findFragmentByTag("crop");
            mCurrentFragment = mCropFragment.isHidden() ? mFilterFragment : mCropFragment;
        }
        mTopLayout = findViewById(R.id.top_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mFilterMenu = (ViewGroup) findViewById(R.id.btn_filter_layout);
        mCropMenu = (ViewGroup) findViewById(R.id.btn_cut_layout);
        // Highlights the menu entry that matches the fragment being shown.
        mSelectedItem = mCurrentFragment == mCropFragment ? mCropMenu : mFilterMenu;
        mSelectedItem.setSelected(true);
        mFilterMenu.setOnClickListener(this);
        mCropMenu.setOnClickListener(this);
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.next_step:
                // From the filter screen, the image is saved first and onFilteredImageSave(true)
                // then finishes. From the crop screen, the activity finishes straight away.
                if(mCurrentFragment == mFilterFragment){
                    mFilterFragment.saveFilteredImage(true);
                }else {
                    setResultAndFinish();
                }
                break;
            default:
                handleSwitchClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragment != null) {
            // Both fragments are cast to IResultInteraction; only a false answer falls through to
            // the default back behaviour.
            if (!(((IResultInteraction) mCurrentFragment).onBackPressed())) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void handleSwitchClick(View v){
        // Tapping the entry that is already selected goes to the current fragment instead of
        // switching; for the filter entry this toggles the filter panel.
        if (v == mSelectedItem && v.isSelected()) {
            dispatchClickToFragment(v);
        } else {
            handleViewSelectState(mSelectedItem, false);
            handleViewSelectState((ViewGroup) v, true);
            Fragment preFragment = mCurrentFragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            switch (v.getId()){
                case R.id.btn_filter_layout:
                    boolean isCropDone = false;
                    // The crop fragment's "crop_done" flag is moved to the filter fragment
                    // together with its URI and dimensions, and FilterFragment.onHiddenChanged
                    // then reloads from them. Without a finished crop, the filter fragment is
                    // shown with its existing arguments.
                    final Bundle preBundle = preFragment.getArguments();
                    if (preBundle != null){
                        isCropDone = preBundle.getBoolean("crop_done", false);
                        preBundle.remove("crop_done");
                    }
                    mCurrentFragment = mFilterFragment;
                    if (isCropDone) {
                        Bundle bundle = mCurrentFragment.getArguments();
                        bundle.putBoolean("crop_done", isCropDone);
                        bundle.putParcelable("image_uri", ((IResultInteraction)preFragment).getSavedUri());
                        bundle.putIntArray("image_dimen", ((IResultInteraction)preFragment).getSavedImageDimension());
                    }
                    fragmentManager.beginTransaction().hide(preFragment).show(mCurrentFragment).commit();
                    PVUtil.article_follow_fb_bj_page_click(0);
                    break;
                case R.id.btn_cut_layout:
                    // No switch happens here: the filtered image is saved first, and
                    // onFilteredImageSave(false) shows the crop fragment afterwards. mSelectedItem
                    // is still updated right away below.
                    mFilterFragment.saveFilteredImage(false);
                    PVUtil.article_follow_fb_bj_page_click(1);
                    break;
            }
            mSelectedItem = (ViewGroup) v;
        }
    }

    /**
     * Sets the selected state on the entry and its direct children only, not on deeper
     * descendants.
     */
    private void handleViewSelectState(ViewGroup parent, boolean selected) {
        parent.setSelected(selected);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            parent.getChildAt(i).setSelected(selected);
        }
    }

    private void dispatchClickToFragment(View v) {
        if (mCurrentFragment != null && mCurrentFragment instanceof View.OnClickListener) {
            ((View.OnClickListener) mCurrentFragment).onClick(v);
        }
    }

    private void setResultAndFinish() {
        // The path and size are overwritten only when the fragment supplies them; the dimensions
        // array must have at least two entries.
        if (mCurrentFragment != null && mCurrentFragment instanceof IResultInteraction) {
            Uri uri = ((IResultInteraction) mCurrentFragment).getSavedUri();
            int[] params = ((IResultInteraction) mCurrentFragment).getSavedImageDimension();
            if (uri != null) {
                url = uri.getPath();
            }
            if (params != null){
                mWidth = params[0];
                mHeight = params[1];
            }
        }
        String filterName = mFilterFragment.getLastFilterName();
        String cropId = mCropFragment.getLastUsedCropId();
        // The extras are put on the intent that launched this activity, which is then returned as
        // the result.
        Intent intent = getIntent();
        intent.putExtra("url", url);
        intent.putExtra("urlWidth", mWidth);
        intent.putExtra("urlHeight", mHeight);
        intent.putExtra("position", mPosition);
        intent.putExtra("filter_id", filterName);
        intent.putExtra("crop_id", cropId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first code opens the image picker when permission is granted. The second loads
        // mCropImageUri into the crop fragment. Both show a toast when permission is denied or the
        // results are empty.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 201) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCropFragment.setImageUri(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each fragment gets its own Bundle holding the same path and URI. The tags "filter" and
     * "crop" are what onCreate uses to find them again after recreation.
     */
    private void setMainFragmentByPreset() {
        Uri uri = Uri.parse("file://"+url);

        if (mCropFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("image_path", url);
            bundle.putParcelable("image_uri", uri);
            mCropFragment = CropFragment.newInstance(bundle);
        }
        if (mFilterFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("image_path", url);
            bundle.putParcelable("image_uri", uri);
            mFilterFragment = FilterFragment.newInstance(bundle);
        }
        mCurrentFragment = mFilterFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.container, mCurrentFragment, "filter")
                .add(R.id.container, mCropFragment, "crop")
                .hide(mCropFragment)
                .commit();
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void readyToCrop() {
        // While cropping, the top bar is hidden but keeps its space, and the bottom bar is removed
        // from the layout.
        mTopLayout.setVisibility(View.INVISIBLE);
        mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCropResultConfirm(boolean canceled, Uri imageUri) {
        // Both bars come back whether the crop was confirmed or canceled.
        mTopLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFilteredImageSave(boolean finishAfterSave) {
        if (finishAfterSave) {
            setResultAndFinish();
        } else {
            // The filter result is copied into the crop fragment's arguments before the two
            // fragments swap visibility, so the crop fragment has the filtered image when it is
            // shown.
            Fragment preFragment = mCurrentFragment;
            mCurrentFragment = mCropFragment;
            Bundle bundle = mCurrentFragment.getArguments();
            bundle.putParcelable("image_uri", ((IResultInteraction) preFragment).getSavedUri());
            bundle.putIntArray("image_dimen", ((IResultInteraction) preFragment).getSavedImageDimension());
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().hide(preFragment).show(mCurrentFragment).commit();
        }
    }
}

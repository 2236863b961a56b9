/*
 * Shows the image named by the "image_uri" argument in a GPUImageView, fills a filter chooser with
 * thumbnails of that image, and applies whichever filter the user picks. The argument Bundle is
 * state shared with the hosting activity. The activity writes "image_uri", "image_dimen" and
 * "crop_done" into it before showing this fragment, and the fragment reads them in
 * onActivityCreated and onHiddenChanged and writes "image_uri" back after a save.
 * saveFilteredImage renders the filtered image to a JPEG and then calls back an activity that
 * implements OnFilterSaveListener. getSavedUri and getSavedImageDimension report the result to
 * that activity.
 */
package com.calbedor.plugin.attention.imageeditor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageFilter;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.GPUImageView;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.models.ImageFilterInfo;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.gpu.util.GPUImageFilterTools;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.FilterThumbsHandler;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.fragments.ChoosableFiltersFragment;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.integrate.mvpcomponents.FilterAndGraffitiMvpView;
import com.calbedor.plugin.attention.edit.materialprocessor.graphicslib.interfaces.IFragmentInteraction;
import com.calbedor.plugin.attention.imageeditor.interfaces.IResultInteraction;
import com.calbedor.plugin.attention.imageeditor.interfaces.OnFilterSaveListener;

import java.io.File;

public class FilterFragment extends BaseFragment implements View.OnClickListener,IResultInteraction, FilterAndGraffitiMvpView,
        IFragmentInteraction {

    public static final String TRANSITION_NAME = "GPUImageView_Transition";
    private GPUImageView gpuImageView;
    private View mFiltersLayout;
    private ChoosableFiltersFragment mChoosableFiltersFragment;
    /**
     * Filter last applied through onFilterChose. Null means no filter is chosen, and then
     * saveFilteredImage writes nothing. It is cleared each time the fragment is hidden.
     */
    private ImageFilterInfo mFilterInfo;

    /**
     * Set from the first image URI seen by onActivityCreated and not reassigned after that.
     */
    private Uri mOriginalUri;
    /**
     * URI of the JPEG written by the last save; null until a save succeeds and again after the
     * fragment is hidden.
     */
    private Uri mSavedUri;
    /**
     * URI of the image currently displayed; onActivityCreated compares against it to decide
     * whether to reapply the remembered filter.
     */
    private Uri mPreImageUri;
    private ViewGroup mFilterContainer;

    /**
     * Display name of the last filter that was successfully applied; the activity copies it into
     * its result.
     */
    private String mLastFilterName;


    public static FilterFragment newInstance(Bundle args) {
        FilterFragment filterFragment = new FilterFragment();
        filterFragment.setArguments(args);
        return filterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFilterContainer = (ViewGroup) inflater.inflate(R.layout.fragment_filter, container, false);
        return mFilterContainer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gpuImageView = (GPUImageView) view.findViewById(R.id.gpuimage);
        // getView() is the same view passed in here, because onCreateView returned it.
        mFiltersLayout = getView().findViewById(R.id.choosable_filters);
        // The chooser is created once per fragment instance, so a recreated view reuses it, but it
        // is bound to the newly inflated layout every time.
        if (mChoosableFiltersFragment == null) {
            mChoosableFiltersFragment = new ChoosableFiltersFragment(getActivity(), this);
        }
        mChoosableFiltersFragment.onActivityCreated(mFiltersLayout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            final Uri imageUri = bundle.getParcelable("image_uri");
            gpuImageView.setImage(imageUri);

            // On a repeat run with a filter still remembered and the same image path, the filter
            // is rebuilt from its name so the view matches the chooser's selection.
            if (mFilterInfo != null && imageUri.getPath().equalsIgnoreCase(mPreImageUri.getPath())) {
                final GPUImageFilter gpuImageFilter = GPUImageFilterTools
                        .createFilterForType(getActivity(),
                                GPUImageFilterTools.filterType(mFilterInfo.getFilterName()));
                if (gpuImageFilter != null) {
                    gpuImageView.setFilter(gpuImageFilter);
                }
            }
            if (mOriginalUri == null){
                mOriginalUri = imageUri;
            }
            mPreImageUri = imageUri;

            // Thumbnails arrive through one callback each, and each is passed to the chooser as it
            // arrives.
            final FilterThumbsHandler filterThumbsHandler =
                    new FilterThumbsHandler(getActivity(),
                            new FilterThumbsHandler.OnFilterBitmapsGot() {
                                @Override
                                public void callback(String name, Bitmap bitmap, Uri fileUri, int type) {
                                    mChoosableFiltersFragment.setOneFilterOnce(name, bitmap, fileUri, type);
                                }
                            });
            filterThumbsHandler.setImage(imageUri);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        final Bundle bundle = getArguments();

        // Hiding drops the saved URI and the chosen filter, so after the next show getSavedUri
        // returns mPreImageUri and a save writes nothing until a filter is picked again.
        if (hidden || bundle == null) {
            mSavedUri = null;
            mFilterInfo = null;
            return;
        }

        final Uri imageUri = bundle.getParcelable("image_uri");
        boolean isCropDone = bundle.getBoolean("crop_done", false);
        // The flag is consumed here so a later show without a new crop does not reset the view
        // again.
        bundle.remove("crop_done");

        if (isCropDone) {
            // After a crop the old filter is removed and the cropped image is shown unfiltered,
            // with the chooser scrolled back to its first entry.
            gpuImageView.resetFilter();
            gpuImageView.setImage(imageUri);
            mPreImageUri = imageUri;
            final FilterThumbsHandler filterThumbsHandler =
                    new FilterThumbsHandler(getActivity(),
                            new FilterThumbsHandler.OnFilterBitmapsGot() {
                                @Override
                                public void callback(String name, Bitmap bitmap, Uri fileUri, int type) {
                                    mChoosableFiltersFragment.setOneFilterOnce(name, bitmap, fileUri, type);
                                }
                            });
            mChoosableFiltersFragment.moveToFirstPosition();
            // A zero-delay post runs thumbnail generation on a later pass of the view's message
            // queue instead of inside onHiddenChanged.
            gpuImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterThumbsHandler.setImage(imageUri);
                }
            }, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the root from its parent and clearing the field lets the next onCreateView
        // inflate a fresh container.
        if (mFilterContainer != null && mFilterContainer.getParent() != null) {
            ViewParent parent = mFilterContainer.getParent();
            ((ViewGroup) parent).removeView(mFilterContainer);
            mFilterContainer = null;
        }
    }


    /**
     * With no filter chosen, the listener is called at once and nothing is written. Otherwise the
     * listener is called after the asynchronous save reports back.
     */
    public void saveFilteredImage(final boolean finishAfterSave) {
        if (mFilterInfo != null) {
            int[] bitmapSize = gpuImageView.getCurrentBitmapSize();
            int width = bitmapSize[0];
            int height = bitmapSize[1];
            final Bundle bundle = getArguments();
            if (bundle != null) {
                int[] imageDimensions = bundle.getIntArray("image_dimen");
                if (imageDimensions != null && imageDimensions.length >= 2) {
                    width = imageDimensions[0];
                    height = imageDimensions[1];
                }
            }
            // The file name is the current time in milliseconds plus ".jpg", for example
            // 1700000000000.jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            gpuImageView.getGPUImage().save("", fileName, new GPUImageView.OnNextListener() {
                @Override
                public void onNext(File files) {
                    // Only a non-null file updates state. The activity is notified either way.
                    if (files != null) {
                        mSavedUri = Uri.fromFile(files);
                        mPreImageUri = mSavedUri;
                        // Writing the new URI into the arguments makes the saved image the one
                        // loaded the next time onActivityCreated or onHiddenChanged reads
                        // "image_uri".
                        bundle.putParcelable("image_uri", mSavedUri);
                    }
                    if (getActivity() != null && getActivity() instanceof OnFilterSaveListener) {
                        ((OnFilterSaveListener) getActivity()).onFilteredImageSave(finishAfterSave);
                    }
                }
            });
        } else {
            if (getActivity() != null && getActivity() instanceof OnFilterSaveListener) {
                ((OnFilterSaveListener) getActivity()).onFilteredImageSave(finishAfterSave);
            }
        }
    }

    @Override
    public void onFilterChose(ImageFilterInfo filterInfo) {
        GPUImageFilter gpuImageFilter =
                GPUImageFilterTools.createFilterForType(getActivity(),
                        GPUImageFilterTools.filterType(filterInfo.getFilterName()));
        if (gpuImageFilter != null) {
            gpuImageView.setFilter(gpuImageFilter);
            mFilterInfo = filterInfo;
            mLastFilterName = filterInfo.getDisplayName();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_layout:
                if(mFiltersLayout != null){
                    // Toggles only between VISIBLE and GONE; a panel that is INVISIBLE is left as
                    // it is.
                    if(mFiltersLayout.getVisibility() == View.GONE){
                        mFiltersLayout.setVisibility(View.VISIBLE);
                    }else if(mFiltersLayout.getVisibility() == View.VISIBLE){
                        mFiltersLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public Uri getSavedUri() {
        // Returns the JPEG written since the fragment was last shown, or else the image currently
        // displayed.
        return mSavedUri == null? mPreImageUri: mSavedUri;
    }

    @Override
    public int[] getSavedImageDimension() {
        int[] params = null;
        final Bundle bundle = getArguments();
        // prefer the dimensions passed in the arguments
        if (bundle != null){
            // When arguments exist, the result is whatever "image_dimen" holds. The view's bitmap
            // size is used when there are no arguments or no "image_dimen".
            params = bundle.getIntArray("image_dimen");
        }
        if (params == null){
            params = gpuImageView.getCurrentBitmapSize();
        }
        return params;
    }

    @Override
    public boolean onBackPressed() {
        // Always false, so the activity goes ahead with its default back handling.
        return false;
    }

    @Override
    public void onFragmentInteraction(@NonNull Object event, String id) {
        // The event is cast without a check, so callers must pass an ImageFilterInfo; id is
        // ignored.
        onFilterChose((ImageFilterInfo) event);
    }

    public String getLastFilterName() {
        return mLastFilterName;
    }

    @Override
    public void onSkinChangedFragment() {

    }



}

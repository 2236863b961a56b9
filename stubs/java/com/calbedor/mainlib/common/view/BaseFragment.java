// Stand-in for the maker's base fragment: a support Fragment with the skin-change hook.
package com.calbedor.mainlib.common.view;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    private boolean firstVisible = true;

    /** True until the page marks that it has been shown once. */
    public boolean isFirstVisible() {
        return firstVisible;
    }

    public void setFirstVisible(boolean firstVisible) {
        this.firstVisible = firstVisible;
    }

    /** Called by BaseFragmentActivity when the day/night skin changes. */
    public void onSkinChangedFragment() {
    }
}

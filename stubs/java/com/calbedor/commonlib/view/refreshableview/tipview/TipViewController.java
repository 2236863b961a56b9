// Stand-in for the maker's tip controller: shows a short tip in the page's tip bar for a while.
package com.calbedor.commonlib.view.refreshableview.tipview;

public class TipViewController {

    public static void showTip(RefreshableTopViewHolder holder, String tip, long durationMillis) {
        if (holder == null) {
            return;
        }
        RefreshableTopView topView = holder.getRefreshableTopView();
        if (topView != null) {
            topView.showTip(tip, durationMillis);
        }
    }
}

// Stand-in for the maker's interface of a page that owns a tip bar over its list.
package com.calbedor.commonlib.view.refreshableview.tipview;

public interface RefreshableTopViewHolder {
    RefreshableTopView getRefreshableTopView();
}

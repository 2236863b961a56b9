// Stand-in for the share SDK's share drawer (sharing is not rebuilt): it lists the platforms as plain
// texts; tapping one runs the interceptor and reports the share as started and complete, nothing is sent.
package com.calbedor.ahshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AHBaseShareDrawer extends FrameLayout {

    public enum SharePlatform {
        Wechat(1), Wechatfriends(2), QQ(3), QQzone(4), Sina(5), Alipay(6), CarFriend(7);

        private final int value;

        SharePlatform(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public interface ShareClickInteceptor {
        void intercept(SharePlatform platform, ShareInfoBean shareInfo);
    }

    public interface ShareCallback {
        void onStart(SharePlatform platform);

        void onError(SharePlatform platform, Throwable error);

        void onCancel(SharePlatform platform);

        void onComplete(SharePlatform platform);
    }

    private final LinearLayout list;
    private Set<SharePlatform> platforms = new HashSet<>();
    private ShareInfoBean shareInfo;
    private ShareClickInteceptor inteceptor;
    private ShareCallback callback;

    public AHBaseShareDrawer(Context context) {
        this(context, null);
    }

    public AHBaseShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        setVisibility(GONE);
    }

    public void setPlatforms(Set<SharePlatform> platforms) {
        this.platforms = platforms;
    }

    public void setShareInfo(ShareInfoBean shareInfo, ShareClickInteceptor inteceptor, ShareCallback callback) {
        this.shareInfo = shareInfo;
        this.inteceptor = inteceptor;
        this.callback = callback;
    }

    public void openDrawer() {
        list.removeAllViews();
        for (final SharePlatform platform : platforms) {
            TextView item = new TextView(getContext());
            item.setText(platform.name());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(platform);
                }
            });
            list.addView(item);
        }
        setVisibility(VISIBLE);
    }

    private void share(SharePlatform platform) {
        if (inteceptor != null) {
            inteceptor.intercept(platform, shareInfo);
        }
        closeDrawer();
        if (callback != null) {
            callback.onStart(platform);
            callback.onComplete(platform);
        }
    }

    public boolean isOpenDrawer() {
        return getVisibility() == VISIBLE;
    }

    public void closeDrawer() {
        setVisibility(GONE);
    }
}

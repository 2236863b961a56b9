/*
 * Base activity that owns an optional share drawer taken from the subclass layout. Subclasses call
 * initShareDrawer after setting their content view. From then on, lifecycle events, activity
 * results, new intents and the back key are forwarded to the drawer, and openShareDrawer fills and
 * opens it. When the user picks a platform, the share link is rewritten with extra parameters. The
 * subclass hooks onShareSelectItem and onShareSuccess are then called.
 */
package com.calbedor.plugin.attention.activity;

import android.content.Intent;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.plugin.attention.constant.Constants;

import java.util.HashMap;
import java.util.HashSet;

public class AttentionBaseActivity extends BaseFragmentActivity {

    /**
     * Null until initShareDrawer runs. Every use checks for null, so a subclass without a drawer
     * behaves like a plain activity.
     */
    private AHShareDrawer shareDrawer;

    /**
     * Sent as the "cont" parameter of shared links. It is read when the user taps a platform, so a
     * later initShareDrawer call still takes effect.
     */
    private int share_cont = Constants.Share.CONT_TOPIC_LIST;

    public void initShareDrawer(int drawerResId, int share_cont) {
        shareDrawer = (AHShareDrawer)findViewById(drawerResId);
        this.share_cont = share_cont;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shareDrawer != null) {
            shareDrawer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shareDrawer != null) {
            shareDrawer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDrawer != null) {
            shareDrawer.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareDrawer != null) {
            shareDrawer.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDrawer != null) {
            shareDrawer.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {
    }

    /**
     * Back first closes an open drawer; the screen is left only when no drawer is open.
     */
    @Override
    public void onBackPressed() {
        if(shareDrawer != null && shareDrawer.isOpenDrawer()) {
            shareDrawer.closeDrawer();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Reports false when no drawer has been set up.
     */
    public boolean isOpenShareDrawer() {
        boolean ret = false;
        if(shareDrawer != null) {
            ret = shareDrawer.isOpenDrawer();
        }
        return ret;
    }

    public void closeShareDrawer() {
        if(shareDrawer != null && shareDrawer.isOpenDrawer()) {
            shareDrawer.closeDrawer();
        }
    }

    public void openShareDrawer(String title, String description, String targetUrl, String imageUrl, String thumbnail){
        // Convenience form that passes type 3 to the full overload.
        openShareDrawer(3, title, description, targetUrl, imageUrl, thumbnail);
    }

    public void openShareDrawer(int type, String title, String description, String targetUrl, String imageUrl, String thumbnail){
        ShareInfoBean shareInfoBean = new ShareInfoBean(title, description, targetUrl, imageUrl, thumbnail);
        shareInfoBean.setType(type);
        // Runs when the user taps a platform. It puts "go" with the platform's value and "cont"
        // with share_cont into a map, rewrites the content URL through AHShare.generateUrl, and
        // then calls onShareSelectItem. A platform missing from the switch gets no "go" entry but
        // still gets "cont".
        final AHBaseShareDrawer.ShareClickInteceptor mInteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
            @Override
            public void intercept(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean shareInfo) {
                HashMap<String, String> extendMap = new HashMap<String, String>();
                switch (platform) {
                    case Wechat:
                        extendMap.put("go", AHBaseShareDrawer.SharePlatform.Wechat.value() + "");
                        break;
                    case Wechatfriends:
                        extendMap.put("go", AHBaseShareDrawer.SharePlatform.Wechatfriends.value() + "");
                        break;
                    case QQ:
                        extendMap.put("go", AHBaseShareDrawer.SharePlatform.QQ.value() + "");
                        break;
                    case QQzone:
                        extendMap.put("go", AHBaseShareDrawer.SharePlatform.QQzone.value() + "");
                        break;
                    case Sina:
                        extendMap.put("go", AHBaseShareDrawer.SharePlatform.Sina.value() + "");
                        break;
                    case Alipay:
                        extendMap.put("go", AHBaseShareDrawer.SharePlatform.Alipay.value() + "");
                        break;
                    // CarFriend is mapped here but is not in the platform set offered below.
                    case CarFriend:
                        extendMap.put("go", AHBaseShareDrawer.SharePlatform.CarFriend.value() + "");
                        break;
                }
                extendMap.put("cont", String.valueOf(share_cont));
                AHShare share = new AHShare(AttentionBaseActivity.this);
                shareInfo.contentUrl = share.generateUrl(shareInfo.contentUrl, extendMap);
                onShareSelectItem(platform.value());
            }
        };
        // Only a completed share reaches the subclass, through onShareSuccess; start, error and
        // cancel are ignored.
        AHBaseShareDrawer.ShareCallback shareCallback = new AHBaseShareDrawer.ShareCallback() {
            @Override
            public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform) {
            }

            @Override
            public void onError(AHBaseShareDrawer.SharePlatform media, Throwable error) {
            }

            @Override
            public void onCancel(AHBaseShareDrawer.SharePlatform media) {
            }

            @Override
            public void onComplete(AHBaseShareDrawer.SharePlatform media) {
                onShareSuccess(media.value());
            }
        };
        // Six platforms are offered in the drawer.
        HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<>();
        platforms.add(AHBaseShareDrawer.SharePlatform.Wechat);
        platforms.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
        platforms.add(AHBaseShareDrawer.SharePlatform.QQ);
        platforms.add(AHBaseShareDrawer.SharePlatform.QQzone);
        platforms.add(AHBaseShareDrawer.SharePlatform.Sina);
        platforms.add(AHBaseShareDrawer.SharePlatform.Alipay);

        // Without a drawer the share info is built but nothing is shown.
        if(shareDrawer != null) {
            shareDrawer.setPlatforms(platforms);
            shareDrawer.setShareInfo(shareInfoBean, mInteceptor, shareCallback);
            shareDrawer.openDrawer();
        }
    }

    /**
     * Hook for subclasses that receives the tapped platform's value; it is empty by default.
     */
    public void onShareSelectItem(int platform) {

    }

    public void onShareSuccess(int platform) {

    }
}

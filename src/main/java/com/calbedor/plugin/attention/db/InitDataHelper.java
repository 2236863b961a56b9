/*
 * On the first call after install, as tracked by an SPUtil flag, clears the feed database if the
 * stored page id lists at most two values, then seeds a fixed home-list response into AHCache. The
 * database check runs on the calling thread. The cache write runs on a separate thread. The flag
 * is set as soon as that thread starts, so later calls skip both steps even if the write has not
 * finished. Any exception thrown on the calling thread is printed and swallowed.
 */
package com.calbedor.plugin.attention.db;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.business.db.PluginDB;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.cache.AHCache;
import com.calbedor.plugin.attention.utils.SPUtil;

public class InitDataHelper extends PluginDB {


    /**
     * 关注使用缓存和创建数据库之前，进行缓存创建
     */
    public static void initCacheSync(Context context) {
        // A null context does nothing, and the first-use flag stays unset.
        if(context != null){
            try {
                Context tempContext = context.getApplicationContext();
                // The flag is only set at the end of this block, so an exception from the database
                // clear leaves it unset and the whole sequence runs again on the next call.
                if(SPUtil.isFirstUseApp(tempContext)){
                    // 检测数据库的数据是否需要清空
                    isClearDbData();
                    // 初始化AHCache
                    initCacheAHCache();
                    SPUtil.setFirstUseApp(tempContext);
                }
            }catch (Exception e){
                    e.printStackTrace();
            }
        }
    }


    /**
     * 根据page_id 判断是否需要清空数据库
     * null 不需要删除
     * empty 不需要删除
     * 2个数据内需要删除
     * 超过2个数据，不需要删除
     */
    private static void isClearDbData() {
        // Examples: "a,b" splits into 2 parts and clears the table, "a" gives 1 part and clears
        // it, "a,b,c" gives 3 and keeps it, and a null or empty value keeps it.
        String pageId = SPUtil.getString("feed_page_id");
        if(!TextUtils.isEmpty(pageId)){
            String[] pageIds = pageId.split(",");
            if(pageIds != null && pageIds.length <=2){
                FollowFeedDbUtil.getInstance().removeAllOnDb();
            }
        }
    }

    /**
     * 缓存走 AHCache方式
     */
    private static void initCacheAHCache() {
        // The write runs off the caller's thread, and an exception inside run() is not caught by
        // the try in initCacheSync.
        Thread thread = new Thread(){
            @Override
            public void run() {
                LogUtil.i("InitDataHelper", "initCacheAHCache: ");
                // A fixed response with returncode 0, an empty list and a guide-follow block of
                // five entries, so the list has something to show before any network load.
                String json = "{\"message\":\"\",\"result\":{\"accountrecommend\":{},\"backdata\":\"1\",\"bigvdata\":{},\"bsdata\":\"MTU2MDczNDc3ODUyNQ==\",\"checkcode\":0,\"concernnum\":0,\"extendinfo\":{\"feedBucketId\":0,\"hotFeedAB\":0,\"topNavAB\":0,\"topicRedDot\":0},\"guidefollow\":{\"id\":1,\"key\":\"c18ecb83-2028-47a9-983c-abbfa9d6a26d\",\"list\":[{\"concerntype\":1,\"count\":\"1.38万\",\"extend\":\"原创泛汽车短视频聚集地\",\"id\":45005198,\"identity\":\"车家号\",\"image\":\"http://cdn-a.example/youchuang/g8/M15/53/3D/120x120_0_q87_c40_autohomecar__wKgHz1mlPeaAXmguAAEhhq3PE8M844.jpg\",\"isconcerned\":0,\"level\":0,\"objextid\":0,\"objid\":55101497,\"objtype\":2,\"position\":0,\"reason\":\"\",\"scheme\":\"autohome://articleplatform/userinfo?userid=55101497&fromsource=20020\",\"tags\":\"车家号\",\"title\":\"示例账号一\"},{\"concerntype\":1,\"count\":\"5.90万\",\"extend\":\"唯专不破，技术控+设计控\",\"id\":90,\"identity\":\"汽车之家总编\",\"image\":\"http://cdn-b.example/newsdfs/g25/M0B/BE/26/120x120_0_q87_c40_autohomecar__wKgHIFrWu3KAL7-SAAAvbdEIjsY911.jpg\",\"isconcerned\":0,\"level\":3,\"objextid\":73,\"objid\":3915722,\"objtype\":1,\"position\":0,\"reason\":\"\",\"scheme\":\"autohome://article/authordetail?uid=3449&authoruserid=3915722\",\"tags\":\"汽车之家总编 / 车家号\",\"title\":\"示例作者二\"},{\"concerntype\":1,\"count\":\"2967\",\"extend\":\"与车有关的一切，都将用心热爱着\",\"id\":41764561,\"identity\":\"超级试驾员\",\"image\":\"http://cdn-c.example/userscenter/g5/M07/DB/92/120X120_0_q87_autohomecar__wKjB0loJwziAOE2nAAPJsF8ELy0867.jpg\",\"isconcerned\":0,\"level\":3,\"objextid\":0,\"objid\":5243573,\"objtype\":11,\"position\":0,\"reason\":\"\",\"scheme\":\"autohome://user/hiscenter?userid=5243573\",\"tags\":\"超级试驾员 / 话题主持人\",\"title\":\"示例用户三\"},{\"concerntype\":1,\"count\":\"1.34万\",\"extend\":\"想看最帅改装车，关注我\",\"id\":45005589,\"identity\":\"车家号\",\"image\":\"http://cdn-a.example/youchuang/g3/M02/9D/BD/120x120_0_q87_c40_autohomecar__ChsEkVxFkJGAdIQpAAAho87FoTI845.jpg\",\"isconcerned\":0,\"level\":0,\"objextid\":0,\"objid\":16877562,\"objtype\":2,\"position\":0,\"reason\":\"\",\"scheme\":\"autohome://articleplatform/userinfo?userid=16877562&fromsource=20020\",\"tags\":\"车家号 / 话题主持人\",\"title\":\"示例账号四\"},{\"concerntype\":1,\"count\":\"1113\",\"extend\":\"1113粉丝\",\"id\":45082075,\"identity\":\"超级试驾员\",\"image\":\"http://cdn-d.example/userscenter/g13/M07/45/D9/120X120_0_q87_autohomecar__wKgH1FpNoHKAScOMAAo5b5bEqt0786.jpg\",\"isconcerned\":0,\"level\":0,\"objextid\":0,\"objid\":53830807,\"objtype\":11,\"position\":0,\"reason\":\"\",\"scheme\":\"autohome://user/hiscenter?userid=53830807\",\"tags\":\"超级试驾员 / 汽车之家认证旅行家\",\"title\":\"示例用户五\"}],\"morescheme\":\"autohome://rninsidebrowser?url=rn%3A%2F%2FFollow_Find%2FFindAuthor\",\"moretitle\":\"更多\",\"position\":1,\"scheme\":\"\",\"title\":\"油门踩到底，关注按不停\"},\"isloadmore\":0,\"list\":[],\"pageid\":\"20190617092618508,20190617092618508,0.0,1.7976931348623157E308\",\"rcmnum\":0,\"smallvideo\":{},\"toastmsg\":\"\",\"topicRecommend\":{}},\"returncode\":0}";
                // It is stored under key "attentionhomelist" through AHCache's forever-cache
                // write.
                AHCache.writeForeverCache("attentionhomelist",json);
            }
        };
        thread.start();
    }

}

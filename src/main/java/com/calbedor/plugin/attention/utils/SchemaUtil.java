package com.calbedor.plugin.attention.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.attention.entity.BaseEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SchemaUtil {

    /**
     * Shared by all three topic-publish helpers; each one appends a different set of query
     * parameters.
     */
    public static final String SCHEME_TOPIC_PUBLISH = "autohome://attention/publishtopic";
    public static final String TOPIC_DETAIL = "autohome://club/topicdetail";

    public static final String ARTICLE_DETAIL = "autohome://article/articledetail";
    public static final String VIDEO_DETAIL = "autohome://article/videodetail";

    public static void handleSchemaInvoke(Context context, String schema) {
        // An empty schema or null context does nothing.
        if (!TextUtils.isEmpty(schema) && context != null) {
            if (schema.startsWith("insidebrowser")) {
                String url = schema.replace("insidebrowser:", "");
                if (!TextUtils.isEmpty(url)) {
                    CommBrowserActivity.invoke(context,url);
                }
            } else if(schema.startsWith("www")||schema.startsWith("http")){
                CommBrowserActivity.invoke(context, schema);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(schema));
                IntentHelper.startActivity(context,intent);
            }
        }
    }

    public static void startFindSomeoneActivity(Context context) {
        try {
            String rnUrl = "rn://Follow_Find/FavouriteGruop";
            rnUrl = URLEncoder.encode(rnUrl, "UTF-8");
            // The result starts with neither browser prefix, so handleSchemaInvoke sends it down
            // the ACTION_VIEW branch.
            String schema = "autohome://rninsidebrowser?url=" + rnUrl;
            handleSchemaInvoke(context, schema);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转用户主页
     * @param context
     * @param item
     */
    public static void jumpUserPage(Context context, BaseEntity item) {
        // A null item or an empty account scheme does nothing.
        if (item != null && !TextUtils.isEmpty(item.getAccountScheme())) {
            handleSchemaInvoke(context, item.getAccountScheme());
        }
    }

    /**
     * 跳转车系页面
     * @param context
     * @param item
     */
    public static void jumpSerisePage(Context context, BaseEntity item) {
        if (item != null && item.getCarinfo() != null) {
            // A null or empty car scheme passes through harmlessly, because handleSchemaInvoke
            // ignores empty strings.
            String carinfoScheme = item.getCarinfo().getScheme();
            handleSchemaInvoke(context, carinfoScheme);
        }
    }

    public static void  startCheJiaHaoPageActivity(Context context,BaseEntity baseEntity, String fromSource, boolean showcommentlist,int continueType){

        // This public entry always disables quiet playback and passes requestCode -1, which
        // selects a plain startActivity.
        startCheJiaHaoPageActivity(context,baseEntity,fromSource,showcommentlist,continueType,false,-1);

    }

    /**
     * 车家号跳转
     * @param context
     * @param baseEntity
     * @param fromSource
     * @param showcommentlist
     */
    private static void  startCheJiaHaoPageActivity(Context context,BaseEntity baseEntity, String fromSource, boolean showcommentlist,int continueType,boolean isQuite,int requestCode){
        // baseEntity is dereferenced here, so it must be non-null. The boolean is turned into
        // "1"/"0", and pvid starts as an empty string.
        startCheJiaHaoPageActivity(context, String.valueOf(baseEntity.id), baseEntity.mediatype, showcommentlist?"1":"0", fromSource,"",continueType,isQuite,requestCode);
    }

    /**
     *
     * @param context
     * @param newsId
     * @param mediaType
     * @param showcommentlist  是否滚动至评论区
     * @param fromSource   来源
     * @param pvid  用户行为统计id
     * @param isQuite  是否无条件静音播放
     * @param requestCode  startActivityResult requestCode
     */
    private static void startCheJiaHaoPageActivity(Context context, String newsId, int mediaType, String showcommentlist, String fromSource, String pvid, int continueType, boolean isQuite,int requestCode) {
        // A null or empty pvid is normalised to "", so the pvid parameter is always present.
        if (TextUtils.isEmpty(pvid)) {
            pvid = "";
        }
        Uri schemeUri = null;
        // mediaType selects the detail path: 12 long, 13 short, 14 video, 15 audio. Only the video
        // path adds continueType, isquiet and isthreeplugin. Any other value leaves schemeUri
        // null, and nothing is started.
        switch (mediaType) {
            case 12://长文
                schemeUri = Uri.parse("autohome://articleplatform/detail/long").buildUpon()
                        .appendQueryParameter("newsid", newsId)
                        .appendQueryParameter("autoscrolltocomment", showcommentlist)
                        .appendQueryParameter("fromsource", fromSource)
                        .appendQueryParameter("pvid", pvid)
                        .build();
                break;
            case 13://短文
                schemeUri = Uri.parse("autohome://articleplatform/detail/short").buildUpon()
                        .appendQueryParameter("newsid", newsId)
                        .appendQueryParameter("autoscrolltocomment", showcommentlist)
                        .appendQueryParameter("fromsource", fromSource)
                        .appendQueryParameter("pvid", pvid)
                        .build();
                break;
            case 14://视频
                schemeUri = Uri.parse("autohome://articleplatform/detail/video").buildUpon()
                        .appendQueryParameter("newsid", newsId)
                        .appendQueryParameter("autoscrolltocomment", showcommentlist)
                        .appendQueryParameter("fromsource", fromSource)
                        .appendQueryParameter("pvid", pvid)
                        .appendQueryParameter("continueType", String.valueOf(continueType))
                        .appendQueryParameter("isquiet",isQuite?"1":"0")
                        .appendQueryParameter("isthreeplugin","1")
                        .build();
                break;
            case 15://声音
                schemeUri = Uri.parse("autohome://articleplatform/detail/audio").buildUpon()
                        .appendQueryParameter("newsid", newsId)
                        .appendQueryParameter("autoscrolltocomment", showcommentlist)
                        .appendQueryParameter("fromsource", fromSource)
                        .appendQueryParameter("pvid", pvid)
                        .build();
                break;
            default:
                break;
        }
        if (schemeUri != null) {
            Intent intent = new Intent();
            intent.setData(schemeUri);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // A result is requested only when both conditions hold. For example, requestCode 5
            // with an Application context falls back to a plain start, and no result comes back.
            if(requestCode != -1 && context instanceof Activity){
                IntentHelper.startActivityForResult((Activity)context, intent,requestCode);
            }else {
                IntentHelper.startActivity(context, intent);
            }

        }
    }

    /**
     * The boolean is sent as "1"/"0", and continueType is passed through unchanged as a string.
     */
    public static void startVideoPageActivity(Context context,String newsid, String sessionId,boolean scrollToComment,String continueType){
        if (context != null) {
            Uri.Builder builder = Uri.parse(VIDEO_DETAIL).buildUpon()
                    .appendQueryParameter("newsid", newsid)
                    .appendQueryParameter("sessionid", sessionId);
            builder.appendQueryParameter("scrolltocomment", scrollToComment?"1":"0");
            builder.appendQueryParameter("continueType", continueType);
            Uri uri = builder.build();
            Intent intent = new Intent();
            intent.setData(uri);
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentHelper.startActivity(context, intent);
        }
    }

    public static void startArticleActivity(Context context,String newsid,boolean scrollToComment){
        if (context != null) {
            Uri.Builder builder = Uri.parse(ARTICLE_DETAIL).buildUpon()
                    .appendQueryParameter("newsid", newsid);
            builder.appendQueryParameter("scrolltocomment", scrollToComment?"1":"0");
            Uri uri = builder.build();
            Intent intent = new Intent();
            intent.setData(uri);
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentHelper.startActivity(context, intent);
        }
    }
    /**
     * 话题详情跳转
     * @param context
     * @param topicId
     * @param bbsId
     * @param bbsType
     * @param scrollToComment
     */
    public static void startTopicDetailActivity(Context context, String topicId, String bbsId, String bbsType,
                                                boolean scrollToComment){
        // All three ids are required. If any is empty, nothing opens.
        if (context != null && !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(bbsId) && !TextUtils.isEmpty(bbsType)) {
            Uri.Builder builder = Uri.parse(TOPIC_DETAIL).buildUpon()
                    .appendQueryParameter("topicid", topicId)
                    .appendQueryParameter("bbsid", bbsId)
                    .appendQueryParameter("bbstype", bbsType);
            // Scrolling to comments is requested as page 1, floor 1, rather than as a separate
            // flag.
            if(scrollToComment){
                builder.appendQueryParameter("pageindex", "1");
                builder.appendQueryParameter("floor", "1");
            }
            Uri uri = builder.build();
            Intent intent = new Intent();
            intent.setData(uri);
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentHelper.startActivity(context, intent);
        }
    }

    public static void invokeSmallVideo(Context context, String id, int source) {
        String scheme = "autohome://article/shortvideolist";
        // bsid, bsname, loadmodel and iscontinue are fixed values. The id is concatenated onto "",
        // so a null id is sent as the text "null".
        Uri uri = Uri.parse(scheme).buildUpon().appendQueryParameter("id", "" + id).appendQueryParameter("bsid", "12").appendQueryParameter("bsname", "GuanZhu")
                .appendQueryParameter("loadmodel", "4").appendQueryParameter("source", String.valueOf(source)).appendQueryParameter("iscontinue", "0").build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivity(context,intent);
    }

    /**
     * Appends the reporter id, a fixed subObjId of 0, the accused id and the encoded name to a
     * fixed base. For example, (7, 9, "a b") ends with
     * "&objId=7&subObjId=0&AccusedMId=9&isApp=1&AccuseMName=a%20b". A null or empty name yields an
     * empty AccuseMName.
     */
    public static String buildJuBaoUrl(int mId, int accusedMId,String name){
        if(TextUtils.isEmpty(name)){
            name = "";
        }
        String juBaoH5Base = "https://report.example/ComplaintMain/CreateCom/?cfgid=37&appId=YOUR_APP_ID";
        StringBuffer sbff = new StringBuffer();
        sbff.append(juBaoH5Base);
        sbff.append("&objId=");
        sbff.append(mId);
        sbff.append("&subObjId=");
        sbff.append("0");
        sbff.append("&AccusedMId=");
        sbff.append(accusedMId);
        sbff.append("&isApp=1");
        sbff.append("&AccuseMName=");
        sbff.append(Uri.encode(name));
        return sbff.toString();
    }

    /**
     * Takes an Activity so the login result is delivered back to that activity.
     */
    public static void startLoginActivity(Activity context, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
            IntentHelper.startActivityForResult(context, intent, requestCode);
        }
    }
    /**
     * The Fragment overload delivers the login result to the fragment's onActivityResult instead
     * of to its host activity.
     */
    public static void startLoginActivity(Fragment fragment, int requestCode) {
        if (fragment != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
            IntentHelper.startActivityForResult(fragment, intent, requestCode);
        }
    }


    public static void startKouBeiDetailActivity(Context context,String repid,String from){
        // Both repid and from are required. If either is empty, nothing opens.
        if (context != null && !TextUtils.isEmpty(repid) && !TextUtils.isEmpty(from)) {
            Uri.Builder builder = Uri.parse("autohome://reputation/commentlist").buildUpon()
                    .appendQueryParameter("repid", repid)
                    .appendQueryParameter("from", from);
            Uri uri = builder.build();
            Intent intent = new Intent();
            intent.setData(uri);
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentHelper.startActivity(context, intent);
        }
    }

    public static void startOwnerTopicDetailActivity(Context context,int topicid, int iscomment ,int sourceid) {
        try {
            // The ids are placed into the route's own query string before encoding, so its "?" and
            // "&" become %3F and %26 and stay inside the single outer url parameter.
            String rnUrl = "rn://Follow_Find/PassagesDetail?topicid=" + topicid + "&iscomment=" + iscomment + "&sourceid=" + sourceid;
            rnUrl = URLEncoder.encode(rnUrl, "UTF-8");
            String schema = "autohome://rninsidebrowser?url=" + rnUrl;
            handleSchemaInvoke(context, schema);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开话题列表
     * @param context
     */
    public static void startTopicNavigatorActivity(Context context) {
        try {
            String rnUrl = "rn://Follow_Find/TopicNavigator";
            rnUrl = URLEncoder.encode(rnUrl, "UTF-8");
            String schema = "autohome://rninsidebrowser?url=" + rnUrl;
            handleSchemaInvoke(context, schema);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开搜索车型页面
     * @param context
     */
    public static void startFindCarActivity(Context context) {
        try {
            String rnUrl = "rn://Follow_Find/FindCar";
            rnUrl = URLEncoder.encode(rnUrl, "UTF-8");
            String schema = "autohome://rninsidebrowser?url=" + rnUrl;
            handleSchemaInvoke(context, schema);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void startTopicPublishActivity(Activity context,int requestCode, int objid,int sharetype,String extra,int type,String sourceJson,boolean isNotSendNotice) {
        Uri.Builder builder = Uri.parse(SCHEME_TOPIC_PUBLISH).buildUpon()
                .appendQueryParameter("objid", String.valueOf(objid))
                .appendQueryParameter("sharetype", "" + sharetype)
                .appendQueryParameter("extra", extra)
                .appendQueryParameter("type", "" + type);
        // notsendintimeshow is added only when true. sourcedata is added only when non-empty.
        if(isNotSendNotice){
            builder.appendQueryParameter("notsendintimeshow","1");
        }
        if(!TextUtils.isEmpty(sourceJson)){
            builder.appendQueryParameter("sourcedata", sourceJson);
        }

        Uri uri = builder.build();
        Intent intent = new Intent();
        intent.setData(uri);
        IntentHelper.startActivityForResult(context, intent, requestCode);
    }

    public static void startTopicPublishActivity(Fragment context,int requestCode, int objid,int sharetype,String extra,int type,String sourceJson,String title,String coverimg) {
        if (context != null) {
            // title and coverimg are concatenated onto "", so a null value is sent as the text
            // "null".
            Uri.Builder builder = Uri.parse(SCHEME_TOPIC_PUBLISH).buildUpon()
                    .appendQueryParameter("objid", String.valueOf(objid))
                    .appendQueryParameter("title", ""+title)
                    .appendQueryParameter("coverimg", ""+coverimg)
                    .appendQueryParameter("sharetype", "" + sharetype)
                    .appendQueryParameter("extra", extra)
                    .appendQueryParameter("type", "" + type);
            if(!TextUtils.isEmpty(sourceJson)){
                builder.appendQueryParameter("sourcedata", sourceJson);
            }

            Uri uri = builder.build();
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivityForResult(context, intent, requestCode);
        }
    }

    public static void startInsideTopicPublishActivity(Activity context,String topic,int identityType,String topicactivity,int requestCode){
        if(context != null){
            Uri.Builder builder = Uri.parse(SCHEME_TOPIC_PUBLISH).buildUpon()
                    .appendQueryParameter("defaulttopic", topic)
                    .appendQueryParameter("identitytype",identityType+"");
            // topicactivity is optional. defaulttopic and identitytype are always sent.
            if(!TextUtils.isEmpty(topicactivity)){
                builder.appendQueryParameter("topicactivity",topicactivity);
            }
            Uri uri = builder.build();
            Intent intent = new Intent();
            intent.setData(uri);
            IntentHelper.startActivityForResult(context,intent,requestCode);
        }
    }


    public static void startTopicListActivity(Context context,String name) {
        try {
            // The name is encoded twice: once as a value inside the route, then again with the
            // whole route. For example, "a&b" becomes "a%26b" and then "a%2526b".
            String rnUrl = "rn://Follow_Find/TopicList?name="+ URLEncoder.encode(name,"UTF-8");
            rnUrl = URLEncoder.encode(rnUrl, "UTF-8");
            String schema = "autohome://rninsidebrowser?url=" + rnUrl;
            handleSchemaInvoke(context, schema);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void startAttentionListActivity(Fragment context,int userid, int requestCode) {
        if(context != null){
            try {
                // orientation is 1 when the fragment's context reports landscape, otherwise 0.
                String rnUrl = "rn://Follow_Find/PersonalFollowed?userid="+userid+"&type=0&orientation="+
                        (com.calbedor.commontools.android.ScreenUtils.isLandscape(context.getContext())?1:0);
                rnUrl = URLEncoder.encode(rnUrl, "UTF-8");
                String schema = "autohome://rninsidebrowser?url=" + rnUrl;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(schema));
                // The intent goes through the fragment directly, not through handleSchemaInvoke,
                // so the fragment receives the result for requestCode.
                IntentHelper.startActivityForResult(context,intent,requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开搜索话题页面
     *
     * @param context
     */
    public static void startSearchTopicActivity(Context context) {
        try {
            // Same encoding pattern as the other React Native routes. Any exception is only
            // printed.
            String rnUrl = "rn://Follow_Find/SearchTopic";
            rnUrl = URLEncoder.encode(rnUrl, "UTF-8");
            String schema = "autohome://rninsidebrowser?url=" + rnUrl;
            handleSchemaInvoke(context, schema);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lets other components reach search history, the feed cache, a cached small-video entry and
 * shared-preference writes, all through getType. The path of an "attention" URI picks an operation
 * via the static uriMatcher, and query parameters carry the inputs. getType returns a JSON string
 * built by ResultJsonUtil, with returncode 0 on success or -1 on failure, a message, and for some
 * operations a result. Every operation runs in one synchronized block on a static lock, so
 * requests are handled one at a time. The standard insert, delete, query and update overrides
 * return null or -1, so requests go through getType.
 */
package com.calbedor.plugin.attention.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.cache.AHCache;
import com.calbedor.plugin.attention.db.FeedCacheUtil;
import com.calbedor.plugin.attention.db.dao.SearchHistoryDao;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.utils.ConvertDataUtil;
import com.calbedor.plugin.attention.utils.SPUtil;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用模块ContentProvider入口
 */

public class AttentionCommonProvider extends ContentProvider {

    /**
     * A URI must use this authority plus one of the registered paths, or it falls to the default
     * branch of getType.
     */
    public static final String AUTHORITY = "attention";

    public static final String INSERT_TOPIC = "insertTopicsForRN";
    public static final String DELETE_TOPIC = "clearTopicsForRN";
    public static final String QUERY_TOPIC = "topicsForRN";
    public static final String UPDATA_TOPIC = "updataTopicsForRN";
    public static final String QUERY_IS_EXIST_TOPIC = "isexisTopicsForRN";
    public static final String STORAGE_SMALLVIDEO_DATA = "storageSmallvideoData";

    private final static String TAG = "AttentionCommonProvider";

    public static final int INSERT_TYPE = 1;
    public static final int DELETE_TYPE = 2;
    public static final int QUERY_TYPE = 3;
    public static final int UPDATE_TYPE = 4;
    public static final int QUERY_ISEXIST_TYPE = 5;

    public static final int STORAGE_SMALLVIDEO_CACHE = 6;

    public static final String GET_FEEDS_CACHE = "getFeedsCache";
    public static final String UPDATE_FEEDS_CACHE = "updateFeedsCache";
    public static final String INSERT_FEEDS_CACHE = "insertFeedsCache";
    public static final String DELETE_FEEDS_CACHE = "deleteFeedsCache";

    public static final int SAVE_SHAREDPREFERENCES_TYPE = 21;
    public static final String SAVE_SHAREDPREFERENCES_CACHE = "saveSharedPreferences";

    /**
     * Feed cache codes only need to differ from the other codes registered with uriMatcher.
     */
    public static final int FEED_DELETE_TYPE = 12;
    public static final int FEED_INSERT_TYPE = 11;
    public static final int FEED_UPDATE_TYPE = 14;
    public static final int FEED_QUERY_TYPE = 13;

    /**
     * Starts from NO_MATCH, so an unregistered path makes match return -1 and reach the default
     * branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Static, so the synchronized block in getType serializes calls across all threads and
     * provider instances.
     */
    private static Object lock = new Object();

    static {
        uriMatcher.addURI(AUTHORITY, INSERT_TOPIC, INSERT_TYPE);

        uriMatcher.addURI(AUTHORITY, DELETE_TOPIC, DELETE_TYPE);

        uriMatcher.addURI(AUTHORITY, QUERY_TOPIC, QUERY_TYPE);

        uriMatcher.addURI(AUTHORITY, UPDATA_TOPIC, UPDATE_TYPE);

        uriMatcher.addURI(AUTHORITY, QUERY_IS_EXIST_TOPIC, QUERY_ISEXIST_TYPE);

        uriMatcher.addURI(AUTHORITY, STORAGE_SMALLVIDEO_DATA, STORAGE_SMALLVIDEO_CACHE);

        uriMatcher.addURI(AUTHORITY, GET_FEEDS_CACHE, FEED_QUERY_TYPE);

        uriMatcher.addURI(AUTHORITY, UPDATE_FEEDS_CACHE, FEED_UPDATE_TYPE);

        uriMatcher.addURI(AUTHORITY, INSERT_FEEDS_CACHE, FEED_INSERT_TYPE);

        uriMatcher.addURI(AUTHORITY, DELETE_FEEDS_CACHE, FEED_DELETE_TYPE);

        uriMatcher.addURI(AUTHORITY, SAVE_SHAREDPREFERENCES_CACHE, SAVE_SHAREDPREFERENCES_TYPE);
    }

    @Override
    public boolean onCreate() {
        LogUtil.d(TAG, "onCreate....");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return -1;
    }

    /**
     * Treats the URI as a command rather than a MIME lookup. The matched code picks a handler, the
     * handler fills result (arrayResult for the feed list), and the serialized JSON is returned as
     * the type string. Every branch, default included, assigns data.
     */
    @Override
    public String getType(Uri uri) {
        LogUtil.d(TAG, "getType Uri:" + uri);
        ResultEntity<JSONObject> result = new ResultEntity<>();
        ResultEntity<JSONArray> arrayResult;
        String data = "";
        synchronized (lock) {
            switch (uriMatcher.match(uri)) {
                case INSERT_TYPE:
                    result.setReturnCode(-1);
                    result.setMessage("暂时没有提供此操作");
                    data = ResultJsonUtil.format(result);
                    break;

                case DELETE_TYPE:
                    // deleteAll gives a row count or -1, so clearing an already empty history (0
                    // rows) is reported as a failure, just like an error.
                    int code = new SearchHistoryDao().deleteAll();
                    if (code > 0) {
                        result.setReturnCode(0);
                        result.setMessage("删除成功");
                    } else {
                        result.setReturnCode(-1);
                        result.setMessage("删除失败");
                    }
                    data = ResultJsonUtil.format(result);
                    break;

                case QUERY_TYPE:
                    // Type 2 returns at most the five newest tag entries and also deletes older
                    // ones on the way. Only topicId and topicName reach the JSON, under
                    // result.histories.
                    List<SearchResultEntity.Entity> arr = new SearchHistoryDao().getSearchResultEntities(2);
                    result.setReturnCode(0);
                    result.setMessage("查询成功");
                    result.setResult(ResultJsonUtil.fromatSearchResultToJson(arr));
                    data = ResultJsonUtil.format(result);
                    break;

                case UPDATE_TYPE:
                    result.setReturnCode(-1);
                    result.setMessage("暂时没有提供此操作");
                    data = ResultJsonUtil.format(result);
                    break;

                case QUERY_ISEXIST_TYPE:
                    result.setReturnCode(-1);
                    result.setMessage("暂时没有提供此操作");
                    data = ResultJsonUtil.format(result);
                    break;

                case STORAGE_SMALLVIDEO_CACHE:
                    try {
                        // The success code is set before the cache write. If conversion or the
                        // write throws, the catch replaces it with -1 and a failure message. A
                        // missing or empty videoinfo fails without writing anything.
                        String info = uri.getQueryParameter("videoinfo");
                        if (TextUtils.isEmpty(info)) {
                            result.setReturnCode(-1);
                            result.setMessage("参数错误,需要传videoinfo");
                        } else {
                            result.setReturnCode(0);
                            result.setMessage("保存小视跳转数据成功");
                            AHCache.writeCache("ACAttentionFeedSmallVideoCacheKey", ConvertDataUtil.convertSmallvideoData(info), 60 * 60);
                        }
                        data = ResultJsonUtil.format(result);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        result.setReturnCode(-1);
                        result.setMessage("保存小视跳转数据失败");
                        data = ResultJsonUtil.format(result);
                    }
                    break;

                case FEED_QUERY_TYPE: {
                    // A separate ResultEntity typed for JSONArray lets formatJSONArray place the
                    // list under result. A null list from FeedCacheUtil means failure, and no
                    // result key is written.
                    arrayResult = new ResultEntity<>();
                    JSONArray list = FeedCacheUtil.getInstance().getFeesCacheDatas();
                    if (list != null) {
                        arrayResult.setReturnCode(0);
                        arrayResult.setMessage("ok");
                        arrayResult.setResult(list);
                    }
                    else {
                        arrayResult.setReturnCode(-1);
                        arrayResult.setMessage("获取数据失败");
                    }
                    data = ResultJsonUtil.formatJSONArray(arrayResult);
                    break;
                }
                case FEED_UPDATE_TYPE: {
                    // The raw data parameter, null when absent, goes to FeedCacheUtil unchanged,
                    // and its boolean alone decides the return code.
                    String updateString = uri.getQueryParameter("data");
                    boolean updated = FeedCacheUtil.getInstance().update(updateString);
                    if (updated) {
                        result.setReturnCode(0);
                        result.setMessage("ok");
                    }
                    else {
                        result.setReturnCode(-1);
                        result.setMessage("更新数据失败");
                    }
                    data = ResultJsonUtil.format(result);
                    break;
                }

                case FEED_INSERT_TYPE: {
                    String type = uri.getQueryParameter("type");
                    // clearcache counts as true only when it is exactly "1". A missing or
                    // different value passes false, while type and datas are passed through
                    // unchecked.
                    String clearcache = uri.getQueryParameter("clearcache");
                    String insertString = uri.getQueryParameter("datas");
                    boolean inserted = FeedCacheUtil.getInstance().insert(type, insertString, "1".equals(clearcache));
                    if (inserted) {
                        result.setReturnCode(0);
                        result.setMessage("ok");
                    }
                    else {
                        result.setReturnCode(-1);
                        result.setMessage("插入数据失败");
                    }
                    data = ResultJsonUtil.format(result);
                    break;
                }

                case FEED_DELETE_TYPE: {
                    String delString = uri.getQueryParameter("data");
                    boolean deleted = FeedCacheUtil.getInstance().delete(delString);
                    if (deleted) {
                        result.setReturnCode(0);
                        result.setMessage("ok");
                    }
                    else {
                        result.setReturnCode(-1);
                        result.setMessage("删除数据失败");
                    }
                    data = ResultJsonUtil.format(result);
                    break;
                }
                case SAVE_SHAREDPREFERENCES_TYPE: {
                    // Every query parameter name becomes a preference key. getQueryParameter
                    // returns the first value for a name, so ?a=1&a=2 stores only "1". Success is
                    // set before the writes, and SPUtil's outcome does not change it.
                    Set<String> keySet = uri.getQueryParameterNames();
                    if (keySet == null || keySet.isEmpty()) {
                        result.setReturnCode(-1);
                        result.setMessage("没有传值");
                    } else {
                        result.setReturnCode(0);
                        result.setMessage("ok");
                        for (String key : keySet) {
                            String value = uri.getQueryParameter(key);
                            SPUtil.commitString(key, value);
                        }
                    }
                    data = ResultJsonUtil.format(result);
                    break;
                }

                default:
                    // Reached by any URI whose path is not registered under this authority.
                    result.setReturnCode(-1);
                    result.setMessage("没有匹配到所执行的操作,请检查传入uri是否合法");
                    data = ResultJsonUtil.format(result);
                    break;
            }
        }
        return data;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return -1;
    }
}

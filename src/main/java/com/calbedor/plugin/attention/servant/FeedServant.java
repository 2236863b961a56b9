/*
 * Requests the followed-content feed and turns its JSON reply into a DataResult. getData records
 * the cache read policy and caching flag in fields, builds query parameters from the device,
 * client version, user, city and the bsdata/backdata values saved by the previous reply, and hands
 * the formatted URL to the inherited request method. parseDataMakeCache reads the caching flag
 * that getData set, so getData must run before each reply is parsed. Parsing stores the raw reply
 * through LogStoreDao and writes non-empty bsdata, backdata, page id and the hot-feed value back
 * to SPUtil, so the next request sends them again. Main cards go into dataList and recommendation
 * blocks into otherList.
 */
package com.calbedor.plugin.attention.servant;

import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.db.dao.LogStoreDao;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.EntityFactory;
import com.calbedor.plugin.attention.entity.HorizontalDakaEntity;
import com.calbedor.plugin.attention.entity.RecommendAccountEntity;
import com.calbedor.plugin.attention.entity.RecommendTopicEntity;
import com.calbedor.plugin.attention.entity.TopicEntity;
import com.calbedor.plugin.attention.entity.result.DataResult;
import com.calbedor.plugin.attention.utils.SPUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServant extends FollowBaseServant<DataResult> {
    public String TAG = getClass().getSimpleName();
    /**
     * Returned by getCacheKey, so every FeedServant instance reads and writes the same cache
     * entry.
     */
    public static final String CacheKey = "attentionhomelist";
    /**
     * Sent as the pageid parameter only when op is not "0" and this value is non-empty; a page id
     * received in a reply updates SPUtil, not this field.
     */
    private String pageId;
    /**
     * Holds the policy passed to the latest getData call; getReadPolicy returns it, and it is null
     * before the first call.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;

    /**
     * Read by parseDataMakeCache; even when true, a reply whose dataList and otherList both come
     * out empty is not cached.
     */
    private boolean mIsAddCache;//判断是否加入缓存中

    /**
     * Receives every raw reply, tagged with type 1 and the request URL, before any parsing, so
     * replies that later fail to parse are still stored.
     */
    private LogStoreDao logStoreDao = new LogStoreDao();

    /**
     * 设置pageId
     */
    public void setPageId(String pageId) {
        // Null becomes an empty string, so getData's TextUtils.isEmpty check treats an unset page
        // id and a null one the same way.
        if (pageId == null) {
            this.pageId = "";
        } else {
            this.pageId = pageId;
        }
    }

    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * Builds and sends one feed request; selfToken goes out as userid, op as oprtype, and the
     * cache policy and addCache flag are kept for the reply. An empty or null cityId falls back to
     * the current city.
     */
    public void getData(String cityId, String selfToken, String op, AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache, ResponseListener<DataResult> responseListener) {

        this.mReadCachePolicy = readCachePolicy;
        this.mIsAddCache = addCache;

        // auth is an empty string when nobody is logged in or the user has no token, so the
        // parameter is never null.
        String token = "";
        if (UserHelper.isLogin()) {
            token = UserHelper.getUser().getUserToken();
            if (token == null) {
                token = "";
            }
        }

        LinkedList<NameValuePair> urlInfo = new LinkedList<NameValuePair>();
        urlInfo.add(new BasicNameValuePair("did", AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext())));
        urlInfo.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));
        urlInfo.add(new BasicNameValuePair("userid", selfToken));
        urlInfo.add(new BasicNameValuePair("auth", token));
        urlInfo.add(new BasicNameValuePair("oprtype", op));
        urlInfo.add(new BasicNameValuePair("testtype", "2"));
        // Example: cityId "" or null uses LocationHelper's current city id, while a
        // caller-supplied "110100" is sent unchanged.
        String s = TextUtils.isEmpty(cityId) ? LocationHelper.getInstance().getCurrentCityId() : cityId;
        urlInfo.add(new BasicNameValuePair("cityid", s));
        urlInfo.add(new BasicNameValuePair("nt", ""));
        urlInfo.add(new BasicNameValuePair("num", ""));
        // Both values were saved by parseDataMakeCache from an earlier reply; on the first request
        // they default to empty strings.
        String feed_bsdata_key = SPUtil.getString("feed_bsdata", "");
        String feed_back_data_key = SPUtil.getString("feed_back_data", "");
        urlInfo.add(new BasicNameValuePair("bsdata", feed_bsdata_key));
        urlInfo.add(new BasicNameValuePair("backdata", feed_back_data_key));
        // Example: op "0" with pageId "p1" sends no pageid; op "1" with pageId "" sends none; op
        // "1" with "p1" adds pageid=p1.
        if (!"0".equals(op) && !TextUtils.isEmpty(pageId)) {
            urlInfo.add(new BasicNameValuePair("pageid", pageId));
        }

        // 拼接url
        String baseurl = "https://concern.app.calbedor.com.cn/concern_v9.4.5/pull/feeds";
        // Appends the urlInfo pairs to baseurl as URL parameters. The result then passes through
        // HttpHttpsManager, and that rewritten URL is the one requested.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, urlInfo, baseurl);

        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        // Only the bare base address is logged, not the parameters.
        LogUtil.i("hh", "----->请求地址: " + baseurl);

        getData(url, responseListener);
    }

    @Override
    public String getCacheKey() {
        return CacheKey;
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String data) throws Exception {
        logStoreDao.insert(1, getUrl(), data);
        final DataResult result = new DataResult();
        try {
            JSONObject obj = new JSONObject(data);
            // returncode and message are optional; when absent the result keeps its defaults.
            if (obj.has("returncode")) {
                result.setReturnCode(obj.getInt("returncode"));
            }

            if (obj.has("message")) {
                result.setMessage(obj.getString("message"));
            }

            if (obj.has("result")) {
                JSONObject json = obj.getJSONObject("result");
                if (json.has("isloadmore")) {
                    // Any positive value means more pages exist; for example 1 gives true, while 0
                    // or a negative number gives false.
                    result.isLoadMore = json.optInt("isloadmore") > 0;
                }
                if (json.has("toastmsg")) {
                    result.toastmsg = json.optString("toastmsg");
                }
                if (json.has("concernnum")) {
                    result.concernnum = json.optInt("concernnum");
                }
                if (json.has("bsdata")) {
                    String bsdata = json.optString("bsdata");
                    // Only a non-empty value overwrites the stored one, so a reply with an empty
                    // bsdata keeps the previous value for the next getData call.
                    if (!TextUtils.isEmpty(bsdata)) {
                        SPUtil.commitString("feed_bsdata", bsdata);
                    }
                }
                if (json.has("backdata")) {
                    String backdata = json.optString("backdata");
                    if (!TextUtils.isEmpty(backdata)) {
                        SPUtil.commitString("feed_back_data", backdata);
                    }
                }
                if (json.has("extendinfo")) {
                    JSONObject extendininfo = json.optJSONObject("extendinfo");
                    result.topicRedDot = extendininfo.optInt("topicRedDot");
                    result.hotFeedAB = extendininfo.optInt("hotFeedAB");
                    result.topNavAB = extendininfo.optInt("topNavAB");
                    result.feedBucketId = extendininfo.optInt("feedBucketId");
                    result.feedPvId = extendininfo.optString("feedPvId");
                    // The hot-feed value is persisted as well as set on the result, so it outlives
                    // this DataResult.
                    SPUtil.commitInt("feed_hotfeed_ab", result.hotFeedAB);
                }
                if (json.has("pageid")) {
                    // Stored under feed_page_id only when non-empty. This servant's pageId field
                    // stays as it was until a caller passes the value to setPageId.
                    result.pageid = json.getString("pageid");
                    LogUtil.i("xxc", "FeedServant pageid: " + result.pageid);
                    if (!TextUtils.isEmpty(result.pageid)) {
                        SPUtil.commitString("feed_page_id", result.pageid);
                    }
                }

                if (json.has("list")) {
                    JSONArray dataList = json.getJSONArray("list");
                    LogUtil.i("xxc", "parseData: array.length()=>" + dataList.length());
                    // cardtype defaults to 0 when absent, and mediatype stays 0 for a card without
                    // a data object. EntityFactory picks the entity type from both values.
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject jsonObject = dataList.getJSONObject(i);
                        int cardtype = jsonObject.optInt("cardtype");
                        JSONObject dataObj = null;
                        int mediatype = 0;
                        if (jsonObject.has("data")) {
                            dataObj = jsonObject.getJSONObject("data");
                            mediatype = dataObj.optInt("mediatype");
                        }
                        BaseEntity entity = EntityFactory.parseEntity(jsonObject, mediatype, cardtype);
                        // A card with cardtype -1 is remembered along with its index (the third
                        // card gets position 2). It is still added to dataList, and if several
                        // such cards arrive the last one wins.
                        if (entity.cardtype == -1) {
                            entity.position = i;
                            result.splitLineEntity = entity;
                        }
                        result.dataList.add(entity);
                    }
                }
                // The order of these checks sets the order of otherList: account blocks first,
                // then guidefollow, bigvdata, topics, recommendContent and horizontalbigv.
                if (json.has("accountrecommend")) {
                    processActiveData(json, "accountrecommend", result);
                }
                if (json.has("secondAccount")) {
                    processActiveData(json, "secondAccount", result);
                }
                if (json.has("thirdAccount")) {
                    processActiveData(json, "thirdAccount", result);
                }

                if (json.has("guidefollow")) {
                    processActiveData(json, "guidefollow", result);
                }

                if (json.has("bigvdata")) {
                    processActiveData(json, "bigvdata", result);
                }

                if (json.has("topicRecommend")) {
                    JSONObject recommendTopicData = json.getJSONObject("topicRecommend");
                    RecommendTopicEntity recommendEntity = parseRecommendTopicDatas(recommendTopicData);
                    // A topic block is kept only when its catalogue has at least one category.
                    if (recommendEntity != null && !recommendEntity.getTopicCatalogue().isEmpty()) {
                        result.otherList.add(recommendEntity);
                    }
                }
                if (json.has("recommendContent")) {
                    JSONArray recommendJson = json.optJSONArray("recommendContent");
                    List<BaseEntity> recommends = parseRecommends(recommendJson);
                    // parseRecommends returns null when recommendContent is not an array; that
                    // case and an empty list both add nothing.
                    if (recommends != null && !recommends.isEmpty()) {
                        result.otherList.addAll(recommends);
                    }
                }
                if (json.has("horizontalbigv")) {
                    JSONObject orizontalDakaData = json.getJSONObject("horizontalbigv");
                    HorizontalDakaEntity dakaEntity = parseHorizontalDakaDatas(orizontalDakaData);
                    if (dakaEntity != null && !dakaEntity.list.isEmpty()) {
                        // Each horizontal account is flagged before the block joins otherList, so
                        // its items can be told apart from the same entity types elsewhere.
                        for (BaseEntity horizontalDaka : dakaEntity.list) {
                            horizontalDaka.isHorizontalDaKa = true;
                        }
                        result.otherList.add(dakaEntity);
                    }
                }
            }

        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        boolean makeCache = false;
        // Example: mIsAddCache true, dataList empty and otherList holding one block gives
        // makeCache true; with mIsAddCache false the reply is never cached.
        if (mIsAddCache && (result.dataList.size() > 0 || result.otherList.size() > 0)) {
            makeCache = true;
        }
        return new AHBaseServant.ParseResult(FeedServant.this, result, makeCache);
    }

    /**
     * Picks the parser by key. The three account keys share classId 2, parseType 1 and
     * ViewCardType 4. guidefollow uses classId 20 and parseType 8 and replaces the 20200 cardtype
     * set by the parser. bigvdata goes through BaseEntity.parseJSON. Any other key is ignored.
     * getJSONObject throws JSONException when the value is not an object.
     */
    private void processActiveData(JSONObject responseInfo, String key, DataResult result) throws JSONException {
        JSONObject accountrecommend = responseInfo.getJSONObject(key);
        if ("accountrecommend".equals(key) || "secondAccount".equals(key) || "thirdAccount".equals(key)) {
            RecommendAccountEntity recommendEntity = parseRecommendAccountDatas(accountrecommend, 2);
            recommendEntity.parseType = 1;
            recommendEntity.ViewCardType = 4;
            if (recommendEntity != null && recommendEntity.getList().size() > 0) {
                result.otherList.add(recommendEntity);
            }
        } else if (key.equals("bigvdata")) {
            BaseEntity entity = new BaseEntity();
            // The parseType is written into the reply's own JSON object before parseJSON runs, so
            // parseJSON reads 3 from it.
            accountrecommend.put("parseType", 3);
            entity.parseJSON(accountrecommend);
            if (entity.list.size() > 0) {
                result.otherList.add(entity);
            }
        } else if (key.equals("guidefollow")) {
            RecommendAccountEntity recommendEntity = parseRecommendAccountDatas(accountrecommend, 20);
            recommendEntity.parseType = 8;
            recommendEntity.cardtype = -0x51C3;
            if (recommendEntity != null && recommendEntity.getList().size() > 0) {
                result.otherList.add(recommendEntity);
            }
        }
    }


    /**
     * Copies the block header with opt defaults (0 or ""), fixes cardtype to 20200 and gives every
     * account the caller's classId. When the block has no list array, setList is never called.
     */
    private RecommendAccountEntity parseRecommendAccountDatas(JSONObject accountrecommend, int classId) throws JSONException {
        RecommendAccountEntity recommendEntity = new RecommendAccountEntity();
        recommendEntity.id = accountrecommend.optInt("id");
        recommendEntity.morescheme = accountrecommend.optString("morescheme");
        recommendEntity.moretitle = accountrecommend.optString("moretitle");
        recommendEntity.position = accountrecommend.optInt("position");
        recommendEntity.scheme = accountrecommend.optString("scheme");
        recommendEntity.setTitle(accountrecommend.optString("title"));
        recommendEntity.cardtype = 20200;
        JSONArray list = accountrecommend.optJSONArray("list");
        if (list != null) {
            AccountEntity account = null;
            List<AccountEntity> accountEntities = new ArrayList<>();
            for (int index = 0; index < list.length(); index++) {
                JSONObject json = list.optJSONObject(index);
                account = new AccountEntity();
                account.setId(json.optInt("id"));
                account.setConcerntype(json.optInt("concerntype"));
                account.setCount(json.optString("count"));
                account.setCount(json.optString("count"));
                account.setIdentity(json.optString("identity"));
                account.setTags(json.optString("tags"));
                account.setImage(json.optString("image"));
                account.setObjextid(json.optInt("objextid"));
                account.setLevel(json.optInt("level"));
                account.setObjid(json.optInt("objid"));
                account.setObjtype(json.optInt("objtype"));
                account.setPosition(json.optInt("position"));
                account.setScheme(json.optString("scheme"));
                account.setTitle(json.optString("title"));
                account.setReason(json.optString("reason"));
                account.setExtend(json.optString("extend"));
                account.setClassId(classId);
                accountEntities.add(account);
            }
            recommendEntity.setList(accountEntities);
        }
        return recommendEntity;
    }

    /**
     * Builds an ordered catalogue: each outer element whose list is an array becomes one entry
     * keyed by its title. LinkedHashMap keeps server order, and a repeated title replaces the
     * earlier topics while keeping the first position. The entity always gets cardtype -20900 and
     * parseType 5.
     */
    private RecommendTopicEntity parseRecommendTopicDatas(JSONObject recommendTopicData) throws JSONException {
        RecommendTopicEntity recommendEntity = new RecommendTopicEntity();
        recommendEntity.id = recommendTopicData.optInt("id");
        recommendEntity.morescheme = recommendTopicData.optString("morescheme");
        recommendEntity.moretitle = recommendTopicData.optString("moretitle");
        recommendEntity.position = recommendTopicData.optInt("position");
        recommendEntity.scheme = recommendTopicData.optString("scheme");
        recommendEntity.setTitle(recommendTopicData.optString("title"));
        recommendEntity.cardtype = -20900;
        recommendEntity.parseType = 5;
        JSONArray list = recommendTopicData.optJSONArray("list");
        if (list != null) {
            TopicEntity topic = null;
            Map<String, List<TopicEntity>> topicCatalogue = new LinkedHashMap<>();
            List<TopicEntity> topicEntities;
            for (int index = 0; index < list.length(); index++) {
                JSONObject json = list.optJSONObject(index);
                if (json.has("list")) {
                    topicEntities = new ArrayList<>();
                    JSONArray innerList = json.optJSONArray("list");
                    if (innerList != null) {
                        for (int i = 0; i < innerList.length(); i++) {
                            JSONObject topicJson = innerList.optJSONObject(i);
                            topic = new TopicEntity();
                            // The topic id comes from objid, not from an id key.
                            topic.setId(topicJson.optInt("objid"));
                            topic.setConcerntype(topicJson.optInt("concerntype"));
                            topic.setIdentity(topicJson.optString("identity"));
                            topic.setTopicImg(topicJson.optString("image"));
                            topic.setTopicName(topicJson.optString("title"));
                            topic.setScheme(topicJson.optString("scheme"));
                            // Only the first category marks topics hot, and only its first two; a
                            // first group of five gives true, true, false, false, false. Topics in
                            // later groups never have setHot called.
                            if (index == 0) {
                                topic.setHot(i < 2);
                            }
                            topic.setLevel(topicJson.optInt("level"));
                            topicEntities.add(topic);
                        }
                        String category = json.optString("title");
                        if (category != null) {
                            topicCatalogue.put(category, topicEntities);
                        }
                    }
                }
            }
            recommendEntity.setTopicCatalogue(topicCatalogue);
        }
        return recommendEntity;
    }

    /**
     * parseJSON runs first, so the fixed cardtype -20921 and parseType 7 set afterwards override
     * whatever it read.
     */
    private HorizontalDakaEntity parseHorizontalDakaDatas(JSONObject orizontalDakaData) throws JSONException {
        HorizontalDakaEntity dakaEntity = new HorizontalDakaEntity();
        dakaEntity.parseJSON(orizontalDakaData);
        dakaEntity.cardtype = -20921;
        dakaEntity.parseType = 7;
        return dakaEntity;
    }

    /**
     * Applies the same card logic as the main list loop, but it sets no positions and looks for no
     * split-line card. mediatype is reset to 0 for each card even though dataObj carries over
     * between iterations.
     */
    private List<BaseEntity> parseRecommends(JSONArray recommendJson) throws JSONException {
        if (recommendJson == null)
            return null;
        JSONObject jsonObject = null;
        List<BaseEntity> recommends = new ArrayList<>();
        JSONObject dataObj = null;
        for (int cursor = 0; cursor < recommendJson.length(); cursor++) {
            jsonObject = recommendJson.optJSONObject(cursor);
            int cardtype = jsonObject.optInt("cardtype");
            int mediatype = 0;
            if (jsonObject.has("data")) {
                dataObj = jsonObject.optJSONObject("data");
                mediatype = dataObj.optInt("mediatype");
            }
            BaseEntity entity = EntityFactory.parseEntity(jsonObject, mediatype, cardtype);
            recommends.add(entity);
        }
        return recommends;
    }
}

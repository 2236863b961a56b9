/*
 * Converts feed JSON into entity objects and builds feed-shaped JSON for a post the current user
 * has just published. parseEntity picks a BaseEntity subclass from the media type (and card type
 * for media type 5), then runs ContentUtil's comment and title passes on the result.
 * paserContentExt picks a content-extension parser from the card type first and the media type
 * second. The private helpers read the nested objects, such as accounts, topics, votes and
 * lotteries. The create* builders all pass through createTopicEntity into createBaseEntityJson,
 * which writes the contentext keys that paserTopicContentExt reads and the author keys that the
 * account parsers read.
 */
package com.calbedor.plugin.attention.entity;

import android.text.TextUtils;

import com.calbedor.mainlib.business.view.serieslistview.CarSeriesEntity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.ContentUtil;
import com.calbedor.plugin.attention.utils.GsonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityFactory {
    /**
     * Every branch assigns a new entity, so the ContentUtil passes below always receive a non-null
     * object. Any JSONException from parseJSON propagates to the caller before those passes run.
     */
    public static BaseEntity parseEntity(JSONObject obj, int mediatype, int cardType) throws JSONException {
        BaseEntity result = null;
        // Media types 20 and 21 both map to LiveVideoEntity. Any media type that is not listed,
        // including 240, falls back to BaseEntity.
        switch(mediatype){
            case 240:
                result = new BaseEntity();
                result.parseJSON(obj);
                break;
            case 20:
            case 21:
                result = new LiveVideoEntity();
                result.parseJSON(obj);
                break;
            case 3:
                result = new VideoEntity();
                result.parseJSON(obj);
                break;
            case 14:
                result = new UVideoEntity();
                result.parseJSON(obj);
                break;
            case 5:
                // Only media type 5 looks at the card type. For example, mediatype 5 with cardType
                // 10400 gives a VideoEntity, while mediatype 5 with any other card type gives a
                // plain BaseEntity.
                if (cardType == 10400) {
                    result = new VideoEntity();
                    result.parseJSON(obj);
                }else{
                    result = new BaseEntity();
                    result.parseJSON(obj);
                }
                break;
            case 244:
                result = new SmallVideoEntity();
                result.parseJSON(obj);
                break;
            default:
                result = new BaseEntity();
                result.parseJSON(obj);
                break;
        }
        // Both passes run after parseJSON because they work on the fields it has just filled.
        ContentUtil.parseCommentContent(result);
        ContentUtil.parseTitleContent(result);
        return result;
    }

    /**
     * Returns null when neither the card type nor the media type matches a case. For example,
     * cardtype 0 with mediatype 3 falls through the switch with contentExt still null.
     */
    public static BaseContentExt paserContentExt(int cardtype, int mediatype, JSONObject contentExtJson) {
        BaseContentExt contentExt = null;

        // The card type wins over the media type. For example, cardtype 40100 with mediatype 240
        // yields a recommended-topic extension, and the topic parser for 240 is never reached.
        if (cardtype == 40200 || cardtype == 40300) {
            // Every account parsed for these two card types is tagged with class id 20.
            contentExt = parseRecommendAccountDatas(contentExtJson, 20);
            return contentExt;
        } else if (cardtype == 40100) {
            contentExt = parseRecommendTopicContentExt(contentExtJson);
            return contentExt;
        }
        switch(mediatype){
            case 221:
                contentExt = paserDealerContentExt(contentExtJson);
                break;

            case 240:
                contentExt = paserTopicContentExt(contentExtJson);
                break;

            // Media types 240 and 244 share the topic parser, so both produce a TopicContentExt.
            case 244:
                contentExt = paserTopicContentExt(contentExtJson);
                break;
        }

        return contentExt;
    }

    /**
     * The more-link, title and scheme strings are always set, as empty strings when the keys are
     * missing. The list is only set when "list" is a JSON array. A missing list leaves it unset,
     * while an empty array sets an empty list.
     */
    private static RecommendAccountContentExt parseRecommendAccountDatas(
            JSONObject accountrecommend, int classId) {
        RecommendAccountContentExt recommendEntity = new RecommendAccountContentExt();
        recommendEntity.setMorescheme(accountrecommend.optString("morescheme"));
        recommendEntity.setMoretitle(accountrecommend.optString("moretitle"));
        recommendEntity.recommendTitle=accountrecommend.optString("recommendTitle");
        recommendEntity.scheme=accountrecommend.optString("scheme");

        JSONArray list = accountrecommend.optJSONArray("list");
        List<AccountEntity> accountEntities = new ArrayList<AccountEntity>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.optJSONObject(i);
                // paserAccount2 fills the account, then the caller's classId is stamped onto it,
                // overwriting whatever the parser left there.
                AccountEntity entity = paserAccount2(json);
                entity.setClassId(classId);
                accountEntities.add(entity);
            }
            recommendEntity.setList(accountEntities);
        }
        return recommendEntity;
    }

    /**
     * Missing numeric keys read as 0 through optInt, and missing strings read as "" through
     * optString. A dealer entry with no price fields therefore reports price, originalPrice and
     * priceOff as 0.
     */
    private static DealerInfoEntity paserDealerContentExt(
            JSONObject contentExtJson) {
        DealerInfoEntity entity = new DealerInfoEntity();
        entity.setDealerId(contentExtJson.optInt("dealerId"));
        entity.setSpecId(contentExtJson.optInt("specId"));
        entity.setSpecName(contentExtJson.optString("specName"));
        entity.setSeriesId(contentExtJson.optInt("seriesId"));
        entity.setSeriesName(contentExtJson.optString("seriesName"));
        entity.setCityId(contentExtJson.optInt("cityId"));
        entity.setStartDate(contentExtJson.optString("startDate"));
        entity.setEndDate(contentExtJson.optString("endDate"));
        entity.setOriginalPrice(contentExtJson.optInt("originalPrice"));
        entity.setPrice(contentExtJson.optInt("price"));
        entity.setPriceOff(contentExtJson.optInt("priceOff"));
        return entity;
    }

    /**
     * Reads the recommendation-list account layout, which uses objname, objimg and objtype keys.
     * paserAccount and paserNewAccount read the member layout instead.
     */
    public static final AccountEntity paserAccount2(JSONObject json) {
        AccountEntity entity = new AccountEntity();
        entity.setId(json.optInt("id"));
        entity.setConcerntype(json.optInt("concerntype"));
        entity.setExtend(json.optString("extend"));
        entity.setFanscount(json.optInt("fanscount"));
        entity.setIdentity(json.optString("identity"));
        entity.setIntroduction(json.optString("introduction"));
        entity.setIsconcerned(json.optInt("isconcerned"));
        entity.setLevel(json.optInt("level"));
        entity.setObjextid(json.optInt("objextid"));
        entity.setObjextimg(json.optString("objextimg"));
        entity.setObjextname(json.optString("objextname"));
        entity.setObjid(json.optInt("objid"));
        entity.setObjimg(json.optString("objimg"));
        entity.setObjname(json.optString("objname"));
        entity.setObjtype(json.optInt("objtype"));
        entity.setReason(json.optString("reason"));
        entity.setPosition(json.optInt("position"));
        entity.setScheme(json.optString("scheme"));
        // Title and image are copied from objname and objimg after those two are set. Moving these
        // lines above the setters would copy unset values.
        entity.setTitle(entity.getObjname());
        entity.setImage(entity.getObjimg());
        entity.setTags(json.optString("tags"));
        return entity;
    }

    /**
     * Reads the author layout, in which the level comes from "levelid" and the member type from
     * "membertype". These are the same author keys that createBaseEntityJson writes, apart from
     * level.
     */
    public static  AccountEntity paserAccount(JSONObject author) {
        AccountEntity entity = new AccountEntity();
        // 用户预览图
        entity.setImage(author.optString("headimg"));
        entity.setLevel(author.optInt("levelid"));
        // 用户名
        entity.setObjname(author.optString("membername"));
        entity.setObjid(author.optInt("memberid"));
        entity.setObjextid(author.optInt("authorid"));
        entity.setConcerntype(author.optInt("concerntype"));
        entity.setObjtype(author.optInt("membertype"));
        entity.setIsconcerned(author.optInt("isconcerned"));
        entity.setIdentity(author.optString("identity"));
        entity.setTags(author.optString("tags"));
        entity.setScheme(author.optString("scheme"));
        return entity;
    }

    /**
     * Differs from paserAccount in three ways: the level comes from "level" rather than "levelid",
     * it also reads "identitytype", and it does not read "membertype". This matches the key names
     * that createBaseEntityJson writes for the author.
     */
    public static final AccountEntity paserNewAccount(JSONObject json) {
        AccountEntity entity = new AccountEntity();
        entity.setConcerntype(json.optInt("concerntype"));
        entity.setIdentity(json.optString("identity"));
        entity.setImage(json.optString("headimg"));
        entity.setObjextid(json.optInt("authorid"));
        entity.setLevel(json.optInt("level"));
        entity.setObjid(json.optInt("memberid"));
        entity.setObjname(json.optString("membername"));
        entity.setScheme(json.optString("scheme"));
        entity.setTags(json.optString("tags"));
        entity.setIsconcerned(json.optInt("isconcerned"));
        entity.setIdentitytype(json.optInt("identitytype"));
        return entity;
    }

    /**
     * 评论
     */
    public static ReplyEntity paserReply(JSONObject obj) {
        ReplyEntity entity = new ReplyEntity();
        entity.setId(obj.optInt("id"));
        entity.setUserid(obj.optInt("userid"));
        entity.setUsername(obj.optString("username"));
        entity.setHeadimg(obj.optString("headimg"));
        entity.setReply(obj.optString("reply"));
        // The picture array is only set when "picture" is a non-empty JSON array. A missing,
        // non-array or empty value leaves the entity's picture field untouched.
        JSONArray pictures = obj.optJSONArray("picture");
        if(pictures != null){
            String[] pics = new String[pictures.length()];
            for(int i=0;i<pictures.length();i++){
                pics[i]=pictures.optString(i);
            }
            if(pics.length > 0){
                entity.setPicture(pics);
            }
        }
        entity.setScheme(obj.optString("scheme"));
        return entity;
    }

    /**
     * Each section is optional and is skipped when its key is absent. A key that is present but
     * holds the wrong JSON type is also skipped, because opt* then returns null.
     */
    private static TopicContentExt paserTopicContentExt(JSONObject jsonObject) {
        TopicContentExt entity = new TopicContentExt();
        entity.setTname(jsonObject.optString("tname"));
        entity.setVideoInfo(jsonObject.optString("videoInfo"));
        String topicTag = jsonObject.optString("topicIds");
        entity.setVideoid(jsonObject.optInt("videoId"));
        String pvSeriesIds = jsonObject.optString("pvSeriesIds");
        entity.setPvSeriesIds(pvSeriesIds);
        // Splits the comma-separated id string. For example, "12,34" becomes ["12","34"], and the
        // raw "12,34" is kept alongside. An empty or missing value leaves both unset.
        if (!TextUtils.isEmpty(topicTag)) {
            String[] topicIds = topicTag.split(",");
            entity.setTopicIds(topicIds);
            entity.setTopicIdsStr(topicTag);
        }

        // has() alone does not guarantee an array, so the null check after optJSONArray is still
        // needed.
        if(jsonObject.has("topicInfos")) {
            JSONArray topicInfosArray = jsonObject.optJSONArray("topicInfos");
            if (topicInfosArray != null) {
                List<TopicInfo> entities = new ArrayList<TopicInfo>();
                for (int i = 0; i < topicInfosArray.length(); i++) {
                    JSONObject topic = topicInfosArray.optJSONObject(i);
                    int id = topic.optInt("id");
                    String name = topic.optString("name");
                    String scheme = topic.optString("scheme");
                    int topicId = topic.optInt("topicId");
                    int livestatus = topic.optInt("livestatus");
                    TopicInfo lable = new TopicInfo(id, name, scheme, topicId, livestatus);
                    entities.add(lable);
                }
                entity.setTopicInfos(entities);
            }
        }

        if (jsonObject.has("seriesList")) {
            JSONArray seriesJsonArray = jsonObject.optJSONArray("seriesList");
            if (seriesJsonArray != null) {
                List<TopicInfo> entities = new ArrayList<TopicInfo>();
                for (int i = 0; i < seriesJsonArray.length(); i++) {
                    JSONObject series = seriesJsonArray.optJSONObject(i);
                    int id = series.optInt("id");
                    String name = series.optString("name");
                    String scheme = series.optString("scheme");
                    // Series entries reuse TopicInfo, with topicId and livestatus fixed at 0
                    // because series objects carry neither field.
                    TopicInfo lable = new TopicInfo(id, name, scheme, 0, 0);
                    entities.add(lable);
                }
                entity.setSeriesList(entities);
            }
        }

		if (jsonObject.has("atUsers")) {
			JSONArray atUsersArray = jsonObject.optJSONArray("atUsers");
			if (atUsersArray != null) {
                // The raw array text is kept next to the parsed map, so the original order and any
                // duplicate entries survive.
                entity.setAtusersJson(atUsersArray.toString());
				Map<String, AccountEntity> accountEntities = new HashMap<String, AccountEntity>();
				for (int i = 0; i < atUsersArray.length(); i++) {
					JSONObject atuser = atUsersArray.optJSONObject(i);
					AccountEntity accountEntity = new AccountEntity();
					accountEntity.setObjid(atuser.optInt("objid"));
					accountEntity.setObjtype(atuser.optInt("objtype"));
					accountEntity.setObjname(atuser.optString("uname"));
					accountEntity.setScheme(atuser.optString("scheme"));
					// Keyed by display name, so a later user with the same uname replaces an
					// earlier one in the map.
					accountEntities.put(accountEntity.getObjname(), accountEntity);
				}
				entity.setAtusers(accountEntities);
			}
		}

		if (jsonObject.has("links")) {
			JSONArray linksArray = jsonObject.optJSONArray("links");
			if (linksArray != null) {
                entity.setLinksJson(linksArray.toString());
				Map<String, String> linksEntities = new HashMap<String, String>();
				for (int i = 0; i < linksArray.length(); i++) {
					JSONObject links = linksArray.optJSONObject(i);
					String title=links.optString("title");
					String link=links.optString("link");
					// Keyed by title: two links with the same title keep only the last link.
					linksEntities.put(title, link);
				}
				entity.setLinks(linksEntities);
			}
		}

        if (jsonObject.optJSONObject("multiVoteInfo") != null) {
            JSONObject multiVoteInfoObject = jsonObject.optJSONObject("multiVoteInfo");
            String voteEndTime = multiVoteInfoObject.optString("endTime");
            String voteTitle = multiVoteInfoObject.optString("title");
            // endTime must be numeric text or empty. An empty value gives 0, and non-numeric text
            // makes Long.parseLong throw NumberFormatException out of this method.
            TopicVoteInfo voteInfo = new TopicVoteInfo(voteTitle, TextUtils.isEmpty(voteEndTime) ? 0 : Long.parseLong(voteEndTime));

            JSONArray voteArray = multiVoteInfoObject.optJSONArray("options");
            if (voteArray != null) {
                int totalCount = 0;
                List<TopicVoteInfo.VoteEntity> voteEntities = new ArrayList<>();
                for (int i = 0; i < voteArray.length(); i++) {
                    TopicVoteInfo.VoteEntity voteEntity = new TopicVoteInfo.VoteEntity();
                    JSONObject voteObj = voteArray.optJSONObject(i);
                    String opText = voteObj.optString("opText");
                    voteEntity.setTitle(opText);
                    voteEntity.setCount(voteObj.optInt("count"));
                    voteEntity.setRate(voteObj.optInt("rate"));
                    // The total is the sum of the option counts. For example, options with counts
                    // 3 and 5 give a totalCount of 8. When "options" is absent, the total is never
                    // set.
                    totalCount += voteEntity.getCount();
                    voteEntities.add(voteEntity);
                }
                voteInfo.setOptions(voteEntities);
                voteInfo.setTotalCount(totalCount);
            }

            voteInfo.setStatus(multiVoteInfoObject.optInt("status"));
            voteInfo.setPid(multiVoteInfoObject.optInt("pid"));
            voteInfo.setVoteIndex(multiVoteInfoObject.optInt("voteIndex"));
            entity.setVoteInfo(voteInfo);
        }
        // Reads the same lottery keys that createBaseEntityJson writes, plus resultUrl.
        if (jsonObject.optJSONObject("lottery") != null) {
            JSONObject lotteryJsonObject = jsonObject.optJSONObject("lottery");
            Lottery lottery = new Lottery();
            lottery.setType(lotteryJsonObject.optInt("type"));
            lottery.setLotteryName(lotteryJsonObject.optString("lotteryName"));
            lottery.setLotteryCode(lotteryJsonObject.optString("lotteryCode"));
            lottery.setDetailUrl(lotteryJsonObject.optString("detailUrl"));
            lottery.setDrawCondition(lotteryJsonObject.optInt("drawCondition"));
            lottery.setLotteryTime(lotteryJsonObject.optLong("lotteryTime"));
            lottery.setPrizeCount(lotteryJsonObject.optInt("prizeCount"));
            lottery.setResultUrl(lotteryJsonObject.optString("resultUrl"));
            entity.setLottery(lottery);
        }

        return entity;
    }

    /**
     * 推荐列表
     */

    private static RecommendTopicContentExt parseRecommendTopicContentExt(JSONObject recommendJson) {
        RecommendTopicContentExt contentExtEntity = null;
        // A null input returns null rather than an empty extension.
        if (recommendJson == null) {
            return contentExtEntity;
        }

        contentExtEntity = new RecommendTopicContentExt();
        contentExtEntity.setMorescheme(recommendJson.optString("morescheme"));
        contentExtEntity.setMorestitle(recommendJson.optString("moretitle"));

        JSONArray jsonArray = recommendJson.optJSONArray("list");
        // A missing or empty list leaves the extension's list unset.
        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();
            List<TopicEntity> entities = new ArrayList<TopicEntity>(len);
            TopicEntity entity;
            JSONObject jsonObject;

            for (int i = 0; i < len; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                entity = new TopicEntity();
                entity.setId(jsonObject.optInt("id"));
                entity.setConcerntype(jsonObject.optInt("concerntype"));
                entity.setIdentity(jsonObject.optString("identity"));
                entity.setTopicImg(jsonObject.optString("image"));
                entity.setTopicName(jsonObject.optString("title"));
                // The hot flag depends only on position: the second and third items (i == 1 and i
                // == 2) are marked hot. For example, a list of four gives false, true, true,
                // false.
                entity.setHot((i == 1) || (i == 2));
                entity.setScheme(jsonObject.optString("scheme"));
                entities.add(entity);
            }
            contentExtEntity.setList(entities);
        }
        return contentExtEntity;
    }

    public static final JSONObject createTopicTextEntity(int topicId,
                                                 int cardType,
                                                 String text,
                                                 String tags,
                                                 String topicIds,
                                                 int datatype,
                                                 Location location,
                                                 int mediatype,
                                                 String sourcedata,
                                                 String atUsers,
                                                 String links,
                                                 List<PublishOkEntity.TopicInfo> topics,
                                                 CarSeriesEntity seriesEntity,
                                                 TopicVoteInfo multiVoteInfo,
                                                 Lottery lottery) throws Exception {

        // A text-only post passes video id 0, an empty video session, an empty cover URL and a
        // null image list. The resulting data therefore carries an empty imglist and no
        // originImageList.
        return createTopicEntity(topicId, cardType, text, tags, topicIds, 0, "", datatype, "", location, mediatype, null, sourcedata, atUsers, links, topics, seriesEntity,multiVoteInfo,lottery);

    }

    public static final JSONObject createTopicSinglePicEntity(int topicId,
                                                      int cardType,
                                                      String text,
                                                      String tags,
                                                      String topicIds,
                                                      int datatype,
                                                      String imgurl,
                                                      Location location,
                                                      int mediatype,
                                                      String sourcedata,
                                                      String atUsers,
                                                      String links,
                                                      List<PublishOkEntity.TopicInfo> topics,
                                                      CarSeriesEntity seriesEntity,
                                                      TopicVoteInfo multiVoteInfo,
                                                      Lottery lottery) throws Exception {

        // A null URL gives a null list, so no originImageList is written. A non-null URL becomes
        // both the cover and the only list entry.
        List<String> imgUrllist = null;
        if (imgurl != null) {
            imgUrllist = new ArrayList<String>();
            imgUrllist.add(imgurl);
        }
        return createTopicEntity(topicId, cardType, text, tags, topicIds, 0, "", datatype, imgurl, location, mediatype, imgUrllist, sourcedata, atUsers, links, topics, seriesEntity,multiVoteInfo,lottery);

    }

    public static final JSONObject createTopicMultiPicEntity(int topicId,
                                                     int cardType,
                                                     String text,
                                                     String tags,
                                                     String topicIds,
                                                     int datatype,
                                                     Location location,
                                                     int mediatype,
                                                     List<String> imgUrllist,
                                                     String sourcedata,
                                                     String atUsers,
                                                     String links,
                                                     List<PublishOkEntity.TopicInfo> topics,
                                                     CarSeriesEntity seriesEntity,
                                                     TopicVoteInfo multiVoteInfo,
                                                     Lottery lottery) throws Exception {

        // The first image becomes the cover URL. A null or empty list gives an empty cover, and in
        // the empty-list case it also gives an empty originImageList array.
        String imgurl = "";
        if (imgUrllist != null && imgUrllist.size() > 0) {
            imgurl = imgUrllist.get(0);
        }

        return createTopicEntity(topicId, cardType, text, tags, topicIds, 0, "", datatype, imgurl, location, mediatype, imgUrllist, sourcedata, atUsers, links, topics, seriesEntity,multiVoteInfo,lottery);
    }

    public static final JSONObject createTopicSmallVideoEntity(int topicId, int cardType, String text,
                                               String tags, String topicIds, int videoId, String videoSid,
                                               int datatype, String imgurl, Location location,
                                               int mediatype,
                                               String sourcedata, String atUsers, String links,
                                               List<PublishOkEntity.TopicInfo> topics,
                                               CarSeriesEntity seriesEntity,
                                               TopicVoteInfo multiVoteInfo,
                                               Lottery lottery) throws Exception {

        // This is the only builder that forwards a real video id and session id.
        // createBaseEntityJson writes them into data only when mediatype is 244.
        return createTopicEntity(topicId, cardType, text, tags, topicIds, videoId, videoSid, datatype, imgurl, location, mediatype, null, sourcedata, atUsers, links, topics, seriesEntity,multiVoteInfo,lottery);

    }

    private static final JSONObject createTopicEntity(int topicId,
                                              int cardType,
                                              String text,
                                              String tag,
                                              String topicIds,
                                              int videoId,
                                              String videoSid,
                                              int datatype,
                                              String imgurl,
                                              Location location,
                                              int mediatype,
                                              List<String> imgUrllist,
                                              String sourcedata,
                                              String atUsers,
                                              String links,
                                              List<PublishOkEntity.TopicInfo> topics,
                                              CarSeriesEntity seriesEntity,
                                              TopicVoteInfo multiVoteInfo,
                                              Lottery lottery) throws Exception {

        // Without a logged-in user every create* builder returns null, so callers must handle a
        // null result.
        if (!UserHelper.isLogin()) return null;

        // 传 null，由 createBaseEntityJson 取当前登录用户
        return createBaseEntityJson(null, topicId, cardType, text, tag, topicIds, videoId, videoSid, datatype, imgurl, location, mediatype, imgUrllist, sourcedata, atUsers, links, topics, seriesEntity,multiVoteInfo,lottery);
    }

    /**
     * A null user is replaced by UserHelper.getUser(). Fields that the new post cannot have yet,
     * such as counts, flags and sizes, are written as zero or empty so the result has the same
     * shape as a server card. Invalid JSON text in atUsers, links or sourceData throws
     * JSONException. A UTF-8 encoding failure propagates as an exception.
     */
    public static final JSONObject createBaseEntityJson(User user, int topicId, int cardType, String text, String tags, String topicIds,
                                                        int videoId, String videoSid, int dataType, String imgurl, Location location,
                                                        int mediaType, List<String> imgUrllist, String sourceData, String atUsers, String links,
                                                        List<PublishOkEntity.TopicInfo> topics,
                                                        CarSeriesEntity seriesEntity,
                                                        TopicVoteInfo multiVoteInfo,
                                                        Lottery lottery) throws Exception {
        JSONObject json = new JSONObject();
        json.put("cardtype", cardType);
        JSONObject data = new JSONObject();
        if (user == null) {
            user = UserHelper.getUser();
        }

        JSONObject author = new JSONObject();
        author.put("authorid", 0);
        author.put("blogid", 0);
        author.put("concerntype", 0);
        author.put("headimg", user.getUserPicUrl());
        author.put("identitytype", 0);
        author.put("isconcerned", 0);
        author.put("level", 0);
        author.put("memberid", user.getUserId());
        author.put("membername", user.getUserName());
        author.put("membertype", 0);
        author.put("scheme", "autohome://user/hiscenter?userid=" + user.getUserId());
        author.put("seriesid", 0);
        author.put("seriesname", "");
        data.put("author", author);

        JSONObject contentext = new JSONObject();
        // A space is appended to the text here and to the title below. A null text becomes the
        // string "null " through string concatenation.
        contentext.put("text", text + " ");
        contentext.put("tname", tags);
        contentext.put("topicIds", topicIds);
        contentext.put("videoId", videoId);

        // atUsers and links arrive as JSON array text, for example the strings kept by
        // setAtusersJson and setLinksJson. They are parsed back into arrays so that
        // paserTopicContentExt can read them.
        if (!TextUtils.isEmpty(atUsers)) {
            contentext.put("atUsers", new JSONArray(atUsers));
        }
        if (!TextUtils.isEmpty(links)) {
            contentext.put("links", new JSONArray(links));
        }

        if (topics != null) {
            JSONArray topicInfosArray = new JSONArray();
            for (PublishOkEntity.TopicInfo entity : topics) {
                JSONObject op = new JSONObject();
                op.put("id", entity.getTopicId());
                op.put("name", entity.getTopicName());
                // The topic name is encoded first, and then the whole inner URL is encoded again.
                // This lets the inner URL travel as a single query value. For example, the name "a
                // b" gives "a+b", and the inner URL then becomes
                // "rn%3A%2F%2FFollow_Find%2FTopicList%3Fname%3Da%2Bb".
                String name = URLEncoder.encode(entity.getTopicName(), "UTF-8");
                String schemeUrl="rn://Follow_Find/TopicList?name=" + name;
                String shceme = URLEncoder.encode(schemeUrl, "UTF-8");
                op.put("scheme", "autohome://rninsidebrowser?url=" + shceme);
                topicInfosArray.put(op);
            }
            contentext.put("topicInfos", topicInfosArray);
        }

        if(multiVoteInfo != null) {
            JSONObject votes = new JSONObject();
            votes.put("title", multiVoteInfo.getVoteTitle());
            // The end time is written as a string, which the parser's Long.parseLong reads back.
            votes.put("endTime", multiVoteInfo.getEndTime() + "");
            votes.put("status", multiVoteInfo.getStatus());
            // The vote's pid is taken from topicId, not from multiVoteInfo.
            votes.put("pid", topicId);
            votes.put("voteIndex", multiVoteInfo.getVoteIndex());
            List<TopicVoteInfo.VoteEntity> voteInfos = multiVoteInfo.getOptions();
            if(voteInfos != null){
                JSONArray arr = new JSONArray();
                for(int i = 0; i < voteInfos.size(); i++){
                    TopicVoteInfo.VoteEntity vote = voteInfos.get(i);
                    JSONObject op = new JSONObject();
                    op.put("opText",vote.getTitle());
                    op.put("count",vote.getCount());
                    op.put("rate",vote.getRate());
                    arr.put(op);
                }
                votes.put("options", arr);
            }
            GsonUtil.put(contentext, "multiVoteInfo", votes);
        }

        if(lottery != null) {
            JSONObject lotteryObject = new JSONObject();
            lotteryObject.put("type", lottery.getType());
            // Null strings are written as "", because JSONObject.put with a null value removes the
            // key instead of storing it.
            lotteryObject.put("lotteryName", lottery.getLotteryName() == null ? "" : lottery.getLotteryName());
            lotteryObject.put("lotteryCode", lottery.getLotteryCode() == null ? "" : lottery.getLotteryCode());
            lotteryObject.put("detailUrl", lottery.getDetailUrl() == null ? "" : lottery.getDetailUrl());
            lotteryObject.put("lotteryTime", lottery.getLotteryTime());
            lotteryObject.put("drawCondition", lottery.getDrawCondition());
            lotteryObject.put("prizeCount", lottery.getPrizeCount());
            GsonUtil.put(contentext, "lottery", lotteryObject);
        }
        if(seriesEntity != null) {
            JSONArray seriesArray = new JSONArray();
            JSONObject seriesObject = new JSONObject();
            GsonUtil.put(seriesObject, "id", seriesEntity.getId());
            GsonUtil.put(seriesObject, "name", seriesEntity.getName());
            // This uses the same double encoding as the topic schemes, built from the series name.
            String name = URLEncoder.encode(seriesEntity.getName(), "UTF-8");
            String schemeUrl="rn://Follow_Find/TopicList?name=" + name;
            String shceme = URLEncoder.encode(schemeUrl, "UTF-8");
            GsonUtil.put(seriesObject, "scheme", "autohome://rninsidebrowser?url=" + shceme);
            GsonUtil.putItem(seriesArray, seriesObject);
            GsonUtil.put(contentext, "seriesList", seriesArray);
        }

        data.put("contentext", contentext);

        data.put("datatype", dataType);

        data.put("id", topicId);

        // imglist is always written, even when empty. originImageList is only written when an
        // image list was passed. For example, two URLs give two image objects, each with id 0, an
        // empty extendarr and scheme "", plus a two-string originImageList.
        JSONArray imglist = new JSONArray();
        JSONArray img2list = null;

        if (imgUrllist != null) {
            img2list = new JSONArray();
            for (String imgUrl : imgUrllist) {
                JSONObject img = new JSONObject();
                JSONObject extendarr = new JSONObject();

                img.put("extendarr", extendarr);
                img.put("id", 0);
                img.put("imgurl", imgUrl);
                img.put("scheme", "");
                imglist.put(img);

                img2list.put(imgUrl);
            }

            data.put("originImageList", img2list);
        }

        data.put("imglist", imglist);
        // A null cover URL is stored as "", so the key is always present.
        data.put("imgurl", imgurl == null ? "" : imgurl);

        data.put("ishot", 0);
        data.put("isrecommend", 0);
        data.put("likecount", 0);

        if (location != null) {
            JSONObject locationJson = new JSONObject();
            // The address field is filled from the location's landmark.
            locationJson.put("address", location.getLandmark());
            locationJson.put("cityCode", location.getCityCode());
            locationJson.put("latitude", location.getLatitude());
            locationJson.put("longitude", location.getLongitude());
            locationJson.put("pid", location.getPid());
            data.put("location", locationJson);
        }

        // Source data is attached only for datatype 1 and only when it is non-empty. It must be
        // JSON object text.
        if (dataType == 1 && !TextUtils.isEmpty(sourceData)) {
            data.put("sourcedata", new JSONObject(sourceData));
        }

        data.put("mediatype", mediaType);
        data.put("replycount", 0);
        // Only media type 244 receives play fields, the video session id and the video id. Every
        // other media type gets just a different fixed media name.
        if( mediaType ==  244) {// 小视频
            data.put("medianame", "轻文小视频");
            data.put("playcount", "0");
            data.put("playtime", "00:00");
            data.put("session_id", videoSid);
            data.put("videoid", videoId);
        }else{
            data.put("medianame", "关注轻文");
        }
        data.put("tagid", 0);
        data.put("tagname", "");
        // The post time is the current clock value, formatted by CommonUtil.
        data.put("time", CommonUtil.transferLongToDate(System.currentTimeMillis()));

        data.put("title", text + " ");

        data.put("height", 0);
        data.put("width", 0);

        data.put("wraptype", 0);

        json.put("data", data);

        // The detail link carries the topic id and sourceid=2. It is encoded once and placed as
        // the url parameter of the outer browser scheme. For example, topicId 7 gives
        // "rn%3A%2F%2FFollow_Find%2FPassagesDetail%3Ftopicid%3D7%26sourceid%3D2".
        String scheme = "rn://Follow_Find/PassagesDetail?topicid=" + topicId + "&sourceid=2";
        scheme = URLEncoder.encode(scheme, "UTF-8");
        String schemeUrl = "autohome://rninsidebrowser?url=" + scheme;
        json.put("scheme", schemeUrl);

        return json;
    }

}

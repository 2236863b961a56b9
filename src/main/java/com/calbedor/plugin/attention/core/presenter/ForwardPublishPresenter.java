/*
 * Presenter behind the repost/forward composer, driven by a view through ForwardPublishContract.
 * parseIntent reads the launch URI and its JSON "extra" to fill the original-post fields, the
 * @-user and link maps, and the prefilled text, then hands them to the view. publish checks login
 * and length, then send picks one of two repository calls: a JSON post body when mSendAPIType is
 * 1001, or a plain comment otherwise. Callbacks clear isProcessing and report back. When
 * isInTimeShow is set, the new post is rebuilt as a feed entity and pushed out as an RN event and
 * a bus event. Users and topics picked elsewhere arrive through the RN listener callbacks until
 * onDestroy unregisters it.
 */
package com.calbedor.plugin.attention.core.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.calbedor.aheventbus.AHEventBus;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.attention.core.contract.ForwardPublishContract;
import com.calbedor.plugin.attention.core.repositories.ForwardPublishRepository;
import com.calbedor.plugin.attention.emojilib.Clickable;
import com.calbedor.plugin.attention.emojilib.SpanUtil;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.EntityFactory;
import com.calbedor.plugin.attention.entity.PublishCommentResult;
import com.calbedor.plugin.attention.entity.PublishOkEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.eventbus.PublishEvent;
import com.calbedor.plugin.attention.helper.DraftHelper;
import com.calbedor.plugin.attention.pvpoint.PVUtil;
import com.calbedor.plugin.attention.utils.GsonUtil;
import com.calbedor.plugin.attention.utils.MediaType;
import com.calbedor.plugin.attention.utils.RNEventManager;
import com.calbedor.plugin.attention.utils.SchemaUtil;
import com.calbedor.plugin.attention.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForwardPublishPresenter implements ForwardPublishContract.Presenter, RNEventListenerPresenter.OnRNEventListener {
    /**
     * Limit on the value computed by getInputTextCount; verifyParams rejects anything larger.
     */
    public static final int MAX_LENGTH2 = 140;

    private ForwardPublishContract.View view;
    private ForwardPublishRepository repository;

    private Context context;

    private RNEventListenerPresenter rnEventListenerPresenter;

    /**
     * 转发类型，1001 为轻问
     */
    private int mSendAPIType;

    /**
     * Parsed from the "sharetype" query parameter; the value 2 makes parseIntent prefix the
     * content with the original author's name.
     */
    private int mShareType;

    /**
     * 原贴id
     */
    private int mOriginalPostId;
    /**
     * Parsed from the "source" query parameter; only source == 1 is reported to the view as a flag
     * when publishing succeeds.
     */
    private int source = 0;
    /**
     * Raw "sourcedata" JSON from the launch URI. setSourceData reads cardType from it, and
     * setResultData passes it on unchanged.
     */
    private String sourceData = "";

    /**
     * 原贴类型
     */
    private int mMediaType;
    private int mTargetreplyid;
    private int bbsid;
    private int identitytype;

    /**
     * 卡片类型
     */
    private int cardType = 10000;

    /**
     * Display name to account for every @-user received. Because it is keyed by name, a second
     * account with the same name replaces the first. buildContentJSON only emits names that the
     * view still reports in the input.
     */
    private Map<String, AccountEntity> atUsers = new HashMap<>();

    /**
     * Link title to target, filled by addLinks. Entries whose title or link is empty are never
     * stored.
     */
    private Map<String, String> links = new HashMap<>();

    /**
     * 0 when idle and 1 while a send is in flight. publish sets it, and only the repository
     * callbacks or a failed verifyParams clear it.
     */
    private volatile int isProcessing;// 发表过程中的状态

    /**
     * Set by onDestroy so late network callbacks and RN events no longer touch the view.
     */
    private boolean isDestroy = false;

    /**
     * Cached by buildContentJSON during send so that setResultData can build the feed entity with
     * the same @-user and link arrays that were posted.
     */
    private String atUsersJson;
    private String linkJson;

    private String publishContent;
    /**
     * Last value computed by getInputTextCount. verifyParams checks this value, not its content
     * argument, so the view must call getInputTextCount before publish.
     */
    private int dynamicInputTextCount;

    /**
     * Cleared when the URI has notsendintimeshow=1. When cleared, a successful post is not echoed
     * to the feed through RN or the event bus.
     */
    protected boolean isInTimeShow = true;

    public ForwardPublishPresenter(Context context, ForwardPublishContract.View view) {
        this.isProcessing = 0;
        this.context = context;
        this.view = view;
        repository = new ForwardPublishRepository();
        rnEventListenerPresenter = new RNEventListenerPresenter(this);
        // Registers for RN events right away, so onDestroy must be called to unregister.
        rnEventListenerPresenter.registerRNAttentionEvent();
    }

    @Override
    public void parseIntent(Intent intent) {
        Uri mUri = intent.getData();
        String extra = null;
        String forwardTitleStr = "";
        String forwardImageStr = "";
        SpannableStringBuilder forwardContentStr = null;
        if (mUri != null) {
            String notsendintimeshow = mUri.getQueryParameter("notsendintimeshow");
            // Any value other than "1", including a missing parameter, keeps in-time showing
            // enabled.
            isInTimeShow = !"1".equals(notsendintimeshow);
            String sharetype = mUri.getQueryParameter("sharetype");
            String objid = mUri.getQueryParameter("objid");
            forwardTitleStr = mUri.getQueryParameter("title");
            forwardImageStr = mUri.getQueryParameter("coverimg");
            String type = mUri.getQueryParameter("type");
            extra = mUri.getQueryParameter("extra");
            String source_str = mUri.getQueryParameter("source");
            String sourceData = mUri.getQueryParameter("sourcedata");
            // Passes the local sourceData, which shadows the field; setSourceData stores it and
            // derives cardType.
            setSourceData(sourceData);
            // All four numbers are parsed in one try block. If one fails, the fields parsed before
            // it keep their new values and the rest keep their old ones.
            if (sharetype != null) {
                try {
                    mOriginalPostId = Integer.parseInt(objid);
                    mShareType = Integer.parseInt(sharetype);
                    mSendAPIType = Integer.parseInt(type);
                    source = Integer.parseInt(source_str);
                } catch (NumberFormatException e) {
                }
            }
        }
        boolean isQingWen = mSendAPIType == 1001;
        if (extra != null) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                String content = extraJson.optString("content");
                String authorName = extraJson.optString("authorName");
                mMediaType = extraJson.optInt("mediatype");
                extraJson.optInt("originalMediatype", 240);
                mTargetreplyid = extraJson.optInt("targetreplyid");
                bbsid = extraJson.optInt("bbsid");
                identitytype = extraJson.optInt("identitytype");
                //设置艾特人
                if (extraJson.has("atUsers")) {
                    // The @-users and links are loaded before the content is turned into spans, so
                    // SpanUtil can match them against the text.
                    JSONArray atusers = extraJson.optJSONArray("atUsers");
                    if (atusers != null) {
                        for (int i = 0; i < atusers.length(); i++) {
                            JSONObject json = atusers.optJSONObject(i);
                            String uname = json.optString("uname");
                            String scheme = json.optString("scheme");
                            int uid = json.optInt("objid");
                            int objtype = json.optInt("objtype");
                            AccountEntity account = new AccountEntity();
                            account.setObjname(uname);
                            account.setScheme(scheme);
                            account.setObjid(uid);
                            account.setObjtype(objtype);
                            // Besides filling atUsers, each user is also inserted into the view,
                            // before initParsedDatas runs.
                            onReceiveUser(account);
                        }
                    }
                }
                //设置链接
                if (extraJson.has("links")) {
                    JSONArray links = extraJson.optJSONArray("links");
                    if (links != null) {
                        for (int i = 0; i < links.length(); i++) {
                            JSONObject json = links.optJSONObject(i);
                            String title = json.optString("title");
                            String link = json.optString("link");
                            addLinks(title, link);
                        }
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    // For share type 2 the original text is quoted behind the author. For example,
                    // author "Tom" and content "hi" become "//@Tom :hi".
                    if (!TextUtils.isEmpty(authorName) && mShareType == 2) {
                        content = "//@" + authorName + " :" + content;
                    }
                    forwardContentStr = new SpannableStringBuilder(content);
                    // Clickable @-user and link spans are only applied for the 1001 type; other
                    // types show plain text.
                    if (isQingWen) {
                        List<Clickable> atClickables = SpanUtil.getAtClickables(content, atUsers);
                        List<Clickable> linkClickables = SpanUtil.getLinkClickables2(content, links);
                        atClickables.addAll(linkClickables);
                        SpanUtil.setAtClickable(atClickables, forwardContentStr);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        view.initParsedDatas(isQingWen, forwardContentStr, forwardTitleStr, forwardImageStr, MediaType.isVideoEntity(mMediaType));
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
        if (!TextUtils.isEmpty(sourceData)) {
            try {
                JSONObject entityJson = new JSONObject(sourceData);
                cardType = entityJson.optInt("cardtype");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addLinks(String title, String link) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(link)) {
            links.put(title, link);
        }
    }

    @Override
    public Map<String, String> getLinks() {
        return links;
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public int getInputTextCount(String content) {
        String gb2312Text = Utils.getGb2312String(content);
        // Counts two units of the GB2312 string as one character, rounded half up. For example, a
        // converted length of 7 gives round(3.5) = 4.
        dynamicInputTextCount = Math.round(gb2312Text.length() / 2F);
        return dynamicInputTextCount;
    }

    /**
     * 发表转发内容
     *
     * @param content
     */

    @Override
    public void publish(String content) {
        if (UserHelper.getUser() == null) {
            // Not logged in: opens the login screen with request code 666 and sends nothing.
            SchemaUtil.startLoginActivity((Activity) context, 666);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            // An empty input is still published, with "转发" as its text.
            publishContent = "转发";
        } else {
            publishContent = content;
        }
        // Blocks a second tap while a send is pending; the flag is cleared only by a failed check
        // or a repository callback.
        if (0 < isProcessing) {
            return;
        }
        isProcessing = 1;
        boolean verify = verifyParams(publishContent);
        if (verify) {
            view.showDialogMessage("");
            send();
        } else {
            isProcessing = 0;
        }
    }

    public boolean verifyParams(String content) {
        boolean result = false;
        // Uses the count cached by getInputTextCount; on failure it shows a toast with the limit
        // and returns false.
        if (dynamicInputTextCount > MAX_LENGTH2) {
            view.toastMessage(String.format("不能超过%d个字", MAX_LENGTH2));
        } else {
            result = true;
        }
        return result;
    }

    public void handleTopicResult(SearchResultEntity.Entity newEntity) {
        ArrayList<SearchResultEntity.Entity> topicResultList = view.getTopicsResult();
        // Allows at most three topics: with 0 to 2 already picked (or none), the new one is
        // inserted, and a fourth shows a toast instead.
        if (topicResultList == null || topicResultList.size() < 3) {
            view.insertTopic(newEntity);
        } else {
            view.toastMessage("最多只能添加3个话题");
        }
    }

    private void send() {
        // The 1001 path posts a JSON body with links, @-users and topics. Every other type sends
        // publishContent as a plain comment on the original post.
        if (mSendAPIType == 1001) {
            // buildContentJSON must run before the callback because it caches atUsersJson and
            // linkJson, which setResultData reads on success.
            String postJson = buildContentJSON();
            String tNames = buildTNamesJson();
            int contentType = 0;
            int originPostId = mOriginalPostId;
            int mediaType = mMediaType;

            repository.sendTopic(postJson, "", tNames, contentType, originPostId, "0", mediaType, new ResponseListener<PublishOkEntity>() {

                @Override
                public void onReceiveData(PublishOkEntity resultData, EDataFrom eDataFrom, Object tag) {
                    // After onDestroy the callback returns without touching the view or resetting
                    // isProcessing.
                    if (isDestroy) return;

                    isProcessing = 0;
                    //隐藏Dialog
                    view.hideDialog();

                    onPublishSuccess(resultData);
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    if (isDestroy) {
                        return;
                    }
                    isProcessing = 0;
                    view.hideDialog();
                    String errorMsg = getErrorMsg(error);
                    view.onPublishFailure(errorMsg);
                }
            });
        } else {
            repository.sendUpCommentData(mOriginalPostId, mMediaType, publishContent, mTargetreplyid, bbsid, new ResponseListener<PublishCommentResult>() {

                @Override
                public void onReceiveData(PublishCommentResult result, EDataFrom eDataFrom, Object tag) {
                    if (isDestroy) return;

                    isProcessing = 0;
                    //隐藏Dialog
                    view.hideDialog();
                    // Clears the saved draft once the comment is accepted. This path reports no
                    // topic names, topic id or @-user count to analytics.
                    DraftHelper.getInstance().setDraft(null);
                    view.onPublishSuccess("", source == 1);
                    publishSuccessPv("", "", 0);
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    if (isDestroy) {
                        return;
                    }
                    isProcessing = 0;
                    view.hideDialog();
                    String errorMsg = getErrorMsg(error);
                    view.onPublishFailure(errorMsg);
                }
            });
        }
    }

    private String getErrorMsg(AHError error) {
        // Code 500 is replaced with a generic failure text, and code -2 keeps the server text.
        // Texts equal to "Network Error!" and native timeouts both become a network-error text;
        // the timeout check runs last, so it wins over any earlier choice.
        String errorMsg = error.errorMsg;
        if (error.errorcode == 500) {
            errorMsg = "发布失败";
        } else if (error.errorcode == -2) {
            errorMsg = "" + error.errorMsg;
        }
        if ("Network Error!".contentEquals(errorMsg)) {
            errorMsg = "网络错误";
        }
        if (error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
            errorMsg = "网络错误";
        }
        return errorMsg;
    }

    public void onPublishSuccess(PublishOkEntity result) {
        String tNames = result.getTopicIds();
        String topicId = String.valueOf(result.getPostId());
        JSONObject publishData = null;
        // The feed entity is built only when in-time showing is on; otherwise nothing is sent to
        // RN or the event bus.
        if (isInTimeShow) {
            publishData = setResultData(result);
        }
        int atUserSize = 0;
        if (atUsers != null) {
            // The @-user count comes from the view's current input, not from the atUsers map.
            atUserSize = view.getInputAtUsersCount();
        }
        DraftHelper.getInstance().setDraft(null);
        view.onPublishSuccess(result.getMessage(), source == 1);
        if (publishData != null) {
            RNEventManager.sendPublishData(publishData.toString());
            // The bus event is posted only if setResultData managed to parse and attach a
            // BaseEntity.
            if (result.getBaseEntity() != null) {
                AHEventBus.getDefault().post(new PublishEvent<BaseEntity>(result.getBaseEntity()));
            }
        }
        publishSuccessPv(tNames, topicId, atUserSize);
    }

    private void publishSuccessPv(String tNames, String topicId, int atUserSize) {
        //发布成功  埋点
        PVUtil.article_follow_fb_short_status(tNames, topicId, "", "", 0, atUserSize);
        PVUtil.article_follow_list_repost_success(mOriginalPostId, identitytype, atUserSize);
    }

    private JSONObject setResultData(PublishOkEntity result) {
        JSONObject resultJson = null;
        if (mSendAPIType == 1001) {
            int mediatype = 240;
            try {
                // A zero original post id means no entity is built, so setResultData returns null
                // and nothing is broadcast.
                if (mOriginalPostId != 0) {
                    resultJson = EntityFactory.createTopicTextEntity(result.getPostId(), cardType,
                            publishContent, "",
                            result.getTopicIds(), 1, null, mediatype, sourceData,
                            atUsersJson, linkJson, result.getTopicInfoList(),
                            null, null, null);
                }
                if (resultJson != null) {
                    // The parsed entity is stored on the result so that onPublishSuccess can post
                    // it on the event bus.
                    BaseEntity baseEntity = EntityFactory.parseEntity(resultJson, mediatype, cardType);
                    if (baseEntity != null) {
                        result.setBaseEntity(baseEntity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultJson;
    }

    /**
     * 构造提交的json数据
     *
     * @return json string
     */
    protected String buildContentJSON() {
        JSONObject postJson = new JSONObject();
        // Only links the view still reports in the text, and that have a stored target, go into
        // the payload. This keeps links the user deleted out of the post.
        Set<String> link_s = view.getInputLinks();
        JSONArray mLinks = new JSONArray();
        if (link_s != null) {
            for (String linkTitle : link_s) {
                String linkJump = links.get(linkTitle);
                if (!TextUtils.isEmpty(linkJump)) {
                    JSONObject link = new JSONObject();
                    GsonUtil.put(link, "title", linkTitle);
                    GsonUtil.put(link, "link", linkJump);
                    GsonUtil.putItem(mLinks, link);
                }
            }
        }
        linkJson = mLinks.toString();
        GsonUtil.put(postJson, "links", mLinks);
        // A trailing space is appended to the submitted text.
        GsonUtil.put(postJson, "text", publishContent + " ");
        String tname = buildTNamesJson();
        if (!TextUtils.isEmpty(tname)) {
            GsonUtil.put(postJson, "tname", tname);
        }

        // Same filter as for links: a name is emitted only if it is still in the input and an
        // account was received for it.
        Set<String> users = view.getInputAtUsers();
        JSONArray atUserArray = new JSONArray();
        if (users != null) {
            for (String uname : users) {
                AccountEntity accountEntity = atUsers.get(uname);
                if (accountEntity != null) {
                    JSONObject user = new JSONObject();
                    GsonUtil.put(user, "uname", uname);
                    GsonUtil.put(user, "scheme", accountEntity.getScheme());
                    GsonUtil.put(user, "objid", accountEntity.getObjid());
                    GsonUtil.put(user, "objtype", accountEntity.getObjtype());
                    GsonUtil.putItem(atUserArray, user);
                }
            }
        }
        atUsersJson = atUserArray.toString();
        GsonUtil.put(postJson, "atUsers", atUserArray);

        ArrayList<SearchResultEntity.Entity> topicsResult = view.getTopicsResult();
        // topicInfos is added only when at least one topic is selected; the "tname" string above
        // covers the same topics by name.
        if (topicsResult != null && topicsResult.size() > 0) {
            JSONArray topicsArray = new JSONArray();
            for (SearchResultEntity.Entity topic : topicsResult) {
                JSONObject topicJson = new JSONObject();
                GsonUtil.put(topicJson, "id", topic.getTopicId());
                GsonUtil.put(topicJson, "name", topic.getTopicName());
                GsonUtil.putItem(topicsArray, topicJson);
            }
            GsonUtil.put(postJson, "topicInfos", topicsArray);
        }

        return postJson.toString();
    }

    protected String buildTNamesJson() {
        String s = "";
        ArrayList<SearchResultEntity.Entity> topicsResult = view.getTopicsResult();
        if (topicsResult != null && topicsResult.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            String name;
            for (SearchResultEntity.Entity topic : topicsResult) {
                name = topic.getTopicName();
                if (!"".contentEquals(name)) {
                    stringBuilder.append(name).append('\u32a3');
                }
            }
            if (stringBuilder.length() > 1) {
                int index = stringBuilder.length() - 1;
                stringBuilder.deleteCharAt(index);
            }
            s = stringBuilder.toString();
        }
        return s;
    }

    @Override
    public void onDestroy() {
        // Unregisters the RN listener and marks the presenter destroyed before cancelling
        // requests. Any callback that still arrives sees isDestroy and returns.
        rnEventListenerPresenter.unRegisterRNAttentionEvent();
        isDestroy = true;
        repository.cancel();
    }

    @Override
    public void onReceiveTopic(SearchResultEntity.Entity entity) {
        if (entity != null && !isDestroy) {
            handleTopicResult(entity);
        }
    }

    @Override
    public void onReceiveUser(AccountEntity accountEntity) {
        if (accountEntity != null && !isDestroy) {
            // A name already present is overwritten, but the view still gets a new insert for each
            // call.
            atUsers.put(accountEntity.getObjname(), accountEntity);
            view.insertAtUser(accountEntity);
        }
    }
}

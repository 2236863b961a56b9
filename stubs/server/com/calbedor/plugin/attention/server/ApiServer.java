// Replacement API server for the plug-in's servants (the maker's servers can't be had): a small
// com.sun.net.httpserver server keeping its state in memory. What one request stores is what a later one
// reads; a request it can't serve gets the error shape {"returncode": code, "message": text}.
package com.calbedor.plugin.attention.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Start with {@code new ApiServer().start(0)}, which returns the base URL to give the app as the system
 * property api.base; sign-in tokens are made known with addUser, or learned from the first request that
 * carries a token together with a user id.
 */
public class ApiServer {
    private static final String CONCERN = "/concern_v9.4.5/";
    private static final int PAGE_SIZE = 10;
    private static final long UPLOAD_TOKEN_LIFE = 30 * 60 * 1000L;

    private interface Route {
        JsonObject handle(Request request) throws IOException;
    }

    /** A route only a signed-in user may call; it is handed that user. */
    private interface SignedInRoute {
        JsonObject handle(Request request, Account me);
    }

    private static class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int getInt(String name) {
            return toInt(get(name));
        }
    }

    private static class Account {
        final int id;
        String name;
        String token;
        String headimg = "";
        int identitytype;
        int svLevel;
        int pkLevel;
        int lotteryLevel;

        Account(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static class Post {
        int id;
        int author;
        long time;
        JsonObject content;
        JsonObject lbs;
        String tname;
        Post origin;
        String vid;
        String playtime;
        final Map<Integer, String> topics = new LinkedHashMap<>();
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<JsonObject> replies = new ArrayList<>();
        int transponds;
        int[] voteCounts;
        final Map<Integer, Integer> votes = new HashMap<>();
        boolean deleted;
    }

    /** Something another user did to an account: the source of its message count. */
    private static class Event {
        final int to;
        final int from;
        final String text;
        final long time;

        Event(int to, int from, String text, long time) {
            this.to = to;
            this.from = from;
            this.text = text;
            this.time = time;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, Account> accounts = new TreeMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Post> posts = new TreeMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Map<String, Integer> topicIds = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final Set<Integer> notInterested = new HashSet<>();
    private final Map<String, Long> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, JsonObject> carSeries = new LinkedHashMap<>();
    private int nextPostId = 1001;
    private int nextReplyId = 1;
    private long lastTime;
    private HttpServer server;
    private String baseUrl;

    public ApiServer() {
        routes.put(CONCERN + "pull/feeds", this::feeds);
        routes.put(CONCERN + "like/set", signedIn(this::like));
        routes.put(CONCERN + "extend/negative", this::negative);
        routes.put(CONCERN + "refresh/num", this::newCount);
        routes.put(CONCERN + "message/getCount", signedIn(this::messageCount));
        routes.put(CONCERN + "find/getGuideFollowList", this::guideFollowList);
        routes.put(CONCERN + "reply/transpond", signedIn(this::transpond));
        routes.put(CONCERN + "concern/follow", signedIn(this::follow));
        routes.put(CONCERN + "concern/syncRelation", signedIn((r, me) -> ok("")));
        routes.put(CONCERN + "extend/getActivityEntranceInfoV2", signedIn(this::activityEntrance));
        routes.put("/post/delete", signedIn(this::deletePost));
        routes.put("/user/myinfo", signedIn(this::myInfo));
        routes.put("/topic/issue", signedIn(this::issue));
        routes.put("/system/get_upload_img_config", signedIn(this::uploadConfig));
        routes.put("/service/fastUp", this::upload);
        routes.put("/nlp/carSeries", this::nlpCarSeries);
        routes.put("/activity/wlttopic", this::publishBubble);
        routes.put("/vote/commit", signedIn(this::vote));
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL, such as http://127.0.0.1:8089. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Makes a signed-in user known: requests carrying token act as this user. */
    public synchronized void addUser(int userId, String name, String token) {
        Account account = account(userId);
        account.name = name;
        if (account.token != null) {
            tokens.remove(account.token);
        }
        account.token = token;
        tokens.put(token, userId);
    }

    /** Sets the identity type and levels that user/myinfo answers for a user. */
    public synchronized void setIdentity(int userId, int identitytype, int svLevel, int pkLevel, int lotteryLevel) {
        Account account = account(userId);
        account.identitytype = identitytype;
        account.svLevel = svLevel;
        account.pkLevel = pkLevel;
        account.lotteryLevel = lotteryLevel;
    }

    /** Adds a car series that nlp/carSeries recognises in a text. */
    public synchronized void addCarSeries(int seriesId, String name, String brandId) {
        JsonObject series = new JsonObject();
        series.addProperty("brandId", brandId);
        series.addProperty("carTopic", name);
        series.addProperty("seriesId", seriesId);
        carSeries.put(name, series);
    }

    /** Adds a video of the host's video channel by author (not published through the plug-in); returns its id. */
    public synchronized int addVideo(int author, String title, String vid, String cover, String playtime) {
        Post post = new Post();
        post.id = nextPostId++;
        post.author = author;
        post.time = now();
        JsonObject image = new JsonObject();
        image.addProperty("url", cover);
        post.content = new JsonObject();
        post.content.addProperty("text", title);
        post.content.add("images", new JsonArray());
        post.content.getAsJsonArray("images").add(image);
        post.tname = "";
        post.vid = vid;
        post.playtime = playtime;
        posts.put(post.id, post);
        return post.id;
    }

    // ---- feed ----

    private JsonObject feeds(Request r) {
        Account me = viewer(r);
        boolean loadMore = "1".equals(r.get("oprtype"));
        String[] page = r.get("pageid").split(",");
        int newest = page.length > 0 ? toInt(page[0]) : 0;
        int oldest = page.length > 1 ? toInt(page[1]) : 0;
        List<Post> visible = visiblePosts(me);
        List<Post> rest = new ArrayList<>();
        int newer = 0;
        for (Post post : visible) {
            if (post.id > newest) {
                newer++;
            }
            if (!loadMore || post.id < oldest) {
                rest.add(post);
            }
        }
        List<Post> chosen = rest.subList(0, Math.min(PAGE_SIZE, rest.size()));
        JsonArray list = new JsonArray();
        for (Post post : chosen) {
            list.add(card(post, me));
        }
        int first = chosen.isEmpty() ? 0 : chosen.get(0).id;
        int last = chosen.isEmpty() ? oldest : chosen.get(chosen.size() - 1).id;
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("isloadmore", rest.size() > chosen.size() ? 1 : 0);
        result.addProperty("pageid", (loadMore ? newest : first) + "," + last);
        String toast = "";
        if ("2".equals(r.get("oprtype"))) {
            toast = newer > 0 ? "为你更新" + newer + "条内容" : "暂无更新";
        }
        result.addProperty("toastmsg", toast);
        int concernnum = me == null ? 0 : following(me.id).size();
        result.addProperty("concernnum", concernnum);
        JsonObject extend = new JsonObject();
        extend.addProperty("feedPvId", UUID.randomUUID().toString());
        result.add("extendinfo", extend);
        JsonArray recommend = concernnum == 0 && !loadMore ? recommendAccounts(me) : new JsonArray();
        if (recommend.size() > 0) {
            JsonObject guide = new JsonObject();
            guide.addProperty("id", 1);
            guide.addProperty("title", "推荐关注");
            guide.addProperty("moretitle", "更多");
            guide.addProperty("morescheme", rnScheme("rn://Follow_Find/RecommendAccount"));
            guide.addProperty("position", 1);
            guide.addProperty("scheme", "");
            guide.add("list", recommend);
            result.add("guidefollow", guide);
        }
        JsonArray bigV = concernnum > 0 && !loadMore ? bigVPosts(me) : new JsonArray();
        if (bigV.size() > 0) {
            JsonObject horizontal = new JsonObject();
            horizontal.addProperty("title", "大咖说");
            horizontal.addProperty("position", 2);
            horizontal.add("list", bigV);
            result.add("horizontalbigv", horizontal);
        }
        return ok(result);
    }

    /** The latest post of each account the viewer does not follow, unless the viewer said "not interested" (type 1) to them. */
    private JsonArray bigVPosts(Account me) {
        JsonArray list = new JsonArray();
        if (notInterested.contains(me.id)) {
            return list;
        }
        Set<Integer> shown = new LinkedHashSet<>();
        List<Post> all = new ArrayList<>(posts.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Post post = all.get(i);
            if (!post.deleted && post.author != me.id && !following(me.id).contains(post.author) && shown.add(post.author)) {
                list.add(card(post, me));
            }
        }
        return list;
    }

    private JsonObject newCount(Request r) {
        Account me = viewer(r);
        int newest = toInt(r.get("pageid").split(",")[0]);
        int count = 0;
        for (Post post : visiblePosts(me)) {
            if (post.id > newest) {
                count++;
            }
        }
        return ok(count);
    }

    private List<Post> visiblePosts(Account me) {
        List<Post> visible = new ArrayList<>();
        if (me == null) {
            return visible;
        }
        Set<Integer> followed = following(me.id);
        for (Post post : posts.values()) {
            if (!post.deleted && (post.author == me.id || followed.contains(post.author))) {
                visible.add(0, post);
            }
        }
        return visible;
    }

    /** The card as the feed parsers read it: {cardtype, scheme, data}, seen by viewer. */
    private JsonObject card(Post post, Account viewer) {
        JsonObject content = post.content;
        JsonObject video = obj(content, "video");
        JsonObject data = new JsonObject();
        data.addProperty("id", post.id);
        data.add("author", author(accounts.get(post.author), viewer));
        JsonObject ext = new JsonObject();
        String text = str(content, "text");
        ext.addProperty("text", text);
        ext.addProperty("tname", post.tname);
        ext.addProperty("topicIds", join(post.topics.keySet()));
        ext.addProperty("videoId", video == null ? 0 : toInt(str(video, "mediaid")));
        JsonArray topicInfos = new JsonArray();
        for (Map.Entry<Integer, String> topic : post.topics.entrySet()) {
            JsonObject info = new JsonObject();
            info.addProperty("id", topic.getKey());
            info.addProperty("name", topic.getValue());
            info.addProperty("topicId", topic.getKey());
            info.addProperty("scheme", topicScheme(topic.getValue()));
            topicInfos.add(info);
        }
        ext.add("topicInfos", topicInfos);
        for (String key : new String[]{"atUsers", "links", "seriesList", "lottery"}) {
            if (content.has(key)) {
                ext.add(key, content.get(key).deepCopy());
            }
        }
        if (post.voteCounts != null) {
            ext.add("multiVoteInfo", voteInfo(post, viewer == null ? null : post.votes.get(viewer.id)));
        }
        data.add("contentext", ext);
        data.addProperty("datatype", post.origin == null ? 0 : 1);
        if (post.origin != null) {
            // The quoted post is read in the bare shape, so its scheme goes inside it.
            JsonObject source = card(post.origin, viewer);
            source.getAsJsonObject("data").add("scheme", source.get("scheme"));
            data.add("sourcedata", source.getAsJsonObject("data"));
        }
        JsonArray imglist = new JsonArray();
        JsonArray originImageList = new JsonArray();
        JsonArray images = content.has("images") && content.get("images").isJsonArray() ? content.getAsJsonArray("images") : new JsonArray();
        for (JsonElement element : images) {
            JsonObject image = new JsonObject();
            image.addProperty("id", 0);
            image.addProperty("imgurl", str(element.getAsJsonObject(), "url"));
            image.addProperty("scheme", "");
            image.add("extendarr", new JsonObject());
            if (element.getAsJsonObject().has("attr")) {
                image.add("attr", element.getAsJsonObject().get("attr").deepCopy());
            }
            imglist.add(image);
            originImageList.add(str(element.getAsJsonObject(), "url"));
        }
        data.add("imglist", imglist);
        data.add("originImageList", originImageList);
        String cover = video != null ? str(video, "logo") : images.size() > 0 ? str(images.get(0).getAsJsonObject(), "url") : "";
        data.addProperty("imgurl", cover);
        data.addProperty("likecount", post.likes.size());
        data.addProperty("isPraised", viewer != null && post.likes.contains(viewer.id) ? 1 : 0);
        data.addProperty("replycount", post.replies.size());
        data.addProperty("transpondcount", post.transponds);
        JsonArray replies = new JsonArray();
        for (int i = Math.max(0, post.replies.size() - 2); i < post.replies.size(); i++) {
            replies.add(post.replies.get(i));
        }
        data.add("commentreply", replies);
        if (post.lbs != null) {
            JsonObject location = new JsonObject();
            location.addProperty("address", str(post.lbs, "lbs_landmark"));
            location.addProperty("latitude", toDouble(str(post.lbs, "lbs_lat")));
            location.addProperty("longitude", toDouble(str(post.lbs, "lbs_lon")));
            location.addProperty("pid", str(post.lbs, "lbs_uid"));
            data.add("location", location);
        }
        int cardtype;
        if (video != null) {
            data.addProperty("mediatype", 244);
            data.addProperty("medianame", "轻文小视频");
            data.addProperty("playcount", "0");
            data.addProperty("playtime", "00:00");
            data.addProperty("session_id", "");
            data.addProperty("videoid", toInt(str(video, "mediaid")));
            cardtype = 20100;
        } else if (post.vid != null) {
            data.addProperty("mediatype", 3);
            data.addProperty("vid", post.vid);
            data.addProperty("playtime", post.playtime);
            data.addProperty("playcount", "0");
            data.addProperty("session_id", "s" + post.id);
            cardtype = 10400;
        } else {
            data.addProperty("mediatype", 240);
            data.addProperty("medianame", "关注轻文");
            cardtype = post.origin == null && images.size() == 1 ? 10900 : post.origin == null && images.size() > 1 ? 11000 : 10000;
        }
        data.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(post.time)));
        data.addProperty("title", text);
        data.addProperty("wraptype", 0);
        JsonObject card = new JsonObject();
        card.addProperty("cardtype", cardtype);
        card.add("data", data);
        card.addProperty("scheme", rnScheme("rn://Follow_Find/PassagesDetail?topicid=" + post.id + "&sourceid=2"));
        return card;
    }

    private JsonObject author(Account account, Account viewer) {
        JsonObject author = new JsonObject();
        author.addProperty("authorid", 0);
        author.addProperty("concerntype", 1);
        author.addProperty("headimg", account.headimg);
        author.addProperty("identitytype", account.identitytype);
        author.addProperty("isconcerned", viewer != null && following(viewer.id).contains(account.id) ? 1 : 0);
        author.addProperty("level", 0);
        author.addProperty("memberid", account.id);
        author.addProperty("membername", account.name);
        author.addProperty("membertype", 0);
        author.addProperty("scheme", userScheme(account.id));
        author.addProperty("seriesname", "");
        return author;
    }

    // ---- publishing ----

    private JsonObject issue(Request r, Account me) {
        JsonObject content;
        try {
            content = JsonParser.parseString(r.get("content_json")).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(2002, "内容格式错误");
        }
        Post post = new Post();
        if (r.getInt("origin_post_id") > 0) {
            post.origin = posts.get(r.getInt("origin_post_id"));
            if (post.origin == null || post.origin.deleted) {
                return error(3001, "原内容不存在");
            }
        }
        post.id = nextPostId++;
        post.author = me.id;
        post.time = now();
        post.content = content;
        post.tname = r.get("tname");
        if (!r.get("lbs_json").isEmpty()) {
            try {
                post.lbs = JsonParser.parseString(r.get("lbs_json")).getAsJsonObject();
            } catch (RuntimeException e) {
                return error(2002, "位置格式错误");
            }
        }
        if (content.has("topicInfos")) {
            for (JsonElement element : content.getAsJsonArray("topicInfos")) {
                String name = str(element.getAsJsonObject(), "name");
                post.topics.put(topicId(name, toInt(str(element.getAsJsonObject(), "id"))), name);
            }
        }
        for (String name : post.tname.split("\u32a3")) {
            if (!name.isEmpty() && !post.topics.containsValue(name)) {
                post.topics.put(topicId(name, 0), name);
            }
        }
        JsonObject vote = obj(content, "multiVoteInfo");
        if (vote != null && vote.has("options")) {
            post.voteCounts = new int[vote.getAsJsonArray("options").size()];
        }
        if (content.has("seriesList")) {
            for (JsonElement element : content.getAsJsonArray("seriesList")) {
                JsonObject series = element.getAsJsonObject();
                if (!carSeries.containsKey(str(series, "name"))) {
                    addCarSeries(toInt(str(series, "id")), str(series, "name"), "");
                }
            }
        }
        if (post.origin != null) {
            post.origin.transponds++;
            events.add(new Event(post.origin.author, me.id, me.name + "转发了你的动态", post.time));
        }
        posts.put(post.id, post);
        JsonObject result = new JsonObject();
        result.addProperty("postId", post.id);
        result.addProperty("topicIds", join(post.topics.keySet()));
        JsonArray topicInfos = new JsonArray();
        for (Map.Entry<Integer, String> topic : post.topics.entrySet()) {
            JsonObject info = new JsonObject();
            info.addProperty("id", topic.getKey());
            info.addProperty("name", topic.getValue());
            topicInfos.add(info);
        }
        result.add("topicInfos", topicInfos);
        result.addProperty("message", "发布成功");
        result.addProperty("jumpSchema", "");
        return ok(result);
    }

    private JsonObject transpond(Request r, Account me) {
        Post post = posts.get(r.getInt("objid"));
        if (post == null || post.deleted) {
            return error(3001, "内容不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", nextReplyId++);
        reply.addProperty("userid", me.id);
        reply.addProperty("username", me.name);
        reply.addProperty("headimg", me.headimg);
        reply.addProperty("reply", r.get("txtcomment"));
        reply.addProperty("targetreplyid", r.getInt("targetreplyid"));
        reply.addProperty("scheme", userScheme(me.id));
        post.replies.add(reply);
        post.transponds++;
        events.add(new Event(post.author, me.id, me.name + "评论了你的动态", now()));
        return ok(new JsonObject());
    }

    private JsonObject deletePost(Request r, Account me) {
        Post post = posts.get(r.getInt("pid"));
        if (post == null || post.deleted) {
            return error(3001, "内容不存在");
        }
        if (post.author != me.id) {
            return error(3004, "只能删除自己的内容");
        }
        post.deleted = true;
        return ok(null);
    }

    private JsonObject uploadConfig(Request r, Account me) {
        String token = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        uploadTokens.put(token, now + UPLOAD_TOKEN_LIFE);
        JsonObject result = new JsonObject();
        result.addProperty("img_domain", baseUrl);
        result.addProperty("token", token);
        result.addProperty("token_expire_time", String.valueOf((now + UPLOAD_TOKEN_LIFE) / 1000));
        result.addProperty("server_time", String.valueOf(now / 1000));
        result.addProperty("upload_source", "ugcfollow");
        return ok(result);
    }

    /** Third-party shape {code, url, msg}: url is the path under img_domain. */
    private JsonObject upload(Request r) {
        JsonObject answer = new JsonObject();
        Long expiry = uploadTokens.get(r.get("token"));
        byte[] file = r.files.get("file");
        if (expiry == null || expiry < System.currentTimeMillis()) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "token无效");
        } else if (file == null || file.length == 0) {
            answer.addProperty("code", 400);
            answer.addProperty("msg", "没有文件");
        } else {
            String name = UUID.randomUUID().toString().replace("-", "") + "." + r.get("exName");
            images.put(name, file);
            answer.addProperty("code", 0);
            answer.addProperty("url", "/img/" + name);
            answer.addProperty("msg", "");
        }
        return answer;
    }

    // ---- actions on posts ----

    private JsonObject like(Request r, Account me) {
        Post post = posts.get(r.getInt("objid"));
        if (post == null || post.deleted) {
            return error(3001, "内容不存在");
        }
        if (post.likes.add(me.id) && post.author != me.id) {
            events.add(new Event(post.author, me.id, me.name + "赞了你的动态", now()));
        }
        return ok(null);
    }

    private JsonObject vote(Request r, Account me) {
        Post post = posts.get(r.getInt("pid"));
        if (post == null || post.deleted || post.voteCounts == null) {
            return error(3001, "投票不存在");
        }
        int option = r.getInt("op");
        if (option < 0 || option >= post.voteCounts.length) {
            return error(2002, "选项不存在");
        }
        if (post.votes.containsKey(me.id)) {
            return error(3005, "已经投过票了");
        }
        if (voteEnd(post) < System.currentTimeMillis()) {
            return error(3006, "投票已结束");
        }
        post.votes.put(me.id, option);
        post.voteCounts[option]++;
        JsonObject result = voteInfo(post, option);
        result.addProperty("message", "投票成功");
        return ok(result);
    }

    private JsonObject voteInfo(Post post, Integer voteIndex) {
        JsonObject sent = obj(post.content, "multiVoteInfo");
        int total = 0;
        for (int count : post.voteCounts) {
            total += count;
        }
        JsonArray options = new JsonArray();
        JsonArray sentOptions = sent.getAsJsonArray("options");
        for (int i = 0; i < post.voteCounts.length; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("opText", str(sentOptions.get(i).getAsJsonObject(), "opText"));
            option.addProperty("count", post.voteCounts[i]);
            option.addProperty("rate", total == 0 ? 0 : Math.round(post.voteCounts[i] * 100f / total));
            options.add(option);
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", str(sent, "title"));
        info.addProperty("endTime", String.valueOf(voteEnd(post)));
        info.addProperty("status", voteEnd(post) < System.currentTimeMillis() ? 1 : 0);
        info.addProperty("pid", post.id);
        info.addProperty("voteIndex", voteIndex == null ? -1 : voteIndex);
        info.add("options", options);
        return info;
    }

    private long voteEnd(Post post) {
        String end = str(obj(post.content, "multiVoteInfo"), "endTime");
        return end.isEmpty() ? Long.MAX_VALUE : (long) toDouble(end);
    }

    private JsonObject negative(Request r) {
        Account me = viewer(r);
        if (r.getInt("type") == 1) {
            notInterested.add(me == null ? 0 : me.id);
        }
        return ok(null);
    }

    // ---- accounts and topics ----

    private JsonObject follow(Request r, Account me) {
        // One id, or several joined by commas when a whole recommendation card is followed at once.
        List<Integer> targets = new ArrayList<>();
        for (String id : r.get("fuserid").split(",")) {
            int target = toInt(id);
            if (!accounts.containsKey(target) || target == me.id) {
                return error(3002, "用户不存在");
            }
            targets.add(target);
        }
        for (int target : targets) {
            if ("1".equals(r.get("operate"))) {
                if (following(me.id).add(target)) {
                    events.add(new Event(target, me.id, me.name + "关注了你", now()));
                }
            } else {
                following(me.id).remove(target);
            }
        }
        return ok(accountJson(accounts.get(targets.get(0)), me));
    }

    private JsonObject guideFollowList(Request r) {
        return ok(recommendAccounts(viewer(r)));
    }

    /** Known accounts the viewer does not follow, most followed first. */
    private JsonArray recommendAccounts(Account me) {
        List<Account> candidates = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (me == null || (account.id != me.id && !following(me.id).contains(account.id))) {
                candidates.add(account);
            }
        }
        candidates.sort((a, b) -> followers(b.id) - followers(a.id));
        JsonArray list = new JsonArray();
        for (Account account : candidates) {
            list.add(accountJson(account, me));
        }
        return list;
    }

    private JsonObject accountJson(Account account, Account viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", account.id);
        json.addProperty("concerntype", 1);
        json.addProperty("count", String.valueOf(followers(account.id)));
        json.addProperty("identity", "");
        json.addProperty("tags", "");
        json.addProperty("image", account.headimg);
        json.addProperty("isconcerned", viewer != null && following(viewer.id).contains(account.id) ? 1 : 0);
        json.addProperty("level", 0);
        json.addProperty("objextid", 0);
        json.addProperty("objid", account.id);
        json.addProperty("objtype", 1);
        json.addProperty("position", 0);
        json.addProperty("scheme", userScheme(account.id));
        json.addProperty("title", account.name);
        json.addProperty("reason", "");
        json.addProperty("extend", followers(account.id) + "粉丝");
        return json;
    }

    private JsonObject myInfo(Request r, Account me) {
        JsonObject result = new JsonObject();
        result.addProperty("identitytype", me.identitytype);
        result.addProperty("svLevel", me.svLevel);
        result.addProperty("pkLevel", me.pkLevel);
        result.addProperty("lotteryLevel", me.lotteryLevel);
        return ok(result);
    }

    private JsonObject messageCount(Request r, Account me) {
        long since = (long) toDouble(r.get("lasttime"));
        Event latest = null;
        int count = 0;
        for (Event event : events) {
            if (event.to == me.id && event.time > since) {
                count++;
                latest = event;
            }
        }
        if (latest == null) {
            return ok(null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("timestamp", String.valueOf(latest.time));
        result.addProperty("content", latest.text);
        result.addProperty("image", accounts.get(latest.from).headimg);
        result.addProperty("scheme", userScheme(me.id));
        result.addProperty("count", count);
        return ok(result);
    }

    private JsonObject activityEntrance(Request r, Account me) {
        boolean posted = false;
        for (Post post : posts.values()) {
            posted |= post.author == me.id;
        }
        JsonObject mission = new JsonObject();
        mission.addProperty("state", posted ? 0 : 1);
        mission.addProperty("type", 1);
        mission.addProperty("name", "发布第一条动态");
        mission.addProperty("imgUrl", "");
        mission.addProperty("scheme", "autohome://attention/publishtopic");
        JsonObject result = new JsonObject();
        result.add("mission", mission);
        String topic = hottestTopic();
        if (topic != null) {
            JsonObject activity = new JsonObject();
            activity.addProperty("state", 1);
            activity.addProperty("type", 1);
            activity.addProperty("name", "#" + topic + "#");
            activity.addProperty("imgUrl", "");
            activity.addProperty("scheme", topicScheme(topic));
            result.add("activity", activity);
        }
        return ok(result);
    }

    /** The bubble invites to the topic with the most posts; without topics there is none. */
    private JsonObject publishBubble(Request r) {
        String topic = hottestTopic();
        if (topic == null) {
            return error(2004, "暂无活动");
        }
        JsonObject result = new JsonObject();
        result.addProperty("topicName", topic);
        result.addProperty("topicId", topicIds.get(topic));
        result.addProperty("activityLetter", "#" + topic + "#");
        result.addProperty("buttonLetter", "去参与");
        result.addProperty("discussCount", topicPosts(topic) + "条讨论");
        result.addProperty("publishBtnText", "发布");
        result.addProperty("guideLetter", "参与#" + topic + "#");
        result.addProperty("issueLetter", "分享你的用车生活");
        result.addProperty("chooseTopicLetter", "选择话题");
        result.addProperty("addTagLetter", "添加车系");
        return ok(result);
    }

    private JsonObject nlpCarSeries(Request r) {
        String text = r.get("text");
        for (Map.Entry<String, JsonObject> series : carSeries.entrySet()) {
            if (!series.getKey().isEmpty() && text.contains(series.getKey())) {
                return ok(series.getValue().deepCopy());
            }
        }
        return ok(null);
    }

    private String hottestTopic() {
        String hottest = null;
        int most = 0;
        for (String topic : topicIds.keySet()) {
            int count = topicPosts(topic);
            if (count > most) {
                hottest = topic;
                most = count;
            }
        }
        return hottest;
    }

    private int topicPosts(String topic) {
        int count = 0;
        for (Post post : posts.values()) {
            if (!post.deleted && post.topics.containsValue(topic)) {
                count++;
            }
        }
        return count;
    }

    private int topicId(String name, int given) {
        Integer id = topicIds.get(name);
        if (id == null) {
            id = given > 0 ? given : 100 + topicIds.size() + 1;
            topicIds.put(name, id);
        }
        return id;
    }

    private Route signedIn(SignedInRoute route) {
        return r -> {
            Account me = viewer(r);
            return me == null ? error(2001, "请先登录") : route.handle(r, me);
        };
    }

    /** The account whose token the request carries (auth, popuclub or uc_ticket); a new token sent with a user id signs that user in. */
    private Account viewer(Request r) {
        String token = !r.get("auth").isEmpty() ? r.get("auth") : !r.get("popuclub").isEmpty() ? r.get("popuclub") : r.get("uc_ticket");
        if (token.isEmpty()) {
            return null;
        }
        Integer id = tokens.get(token);
        if (id == null) {
            int claimed = toInt(!r.get("userid").isEmpty() ? r.get("userid") : r.get("userId"));
            if (claimed <= 0 || (accounts.containsKey(claimed) && accounts.get(claimed).token != null)) {
                return null;
            }
            Account account = account(claimed);
            account.token = token;
            tokens.put(token, claimed);
            id = claimed;
        }
        return accounts.get(id);
    }

    private Account account(int id) {
        Account account = accounts.get(id);
        if (account == null) {
            account = new Account(id, "用户" + id);
            accounts.put(id, account);
        }
        return account;
    }

    private Set<Integer> following(int userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private int followers(int userId) {
        int count = 0;
        for (Set<Integer> followed : follows.values()) {
            count += followed.contains(userId) ? 1 : 0;
        }
        return count;
    }

    /** Strictly increasing, so posts and events made in the same millisecond keep their order. */
    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] image;
            synchronized (this) {
                image = path.startsWith("/img/") ? images.get(path.substring(5)) : null;
            }
            if (image != null) {
                exchange.sendResponseHeaders(200, image.length);
                exchange.getResponseBody().write(image);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, error(404, "没有这个接口: " + path));
                return;
            }
            Request request = read(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = route.handle(request);
            }
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, "服务器错误: " + e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        decode(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            decode(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void decode(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            if (headerValue(headers, "filename") != null) {
                request.files.put(name, content);
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- JSON helpers ----

    private static JsonObject ok(Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returncode", 0);
        answer.addProperty("message", "");
        if (result instanceof JsonElement) {
            answer.add("result", (JsonElement) result);
        } else if (result instanceof Number) {
            answer.addProperty("result", (Number) result);
        } else if (result instanceof String) {
            answer.addProperty("result", (String) result);
        }
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returncode", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject obj(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    private static String str(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : "";
    }

    private static int toInt(String value) {
        return (int) toDouble(value);
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String join(Set<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return sb.toString();
    }

    private static String userScheme(int userId) {
        return "autohome://user/hiscenter?userid=" + userId;
    }

    private static String topicScheme(String name) {
        try {
            return rnScheme("rn://Follow_Find/TopicList?name=" + URLEncoder.encode(name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String rnScheme(String rn) {
        try {
            return "autohome://rninsidebrowser?url=" + URLEncoder.encode(rn, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

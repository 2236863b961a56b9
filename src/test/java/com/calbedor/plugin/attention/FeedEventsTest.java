/*
 * These tests drive MainActivity against a local ApiServer to check how the followed feed reacts
 * to sharing, voting, video autoplay, page-view analytics, a long press on publish, and outside
 * broadcasts, bus events and RN messages. Each test gets a fresh server and a signed-in user 22
 * from StartTest, which also destroys launched screens afterwards. A test stores posts, follows
 * the author, launches, and waits until a text shows. It then acts through synthetic touches,
 * broadcasts or bus posts. Helpers on the Robolectric main looper return the card views, adapter
 * entities, started intents, toasts and analytics logs that the asserts check.
 */
package com.calbedor.plugin.attention;

import static android.os.Looper.getMainLooper;
import static com.calbedor.plugin.attention.StartTest.follow;
import static com.calbedor.plugin.attention.StartTest.publish;
import static com.calbedor.plugin.attention.StartTest.tap;
import static com.calbedor.plugin.attention.StartTest.texts;
import static com.calbedor.plugin.attention.StartTest.waitFor;
import static com.calbedor.plugin.attention.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.attention.activity.PublishLightContentActivity;
import com.calbedor.plugin.attention.adapter.FeedsListAdapter;
import com.calbedor.plugin.attention.adapter.viewholder.VideoCardViewHolder;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.EntityFactory;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.eventbus.PublishEvent;
import com.calbedor.plugin.attention.eventbus.PvEvent;
import com.calbedor.plugin.attention.eventbus.PvOperationEntity;
import com.calbedor.plugin.attention.eventbus.VoteEvent;
import com.calbedor.plugin.attention.fragment.ForwardPublishFragment;
import com.calbedor.plugin.attention.server.ApiServer;
import com.calbedor.plugin.attention.utils.FileUtil;
import com.calbedor.plugin.attention.video.PlayRecorder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Feed jobs J10, J11, J13-J16 from MainActivity on the API server. */
@RunWith(RobolectricTestRunner.class)
public class FeedEventsTest {
    /**
     * Content suffix appended right after a "text" field: it adds a multiVoteInfo with two empty
     * options and closes the content JSON object.
     */
    private static final String VOTE = ",\"multiVoteInfo\":{\"options\":[{},{}]}}";
    /**
     * Controller of the activity from launch, kept so tests can pause it to end playback or a page
     * view.
     */
    private ActivityController<MainActivity> screen;
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // serve must run before publish, follow or post, since they read the api.base it sets.
        server = StartTest.serve();
    }

    @After
    public void stopServer() {
        StartTest.stop(server);
    }

    private void launch() {
        // Goes through StartTest.start so the controller is recorded there and destroyed in stop.
        activity = (screen = StartTest.start()).get();
    }

    private RecyclerView list() {
        return StartTest.feed(activity).getFeedsListView();
    }

    /**
     * findViewsWithText matches any case-insensitive substring, and this takes the first match, so
     * the text must be unique enough. get(0) throws when nothing shows the text. The loop climbs
     * parents until it reaches the direct child of the feed list, which is the item view.
     */
    private View card(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (view.getParent() != list()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * A linear scan over the adapter that compares exact titles. It returns null when no item
     * matches, and the tests rely on that to assert that a card was removed.
     */
    private BaseEntity entity(String title) {
        FeedsListAdapter adapter = (FeedsListAdapter) list().getAdapter();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) {
                return adapter.getItem(i);
            }
        }
        return null;
    }

    private TopicVoteInfo vote(String title) {
        // Throws if the title is not in the adapter, or if its content extension is not a
        // TopicContentExt.
        return ((TopicContentExt) entity(title).getContentExt()).getVoteInfo();
    }

    /**
     * Sends a single touch event of the given action at the view's centre, in window coordinates.
     * Unlike StartTest.tap it has no down/up pair and no tap spacing, so a DOWN can be held while
     * the looper idles.
     */
    private void press(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    /**
     * Sends 13 events to the list: DOWN at i=0, MOVE for i=1..11, and UP at i=12. The y value
     * falls from 1200 by dy*min(i,10)/10, so for dy=1200 it reaches 0 at i=10 and stays there.
     * Times step 20 ms up to 200 ms, then jump to 511 and 512 ms, so the finger rests at the end
     * point before it lifts. A positive dy moves the finger up.
     */
    private void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list().dispatchTouchEvent(MotionEvent.obtain(t, t + (i > 10 ? 500 + i : i * 20), action, 300, 1200 - dy * Math.min(i, 10) / 10f, 0));
        }
        idle(0);
    }

    private static void idle(int seconds) {
        // Advances the fake clock by the given seconds and runs every task that falls due; 0 runs
        // only the tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Intent started() {
        // Idling first lets posted startActivity calls run. getNextStartedActivity consumes the
        // intent and returns null when nothing was started.
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String analytics() {
        // Every log entry under that tag, joined into one string so the tests can check for
        // substrings.
        return ShadowLog.getLogsForTag("UmsAnalytics").toString();
    }

    /**
     * The extras are name/value pairs, and each value is cast to Integer. The idle afterwards lets
     * the receivers run before the caller asserts.
     */
    private static void broadcast(String action, Object... extras) {
        Intent intent = new Intent(action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(0);
    }

    /**
     * The pairs become string extras of a Bundle, which is sent with "Follow_Find" as the second
     * argument. The idle lets the listeners update the feed.
     */
    private static void rn(String event, String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        AHRNEventManger.getInstance().sendMessage(event, "Follow_Find", bundle);
        idle(0);
    }

    @Test
    public void j10_shareOpensForwardPublish() throws Exception {
        // Posts are numbered from 1001 in the order they are stored, so the image post is 1001 and
        // the video post is 1002.
        publish("{\"text\":\"看图\",\"images\":[" + StartTest.image(0xff428bca, 80, 60) + "]}");
        publish("{\"text\":\"审核中\",\"video\":{\"mediaid\":\"0\",\"logo\":\"\"}}");
        follow();
        launch();
        assertTrue(waitFor(activity, "看图"));
        // Sharing the video card starts nothing and only raises a toast.
        tap(card("审核中").findViewById(R.id.item_feed_share_btn));
        assertNull(started());
        assertEquals("审核中", toast());
        tap(card("看图").findViewById(R.id.item_feed_share_btn));
        Intent forward = started();
        var uri = forward.getData();
        // The forward intent carries the post id, title, a type and the cover image path as query
        // parameters of its data URI.
        assertEquals("1001", uri.getQueryParameter("objid"));
        assertEquals("看图", uri.getQueryParameter("title"));
        assertEquals("1001", uri.getQueryParameter("type"));
        assertTrue(uri.getQueryParameter("coverimg").endsWith(".png"));

        // Building the publish screen from that same intent shows which fragment it opens for a
        // forward.
        var publish = Robolectric.buildActivity(PublishLightContentActivity.class, forward).setup().get();
        assertTrue(publish.getSupportFragmentManager().getFragments().get(0) instanceof ForwardPublishFragment);
        UserHelper.logout();
        // Once signed out, the share button leads to the login scheme instead.
        tap(card("看图").findViewById(R.id.item_feed_share_btn));
        assertEquals("autohome://login/login", started().getDataString());
    }

    @Test
    public void j11_voteIsShownAndKept() throws Exception {
        publish("{\"text\":\"选哪台\"" + VOTE);
        publish("{\"text\":\"再选\"" + VOTE);
        follow();
        launch();
        assertTrue(waitFor(activity, "选哪台"));
        // The second option view stores vote index 1, which is zero-based.
        tap(card("选哪台").findViewById(R.id.vote_view_2));
        assertTrue(waitUntil(() -> "投票成功".equals(toast())));
        assertEquals(1, vote("选哪台").getVoteIndex());
        // After a vote, the options stop taking taps.
        assertFalse(card("选哪台").findViewById(R.id.vote_view_1).isClickable());

        // Refused by the server (voted before): the card stays open.
        StartTest.post("/vote/commit", "auth", StartTest.ME, "userId", "22", "pid", "1002", "op", "0");
        tap(card("再选").findViewById(R.id.vote_view_2));
        assertTrue(waitUntil(() -> "投票失败".equals(toast())));
        assertEquals(-1, vote("再选").getVoteIndex());
        // The server's feed answer confirms that the first vote on 1001 was stored.
        assertTrue(StartTest.post("/concern_v9.4.5/pull/feeds", "auth", StartTest.ME).contains("\"pid\":1001,\"voteIndex\":1"));
    }

    @Test
    public void j13_videoPlaysMutedInView() throws Exception {
        // A video by author 11 with id v77, stored before four text posts.
        server.addVideo(11, "试驾视频", "v77", "", "03:20");
        for (int i = 1; i <= 4; i++) {
            publish("{\"text\":\"动态" + i + "\"}");
        }
        follow();
        launch();
        assertTrue(waitFor(activity, "动态4"));
        // By the player's default setting autoplay needs Wi-Fi.
        drag(1200);
        // The holder of the video card gives access to its player view, to read whether it is
        // playing.
        var video = ((VideoCardViewHolder) list().getChildViewHolder(card("试驾视频"))).getVideoBizCardView().getVideoView();
        assertFalse(video.isPlay());

        // commit writes synchronously, so the next drag already sees play type 0 and starts
        // playback.
        activity.getSharedPreferences("video_definition", 0).edit().putInt("video_play_type", 0).commit();
        drag(100);
        assertTrue(video.isPlay());
        assertTrue(analytics().contains("click user_video_first_play {"));

        // Scrolling back by 3000 takes the card off screen, which stops play and logs a
        // play-status entry. Scrolling forward again restarts it, and pausing the activity stops
        // it.
        drag(-3000);
        assertFalse(video.isPlay());
        assertTrue(analytics().contains("status user_video_play"));
        drag(3000);
        assertTrue(video.isPlay());
        screen.pause();
        assertFalse(video.isPlay());
    }

    @Test
    public void j13_eachVideoResumesFromItsOwnProgress() {
        // Progress is kept per pair of 1 and video id, so three ids, one of them with a dash, each
        // return their own value.
        PlayRecorder recorder = PlayRecorder.getInstance();
        recorder.addProgress(1, "v77", 90);
        recorder.addProgress(1, "v7", 30);
        recorder.addProgress(1, "3f-a1", 10);
        assertEquals(90, recorder.getProgress(1, "v77"));
        assertEquals(30, recorder.getProgress(1, "v7"));
        assertEquals(10, recorder.getProgress(1, "3f-a1"));
    }

    @Test
    public void j14_pageViewsReachAnalytics() throws Exception {
        // The signed-in user posts 1001 and follows nobody, so the feed shows the recommendation
        // card and the user's own post.
        StartTest.post("/topic/issue", "auth", StartTest.ME, "content_json", "{\"text\":\"我的\"}");
        launch();
        assertTrue(waitFor(activity, "推荐关注"));
        // The scroll and the one-second wait come before the tap, and the exposure entries checked
        // below include post 1001.
        drag(100);
        idle(1);
        tap(card("我的").findViewById(R.id.item_feed_title));
        // The data string is URL-encoded, so topicid=1001 shows as topicid%3D1001.
        assertTrue(started().getDataString().contains("topicid%3D1001"));
        // Pausing ends the page view, which is what writes the pvEnd entry.
        screen.pause();
        String events = analytics();
        assertTrue(events.contains("pvBegin article_follow_list {"));
        // The click entry carries type, position, object id and the author 22.
        assertTrue(events.contains("typeid=23, position=2, objectid=1001, author=22") && events.contains("pvEnd article_follow_list"));
        assertTrue(events.contains("article_follow_account {") && events.contains("[{\"id\":11,\"p\":1"));
        assertTrue(events.contains("short_sight {") && events.contains("[{\"t\":\"23\",\"id\":1001"));
    }

    @Test
    public void j15_holdPublishTenSecondsSavesLog() throws Exception {
        // The log file sits in the app's disk directory under FileUtil.CHILD_DIR_PATH.
        File log = new File(DiskUtil.getDirectory(FileUtil.CHILD_DIR_PATH), "log.txt");
        publish("{\"text\":\"提车\"}");
        follow();
        launch();
        assertTrue(waitFor(activity, "提车"));
        View button = activity.findViewById(R.id.publish_btn);
        // Storage permission denied for good: a dialog leads to settings.
        press(button, MotionEvent.ACTION_DOWN);
        // Holding DOWN for ten fake seconds is what triggers the save, and CANCEL releases the
        // press.
        idle(10);
        press(button, MotionEvent.ACTION_CANCEL);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("去设置页面重新授权"));
        ShadowDialog.getLatestDialog().dismiss();

        // With both storage permissions granted, a second ten-second hold saves the log. No
        // release follows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        press(button, MotionEvent.ACTION_DOWN);
        idle(10);
        assertEquals("save log", toast());
        // The file is written asynchronously, so the test polls until it holds both the post text
        // and the cache section.
        assertTrue(waitUntil(() -> read(log).contains("提车") && read(log).contains("缓存数据")));
    }

    /**
     * Returns "" on any failure, such as the file not existing yet, so waitUntil simply keeps
     * polling.
     */
    private static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void j16_broadcastsAndEventsChangeFeed() throws Exception {
        // These three posts become 1001 (the author's, with a vote), 1002 (the author's) and 1003
        // (the signed-in user's own).
        publish("{\"text\":\"作者的\"" + VOTE);
        publish("{\"text\":\"第二条\"}");
        StartTest.post("/topic/issue", "auth", StartTest.ME, "content_json", "{\"text\":\"我的动态\"}");
        follow();
        launch();
        assertTrue(waitFor(activity, "我的动态"));
        // A count broadcast with type 2 for post 1002 sets its comment button text to "1".
        broadcast("com.calbedor.recivebroadcast.count_add", "type", 2, "id", 1002, "mediatype", 240);
        assertEquals("1", ((TextView) card("第二条").findViewById(R.id.item_feed_comment_btn)).getText().toString());
        // The cache-delete broadcast removes post 1002 from the adapter.
        broadcast("delete_attention_db_topic_cache", "TOPIC_ID", 1002);
        assertNull(entity("第二条"));

        String json = "{\"data\":{\"id\":2001,\"mediatype\":240,\"title\":\"刚发的\",\"author\":{\"memberid\":22}}}";
        // An entity parsed from the JSON with id 2001 and member 22, posted on the bus, is
        // inserted into the feed.
        EventBus.getDefault().post(new PublishEvent<>(EntityFactory.parseEntity(new JSONObject(json), 240, 10000)));
        assertTrue(waitFor(activity, "刚发的"));
        // Operation 1 for user 11 puts the follow text on the author's card.
        PvOperationEntity operation = new PvOperationEntity(1);
        operation.setUserId(11);
        EventBus.getDefault().post(new PvEvent<>(operation));
        idle(0);
        assertTrue(texts(card("作者的")).contains("关注"));
        // Operation 4 for topic 1003 deletes the user's own post and shows a toast.
        operation = new PvOperationEntity(4);
        operation.setTopicId(1003);
        EventBus.getDefault().post(new PvEvent<>(operation));
        assertTrue(waitUntil(() -> "删除成功".equals(toast())));
        assertNull(entity("我的动态"));

        // An RN operate message of type 1 on post 1001 raises its like count to "1".
        rn("rn_passage_opreate", "id", "1001", "mediatype", "240", "type", "1");
        assertEquals("1", entity("作者的").getLikeNumber());
        // The vote state arrives as a JSON string with an end time far ahead, and sets vote index
        // 1 on post 1001.
        rn("rn_follow_vote_state", "result", "{\"pid\":1001,\"endTime\":\"4102444800000\",\"voteIndex\":1,\"options\":[{},{}]}");
        assertEquals(1, vote("作者的").getVoteIndex());
        rn("rn_passage_delete", "postId", "1001");
        assertNull(entity("作者的"));

        // The double-click-tab broadcast reloads the feed, which picks up the newly stored post.
        publish("{\"text\":\"第三条\"}");
        broadcast("com.miravex.autohome.ACTION_MAINACTIVITY_TAB_DOUBLECLICK");
        assertTrue(waitFor(activity, "第三条"));
        // Switching to user 33, who follows nobody, brings back the recommendation card and drops
        // the author's posts.
        UserHelper.login(new User(33, "t3", "车主", ""));
        broadcast("com.miravex.autohome.ACTION_LOGIN_STATE");
        assertTrue(waitFor(activity, "推荐关注"));
        assertNull(entity("第三条"));
        UserHelper.logout();
        // Signed out, a vote event starts the login scheme.
        EventBus.getDefault().post(new VoteEvent(1001, 0));
        assertEquals("autohome://login/login", started().getDataString());
    }
}

/*
 * These tests drive the followed feed through MainActivity against the local ApiServer. They cover
 * the empty, error and retry states, first load and caching, pull-to-refresh and load-more, the
 * two-minute new-content tip and new-follower header, the publish bubble, task badge and stored
 * identity, and the intents started by taps on cards and text spans. Setup and teardown come from
 * StartTest, as do launch, tap and the polling waits. find and card locate views by the start of
 * their text, pull performs a real pull-to-refresh gesture, and started reads the next intent.
 */
package com.calbedor.plugin.attention;

import static com.calbedor.plugin.attention.StartTest.follow;
import static com.calbedor.plugin.attention.StartTest.launch;
import static com.calbedor.plugin.attention.StartTest.post;
import static com.calbedor.plugin.attention.StartTest.publish;
import static com.calbedor.plugin.attention.StartTest.tap;
import static com.calbedor.plugin.attention.StartTest.texts;
import static com.calbedor.plugin.attention.StartTest.waitFor;
import static com.calbedor.plugin.attention.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.net.cache.AHCache;
import com.calbedor.plugin.attention.activity.PictureBrowserActivity;
import com.calbedor.plugin.attention.activity.PublishLightContentActivity;
import com.calbedor.plugin.attention.db.dao.LogStoreDao;
import com.calbedor.plugin.attention.server.ApiServer;
import com.calbedor.plugin.attention.servant.FeedServant;
import com.calbedor.plugin.attention.span.UserNameClickSpan;
import com.calbedor.plugin.attention.view.TaskFloatView;
import com.calbedor.plugin.attention.view.refresh.AHRefreshableRecyclerView;
import com.calbedor.plugin.attention.utils.SPUtil;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The followed feed (jobs J1, J2, J3, J5) driven through MainActivity against the API server. */
@RunWith(RobolectricTestRunner.class)
public class FollowChannelFragmentTest {
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StartTest.serve();
    }

    @After
    public void stopServer() {
        StartTest.stop(server);
    }

    private RecyclerView list() {
        return StartTest.feed(activity).getFeedsListView();
    }

    /**
     * findViewsWithText matches case-insensitive substrings, so only views whose text starts with
     * the given text are kept. Every match is cast to TextView. The result is null when nothing
     * matches, and card then fails.
     */
    private View find(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().startsWith(text)) {
                return view;
            }
        }
        return null;
    }

    /** The card view that shows text. */
    private View card(String text) {
        View view = find(text);
        while (view.getParent() != list()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger dragging the list down from its top, as a user pulls to refresh; returns once the refresh ends. */
    private void pull() throws InterruptedException {
        // Idling first lets pending layout and posted work finish before the gesture starts.
        shadowOf(Looper.getMainLooper()).idle();
        AHRefreshableRecyclerView refreshable = activity.findViewById(R.id.follow_list_view);
        long t = SystemClock.uptimeMillis();
        // DOWN comes at y 300, then 15 moves step 40 px from 340 to 900, then UP at 900: a 600 px
        // pull. The first assert checks that the refresh started, and waitUntil then allows about
        // 5 s for it to end.
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int y = 340; y <= 900; y += 40) {
            refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 900, 0));
        assertTrue(refreshable.isDataRefreshing());
        assertTrue(waitUntil(() -> !refreshable.isDataRefreshing()));
    }

    private Intent started() {
        // Idling runs posted startActivity calls, and the returned intent is consumed, or null
        // when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void j1_emptyErrorRetryLoadRefreshAndLoadMore() throws Exception {
        follow();
        activity = launch();
        // The user follows the author but no posts exist yet, so the empty text shows.
        assertTrue(waitFor(activity, "暂无内容，关注感兴趣的人看看吧"));
        // The base URL is switched to an address where the request fails, so retrying ends in the
        // load-failure state.
        String live = System.getProperty("api.base");
        System.setProperty("api.base", "http://127.0.0.1:9");
        tap(find("点击重试"));
        assertTrue(waitFor(activity, "加载失败"));

        System.setProperty("api.base", live);
        for (int i = 1; i <= 12; i++) {
            publish("{\"text\":\"第" + i + "条动态\"}");
        }
        // With the base restored and 12 posts stored, a tap on the error layout reloads and hides
        // it.
        tap(activity.findViewById(R.id.follow_list_aherrorlayout));
        assertTrue(waitFor(activity, "第12条动态"));
        assertEquals(View.GONE, activity.findViewById(R.id.follow_list_aherrorlayout).getVisibility());
        // The load is also stored in the log table under key 1 and in the cache under
        // FeedServant.CacheKey.
        assertTrue(new LogStoreDao().getLogResultEntities(1).get(0).jsonContent.contains("第12条动态"));
        assertTrue(AHCache.readCache(FeedServant.CacheKey).contains("第3条动态"));

        // After the failed first load, the next pull loads the first page again; later ones ask for news.
        pull();
        publish("{\"text\":\"第13条动态\"}");
        pull();
        // The refresh that finds one new post shows the update tip with a count of 1.
        assertTrue(waitFor(activity, "为你更新1条内容"));
        assertTrue(waitFor(activity, "第13条动态"));

        // Scrolling to the end triggers load more, until the adapter holds 13 items and the oldest
        // post shows.
        list().scrollBy(0, 100000);
        assertTrue(waitUntil(() -> list().getAdapter().getItemCount() == 13));
        list().scrollBy(0, 100000);
        assertTrue(waitFor(activity, "第1条动态"));

        // A pull with a failing base shows the network message and keeps the cards already loaded.
        System.setProperty("api.base", "http://127.0.0.1:9");
        list().scrollToPosition(0);
        pull();
        assertTrue(waitFor(activity, "当前网络不可用，请检查网络设置"));
        assertTrue(waitFor(activity, "第13条动态"));
    }

    @Test
    public void j2_newContentTipEveryTwoMinutesAndNewMessageHeader() throws Exception {
        publish("{\"text\":\"早上好\"}");
        follow();
        // The author follows user 22, which produces the new-follower header at the top of the
        // list.
        post("/concern_v9.4.5/concern/follow", "auth", StartTest.AUTHOR, "fuserid", "22", "operate", "1");
        activity = launch();
        assertTrue(waitFor(activity, "车友小王关注了你"));
        tap(find("车友小王关注了你"));
        assertEquals("autohome://user/hiscenter?userid=22", started().getDataString());
        // After the tap, the header is gone from the list.
        assertFalse(texts(list()).contains("车友小王关注了你"));

        publish("{\"text\":\"中午好\"}");
        // Fake time advances 119 s with no tip, then one more second brings the tip, so it appears
        // at 120 s. waitUntil idles without moving the fake clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(waitFor(activity, "有1条新内容"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(activity, "有1条新内容"));
        // Tapping the tip loads the new post.
        tap(find("有1条新内容"));
        assertTrue(waitFor(activity, "中午好"));
    }

    @Test
    public void j3_publishBubbleActivityBadgeAndOwnIdentity() throws Exception {
        // A post with a topic; follow is not called here.
        publish("{\"text\":\"去露营\",\"topicInfos\":[{\"id\":0,\"name\":\"露营\"}]}");
        activity = launch();
        assertTrue(waitFor(activity, "#露营#"));
        // Following nobody, the feed shows the server's recommendation card.
        assertTrue(waitFor(activity, "推荐关注"));
        assertTrue(texts(list()).contains("车友小王"));
        // The discussion count shows outside the list, so the whole decor view is searched.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("1条讨论"));
        assertTrue(waitFor(activity, "发布第一条动态"));
        // The stored identity equals user id 22 shifted left by 24 bits.
        assertEquals(22L << 24, SPUtil.getLong("user_identity_type_long", -1));

        // The publish button starts the publish screen with the topic's name as TOPIC_NAME, and
        // afterwards the bubble is hidden.
        tap(activity.findViewById(R.id.publish_btn));
        Intent publish = started();
        assertEquals(PublishLightContentActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("露营", publish.getStringExtra("TOPIC_NAME"));
        assertEquals(View.GONE, activity.findViewById(R.id.bubble_layout).getVisibility());

        tap(activity.findViewById(R.id.task_view));
        assertEquals("autohome://attention/publishtopic", started().getDataString());
        // Collapsed from its arrow, the badge shows whole again when the tab shows again.
        TaskFloatView badge = activity.findViewById(R.id.task_view);
        // A lone UP at the right edge, one pixel from the top, hits the arrow. After 200 ms the
        // badge has slid left.
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, badge.getWidth() - 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(badge.getTranslationX() < 0);
        // Marking the fragment visible again stands in for the tab showing again.
        StartTest.feed(activity).setUserVisibleHint(true);
        assertTrue(waitUntil(() -> badge.getTranslationX() == 0));
        assertTrue(badge.isExtend());

        // The integral view opens a topic list URL, which is URL-encoded in the data string.
        tap(activity.findViewById(R.id.attention_integral));
        assertTrue(started().getDataString().contains("TopicList%3Fname%3D"));
    }

    @Test
    public void j5_cardAndSchemeTapsStartTheirIntents() throws Exception {
        // Post 1001 carries an at-user with a scheme, a link with a title, a topic and one image.
        publish("{\"text\":\"看图 @我 ⋐改装展 \",\"atUsers\":[{\"uname\":\"我\",\"scheme\":\"autohome://user/hiscenter?userid=22\"}],"
                + "\"links\":[{\"title\":\"改装展\",\"link\":\"https://m.example/show\"}],\"topicInfos\":[{\"id\":0,\"name\":\"晒车\"}],\"images\":["
                + StartTest.image(0xff428bca, 80, 60) + "]}");
        // The author forwards 1001 with new text, which makes it post 1002.
        post("/topic/issue", "auth", StartTest.AUTHOR, "origin_post_id", "1001", "content_json", "{\"text\":\"转一下\"}");
        follow();
        activity = launch();
        assertTrue(waitFor(activity, "转一下"));

        tap(find("转一下"));
        assertTrue(started().getDataString().contains("PassagesDetail%3Ftopicid%3D1002"));
        // Tapping the content background at 5% of its height opens the original post 1001.
        tap(card("转一下").findViewById(R.id.item_feed_conten_bg_layout), 0.05f);
        assertTrue(started().getDataString().contains("PassagesDetail%3Ftopicid%3D1001"));
        // The quoted line starts with the author's name, and the UserNameClickSpan on its first
        // character opens user 11's page.
        TextView quote = (TextView) find("@车友小王: 看图");
        ((Spanned) quote.getText()).getSpans(0, 1, UserNameClickSpan.class)[0].onClick(quote);
        assertEquals("autohome://user/hiscenter?userid=11", started().getDataString());

        // Only the original card's title starts with this text, because the quote starts with "@".
        // Its spans are clicked in order, and started returns intents in the order they began, so
        // the browser intent for the link comes before the user page.
        TextView title = (TextView) find("看图");
        for (ClickableSpan span : ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)) {
            span.onClick(title);
        }
        assertEquals("https://m.example/show", started().getStringExtra(CommBrowserActivity.EXTRA_URL));
        assertEquals("autohome://user/hiscenter?userid=22", started().getDataString());
        tap(card("看图").findViewById(R.id.item_common_header_username));
        assertEquals("autohome://user/hiscenter?userid=11", started().getDataString());
        tap(card("看图").findViewById(R.id.item_feed_comment_btn));
        assertTrue(started().getDataString().contains("PassagesDetail%3Ftopicid%3D1001"));
        tap(find("晒车"));
        assertTrue(started().getDataString().contains("TopicList%3Fname%3D"));
        // The picture opens the picture browser with one image path.
        tap(card("看图").findViewById(R.id.item_feed_pic));
        Intent browse = started();
        assertEquals(PictureBrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(1, browse.getStringArrayExtra("IMAGE_LIST").length);
    }
}

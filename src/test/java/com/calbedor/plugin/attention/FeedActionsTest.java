/*
 * Robolectric tests that drive the attention feed in MainActivity against a local ApiServer. They
 * check the UI, toasts, started activities and follow broadcasts, and also the state the server
 * itself has stored. Each test seeds data through StartTest helpers before launch(), finds cards
 * by their visible text and taps views in them. The before and after hooks start and stop the
 * server around every test. The error tests point the api.base system property at DEAD so that
 * requests fail, as their expected failure toasts show.
 */
package com.calbedor.plugin.attention;

import static com.calbedor.plugin.attention.StartTest.ME;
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.attention.core.repositories.FeedsRepository;
import com.calbedor.plugin.attention.server.ApiServer;
import com.calbedor.plugin.attention.view.AttentionButton;
import com.calbedor.plugin.attention.view.CountSwitchView;
import com.calbedor.plugin.attention.view.PraiseButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Actions on the followed feed (jobs J4, J6, J7, J8, J9, J12) driven through MainActivity against the API server. */
@RunWith(RobolectricTestRunner.class)
public class FeedActionsTest {
    /**
     * Base URL put into api.base by the error tests; their assertions expect every request sent to
     * it to fail.
     */
    private static final String DEAD = "http://127.0.0.1:9";
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StartTest.serve();
    }

    @After
    public void stopServer() {
        StartTest.stop(server);
        // Runs after every test with no advert arguments, which is the advert-free setup j4 relies
        // on before it serves its own advert.
        AdvertCommonModel.serve();
    }

    private RecyclerView list() {
        return StartTest.feed(activity).getFeedsListView();
    }

    /** The card of the feed list that shows text. */
    private View card(String text) {
        // Takes the first view showing the text and climbs its parents until the next parent is
        // the RecyclerView, so the result is the whole item view; if no view shows the text,
        // get(0) throws IndexOutOfBoundsException.
        ArrayList<View> found = new ArrayList<>();
        list().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (view.getParent() != list()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T child(View root, Class<T> type) {
        // Depth-first search: it returns root itself when root matches, otherwise the first match
        // in child order, or null; for a view that is not a group the loop stops at once.
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = child(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the option of the bottom sheet on screen that shows text. */
    private void choose(String text) throws InterruptedException {
        // Fails at once if no dialog is showing; the option is searched only in the latest
        // dialog's decor view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    private static boolean toast(String text) throws InterruptedException {
        // Polls until the newest toast has exactly this text. An older toast with the same text no
        // longer counts once a newer one has replaced it, and a repeated text counts at once
        // unless ShadowToast is reset in between, as the last test does.
        return waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent started() {
        // Each call pops the next started intent from the shadow's queue, so two calls return
        // different intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The latest follow-status broadcast the feed sent. */
    private static Intent followBroadcast() {
        Intent last = null;
        // Scans every broadcast sent so far and keeps the last one with the follow-status action,
        // or null if there is none.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            last = "com.calbedor.sendbroadcast.followstatus.attention".equals(intent.getAction()) ? intent : last;
        }
        return last;
    }

    /** The followed feed the server gives the signed-in user now. */
    private static String myFeed() {
        try {
            // Asks the server directly with the signed-in token, so assertions see the stored
            // state independent of the UI; checked exceptions are rethrown unchecked so the method
            // can be used inside waitUntil lambdas.
            return post("/concern_v9.4.5/pull/feeds", "auth", ME, "pageid", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void j4_feedWithoutAdvertsThenAnAdvertCardOpensItsLandingPage() throws Exception {
        publish("{\"text\":\"第一条\"}");
        publish("{\"text\":\"第二条\"}");
        follow();
        activity = launch();
        assertTrue(waitFor(activity, "第二条"));
        // Before any advert is served, the list must not contain the advert label text.
        assertFalse(texts(list()).contains("广告"));

        AdvertItemBean advert = new AdvertItemBean();
        advert.areaid = "7229";
        advert.posindex = 2;
        advert.land = "https://ad.example/land";
        advert.addata = new AdvertUIBean();
        advert.addata.title = new AdvertUIBean.Text();
        advert.addata.title.src = "新车上市";
        // Serves one advert with posindex 2 and relaunches so the feed loads it.
        AdvertCommonModel.serve(advert);
        activity = launch();
        assertTrue(waitFor(activity, "新车上市"));
        List<String> shown = texts(list());
        // The advert must appear after the later-published post and before the earlier one; the
        // list is printed if this fails.
        assertTrue(shown.toString(), shown.indexOf("第二条") < shown.indexOf("广告") && shown.indexOf("广告") < shown.indexOf("第一条"));
        tap(card("新车上市"));
        // Tapping the advert card must start the in-app browser on the advert's landing URL.
        Intent landing = started();
        assertEquals(CommBrowserActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://ad.example/land", landing.getStringExtra(CommBrowserActivity.EXTRA_URL));
    }

    @Test
    public void j6_unfollowAndFollowAnAuthorFromTheCard() throws Exception {
        publish("{\"text\":\"周末洗车\"}");
        follow();
        activity = launch();
        assertTrue(waitFor(activity, "周末洗车"));
        AttentionButton button = child(card("周末洗车"), AttentionButton.class);
        // The author is followed, so the card's button starts checked.
        assertTrue(button.isChecked());

        tap(button);
        choose("取消关注");
        assertTrue(toast("已取消"));
        assertEquals("关注", button.getText().toString());
        // After the unfollow, the server's feed reports concernnum 0, and the broadcast carries
        // author userId 11 with isFollow false.
        assertTrue(myFeed().contains("\"concernnum\":0"));
        assertEquals(11, followBroadcast().getIntExtra("userId", 0));
        assertFalse(followBroadcast().getBooleanExtra("isFollow", true));

        // Following again needs no confirmation sheet, unlike unfollowing.
        tap(button);
        assertTrue(toast("关注成功"));
        assertTrue(button.isChecked());
        assertTrue(followBroadcast().getBooleanExtra("isFollow", false));
        assertTrue(myFeed().contains("\"concernnum\":1"));
    }

    @Test
    public void j7_recommendedAccountsFollowOneRefreshFollowAllAndMore() throws Exception {
        // Adds a second account that can be recommended; it must still be listed after the card's
        // refresh.
        server.addUser(33, "车友小李", "token-c");
        activity = launch();
        assertTrue(waitFor(activity, "推荐关注"));
        assertTrue(texts(list()).contains("车友小李"));

        tap(child(card("车友小王"), AttentionButton.class));
        assertTrue(toast("关注成功"));
        // After a follow from the recommended card, the list shows the attention_refresh string.
        assertTrue(waitFor(activity, activity.getString(R.string.attention_refresh)));
        assertTrue(myFeed().contains("\"concernnum\":1"));
        assertEquals(11, followBroadcast().getIntExtra("userId", 0));
        AttentionButton wang = child(card("车友小王"), AttentionButton.class);
        assertTrue(wang.isChecked());
        tap(wang);
        // Unfollowing from the recommended card opens no sheet here, so the test waits on the
        // server state instead of on a toast.
        assertTrue(waitUntil(() -> myFeed().contains("\"concernnum\":0")));
        // The server stores the unfollow before the feed has its answer and broadcasts it.
        assertTrue(waitUntil(() -> !followBroadcast().getBooleanExtra("isFollow", true)));
        tap(child(card("车友小王"), AttentionButton.class));
        assertTrue(waitUntil(() -> myFeed().contains("\"concernnum\":1")));

        // The card's bottom text refreshes the recommendations; the followed account must drop out
        // and the other account stay.
        tap(card("推荐关注").findViewById(R.id.recommend_bottom_text));
        assertTrue(waitUntil(() -> !texts(list()).contains("车友小王")));
        assertTrue(texts(list()).contains("车友小李"));

        TextView all = card("推荐关注").findViewById(R.id.feeds_item_account_attention);
        tap(all);
        // Follow-all shows its success text in the list; afterwards the button shows its followed
        // text and is disabled, and the server counts two follows.
        assertTrue(waitFor(activity, "关注成功,下拉刷新看看"));
        assertEquals("已关注", all.getText().toString());
        assertFalse(all.isEnabled());
        assertTrue(myFeed().contains("\"concernnum\":2"));

        // With both accounts followed, another refresh has nothing new, which the toast reports;
        // the more button starts an activity whose URI data contains RecommendAccount.
        tap(card("推荐关注").findViewById(R.id.recommend_bottom_text));
        assertTrue(toast("暂无更多推荐，刷新试试吧"));
        tap(card("推荐关注").findViewById(R.id.recommend_card_more_btn));
        assertTrue(started().getDataString().contains("RecommendAccount"));
    }

    @Test
    public void j8_deleteOwnPostAndReportAnother() throws Exception {
        publish("{\"text\":\"别人的动态\"}");
        post("/topic/issue", "auth", ME, "content_json", "{\"text\":\"我的动态\"}");
        follow();
        activity = launch();
        assertTrue(waitFor(activity, "别人的动态"));

        // On another user's post, the card's button offers a report option that starts the browser
        // on a report URL built from post id 1001, author id 11 and the URL-encoded author name.
        tap(child(card("别人的动态"), AttentionButton.class));
        choose("举报");
        Intent report = started();
        assertEquals(CommBrowserActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("https://report.example/ComplaintMain/CreateCom/?cfgid=37&appId=YOUR_APP_ID&objId=1001&subObjId=0"
                + "&AccusedMId=11&isApp=1&AccuseMName=%E8%BD%A6%E5%8F%8B%E5%B0%8F%E7%8E%8B", report.getStringExtra(CommBrowserActivity.EXTRA_URL));

        // On the user's own post, the same button offers deletion instead.
        tap(child(card("我的动态"), AttentionButton.class));
        choose("删除");
        assertTrue(toast("删除成功"));
        assertFalse(texts(list()).contains("我的动态"));
        // Deleting pid 1002 again returns returncode 3001, so the server has really removed it.
        assertTrue(post("/post/delete", "auth", ME, "pid", "1002").contains("\"returncode\":3001"));
    }

    @Test
    public void j9_likeCountsOnceAndTheServerKeepsIt() throws Exception {
        publish("{\"text\":\"新轮毂\"}");
        follow();
        activity = launch();
        assertTrue(waitFor(activity, "新轮毂"));
        PraiseButton praise = child(card("新轮毂"), PraiseButton.class);
        CountSwitchView count = child(praise, CountSwitchView.class);
        // The like count stays hidden until the first like.
        assertEquals(View.GONE, count.getVisibility());

        tap(praise);
        assertEquals(View.VISIBLE, count.getVisibility());
        // A like makes the count visible and the button unclickable, so the second tap must leave
        // likecount at 1.
        assertFalse(praise.isClickable());
        assertTrue(waitUntil(() -> myFeed().contains("\"likecount\":1,\"isPraised\":1")));
        tap(praise);
        assertTrue(waitUntil(() -> myFeed().contains("\"likecount\":1,\"isPraised\":1")));

        // A new start shows the cached page first, then the server's, where the post is liked.
        activity = launch();
        // Polled rather than checked once, because the first frame may still come from the cache.
        assertTrue(waitUntil(() -> child(card("新轮毂"), CountSwitchView.class).isSelected()));
        assertFalse(child(card("新轮毂"), PraiseButton.class).isClickable());
    }

    @Test
    public void j12_notInterestedRemovesTheBigVCard() throws Exception {
        server.addUser(33, "车友小李", "token-c");
        post("/topic/issue", "auth", "token-c", "content_json", "{\"text\":\"大咖的动态\"}");
        publish("{\"text\":\"关注的人的动态\"}");
        follow();
        activity = launch();
        assertTrue(waitFor(activity, "大咖说"));
        assertTrue(texts(list()).contains("大咖的动态"));

        // The close button of the 大咖说 card opens a sheet. The not-interested option must remove
        // that card while keeping followed posts, and the server must stop sending horizontalbigv
        // items.
        tap(card("大咖说").findViewById(R.id.recommend_card_close_btn));
        choose("不感兴趣");
        assertTrue(waitUntil(() -> !texts(list()).contains("大咖说")));
        assertTrue(texts(list()).contains("关注的人的动态"));
        assertTrue(waitUntil(() -> !myFeed().contains("horizontalbigv")));
    }

    @Test
    public void j12_eachFeedbackSendsItsOwnType() throws Exception {
        server.addUser(33, "车友小李", "token-c");
        post("/topic/issue", "auth", "token-c", "content_json", "{\"text\":\"大咖的动态\"}");
        follow();
        // Sends feedback of types 2 and then 1 straight from the repository, without the UI, and
        // waits for the server's feed to lose its horizontalbigv items.
        FeedsRepository repository = new FeedsRepository();
        repository.feedbackRequest(2);
        repository.feedbackRequest(1);
        assertTrue(waitUntil(() -> !myFeed().contains("horizontalbigv")));
    }

    @Test
    public void errors_likeSignedOutAndUnfollowDeleteLikeWithoutTheServer() throws Exception {
        publish("{\"text\":\"别人的动态\"}");
        post("/topic/issue", "auth", ME, "content_json", "{\"text\":\"我的动态\"}");
        follow();
        activity = launch();
        assertTrue(waitFor(activity, "别人的动态"));
        // When signed out, a like tap starts the login URI instead and the count stays hidden;
        // logging back in restores a user with token ME.
        UserHelper.logout();
        tap(child(card("别人的动态"), PraiseButton.class));
        assertEquals("autohome://login/login", started().getDataString());
        assertEquals(View.GONE, child(card("别人的动态"), CountSwitchView.class).getVisibility());
        UserHelper.login(new User(22, ME, "我", ""));

        String live = System.getProperty("api.base");
        // Every request fails from here until api.base is set back to the saved value later in
        // this test.
        System.setProperty("api.base", DEAD);
        AttentionButton button = child(card("别人的动态"), AttentionButton.class);
        tap(button);
        choose("取消关注");
        assertTrue(toast("取消失败"));
        // A failed unfollow leaves the button checked, and a failed delete leaves the post listed.
        assertTrue(button.isChecked());
        tap(child(card("我的动态"), AttentionButton.class));
        choose("删除");
        assertTrue(toast("删除失败"));
        assertTrue(texts(list()).contains("我的动态"));
        // The like's answer is not read: the card counts it, the server never had it.
        tap(child(card("别人的动态"), PraiseButton.class));
        assertEquals(View.VISIBLE, child(card("别人的动态"), CountSwitchView.class).getVisibility());

        // A post already deleted elsewhere: the server answers 3001 and the card goes as well.
        System.setProperty("api.base", live);
        assertTrue(myFeed().contains("\"likecount\":0"));
        // Deletes the post on the server without going through the UI, so the card's later delete
        // request gets the already-deleted answer.
        post("/post/delete", "auth", ME, "pid", "1002");
        tap(child(card("我的动态"), AttentionButton.class));
        choose("删除");
        assertTrue(toast("删除成功"));
        assertFalse(texts(list()).contains("我的动态"));
    }

    @Test
    public void errors_recommendedFollowRefreshAndFollowAllWithoutTheServer() throws Exception {
        server.addUser(33, "车友小李", "token-c");
        activity = launch();
        assertTrue(waitFor(activity, "推荐关注"));
        // Only requests made after this point fail; the recommended card was already loaded from
        // the live server.
        System.setProperty("api.base", DEAD);
        AttentionButton button = child(card("车友小王"), AttentionButton.class);
        tap(button);
        assertTrue(toast("关注失败"));
        assertFalse(button.isChecked());
        tap(card("推荐关注").findViewById(R.id.recommend_bottom_text));
        assertTrue(toast(activity.getString(R.string.net_work_error)));
        assertTrue(texts(list()).contains("车友小王"));
        TextView all = card("推荐关注").findViewById(R.id.feeds_item_account_attention);
        // Clears the earlier failure toast, which has the same text, so the follow-all failure
        // must raise a new one.
        ShadowToast.reset();
        tap(all);
        assertTrue(toast("关注失败"));
        // After follow-all fails, the button keeps its 一键关注 text.
        assertEquals("一键关注", all.getText().toString());
    }
}

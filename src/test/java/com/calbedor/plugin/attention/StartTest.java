/*
 * Shared test harness plus a smoke test. Static helpers start and stop the local ApiServer and
 * sign in user 22, send form POSTs to the server, write solid-colour PNGs, launch MainActivity at
 * a fixed screen size, tap views with spacing, poll the main looper, and collect the visible
 * texts; the other test classes import them. serve must come before any post, because post reads
 * the api.base it sets, and stop destroys every launched screen before shutting the server down.
 * The test itself stores six posts of varied kinds, follows the author, launches, prints the
 * screen texts, saves a screenshot and scrolls to check that every card's text is drawn.
 */
package com.calbedor.plugin.attention;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.attention.fragment.FollowChannelFragment;
import com.calbedor.plugin.attention.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (mvn -q test -Dtest=StartTest): the API server holds posts of an author the signed-in
 * user follows; MainActivity loads them, the texts on screen are printed and target/screen.png drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * These auth tokens are the values serve registers for users 11 and 22 and that post sends for
     * them.
     */
    static final String AUTHOR = "token-a";
    static final String ME = "token-f";
    /**
     * Every controller built by start, across all tests, kept so stop can destroy them.
     */
    private static final List<ActivityController<MainActivity>> LAUNCHED = new ArrayList<>();
    /**
     * Wall-clock time of the last tap. It is static, so the spacing also holds between tests.
     */
    private static long lastTap;
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = serve();
        // Images are named by their colour, so the blue file serves two posts.
        String red = image(0xffd9534f, 480, 320), blue = image(0xff428bca, 480, 320), green = image(0xff5cb85c, 300, 400);
        publish("{\"text\":\"周末去山里自驾，风景很好\",\"topicInfos\":[{\"id\":0,\"name\":\"自驾\"}],\"images\":["
                + red + "," + blue + "," + green + "]}");
        // The end time is one day (86,400,000 ms) ahead, so the vote is still open.
        publish("{\"text\":\"选哪台？\",\"multiVoteInfo\":{\"title\":\"家用车\",\"endTime\":" + (System.currentTimeMillis() + 86400_000L)
                + ",\"options\":[{\"opText\":\"轿车\"},{\"opText\":\"SUV\"}]}}");
        publish("{\"text\":\"洗车后的样子\",\"images\":[" + blue + "],\"lottery\":{\"type\":1,\"lotteryName\":\"抽3张洗车券\",\"lotteryTime\":"
                + (System.currentTimeMillis() + 86400_000L) + ",\"prizeCount\":3,\"resultUrl\":\"https://m.example/lottery\"}}");
        // image returns {"url":"path"}, and substring(7) drops the first 7 characters {"url":.
        // What remains is "path"} as the logo value, and its brace closes the video object.
        publish("{\"text\":\"试驾小视频\",\"video\":{\"mediaid\":\"77\",\"logo\":" + green.substring(7) + "}");
        post("/topic/issue", "auth", AUTHOR, "origin_post_id", "1001", "content_json", "{\"text\":\"再发一遍\"}");
        publish("{\"text\":\"新车提回来了，开了三百公里\"}");
        follow();
    }

    @After
    public void stopServer() {
        stop(server);
    }

    /** Runs the server with the author (11) and the signed-in user (22), who follows nobody yet. */
    static ApiServer serve() throws Exception {
        ApiServer server = new ApiServer();
        // The base URL returned by the server becomes api.base, which both post and the app's
        // requests read.
        System.setProperty("api.base", server.start(0));
        server.addUser(11, "车友小王", AUTHOR);
        server.addUser(22, "我", ME);
        // The app side signs in as user 22 with the ME token.
        UserHelper.login(new User(22, ME, "我", ""));
        return server;
    }

    static void stop(ApiServer server) {
        // A feed left alive stays registered on the app-wide event bus.
        for (ActivityController<MainActivity> screen : LAUNCHED) {
            // Each launched screen is paused, stopped and destroyed before the server stops.
            screen.pause().stop().destroy();
        }
        LAUNCHED.clear();
        server.stop();
        // The property and the sign-in are cleared after the server stops, so the next test starts
        // from nothing.
        System.clearProperty("api.base");
        UserHelper.logout();
    }

    static void follow() throws Exception {
        post("/concern_v9.4.5/concern/follow", "auth", ME, "fuserid", "11", "operate", "1");
    }

    /** Stores a post of the author through the server's topic/issue path. */
    static void publish(String content) throws Exception {
        post("/topic/issue", "auth", AUTHOR, "content_json", content);
    }

    /**
     * params are name/value pairs, and only the values are URL-encoded, for example
     * "auth=t&fuserid=11". The request goes to api.base plus path and returns the response body as
     * text.
     */
    static String post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.base") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A plain picture in the app's files, as {"url": ...} for a post's images. */
    static String image(int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file is named after the colour's int value, so the same colour rewrites the same
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), color + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "{\"url\":\"" + file.getPath() + "\"}";
    }

    /** MainActivity on a 1080 x 1920 phone screen, as the launcher starts it. */
    static ActivityController<MainActivity> start() {
        // The qualifiers give 360 x 640 dp at xxhdpi. setup takes the activity through create,
        // start and resume until it is visible.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Recording the controller lets stop tear it down.
        LAUNCHED.add(screen);
        return screen;
    }

    static MainActivity launch() {
        return start().get();
    }

    static void tap(View view) throws InterruptedException {
        tap(view, 0.5f);
    }

    /** A finger tapping view at fy of its height, a second after the last tap of any test (the code drops faster ones). */
    static void tap(View view, float fy) throws InterruptedException {
        // Sleeps until 1100 ms after the last tap: a tap at T followed by a call at T+300 sleeps
        // 800 ms.
        Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatching at the root with window coordinates lets normal hit testing route the
            // down and up to the view.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        lastTap = System.currentTimeMillis();
    }

    static FollowChannelFragment feed(MainActivity activity) {
        // The feed is the fragment in main_container, cast to FollowChannelFragment.
        return (FollowChannelFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Runs the main looper (answers come from HTTP threads) until the screen shows text; false after 5 s. */
    static boolean waitFor(Activity activity, String text) throws InterruptedException {
        return waitUntil(() -> texts(activity.getWindow().getDecorView()).toString().contains(text));
    }

    /**
     * Runs up to 500 rounds of idling the main looper and checking the condition, with a 10 ms
     * sleep between rounds, so about 5 s in all. The fake clock does not advance.
     */
    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Texts of the TextViews under view that show on screen, in drawing order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not visible or have no on-screen rectangle are skipped together with
        // their children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // A non-empty TextView adds its text. A ViewGroup adds its children's texts in child-index
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void mainActivityShowsTheFollowedFeed() throws Exception {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        // These texts show once the feed, the discussion count and the bubble have loaded.
        for (String loaded : new String[]{"新车提回来了", "1条讨论", "发布第一条动态"}) {
            assertTrue(waitFor(activity, loaded));
        }
        for (String text : texts(root)) {
            System.out.println(text);
        }
        // The decor view is drawn at its laid-out size into a bitmap, which is written to
        // target/screen.png.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Every card the server sent is drawn with its texts: scroll through the list.
        RecyclerView list = feed(activity).getFeedsListView();
        Set<String> seen = new LinkedHashSet<>();
        // Eight half-screen scrolls, collecting texts into an ordered set that drops duplicates.
        for (int i = 0; i < 8; i++) {
            seen.addAll(texts(list));
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list includes the forward's quoted line, the vote title and the lottery name, so
        // each kind of card is checked.
        for (String text : new String[]{"新车提回来了，开了三百公里", "再发一遍", "@车友小王: 周末去山里自驾，风景很好", "试驾小视频",
                "洗车后的样子", "抽3张洗车券", "选哪台？", "家用车", "周末去山里自驾，风景很好", "自驾"}) {
            assertTrue(text + " in " + seen, seen.contains(text));
        }
    }
}

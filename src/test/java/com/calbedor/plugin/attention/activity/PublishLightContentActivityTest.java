/*
 * End-to-end Robolectric tests of PublishLightContentActivity against a local ApiServer, whose
 * address reaches the app through the api.base system property. setUp starts the server, signs in
 * a test author, grants camera and storage permissions and opens the MainActivity feed; tearDown
 * undoes each of these and clears any saved draft. Tests reach the publish screen through the
 * feed's publish button or a publishtopic intent, add photos through the add tile's option dialog
 * and a real SelectDirectoryActivity, and send. They then check the screen's result, the toasts
 * and what a later feed pull returns from the server. Server calls and image compression finish
 * off the main thread, so the helpers alternate real sleeps with idling the main looper.
 */
package com.calbedor.plugin.attention.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.MainActivity;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.db.dao.SearchHistoryDao;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.entity.result.DataResult;
import com.calbedor.plugin.attention.fragment.ForwardPublishFragment;
import com.calbedor.plugin.attention.fragment.PublishLightContentFragment;
import com.calbedor.plugin.attention.helper.DraftHelper;
import com.calbedor.plugin.attention.helper.ItemTouchHelperCallback;
import com.calbedor.plugin.attention.imageeditor.ImageEditorActivity;
import com.calbedor.plugin.attention.servant.FeedServant;
import com.calbedor.plugin.attention.server.ApiServer;
import com.calbedor.plugin.attention.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** J17-J20: the publish screen from the feed's publish button or the forward scheme, on the API server. */
@RunWith(RobolectricTestRunner.class)
public class PublishLightContentActivityTest {
    /**
     * The same id, name and token are registered on the server in setUp, so requests signed as
     * this user are accepted there.
     */
    static final User AUTHOR = new User(11, "tok-a", "作者", "");
    ApiServer server;
    MainActivity feed;
    ActivityController<PublishLightContentActivity> screen;
    ActivityController<MainActivity> feedScreen;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        server = new ApiServer();
        // start(0) lets the server pick a free port; the address it returns is what the app reads
        // from api.base.
        System.setProperty("api.base", server.start(0));
        server.addUser(11, "作者", "tok-a");
        UserHelper.login(AUTHOR);
        feedScreen = Robolectric.buildActivity(MainActivity.class).setup();
        feed = feedScreen.get();
        // Gives the feed's first load from the server time to finish before any test clicks on it.
        idle(300);
    }

    @After
    public void tearDown() {
        feedScreen.pause().stop().destroy();
        server.stop();
        System.clearProperty("api.base");
        UserHelper.logout();
        // Cleared so a draft saved in one test does not show up in the next test's publish screen.
        DraftHelper.getInstance().setDraft(null);
    }

    /**
     * Advances the main looper in 10 ms steps while the same real time passes, so background
     * threads can post results that the looper then runs; idle(300) is 30 such steps.
     */
    static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms; i += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times at 20 ms each, about 6 seconds, and fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screens drop taps within 500 ms (wall clock) of the last one. */
    static void click(View view) throws InterruptedException {
        // Sleeping just over the 500 ms window means each call of this helper costs half a second
        // of real time.
        Thread.sleep(510);
        view.performClick();
    }

    static File save(File file, int width, int height, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a JPEG of the given size; the modified time then decides where the picture
            // sits in the picker's newest-first order.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** A picture in the folder the host's picker lists, newest first. */
    static void picture(String name, int width, int height, long modified) throws Exception {
        // Pictures go under DCIM/Camera on the mocked external storage; setUp has already created
        // DCIM.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        save(new File(dir, name), width, height, modified);
    }

    PublishLightContentActivity open() throws Exception {
        click(feed.findViewById(R.id.publish_btn));
        // The publish button only records the started intent on the feed, so that intent is
        // launched here as a real activity.
        return start(shadowOf(feed).getNextStartedActivity());
    }

    PublishLightContentActivity start(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(PublishLightContentActivity.class, intent).setup();
        // A short idle lets work queued during the screen's start-up run before the test reads
        // views.
        idle(50);
        return screen.get();
    }

    static PublishLightContentFragment fragment(PublishLightContentActivity a) {
        // Takes the first fragment the screen's fragment manager holds to be the publish fragment.
        return (PublishLightContentFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    static View tile(Activity a, int position, int id) {
        // Works only for positions the RecyclerView has already laid out, since
        // findViewHolderForAdapterPosition gives null for the others.
        return ((RecyclerView) a.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The add tile, then one option of the dialog; returns the request started. */
    static IntentForResult addPhoto(Activity a, int option) throws Exception {
        idle(20);
        // The add tile is the adapter's last item, after any photos already added.
        tile(a, ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount() - 1, R.id.dynamic_publish_image_id).performClick();
        // option is a button id in the latest dialog; in these tests option1 leads to the camera,
        // option2 to the picker and option3 to the video recorder.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Ticks the first count pictures in the host's picker stand-in and hands back its answer. */
    static void pick(Activity a, int count) throws Exception {
        IntentForResult request = addPhoto(a, R.id.dialog_option2);
        // The picker is launched with the screen's own request intent, so it sees the extras the
        // screen sent.
        SelectDirectoryActivity picker = Robolectric.buildActivity(SelectDirectoryActivity.class, request.intent).setup().get();
        // Relies on the picker's view tree: the content root's second child holds a group of check
        // boxes, one per picture in the picker's order, and its third child is the confirm view.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < count; i++) {
            ((CheckBox) ((ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).getChildAt(i)).setChecked(true);
        }
        root.getChildAt(2).performClick();
        // Robolectric does not pass the picker's result back by itself, so its result code and
        // intent are delivered to the screen explicitly.
        shadowOf(a).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(50);
    }

    static void send(Activity a) throws InterruptedException {
        click(a.findViewById(R.id.publish_title_send));
        // Waits up to 200 rounds of 20 ms for the screen to finish; a refused or failed send
        // simply runs out the loop, and the caller checks what was shown.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            idle(20);
        }
    }

    /** A later pull/feeds as the signed-in user. */
    static List<BaseEntity> pull() throws InterruptedException {
        List<List<BaseEntity>> got = new ArrayList<>();
        // Network-only reading makes the answer reflect what the server holds now and not any
        // cached page.
        new FeedServant().getData("", "", "0", ReadCachePolicy.ReadNetOnly, false, new ResponseListener<DataResult>() {
            @Override
            public void onReceiveData(DataResult data, EDataFrom from, Object tag) {
                got.add(data.dataList);
            }
        });
        await(() -> !got.isEmpty());
        // Only the first delivered list is returned.
        return got.get(0);
    }

    /** The last view showing text, so a dialog's button wins over its message. */
    static View find(View view, String text) {
        // Later matches overwrite earlier ones, so the deepest and last match in the tree is
        // returned.
        View found = view instanceof TextView && ((TextView) view).getText().toString().contains(text) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = find(((ViewGroup) view).getChildAt(i), text);
            found = inner != null ? inner : found;
        }
        return found;
    }

    @Test
    public void postWithTextTwoImagesTopicAndSeriesArrivesAndShowsInFeed() throws Exception {
        // Registering series 66 lets the car name in the typed text be matched to a series shown
        // under the text.
        server.addCarSeries(66, "卡罗拉", "3");
        // The big picture has the older time, so the picker lists it after the small one and it
        // becomes image 1.
        picture("big.jpg", 1600, 1000, 1_000_000L);
        picture("small.jpg", 30, 50, 2_000_000L);
        PublishLightContentActivity a = open();
        PublishLightContentFragment fragment = fragment(a);
        ((EditText) a.findViewById(R.id.dynamic_publish_content)).append("周末开着卡罗拉去郊外兜风，天气很好");
        // Gives the typed text time to be matched against the server's car series.
        idle(200);
        assertNotNull(find(a.findViewById(R.id.layout_car_series), "卡罗拉"));
        pick(a, 2);
        // The big one is compressed on a worker; then the small one is dragged behind it.
        await(() -> fragment.getImageList().get(1).getWidth() == 1280);
        RecyclerView photos = a.findViewById(R.id.recycler);
        // Moving tile 0 onto tile 1 puts the big picture first, which is why the first uploaded
        // image is 800 high and the second 30 wide.
        assertTrue(new ItemTouchHelperCallback(fragment, fragment).onMove(photos,
                photos.findViewHolderForAdapterPosition(0), photos.findViewHolderForAdapterPosition(1)));
        Bundle topic = new Bundle();
        topic.putString("topicName", "自驾");
        // Sends the topic-selected event with the topic name in the bundle, as a topic choice from
        // outside the screen would.
        AHRNEventManger.getInstance().sendMessage("Attention_Select_Topic", "Follow_Find", topic);

        send(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        View list = feed.findViewById(R.id.follow_list_view);
        // The feed list is measured and laid out by hand at 1080×1920 so its rows exist as views
        // for find to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertNotNull(find(list, "郊外兜风"));
        // The new post is expected first in the pull.
        BaseEntity card = pull().get(0);
        assertTrue(card.getTitle().startsWith("周末开着卡罗拉"));
        String[] images = card.getOriginImageList();
        assertEquals(2, images.length);
        assertEquals(800, BitmapFactory.decodeStream(new URL(images[0]).openStream()).getHeight());
        assertEquals(30, BitmapFactory.decodeStream(new URL(images[1]).openStream()).getWidth());
        TopicContentExt ext = (TopicContentExt) card.getContentExt();
        assertEquals("自驾", ext.getTname());
        assertEquals("卡罗拉", ext.getSeriesList().get(0).name);
        // The topic's search-history entry may not be written yet when send returns, so its
        // arrival is awaited.
        await(() -> !new SearchHistoryDao().getSearchResultEntities(2).isEmpty());
        assertEquals("自驾", new SearchHistoryDao().getSearchResultEntities(2).get(0).getTopicName());
    }

    @Test
    public void lotteryEntryShowsOnlyForAUserWithALotteryLevel() throws Exception {
        // With the user's default identity the lottery entry is hidden.
        assertEquals(View.GONE, open().findViewById(R.id.publish_action_lottery).getVisibility());
        server.setIdentity(11, 0, 0, 0, 1);
        // The feed is rebuilt so it loads the changed identity from the server.
        feedScreen.pause().stop().destroy();
        feedScreen = Robolectric.buildActivity(MainActivity.class).setup();
        feed = feedScreen.get();
        // Waits until the saved identity value equals 11 << 24 | 1, that is 184549377.
        await(() -> SPUtil.getLong("user_identity_type_long", 0) == (11L << 24 | 1));
        PublishLightContentActivity a = open();
        View lottery = a.findViewById(R.id.publish_action_lottery);
        assertEquals(View.VISIBLE, lottery.getVisibility());
        click(lottery);
        assertEquals("autohome://rninsidebrowser?url=" + URLEncoder.encode("rn://Follow_Find/LotteryPublish", "UTF-8"),
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void photosFromCameraAndGalleryAreEditedDeletedAndKeptAsDraft() throws Exception {
        picture("anim.gif", 20, 20, 2_000_000L);
        picture("plain.jpg", 30, 30, 1_000_000L);
        PublishLightContentActivity a = open();
        IntentForResult camera = addPhoto(a, R.id.dialog_option1);
        // The camera request names its output file in MediaStore.EXTRA_OUTPUT; a 40×20 picture is
        // written there before RESULT_OK is reported with no data intent.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        save(new File(shot.getPath()), 40, 20, 0);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        pick(a, 2);
        assertEquals(4, fragment(a).getImageList().size());

        // Tapping the GIF at position 1 opens the picture browser, while tapping position 0 below
        // opens the image editor instead.
        tile(a, 1, R.id.dynamic_publish_image_id).performClick();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringArrayExtra("IMAGE_LIST")[0].endsWith("anim.gif"));
        // click waits past the 500 ms tap window, because tile 1 was tapped just before.
        click(tile(a, 0, R.id.dynamic_publish_image_id));
        IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(0, editor.intent.getIntExtra("position", -1));
        File edited = save(new File(a.getCacheDir(), "edited.jpg"), 20, 20, 0);
        // The editor's answer carries a new 20×20 file and position 0, so it replaces the first
        // photo.
        shadowOf(a).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("url", edited.getPath())
                .putExtra("urlWidth", 20).putExtra("urlHeight", 20).putExtra("position", 0));
        // Deletes the photo at position 2; the draft checks below show that positions 0 and 1
        // remain.
        tile(a, 2, R.id.dynamic_publish_image_del).performClick();
        assertEquals(3, fragment(a).getImageList().size());
        ((EditText) a.findViewById(R.id.dynamic_publish_content)).append("草稿");
        click(a.findViewById(R.id.publish_title_back));
        // find returns the last matching view, so the dialog's save button is clicked and not a
        // message that contains the same text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
        assertTrue(a.isFinishing());

        // Opening the screen again restores the saved draft: the text, the edited first photo and
        // the GIF.
        a = open();
        assertEquals("草稿", fragment(a).getDynamicContent());
        assertEquals(edited.getPath(), fragment(a).getImageList().get(0).getImagePath());
        assertTrue(fragment(a).getImageList().get(1).getImagePath().endsWith("anim.gif"));
        a.onBackPressed();
        // Choosing discard on back is expected to remove the draft entirely.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "放弃").performClick();
        assertTrue(a.isFinishing());
        assertNull(DraftHelper.getInstance().getDraft());
    }

    @Test
    public void recordedSmallVideoGoesThroughVideoPublisherAndIsPosted() throws Exception {
        PublishLightContentActivity a = open();
        addPhoto(a, R.id.dialog_option3);
        // The third option starts the video recorder through a URI, not as a request for a result.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("autohome://littlevideorecord?"));
        File video = new File(a.getFilesDir(), "v.mp4");
        // Four bytes are enough because only the file's existence matters; its width and height
        // come from the metadata registered for its path below.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 1});
        File cover = save(new File(a.getFilesDir(), "cover.jpg"), 40, 30, 0);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // The recorder comes back to its target page with the files.
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("autohomeinside://attention/publishtopic?imagepath="
                + cover.getPath() + "&videopath=" + video.getPath())));
        // Sending is expected to upload the returned video with its cover; the pulled card is
        // checked for media type 244, a video id and the cover's file URI.
        send(a);
        assertTrue(a.isFinishing());
        BaseEntity card = pull().get(0);
        assertEquals(244, card.mediatype);
        assertTrue(((TopicContentExt) card.getContentExt()).getVideoid() > 0);
        assertEquals(Uri.fromFile(cover).toString(), card.imgurl);
    }

    /**
     * Builds the publishtopic URI a forward uses: objid names the original post, extra carries its
     * media type as JSON, and type chooses between the two cases the next test sends, 1001 and 3.
     */
    PublishLightContentActivity forward(int postId, String type) throws Exception {
        return start(new Intent().setData(Uri.parse("autohome://attention/publishtopic").buildUpon()
                .appendQueryParameter("objid", "" + postId).appendQueryParameter("title", "原帖")
                .appendQueryParameter("sharetype", "1").appendQueryParameter("extra", "{\"mediatype\":240}")
                .appendQueryParameter("type", type).build()));
    }

    @Test
    public void forwardArrivesAsPostOrAsReply() throws Exception {
        PublishLightContentActivity a = open();
        ((EditText) a.findViewById(R.id.dynamic_publish_content)).append("原帖");
        send(a);
        // The author's post is the newest in the pull, which gives its id for the forwards.
        int postId = pull().get(0).id;
        server.addUser(22, "粉丝", "tok-f");
        // The forwarding user is a second account, registered on the server before signing in.
        UserHelper.login(new User(22, "tok-f", "粉丝", ""));

        a = forward(postId, "1001");
        // A forward URI is shown with ForwardPublishFragment and the original post's title instead
        // of the plain publish fragment.
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof ForwardPublishFragment);
        assertEquals("原帖", ((TextView) a.findViewById(R.id.forward_content_text)).getText().toString());
        ((EditText) a.findViewById(R.id.dynamic_publish_content)).append("说得好");
        send(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        BaseEntity mine = pull().get(0);
        assertTrue(mine.getTitle().startsWith("说得好"));
        assertEquals(postId, mine.getSourcedata().id);

        // The second forward uses type 3 with no typed text; the author's pull then counts two
        // forwards, and the first reply is expected to carry the text checked below.
        send(forward(postId, "3"));
        UserHelper.login(AUTHOR);
        BaseEntity origin = pull().get(0);
        assertEquals("2", origin.getTranspondcount());
        assertEquals("转发", origin.getReplyEntities().get(0).getReply());
    }

    @Test
    public void forwardEmojiWaitsForTheOpenKeyboardAfterASmallResize() throws Exception {
        PublishLightContentActivity a = forward(1, "1001");
        View root = a.findViewById(R.id.root_layout);
        // The root's original top and height are kept so it can be shrunk and later restored.
        int top = root.getTop();
        int height = root.getHeight();
        // The keyboard opens, then its suggestion strip goes and gives 40 px back.
        root.layout(root.getLeft(), top, root.getRight(), top + height / 2);
        root.layout(root.getLeft(), top, root.getRight(), top + height / 2 + 40);
        click(a.findViewById(R.id.publish_action_emoji));
        // A 40 px growth after the shrink does not count as the keyboard closing, so the face
        // board stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.face_board_view).getVisibility());
        // Restoring the full height counts as the keyboard closing, and the board that was waiting
        // is then shown.
        root.layout(root.getLeft(), top, root.getRight(), top + height);
        assertEquals(View.VISIBLE, a.findViewById(R.id.face_board_view).getVisibility());
    }

    @Test
    public void emptyTextTooManyImagesFailedUploadAndSignedOutAreStopped() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten pictures with rising times, so more exist than the nine a post may hold.
            picture(i + ".jpg", 10, 10, i * 1000L);
        }
        PublishLightContentActivity a = open();
        // performClick does not check isEnabled, so send still reaches the listener of the
        // disabled button and the screen answers with a prompt toast.
        assertFalse(a.findViewById(R.id.publish_title_send).isEnabled());
        send(a);
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        pick(a, 8);
        // Eight photos plus two more is over the limit: the list is capped at 9 and a toast names
        // the maximum.
        pick(a, 2);
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(9, fragment(a).getImageList().size());
        // Nothing has been posted yet, since the send without content was refused.
        assertTrue(pull().isEmpty());
        // With the server stopped, the upload fails, a failure toast appears and the screen stays
        // open.
        server.stop();
        send(a);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        UserHelper.logout();
        // Once signed out, the feed's publish button goes to the login URI instead of the publish
        // screen.
        click(feed.findViewById(R.id.publish_btn));
        assertEquals("autohome://login/login", shadowOf(feed).getNextStartedActivity().getDataString());
        // Opened directly by its scheme while signed out, the screen starts login for a result
        // with request code 666 and finishes.
        a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://attention/publishtopic")));
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(666, login.requestCode);
        assertEquals("autohome://login/login", login.intent.getDataString());
        assertTrue(a.isFinishing());
    }
}

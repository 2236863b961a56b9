package com.calbedor.plugin.attention.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.plugin.attention.core.repositories.FeedsRepository;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BubbleEntity;
import com.calbedor.plugin.attention.entity.NewMsgEntity;
import com.calbedor.plugin.attention.entity.PublishCommentResult;
import com.calbedor.plugin.attention.entity.PublishOkEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.entity.UploadConfigResultEntity;
import com.calbedor.plugin.attention.entity.UploadImageResult;
import com.calbedor.plugin.attention.entity.result.DataResult;
import com.calbedor.plugin.attention.server.ApiServer;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServantsTest {
    private static final User AUTHOR = new User(11, "token-a", "作者", "");
    private static final User FAN = new User(22, "token-f", "粉丝", "");
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("api.base", server.start(0));
        server.addUser(AUTHOR.getUserId(), AUTHOR.getUserName(), AUTHOR.getUserToken());
        server.addUser(FAN.getUserId(), FAN.getUserName(), FAN.getUserToken());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base");
        UserHelper.logout();
    }

    /** Result of one request, delivered on the main looper. */
    private static class Reply<T> extends ResponseListener<T> {
        T data;
        EDataFrom from;
        AHError error;
        boolean done;

        @Override
        public void onReceiveData(T data, EDataFrom from, Object tag) {
            this.data = data;
            this.from = from;
            done = true;
        }

        @Override
        public void onFailure(AHError error, Object tag) {
            this.error = error;
            done = true;
        }
    }

    private static <T> Reply<T> call(Consumer<ResponseListener<T>> request) throws InterruptedException {
        Reply<T> reply = new Reply<>();
        request.accept(reply);
        for (int i = 0; i < 500 && !reply.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", reply.done);
        return reply;
    }

    private int publish(String text) throws InterruptedException {
        UserHelper.login(AUTHOR);
        String content = "{\"text\":\"" + text + "\",\"topicInfos\":[{\"id\":0,\"name\":\"自驾\"}],"
                + "\"multiVoteInfo\":{\"title\":\"选哪个\",\"endTime\":" + (System.currentTimeMillis() + 3600_000)
                + ",\"options\":[{\"opText\":\"甲\",\"count\":0},{\"opText\":\"乙\",\"count\":0}]}}";
        Reply<ResultEntity<PublishOkEntity>> reply =
                call(l -> new SendImageAndTextServant().sendContent(content, "", "", 0, 0, "0", 0, l));
        return reply.data.getResult().getPostId();
    }

    private List<BaseEntity> feed(ReadCachePolicy policy, boolean addCache) throws InterruptedException {
        UserHelper.login(FAN);
        Reply<DataResult> reply = call(l -> new FeedServant().getData("", "22", "0", policy, addCache, l));
        assertEquals(policy == ReadCachePolicy.ReadNetOnly ? EDataFrom.FromNet : EDataFrom.FromCache, reply.from);
        return reply.data.dataList;
    }

    private List<AccountEntity> recommended() throws InterruptedException {
        Reply<List<AccountEntity>> reply = call(l -> new FeedsRepository().getGuideFollowList(l));
        return reply.data;
    }

    private void follow(boolean follow) throws InterruptedException {
        UserHelper.login(FAN);
        Reply<ResultEntity<AccountEntity>> reply =
                call(l -> new AttentionAccountServant().attentionAccount(follow, "11", "1", "0", "", l));
        assertTrue(reply.data.isSuccess());
    }

    private boolean delete(int postId) throws InterruptedException {
        Reply<ResultEntity<String>> reply = call(l -> new DeleteTopicServant().deleteTopic("" + postId, l));
        return reply.data.isSuccess();
    }

    @Test
    public void publishedPostReachesFollowersFeedAndCache() throws Exception {
        int postId = publish("你好");
        assertTrue(feed(ReadCachePolicy.ReadNetOnly, false).isEmpty());
        assertEquals(11, recommended().get(0).getObjid());
        follow(true);
        assertTrue(recommended().isEmpty());
        List<BaseEntity> list = feed(ReadCachePolicy.ReadNetOnly, true);
        assertEquals(1, list.size());
        assertEquals(postId, list.get(0).id);
        assertEquals("你好", list.get(0).getTitle());
        assertEquals(postId, feed(ReadCachePolicy.ReadCacheOnly, false).get(0).id);
        follow(false);
        assertTrue(feed(ReadCachePolicy.ReadNetOnly, false).isEmpty());
    }

    @Test
    public void likeVoteAndDeleteChangeLaterReads() throws Exception {
        int postId = publish("投票");
        follow(true);
        Reply<DataResult> like = call(l -> new FollowPraiseActionServant().requestData("token-f", "22", "" + postId, "240", l));
        assertTrue(like.data.isSuccess());
        Reply<ResultEntity<TopicVoteInfo>> vote = call(l -> new VoteServant().vote(postId, 1, l));
        assertEquals(1, vote.data.getResult().getOptions().get(1).getCount());
        Reply<ResultEntity<TopicVoteInfo>> again = call(l -> new VoteServant().vote(postId, 0, l));
        assertFalse(again.data.isSuccess());

        BaseEntity card = feed(ReadCachePolicy.ReadNetOnly, false).get(0);
        assertTrue(card.isPraised());
        assertEquals("1", card.getLikeNumber());
        assertEquals(1, ((TopicContentExt) card.getContentExt()).getVoteInfo().getVoteIndex());
        assertFalse(delete(postId));

        UserHelper.login(AUTHOR);
        assertTrue(delete(postId));
        assertFalse(delete(postId));
        assertTrue(feed(ReadCachePolicy.ReadNetOnly, false).isEmpty());
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        UserHelper.login(AUTHOR);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Reply<ResultEntity<UploadConfigResultEntity>> config = call(l -> new RequestUploadTokenServant().requestUploadConfig(l));
        UploadImageServant upload = new UploadImageServant();
        upload.setConfigEntity(config.data.getResult());
        Reply<UploadImageResult> uploaded = call(l -> upload.uploadImage(image.getPath(), l));
        try (InputStream in = new URL(config.data.getResult().getImg_domain() + uploaded.data.getUrl()).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
    }

    @Test
    public void errorAnswerAndUnreachableServerReachListenerAsErrors() throws Exception {
        UserHelper.login(FAN);
        Reply<TopicVoteInfo> unknown = call(l -> new FeedsRepository().vote(999, 0, l));
        assertNotNull(unknown.error);

        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("api.base", "http://127.0.0.1:" + port);
        Reply<ResultEntity<String>> down = call(l -> new DeleteTopicServant().deleteTopic("1", l));
        assertEquals(EErrorFrom.NET_ERROR, down.error.errorFrom);
    }

    @Test
    public void commentsAndPostsChangeCountsAndBubble() throws Exception {
        int postId = publish("评论");
        follow(true);
        Reply<ResultEntity<PublishCommentResult>> comment =
                call(l -> new PublishCommentServant().sendUpCommentData(postId, 240, "好", 0, 0, l));
        assertTrue(comment.data.isSuccess());
        assertEquals("1", feed(ReadCachePolicy.ReadNetOnly, false).get(0).commentNum);
        Reply<ResultEntity<Integer>> fresh =
                call(l -> new NewContentCountServant().getNewContentCount((postId - 1) + "," + (postId - 1), l));
        assertEquals(1, (int) fresh.data.getResult());

        UserHelper.login(AUTHOR);
        Reply<ResultEntity<NewMsgEntity>> messages = call(l -> new NewMsgCountServant().getNewMsgCount("0", l));
        assertEquals(2, messages.data.getResult().getCount());
        Reply<ResultEntity<BubbleEntity>> bubble = call(l -> new PublishBubbleServant().getPublishBubble(l));
        assertEquals("自驾", bubble.data.getResult().getTopicName());
        Reply<ResultEntity> unknownTopic = call(l -> new AttentionTopicServant().attentionTopic(true, 5, l));
        assertFalse(unknownTopic.data.isSuccess());
    }
}

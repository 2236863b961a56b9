/*
 * Tests EntityFactory.parseEntity, which turns one feed card JSON into a BaseEntity or a subclass
 * chosen by the card's mediatype and cardtype. It fills in nested parts: images, author, location,
 * replies, a content extension and a forwarded source card. The card helper reads both selectors
 * from the JSON itself, passing 0 for mediatype when there is no data object, so each test can
 * state a card as compact quoted text. A key of the wrong type is expected to abort the whole
 * parse with a JSONException.
 */
package com.calbedor.plugin.attention.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityFactoryTest {

    /** Parses a card written with ' for ", the way FeedServant does. */
    private static BaseEntity card(String json) throws JSONException {
        // Every single quote becomes a double quote, so card text cannot contain a literal
        // apostrophe.
        JSONObject obj = new JSONObject(json.replace('\'', '"'));
        JSONObject data = obj.optJSONObject("data");
        return EntityFactory.parseEntity(obj, data == null ? 0 : data.optInt("mediatype"), obj.optInt("cardtype"));
    }

    /**
     * Five images: the topic card keeps all five, while the non-topic card in
     * mediatypePicksTheEntityClass is cut to three.
     */
    private static final String IMGS = "'imglist':[{'imgurl':'a'},{'imgurl':'b'},{'imgurl':'c'},{'imgurl':'d'},{'imgurl':'e'}]";

    @Test
    public void topicCardWithVoteLotteryUsersLinksRepliesAndLocation() throws Exception {
        // Cardtype 10900 with mediatype 240 still parses to a plain BaseEntity, and an author
        // isconcerned of 1 sets isFollowed.
        BaseEntity e = card("{'cardtype':10900,'scheme':'s://card','data':{'id':7,'mediatype':240," + IMGS + ","
                + "'author':{'membername':'ann','memberid':5,'isconcerned':1},'location':{'address':'Park','cityCode':110100},"
                + "'commentreply':[{'id':31,'username':'bob','reply':'hi','picture':['p1']},{'id':32,'picture':[]}],"
                + "'contentext':{'topicIds':'12,34','atUsers':[{'objid':9,'uname':'@cat'}],'links':[{'title':'t','link':'l'}],"
                + "'multiVoteInfo':{'title':'Q','endTime':'1000','status':0,'pid':7,'voteIndex':-1,"
                + "'options':[{'opText':'x','count':3},{'opText':'y','count':5},{'opText':'z','count':2}]},"
                + "'lottery':{'lotteryName':'car','prizeCount':2}}}}");
        assertSame(BaseEntity.class, e.getClass());
        assertTrue(e.isFollowed);
        assertEquals(5, e.imageList.size());
        assertEquals("Park", e.getLocation().getLandmark());
        // The first reply id comes from the first commentreply, 31. The second reply's empty
        // picture array becomes null, not an empty array.
        assertEquals(31, e.getFirstReplyId());
        assertEquals("p1", e.getReplyEntities().get(0).getPicture()[0]);
        assertNull(e.getReplyEntities().get(1).getPicture());

        TopicContentExt ext = (TopicContentExt) e.getContentExt();
        // At-users are keyed by uname including the "@", and links are keyed by title.
        assertEquals(9, ext.getAtusers().get("@cat").getObjid());
        assertEquals("l", ext.getLinks().get("t"));
        TopicVoteInfo vote = ext.getVoteInfo();
        // endTime arrives as the string "1000" and is read back as a long.
        assertEquals(1000L, vote.getEndTime());
        assertEquals(3, vote.getOptions().size());
        assertEquals("car", ext.getLottery().getLotteryName());
        // a vote makes the pv type 40; ht carries the topic ids
        assertEquals("40", e.getJsonData().getString("t"));
        assertEquals("12,34", e.getJsonData().getString("ht"));
    }

    @Test
    public void mediatypePicksTheEntityClass() throws Exception {
        // Mediatype 3 gives VideoEntity, 14 UVideoEntity, 21 LiveVideoEntity and 244
        // SmallVideoEntity.
        assertSame(VideoEntity.class, card("{'cardtype':10400,'data':{'mediatype':3,'videoid':'v1'}}").getClass());
        assertSame(UVideoEntity.class, card("{'data':{'mediatype':14}}").getClass());
        assertSame(LiveVideoEntity.class, card("{'data':{'mediatype':21}}").getClass());
        assertSame(SmallVideoEntity.class, card("{'data':{'mediatype':244}}").getClass());
        // Mediatype 5 alone does not choose the class: with cardtype 10400 it becomes a
        // VideoEntity, with 10000 a plain BaseEntity.
        assertSame(VideoEntity.class, card("{'cardtype':10400,'data':{'mediatype':5}}").getClass());
        assertSame(BaseEntity.class, card("{'cardtype':10000,'data':{'mediatype':5}}").getClass());
        // non-topic content keeps only 3 images
        assertEquals(3, card("{'data':{'mediatype':1," + IMGS + "}}").imageList.size());
    }

    @Test
    public void contentExtensionsOfDealerRecommendationsAndForwards() throws Exception {
        // Mediatype 221 gives a DealerInfoEntity content extension carrying the price cut.
        BaseEntity dealer = card("{'data':{'mediatype':221,'contentext':{'priceOff':3000}}}");
        assertEquals(3000, ((DealerInfoEntity) dealer.getContentExt()).getPriceOff());

        // With no mediatype, cardtype 40200 selects the recommended-account extension and 40100
        // the recommended-topic one.
        BaseEntity accounts = card("{'cardtype':40200,'data':{'contentext':{'recommendTitle':'R','list':[{'objid':1}]}}}");
        assertEquals("R", ((RecommendAccountContentExt) accounts.getContentExt()).recommendTitle);

        BaseEntity topics = card("{'cardtype':40100,'data':{'contentext':{'list':[{'title':'a'},{'title':'b'}]}}}");
        RecommendTopicContentExt ext = (RecommendTopicContentExt) topics.getContentExt();
        assertFalse(ext.getList().get(0).isHot());
        assertTrue(ext.getList().get(1).isHot());

        // Datatype 1 turns sourcedata into a nested card parsed by its own mediatype. Here that is
        // 3, giving a VideoEntity whose vid is the videoid.
        BaseEntity forward = card("{'data':{'mediatype':240,'datatype':1,'sourcedata':{'id':8,'mediatype':3,'videoid':'v'}}}");
        assertEquals("v", ((VideoEntity) forward.getSourcedata()).vid);
    }

    @Test(expected = JSONException.class)
    public void wrongTypeOfAStrictKeyAbortsTheParse() throws Exception {
        // imglist is a string instead of an array, so the parse throws rather than skipping the
        // key.
        card("{'data':{'mediatype':1,'imglist':'none'}}");
    }
}

/*
 * Checks that RNEventListenerPresenter turns messages sent through AHRNEventManger into typed
 * topic and user callbacks, and stops delivering them once unregistered. Each message is sent with
 * "Follow_Find" as the second argument. The main looper is then idled, so queued deliveries run
 * before the next send. The assertions show that messages with a non-numeric or missing id produce
 * no callback.
 */
package com.calbedor.plugin.attention.core.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNEventListenerPresenterTest {

    /**
     * Builds a string-only Bundle from alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    private static void send(String event, Bundle bundle) {
        AHRNEventManger.getInstance().sendMessage(event, "Follow_Find", bundle);
        // Delivery may be posted to the main looper. Without idling it, the list could still be
        // empty when asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void topicAndUserPickedOnTheRnPageReachTheListenerUntilUnregistered() {
        final List<Object> picked = new ArrayList<>();
        RNEventListenerPresenter presenter = new RNEventListenerPresenter(new RNEventListenerPresenter.OnRNEventListener() {
            @Override
            public void onReceiveTopic(SearchResultEntity.Entity entity) {
                picked.add(entity);
            }

            @Override
            public void onReceiveUser(AccountEntity accountEntity) {
                picked.add(accountEntity);
            }
        });
        presenter.registerRNAttentionEvent();
        send("Attention_Select_Topic", bundle("topicName", "SUV", "topicId", "12"));
        // The topicId "x" is not a number, so this message yields no topic; the final count of 2
        // shows it was dropped.
        send("Attention_Select_Topic", bundle("topicName", "bad", "topicId", "x"));
        send("rn_follow_personal_entity", bundle("objname", "u5", "objid", "5", "objtype", "1", "objscheme", "s"));
        // This user message has no objid, so it is dropped as well.
        send("rn_follow_personal_entity", bundle("objname", "u6", "objtype", "1"));
        presenter.unRegisterRNAttentionEvent();
        // Sent after unregistering, so it must not reach the listener.
        send("Attention_Select_Topic", bundle("topicName", "late", "topicId", "13"));

        // Only SUV/12 and u5/5 arrive, in send order, and their string ids come back as ints.
        assertEquals(2, picked.size());
        assertEquals(12, ((SearchResultEntity.Entity) picked.get(0)).getTopicId());
        assertEquals("SUV", ((SearchResultEntity.Entity) picked.get(0)).getTopicName());
        assertEquals(5, ((AccountEntity) picked.get(1)).getObjid());
        assertEquals("u5", ((AccountEntity) picked.get(1)).getObjname());
    }
}

/*
 * Robolectric tests of how TopicVoteActivity finishes. The done button returns RESULT_OK with a
 * "return_result" extra, and the back button returns RESULT_CANCELED. The first test launches the
 * vote screen from a plain caller activity. It then reuses the captured intent to build it, so the
 * screen runs as it would when started for a result.
 */
package com.calbedor.plugin.attention.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.plugin.attention.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TopicVoteActivityTest {

    @Test
    public void doneReturnsTheVoteResultToTheCaller() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The request code 2005 only routes the result back. The test reads the intent the
        // caller's shadow recorded, not the code.
        caller.startActivityForResult(new Intent(caller, TopicVoteActivity.class), 2005);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        TopicVoteActivity vote = Robolectric.buildActivity(TopicVoteActivity.class, started.intent).setup().get();

        vote.findViewById(R.id.vote_topbar_done).performClick();

        assertTrue(vote.isFinishing());
        ShadowActivity shadow = shadowOf(vote);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of 0 makes a missing extra fail the check, so the done path must put the
        // value 1.
        assertEquals(1, shadow.getResultIntent().getIntExtra("return_result", 0));
    }

    @Test
    public void backReturnsNoResult() {
        TopicVoteActivity vote = Robolectric.setupActivity(TopicVoteActivity.class);
        vote.findViewById(R.id.vote_topbar_back).performClick();

        assertTrue(vote.isFinishing());
        // Only the result code is checked; no result intent is expected on this path.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vote).getResultCode());
    }
}

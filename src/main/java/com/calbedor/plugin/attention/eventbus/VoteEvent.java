/*
 * Carries a topic id and a vote index as public mutable fields.
 */
package com.calbedor.plugin.attention.eventbus;

public class VoteEvent {
    public int topicId;
    public int voteIndex;

    public VoteEvent(int topicId, int voteIndex) {
        this.topicId = topicId;
        this.voteIndex = voteIndex;
    }

}

package com.calbedor.plugin.attention.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vote attached to a topic post (contentext multiVoteInfo, vote/commit result). status 1 means
 * ended; voteIndex is the option the user chose, -1 for none.
 */
public class TopicVoteInfo implements Serializable {
    private String voteTitle;
    /** End time in epoch milliseconds. */
    private long endTime;
    private List<VoteEntity> options;
    private int totalCount;
    private int status;
    private int pid;
    private int voteIndex;
    private String message;

    public TopicVoteInfo(String voteTitle, long endTime) {
        this.voteTitle = voteTitle;
        this.endTime = endTime;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Never null (VoteView reads its size directly): a vote without options gives an empty list.
     */
    public List<VoteEntity> getOptions() {
        if (options == null) {
            options = new ArrayList<>(0);
        }
        return options;
    }

    public void setOptions(List<VoteEntity> options) {
        this.options = options;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getVoteIndex() {
        return voteIndex;
    }

    public void setVoteIndex(int voteIndex) {
        this.voteIndex = voteIndex;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** One option: its text (opText), vote count and rate in percent. */
    public static class VoteEntity implements Serializable {
        private String title;
        private int count;
        private int rate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}

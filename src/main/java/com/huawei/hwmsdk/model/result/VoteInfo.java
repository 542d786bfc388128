/*
 * Tracks whether a vote exists, whether voting is enabled and the page URL, with chaining setters;
 * both flags start false and the URL null until set, so a new object reads as having no vote.
 */
package com.huawei.hwmsdk.model.result;

/**
 * VoteInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class VoteInfo {
    public boolean hasVote;
    public String pageUrl;
    public boolean voteEnable;

    public boolean getHasVote() {
        return hasVote;
    }

    public VoteInfo setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
        return this;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public VoteInfo setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public boolean getVoteEnable() {
        return voteEnable;
    }

    public VoteInfo setVoteEnable(boolean voteEnable) {
        this.voteEnable = voteEnable;
        return this;
    }
}

/*
 * Holds one question's fields and its answer list; taggedAudio and the two voice flags have no
 * setters here, so they keep their defaults, zero and false.
 */
package com.gensee.qa;

/* Stand-in for the Gensee streaming SDK class QaQuestion, which no registry serves: only the members the app calls. */
public class QaQuestion {
    private int dwQuestionTime;
    public int getDwQuestionTime() { return dwQuestionTime; }
    public void setDwQuestionTime(int dwQuestionTime) { this.dwQuestionTime = dwQuestionTime; }
    private long llQuestionOwnerId;
    public long getLlQuestionOwnerId() { return llQuestionOwnerId; }
    public void setLlQuestionOwnerId(long llQuestionOwnerId) { this.llQuestionOwnerId = llQuestionOwnerId; }
    private java.util.List<QaAnswer> qaAnswerList;
    public java.util.List<QaAnswer> getQaAnswerList() { return qaAnswerList; }
    public void setQaAnswerList(java.util.List<QaAnswer> qaAnswerList) { this.qaAnswerList = qaAnswerList; }
    private String strQuestionContent;
    public String getStrQuestionContent() { return strQuestionContent; }
    public void setStrQuestionContent(String strQuestionContent) { this.strQuestionContent = strQuestionContent; }
    private String strQuestionId;
    public String getStrQuestionId() { return strQuestionId; }
    public void setStrQuestionId(String strQuestionId) { this.strQuestionId = strQuestionId; }
    private String strQuestionOwnerName;
    public String getStrQuestionOwnerName() { return strQuestionOwnerName; }
    public void setStrQuestionOwnerName(String strQuestionOwnerName) { this.strQuestionOwnerName = strQuestionOwnerName; }
    private byte taggedAudio;
    public byte getTaggedAudio() { return taggedAudio; }
    private boolean nowReplyingByVoice;
    public boolean isNowReplyingByVoice() { return nowReplyingByVoice; }
    private boolean repliedByVoice;
    public boolean isRepliedByVoice() { return repliedByVoice; }
    private boolean bPublished;
    public boolean isbPublished() { return bPublished; }
    public void setBPublished(boolean bPublished) { this.bPublished = bPublished; }
    /** The last answer; an unanswered question gives an empty one (the host's Q&A row reads its content as is). */
    public QaAnswer getLatestAnswer() {
        return qaAnswerList == null || qaAnswerList.isEmpty() ? new QaAnswer() : qaAnswerList.get(qaAnswerList.size() - 1);
    }
}

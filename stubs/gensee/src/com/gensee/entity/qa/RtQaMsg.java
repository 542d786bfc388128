package com.gensee.entity.qa;

/* Stand-in for the Gensee streaming SDK class RtQaMsg, which no registry serves: only the members the app calls. */
public class RtQaMsg {
    private String answer;
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
    private String answerId;
    public String getAnswerId() { return answerId; }
    public void setAnswerId(String answerId) { this.answerId = answerId; }
    private String answerOwner;
    public String getAnswerOwner() { return answerOwner; }
    public void setAnswerOwner(String answerOwner) { this.answerOwner = answerOwner; }
    private long answerTimestamp;
    public long getAnswerTimestamp() { return answerTimestamp; }
    public void setAnswerTimestamp(long answerTimestamp) { this.answerTimestamp = answerTimestamp; }
    private String questId;
    public String getQuestId() { return questId; }
    public void setQuestId(String questId) { this.questId = questId; }
    private long questOwnerId;
    public long getQuestOwnerId() { return questOwnerId; }
    public void setQuestOwnerId(long questOwnerId) { this.questOwnerId = questOwnerId; }
    private String questOwnerName;
    public String getQuestOwnerName() { return questOwnerName; }
    public void setQuestOwnerName(String questOwnerName) { this.questOwnerName = questOwnerName; }
    private long questTimgstamp;
    public long getQuestTimgstamp() { return questTimgstamp; }
    public void setQuestTimgstamp(long questTimgstamp) { this.questTimgstamp = questTimgstamp; }
    private String question;
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    private long timestamp;
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}

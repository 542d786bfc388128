/*
 * Holds one answer's time, owner id and name, content and id as plain fields with getters and
 * setters.
 */
package com.gensee.qa;

/* Stand-in for the Gensee streaming SDK class QaAnswer, which no registry serves: only the members the app calls. */
public class QaAnswer {
    private int dwAnswerTime;
    public int getDwAnswerTime() { return dwAnswerTime; }
    public void setDwAnswerTime(int dwAnswerTime) { this.dwAnswerTime = dwAnswerTime; }
    private long llAnswerOwnerId;
    public long getLlAnswerOwnerId() { return llAnswerOwnerId; }
    public void setLlAnswerOwnerId(long llAnswerOwnerId) { this.llAnswerOwnerId = llAnswerOwnerId; }
    private String strAnswerContent;
    public String getStrAnswerContent() { return strAnswerContent; }
    public void setStrAnswerContent(String strAnswerContent) { this.strAnswerContent = strAnswerContent; }
    private String strAnswerId;
    public String getStrAnswerId() { return strAnswerId; }
    public void setStrAnswerId(String strAnswerId) { this.strAnswerId = strAnswerId; }
    private String strAnswerOwnerName;
    public String getStrAnswerOwnerName() { return strAnswerOwnerName; }
    public void setStrAnswerOwnerName(String strAnswerOwnerName) { this.strAnswerOwnerName = strAnswerOwnerName; }
}

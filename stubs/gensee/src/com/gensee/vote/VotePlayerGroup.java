package com.gensee.vote;

/* Stand-in for the Gensee streaming SDK class VotePlayerGroup, which no registry serves: only the members the app calls. */
public class VotePlayerGroup {
    private String m_strId;
    public String getM_strId() { return m_strId; }
    public void setM_strId(String m_strId) { this.m_strId = m_strId; }
    private String m_strText;
    public String getM_strText() { return m_strText; }
    public void setM_strText(String m_strText) { this.m_strText = m_strText; }
    private boolean m_bPublishResult;
    public boolean isM_bPublishResult() { return m_bPublishResult; }
    private java.util.List<VoteQuestion> m_questions;
    public java.util.List<VoteQuestion> getM_questions() { return m_questions; }
    public void setM_questions(java.util.List<VoteQuestion> m_questions) { this.m_questions = m_questions; }
}

package com.gensee.vote;

/* Stand-in for the Gensee streaming SDK class VoteQuestion, which no registry serves: only the members the app calls. */
public class VoteQuestion {
    private String m_strId;
    public String getM_strId() { return m_strId; }
    public void setM_strId(String m_strId) { this.m_strId = m_strId; }
    private java.util.List<VoteAnswer> m_answers;
    public java.util.List<VoteAnswer> getM_answers() { return m_answers; }
    public void setM_answers(java.util.List<VoteAnswer> m_answers) { this.m_answers = m_answers; }
    private String m_strAnwser;
    public String getM_strAnwser() { return m_strAnwser; }
    public void setM_strAnwser(String m_strAnwser) { this.m_strAnwser = m_strAnwser; }
    private String m_strText;
    public String getM_strText() { return m_strText; }
    public void setM_strText(String m_strText) { this.m_strText = m_strText; }
    private String m_strType;
    public String getM_strType() { return m_strType; }
    public void setM_strType(String m_strType) { this.m_strType = m_strType; }
    private long[] m_users;
    public long[] getM_users() { return m_users; }
    /** A text question is answered by its text, the others by a chosen answer. */
    public boolean haveAnswer() {
        if ("text".equals(m_strType)) return m_strAnwser != null && !m_strAnwser.trim().isEmpty();
        if (m_answers != null) for (VoteAnswer a : m_answers) if (a.isM_bChoose()) return true;
        return false;
    }
}

package com.gensee.vote;

/* Stand-in for the Gensee streaming SDK class VoteAnswer, which no registry serves: only the members the app calls. */
public class VoteAnswer {
    private String m_strId;
    public String getM_strId() { return m_strId; }
    public void setM_strId(String m_strId) { this.m_strId = m_strId; }
    private String m_strText;
    public String getM_strText() { return m_strText; }
    public void setM_strText(String m_strText) { this.m_strText = m_strText; }
    private long[] m_users;
    public long[] getM_users() { return m_users; }
    private boolean m_bChoose;
    public boolean isM_bChoose() { return m_bChoose; }
    public void setM_bChoose(boolean m_bChoose) { this.m_bChoose = m_bChoose; }
    private boolean m_bCorrect;
    public boolean isM_bCorrect() { return m_bCorrect; }
}

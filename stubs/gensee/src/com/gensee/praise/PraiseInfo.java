package com.gensee.praise;

/* Stand-in for the Gensee streaming SDK class PraiseInfo, which no registry serves: only the members the app calls. */
public class PraiseInfo {
    private long userId;
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    private String userName;
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    private int total;
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public PraiseInfo() {}
    public PraiseInfo(long userId, String userName, int total) { this.userId = userId; this.userName = userName; this.total = total; }
}

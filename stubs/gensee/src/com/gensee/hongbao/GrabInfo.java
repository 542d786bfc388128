package com.gensee.hongbao;

/* Stand-in for the Gensee streaming SDK class GrabInfo, which no registry serves: only the members the app calls. */
public class GrabInfo {
    private String grabTime;
    public String getGrabTime() { return grabTime; }
    public void setGrabTime(String grabTime) { this.grabTime = grabTime; }
    private int money;
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    private long userId;
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    private String userName;
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    private boolean best;
    public boolean isBest() { return best; }
    public void setBest(boolean best) { this.best = best; }
}

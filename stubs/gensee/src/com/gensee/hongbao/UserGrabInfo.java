package com.gensee.hongbao;

/* Stand-in for the Gensee streaming SDK class UserGrabInfo, which no registry serves: only the members the app calls. */
public class UserGrabInfo {
    private String grabTime;
    public String getGrabTime() { return grabTime; }
    public void setGrabTime(String grabTime) { this.grabTime = grabTime; }
    private int money;
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    private String userName;
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    private boolean best;
    public boolean isBest() { return best; }
    public void setBest(boolean best) { this.best = best; }
}

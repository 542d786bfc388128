package com.gensee.hongbao;

/* Stand-in for the Gensee streaming SDK class HongbaoInfo, which no registry serves: only the members the app calls. */
public class HongbaoInfo {
    private String comment;
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    private String hongbaoId;
    public String getHongbaoId() { return hongbaoId; }
    public void setHongbaoId(String hongbaoId) { this.hongbaoId = hongbaoId; }
    private int type;
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    private String userName;
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    private long userId;
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    private int money;
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    private int count;
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}

package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class Reward, which no registry serves: only the members the app calls. */
public class Reward {
    private String comment;
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    private String desc;
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    private int money;
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
}

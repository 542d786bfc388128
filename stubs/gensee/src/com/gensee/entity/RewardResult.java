package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class RewardResult, which no registry serves: only the members the app calls. */
public class RewardResult {
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    private int total;
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    private long userId;
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
}

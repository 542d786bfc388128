package com.gensee.card;

/* Stand-in for the Gensee streaming SDK class Card, which no registry serves: only the members the app calls. */
public class Card {
    private int[] itemIds;
    public int[] getItemIds() { return itemIds; }
    public void setItemIds(int[] itemIds) { this.itemIds = itemIds; }
    private int type;
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    private String id;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}

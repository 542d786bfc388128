package com.gensee.routine;

/* Stand-in for the Gensee streaming SDK class IDCInfo, which no registry serves: only the members the app calls. */
public class IDCInfo {
    private String id;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public IDCInfo() {}
    public IDCInfo(String id, String name) { this.id = id; this.name = name; }
}

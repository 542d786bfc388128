package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class DocInfo, which no registry serves: only the members the app calls. */
public class DocInfo {
    private int docId;
    public int getDocId() { return docId; }
    public void setDocId(int docId) { this.docId = docId; }
    private String docName;
    public String getDocName() { return docName; }
    public void setDocName(String docName) { this.docName = docName; }
    private int pageNum;
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    private java.util.List<PageInfo> pages;
    public java.util.List<PageInfo> getPages() { return pages; }
    public void setPages(java.util.List<PageInfo> pages) { this.pages = pages; }
    private int type;
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}

/*
 * The page list starts empty, and getCurPage gives null while the current index has no page.
 */
package com.gensee.pdu;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Gensee streaming SDK class PduDoc, which no registry serves: only the members the app calls. */
public class PduDoc {
    private int docId;
    private String docName;
    private int docType;
    private final List<PduPage> pages = new ArrayList<>();
    private int currentPageIndex;

    public int getDocId() { return docId; }
    public void setDocId(int docId) { this.docId = docId; }
    public String getDocName() { return docName; }
    public void setDocName(String docName) { this.docName = docName; }
    public int getDocType() { return docType; }
    public void setDocType(int docType) { this.docType = docType; }
    public List<PduPage> getPages() { return pages; }
    public int getPageCount() { return pages.size(); }
    public int getCurrentPageIndex() { return currentPageIndex; }
    public void setCurrentPageIndex(int index) { this.currentPageIndex = index; }
    public PduPage getCurPage() {
        return currentPageIndex >= 0 && currentPageIndex < pages.size() ? pages.get(currentPageIndex) : null;
    }
}

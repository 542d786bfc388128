package app.doc;

/**
 * One chapter entry of a document. Natural order is ascending pageTimeStamp only. Distinct entries
 * with the same timestamp compare as 0, so a TreeSet or TreeMap keeps just one of them.
 */
public class ChapterInfo implements Comparable<ChapterInfo>{
    
    public int pageTimeStamp;
    public String pageTitle;
    public String docName;
    public int docPageNum;
    public int docId;
    public int docType;

    @Override
    public int compareTo(ChapterInfo another) {
        // Integer.compareTo cannot overflow, unlike subtracting the two timestamps.
        return Integer.valueOf(this.getPageTimeStamp()).compareTo(Integer.valueOf(another.getPageTimeStamp()));
    }
    
    /**
     * @return the docId
     */
    public int getDocId() {
        return docId;
    }
    /**
     * @return the docName
     */
    public String getDocName() {
        return docName;
    }
    /**
     * @return the docPageNum
     */
    public int getDocPageNum() {
        return docPageNum;
    }
    /**
     * @return the docType
     */
    public int getDocType() {
        return docType;
    }
    /**
     * @return the pageTimeStamp
     */
    public int getPageTimeStamp() {
        return pageTimeStamp;
    }
    /**
     * @return the pageTitle
     */
    public String getPageTitle() {
        return pageTitle;
    }
    /**
     * @param docId the docId to set
     */
    public void setDocId(int docId) {
        this.docId = docId;
    }
    /**
     * @param docName the docName to set
     */
    public void setDocName(String docName) {
        this.docName = docName;
    }
    /**
     * @param docPageNum the docPageNum to set
     */
    public void setDocPageNum(int docPageNum) {
        this.docPageNum = docPageNum;
    }
    /**
     * @param docType the docType to set
     */
    public void setDocType(int docType) {
        this.docType = docType;
    }
    /**
     * @param pageTimeStamp the pageTimeStamp to set
     */
    public void setPageTimeStamp(int pageTimeStamp) {
        this.pageTimeStamp = pageTimeStamp;
    }
    /**
     * @param pageTitle the pageTitle to set
     */
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
    @Override
    public String toString() {
        // Lists every field; intended for logs.
        return "ChapterInfo [pageTimeStamp=" + pageTimeStamp + ", pageTitle="
                + pageTitle + ", docName=" + docName + ", docPageNum="
                + docPageNum + ", docId=" + docId + ", docType=" + docType
                + "]";
    }

}

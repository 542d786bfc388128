package com.gensee.pdu;

/* Stand-in for the Gensee streaming SDK class PduPage, which no registry serves: only the members the app calls. */
public class PduPage {
    private int pageId;
    private int frameCount;
    private int aniStep;

    public PduPage() { }

    public PduPage(int pageId) { this.pageId = pageId; }

    public int getPageId() { return pageId; }
    public int getFrameCount() { return frameCount; }
    public void setAniStep(int aniStep) { this.aniStep = aniStep; }
}

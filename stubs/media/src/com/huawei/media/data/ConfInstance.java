package com.huawei.media.data;

/**
 * Stand-in for the data conference engine's conference instance (package com.huawei.media.data, a
 * native engine the tree does not hold): the screen share, whiteboard and annotation calls of one
 * data conference. There is no media server behind it: it keeps what it is told (the share view's
 * size and parameters, the current document and page) and answers each call with 0 (done); no
 * data goes anywhere and no message comes back.
 */
public class ConfInstance {
    private static final int OK = 0;

    private IConferenceUI confUI;
    private ConfInfo confInfo;
    private PhoneConfigInfo phoneConfigInfo;
    private boolean sharing;
    private int viewWidth;
    private int viewHeight;
    private int viewBitsPerPixel;
    private long curDocId;
    private int curPageId;

    public void setConfUI(IConferenceUI ui) {
        confUI = ui;
    }

    public boolean confNew(ConfInfo info) {
        confInfo = info;
        return true;
    }

    public void setPhoneConfigParam(PhoneConfigInfo info) {
        phoneConfigInfo = info;
    }

    public int confJoin() {
        return OK;
    }

    public int confLeave() {
        return OK;
    }

    public int confTerminate() {
        return OK;
    }

    public void confRelease() {
        confUI = null;
        confInfo = null;
    }

    public int confLoadComponent(int componentFlag) {
        return OK;
    }

    public int confUpdateParam(String name, byte[] value) {
        return OK;
    }

    public int confOperateToken(int srcId, int operType, int tokenType) {
        return OK;
    }

    // Screen share ("as": application sharing).

    public int asStart() {
        sharing = true;
        return OK;
    }

    public int asStop() {
        sharing = false;
        return OK;
    }

    public boolean isSharing() {
        return sharing;
    }

    public int asViewCreate(int width, int height, int bitsPerPixel) {
        viewWidth = width;
        viewHeight = height;
        viewBitsPerPixel = bitsPerPixel;
        return OK;
    }

    public int asViewDestroy() {
        viewWidth = 0;
        viewHeight = 0;
        return OK;
    }

    public int asResolutionChanged(int width, int height, int bitsPerPixel, int flag) {
        return asViewCreate(width, height, bitsPerPixel);
    }

    public int asViewUpdateData(int[] pixels, int width, int height, int bitsPerPixel, int left, int top) {
        return OK;
    }

    public int asViewUpdatePageDe() {
        return OK;
    }

    public int asSetParam(long type, long value) {
        return OK;
    }

    public int asSetBgColor(int color) {
        return OK;
    }

    public int asSetDataCapability(long type, int encodeVersion, int maxBandWidth, int minBandWidth,
            boolean detectMaxBandWidth, int reserved, int maxBitrate) {
        return OK;
    }

    public int asGetCodecInfo(long type) {
        return OK;
    }

    public int asDetach(long type) {
        return OK;
    }

    public int asBeginAnnot() {
        return OK;
    }

    public int asEndAnnot() {
        return OK;
    }

    // Whiteboard.

    public int wbNewDoc() {
        return OK;
    }

    public int wbDelDoc(long docId) {
        return OK;
    }

    public int wbNewPage(long docId, int width, int height) {
        return OK;
    }

    public int wbGetPageInfo(long docId, int pageId) {
        return OK;
    }

    public int wbSetCurrentPage(long docId, int pageId) {
        curDocId = docId;
        curPageId = pageId;
        return OK;
    }

    public int wbSetCurrentPage(long docId, int pageId, int sync) {
        return wbSetCurrentPage(docId, pageId);
    }

    public int wbSetPageBgcolor(long docId, int pageId, int bgColor, int sync) {
        return OK;
    }

    public int whiteBoardContentNotify(int length, byte[] content) {
        return OK;
    }

    public long getCurDocID(int viewType) {
        return curDocId;
    }

    public int getCurPageID(int viewType) {
        return curPageId;
    }

    // Annotations.

    public int annotRegCustomerType(int componentType) {
        return OK;
    }

    public int annotInitResource(String path, int componentType) {
        return OK;
    }

    public int annotSetPen(int componentType, int penType, int style, int color, int width) {
        return OK;
    }

    // Drawing an annotation: nothing is drawn or kept.

    public int annotHittestPoint(int viewType, long docId, int pageId, int x, int y, int mode, long userId,
            int flag) {
        return OK;
    }

    public int annotHittestRect(int viewType, long docId, int pageId, int left, int top, int right, int bottom,
            int mode, long userId, int flag) {
        return OK;
    }

    public int annotCreateStart(int viewType, long docId, int pageId, int createType, int createSubType, float x,
            float y) {
        return OK;
    }

    public int annotCreateCustomerUpdate(int viewType, int resourceId, int customerType, int left, int right,
            int top, int bottom, String imagePath) {
        return OK;
    }

    public int annotCreateDrawingUpdate(int viewType, float x, float y) {
        return OK;
    }

    public int annotCreateDone(int viewType, int x, int y, boolean cancel) {
        return OK;
    }

    public int annotEditStart(int viewType, int x, int y) {
        return OK;
    }

    public int annotEditUpdate(int viewType, int x, int y) {
        return OK;
    }

    public int annotEditDone(int viewType, int x, int y, int flag) {
        return OK;
    }

    public int annotDelete(int viewType) {
        return OK;
    }

    public int annotLaserPointerStart(int viewType, int x, int y, int size) {
        return OK;
    }

    public int annotLaserPointerMoveTo(int viewType, int x, int y) {
        return OK;
    }

    public int annotLaserPointerStop(int viewType) {
        return OK;
    }
}

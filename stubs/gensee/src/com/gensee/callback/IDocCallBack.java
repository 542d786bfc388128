package com.gensee.callback;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

/* Stand-in for the Gensee streaming SDK type IDocCallBack, which no registry serves: only the members the app calls. */
public interface IDocCallBack {
    void onDocClosed(int docId);
    void onDocGotoAnimation(int docId, int aniTotal, int aniCurIndex);
    void onDocGotoPage(int docId, int curPage, int pageTotal);
    void onDocJoinConfirm(boolean isConfirm);
    void onDocOpened(PduDoc pduDoc);
    void onDocPageReady(int docId, PduPage pduPage, byte[] bytes);
    void onDocPageSize(int docId, int pageCount);
    void onDocReceiveAnno(int docId, int pageId, AbsAnno anno);
    void onDocRemoveAnno(int docId, int pageId, long annoId);
    void onDocRename(int docId, String name);
    void onDocSavedOnServer(int docId, boolean success, boolean overwrite);
}

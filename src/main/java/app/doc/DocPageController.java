/*
 * Base controller for the document page; it receives document callbacks through IDocCallBack and
 * keeps currentDocId as the document last navigated to. onDocGotoPage records that id and posts
 * PrimaryFlagEvent(true) on the RxBus. onDocClosed for the same id shows the default layer and
 * posts PrimaryFlagEvent(false). updatePageIndicator drives the toast page with a page counter,
 * and reorderOverlays rearranges the document, video and highlight views within their
 * RelativeLayout parent. Most other callbacks are empty hooks for subclasses.
 */
package app.doc;

import android.view.View;
import android.widget.RelativeLayout;

import app.videogroup.VideosManager;
import app.live.watermark.PrimaryFlagEvent;
import app.event.RxBus;

import com.gensee.callback.IDocCallBack;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 文档控制器
 *
 */
public abstract class DocPageController extends BaseDocPage implements IDocCallBack {
    public int currentDocId;
    public int prevPage = -1;
    public int pageCount = -1;
    
    /**
     * Sentinel raw page value; updatePageIndicator hides the counter whenever it receives it.
     */
    public static final int INVALID_PAGE = -1000000;
    /**
     * Must be set before updatePageIndicator is called, since it is dereferenced there on every
     * path.
     */
    public DocToastPage toastView;

    public DocPageController(View root, Object viewData) {
        super(root, viewData);
        currentDocId = 0;
    }

    /* 更新翻页提示信息 */
    public void updatePageIndicator(int curPage, int pageCount, int rawPage) {
        // The counter shows only when there is more than one page, the zero-based curPage is in
        // range, the raw page is not the sentinel and isSelfRostrum is true. Example: curPage 2
        // with pageCount 5 shows 3/5; curPage 5 with pageCount 5 fails 6 <= 5 and hides the toast.
        if (pageCount > 1 && curPage + 1 <= pageCount && rawPage != DocPageController.INVALID_PAGE
                && VideosManager.getInstance().isSelfRostrum()) {
            toastView.showToast((curPage + 1) + "/" + pageCount);
        } else {
            toastView.setVisible(false);
        }
    }
    
    /**
     * 调整文档、视频、荧光顺序 
     */
    public void reorderOverlays() {
        // Nothing is reordered while the root is detached; the parent is cast to RelativeLayout
        // below, so any other parent type throws.
        if (null == rootView.getParent()) {
            return;
        }

        RelativeLayout parentLayout = (RelativeLayout) rootView.getParent();

        // Later children draw on top, so a higher child index means the view sits above the
        // others.
        View videoView = parentLayout.findViewById(R.id.videoLayout);
        int videoIndex = parentLayout.indexOfChild(videoView);
        int docIndex = parentLayout.indexOfChild(rootView);
        View fluorescenceView = parentLayout.findViewById(R.id.tip_effect_rl);
        int softwareIndex = parentLayout.indexOfChild(fluorescenceView);
        // If the document is at or above the video, it moves to the video's old index, which
        // pushes the video above it; the highlight view is then placed directly above the
        // document. Example: video 0, doc 1, highlight 2 becomes doc 0, highlight 1, video 2. When
        // the highlight already sits between document and video, nothing changes.
        if (videoIndex <= docIndex) {
            parentLayout.removeView(rootView);
            parentLayout.addView(rootView, videoIndex);

            parentLayout.removeView(fluorescenceView);
            parentLayout.addView(fluorescenceView, parentLayout.indexOfChild(rootView) + 1);
        } else if (softwareIndex > docIndex && softwareIndex < videoIndex) {

        } else {
            parentLayout.removeView(fluorescenceView);
            // The video index is read again after the removal. Example: doc 0, video 1,
            // fluorescence 2 becomes doc, fluorescence, video.
            parentLayout.addView(fluorescenceView, parentLayout.indexOfChild(videoView));
        }
    }

    public abstract void onToolbarVisible(boolean show);
    
    public abstract void setControlsVisible(boolean visible);
    
    public abstract void onDocShowing();
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDocOpened(PduDoc pduDoc) {
    }

    @Override
    public void onDocClosed(int docId) {
        // Only the closing of the document last entered through onDocGotoPage resets the view and
        // clears the flag.
        if (currentDocId == docId) {
            // The visibility change is posted to the view's queue rather than applied directly
            // inside the callback.
            post(new Runnable() {
                @Override
                public void run() {
                    findView(R.id.relDef).setVisibility(View.VISIBLE);
                }
            });
            RxBus.getInstance().post(new PrimaryFlagEvent(false));
        }
    }

    @Override
    public void onDocPageReady(int docId, PduPage pduPage, byte[] bytes) {

    }

    @Override
    public void onDocGotoPage(int docId, int curPage, int pageTotal) {

        // Every page jump re-marks the document as current and re-posts the flag, so the event
        // fires on each page change, not just the first.
        currentDocId = docId;
        RxBus.getInstance().post(new PrimaryFlagEvent(true));
    }

    @Override
    public void onDocRename(int docId, String name) {
    }
  
    public void onDocEnter() {

    }

    public void onPageRefresh() {
    }

    public void onFullscreenChanged(boolean isFullscreen) {
    }

    @Override
    public void onDocSavedOnServer(int docId, boolean success, boolean overwrite) {
    }

    @Override
    public void onDocGotoAnimation(int docId, int aniTotal, int aniCurIndex) {
    }

    @Override
    public void onDocReceiveAnno(int docId, int pageId, AbsAnno anno) {
    }

    @Override
    public void onDocPageSize(int docId, int pageCount) {
    }

    @Override
    public void onDocRemoveAnno(int docId, int pageId, long annoId) {
    }

    public void onDocResetUI() {
    }

    public void onDocLeave() {
    }

    public void onPageCountChanged(int pageCount) {
    }

    @Override
    public void onDocJoinConfirm(boolean isConfirm) {
    }

    public void onDocTitleChanged(String title, boolean isScrollTitle) {
    }

    public void onNetworkLost() {
    }

    public void onNetworkReturned() {
    }

    public void onDocPublish(int docId, boolean published, boolean isPpt, boolean shared) {
    }

    public void onDocUploadStatus(String name, int status, int percent) {
    }

    public void onPageChanged(int pageId, int oldPageId, int animateStep, int pageCount) {
    }

}

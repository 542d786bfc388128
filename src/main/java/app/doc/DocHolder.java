/*
 * Drives the live room's document panel. It shows the bottom bar or the right bar, depending on
 * the landscape bit of the layout mode, and hides it again after 3 s. It turns pages in response
 * to swipes, to taps in the page grid and to picks in the document picker, and it shows a loading
 * animation until the doc view reports that the requested page has opened. Page state lives in
 * three fields: currentDoc, prevPage (the index last requested) and pageCount (the page id last
 * reported by onPageOpenComplete). A swipe only acts once pageCount matches the hash of the page
 * at prevPage. Names submitted before the join is confirmed wait in pendingDocName until
 * onDocJoinConfirm(true).
 */
package app.doc;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.animation.ResManager;
import app.animation.ViewAnimations;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.chat.panel.RoomCountView;
import app.webcast.WebcastPrefs;

import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.OnPageOpenListener;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import danmaku.view.DanmakuManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 文档holder
 */
public class DocHolder extends DocPageController implements OnPageOpenListener, DocSelectHolder.DocSelectListener, PageSelectPanel.OnPageSelectListener, DanmakuManager.VisibilityListener, VideoDocLabelHolder.DocLabelListener {
    public RelativeLayout guideLayout;
    public RelativeLayout bottomBar;
    public LinearLayout rightBar;
    public ImageView docSelectBottomView, pageSelectBottomView, docSelectRightView, pageSelectRightView, danmakuView, maxRightView, maxBottomView;
    public DocSelectHolder docController;     //docSelect
    public PageSelectPanel pageSelector;   //doc's page selector
    public LoadingAnimPage loadingHolder;
    /**
     * Document name waiting for the join confirmation; cleared once it has been handed to
     * docController.
     */
    public String pendingDocName;
    /**
     * Set by onDocJoinConfirm and reset to false by releaseDoc; submitDocName adds a document
     * directly only while this is true.
     */
    public AtomicBoolean joinConfirmed = new AtomicBoolean(false);
    public RoomCountView toolbarController;
    public LinearLayout disconnectedLayout;
    public VideoDocLabelHolder labelPanel;
    /**
     * Document whose page list prevPage indexes; set when a document is picked or on the first
     * goto-page callback, and cleared when that document closes.
     */
    public PduDoc currentDoc = null;

    public DocHolder(View rootView, Object object) {
        super(rootView, object);
    }

    /**
     * Built once and reused, so removeCallbacks can cancel an earlier post of this same instance.
     */
    public Runnable hideRunnable;

    private void ensureHideTask() {
        if (hideRunnable == null)
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideControls();
                }
            };
    }

    // bit 0 of the layout mode marks the landscape layout
    private boolean isLandscapeLayout() {
        return ((((LiveAcitivity) getContext()).getLayoutMode() & 1) == 1);
    }

    /**
     * Cancels any pending hide before posting, so repeated calls restart the 3 s countdown instead
     * of stacking several hides.
     */
    private void scheduleAutoHide() {
        ensureHideTask();
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 3000L);
    }

    /**
     * Reads the SDK's current document rather than currentDoc, so the answer can differ from the
     * document this holder tracks; a document with one page or none counts as single.
     */
    private boolean hasMultiplePages() {
        PduDoc currentDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
        return currentDoc != null && currentDoc.getPageCount() > 1;
    }

    /**
     * Both page-select buttons follow the same rule, so the one in the hidden bar is already
     * correct when the layout switches.
     */
    private void updateSelectVisibility() {
        pageSelectBottomView.setVisibility(hasMultiplePages() ? View.VISIBLE : View.GONE);
        pageSelectRightView.setVisibility(hasMultiplePages() ? View.VISIBLE : View.GONE);
    }

    /**
     * The slide-in animation runs only when the bar was not already visible, but the page listener
     * is told VISIBLE in both cases.
     */
    private void showBottomControls() {
        if (isLandscapeLayout()) {
            if (rightBar.getVisibility() != View.VISIBLE) {
                rightBar.setVisibility(View.VISIBLE);
                ViewAnimations.slideInFromRight(rightBar);
            }
            setBarVisibility(View.VISIBLE);
        } else {
            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
                ViewAnimations.slideInFromBottom(bottomBar);
            }
            setBarVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the current layout's bar out and reports GONE only when that bar was not already
     * gone, so repeated hides do nothing.
     */
    private void hideControls() {
        if (isLandscapeLayout()) {
            if (rightBar.getVisibility() != View.GONE) {
                ViewAnimations.slideRightAndHide(rightBar);
                setBarVisibility(View.GONE);
            }
        } else if (bottomBar.getVisibility() != View.GONE) {
            ViewAnimations.slideOutDown(bottomBar);
            setBarVisibility(View.GONE);
        }
    }

    /**
     * Hides with no animation and without notifying the page listener, unlike hideControls.
     */
    private void hideBottomBarOnly() {
        bottomBar.setVisibility(View.GONE);
    }

    private void hideRightBar() {
        rightBar.setVisibility(View.GONE);
    }

    /**
     * Shows the picker first and then reloads its list, so it opens with the latest documents;
     * does nothing before setDocController has been called.
     */
    private void openDocSelect() {
        BaseView panel = docController;
        if (panel != null) {
            panel.setVisible(true);
            docController.refreshDocList();
        }
    }

    private void toggleMaxView() {
        onScreenSwitch();
    }

    private void openPageSelect() {
        BaseView panel = pageSelector;
        if (panel != null) {
            panel.setVisible(true);
            pageSelector.refreshPages();
        }
    }

    /**
     * Acts as a dismiss hook that closes one layer per call and returns false, and returns true
     * only when neither panel is open. Example: with the picker open and its menu showing, the
     * first call hides the menu, the second hides the picker and the third returns true. An open
     * page selector is closed in the same way.
     */
    @Override
    public boolean isDragEnabled() {
        BaseView panel = docController;
        if (panel != null && panel.isVisible3()) {
            if (docController.isMenuShowing()) {
                docController.setOtherMenuShown(false);
            } else {
                docController.setVisible(false);
            }
            return false;
        } else {
            panel = pageSelector;
            if (panel != null && panel.isVisible3()) {
                pageSelector.setVisible(false);
                return false;
            }
        }
        return true;
    }

    /**
     * Registers this holder so that taps in the grid arrive in onPageSelected.
     */
    public void setPageSelector(PageSelectPanel pageSelector) {
        this.pageSelector = pageSelector;
        this.pageSelector.setListener(this);
    }

    /**
     * Ignores a tap on the page already requested. Moving forward resets the target page's
     * animation step to 0, so it starts from its first step; moving back keeps the step it had.
     * Example: prevPage is 2 and page 5 is tapped, so page 5 gets step 0, the SDK and the doc view
     * go to it, loading starts and prevPage becomes 5.
     */
    @Override
    public void onPageSelected(int page) {
        if (currentDoc != null && page != prevPage) {
            List<PduPage> pagesArray = currentDoc.getPages();
            PduPage pageTemp = null;
            if (page >= 0 && page < pagesArray.size()) {
                pageTemp = pagesArray.get(page);
            }
            if (pageTemp != null) {
                if (page > prevPage)
                {
                    pageTemp.setAniStep(0);
                }
                RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoPage(pageTemp, true, null);
                PduPage finalPageTemp = pageTemp;
                // message 138 tells the doc view which page to show
                docView.getHandler().sendMessage(docView.getHandler().obtainMessage(138, finalPageTemp));
                // The animation runs until onPageOpenComplete reports this page as opened.
                showLoading();
            }
            prevPage = page;
        }
    }


    public void setLabelPanel(VideoDocLabelHolder labelPanel) {
        this.labelPanel = labelPanel;
        this.labelPanel.setLabelListener(this);
    }

    /**
     * Keeps the danmaku button's selected state in step with the danmaku layer.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        danmakuView.setSelected(visible);
    }

    /**
     * Puts the label panel into edit mode; onClick then hides both label buttons until onLabelExit
     * shows them again.
     */
    private void hideLabelPanel() {
        if (labelPanel != null)
            labelPanel.setEditMode(true);
    }

    /**
     * Records the first page turn in WebcastPrefs when the guide is showing, so onDocGotoPage
     * stops showing it afterwards.
     */
    private void hideGuide() {
        if (guideLayout.getVisibility() == View.VISIBLE && !WebcastPrefs.getInstance().isDocScrollFirst()) {
            WebcastPrefs.getInstance().setDocScrollFirst(true);
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLabelExit() {
        labelRightView.setVisibility(View.VISIBLE);
        labelBottomView.setVisibility(View.VISIBLE);
    }

    public ImageView labelBottomView, labelRightView;

    /**
     * Stops the toolbar timer and clears the join flag before the base release, so names submitted
     * after this are queued in pendingDocName again.
     */
    @Override
    public void releaseDoc() {
        toolbarController.stopTimer();
        joinConfirmed.set(false);
        super.releaseDoc();
    }

    /**
     * Also refreshes the page-select buttons, because the page count may have changed while the
     * bar was hidden.
     */
    public void showControls() {
        ensureHideTask();
        showBottomControls();
        // Any pending hide is cancelled first, so the controls hide 3 s after this call.
        scheduleAutoHide();
        updateSelectVisibility();
        findView(R.id.tvDef).setSelected(true);
    }

    @Override
    public void onNetworkLost() {
        super.onNetworkLost();
        docController.onNetworkLost();
    }

    @Override
    public void onNetworkReturned() {
        super.onNetworkReturned();
        // On reconnect the picker resumes its upload queue.
        docController.startUploadQueue();
    }

    /**
     * Selecting another document opens it at its current page, or at its first page when it has
     * none. A document with no pages is ignored, and currentDoc keeps its old value. prevPage
     * becomes that page's index, so the open-complete and swipe checks compare against it.
     */
    @Override
    public void onDocSelected(PduDoc pduDoc) {
        if (!pduDoc.equals(currentDoc)) {
            PduPage curPage = pduDoc.getCurPage();
            if (curPage == null) {
                List<PduPage> pagesArray = pduDoc.getPages();
                if (pagesArray != null && pagesArray.size() > 0) {
                    curPage = pagesArray.get(0);
                }
            }
            if (curPage != null) {
                currentDoc = pduDoc;
                prevPage = pduDoc.getPages().indexOf(curPage);
                RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoPage(curPage, true, null);
                docView.getHandler().sendMessage(docView.getHandler().obtainMessage(138, curPage));
                showLoading();
            }
        }
    }

    @Override
    public void onDocEnter() {
        docView.resetDocPage();
        docController.refreshDocList();
        // Resets the stored open-page id that onEndHDirection compares with the page hash.
        pageCount = -1;
    }

    /**
     * Resumes pending uploads once the document shows, then shows the controls, which start their
     * own auto-hide.
     */
    @Override
    public void onDocShowing() {
        docController.startUploadQueue();
        showControls();
    }

    public void restorePanel() {
        pageListener.setMode(2);
    }

    /**
     * Makes the root fill its parent and hides the bottom bar, then picks the fit by orientation:
     * width-fit through onDocClose in portrait, height-fit through onPageHide otherwise. The
     * participant count is hidden while the pen is selected. reorderOverlays runs last so the
     * effect layer stays just above the resized root.
     */
    @Override
    public void onPageShow() {
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        hideBottomBarOnly();
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            onDocClose();
        else
            onPageHide();
        if (labelPanel.isPenSelected())
            toolbarController.setCountVisible(false);
        else
            toolbarController.setCountVisible(true);
        reorderOverlays();
    }

    /**
     * In portrait the count is hidden; in landscape the room bar is hidden instead.
     */
    @Override
    public void onPageSwitch() {
        hideControls();
        if (!isLandscapeLayout())
            toolbarController.setCountVisible(false);
        else
            toolbarController.hideBar();
    }

    @Override
    public void onPageHide() {
        docView.showAdaptViewHeightAlignLeft();
    }

    @Override
    public void onDocLabelStart() {
        resetUndoRedo();
        toolbarController.hideBarNow();
    }

    @Override
    public void onDocClose() {
        docView.showAdaptViewWidthAlignTop();
    }

    @Override
    public void onDocPublish(final int nDocId, final boolean bDocId, final boolean bPPTDoc, final boolean bShare) {
    }

    @Override
    public void onDocError() {
        docView.showAdaptViewWidthAlignTop();
        toolbarController.setCountVisible(false);
    }

    /**
     * Example: with the network down, mode 1 shows the disconnect layer; mode 3 counts as not
     * landscape because the document bit is set, so the layer stays hidden.
     */
    @Override
    public void onDocResetUI() {
        final int layoutMode = ((LiveAcitivity) getContext()).getLayoutMode();
        // bit 0: landscape layout, bit 1: document shown
        boolean isLandscape = ((layoutMode & 1) == 1);
        final boolean showingDoc = ((layoutMode & 2) == 2);
        if (showingDoc) isLandscape = false;
        final boolean showDisconnect = ((LiveAcitivity) getContext()).networkDisconnected();
        disconnectedLayout.setVisibility((showDisconnect && isLandscape) ? View.VISIBLE : View.GONE);
    }

    /**
     * A name queued by submitDocName is added 2 s after a positive confirmation and then cleared.
     * A negative confirmation only clears the flag and leaves the name queued.
     */
    @Override
    public void onDocJoinConfirm(boolean bConfirm) {
        joinConfirmed.set(bConfirm);
        if (bConfirm) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingDocName != null && docController != null) {
                        GenseeLog.d("DocHolder onResult onDocJoinConfirm  bDocJoinConfirm = " + joinConfirmed.get());
                        docController.setVisible(true);
                        docController.addDocFromPath(pendingDocName);
                        pendingDocName = null;
                    }
                }
            }, 2000L);
        }
    }

    /**
     * Keeps the effect view directly after the root in the parent's child order, so it is drawn
     * above it. The insert index is read again after the removal. Example: root at 3 and effect at
     * 1; removing the effect shifts the root to 2, so the effect is added at 3.
     */
    @Override
    public void reorderOverlays() {
        if (rootView.getParent() != null) {
            RelativeLayout parent = (RelativeLayout) rootView.getParent();
            int myIndex = parent.indexOfChild(rootView);
            View effectView = parent.findViewById(R.id.tip_effect_rl);
            int effectIndex = parent.indexOfChild(effectView);
            if (effectIndex != myIndex + 1) {
                parent.removeView(effectView);
                parent.addView(effectView, parent.indexOfChild(rootView) + 1);
            }
        }
    }

    /**
     * After the base handles the page, the picker gets the status with the done flag set.
     */
    @Override
    public void onDocPageReady(final int status, final PduPage pduPage, final byte[] bmData) {
        super.onDocPageReady(status, pduPage, bmData);
        if (docController != null) {
            docController.setDoneFlag(status, true);
        }
    }

    @Override
    public void onDocUploadStatus(String upload, int nStatus, int percent) {
        GenseeLog.i(tag, "onDocUploadStatus() called with: name = [" + upload + "], nStatus = [" + nStatus + "], percent = [" + percent + "]");
    }

    @Override
    public void onDocLoaded() {
    }

    /**
     * The base handles the goto first, and the UI work is posted. The first goto after binding or
     * after a close (prevPage < 0) adopts the SDK's current document and page index and shows
     * loading until that page opens. The swipe guide appears only when the page-select button is
     * shown, the document has several pages and the user has not swiped before.
     */
    @Override
    public void onDocGotoPage(final int nPageId, final int nOldPageId, final int nAnimateStep) {
        super.onDocGotoPage(nPageId, nOldPageId, nAnimateStep);
        post(new Runnable() {
            @Override
            public void run() {
                findView(R.id.relDef).setVisibility(View.GONE);
                if (prevPage < 0) {
                    PduDoc pduDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
                    if (pduDoc != null) {
                        prevPage = pduDoc.getCurrentPageIndex();
                        currentDoc = pduDoc;
                        showLoading();
                    }
                }
                updateSelectVisibility();
                if (pageSelectBottomView.getVisibility() == View.VISIBLE && !WebcastPrefs.getInstance().isDocScrollFirst() && hasMultiplePages()) {
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    guideLayout.setVisibility(View.GONE);
                }
                updateLabelButtons();
            }
        });
    }

    @Override
    public void onDocOpened(final PduDoc pduDoc) {
        if (docController != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Forwarded through post so the picker updates its list from the posted task.
                    docController.onDocOpened(pduDoc);
                }
            });
        }
    }

    /**
     * If the closed document is the tracked one, the page state resets so the next onDocGotoPage
     * adopts the new current document. The buttons refresh either way, and the picker drops the
     * entry.
     */
    @Override
    public void onDocClosed(final int docId) {
        super.onDocClosed(docId);
        post(new Runnable() {
            @Override
            public void run() {
                if (currentDoc != null && docId == currentDoc.getDocId()) {
                    currentDoc = null;
                    prevPage = -1;
                    pageCount = -1;
                }
                updateSelectVisibility();
                updateLabelButtons();
                if (docController != null) {
                    docController.removeDocById(docId);
                }
            }
        });
    }

    @Override
    public void onScreenSwitch() {
        pageListener.setCurrentPage(2);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        docController.onSaveState(bundle);
    }

    @Override
    public void onCreateState(Bundle savedInstanceState) {
        super.onCreateState(savedInstanceState);
        docController.onCreateState(savedInstanceState);
    }

    /**
     * prevPage starts at -1 so the first onDocGotoPage adopts the SDK's current document. Every
     * toolbar button is routed to onClick. The context is cast to both BaseLiveActivity and
     * LiveAcitivity, so the hosting activity has to be both.
     */
    @Override
    public void onBindViews(Object object) {
        toolbarController = new RoomCountView(getRootView(), null);
        super.onBindViews(object);
        prevPage = -1;
        guideLayout = (RelativeLayout) findView(R.id.doc_publish_guide_rel);
        bottomBar = (RelativeLayout) findView(R.id.doc_publish_item_bottom_rl);
        rightBar = (LinearLayout) findView(R.id.doc_publish_item_right_ly);
        docSelectBottomView = (ImageView) findView(R.id.doc_publish_doc_select_bottom_iv);
        docSelectBottomView.setOnClickListener(this);
        pageSelectBottomView = (ImageView) findView(R.id.doc_publish_page_select_bottom_iv);
        pageSelectBottomView.setOnClickListener(this);
        maxBottomView = (ImageView) findView(R.id.doc_publish_max_bottom_iv);
        maxBottomView.setOnClickListener(this);
        docSelectRightView = (ImageView) findView(R.id.doc_publish_doc_select_right_iv);
        docSelectRightView.setOnClickListener(this);
        pageSelectRightView = (ImageView) findView(R.id.doc_publish_page_select_right_iv);
        pageSelectRightView.setOnClickListener(this);
        danmakuView = (ImageView) findView(R.id.doc_publish_danmaku_right_iv);
        danmakuView.setOnClickListener(this);
        maxRightView = (ImageView) findView(R.id.doc_publish_max_right_iv);
        maxRightView.setOnClickListener(this);
        labelBottomView = (ImageView) findView(R.id.doc_publish_label_bottom_iv);
        labelBottomView.setOnClickListener(this);
        labelRightView = (ImageView) findView(R.id.doc_publish_label_right_iv);
        labelRightView.setOnClickListener(this);
        loadingHolder = new LoadingAnimPage(findView(R.id.doc_loading_ly), null);
        docView.setOnPageOpenListener(this);
        ((BaseLiveActivity) getContext()).addEventListener(this);
        ((LiveAcitivity) getContext()).addPanel(this);
        disconnectedLayout = (LinearLayout) findView(R.id.linDocLoadNetDisconnected);
        toastView = new DocToastPage(findView(R.id.doc_page_toast_ly), null);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        findView(R.id.relDef).setBackgroundResource(ResManager.getColorId("gl_doc_default_bg"));
        int docBgColorId = ResManager.getColorId("gl_doc_default_bg");
        // The default area and the doc view use the same color resource.
        docView.setBackgroundColor(getContext().getResources().getColor(docBgColorId));
    }

    /**
     * The bottom and right variants of each button share a branch, so both layouts behave alike.
     * The danmaku button flips its own selected state and tells the activity to match it. Tracking
     * is reported after the action, whatever the view.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.doc_publish_label_bottom_iv || id == R.id.doc_publish_label_right_iv) {
            hideLabelPanel();
            labelBottomView.setVisibility(View.GONE);
            labelRightView.setVisibility(View.GONE);
        } else if (id == R.id.doc_publish_danmaku_right_iv) {
            boolean selected = !danmakuView.isSelected();
            danmakuView.setSelected(selected);
            ((LiveAcitivity) getContext()).setDanmakuVisible(selected);
        } else if (id == R.id.doc_publish_doc_select_right_iv || id == R.id.doc_publish_doc_select_bottom_iv) {
            openDocSelect();
        } else if (id == R.id.doc_publish_page_select_bottom_iv || id == R.id.doc_publish_page_select_right_iv) {
            openPageSelect();
        } else if (id == R.id.doc_publish_max_bottom_iv || id == R.id.doc_publish_max_right_iv) {
            toggleMaxView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs as a posted task. It stores the opened id in pageCount, which onEndHDirection compares
     * with the page hash before allowing the next swipe. Loading ends and the indicator updates
     * only when the id equals the hash of the page at prevPage, so a late report for a page
     * already left behind updates only pageCount.
     */
    @Override
    public void onPageOpenComplete(final int nPageId, final int errcode) {
        post(new Runnable() {
            @Override
            public void run() {
                pageCount = nPageId;
                if (currentDoc != null) {
                    List<PduPage> pagesArray = currentDoc.getPages();
                    PduPage pageTemp = null;
                    if (prevPage >= 0 && prevPage < pagesArray.size()) {
                        pageTemp = pagesArray.get(prevPage);
                    }
                    if (pageTemp != null && nPageId == pageTemp.hashCode()) {
                        hideLoading();
                        updatePageIndicator(prevPage, currentDoc.getPageCount(), errcode);
                    }
                }
            }
        });
    }

    @Override
    public void onPageOpenFileFailure(int nPageId) {
        // Reuses the completion path, passing a fixed error code on to the page indicator.
        onPageOpenComplete(nPageId, -1000000);
    }

    /**
     * Toggles the doc bar, and in landscape also toggles the room bar; the base still decides the
     * return value.
     */
    @Override
    public boolean onSingleClicked(IGSDocView igsDocView) {
        toggleControls();
        if (!isLandscapeLayout())
            toolbarController.setCountVisible(false);
        else
            toolbarController.toggleBar();
        return super.onSingleClicked(igsDocView);
    }

    /**
     * Cancels the pending hide first. A bar already visible for the current layout is hidden at
     * once; otherwise it is shown and set to hide after 3 s.
     */
    public void toggleControls() {
        ensureHideTask();
        removeCallbacks(hideRunnable);
        if ((isLandscapeLayout() && rightBar.getVisibility() == View.VISIBLE) || (!isLandscapeLayout() && bottomBar.getVisibility() == View.VISIBLE)) {
            hideControls();
        } else {
            showBottomControls();
            postDelayed(hideRunnable, 3000L);
        }
    }

    /**
     * While the pen is not selected, cancels the auto-hide and shows the bar with no timeout; in
     * landscape the room bar is also kept shown.
     */
    @Override
    public void redo() {
        if (!labelPanel.isPenSelected()) {
            ensureHideTask();
            removeCallbacks(hideRunnable);
            showBottomControls();
            if (!isLandscapeLayout())
                toolbarController.setCountVisible(false);
            else
                toolbarController.keepBarShown();
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        danmakuView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Restarts the 3 s auto-hide; in landscape the room bar schedules its own hide as well.
     */
    @Override
    public void undo() {
        scheduleAutoHide();
        if (!isLandscapeLayout())
            toolbarController.setCountVisible(false);
        else
            toolbarController.scheduleHide();
    }

    /**
     * The label buttons show only when the SDK has a current document and the label panel's first
     * label is not visible. With no document, the panel also leaves edit mode.
     */
    private void updateLabelButtons() {
        PduDoc document = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
        boolean pdfView = document != null;
        labelBottomView.setVisibility(pdfView && !labelPanel.isFirstLabelVisible() ? View.VISIBLE : View.GONE);
        labelRightView.setVisibility(pdfView && !labelPanel.isFirstLabelVisible() ? View.VISIBLE : View.GONE);
        if (!pdfView) {
            labelPanel.setEditMode(false);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // The doc view is made visible before the base toggles the panel itself.
        docView.setVisibility(View.VISIBLE);
        super.setVisible(visible);
    }

    /**
     * Hides the current layout's bar at once, with no animation or layout notice, and cancels its
     * auto-hide.
     */
    @Override
    public void resetUndoRedo() {
        removeCallbacks(hideRunnable);
        if (isLandscapeLayout())
            rightBar.setVisibility(View.GONE);
        else
            bottomBar.setVisibility(View.GONE);
        if (!isLandscapeLayout())
            toolbarController.setCountVisible(false);
        else
            toolbarController.hideBarNow();
    }

    /**
     * Adds the document at once after the join is confirmed. Before that, only the latest name is
     * kept, replacing any earlier pending one. Without a picker the name is dropped.
     */
    public void submitDocName(String name) {
        if (docController != null) {
            if (joinConfirmed.get()) {
                GenseeLog.d("DocHolder onResult bDocJoinConfirm = " + joinConfirmed.get());
                docController.addDocFromPath(name);
            } else {
                pendingDocName = name;
            }
        }
    }

    @Override
    public void toggleToolbar() {
        ((LiveAcitivity) getContext()).refreshVideoPresenter();
    }

    public void showLoading() {
        loadingHolder.startAnimation();
    }

    public void hideLoading() {

        loadingHolder.stopAnimation();
    }

    public void setDocController(DocSelectHolder docController) {
        this.docController = docController;
        this.docController.setSelectListener(this);
    }

    /**
     * Handles the end of a horizontal swipe on the tracked page. It acts only once pageCount
     * equals that page's hash; otherwise, or with no document or an out-of-range prevPage, nothing
     * happens. A forward swipe first plays the page's next animation step and moves to prevPage +
     * 1 with step 0 only when no step remains. A backward swipe goes straight to prevPage - 1. The
     * method returns false on every path.
     */
    @Override
    public boolean onEndHDirection(IGSDocView igsDocView, final int nDirect, final int nAction) {
        if (currentDoc != null) {
            final List<PduPage> pagesArray = currentDoc.getPages();
            PduPage pageTemp = null;
            if (prevPage >= 0 && prevPage < pagesArray.size()) {
                pageTemp = pagesArray.get(prevPage);
            }
            if (pageTemp != null) {
                if (pageCount != pageTemp.hashCode()) {
                    return false;
                }
                final PduPage pageTmp = pageTemp;
                // direction 2 / 1: swipe to next / previous page, action 2: gesture finished
                if (nDirect == 2 && nAction == 2) {
                    docView.nextAnimation(new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int nextAniSetp, String s) {
                            GenseeLog.d(tag, "turnPage nextAnimation animstep = " + nextAniSetp + " frameCount = " + pageTmp.getFrameCount());
                            // Example: a step of 2 keeps the page and animates it to that step; a
                            // step of 0 moves from index 4 to 5, or does nothing when 4 is the
                            // last index.
                            if (nextAniSetp > 0) {
                                pageTmp.setAniStep(nextAniSetp);
                                RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoAnimation(pageTmp, nextAniSetp, true, null);
                            } else {
                                int nPrevPage = prevPage + 1;
                                if (nPrevPage < 0 || nPrevPage >= pagesArray.size()) return;
                                PduPage pageTimp = pagesArray.get(nPrevPage);
                                prevPage = nPrevPage;
                                pageTimp.setAniStep(0);
                                docView.getHandler().sendMessage(docView.getHandler().obtainMessage(138, pageTimp));
                                RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoPage(pageTimp, true, null);
                                // Loading and guide changes are posted rather than run inside the
                                // task callback.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();
                                        hideGuide();
                                    }
                                });
                            }
                        }
                    });
                } else if (nDirect == 1 && nAction == 2) {
                    // The step is not reset here, so the previous page keeps the animation step it
                    // was left at.
                    int nPrevPage = prevPage - 1;
                    if (nPrevPage < 0 || nPrevPage >= pagesArray.size()) return false;
                    final PduPage pageTimp = pagesArray.get(nPrevPage);
                    prevPage = nPrevPage;
                    RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoPage(pageTimp, true, null);
                    docView.getHandler().sendMessage(docView.getHandler().obtainMessage(138, pageTimp));
                    showLoading();
                    hideGuide();
                }
            }
        }
        return false;
    }

    @Override
    public void onPageIndexChanged(int state) {
        if (state == 2) {
            hideRightBar();
        }
    }

    // 2 identifies the document panel
    public void setBarVisibility(int visibility) {
        pageListener.setLayout(2, visibility);
    }

    @Override
    public void onPreInit(Object object) {

    }

    @Override
    public void onToolbarVisible(boolean isShow) {

    }

    @Override
    public void onPageChanged(int nPageId, int nOldPageId, int nAnimateStep, int nPageCount) {
    }
}

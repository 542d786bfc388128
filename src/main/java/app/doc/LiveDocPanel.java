/*
 * Drives the document panel of a live session: it wires a control bar, a draggable small-window
 * holder and its gesture controller, then reacts to callbacks from the document view, the document
 * module and an event bus. For the local presenter, page turns are handled in onEndHDirection,
 * which uses two inherited fields: prevPage, an index into the current document's pages, and
 * pageCount, which holds a page hash code rather than a count. A turn proceeds only after
 * onPageOpenComplete has stored the hash of the current page. Many layout decisions test bits 1, 2
 * and 8 of the hosting LiveAcitivity's layout mode. Most methods dereference fields that only
 * onBindViews assigns, so it must run first.
 */
package app.doc;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.OnPageOpenListener;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.holder.watermark.WaterMarkType;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CustomRelativeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;
import app.animation.ToastUtils;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.RoutineCallback;
import app.norroto.DefaultBar;
import app.norroto.ReceiverVdBar;
import app.live.watermark.WaterMarkHolder;
import app.videogroup.VideosManager;
import app.webcast.WebcastPrefs;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;
import player.smallwindow.SmallWindowController;
import player.smallwindow.SmallWindowHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LiveDocPanel extends DocPageController implements ReceiverVdBar.ActionListener,
        SmallWindowHolder.PanelListener, SmallWindowController.PositionListener, CustomRelativeLayout.LayoutListener, OnPageOpenListener {

    public LinearLayout netErrorView;
    public DefaultBar controlBar;
    public SmallWindowHolder zoomController;
    public SmallWindowController gestureHandler;
    public ViewGroup multiVideoTmpContainer, receiverDocContainer;
    public TextView showMultiVideoText;
    public LinearLayout docLayoutRoot;
    public RelativeLayout receiverGuideLayout;
    public WaterMarkHolder waterMarkView;
    /**
     * Optional; null unless setDocPageListener was called, and onDocGotoPage checks for null
     * before notifying.
     */
    public DocPageListener docPageListener;

    /**
     * Called from onDocGotoPage after the superclass handles the page change and before the posted
     * hiding of relDef.
     */
    public interface DocPageListener {
        void onDocPageChanged();
    }

    public LiveDocPanel(View root, Object config) {
        super(root, config);
    }

    @Override
    public void onContentSwitch() {
        pageListener.setMode(2);
    }

    /**
     * Delegates to gestureHandler, which is null until onBindViews runs.
     */
    public int getTopMargin() {
        return gestureHandler.getTopMargin();
    }

    @Override
    public void onBindViews(Object config) {
        // The superclass is bound first; docView, used further down, is never assigned in this
        // class and must already be set when it is reached.
        super.onBindViews(config);
        waterMarkView = new WaterMarkHolder(findView(R.id.waterMarkTv), RtLiveRoom.getInstance().getTrainingName());
        controlBar = new DefaultBar(getRootView(), null);
        controlBar.setListener(this);
        
        // 小视频布局
        zoomController = new SmallWindowHolder(rootView, null);
        zoomController.setListener(this);
        gestureHandler = new SmallWindowController(rootView, config);
        // The drag listener is attached only when the holder exposes a doc layout; otherwise the
        // small window gets no touch handling from here.
        if (zoomController.getDocLayout() != null) {
            zoomController.getDocLayout().setOnTouchListener(gestureHandler);
        }
        gestureHandler.setPositionListener(this);
        // Links the controller to the holder it moves, after the position listener is set, so
        // later moves reach onPositionChanged.
        gestureHandler.setHost(zoomController);
        ((LiveAcitivity) getActivity()).addPanel(this);

        netErrorView = (LinearLayout) findView(R.id.linDocLoadNetDisconnected);
        docLayoutRoot = (LinearLayout) findView(R.id.llDocLayoutRoot);
        multiVideoTmpContainer = (ViewGroup) findView(R.id.rlMultiVideoTmp);
        receiverDocContainer = (ViewGroup) findView(R.id.rlReceiverDocContent);
        showMultiVideoText = (TextView) findView(R.id.tvShowMultiVideo);
        showMultiVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Turns the rostrum off, rearranges the floating views with isLand true, then
                // resumes the videos.
                VideosManager.getInstance().setRostrumEnabled(false);
                updateDocViews(true);
                VideosManager.getInstance().resumeVideos();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        docView.setOnPageOpenListener(this);

        receiverGuideLayout = (RelativeLayout) findView(R.id.doc_receiver_guide_rel);

        toastView = new DocToastPage(findView(R.id.doc_page_toast_ly), null);
        // Observed on the main thread, so the toast and the visibility changes run on the UI
        // thread; the disposable is handed to DisposableManager and this panel keeps no reference
        // to it.
        Disposable docRostrumEventDis = RxBus.getInstance().toObservable(RxEvents.DocReceivedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.DocReceivedEvent>() {
                    @Override
                    public void accept(RxEvents.DocReceivedEvent rostrumReceiverDocEvent) throws Exception {
                        // On receipt, showFirstDocGuide decides later whether the guide shows;
                        // otherwise the guide layout is hidden at once.
                        if (rostrumReceiverDocEvent.received) {
                            // 接收到主讲人文档时显示一条toast提示
                            ToastUtils.showToastRes(getActivity(),
                                    R.string.gl_gs_on_rostrum_receive_doc_tip);
                            refreshFirstDocGuide(LiveDocPanel.this);
                        } else {
                            getDocGuideLayout(LiveDocPanel.this).setVisibility(View.GONE);
                        }
                    }
                });
        DisposableManager.getInstance().add(docRostrumEventDis);
    }

    /**
     * These static forwarders reach private members and fields; the anonymous classes in this
     * panel call them with LiveDocPanel.this.
     */
    public static void refreshFirstDocGuide(LiveDocPanel liveDocPanel) {
        liveDocPanel.showFirstDocGuide();
    }

    public static RelativeLayout getDocGuideLayout(LiveDocPanel liveDocPanel) {
        return liveDocPanel.receiverGuideLayout;
    }

    public static View findChildView(LiveDocPanel liveDocPanel, int viewId) {
        return liveDocPanel.findView(viewId);
    }

    public static boolean isMultiPageDoc(LiveDocPanel liveDocPanel) {
        return liveDocPanel.hasMultiplePages();
    }

    public static SmallWindowController getGestureHandler(LiveDocPanel liveDocPanel) {
        return liveDocPanel.gestureHandler;
    }

    public static void hideDocGuideFromTask(LiveDocPanel liveDocPanel) {
        liveDocPanel.hideDocGuide();
    }

    public static void refreshDocLayoutSize(LiveDocPanel liveDocPanel) {
        liveDocPanel.updateDocLayoutSize();
    }

    /**
     * Sizes the small window at 16:9 from the aligned thumb width, e.g. a width of 320 gives a
     * height of 320 * 9 / 16 = 180. Its margins come from gestureHandler, so resizing keeps the
     * position the user dragged it to.
     */
    private void updateDocLayoutSize() {
        int targetWidth = GenseeUtils.getAlignedThumbWidth(getActivity());
        int targetHeight = targetWidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        layoutParams.topMargin = gestureHandler.getTopMargin();
        layoutParams.leftMargin = gestureHandler.getLeftMargin();
        applyLayoutParams(layoutParams);
    }

    /**
     * False when there is no current document or it has one page; true only for two or more pages.
     */
    private boolean hasMultiplePages() {
        PduDoc currentDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
        return currentDoc != null && currentDoc.getPageCount() > 1;
    }

    @SuppressLint("WrongConstant")
    private void hideDocGuide() {
        // Acts only while the guide is visible and the first-scroll preference is still set;
        // clearing the preference stops showFirstDocGuide from showing it again. If the preference
        // is already false, a visible guide is left as it is.
        if (receiverGuideLayout.getVisibility() == View.VISIBLE) {
            if (WebcastPrefs.getInstance().isFirstReceiveDocScroll()) {
                WebcastPrefs.getInstance().setReceiveDocScrollFirst(false);
                receiverGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early without touching the guide when there is no current document.
     */
    private void showFirstDocGuide() {
        if (RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc() == null) {
            GenseeLog.w(tag, "showFirstDocGuide currentDoc == null,no need show~");
            return;
        }
        // The preference is read now, but the page count is checked only when the posted runnable
        // runs, against whatever document is current at that moment.
        final boolean guideEnabled = WebcastPrefs.getInstance().isFirstReceiveDocScroll();
        post(new Runnable() {
            @Override
            public void run() {
                if (guideEnabled && isMultiPageDoc(LiveDocPanel.this)) {
                    getDocGuideLayout(LiveDocPanel.this).setVisibility(View.VISIBLE);
                } else {
                    getDocGuideLayout(LiveDocPanel.this).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSwitchSmall() {
        pageListener.setMode(2);
    }

    @Override
    public void onDanmakuToggle(boolean danmakuOpen) {
        final LiveAcitivity activity = (LiveAcitivity) getActivity();
        activity.setDanmakuVisible(danmakuOpen);
    }

    /**
     * refreshLayout is ignored; every call re-evaluates playback from the layout mode.
     */
    public void onRefreshRequested(boolean refreshLayout) {
        refreshPlaybackState();
    }

    @Override
    public void onDocShowing() {
        resetDefinitionSelection();
    }

    @Override
    public void onDocEnter() {
        docView.resetDocPage();
        // Setting -1 makes onEndHDirection reject turns until onPageOpenComplete stores a fresh
        // page hash.
        pageCount = -1;
    }

    @Override
    public boolean onEndHDirection(IGSDocView view, int direction, int pageCachedStatus) {
        // 收到主讲 文档翻页回调，文档主讲人动画逻辑
        if (!VideosManager.getInstance().isSelfRostrum()) {
            return false;
        }
        PduDoc currentDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
        if (currentDoc == null) {
            return false;
        }
        final List<PduPage> docPages = currentDoc.getPages();
        final PduPage currentPage = currentDoc.getCurPage();
        // prevPage is assigned before the null check, so a null current page can still leave it
        // changed.
        prevPage = docPages.indexOf(currentPage);
        if (currentPage == null) {
            return false;
        }
        // pageCount holds the hash from the last onPageOpenComplete; a mismatch means the current
        // page has not finished opening, so the turn is ignored.
        if (pageCount != currentPage.hashCode()) {
            return false;
        }
        // Forward (direction 2) first asks docView for the next animation step; a positive step is
        // applied to the page and sent to the module, otherwise the next page is opened. Backward
        // (direction 1) goes straight to the previous page with no animation stepping. Both need
        // pageCachedStatus 2.
        if (direction == 2 && pageCachedStatus == 2) {
            docView.nextAnimation(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean succ, int i, String errMsg) {
                    GenseeLog.d(tag, "turnPage nextAnimation animstep = " + i + " frameCount = " + currentPage.getFrameCount());
                    if (i > 0) {
                        currentPage.setAniStep(i);
                        RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoAnimation(currentPage, i, true, null);
                    } else {
                        // Example: with 5 pages and prevPage 3 the target is index 4; at prevPage
                        // 4 the target 5 fails the range check and nothing happens.
                        int tempPrevPage = prevPage + 1;
                        if (tempPrevPage >= 0 && tempPrevPage < docPages.size()) {
                            final PduPage tempCurrentPage = docPages.get(tempPrevPage);
                            prevPage = tempPrevPage;
                            tempCurrentPage.setAniStep(0);
                            // Message 138 carries the target page to docView's handler; in this
                            // branch it is sent before gotoPage, in the backward branch after it.
                            docView.getHandler().sendMessage(docView.getHandler().obtainMessage(138, tempCurrentPage));
                            RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoPage(tempCurrentPage, true, null);
                            // Here the guide is hidden through a posted runnable; the backward
                            // branch calls hideDocGuide directly.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDocGuideFromTask(LiveDocPanel.this);
                                }
                            });
                        }
                    }
                }
            });
        } else if (direction == 1 && pageCachedStatus == 2) {
            // Example: at prevPage 0 the target -1 fails the range check, so a backward turn on
            // the first page does nothing.
            int tempPrevPage = prevPage - 1;
            if (tempPrevPage >= 0 && tempPrevPage < docPages.size()) {
                final PduPage tempCurrentPage = docPages.get(tempPrevPage);
                prevPage = tempPrevPage;
                RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoPage(tempCurrentPage, true, null);
                docView.getHandler().sendMessage(docView.getHandler().obtainMessage(138, tempCurrentPage));
                hideDocGuide();
            }
        }
        return false;
    }

    public void resetDefinitionSelection() {
        controlBar.setScreenSwitchVisible(true);
        findView(R.id.tvDef).setSelected(false);
    }

    @Override
    public void onPageIndexChanged(int scale) {
        controlBar.applyState(scale);
    }

    @Override
    public void onDocTitleChanged(String title, boolean showBg) {
        controlBar.sendControllerMessage(title, showBg);
    }

    @Override
    public void onPageOpenComplete(final int docPageHashCode, final int errorId) {
        // 通过docPageHashCode来判断这页是否是当前文档的指定页
        post(new Runnable() {
            @Override
            public void run() {
                pageCount = docPageHashCode;
                PduDoc currentDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
                if (currentDoc == null) {
                    return;
                }
                List<PduPage> docPages = currentDoc.getPages();
                PduPage currentPage = null;
                // The page is located through prevPage; with prevPage -1, as after onDocClosed, no
                // page is found and the indicator is left unchanged.
                if (prevPage >= 0 && prevPage < docPages.size()) {
                    currentPage = docPages.get(prevPage);
                }
                if (currentPage == null) {
                    return;
                }
                // Example: prevPage 2 and a hash equal to page 2's hash gives
                // updatePageIndicator(2, pageCount of the doc, errorId); a hash from any other
                // page updates nothing.
                if (docPageHashCode != currentPage.hashCode()) {
                    return;
                }
                updatePageIndicator(prevPage, currentDoc.getPageCount(), errorId);
            }
        });
    }

    @Override
    public void onPageOpenFileFailure(int pageHashCode) {
        // A failed page open goes through the completion path with errorId -1000000, so pageCount
        // still records the failed page's hash.
        onPageOpenComplete(pageHashCode, -1000000);
    }

    @Override
    public void onDocResetUI() {
        final LiveAcitivity activity = (LiveAcitivity) getActivity();
        int layoutFlags = activity.getLayoutMode();
        // Bit 1 set and bit 2 clear, e.g. modes 1 and 9 qualify and 3 does not; the error view
        // also needs networkDisconnected to be true.
        boolean isShowPause = (layoutFlags & 1) == 1 && (layoutFlags & 2) != 2;
        boolean isLive = activity.networkDisconnected();
        netErrorView.setVisibility((isShowPause && isLive) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSingleClicked(IGSDocView docView) {
        // The bar toggles and the small panel hides before the superclass decides what to return.
        controlBar.toggleBar();
        zoomController.hideSmallPanelNow();
        return super.onSingleClicked(docView);
    }

    @Override
    public void setControlsVisible(boolean isShown) {
        if (controlBar != null) {
            controlBar.updateDanmakuIfShown(isShown);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        final LiveAcitivity activity = (LiveAcitivity) getActivity();
        int layoutFlags = activity.getLayoutMode();
        boolean docVisible = true;
        // A hide request is ignored only when bits 1 and 8 are both set, e.g. mode 9 keeps the doc
        // shown while mode 1 hides it; visible true always shows it.
        if (!visible && ((layoutFlags & 1) != 1 || (layoutFlags & 8) != 8)) {
            docVisible = false;
        }
        docView.setVisibility(docVisible ? View.VISIBLE : View.GONE);
        super.setVisible(docVisible);
    }

    @Override
    public void onPositionChanged(int currentLeft, int currentTop) {
        final LiveAcitivity activity = (LiveAcitivity) getActivity();
        int layoutFlags = activity.getLayoutMode();
        // Follows drags only when bits 2 and 8 are both set; the cast assumes rootView sits in a
        // RelativeLayout.
        if ((layoutFlags & 2) != 2 || (layoutFlags & 8) != 8) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.leftMargin = currentLeft;
        layoutParams.topMargin = currentTop;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void onLayoutChanged() {
        // Posted so it runs after the pending layout pass; the window is clamped to the screen
        // before it is resized, under the same bit 2 and 8 condition as onPositionChanged.
        post(new Runnable() {
            @Override
            public void run() {
                final LiveAcitivity activity = (LiveAcitivity) getActivity();
                int layoutFlags = activity.getLayoutMode();
                if ((layoutFlags & 2) != 2 || (layoutFlags & 8) != 8) {
                    return;
                }
                getGestureHandler(LiveDocPanel.this).clampToScreen();
                refreshDocLayoutSize(LiveDocPanel.this);
            }
        });
    }

    @Override
    public void onDocClosed(int docId) {
        super.onDocClosed(docId);
        RtLiveRoom.getInstance().refreshDocStatus();

        // Both trackers reset, so onPageOpenComplete finds no page and onEndHDirection rejects
        // turns until new values arrive.
        prevPage = -1;
        pageCount = -1;
    }

    @Override
    public void onDocGotoPage(int docId, int pageId, int pageCacheStatus) {
        super.onDocGotoPage(docId, pageId, pageCacheStatus);
        if (docPageListener != null) {
            docPageListener.onDocPageChanged();
        }
        post(new Runnable() {
            @Override
            public void run() {
                findChildView(LiveDocPanel.this, R.id.relDef).setVisibility(View.GONE);
            }
        });
        // The first-document guide is offered only to the local presenter.
        if (VideosManager.getInstance().isSelfRostrum()) {
            showFirstDocGuide();
        }
        RtLiveRoom.getInstance().refreshDocStatus();
    }

    @Override
    public void setPageListener(RoutineCallback callback) {
        super.setPageListener(callback);
        // controlBar must already exist, so this may only be called after onBindViews.
        controlBar.setStateFlags(callback);
    }

    @Override
    public void onCloseSmall() {
        pageListener.setModeEnabled(2, false);
    }

    @Override
    public void onOpenSmall() {
        pageListener.setModeEnabled(2, true);
    }

    @Override
    public void onPageShow() {
        // Restores full-size match-parent params, dropping the margins from dragging. Portrait
        // fits width and aligns top, landscape fits height and aligns left; both apply playback,
        // and refreshPlaybackState then overrides that with the layout-mode result.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (getActivity().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            onDocClose();
        } else {
            onPageHide();
        }
        refreshPlaybackState();
        reorderOverlays();
        updateDocViews(true);
    }

    public void refreshPlaybackState() {
        final LiveAcitivity activity = (LiveAcitivity) getActivity();
        int layoutFlags = activity.getLayoutMode();
        // Playback is requested only with bit 1 set and bit 8 clear, e.g. modes 1 and 3 give true,
        // 9 and 0 give false.
        boolean show = (layoutFlags & 1) == 1;
        applyPlaybackState(show && (layoutFlags & 8) != 8);
    }

    /**
     * A request survives only if own video is inactive or one of the two players is running; the
     * open button mirrors the final value, and true runs undo while false runs resetUndoRedo.
     */
    public void applyPlaybackState(boolean play) {
        if (play && (!RtLiveRoom.getInstance().isSelfVideoActive() || RtLiveRoom.getInstance().isAsPlaying() || RtLiveRoom.getInstance().isLodPlaying())) {
            play = true;
        } else {
            play = false;
        }
        zoomController.setOpenButtonVisible(play);
        if (play) {
            // When play is true, the controls resume and the small panel shows. When play is
            // false, the controls stop and the panel undocks.
            undo();
        } else {
            resetUndoRedo();
        }
    }

    @Override
    public void notifyVisibility(int type) {
        pageListener.setLayout(2, type);
    }

    @Override
    public void toggleToolbar() {
        ((LiveAcitivity) getActivity()).refreshVideoPresenter();
    }

    @Override
    public void onStartChat() {
        ((LiveAcitivity) getActivity()).showInputDialog();
    }

    @Override
    public void onToolbarVisible(boolean visible) {
        if (controlBar != null) {
            controlBar.setRewardVisibility(visible);
        }
    }

    @Override
    public boolean canDrag() {
        final LiveAcitivity activity = (LiveAcitivity) getActivity();
        int layoutFlags = activity.getLayoutMode();
        // Dragging needs bits 1 and 2 together, e.g. modes 3 and 11 allow it and 1 does not.
        return (layoutFlags & 1) == 1
                && (layoutFlags & 2) == 2;
    }

    @Override
    public void onDocLoaded() {
        docView.showAdaptViewWidthAlignTop();
    }

    @Override
    public void onDocClose() {
        docView.showAdaptViewWidthAlignTop();
        // Passes exactly the player condition that applyPlaybackState also tests, so the result
        // here does not depend on the layout mode.
        applyPlaybackState(!RtLiveRoom.getInstance().isSelfVideoActive() || RtLiveRoom.getInstance().isAsPlaying() || RtLiveRoom.getInstance().isLodPlaying());
    }

    @Override
    public void onPageHide() {
        docView.showAdaptViewHeightAlignLeft();
        applyPlaybackState(!RtLiveRoom.getInstance().isSelfVideoActive() || RtLiveRoom.getInstance().isAsPlaying() || RtLiveRoom.getInstance().isLodPlaying());
    }

    @Override
    public void onDocError() {
        // Falls back to the default watermark and lays out the views with isLand false.
        refreshPlaybackState();
        zoomController.setSmallVisible(false);
        RtLiveRoom.getInstance().setWaterMark(WaterMarkType.PHONE_DEFAULT);
        updateDocViews(false);
    }

    public void refreshSmallPanelPosition() {
        if (gestureHandler != null) {
            gestureHandler.initDefaultPosition();
        }
    }

    /**
     * Entering mini mode shows the panel, sizes it at 16:9, shows the small window and forces
     * playback off, which hides the bar and undocks the panel. Leaving it hides both.
     */
    public void setSmallScreenMode(boolean mini) {
        if (mini) {
            setVisible(true);
            updateDocLayoutSize();
            zoomController.setSmallVisible(true);
            docView.showAdaptView();
            applyPlaybackState(false);
        } else {
            setVisible(false);
            zoomController.setSmallVisible(false);
        }
        // The multi-video button can show only outside mini mode.
        updateMultiVideoButton(!mini);
        RtLiveRoom.getInstance().setWaterMark(mini ? WaterMarkType.PHONE_SAMLL : WaterMarkType.PHONE_DEFAULT);
    }

    public void updateMultiVideoButton(boolean show) {
        // The button also needs at least one asker; show false always hides it.
        show = show && VideosManager.getInstance().hasAnyAsker();
        showMultiVideoText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateDocViews(boolean isLand) {
        // Without a LiveAcitivity host this does nothing, unlike the methods that cast directly.
        if (getActivity() instanceof LiveAcitivity) {
            final LiveAcitivity activity = (LiveAcitivity) getActivity();
            activity.setFloatingView(docLayoutRoot, receiverDocContainer, multiVideoTmpContainer, showMultiVideoText, isLand);
        }
    }

    @Override
    public void undo() {
        controlBar.scheduleHide();
        zoomController.showSmallPanel();
    }

    @Override
    public void onSaveState(Bundle state) {
        super.onSaveState(state);
        // gestureHandler is only assigned in onBindViews.
        if (gestureHandler != null) {
            gestureHandler.restorePosition(state);
        }
    }

    @Override
    public void onCreateState(Bundle state) {
        super.onCreateState(state);
        gestureHandler.onCreateState(state);
    }

    @Override
    public void onPreInit(Object config) {

    }

    @Override
    public void resetUndoRedo() {
        controlBar.hideBarNow();
        zoomController.undockSmallPanel();
    }

    @Override
    public void onScreenSwitch() {
        pageListener.setCurrentPage(2);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // relDef and docView both use the gl_doc_default_bg color resource.
        findView(R.id.relDef)
                .setBackgroundResource(ResManager.getColorId("gl_doc_default_bg"));
        docView.setBackgroundColor(getActivity().getResources().getColor(ResManager.getColorId("gl_doc_default_bg")));
    }

    @Override
    public void redo() {
        controlBar.keepBarShown();
        zoomController.dockSmallPanel();
    }

    @Override
    public void onPageSwitch() {
        controlBar.hideBar();
        zoomController.resetSmallPanel();
    }

    @Override
    public void reorderOverlays() {
        int layoutFlags = ((LiveAcitivity) getActivity()).getLayoutMode();
        boolean isVisible = (layoutFlags & 1) == 1;
        boolean isSmallVis = (layoutFlags & 2) == 2;
        // The superclass reorder is skipped only when bits 1 and 2 are both set.
        if (!isVisible || !isSmallVis) {
            super.reorderOverlays();
        }
    }

    @Override
    public void onFullscreenChanged(boolean full) {
        controlBar.setControllerVisible(full);
    }

    @Override
    public void onPageCountChanged(final int position) {
        if (gestureHandler != null) {
            // Deferred by 50 ms; gestureHandler is checked when scheduling and read again through
            // the static forwarder when the runnable runs.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGestureHandler(LiveDocPanel.this).refreshPosition(position);
                }
            }, 50);
        }
    }

    public void setDocOffset(int offsetX, int offsetY) {
        // Delegates to gestureHandler, so it needs onBindViews to have run.
        gestureHandler.setPosition(offsetX, offsetY);
    }

    public int getLeftMargin() {
        return gestureHandler.getLeftMargin();
    }

    /**
     * This handler and the two after it are intentionally empty, so these document events change
     * nothing in this panel.
     */
    @Override
    public void onPageChanged(int docId, int pageId, int pageIndex, int pageCount) {
    }

    @Override
    public void onDocUploadStatus(String doc, int error, int converting) {
    }

    @Override
    public void onDocPublish(int publishStatus, boolean isPdf, boolean generated, boolean enabled) {
    }

    /**
     * Replaces any previous listener; passing null stops notifications from onDocGotoPage.
     */
    public void setDocPageListener(DocPageListener l){
        docPageListener = l;
    }
}

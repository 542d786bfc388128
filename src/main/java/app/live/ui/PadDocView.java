/*
 * Drives a tablet document panel that can fill its parent, sit docked beside a right-hand panel,
 * or shrink to a small draggable window. Bit flags from the hosting activity's getLayoutMode()
 * decide whether dragging is allowed, whether the small window is marked as selected, and whether
 * the panel stays visible when asked to hide. Toolbar, drag and document callbacks arrive here and
 * are forwarded to the toolbar holder, the activity or the page listener. Horizontal swipes turn
 * pages only for a user on the rostrum. They rely on two fields, prevPage and pageCount, which the
 * swipe handler and the page-open callback read and write in turn.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.OnPageOpenListener;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.holder.watermark.WaterMarkType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ToastUtils;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.RoutineCallback;
import app.doc.DocPageController;
import app.doc.DocToastPage;
import app.live.watermark.WaterMarkHolder;
import app.videogroup.VideosManager;
import app.webcast.WebcastPrefs;
import app.doc.VideoDocLabelHolder;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The getContext() casts below to PadReceiverActivity and Activity require this controller to be
 * hosted in that activity; any other context throws ClassCastException.
 */
public class PadDocView extends DocPageController implements VideoOpenHolder.VideoOpenListener
        , DragTouchListener.DragListener, OnPageOpenListener {

    /**
     * Built in onBindViews. Methods that call it without a null check assume binding has already
     * run.
     */
    public VideoOpenHolder docReceiverToolbar;
    public ImageView fullscreenSmallButton;

    /**
     * Visible only while the small-window layout is shown. setLabelVisibility reads its visibility
     * to decide whether document labels may appear.
     */
    public View smallContainer;
    /**
     * Attached to smallContainer for touches. It supplies the small window's starting margins and
     * reports moves back through onPositionChanged.
     */
    public DragTouchListener dragHandler;
    /**
     * Shown only by the docked layout in onDocLoaded; the small-window and full layouts hide it.
     */
    public View rightMarginView;
    public VideoDocLabelHolder labelController;
    public WaterMarkHolder watermarkView;
    public View guideView;
    /**
     * Optional; it is notified once per onDocGotoPage and may stay null.
     */
    public TurnListener turnListener;

    public PadDocView(View root, Object data) {
        super(root, data);
    }

    @Override
    public void onPreInit(Object data) {
    }

    @Override
    public void onBindViews(Object data) {
        // The superclass binding runs first, because the lines below use docView and toastView
        // from the base controller.
        super.onBindViews(data);

        watermarkView = new WaterMarkHolder(findView(R.id.waterMarkTv)
                , RtLiveRoom.getInstance().getTrainingName());

        docView.setBackgroundColor(getContext().getResources().getColor(R.color.gl_pad_doc_bg_default));

        // docReceiverToolbar
        docReceiverToolbar = new VideoOpenHolder(getRootView(), null);
        // Registers this controller as the toolbar's listener, so toolbar actions come back
        // through the override methods further down.
        docReceiverToolbar.setListener(this);

        // docReceiverToolbar end
        fullscreenSmallButton = (ImageView) findView(R.id.iv_fullscreen_small);
        fullscreenSmallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Leaves fullscreen first, then reports the click to the analytics helper.
                requestFullscreenOff();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        smallContainer = findView(R.id.doc_full_screen_small_rl);
        // The handler is built on rootView but listens on smallContainer, so dragging the small
        // container's area moves the whole panel.
        dragHandler = new DragTouchListener(rootView, data);
        dragHandler.setListener(this);
        smallContainer.setOnTouchListener(dragHandler);

        rightMarginView = findView(R.id.rel_doc_right_margin);

        labelController = new VideoDocLabelHolder(findView(R.id.doc_label_rl), docView);
        // As on the phone screen, the bar lays itself out against the document's own panel.
        labelController.bindRootView(getRootView());

        // Page-open results come back through onPageOpenComplete and onPageOpenFileFailure, which
        // unlock swipe paging.
        docView.setOnPageOpenListener(this);
        guideView = findView(R.id.pad_doc_receiver_guide_rel);
        toastView = new DocToastPage(findView(R.id.doc_page_toast_ly), null);

        // Events are observed on the main thread because the handler shows a toast and, through
        // showFirstDocGuide, posts a change to the guide view's visibility. The disposable is
        // handed to DisposableManager, so this class never disposes it itself.
        Disposable disposable = RxBus.getInstance().toObservable(RxEvents.DocReceivedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.DocReceivedEvent>() {
                    @Override
                    public void accept(RxEvents.DocReceivedEvent event) throws Exception {
                        ToastUtils.showToastRes(getContext(), R.string.gl_gs_on_rostrum_receive_doc_tip);
                        showFirstDocGuide();
                    }
                });
        DisposableManager.getInstance().add(disposable);
    }


    /**
     * Does nothing when pageListener is not a RoutineCallback.
     */
    private void requestFullscreenOff() {
        // Uses mode id 2, the same id that onContentSwitch passes to setMode.
        if (pageListener instanceof RoutineCallback) {
            ((RoutineCallback) pageListener).setModeEnabled(2, false);
        }
    }

    /**
     * 布局标志位同时包含 0x01 与 0x02 时允许拖动
     */
    @Override
    public boolean isDragEnabled2() {
        // Worked cases: flags 0x03 or 0x0B return true, while 0x01 or 0x02 alone return false.
        int flags = ((PadReceiverActivity) getContext()).getLayoutMode();
        boolean docSmallAble = (flags & 0x01) == 0x01;
        boolean docDragAble = (flags & 0x02) == 0x02;
        return docSmallAble && docDragAble;
    }

    /**
     * 切换文档小窗显示
     */
    @SuppressLint("WrongConstant")
    public void setSmallDocVisible(boolean visible) {
        if (visible) {
            // 确保 rootView 在 RelativeLayout 中位于 relRight 之后
            if (rootView.getParent() != null) {
                // Moves relRight in front of this panel in child order, so the panel draws on top
                // of the right-hand panel when it floats as a small window.
                restoreRightViewOrder();
            }
            // Goes through the overridden setVisible, so the layout-flag rule there still applies.
            setVisible(true);

            // 小窗宽度为屏幕长边的20%，宽高比 4:3
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Uses the long screen edge, so the size is the same in either orientation. For
            // example, 1920x1200 gives a width of 384 and a height of 384*3/4 = 288.
            int width = (int) ((screenWidth < screenHeight ? screenHeight : screenWidth) * 0.2);
            int height = width * 3 / 4;

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) rootView
                    .getLayoutParams();
            relativeLayoutParams.width = width;
            relativeLayoutParams.height = height;
            // Starts from the margins the drag handler currently holds. Clearing
            // ALIGN_PARENT_RIGHT and LEFT_OF removes the docked rules set in onDocLoaded, so the
            // margins alone place the window.
            relativeLayoutParams.topMargin = dragHandler.getMarginTop();
            relativeLayoutParams.leftMargin = dragHandler.getMarginLeft();
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            applyLayoutParams(relativeLayoutParams);

            smallContainer.setVisibility(View.VISIBLE);
            rightMarginView.setVisibility(View.GONE);

            docView.showAdaptView();
            labelController.setLabelVisible(false);
        } else {
            setVisible(false);
            smallContainer.setVisibility(View.GONE);
        }

        // The watermark style follows the mode: PAD_SMALL for the small window, PAD_DEFAULT
        // otherwise.
        RtLiveRoom.getInstance().setWaterMark(visible ? WaterMarkType.PAD_SMALL : WaterMarkType.PAD_DEFAULT);

    }

    @Override
    public void onPositionChanged(int leftMargin, int topMargin) {
        // Drag positions are applied only when both 0x01 and 0x02 are set. Otherwise they are
        // ignored.
        int docLayout = ((PadReceiverActivity) getContext()).getLayoutMode();
        boolean docSmallAble = (docLayout & 0x01) == 0x01;
        boolean docDragAble = (docLayout & 0x02) == 0x02;

        if (docSmallAble && docDragAble) {

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) rootView
                    .getLayoutParams();

            relativeLayoutParams.leftMargin = leftMargin;
            relativeLayoutParams.topMargin = topMargin;
            // The right margin is zeroed and the alignment rules are cleared, so the dragged left
            // and top margins are the only things that place the panel.
            relativeLayoutParams.rightMargin = 0;
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            rootView.setLayoutParams(relativeLayoutParams);
        }
    }

    public void onDragEnd() {
        // The null check lets a drag end arrive before onBindViews has created the handler.
        if (dragHandler != null)
            dragHandler.reset();
    }

    /**
     * Worked case: with the panel at index 1 and relRight at index 3, relRight is removed and
     * re-added at index 1, which pushes the panel to index 2. If relRight is missing, its index is
     * -1 and nothing moves. The parent must be a RelativeLayout.
     */
    public void restoreRightViewOrder() {
        if (rootView.getParent() != null) {
            RelativeLayout parent = (RelativeLayout) rootView.getParent();
            View rightView = parent.findViewById(R.id.relRight);
            int rightIndex = parent.indexOfChild(rightView);
            int docIndex = parent.indexOfChild(rootView);
            if (docIndex <= rightIndex) {
                parent.removeView(rightView);
                parent.addView(rightView, docIndex);
            }
        }
    }

    @Override
    public boolean onSingleClicked(IGSDocView view) {
        // A single tap toggles the toolbar, while the return value still comes from the
        // superclass.
        docReceiverToolbar.toggleBar();
        return super.onSingleClicked(view);
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // Only the toolbar's danmaku state follows this call; the null check covers calls made
        // before binding.
        if (docReceiverToolbar != null)
            docReceiverToolbar.updateDanmakuIfShown(visible);
    }

    /**
     * 布局标志位同时含 0x01 与 0x08 时，即使 visible 为 false 也保持文档显示
     */
    @SuppressLint("WrongConstant")
    @Override
    public void setVisible(boolean visible) {
        int docLayout = ((PadReceiverActivity) getContext()).getLayoutMode();
        // Worked cases: flags 0x09 with visible false still show the panel, and 0x08 alone with
        // visible false hides it. docView and the superclass always receive the same value.
        boolean shouldShow = visible || ((docLayout & 0x01) == 0x01 && (docLayout & 0x08) == 0x08);

        docView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        super.setVisible(shouldShow);
    }


    public void setDocPanelLocked(boolean lock) {
        // Locking the panel hides the toolbar's screen-switch control; unlocking shows it again.
        docReceiverToolbar.setScreenSwitchVisible(!lock);
    }

    @Override
    public void undo() {
        // undo, redo and resetUndoRedo are used here only to drive the toolbar's hide timing: a
        // scheduled hide, keeping the bar shown, or hiding it at once.
        docReceiverToolbar.scheduleHide();
    }

    @Override
    public void redo() {
        docReceiverToolbar.keepBarShown();
    }

    @Override
    public void resetUndoRedo() {
        docReceiverToolbar.hideBarNow();
    }

    @Override
    public void onPageSwitch() {
        // Any page switch hides the toolbar bar.
        docReceiverToolbar.hideBar();
    }

    @Override
    public void toggleToolbar() {
        ((PadReceiverActivity) getContext()).pauseRightPanel();
    }

    @Override
    public void onStartChat() {
        ((PadReceiverActivity) getContext()).showInputDialog();
    }

    @Override
    public void onToolbarVisible(boolean visible) {
    }

    /**
     * Passes id 2, the same id used by setModeEnabled, setCurrentPage and setLayout in this class.
     */
    @Override
    public void onContentSwitch() {
        pageListener.setMode(2);
    }

    @Override
    public void onScreenSwitch() {
        pageListener.setCurrentPage(2);
    }

    @SuppressLint("WrongConstant")
    public void setLabelVisibility(boolean visible) {

        // If the small window is showing and labels are requested, they stay hidden. In every
        // other case the label visibility follows the visible argument.
        if (smallContainer.getVisibility() == View.VISIBLE && visible) // 标签相应屏幕模式
            labelController.setLabelVisible(false);// 只控制标签显示
        else
            // 控制视频状态同时，影响标签显示
            labelController.setLabelVisible(visible);
    }

    @Override
    public void onDocEnter() {
        super.onDocEnter();
        docView.resetDocPage();

        labelController.setLabelVisible(false);

        // -1 clears the stored page hash, so onEndHDirection rejects swipes until
        // onPageOpenComplete records the hash of a newly opened page.
        pageCount = -1;
    }

    @Override
    public void onDocShowing() {
        resetDefaultDocMode();
    }

    public void resetDefaultDocMode() {
        docReceiverToolbar.showDefaultView(true);

        // Clears the selected state of the tvDef control after the toolbar returns to its default
        // view.
        View tvDef = findView(R.id.tvDef);
        tvDef.setSelected(false);
    }

    @Override
    public void onDocTitleChanged(String title, boolean isPicturePage) {
        docReceiverToolbar.sendControllerMessage(title, isPicturePage);
    }

    @Override
    public void onFullscreenChanged(boolean enabled) {
        docReceiverToolbar.setControllerVisible(enabled);
    }

    @Override
    public void onPageIndexChanged(final int docPageIndex) {
        docReceiverToolbar.applyState(docPageIndex);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPageShow() {
        // Fills the parent with no margins or rules. Because LEFT_OF is cleared, the panel also
        // covers the area of relRight. The params are set directly here, not through
        // applyLayoutParams.
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        relParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        relParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        relParam.topMargin = 0;
        relParam.rightMargin = 0;
        relParam.leftMargin = 0;
        relParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        relParam.addRule(RelativeLayout.LEFT_OF, 0);
        rootView.setLayoutParams(relParam);

        // Portrait uses the width-fit, top-aligned view (onDocClose). Landscape uses the
        // height-fit, left-aligned view (onPageHide).
        if (getContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            onDocClose();
        } else {
            onPageHide();
        }

        syncSmallDocLayout();

        smallContainer.setVisibility(View.GONE);
        rightMarginView.setVisibility(View.GONE);

        // Labels appear only when the room reports the document as ready; the small-window rule in
        // setLayoutParams no longer applies because smallContainer was just hidden.
        setLabelVisibility(RtLiveRoom.getInstance().isDocReady());
    }

    @Override
    public void onPageHide() {
        docView.showAdaptViewHeightAlignLeft();
    }

    private void syncSmallDocLayout() {
        int docLayout = ((PadReceiverActivity) getContext()).getLayoutMode();
        boolean docSmallAble = (docLayout & 0x01) == 0x01;
        // Worked cases: 0x01 gives selected, while 0x09 and 0x00 give not selected.
        docSmallAble = docSmallAble && (docLayout & 0x08) != 0x08;
        docReceiverToolbar.setScreenSwitchSelected(docSmallAble);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onDocLoaded() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int maxEdge = Math.max(dm.widthPixels, dm.heightPixels);

        // first align
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        relParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        relParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        relParam.topMargin = 0;
        relParam.rightMargin = 0;
        relParam.leftMargin = 0;

        relParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // Docked layout: the panel fills the space left of relRight, and rightMarginView is shown
        // next to it.
        relParam.addRule(RelativeLayout.LEFT_OF, R.id.relRight);

        applyLayoutParams(relParam);

        syncSmallDocLayout();
        smallContainer.setVisibility(View.GONE);
        rightMarginView.setVisibility(View.VISIBLE);

        // Applies the width-fit, top-aligned view, the same one onDocClose uses.
        onDocError();

        setLabelVisibility(RtLiveRoom.getInstance().isDocReady());

        RtLiveRoom.getInstance().setWaterMark(WaterMarkType.PAD_DEFAULT);
    }

    @Override
    public void onDocError() {
        docView.showAdaptViewWidthAlignTop();
    }

    @Override
    public void onDocClose() {
        docView.showAdaptViewWidthAlignTop();
    }

    @Override
    public void onDanmakuToggle(boolean newState) {
        ((PadReceiverActivity) getContext()).setDanmakuVisible(newState);
    }

    @Override
    public void onVideoClick(View view) {
        // Enables mode 1 only when the page listener is a RoutineCallback; other listeners are
        // ignored.
        if (pageListener instanceof RoutineCallback) {
            ((RoutineCallback) pageListener).setModeEnabled(1, true);
        }
    }

    @Override
    public void notifyVisibility(int docState) {
        pageListener.setLayout(2, docState);
    }

    @Override
    public void onPageCountChanged(int pageCount) {
        if (dragHandler != null) {
            // The parameter shadows the pageCount field. The drag handler is refreshed with the
            // parameter value 50 ms later on the view's message queue, and only if the handler
            // already exists.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dragHandler.refresh(pageCount);
                }
            }, 50);
        }
    }

    @Override
    public void onDocClosed(int docId) {
        super.onDocClosed(docId);
        RtLiveRoom.getInstance().refreshDocStatus();
        // Resetting both fields makes swipes wait for a new page hash. It also stops the indicator
        // update in onPageOpenComplete until a swipe sets prevPage again.
        prevPage = -1;
        pageCount = -1;
    }

    @Override
    public void onDocGotoPage(int docId, int step, int curPage) {
        super.onDocGotoPage(docId, step, curPage);
        if (turnListener != null) {
            turnListener.onPageTurned();
        }

        // Hides relDef through post, so the change runs on the view's message queue.
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                findView(R.id.relDef).setVisibility(View.GONE);
            }
        });

        RtLiveRoom.getInstance().refreshDocStatus();

        // The first-swipe guide is offered only to a user on the rostrum.
        if (VideosManager.getInstance().isSelfRostrum()) showFirstDocGuide();
    }

    /*
    翻页后调用，首次滑动引导可见时将其隐藏
     */
    @SuppressLint("WrongConstant")
    private void hideGuideView() {
        // The guide is hidden only if it is visible and the first-swipe preference is still set.
        // Clearing that preference keeps showFirstDocGuide from showing the guide again.
        if (guideView.getVisibility() == View.VISIBLE) {
            if (WebcastPrefs.getInstance().isFirstReceiveDocScroll()) {
                WebcastPrefs.getInstance().setReceiveDocScrollFirst(false);
                guideView.setVisibility(View.GONE);
            }
        }
    }

    private void showFirstDocGuide() {
        // With no current document there is nothing to swipe, so the guide is not shown.
        if (RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc() == null) {
            GenseeLog.w(tag, "showFirstDocGuide currentDoc == null,no need show~");
            return;
        }

        // The preference is read on the calling thread, and only the visibility change is posted.
        final boolean showGuide = WebcastPrefs.getInstance().isFirstReceiveDocScroll();
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                guideView.setVisibility(showGuide ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onEndHDirection(
            IGSDocView view, int swipeDirection, int gestureState) {

        // Every path through this method returns false.
        if (!VideosManager.getInstance().isSelfRostrum()) {
            // 仅自己上台时生效
            return false;
        }

        PduDoc pduDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();

        if (pduDoc == null) {
            return false;
        }

        List<PduPage> pages = pduDoc.getPages();
        final PduPage curPage = pduDoc.getCurPage();
        // prevPage becomes the current page's index, or -1 if the page is not in the list. This
        // happens before the null check that follows.
        prevPage = pages.indexOf(curPage);

        if (curPage == null) {
            return false;
        }

        // Swipes are refused unless the stored hash matches the current page, that is, unless
        // onPageOpenComplete has reported this page as opened.
        if (pageCount != curPage.hashCode()) {
            return false;
        }

        // Direction 2 with gesture state 2 is handled as next, and direction 1 with state 2 as
        // previous; anything else is ignored.
        if (swipeDirection == 2
                && gestureState == 2) {
            // next

            docView.nextAnimation(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean success, int animstep, String error) {
                    GenseeLog.d(tag, "turnPage nextAnimation animstep = " + animstep +
                            " frameCount = " + curPage.getFrameCount());
                    // A positive step means the page still has animation frames, so the animation
                    // advances and the page stays. Only a step of 0 or less moves to the next
                    // page.
                    if (animstep > 0) {
                        curPage.setAniStep(animstep);
                        RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoAnimation(
                                curPage, animstep, true, null);
                        return;
                    } else {
                        // prevPage is read when the callback runs, not when the swipe started.
                        // Worked case: with 5 pages and index 4, pageIndex 5 fails the bounds
                        // check and nothing happens.
                        int pageIndex = prevPage + 1;

                        if (pageIndex < 0 || pageIndex >= pages.size()) {
                            return;
                        }
                        PduPage page = pages.get(pageIndex);
                        prevPage = pageIndex;

                        page.setAniStep(0);
                        // Sends message 138 carrying the target page to the document view's
                        // handler, then requests the page from the document module.
                        docView.getHandler().sendMessage(docView.getHandler().obtainMessage(138, page));
                        RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoPage(page, true, null);

                        post(new Runnable() {
                            @Override
                            public void run() {
                                hideGuideView();

                            }
                        });
                    }
                }
            });
        } else if (swipeDirection == 1
                && gestureState == 2) {
            // Going back skips animation steps entirely. From index 0, pageIndex -1 fails the
            // bounds check.
            int pageIndex = prevPage - 1;

            if (pageIndex < 0 || pageIndex >= pages.size()) {
                return false;
            }
            PduPage page = pages.get(pageIndex);
            prevPage = pageIndex;
            RtLiveRoom.getInstance().getRtSdk().getDocModule().gotoPage(page, true, null);
            docView.getHandler().sendMessage(docView.getHandler().obtainMessage(138, page));
            hideGuideView();
        } else {
            return false;
        }

        return false;
    }

    @Override
    public void applyLayoutParams(RelativeLayout.LayoutParams relParams) {
        super.applyLayoutParams(relParams);
    }

    @Override
    public void onPageOpenComplete(final int hashCode, final int result) {
        // Runs on the view's message queue, so pageCount and prevPage are updated there rather
        // than on the caller's thread.
        post(new Runnable() {
            @Override
            public void run() {
                // Storing the hash here unlocks swipe paging for this page in onEndHDirection.
                pageCount = hashCode;

                PduDoc pduDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();

                if (pduDoc == null) {
                    return;
                }

                List<PduPage> pages = pduDoc.getPages();
                PduPage page = null;
                if (prevPage >= 0 && prevPage < pages.size()) {
                    page = pages.get(prevPage);
                }

                // Worked case: if prevPage is 2 and page 2 has the reported hash, the indicator
                // shows index 2 of the document's page count with this result. A prevPage of -1 or
                // a different hash skips the update.
                if (page != null && hashCode == page.hashCode()) {
                    updatePageIndicator(prevPage, pduDoc.getPageCount(), result);
                }
            }
        });
    }

    @Override
    public void onPageOpenFileFailure(int hashCode) {
        // A failure also goes through the complete path, so the hash is still stored and swipes
        // unlock. The indicator receives -1000000 as the result.
        onPageOpenComplete(hashCode, -1000000);
    }

    @Override
    public void onDocPublish(int docId, boolean isBack, boolean isOK, boolean confirm) {
        // 空实现（单纯监听，无额外逻辑）
    }

    @Override
    public void onDocUploadStatus(String path, int statusCode, int percentage) {
        // 空实现（单纯监听，无额外逻辑）
    }

    @Override
    public void onPageChanged(int docId, int oldPageId, int oldStep, int changeResult) {
        // 空实现（单纯监听，无额外逻辑）
    }

    public void setTurnListener(TurnListener turnListener) {
        this.turnListener = turnListener;
    }

    /**
     * Implemented by callers that want to know when a page turn arrives through onDocGotoPage.
     */
    public interface TurnListener {

        void onPageTurned();
    }
}

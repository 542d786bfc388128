/*
 * Drives the annotation toolbar over a shared document: a first bar of tool buttons, a second
 * panel with stroke sizes and a color bar, and a popup circle view that previews the picked color.
 * Button clicks go through onClick, which switches the inherited docView between EDIT and SIGHT
 * and between pen and erase drawing, while the pen and rubber button selection states stay
 * mutually exclusive. The document view reports drawing start, stop and single taps back through
 * the label callbacks, which hide or reshow the second panel. Show and hide requests flow through
 * setLabelVisible, setEditMode and onModeChanged into setFullscreenLayout, which picks a vertical
 * left-edge column for landscape or a bottom row otherwise. bindRootView must run before any
 * layout call, because every layout path casts rootLayout's parameters.
 */
package app.doc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.doc.CtrlMode;
import com.gensee.doc.DrawMode;
import com.gensee.doc.LINE_SIZE;
import com.gensee.pdu.DocViewImpl;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;
import app.videogroup.VideosManager;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CircleView;
import com.live.genseelib.glivesdk.view.ColorBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <p>
 * 文档中呼出的标注功能类，功能有画笔,画笔宽度，颜色设置
 * 橡皮,撤消与重做，清空。
 * </p>
 */
public class VideoDocLabelHolder extends DocToolbar implements ColorBar.ColorChangeListener, DocViewImpl.OnDocLabelListener {
    public static final String TAG = "VideoDocLabelHolder";
    public ImageView penButton;
    public ImageView sizeOneButton, sizeThreeButton, sizeSixButton;
    public LinearLayout secondLayout;
    public LinearLayout secondLeft, secondRight;
    public LinearLayout popLayout, popRight;
    public RelativeLayout rootLayout;
    public RelativeLayout firstRl, secondRl, popRl;
    public LinearLayout firstLayout;
    public LinearLayout exitLayout;
    public ColorBar colorBar;

    /*颜色选择控件*/
    public CircleView circleView;
    public ImageView rubberButton;
    public ImageView clearButton;
    public ImageView exitButton;
    public View openSmallView;
    /**
     * Optional observer; every call site checks it for null, so leaving it unset is allowed.
     */
    public DocLabelListener listener;

    public VideoDocLabelHolder(View v, Object param) {
        super(v, param);
    }

    /**
     * Callbacks for the host screen: onDocLabelStart fires when the pen is switched on by its
     * button or by setEditMode(true), and onLabelExit fires after the exit button has already left
     * edit mode.
     */
    public interface DocLabelListener {
        void onDocLabelStart();

        void onLabelExit();
    }

    // 非主持人返回自己的userId，否则返回0
    @Override
    public long getAnnoEraseUserId() {

        // Also returns 0 while no self user exists yet; for example a non-host whose self user id
        // is 42 gets 42, and a host always gets 0.
        return RtLiveRoom.getInstance().getSelfUser() != null
                && !RtLiveRoom.getInstance().isHostRole() ? RtLiveRoom.getInstance().getSelfUser().getId() : 0;
    }

    @Override
    public void onPreInit(Object param) {

    }

    /**
     * 绑定控件并初始化画笔状态
     */
    @Override
    public void onBindViews(Object param) {
        // View lookups must all finish before initColorState below, which touches the size
        // buttons, penButton, rubberButton and colorBar.
        firstRl = (RelativeLayout) findView(R.id.doc_label_first_rl);
        firstLayout = (LinearLayout) findView(R.id.doc_label_first_ly);
        secondRl = (RelativeLayout) findView(R.id.doc_label_second_rl);
        secondLayout = secondRl.findViewById(R.id.doc_videodoc_label_second);
        secondLeft = secondRl.findViewById(R.id.doc_videodoc_label_second_left);
        secondRight = secondRl.findViewById(R.id.doc_videodoc_label_second_right);
        colorBar = secondRl.findViewById(R.id.docColorBar);
        // The holder itself receives color picks, and onColorChanged forwards each one to the
        // popup preview and to docView.
        colorBar.setOnColorChangerListener(this);
        popRl = (RelativeLayout) findView(R.id.doc_label_pop_rl);
        popLayout = popRl.findViewById(R.id.doc_videodoc_label_second_pop);
        popRight = popRl.findViewById(R.id.doc_videodoc_label_second_pop_right);
        circleView = popRl.findViewById(R.id.docCircleView);
        penButton = (ImageView) findView(R.id.doc_videodoc_pen);
        penButton.setOnClickListener(this);

        sizeOneButton = (ImageView) findView(R.id.doc_videodoc_size_one_iv);
        sizeOneButton.setOnClickListener(this);
        sizeThreeButton = (ImageView) findView(R.id.doc_videodoc_size_three_iv);
        sizeThreeButton.setOnClickListener(this);

        sizeSixButton = (ImageView) findView(R.id.doc_videodoc_size_six_iv);
        sizeSixButton.setOnClickListener(this);

        rubberButton = (ImageView) findView(R.id.doc_videodoc_rubber);
        rubberButton.setOnClickListener(this);

        clearButton = (ImageView) findView(R.id.doc_videodoc_clear);
        clearButton.setOnClickListener(this);

        // preStepButton and nextStepButton are not declared here, so they come from DocToolbar;
        // both start disabled until updateUndoRedoButtons finds entries on the undo or redo
        // stacks.
        preStepButton = (ImageView) findView(R.id.doc_videodoc_pre);
        preStepButton.setOnClickListener(this);

        nextStepButton = (ImageView) findView(R.id.doc_videodoc_next);
        nextStepButton.setOnClickListener(this);
        preStepButton.setEnabled(false);
        nextStepButton.setEnabled(false);
        exitButton = (ImageView) findView(R.id.doc_videodoc_exit);
        exitButton.setOnClickListener(this);
        exitLayout = (LinearLayout) findView(R.id.doc_videodoc_exit_ly);

        super.onBindViews(param);
        // Runs after super.onBindViews, so the toolbar always starts with black paint, medium
        // width, SIGHT mode and the medium size button selected.
        initColorState();
        // The pad screen builds this bar too; only the phone screen keeps a panel list.
        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).addPanel(this);
        }
    }


    @Override
    public void onViewReady() {
        // Backgrounds are resolved by name through ResManager only after the base class has
        // finished its own view-ready work.
        super.onViewReady();

        firstLayout.setBackgroundColor(getContext().getResources().getColor(ResManager.getColorId("gl_doc_videodoc_label_first")));
        secondLayout.setBackgroundColor(getContext().getResources().getColor(ResManager.getColorId("gl_doc_videodoc_label_second")));

        penButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("gl_selector_pen_video_doc_iv")));
        rubberButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("gl_selector_pen_video_doc_rubber_iv")));
        clearButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("gl_selector_pen_video_doc_clear_pressed_iv")));
        preStepButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("gl_selector_pen_video_doc_pre_step__iv")));
        nextStepButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("gl_selector_pen_video_doc_next_step__iv")));
        exitButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("pen_video_doc_close")));

        sizeOneButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("gl_selector_pen_video_doc_size_one_iv")));
        sizeThreeButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("gl_selector_pen_video_doc_size_three_iv")));
        sizeSixButton.setBackgroundDrawable(getContext().getResources().getDrawable(ResManager.getDrawableId("gl_selector_pen_video_doc_size_six_iv")));
    }

    /**
     * 控件的点击事件
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch keys on the clicked view's id, and the tracking call at the end runs for
        // each click whether or not an id matched.
        int id = v.getId();

        if (id == R.id.doc_videodoc_pen) {
            // Pen drawing is set even when this click turns the pen off; SIGHT mode below then
            // stops any drawing.
            docView.setAnnoMakeType(DrawMode.PEN);

            // The pen toggles: the first click selects it, shows the size and color panel and
            // enters EDIT mode; a second click hides the panel and returns to SIGHT.
            penButton.setSelected(!penButton.isSelected());
            if (penButton.isSelected()) {
                secondRl.setVisibility(View.VISIBLE);
                docView.setCtrlMode(CtrlMode.EDIT);
                if (listener != null) {
                    listener.onDocLabelStart();
                }
            } else {
                hideSecondLayout();
                docView.setCtrlMode(CtrlMode.SIGHT);
            }
            // Pen and rubber are mutually exclusive, so turning to the pen drops the rubber's
            // selected look; docView is already in PEN mode at this point.
            if (rubberButton.isSelected()) {
                rubberButton.setSelected(!rubberButton.isSelected());
            }
        } else if (id == R.id.doc_videodoc_size_one_iv) {                       //设置画笔宽度
            // The three buttons map to widths L, M and H; selectSizeButton then leaves exactly the
            // clicked one selected.
            docView.setStrokeWidth(LINE_SIZE.L);
            selectSizeButton(v);
        } else if (id == R.id.doc_videodoc_size_three_iv) {
            docView.setStrokeWidth(LINE_SIZE.M);
            selectSizeButton(v);
        } else if (id == R.id.doc_videodoc_size_six_iv) {
            docView.setStrokeWidth(LINE_SIZE.H);
            selectSizeButton(v);
        } else if (id == R.id.doc_videodoc_rubber) {
            // The rubber toggles between EDIT with ERASE and plain SIGHT; if the pen was active,
            // its panel is hidden and its button cleared so only one tool shows as selected.
            rubberButton.setSelected(!rubberButton.isSelected());
            if (rubberButton.isSelected()) {
                docView.setCtrlMode(CtrlMode.EDIT);
                docView.setAnnoMakeType(DrawMode.ERASE);
            } else {
                docView.setCtrlMode(CtrlMode.SIGHT);
            }
            if (penButton.isSelected()) {
                hideSecondLayout();
                penButton.setSelected(false);
            }
        } else if (id == R.id.doc_videodoc_clear) {
            // After erasing everything the undo and redo history is reset so the step buttons
            // cannot reach strokes that are gone.
            docView.eraseAll();
            resetUndoRedo();
        } else if (id == R.id.doc_videodoc_pre) {
            undo();
        } else if (id == R.id.doc_videodoc_next) {
            redo();
        } else if (id == R.id.doc_videodoc_exit) {
            // Leaving edit mode hides every bar first, and only then is the listener told of the
            // exit.
            setEditMode(false);
            if (listener != null) {
                listener.onLabelExit();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选中画笔宽度
     */
    private void selectSizeButton(View v) {

        // Compares ids rather than references, so any view carrying one of these three ids selects
        // that button and clears the other two.
        sizeOneButton.setSelected(sizeOneButton.getId() == v.getId());
        sizeThreeButton.setSelected(sizeThreeButton.getId() == v.getId());
        sizeSixButton.setSelected(sizeSixButton.getId() == v.getId());
    }

    /**
     * 隐藏颜色选择器和画笔粗细选择条
     */
    public void hideSecondLayout() {
        // Also hides the circle preview so it cannot stay floating once its panel is gone; popRl
        // itself is hidden only by hideLabel.
        secondRl.setVisibility(View.GONE);
        if (circleView != null) {
            circleView.setVisibilityGone();
        }
    }

    /**
     * 设置根布局
     */
    public void bindRootView(View v) {
        // The view must be a RelativeLayout; openSmallView may come back null, which the layout
        // code checks before using it.
        rootLayout = (RelativeLayout) v;
        openSmallView = rootLayout.findViewById(R.id.rlopenSmall);
    }

    /**
     * 初始化画笔状态
     */
    private void initColorState() {
        // Restores the defaults: medium width button, pen off, rubber off, black paint and SIGHT
        // mode, and the color bar returns to its own initial state.
        selectSizeButton(sizeThreeButton);
        penButton.setSelected(false);

        int color = getContext().getResources().getColor(R.color.gl_pen_black);
        docView.setPaintColor(color);
        docView.setStrokeWidth(LINE_SIZE.M);
        docView.setCtrlMode(CtrlMode.SIGHT);
        rubberButton.setSelected(false);
        colorBar.initState();
    }

    /**
     * 设置画笔颜色
     */
    @Override
    public void onColorChanged(int color, int position, boolean isShow) {
        // isShow decides whether the popup preview is shown; the paint color is applied either
        // way, so a pick takes effect even with the popup hidden.
        if (circleView != null) {
            circleView.setCurrentColorAndPosition(color, position, isShow);
        }
        popRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        docView.setPaintColor(color);
    }

    // ----------设置可见/不可见----------

    /**
     * 设置标注工具的显示和隐藏
     */
    @SuppressLint("WrongConstant")
    public void setLabelVisible(boolean visible) {
        // Only acts when the first bar is hidden, so repeated show calls do not redo the layout.
        if (visible) {
            if (firstRl.getVisibility() != View.VISIBLE) {
                // The first bar appears only if the current document has at least one page, yet
                // the layout below is applied even when it stays hidden.
                if (RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc().getPageCount() > 0) {
                    firstRl.setVisibility(View.VISIBLE);
                }
                setFullscreenLayout(visible);
            }
        } else {
            // Unlike setEditMode(false), hiding here also runs initColorState, so color, width and
            // tool choice return to their defaults.
            setFullscreenLayout(visible);
            hideLabel();
            initColorState();
        }

    }

    @SuppressLint("WrongConstant")
    public void setEditMode(boolean visible) {
        if (visible) {
            // Showing is skipped when the first bar is already visible, so the listener is not
            // told twice; otherwise the pen is switched on with its panel open, like a pen-button
            // click.
            if (firstRl.getVisibility() != View.VISIBLE) {
                firstRl.setVisibility(View.VISIBLE);
                //显示颜色选择条
                secondRl.setVisibility(View.VISIBLE);

                penButton.setSelected(true);
                docView.setCtrlMode(CtrlMode.EDIT);
                rubberButton.setSelected(false);
                docView.setAnnoMakeType(DrawMode.PEN);
                setFullscreenLayout(visible);
                if (listener != null) {
                    listener.onDocLabelStart();
                }
            }
        } else {
            // Hiding keeps the chosen color and width; only the tools are deselected and the view
            // goes back to SIGHT.
            setFullscreenLayout(visible);
            hideLabel();
            penButton.setSelected(false);
            docView.setCtrlMode(CtrlMode.SIGHT);
            rubberButton.setSelected(false);
        }
    }

    public void updateUndoRedoButtons() {
        // Clear and rubber are always re-enabled here; for example with two undo entries and no
        // redo entries, back is enabled and forward is disabled.
        clearButton.setEnabled(true);
        rubberButton.setEnabled(true);
        preStepButton.setEnabled(docView.getUndoStackSize() > 0);
        nextStepButton.setEnabled(docView.getRedoStackSize() > 0);
    }

    @SuppressLint("WrongConstant")
    private void hideLabel() {
        // Hides all three layers: popup, second panel with its circle view, then the first bar.
        popRl.setVisibility(View.GONE);
        hideSecondLayout();
        firstRl.setVisibility(View.GONE);
    }

    /**
     * 显示时按屏幕方向布局，隐藏时清除边距并隐藏标注工具
     */
    @SuppressLint("WrongConstant")
    public void setFullscreenLayout(boolean landscape) {
        // The flag means show or hide; when showing, only a requested orientation of
        // SCREEN_ORIENTATION_PORTRAIT picks the portrait layout, and any other requested value
        // gets the landscape one. The context must be an Activity for this cast.
        if (landscape) {
            if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                applyOrientation(Configuration.ORIENTATION_PORTRAIT);
            } else {
                applyOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }
        } else {
            // Hiding resets the root's left and bottom margins to 0 so the content below no longer
            // leaves room for the toolbar.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            lp.leftMargin = 0;
            lp.bottomMargin = 0;
            rootLayout.setLayoutParams(lp);
            hideLabel();
        }
    }

    /**
     * 设置横竖屏
     */
    @SuppressLint("WrongConstant")
    public void applyOrientation(int orientation) {
        // The color bar and circle view follow the new orientation before the early returns, so
        // they stay in step even when the rest of the layout is skipped.
        if (colorBar != null) {
            colorBar.setOrientation(orientation);
        }
        if (circleView != null) {
            circleView.setOrientation(orientation);
        }
        // Nothing more is laid out until the document is ready, and for a host, not while the
        // first bar is hidden.
        if (!RtLiveRoom.getInstance().isDocReady()) {
            GenseeLog.w(TAG, " setOrientation isDocLabelEnable is false, then return");
            return;
        }
        if (RtLiveRoom.getInstance().isHostRole() && firstRl.getVisibility() != View.VISIBLE) {
            return;
        }

        // Landscape turns the toolbar into a left-edge column: the root is pushed right by one
        // label size, the first bar is a vertical strip of that width, and the second panel sits
        // right beside it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            lp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
            lp.bottomMargin = 0;
            rootLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams firstRlLP = (RelativeLayout.LayoutParams) firstRl.getLayoutParams();
            firstRlLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            firstRlLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            firstRlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            firstRlLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            firstRl.setLayoutParams(firstRlLP);

            RelativeLayout.LayoutParams firstLayoutLP = (RelativeLayout.LayoutParams) firstLayout.getLayoutParams();
            // The first bar's width equals the root's left margin, so the strip fills exactly the
            // space the root leaves free.
            firstLayoutLP.width = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
            firstLayoutLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            firstLayout.setLayoutParams(firstLayoutLP);
            firstLayout.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout.LayoutParams secondRlLP = (RelativeLayout.LayoutParams) secondRl.getLayoutParams();
            secondRlLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            secondRlLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            firstRlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            firstRlLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            secondRlLP.bottomMargin = 0;
            // The second panel is offset by the same label size so it starts where the first strip
            // ends.
            secondRlLP.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
            secondRl.setLayoutParams(secondRlLP);

            RelativeLayout.LayoutParams secondLayoutLP = (RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
            secondLayoutLP.width = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_second_size);
            secondLayoutLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            secondLayout.setLayoutParams(secondLayoutLP);

            LinearLayout.LayoutParams secondColorBarLP = (LinearLayout.LayoutParams) colorBar.getLayoutParams();
            secondColorBarLP.width = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_view_height);
            secondColorBarLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            colorBar.setLayoutParams(secondColorBarLP);
            secondLayout.setOrientation(LinearLayout.VERTICAL);

            // The left and right groups of the second panel stack vertically and center their
            // children horizontally to fit the narrow column.
            secondLeft.setOrientation(LinearLayout.VERTICAL);
            secondLeft.setGravity(Gravity.CENTER_HORIZONTAL);
            secondRight.setOrientation(LinearLayout.VERTICAL);
            secondRight.setGravity(Gravity.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams popRlLP = (RelativeLayout.LayoutParams) popRl.getLayoutParams();
            popRlLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            popRlLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            popRlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            popRlLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            // The popup is offset by the whole label size so it sits clear of the tool columns.
            popRlLP.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_whole_size);
            popRlLP.bottomMargin = 0;
            popRl.setLayoutParams(popRlLP);

            RelativeLayout.LayoutParams popLayoutLP = (RelativeLayout.LayoutParams) popLayout.getLayoutParams();
            popLayoutLP.width = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_pop_height);
            popLayoutLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            popLayout.setLayoutParams(popLayoutLP);

            LinearLayout.LayoutParams popColorlLP = (LinearLayout.LayoutParams) circleView.getLayoutParams();
            popColorlLP.width = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_pop_height);
            popColorlLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            circleView.setLayoutParams(popColorlLP);
            popLayout.setOrientation(LinearLayout.VERTICAL);
            popRight.setOrientation(LinearLayout.VERTICAL);
            // In landscape the small-window button gets only the base bottom margin, without the
            // 40dp added by the bottom-row layout.
            if (openSmallView != null) {
                RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) openSmallView.getLayoutParams();
                bottomLP.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_bottom);
                openSmallView.setLayoutParams(bottomLP);
            }
        } else {
            applyHorizontalLayout();
        }
    }

    @SuppressLint("WrongConstant")
    private void applyHorizontalLayout() {
        // Lays the toolbar out as rows along the bottom; marginDP is the extra lift applied to the
        // first bar and added under the second panel.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        lp.leftMargin = 0;
        int marginDP;
        // The lift applies only when the self user is an asker on the live activity screen.
        if (VideosManager.getInstance().isSelfAsker() && getContext() instanceof LiveAcitivity) {
            int layoutMode = ((LiveAcitivity) getContext()).getLayoutMode();
            // 全屏且未显示自己的小窗时抬高标注工具
            if ((layoutMode & 1) == 1 && (layoutMode & 2) != 2) {
                // With the rostrum enabled the lift is 30dp converted to pixels; otherwise the
                // value from getMultiVideoCount is used directly.
                if (VideosManager.getInstance().isRostrumEnabled()) {
                    marginDP = GenseeUtils.dpToPx(getContext(), 30.0F);
                } else {
                    marginDP = ((LiveAcitivity) getContext()).getMultiVideoCount();
                }
                if (openSmallView != null) {
                    // The small-window button moves up by 40dp over its base margin so the raised
                    // toolbar does not cover it.
                    RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) openSmallView.getLayoutParams();
                    bottomLP.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_bottom)
                            + GenseeUtils.dpToPx(getContext(), 40.0F);
                    openSmallView.setLayoutParams(bottomLP);
                }
            } else {
                marginDP = 0;
            }
        } else {
            // Outside the asker case the root's bottom margin reserves one label size for the bar
            // and no lift is used; in the asker case the root's bottom margin keeps whatever value
            // it already had.
            lp.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
            marginDP = 0;
        }
        rootLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams firstRlLP = (RelativeLayout.LayoutParams) firstRl.getLayoutParams();
        firstRlLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        firstRlLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        firstRlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        firstRlLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        // The first bar sits at the parent's bottom edge, raised by marginDP.
        firstRlLP.bottomMargin = marginDP;
        firstRl.setLayoutParams(firstRlLP);

        RelativeLayout.LayoutParams firstLayoutLP = (RelativeLayout.LayoutParams) firstLayout.getLayoutParams();
        firstLayoutLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        firstLayoutLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
        firstLayout.setLayoutParams(firstLayoutLP);
        firstLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams secondRlLP = (RelativeLayout.LayoutParams) secondRl.getLayoutParams();
        secondRlLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        secondRlLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        firstRlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        firstRlLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        secondRlLP.leftMargin = 0;
        // The second panel sits just above the first bar: for example with a 90px lift and a 120px
        // label size its bottom margin is 210px.
        secondRlLP.bottomMargin = marginDP
                + getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
        secondRl.setLayoutParams(secondRlLP);

        RelativeLayout.LayoutParams secondLayoutLP = (RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
        secondLayoutLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        secondLayoutLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_second_size);
        secondLayout.setLayoutParams(secondLayoutLP);

        LinearLayout.LayoutParams secondColorBarLP = (LinearLayout.LayoutParams) colorBar.getLayoutParams();
        secondColorBarLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        secondColorBarLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_view_height);
        colorBar.setLayoutParams(secondColorBarLP);
        secondLayout.setOrientation(LinearLayout.HORIZONTAL);

        // In the row layout both groups of the second panel run horizontally and center their
        // children vertically.
        secondLeft.setOrientation(LinearLayout.HORIZONTAL);
        secondLeft.setGravity(Gravity.CENTER_VERTICAL);
        secondRight.setOrientation(LinearLayout.HORIZONTAL);
        secondRight.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams popRlLP = (RelativeLayout.LayoutParams) popRl.getLayoutParams();
        popRlLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        popRlLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popRlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        popRlLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        popRlLP.leftMargin = 0;
        // The popup's bottom margin is the whole label size and does not include marginDP.
        popRlLP.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_whole_size);
        popRl.setLayoutParams(popRlLP);

        RelativeLayout.LayoutParams popLayoutLP = (RelativeLayout.LayoutParams) popLayout.getLayoutParams();
        popLayoutLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        popLayoutLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_pop_height);
        popLayout.setLayoutParams(popLayoutLP);

        LinearLayout.LayoutParams popColorlLP = (LinearLayout.LayoutParams) circleView.getLayoutParams();
        popColorlLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        popColorlLP.height = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_pop_height);
        circleView.setLayoutParams(popColorlLP);
        popLayout.setOrientation(LinearLayout.HORIZONTAL);
        popRight.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 开始标注时隐藏颜色选择条
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onDocLabelStart() {
        // Called by the document view when a stroke begins; hiding the panel keeps it from
        // covering the area being drawn.
        if (secondRl.getVisibility() == View.VISIBLE) {
            hideSecondLayout();
        }
    }

    /**
     * 单击文档时切换颜色选择条的显示
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onDocLabelSingleClick() {
        // Taps toggle the panel only while the pen is selected; a panel in INVISIBLE state matches
        // neither branch and is left as it is.
        if (penButton.isSelected()) {
            if (secondRl.getVisibility() == View.VISIBLE) {
                hideSecondLayout();
            } else if (secondRl.getVisibility() == View.GONE) {
                secondRl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 标注结束后显示颜色选择条
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onDocLabelStop() {
        // Called when a stroke ends; the panel comes back whether or not the pen is still
        // selected.
        if (secondRl.getVisibility() != View.VISIBLE) {
            secondRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示退出按钮布局
     */
    @SuppressLint("WrongConstant")
    public void showExitLayout() {
        // Only shows the exit row; nothing in this class hides it again.
        exitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 是否可见
     */
    @SuppressLint("WrongConstant")
    public boolean isFirstLabelVisible() {

        // Visibility of the first bar is what the other show and hide paths check to decide
        // whether the toolbar is already shown.
        return firstRl.getVisibility() == View.VISIBLE;
    }

    /**
     * 是否点中
     */
    public boolean isPenSelected() {

        return penButton.isSelected();
    }

    /**
     * 标注工具可见且非横屏时刷新为水平布局
     */
    @SuppressLint("WrongConstant")
    public void refreshLayoutIfVisible(boolean refreshPage) {
        // Only a visible toolbar in portrait is redone; a landscape refresh must come through
        // applyOrientation instead.
        if (firstRl.getVisibility() == View.VISIBLE) {
            if (!GenseeUtils.isLandscape(getContext())) {

                applyHorizontalLayout();
            }
        }
    }

    /**
     * 禁用撤消、重做、清空和橡皮按钮
     */
    public void disableAllButtons() {
        // updateUndoRedoButtons undoes this: it re-enables clear and rubber and sets back and
        // forward from the stack sizes.
        preStepButton.setEnabled(false);
        nextStepButton.setEnabled(false);
        clearButton.setEnabled(false);
        rubberButton.setEnabled(false);
    }

    public void onModeChanged(int layoutMode) {
        // With both bits 1 and 2 set, for example mode 3, the toolbar is hidden; any other mode
        // lets a host resync the current layout and lets other users see the toolbar if the
        // document is ready.
        if ((layoutMode & 1) == 1
                && (layoutMode & 2) == 2) {
            hideLabel();
        } else {
            if (RtLiveRoom.getInstance().isHostRole()) {
                syncFullscreenLayout();
            } else {
                showLabelIfEnabled();
            }
        }
    }

    /**
     * 根据标注工具是否可见同步布局
     */
    @SuppressLint("WrongConstant")
    private void syncFullscreenLayout() {
        // A hidden toolbar still holding left or bottom margins from an earlier layout has them
        // cleared; with both margins already 0 nothing is done.
        if (firstRl.getVisibility() != View.VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();

            if (lp.leftMargin > 0 || lp.bottomMargin > 0) {
                setFullscreenLayout(false);
            }
        } else {
            // A visible toolbar has its layout rebuilt for the current requested orientation.
            setFullscreenLayout(true);
        }
    }

    /**
     * 判断是否允许文档标注
     */
    @SuppressLint("WrongConstant")
    private void showLabelIfEnabled() {
        // When the document is ready and the bar is hidden, the bar is shown, the second panel
        // only if the pen was left selected, and the layout is applied.
        if (RtLiveRoom.getInstance().isDocReady()) {
            if (firstRl.getVisibility() != View.VISIBLE) {
                firstRl.setVisibility(View.VISIBLE);
                if (penButton.isSelected()) {
                    secondRl.setVisibility(View.VISIBLE);
                }
                setFullscreenLayout(true);
            }
        } else {
            // Without a ready document, leftover root margins are cleared so the content does not
            // keep a gap for a toolbar that is not shown.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            if (lp.leftMargin > 0 || lp.bottomMargin > 0) {
                setFullscreenLayout(false);
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces it, and null turns the callbacks off.
     */
    public void setLabelListener(DocLabelListener listener) {
        this.listener = listener;
    }
}

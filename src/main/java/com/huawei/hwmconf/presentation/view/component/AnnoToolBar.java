/*
 * Shows a draggable annotation toolbar with color, clear-all, erase, pen and exit buttons, and
 * reports the chosen action to an OnAnnotSwitchListener as an AnnotTypeModel type code. A button
 * click goes through onClick, which hands UiHook an AnnoToolBarClickClosure whose run calls
 * handleClick. A color picked from the popup list goes through updateSelectColor instead.
 * selectedButton records whether pen or eraser is active, so a tap on the active one sends no
 * event. Both touch methods feed one GestureDetector, whose GuestureListener moves the bar within
 * its parent.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.adapter.ColorPickAdapter;
import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.presentation.model.AnnotationHelper;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class AnnoToolBar extends LinearLayout implements View.OnClickListener {
    public static final String TAG = AnnoToolBar.class.getSimpleName();

    /**
     * Set once by ajc$preClinit and reused by every onClick call to build its join point.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs during class initialization, so ajc$tjp_0 is set before any instance can receive a
        // click.
        ajc$preClinit();
    }

    public interface OnAnnotSwitchListener {
        void onAnnotSwitch(AnnotTypeModel annotType);
    }

    public ToolbarButton mColor;

    public ToolbarButton mEmpty;

    public ToolbarButton mErase;

    public ToolbarButton mPen;

    public ToolbarButton mExit;

    public Context mContext;

    // 主要用于标注子工具选中颜色切换处理
    public ToolbarButton selectedButton;

    public OnAnnotSwitchListener mAnnotSwitchListener;

    public ListView mColorList;

    public ColorPickAdapter colorListAdapter;

    public PopupWindow mColorPopupWin;

    public GestureDetector mGD;

    public ToolbarScrollListener mListener;

    public AnnotationHelper annotationHelper;

    /**
     * Cached in init; it is the smallest y the drag clamp in GuestureListener allows for the bar's
     * top edge.
     */
    public int mStatusBarHeight;

    public AnnoToolBar(Context context) {
        this(context, null);
    }

    public AnnoToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnnoToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 登记onClick的切面连接点
    public static void ajc$preClinit() {
        Factory factory = new Factory("AnnoToolBar.java", AnnoToolBar.class);
        // Describes the execution of onClick(View) on this class; onClick pairs it with the
        // current this and view.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.AnnoToolBar",
                        "android.view.View", "v", "", "void"), 136);
    }

    private void init(Context context) {
        mContext = context;
        annotationHelper = new AnnotationHelper();
        inflate(getContext(), R.layout.hwmconf_anno_toolbar, this);
        mColor = findViewById(R.id.hwmconf_inmeeting_data_anno_color);
        mEmpty = findViewById(R.id.hwmconf_inmeeting_data_anno_cleanall);
        mErase = findViewById(R.id.hwmconf_inmeeting_data_anno_clean);
        mPen = findViewById(R.id.hwmconf_inmeeting_data_anno_pen);
        mExit = findViewById(R.id.hwmconf_inmeeting_data_anno_close);

        // Must run before getColorList is read for the adapter below and by the item click
        // listener.
        annotationHelper.initColorList();
        View colorLayout = LayoutInflater.from(context).inflate(R.layout.hwmconf_float_color_pick_layout, null);
        mColorList = colorLayout.findViewById(R.id.float_color_pick_list);
        colorListAdapter = new ColorPickAdapter(annotationHelper.getColorList(), mContext);
        mColorList.setAdapter(colorListAdapter);
        // The position indexes the same list the adapter shows; the value at that position, not
        // the position itself, is what updateSelectColor receives.
        mColorList.setOnItemClickListener((adapterView, view, position, id) -> {
            updateSelectColor(annotationHelper.getColorList().get(position));
            mColorPopupWin.dismiss();
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
        });

        mColorPopupWin = new PopupWindow(this);
        int colorPicHeight = mContext.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_144);
        int colorPicWidth = mContext.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_36);
        mColorPopupWin.setHeight(colorPicHeight);
        mColorPopupWin.setWidth(colorPicWidth);
        mColorPopupWin.setContentView(colorLayout);
        // A background drawable together with focusability lets a touch outside the popup or the
        // back key dismiss it.
        mColorPopupWin.setBackgroundDrawable(new ColorDrawable());
        mColorPopupWin.setFocusable(true);

        //批注toolbar按钮名称
        mColor.setText(com.huawei.cloudlink.permission.R.string.hwmconf_anno_color);
        mPen.setText(com.huawei.cloudlink.permission.R.string.hwmconf_anno_pen);
        mErase.setText(com.huawei.cloudlink.permission.R.string.hwmconf_anno_erase);
        mEmpty.setText(com.huawei.cloudlink.permission.R.string.hwmconf_anno_empty);
        mExit.setText(com.huawei.cloudlink.permission.R.string.hwmconf_board_back);

        mEmpty.setIconBackgroundResource(R.drawable.hwmconf_float_anno_empty);
        mErase.setIconBackgroundResource(R.drawable.hwmconf_float_anno_erase);
        mPen.setIconBackgroundResource(R.drawable.hwmconf_float_anno_pen_red);
        mColor.setIconBackgroundResource(R.drawable.hwmconf_float_color_red);
        mExit.setIconBackgroundResource(R.drawable.hwmconf_float_anno_exit);

        mEmpty.setOnClickListener(this);
        mErase.setOnClickListener(this);
        mPen.setOnClickListener(this);
        mColor.setOnClickListener(this);
        mExit.setOnClickListener(this);

        setGestureDetectorListener(new GuestureListener());
        // Pen starts selected and matches selectedButton, so a first tap on pen sends nothing.
        mEmpty.setSelected(false);
        mErase.setSelected(false);
        mPen.setSelected(true);
        mColor.setSelected(false);
        mExit.setSelected(false);
        selectedButton = mPen;
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
    }

    private void move(float dx, float dy) {
        // A zero-duration animation sets the bar's x and y within its parent at once; bringToFront
        // keeps it above sibling views.
        animate().x(dx)
                .y(dy)
                .setDuration(0)
                .start();
        this.bringToFront();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // 点击处理经由UiHook切面执行
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order bar, view, join point must match the indices AnnoToolBarClickClosure.run
            // reads.
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new AnnoToolBarClickClosure(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            // Rethrows the original throwable unwrapped, so checked exceptions pass through a
            // method that declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * Type -1 means nothing to report; clear-all sets 4, erase 3, exit 0 and pen 1, while color
     * only opens the popup and leaves -1. For example, a tap on pen while pen is already selected
     * keeps -1, so the listener is not called.
     */
    public static final void handleClick(AnnoToolBar bar, View v, JoinPoint joinPoint) {
        AnnotTypeModel model = new AnnotTypeModel();
        model.setType(-1);
        int id = v.getId();
        if (id == R.id.hwmconf_inmeeting_data_anno_color) {
            HCLog.i(TAG, "userClick annotoobar color ");
            bar.showColorPickWin();
        } else if (id == R.id.hwmconf_inmeeting_data_anno_cleanall) {
            HCLog.i(TAG, "userClick annotoobar empty ");
            model.setType(4);
        } else if (id == R.id.hwmconf_inmeeting_data_anno_clean) {
            HCLog.i(TAG, "userClick annotoobar erase ");
            // Switches only when the eraser is not already active, so repeated taps send a single
            // event.
            if (bar.selectedButton != bar.mErase) {
                bar.mErase.setSelected(true);
                bar.mPen.setSelected(false);
                bar.selectedButton = bar.mErase;
                model.setType(3);
            }
        } else if (id == R.id.hwmconf_inmeeting_data_anno_close) { //退出
            HCLog.i(TAG, "userClick annotoobar exit ");
            model.setType(0);
        } else if (id == R.id.hwmconf_inmeeting_data_anno_pen) {
            HCLog.i(TAG, "userClick annotoobar pen ");
            if (bar.selectedButton != bar.mPen) {
                bar.mErase.setSelected(false);
                bar.mPen.setSelected(true);
                bar.selectedButton = bar.mPen;
                model.setType(1);
            }
        }
        // Reports only when a branch set a code; a bar with no listener set drops the event.
        if (model.getType() != -1) {
            if (bar.mAnnotSwitchListener != null) {
                bar.mAnnotSwitchListener.onAnnotSwitch(model);
            }
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable escape without a throws clause; the
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void showColorPickWin() {
        if (mColorPopupWin == null || mColor == null) {
            HCLog.w(TAG, "showColorPickWin mColorPopupWin is null ");
            return;
        }
        // Places the popup beside the color button with a 10dp gap: above it when the button's top
        // y exceeds the popup height plus the status bar, otherwise below. Example: top y 500,
        // popup height 300, status bar 60 gives 500 > 360, so the popup's y is 500 - 300 - gap.
        // Horizontally, a button at x 100 and 80 wide with a popup 40 wide gives x 100 + 20 = 120,
        // centered on the button.
        int[] popParentsLoc = new int[2];
        int[] location = new int[2];
        mColor.getLocationOnScreen(location);
        int widgetHeight = mColor.getHeight();
        int widgetWidth = mColor.getWidth();
        int windowHeight = mColorPopupWin.getHeight();
        int windowWidth = mColorPopupWin.getWidth();
        // 放在顶部？
        boolean onTop = location[1] > windowHeight + LayoutUtil.getStatusBarHeight(Utils.getApp());
        // 先居中
        popParentsLoc[0] = location[0] + Math.abs(windowWidth - widgetWidth) / 2;
        if (onTop) {
            popParentsLoc[1] = location[1] - windowHeight - DensityUtil.dp2px(10f);
        } else {
            popParentsLoc[1] = location[1] + widgetHeight + DensityUtil.dp2px(10f);
        }
        // With TOP|START gravity the x and y are offsets from the screen's top-left corner.
        mColorPopupWin.showAtLocation(mColor,
                Gravity.NO_GRAVITY | Gravity.TOP | Gravity.START,
                popParentsLoc[0],
                popParentsLoc[1]);
    }

    /**
     * Updates the color and pen icons for the chosen index, makes pen the active tool even if the
     * eraser was active, and sends type 2 with the color value.
     */
    private void updateSelectColor(int index) {
        HCLog.i(TAG, "userClick select color: " + index);
        if (mColor != null) {
            mColor.setIconBackgroundResource(annotationHelper.getAnnoColorImg(index));
        }
        AnnotTypeModel model = new AnnotTypeModel();
        model.setType(2);
        SparseIntArray colorMap = annotationHelper.getColorMap();
        if (colorMap != null) {
            // SparseIntArray.get returns 0 for an index missing from the map; a null map leaves
            // the model's value unset.
            model.setValue(colorMap.get(index));
        }
        if (mPen != null) {
            mPen.setIconBackgroundResource(annotationHelper.getAnnoPenImg(index));
            mPen.setSelected(true);
            selectedButton = mPen;
        }
        if (mErase != null) {
            mErase.setSelected(false);
        }
        if (mAnnotSwitchListener != null) {
            mAnnotSwitchListener.onAnnotSwitch(model);
        }
    }

    /**
     * Sends the same type 0 event as the exit button, but only when a listener is set.
     */
    public void exit() {
        if (mAnnotSwitchListener != null) {
            AnnotTypeModel model = new AnnotTypeModel();
            model.setType(0);
            mAnnotSwitchListener.onAnnotSwitch(model);
        }
    }

    public void setGestureDetectorListener(ToolbarScrollListener listener) {
        mListener = listener;
        if (mListener == null) {
            // With no detector, both touch methods fall back to plain LinearLayout handling.
            mGD = null;
        } else {
            mGD = new GestureDetector(this.getContext(), mListener);
            // Disables long-press detection on the detector.
            mGD.setIsLongpressEnabled(false);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mGD != null) {
            // The detector returns true once a scroll is detected, so a drag that starts on a
            // button is taken over by the bar; a plain tap returns false and reaches the button.
            return mGD.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mGD != null) {
            if (mListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                // Clears the drag anchor before the detector sees the up event, so the next drag
                // starts fresh.
                mListener.onTouchEventUp();
            }
            return mGD.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 重置toolbar状态
     */
    public void reset(boolean isCompared) {
        // Sets pen active and clears the eraser without sending any event; isCompared additionally
        // restores the pen and color icons to the drawables set below.
        if (mPen != null) {
            if (isCompared) {
                mPen.setIconBackgroundResource(R.drawable.hwmconf_anno_pen_red_selector);
            }
            mPen.setSelected(true);
        }
        if (mColor != null) {
            if (isCompared) {
                mColor.setIconBackgroundResource(R.drawable.hwmconf_anno_color_red_selector);
            }
        }
        if (mErase != null) {
            mErase.setSelected(false);
        }
        selectedButton = mPen;
    }

    /**
     * 重置toolbar位置
     */
    public void resetToolbarPosition() {
        // The popup is placed relative to the old button position, so it is closed before the bar
        // moves.
        if (mColorPopupWin != null && mColorPopupWin.isShowing()) {
            mColorPopupWin.dismiss();
        }
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        int parentHeight = parent.getHeight();
        int parentWidth = parent.getWidth();
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        // Before the first layout the size is 0, so fixed dimension resources stand in for the
        // bar's size.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_340);
            viewHeight = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_48);
        }
        boolean isLandscape = parentHeight > parentWidth;
        // Centers horizontally: parent width 1000 and bar width 600 give x = 200. When the parent
        // is taller than it is wide, y also leaves room for a fixed-height area, the status bar
        // and another bar height; otherwise a fixed bottom margin is used.
        float x = (parentWidth - viewWidth) / 2f;
        int containHeight = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_162);
        float y = parentHeight - viewHeight -
                (isLandscape ? (containHeight + LayoutUtil.getStatusBarHeight(Utils.getApp()) + viewHeight)
                        : mContext.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_74));
        move(x, y);
    }

    public void setAnnotSwitchListener(OnAnnotSwitchListener listener) {
        mAnnotSwitchListener = listener;
    }

    public static class ToolbarScrollListener extends GestureDetector.SimpleOnGestureListener {
        public void onTouchEventUp() {
        }
    }

    public class GuestureListener extends ToolbarScrollListener {
        /**
         * -1 is the value meaning no drag in progress; onTouchEventUp restores it.
         */
        public float mLastRawX = -1.0f;

        public float mLastRawY = -1.0f;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int viewWidth = AnnoToolBar.this.getWidth();
            int viewHeight = AnnoToolBar.this.getHeight();
            View parent = (View) (AnnoToolBar.this.getParent());
            int containerWidth = parent.getWidth();
            int containerHeight = parent.getHeight();

            // A float tolerance compare against -1; on the first scroll of a drag, the anchor is
            // seeded from the down event e1.
            if (Math.abs(mLastRawX + 1.0f) < 0.0000001
                    || Math.abs(mLastRawY + 1.0f) < 0.0000001) {
                mLastRawX = e1.getRawX();
                mLastRawY = e1.getRawY();
            }
            // The offset between the bar's left edge and the finger is kept through the drag, so
            // the bar follows without jumping. Example: getX 200, anchor 250, giving dx -50; the
            // finger at 300 puts x at 250.
            float dx = getX() - mLastRawX;
            float dy = getY() - mLastRawY;

            mLastRawX = e2.getRawX();
            mLastRawY = e2.getRawY();

            // Clamps x to [0, containerWidth - viewWidth] and y to [mStatusBarHeight,
            // containerHeight - viewHeight].
            float x = Math.min(containerWidth - viewWidth, Math.max(0, e2.getRawX() + dx));
            float y = Math.min(containerHeight - viewHeight, Math.max(mStatusBarHeight, e2.getRawY() + dy));
            move(x, y);
            return true;
        }

        @Override
        public void onTouchEventUp() {
            mLastRawX = -1.0f;
            mLastRawY = -1.0f;
        }
    }
}

/*
 * Hosts the conference share view inside this layout and turns annotation toolbar actions into
 * tool calls on DataConfManager. The constructor inflates the layout and attaches the share view
 * through initAnnotDrawingView, which also records the current night mode. It then selects the pen
 * tool and sends the default pen color. After that, handleAnnotSwitch maps each integer action
 * type to one handler, with penColor caching the last color sent. onRelease detaches the share
 * view again.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.presentation.util.ConfViewUtils;
import com.huawei.hwmconf.sdk.model.dataconf.entity.AnnotationToolType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.SDKERR;

public class AnnotationDrawingView extends LinearLayout implements FloatWindowInterface {
    public static final String TAG = AnnotationDrawingView.class.getSimpleName();

    public FrameLayout drawingLayout;

    /**
     * Last color passed to setToolColor; handleSwitchColor compares against it so an unchanged
     * color is not sent again.
     */
    public int penColor = -213169153;

    /**
     * Night mode read in initAnnotDrawingView; it is handed to handleThemeChange on every
     * configuration change.
     */
    public int mOriginNightMode;

    public AnnotationDrawingView(Context context) {
        super(context);

        init(context);
    }


    /**
     * Order matters: the layout must be inflated before findViewById, and drawingLayout must be
     * set before initAnnotDrawingView uses it.
     */
    private void init(Context context) {
        HCLog.i(TAG, " enter AnnotationDrawingView ");
        LayoutInflater.from(context).inflate(R.layout.hwmconf_annot_drawing_layout, this);
        drawingLayout = findViewById(R.id.annot_drawing_view);
        initAnnotDrawingView();
        // Re-assigned to the same default as the field initializer, so the cache and the color
        // sent to the SDK below agree.
        penColor = -213169153;
        AnnotTypeModel annotTypeModel = new AnnotTypeModel();
        // Type 1 routes through handleAnnotSwitch to the pen handler, so annotation starts with
        // the pen tool.
        annotTypeModel.setType(1);
        handleAnnotSwitch(annotTypeModel);
        DataConfManager.getIns().setToolColor(penColor);
    }

    /**
     * Only type 2 reads getValue; the other types ignore it, and unknown types are just logged.
     * For example, type 2 with value v calls handleSwitchColor(v).
     */
    public void handleAnnotSwitch(AnnotTypeModel annotTypeModel) {
        HCLog.i(TAG, " annot action type: " + annotTypeModel.getType()
                + " (0: exit 1: pen 2: color 3: erase 4: empty) value: " + annotTypeModel.getValue());
        switch (annotTypeModel.getType()) {
            case 0 :
                handleSwitchExit();
                break;
            case 1 :
                handleSwitchPen();
                break;
            case 2 :
                handleSwitchColor(annotTypeModel.getValue());
                break;
            case 3 :
                handleSwitchErase();
                break;
            case 4 :
                handleSwitchEmpty();
                break;
            default :
                HCLog.w(TAG, "unsupport annot type ");
                break;
        }
    }

    public void initAnnotDrawingView() {
        HCLog.i(TAG, " start initAnnotDrawingView");
        // Clearing first lets this run more than once without adding the same share view to this
        // layout twice.
        drawingLayout.removeAllViews();
        drawingLayout.addView(NativeSDK.getConfShareApi().getShareView().getView());
        NativeSDK.getConfShareApi().getShareView().setVisibility(View.VISIBLE);
        // When there is no context, mOriginNightMode keeps its previous value, which is 0 on first
        // use.
        if (getContext() != null) {
            UiModeManager uiModeManager = (UiModeManager) getContext().getSystemService(Context.UI_MODE_SERVICE);
            mOriginNightMode = uiModeManager.getNightMode();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ConfViewUtils.handleThemeChange(newConfig, mOriginNightMode);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * stopAnnotation's result is only logged; the screen-share float window is created whether or
     * not it succeeded.
     */
    private void handleSwitchExit() {
        HCLog.i(TAG, " enter handleSwitchExit ");
        FloatWindowsManager.getInstance().removeAnnotToolbarManager();
        SDKERR sdkError = DataConfManager.getIns().stopAnnotation();
        HCLog.i(TAG, " handleSwitchExit sdkError: " + sdkError);
        FloatWindowsManager.getInstance().createScreenShareFloatWindow(Utils.getResContext());
    }

    private void handleSwitchPen() {
        HCLog.i(TAG, " enter handleSwitchPen ");
        DataConfManager.getIns().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_PEN);
    }

    private void handleSwitchErase() {
        HCLog.i(TAG, " enter handleSwitchErase ");
        SDKERR sdkError = DataConfManager.getIns().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_ERASER);
        HCLog.i(TAG, " handleSwitchErase sdkError: " + sdkError);
    }

    private void handleSwitchEmpty() {
        HCLog.i(TAG, " enter handleSwitchEmpty ");
        SDKERR sdkError = DataConfManager.getIns().clearAnnotation();
        HCLog.i(TAG, " handleSwitchEmpty sdkError: " + sdkError);
    }

    /**
     * The pen is selected on every call, so picking a color while the eraser is active switches
     * back to the pen. setToolColor runs only when the color differs; if penColor already equals
     * color, only setToolType is sent.
     */
    private void handleSwitchColor(int color) {
        HCLog.i(TAG, " enter handleSwitchColor color: " + color + " penColor: " + penColor);
        SDKERR sdkError = DataConfManager.getIns().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_PEN);
        HCLog.i(TAG, " handleSwitchColor setAnnotationToolType sdkError: " + sdkError);
        if (penColor != color) {
            penColor = color;
            sdkError = DataConfManager.getIns().setToolColor(penColor);
            HCLog.i(TAG, " handleSwitchColor setAnnotationToolColor sdkError: " + sdkError);
        }
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {

    }

    /**
     * Returns 0 for both sizes; this view does not report a measured size.
     */
    @Override
    public int getViewHeight() {
        return 0;
    }

    @Override
    public int getViewWidth() {
        return 0;
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

    /**
     * Detaches the share view; any exception is logged and swallowed.
     */
    @Override
    public void onRelease() {
        try {
            if (drawingLayout != null) {
                drawingLayout.removeAllViews();
            }
        } catch (Exception e) {
            HCLog.e(TAG, " clearData error ");
        }
    }
}

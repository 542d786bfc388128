/*
 * Shows a caller-supplied IContentView in a bottom-anchored dialog with a fading mask and a
 * sliding panel. The constructor runs init, which sets the content view, looks up the layout
 * regions, loads the animations, copies the style's size into the window size fields and loads the
 * content. onCreate then applies gravity and size to the window, and onStart makes the window
 * fullscreen. setLandscape reloads the animations and swaps the top and left areas. show then
 * slides in the right area in landscape and the main container otherwise.
 */
package com.huawei.hwmcommonui.ui.popup.container;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogStyle;
import com.huawei.hwmcommonui.ui.view.PopupDialogContainerView;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ContainerDialog extends ShowInterceptDialog {

    public static final String TAG = ContainerDialog.class.getSimpleName();

    /**
     * initConfig resets this to BOTTOM, and onCreate reads it when it sizes the window.
     */
    public int mGravity = Gravity.BOTTOM;

    public Context mContext;

    /**
     * Mask layer: made visible when the style asks for a mask, faded in by show and faded out by
     * dismiss.
     */
    public View mPopupDialogLayout;

    // 控制内容区域高度自适应用
    public FrameLayout mPopupDialogContainerView;

    // 动画相关
    public Animation showAnimation;

    public Animation hideAnimation;

    /**
     * Both background animations run only on mPopupDialogLayout, the mask.
     */
    public Animation showBgAnimation;

    public Animation hideBgAnimation;

    public PopupDialogStyle mPopupDialogStyle;

    // -3 表示未指定，使用默认宽高
    public int mWindowWidth = -3;

    /**
     * init overwrites both size fields with the style's MATCH_PARENT. The gravity-based defaults
     * in configWindowLayoutParams apply only if a caller sets a field back to -3.
     */
    public int mWindowHeight = -3;

    // 设置popupDialog内容的容器布局
    public ViewGroup contentLayout;

    // 是否左右布局
    public boolean isLandscape = false;

    // 控制是否可滑动关闭
    public boolean enableTouchEvent = true;

    // 布局担当的内容区域高度
    public int contentHeight = 100;

    /**
     * 0 means not yet computed; setContentHeight fills it in on first use and reuses it after
     * that.
     */
    public int maxHeight = 0;

    /**
     * Must also be a View, or loadContentView logs and adds nothing.
     */
    public IContentView contentView;

    public LinearLayout topArea;

    public LinearLayout areaLeft;

    public LinearLayout areaRight;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public ContainerDialog(@NonNull Context context, IContentView contentView) {
        super(context);
        // Assigned before init because init ends with loadContentView, which reads this field.
        this.contentView = contentView;
        init(context);
    }

    @NonNull
    private PopupDialogStyle buildPopupDialogStyle() {
        // Full-window size, mask on and white background. The touch flag is still true here
        // because field initializers run before the constructor body.
        PopupDialogStyle style = new PopupDialogStyle();
        style.setmWidth(WindowManager.LayoutParams.MATCH_PARENT);
        style.setmHeight(WindowManager.LayoutParams.MATCH_PARENT);
        style.setShowMask(true);
        style.setEnableTouchEvent(enableTouchEvent);
        style.setBackgroundRes(R.color.hwmconf_white);

        return style;
    }

    private void configWindowLayoutParams(Window window, WindowManager.LayoutParams layoutParams) {
        // An explicit size field wins over the gravity default. For example, BOTTOM with both
        // fields at -3 gives MATCH_PARENT width and WRAP_CONTENT height.
        layoutParams.gravity = mGravity;

        switch (mGravity) {
            case Gravity.BOTTOM:
            case Gravity.TOP:
                layoutParams.width = getWidthParams(WindowManager.LayoutParams.MATCH_PARENT);
                layoutParams.height = getHeightParams(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                layoutParams.width = getWidthParams(WindowManager.LayoutParams.WRAP_CONTENT);
                layoutParams.height = getHeightParams(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case Gravity.CENTER:
            default:
                layoutParams.width = getWidthParams(WindowManager.LayoutParams.WRAP_CONTENT);
                layoutParams.height = getHeightParams(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }
        window.setAttributes(layoutParams);
    }

    private int getHeightParams(int skeletonHeight) {
        // -3 falls back to the gravity-chosen value; any other value, including MATCH_PARENT, is
        // used as is.
        return mWindowHeight != -3 ? mWindowHeight : skeletonHeight;
    }

    private int getWidthParams(int skeletonWidth) {
        return mWindowWidth != -3 ? mWindowWidth : skeletonWidth;
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent; setContentView in initConfig attaches it to the dialog
        // window.
        View contentView = LayoutInflater.from(context).inflate(R.layout.hwmconf_layout_dialog_default_container, null, false);

        mPopupDialogStyle = buildPopupDialogStyle();

        initConfig(contentView);

        // Must run before the background and loadContentView steps below, which use contentLayout
        // and mPopupDialogContainerView found here.
        initLayout(contentView);

        // isLandscape is still false here, so the bottom slide animations load; setLandscape
        // reloads them.
        initAnimation(context);

        // 获取popupDialog 宽、高
        mWindowWidth = mPopupDialogStyle.getmWidth();
        mWindowHeight = mPopupDialogStyle.getmHeight();

        // 设置是否带半透明背景
        if (mPopupDialogStyle.isShowMask()) {
            mPopupDialogLayout.setVisibility(View.VISIBLE);
        }

        //点击遮罩层关闭
        contentView.findViewById(R.id.hwmconf_dialog_root_layout).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (mPopupDialogStyle.getBackgroundRes() != 0) {
            contentLayout.setBackgroundResource(mPopupDialogStyle.getBackgroundRes());
        }

        // Loads content once at construction; ContainerPopupBuilder.show loads it again so later
        // settings take effect.
        loadContentView();
    }

    private void initAnimation(Context context) {
        //设置动画
        showAnimation = AnimationUtils.loadAnimation(context,
                isLandscape ? R.anim.hwmconf_enter_right : R.anim.hwmconf_enter_bottom);
        // setFillAfter keeps each view in its end state after the animation finishes.
        showAnimation.setFillAfter(true);

        hideAnimation = AnimationUtils.loadAnimation(context,
                isLandscape ? R.anim.hwmconf_exit_right : R.anim.hwmconf_exit_bottom);
        hideAnimation.setFillAfter(true);

        showBgAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_enter_alpha);
        showBgAnimation.setFillAfter(true);

        hideBgAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_exit_alpha);
        hideBgAnimation.setFillAfter(true);
    }

    private void initConfig(View contentView) {
        // Cancelable by back press and by touches outside the window.
        mGravity = Gravity.BOTTOM;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(contentView);
    }

    private void initLayout(View contentView) {
        mPopupDialogLayout = contentView.findViewById(R.id.hwmconf_dialog_layout);
        contentLayout = (ViewGroup) contentView.findViewById(R.id.popupdialog_container_layout);
        mPopupDialogContainerView = (FrameLayout) contentView.findViewById(R.id.popupdialog_main_container);
        topArea = (LinearLayout) contentView.findViewById(R.id.layout_area_top);
        areaLeft = (LinearLayout) contentView.findViewById(R.id.layout_area_left);
        areaRight = (LinearLayout) contentView.findViewById(R.id.layout_area_right);
    }

    private void setContainerLayoutHeight() {
        // The cast assumes the container sits in a LinearLayout. Landscape fills the height;
        // portrait uses the clamped contentHeight in pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPopupDialogContainerView
                .getLayoutParams();

        if (isLandscape) {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = contentHeight;
        }
        mPopupDialogContainerView.setLayoutParams(layoutParams);
    }

    private void setContentHeight(int contentHeight) {
        // The cap is 75% of screen height, computed once. With a 2000 px screen the cap is 1500,
        // so a request of 1800 becomes 1500 and 900 stays 900.
        if(maxHeight == 0){
            maxHeight = (int) (DeviceUtil.getScreenHeight() * 0.75);
        }
        this.contentHeight = contentHeight;
        if(contentHeight > maxHeight){
            this.contentHeight = maxHeight;
        }
    }

    private void setContentLayoutHeight(View content) {
        // The content fills its container, so the container alone sets the height. The cast
        // assumes contentLayout is a LinearLayout, since addView gave the view that parent's
        // params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        content.setLayoutParams(layoutParams);
    }

    /**
     * 清除引用资源
     */
    public void clear() {
        // Calls the superclass dismiss directly, so the exit animations in this class's dismiss
        // are skipped.
        super.dismiss();

        if(showBgAnimation != null){
            showBgAnimation.setAnimationListener(null);
        }
    }

    /**
     * onDismiss
     */
    @Override
    public void dismiss() {
        // The exit animations are started and super.dismiss follows at once, without waiting for
        // them to end.
        if (mPopupDialogLayout != null) {
            mPopupDialogLayout.startAnimation(hideBgAnimation);
        }

        if (mPopupDialogContainerView != null) {
            mPopupDialogContainerView.startAnimation(hideAnimation);
        }

        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Runs only when the inflated container is a PopupDialogContainerView. The slide listener
        // and touch flag are set again on every event, so a later setEnableTouchEvent call takes
        // effect.
        if (mPopupDialogContainerView instanceof PopupDialogContainerView) {
            ((PopupDialogContainerView) mPopupDialogContainerView).setmSetOnSlideListener(this::dismiss);
            ((PopupDialogContainerView) mPopupDialogContainerView).setEnableTouchEvent(mPopupDialogStyle.isEnableTouchEvent());
        }
        return super.dispatchTouchEvent(ev);
    }

    public void loadContentView() {
        // Null or non-View content is logged and skipped.
        if(contentView == null){
            HCLog.i(TAG, "no content view");
            return;
        }

        if(!(contentView instanceof View)){
            HCLog.i(TAG, "content is not View");
            return;
        }

        // Old children are removed first, so loading twice (init, then the builder's show) leaves
        // one child.
        contentLayout.removeAllViews();
        contentLayout.addView((View)contentView);
        // The height is read from the content on every load, so it follows the content's current
        // value.
        setContentHeight(contentView.getContentHeight());
        setContainerLayoutHeight();
        setContentLayoutHeight((View)contentView);
    }

    // 创建此 dialog
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 设置 gravity
            layoutParams.gravity = mGravity;
            // Also sets gravity and picks width and height from the size fields or the gravity
            // defaults.
            configWindowLayoutParams(window, layoutParams);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 隐藏状态栏
        if (getWindow() != null) {
            // The layout extends under the system bars in immersive mode. From Android P it also
            // uses the short-edge cutout area, and FLAG_FULLSCREEN hides the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setEnableTouchEvent(boolean enableTouchEvent) {
        this.enableTouchEvent = enableTouchEvent;
        // The style is what dispatchTouchEvent reads, so it is kept in step with the field.
        if(mPopupDialogStyle != null){
            mPopupDialogStyle.setEnableTouchEvent(enableTouchEvent);
        }
    }

    public void setLandscape(boolean isLandscape) {
        // Call this before show, because show and setContainerLayoutHeight read isLandscape.
        this.isLandscape = isLandscape;

        // Reloaded so landscape slides in from the right instead of from the bottom.
        initAnimation(mContext);
        areaLeft.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        topArea.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        // The top area is white in landscape and transparent otherwise.
        topArea.setBackgroundColor(mContext.getResources().getColor(isLandscape ? R.color.hwmconf_white : R.color.hwmconf_transparent));
    }

    @Override
    public void show() {
        // Landscape animates the right area; portrait animates the main container. The mask fades
        // in either way.
        if(isLandscape){
            if(areaRight != null){
                areaRight.startAnimation(showAnimation);
            }
        }else{
            if(mPopupDialogContainerView != null){
                mPopupDialogContainerView.startAnimation(showAnimation);
            }
        }

        if (mPopupDialogLayout != null) {
            mPopupDialogLayout.startAnimation(showBgAnimation);
        }

        super.show();
    }
}

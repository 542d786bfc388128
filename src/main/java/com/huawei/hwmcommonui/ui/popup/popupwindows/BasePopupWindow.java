/*
 * Builds a styled popup menu from a list of PopWindowItem rows plus caller-supplied views, with an
 * optional header row and an optional cancel row, all inside an inflated container that
 * PopupWindowStyle sizes and colours. showAsDropDown measures the content, caps its height, picks
 * a background from the space below the anchor, and starts an orientation listener that
 * repositions the popup on rotation. showAtLocation with BOTTOM gravity plays slide and fade
 * animations, and dismiss then plays exit animations before really closing. Row clicks go through
 * PopupItemClickListener to popupWindowItemCallBack, and clicks on supplied views go to
 * popupWindowViewCallBack.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BasePopupWindow extends PopupWindow {
    public static final String TAG = BasePopupWindow.class.getSimpleName();

    public View rootView;

    public View cancelView;

    public LinearLayout popupWindowItemLayout;

    public Animation showAnimation;

    public Animation hideAnimation;

    public Animation showBgAnimation;

    public Animation hideBgAnimation;

    public RelativeLayout popupWindowBackground;

    public TextView titleViewTxt;

    public TextView largeTitleTv;

    /**
     * Read throughout init and on every show and update, so the constructor needs a non-null
     * style.
     */
    public PopupWindowStyle mStyle;

    public View titleView;

    public PopupWindowViewCallBack popupWindowViewCallBack;

    /**
     * Set by calHeight during showAsDropDown and reused as the height in every rotation update; it
     * stays zero until the first drop-down show.
     */
    public int maxHeight;

    public PopupWindowItemCallBack popupWindowItemCallBack;

    /**
     * When non-zero, these replace the x offset given to showAsDropDown in landscape or portrait
     * updates; zero keeps the original offset.
     */
    public int xLandOff;
    public int xPortOff;

    public boolean dismissOnItemClick = true;

    public boolean dismissOnBackgroundClick = true;

    /**
     * Result of the last calculatePopWindowShowTop call: true when the content did not fit below
     * the anchor.
     */
    public boolean isTop = false;

    /**
     * Gravity of the last showAtLocation call; only BOTTOM turns on the enter animations and the
     * animated dismiss.
     */
    public int mGravity = Gravity.NO_GRAVITY;

    /**
     * Last display rotation seen by updatePopWin; starting at ROTATION_0 means portrait callbacks
     * before any turn change nothing.
     */
    public int curRotation = Surface.ROTATION_0;

    public BasePopupWindow(Context context, List<PopWindowItem> items, List<ViewGroup> viewGroups,
        PopupWindowStyle style) {
        xPortOff = 0;
        xLandOff = 0;
        init(context, items, viewGroups, style);
    }

    /**
     * Landscape gets the smaller of the measured height and the space left on the short screen
     * side; portrait keeps the measured height, but maxHeight is updated either way. Example: a
     * 1080x2340 screen, anchor 120 px and statusBarDp 150 give 1080-120-150 = 810; a measured 1000
     * sets maxHeight to 810 and returns 810 in landscape, 1000 in portrait.
     */
    private int calHeight(View anchor, int popupMeasuredHeight) {
        int ori = getRootView().getResources().getConfiguration().orientation;
        float statusBar = 50.0F;
        int statusBarDp = DensityUtil.dp2px(statusBar);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        this.maxHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - anchor.getHeight()
            - statusBarDp;
        if (popupMeasuredHeight < this.maxHeight) {
            this.maxHeight = popupMeasuredHeight;
        }
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return maxHeight;
        }
        return popupMeasuredHeight;
    }

    /**
     * Example: screen height 2340, anchor top 2000 and anchor height 100 leave 240 px below;
     * content measuring 400 returns true, so the popup counts as shown above the anchor.
     */
    private boolean calculatePopWindowShowTop(View view, View mContentView) {
        int offset[] = new int[2];
        view.getLocationOnScreen(offset);

        int off = view.getHeight();
        Context context = view.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 屏幕高度
        int screenHeight = dm.heightPixels;

        // 计算contentView的高度
        mContentView.measure(0, 0);
        int height = mContentView.getMeasuredHeight();

        // 计算视图显示在下方时的可用高度
        int availableHeightBelow = screenHeight - offset[1] - off;

        return availableHeightBelow < height;
    }

    /**
     * Runs the exit animations and dismisses only when the item slide-out ends. If either
     * animation is still running, repeated dismiss calls are ignored.
     */
    private void dismissAnimation() {
        if ((hideBgAnimation.hasStarted() && !hideBgAnimation.hasEnded())
            || (hideAnimation.hasStarted() && !hideAnimation.hasEnded())) {
            HCLog.i(TAG, " dismissAnimation animation hasStarted");
            return;
        }
        popupWindowBackground.startAnimation(hideBgAnimation);
        popupWindowItemLayout.startAnimation(hideAnimation);
        // Resetting mGravity before dismiss() makes the overridden dismiss go straight to
        // super.dismiss instead of starting the exit animations again.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mGravity = Gravity.NO_GRAVITY;
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * popupWindowBackground and popupWindowItemLayout must be found before popOutShadow runs, and
     * all rows are added before rootView becomes the content view; animations are loaded last.
     */
    private void init(Context context, List<PopWindowItem> itemList, List<ViewGroup> viewGroups,
        PopupWindowStyle style) {
        LayoutInflater inflater = LayoutInflater.from(context);

        mStyle = style;

        this.setWidth(mStyle.getmWidth());
        this.setHeight(mStyle.getmHeight());

        rootView = inflater.inflate(R.layout.hwmconf_popupwindow_view_layout, null, false);

        rootView.setFocusable(true);

        popupWindowBackground = rootView.findViewById(R.id.popupwindow_container);

        // Tracking runs on every background click; closing depends on dismissOnBackgroundClick.
        popupWindowBackground.setOnClickListener(v -> {
            if (dismissOnBackgroundClick) {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        popupWindowItemLayout = rootView.findViewById(R.id.popupwindow_container_layout);

        if (style.isOutsideDark()) {
            popOutShadow(this);
        }

        // Inflated with the item layout only for its layout params and not attached here;
        // initChildList inserts it when the style has a head layout.
        titleView = inflater.inflate(R.layout.hwmconf_popupwindow_header, popupWindowItemLayout, false);
        titleViewTxt = titleView.findViewById(R.id.popupwindow_title);
        largeTitleTv = titleView.findViewById(R.id.popupwindow_title_large);
        titleView.setFocusable(false);
        titleView.setClickable(true);
        titleView.setBackgroundResource(style.getTitleBgRes());

        cancelView = inflater.inflate(R.layout.hwmconf_popupwindow_root, popupWindowItemLayout, false);
        cancelView.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        popupWindowItemLayout.setBackgroundResource(
            style.isDefaultStyle() ? R.color.hwmconf_white : R.color.hwmconf_color_gray_333333);

        initChildList(inflater, itemList, viewGroups, context);
        setContentView(rootView);
        initAnimation(context);
    }

    /**
     * Adds one inflated row per item in list order; a selefHeight of zero keeps the row layout's
     * own height.
     */
    private void initChildItems(LayoutInflater inflater, List<PopWindowItem> itemList, int selefHeight,
        Context context) {
        for (int i = 0; i < itemList.size(); i++) {
            View view = inflater.inflate(mStyle.getItemRes(), popupWindowItemLayout, false);

            if (0 != selefHeight) {
                view.getLayoutParams().height = selefHeight;
            }
            view.setBackgroundResource(mStyle.getPopupWindowItemStyleTop().getItemBgRes());

            TextView text = view.findViewById(R.id.text);
            TextView contextText = view.findViewById(R.id.text_context);
            ImageView image = view.findViewById(R.id.image);
            View line = view.findViewById(R.id.line);

            PopWindowItem item = itemList.get(i);

            // 判断Item上是否要显示勾选状态, 不显示勾选状态时只显示itemName
            if (!TextUtils.isEmpty(item.getItemCheckedName()) && !TextUtils.isEmpty(item.getItemUnCheckedName())) {
                String itemName = item.isChecked() ? item.getItemCheckedName() : item.getItemUnCheckedName();
                text.setText(itemName);
            } else {
                text.setText(itemList.get(i).getItemName());
            }

            text.setTextColor(context.getResources().getColorStateList(item.getTextColor()));

            // With the right mark on, the check image shows only for checked items and the text
            // keeps the layout's alignment.
            if (mStyle.isRightMark()) {
                image.setVisibility(itemList.get(i).isChecked() ? View.VISIBLE : View.GONE);
            } else {
                // 不显示 Right Mark，按样式设置文字对齐方式
                text.setGravity(mStyle.getmGravity());
            }

            // An empty context name leaves the context text at the layout's default visibility.
            if (!TextUtils.isEmpty(itemList.get(i).getItemContextName())) {
                contextText.setText(itemList.get(i).getItemContextName());
                contextText.setVisibility(View.VISIBLE);
            }

            setChildView(itemList, view, i, item);

            // Example: items A, B (new group), C give A with no line, a group separator, B with no
            // line, then C with its line.
            if (itemList.get(i).isNewGroup()) {
                // 添加分组分割线
                View viewGroup = inflater.inflate(R.layout.hwmconf_popupwindow_group_line, popupWindowItemLayout,
                    false);
                viewGroup.setBackgroundResource(mStyle.getTitleBgRes());
                popupWindowItemLayout.addView(viewGroup);
                // 新分组时隐藏普通分割线
                line.setVisibility(View.GONE);
            } else {
                // 动态设置分割线
                line.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            }
            popupWindowItemLayout.addView(view);
        }
    }

    /**
     * Null lists become empty, so the final order is header at index 0, item rows, supplied views,
     * then the cancel row last.
     */
    private void initChildList(LayoutInflater inflater, List<PopWindowItem> itemList, List<ViewGroup> viewGroups,
        Context context) {
        if (null == itemList) {
            itemList = new ArrayList<>();
        }
        if (null == viewGroups) {
            viewGroups = new ArrayList<>();
        }
        initChildItems(inflater, itemList, 0, context);

        initChildViews(inflater, viewGroups, 0, context);

        if (null != popupWindowItemLayout) {
            if (mStyle.isHasHeadLayout()) {
                popupWindowItemLayout.addView(titleView, 0);
            }
            if (mStyle.isHasRootLayout()) {
                popupWindowItemLayout.addView(cancelView);
            }
        }
    }

    /**
     * Supplied views are added as they are, so each must not already have a parent, or addView
     * throws. A click passes the view's tag cast to String, so the tag must be a String or null.
     * The position counts only within viewGroups.
     */
    private void initChildViews(LayoutInflater inflater, List<ViewGroup> viewGroups, int selefHeight, Context context) {
        for (int i = 0; i < viewGroups.size(); i++) {
            View view = viewGroups.get(i);

            if (0 != selefHeight) {
                view.getLayoutParams().height = selefHeight;
            }
            view.setBackgroundResource(mStyle.getPopupWindowItemStyleTop().getItemBgRes());
            view.setEnabled(true);
            View line = view.findViewById(R.id.line);
            if (line != null) {
                line.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            }
            final int position = i;
            view.setOnClickListener(v -> {
                if (dismissOnItemClick) {
                    dismiss();
                }

                if (popupWindowViewCallBack != null) {
                    popupWindowViewCallBack.onItemClicked((String) v.getTag(), position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            popupWindowItemLayout.addView(view);
        }
    }

    /**
     * 添加弹窗外部遮罩
     */
    private void popOutShadow(PopupWindow popup) {
        if (popupWindowBackground != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowBackground.setLayoutParams(layoutParams);
            popupWindowBackground.setBackgroundResource(R.drawable.hwmconf_half_translucent);
        }

        if (popupWindowItemLayout != null && mStyle.isItemHasPadding()) {
            popupWindowItemLayout.setPadding(60, 0, 60, 0);
        }
    }

    /**
     * Row enabled state comes from the item, and clicks are routed through PopupItemClickListener
     * with the row's list index.
     */
    private void setChildView(List<PopWindowItem> itemList, View view, int i, PopWindowItem item) {
        view.setEnabled(itemList.get(i).isEnable());

        view.setOnClickListener(new PopupItemClickListener(this, item, i));
    }

    /**
     * popupwin监听横竖屏变化
     */
    private void setListener(Context context, View anchor, int xoff, int yoff) {
        final OrientationEventListener orientationEventListener = new OrientationEventListener(context,
            SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Repositioning happens only when the popup was created from an Activity context.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    updatePopWin(activity, anchor, xoff, yoff);
                }
            }
        };
        orientationEventListener.enable();
        setOnDismissListener(orientationEventListener::disable);
    }

    private void setShadowBackground(int backgroundRes) {
        if (popupWindowItemLayout != null) {
            popupWindowItemLayout.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * An empty triangle position leaves the background unchanged; any value other than bottomRight
     * uses the top-triangle background.
     */
    private void setShadowBackground4JS() {
        String trangleDirection = mStyle.getTranglePosition();
        if (!TextUtils.isEmpty(trangleDirection)) {
            // 向右下展开
            if ("bottomRight".equals(trangleDirection)) {
                setShadowBackground(mStyle.getBackgroundResWithTrangleBottom());
            } else {
                // 其他情况都按顶部为基准
                setShadowBackground(mStyle.getBackgroundResWithTrangleTop());
            }
        }
    }

    private void showAnimation() {
        if (mGravity == Gravity.BOTTOM) {
            popupWindowBackground.startAnimation(showBgAnimation);
            popupWindowItemLayout.startAnimation(showAnimation);
        }
    }

    /**
     * 更新popupwin
     */
    private void updatePopWin(Activity activity, View anchor, int xoff, int yoff) {
        int rotation = LayoutUtil.getCurrDispalyRotation(activity);
        if (curRotation == rotation) {
            return;
        }
        curRotation = rotation;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // 6.0及以下横屏时延迟更新位置
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && activity.getWindow() != null) {
                updatePopWinLandscapeLessM(activity, anchor, xoff, yoff);
            } else {
                if (xLandOff != 0) {
                    this.update(anchor, xLandOff, yoff, mStyle.getmWidth(), maxHeight);
                } else {
                    this.update(anchor, xoff, yoff, mStyle.getmWidth(), maxHeight);
                }
            }
        } else {
            if (xPortOff != 0) {
                this.update(anchor, xPortOff, yoff, mStyle.getmWidth(), maxHeight);
            } else {
                this.update(anchor, xoff, yoff, mStyle.getmWidth(), maxHeight);
            }
        }
    }

    private void updatePopWinLandscapeLessM(Activity activity, View anchor, int xoff, int yoff) {
        activity.getWindow().getDecorView().postDelayed(() -> {
            // The activity is checked again because it may have finished during the delay.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            HCLog.i(TAG, " delay update popupwin ");
            if (xLandOff != 0) {
                update(anchor, xLandOff, yoff, mStyle.getmWidth(), maxHeight);
            } else {
                update(anchor, xoff, yoff, mStyle.getmWidth(), maxHeight);
            }
        }, 100);
    }

    /**
     * With BOTTOM gravity the popup stays open until the exit slide ends; any other gravity closes
     * at once.
     */
    @Override
    public void dismiss() {
        if (mGravity == Gravity.BOTTOM) {
            dismissAnimation();
        } else {
            super.dismiss();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * fillAfter keeps each animation's final state on the view after it ends.
     */
    public void initAnimation(Context context) {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_enter_bottom);
        showAnimation.setFillAfter(true);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_exit_bottom);
        hideAnimation.setFillAfter(true);

        showBgAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_enter_alpha);
        showBgAnimation.setFillAfter(true);
        hideBgAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_exit_alpha);
        hideBgAnimation.setFillAfter(true);
    }

    /**
     * Unlike showAtLocation, this neither records mGravity nor animates, and it picks the triangle
     * background from the style's position instead of from the space below the anchor.
     */
    public void popup4JS(View v, int gravity, int x, int y) {
        popupWindowBackground.setGravity(gravity);
        if (mStyle.getmWidth() == RelativeLayout.LayoutParams.MATCH_PARENT) {
            super.showAtLocation(v, gravity, x, y);
        } else {
            setShadowBackground4JS();
            super.showAtLocation(v, gravity, x, y);
        }
    }

    public void setBackGroundGray() {
        popupWindowBackground.setBackgroundResource(R.drawable.hwmconf_half_translucent);
    }

    public void setDismissOnBackgroundClick(boolean dismissOnBackgroundClick) {
        this.dismissOnBackgroundClick = dismissOnBackgroundClick;
    }

    public void setDismissOnItemClick(boolean dismissOnItemClick) {
        this.dismissOnItemClick = dismissOnItemClick;
    }

    public void setItemCallBack(PopupWindowItemCallBack itemCallBack) {
        popupWindowItemCallBack = itemCallBack;
    }

    /**
     * The header is made visible only if the large title view was found, and it can show only when
     * the style added it to the layout.
     */
    public void setLargeTitleTxt(String str) {
        if (titleViewTxt != null) {
            titleViewTxt.setVisibility(View.GONE);
        }

        if (largeTitleTv != null) {
            largeTitleTv.setText(str);
            largeTitleTv.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleTxt(String str) {
        if (largeTitleTv != null) {
            largeTitleTv.setVisibility(View.GONE);
        }
        if (titleViewTxt != null) {
            titleViewTxt.setVisibility(View.VISIBLE);
            titleViewTxt.setText(str);
            TextViewUtil.ellipsizeEmoji(titleViewTxt, str);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setViewCallBack(PopupWindowViewCallBack viewCallBack) {
        this.popupWindowViewCallBack = viewCallBack;
    }

    public void setXLandOff(int xLandOff) {
        this.xLandOff = xLandOff;
    }

    public void setXPortOff(int xPortOff) {
        this.xPortOff = xPortOff;
    }

    @Override
    public void showAsDropDown(View anchor) {
        this.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
    }

    /**
     * Content is measured without limits so calHeight sees its full height; the orientation
     * listener is registered only after the popup is showing.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // isLand代表popupWindow是否是横向宽度充满
        boolean isLand = mStyle.getmWidth() == RelativeLayout.LayoutParams.MATCH_PARENT ? true : false;
        if (!isLand) {
            // 横向宽度充满的场景, 无需要设置背景(背景变黑)
            setShadowBackground(anchor);
        }
        View contentView = popupWindowItemLayout;
        // 不限制大小进行测量
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);
        setHeight(calHeight(anchor, contentView.getMeasuredHeight()));
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setListener(getRootView().getContext(), anchor, xoff, yoff);
        if (!isLand) {
            // 横向宽度充满的场景, 无需要设置背景(背景变黑)
            setShadowBackground(anchor);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // mGravity is set first because showAnimation, and later dismiss, read it.
        mGravity = gravity;
        popupWindowBackground.setGravity(gravity);
        showAnimation();
        if (mStyle.getmWidth() == RelativeLayout.LayoutParams.MATCH_PARENT) {
            super.showAtLocation(parent, gravity, x, y);
        } else {
            setShadowBackground(parent);
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * With a triangle style, a popup shown above the anchor gets the bottom-triangle background
     * and one shown below gets the top-triangle background.
     */
    private void setShadowBackground(View anchor) {
        isTop = calculatePopWindowShowTop(anchor, getContentView());
        if (!mStyle.isHasTrangle()) {
            setShadowBackground(mStyle.getBackgroundRes());
        } else {
            if (isTop) {
                setShadowBackground(mStyle.getBackgroundResWithTrangleBottom());
            } else {
                setShadowBackground(mStyle.getBackgroundResWithTrangleTop());
            }
        }
    }
}

/*
 * Builds a menu dialog from a list of PopWindowItem entries and a PopupDialogStyle, choosing a
 * portrait or landscape layout from the current orientation. Every constructor routes into init,
 * which reads the style, loads the animations, looks up the views, caps the list height and fills
 * the adapter along with the optional profile, title, foot, head and bottom parts. Window gravity
 * and size are applied later, in onCreate, so setWindowGravity must run before the dialog is
 * created to move the window. show and dismiss start mask and slide animations chosen by mGravity
 * and then call the superclass at once. Item clicks arrive from the adapter through onItemClicked
 * and are passed on to the callback set with setItemCallBack.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.popuplayout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.ui.popup.dialog.adapter.PopupDialogListAdapter;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.view.MaxHeightRecyclerView;
import com.huawei.hwmcommonui.ui.view.PopupDialogContainerView;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * popup dialog
 */
public class PopupDialog extends ShowInterceptDialog implements PopupDialogListAdapter.Listener {
    /**
     * Used as the log tag when onItemClicked receives a null item.
     */
    public static final String TAG = PopupDialog.class.getSimpleName();

    /**
     * 菜单弹出方向
     *
     * Gravity - Bottom
     */
    public int mGravity = Gravity.BOTTOM;

    /**
     * Panel that the slide animations run on in show and dismiss; dispatchTouchEvent also
     * configures it when it is a PopupDialogContainerView.
     */
    public FrameLayout mPopupDialogContainerView;

    /**
     *sidebar layout
     */
    public ViewGroup mPopupDialogContainerLayout;

    /**
     * landspace sidebar layout
     */
    public ViewGroup mPopupLandspaceContainer;

    /**
     * 列表布局
     */
    public RecyclerView mPopupDialogRecyclerView;

    /**
     * Created in initChildList, so the update methods below guard against null, although a
     * constructed dialog always has one.
     */
    public PopupDialogListAdapter popupDialogListAdapter;

    /**
     * Read at click time, so it may be set after construction; while it is null, list clicks may
     * still dismiss and profile clicks only get tracked.
     */
    public PopupDialogItemCallBack popupDialogItemCallBack;

    public ImageView proFileIcon;

    public TextView proFileTextView;

    /**
     * Made visible only when the style carries a profile item, and it replaces the title.
     */
    public View proFileView;

    /**
     * Arrow shown only when the profile item is enabled, matching the click handler set in
     * initUserProfile.
     */
    public View proFileViewForward;

    // 布局头部分割线
    public View proFileDivider;

    // title layout 头部布局
    public View titleLayout;

    // title text
    public TextView titleText;

    // footText
    public TextView footText;

    // footView
    public View footView;

    // custom title layout
    public View customTitleLayout;

    // custom bottom layout
    public View customBottomLayout;

    /**
     * dialog， layout
     */
    public View mPopupDialogLayout;

    /**
     * headlayout
     */
    public View topView;

    /**
     * rootlayout
     */
    public View bottomView;

    /**
     * 空布局
     */
    public View mPopupDialogEmptyLayout;

    /**
     * dialog 宽度 (-3: not set)
     */
    public int mWindowWidth = -3;

    /**
     * dialog 高度 (-3: not set)
     */
    public int mWindowHeight = -3;

    /**
     * All six animations are loaded in initAnimation with fillAfter, so each view keeps its end
     * state; the bottom pair runs for Gravity.BOTTOM and the right pair for Gravity.RIGHT.
     */
    public Animation showAnimation;

    public Animation hideAnimation;

    public Animation showAnimationRight;

    public Animation hideAnimationRight;

    /**
     * Mask fade pair, played on mPopupDialogLayout on every show and dismiss, whatever the
     * gravity.
     */
    public Animation showBgAnimation;

    public Animation hideBgAnimation;

    /**
     * 是否触发touch事件
     */
    public boolean enableDispatchEvent = true;

    /**
     * 是否显示遮罩
     */
    public boolean showMask = false;

    /**
     * The style must be non-null, because init calls its getters without checking; a null item
     * list is accepted and treated as empty.
     */
    public PopupDialog(@NonNull Context context, List<PopWindowItem> popWindowItemList, PopupDialogStyle popupDialogStyle) {
        super(context);
        init(context, popWindowItemList, popupDialogStyle);
    }

    public PopupDialog(@NonNull Context context, int themeResId, List<PopWindowItem> popWindowItemList, PopupDialogStyle popupDialogStyle) {
        super(context, themeResId);
        init(context, popWindowItemList, popupDialogStyle);
    }

    /**
     * Cancel behaviour and the listener go to the superclass, while the list and style are handled
     * the same way as in the other constructors.
     */
    public PopupDialog(@NonNull Context context,
                       boolean cancelable,
                       @Nullable DialogInterface.OnCancelListener cancelListener,
                       List<PopWindowItem> popWindowItemList,
                       PopupDialogStyle popupDialogStyle) {
        super(context, cancelable, cancelListener);
        init(context, popWindowItemList, popupDialogStyle);
    }

    /**
     * Receives both list item clicks and profile clicks, each after the dialog has been dismissed.
     */
    public void setItemCallBack(PopupDialogItemCallBack callBack) {
        this.popupDialogItemCallBack = callBack;
    }

    /**
     * Only swaps the icon drawable; the profile name and visibility set in initUserProfile stay
     * unchanged.
     */
    public void updatePortrait(Drawable drawable) {
        if (proFileIcon != null) {
            proFileIcon.setImageDrawable(drawable);
        }
        invalidateOptionsMenu();
    }

    /**
     * Passes the position to the adapter, which decides how selection is drawn.
     */
    public void updateSelectedItem(int position) {
        if (popupDialogListAdapter != null) {
            popupDialogListAdapter.updateSelectedStatus(position);
        }
    }

    public void setItemList(List<PopWindowItem> itemList) {
        if (popupDialogListAdapter != null) {
            popupDialogListAdapter.setItemList(itemList);
        }
    }

    /**
     * configWindow reads this once in onCreate, while show and dismiss read it on every call, so a
     * later change alters only the animations and not the window placement.
     */
    public void setWindowGravity(int gravity) {
        this.mGravity = gravity;
    }

    /**
     * The sentinel -3 is distinct from MATCH_PARENT (-1) and WRAP_CONTENT (-2), so either of those
     * can be passed in explicitly; any other value is used as a pixel size.
     */
    private void setWindowHeight(int height) {
        this.mWindowHeight = height;
    }

    private void setWindowWidth(int width) {
        this.mWindowWidth = width;
    }

    /**
     * Attaches to the mask fade-in, which starts on every show; passing null removes the listener,
     * as clear does.
     */
    public void setShowAnimationListener(Animation.AnimationListener listener) {
        if (showBgAnimation != null) {
            showBgAnimation.setAnimationListener(listener);
        }
    }

    public void setMessageNum(int messageNum) {
        if (popupDialogListAdapter != null) {
            popupDialogListAdapter.updateMessageNum(messageNum);
        }
    }

    /**
     * The flags and sizes are copied from the style before any view work, because the later steps
     * read showMask and the size fields.
     */
    private void init(Context context,
                      List<PopWindowItem> popWindowItemList,
                      PopupDialogStyle popupDialogStyle) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.enableDispatchEvent = popupDialogStyle.isEnableTouchEvent();
        this.showMask = popupDialogStyle.isShowMask();
        initAnimation(context);
        setWindowWidth(popupDialogStyle.getmWidth());
        setWindowHeight(popupDialogStyle.getmHeight());
        // Inflated with no parent, so the root's own XML layout params are not applied; in
        // landscape this view is replaced by the landscape layout.
        View rootView = layoutInflater.inflate(R.layout.hwmconf_layout_dialog_default,
                null, false);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = layoutInflater.inflate(R.layout.hwmconf_layout_dialog_default_landspace, null, false);
        }
        mPopupDialogLayout = rootView.findViewById(R.id.hwmconf_dialog_layout);
        mPopupDialogEmptyLayout = rootView.findViewById(R.id.hwmconf_dialog_empty_layout);
        // When no mask is requested, the mask and empty layouts keep whatever visibility the XML
        // gives them.
        if (showMask) { // 需要控制遮罩，根据控制
            mPopupDialogLayout.setVisibility(View.VISIBLE);
            mPopupDialogEmptyLayout.setVisibility(View.VISIBLE);
        }
        View rootLayoutView = rootView.findViewById(R.id.hwmconf_dialog_root_layout);
        // A tap on the area around the panel goes through the animated dismiss below, then the
        // click is reported to the tracking helper.
        rootLayoutView.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mPopupDialogContainerLayout = (ViewGroup) rootView.findViewById(R.id.popupdialog_container_layout);
        mPopupDialogRecyclerView = (RecyclerView) rootView.findViewById(R.id.hwmconf_popupdialog_recyclerview);

        // Setting the layout manager here, before initChildList attaches the adapter, lets the
        // list lay out as soon as it has data.
        mPopupDialogRecyclerView.setHasFixedSize(true);
        mPopupDialogRecyclerView.clearOnChildAttachStateChangeListeners();
        mPopupDialogRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mPopupDialogContainerView =
            (FrameLayout) rootView.findViewById(R.id.popupdialog_main_container);
        titleLayout = rootView.findViewById(R.id.popupdialog_title);
        titleText = (TextView) rootView.findViewById(R.id.popupdialog_title_text);
        proFileView = rootView.findViewById(R.id.hwmconf_popupdialog_profile_layout);
        proFileViewForward = rootView.findViewById(R.id.hwmconf_popupdialog_profile_forward);
        proFileTextView = (TextView) rootView.findViewById(R.id.hwmconf_popupdialog_profile_name_text);
        proFileIcon = (ImageView) rootView.findViewById(R.id.hwmconf_popupdialog_profile_icon);
        proFileDivider = rootView.findViewById(R.id.popupdialog_title_div);
        footView = rootView.findViewById(R.id.popupdialog_foot);
        footText = (TextView) rootView.findViewById(R.id.popupdialog_foot_text);
        // The foot text acts as a close button.
        footText.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Inflated against the container only to get matching layout params; they are attached
        // later by addHeadOrRootView if the style asks for them.
        topView = layoutInflater.inflate(R.layout.hwmconf_popupdialog_top,
            mPopupDialogContainerLayout, false);
        bottomView = layoutInflater.inflate(R.layout.hwmconf_popupdialog_bottom,
            mPopupDialogContainerLayout, false);
        mPopupLandspaceContainer = (ViewGroup) rootView.findViewById(R.id.popupdialog_landspace_container);
        customTitleLayout = layoutInflater.inflate(R.layout.hwmconf_popupdialog_interpret_title,
                mPopupDialogContainerLayout, false);
        // Hands the custom title and bottom views to the style so callers can fill them, though
        // they are attached only in the landscape container case.
        popupDialogStyle.setCustomTitleLayout(customTitleLayout);
        customBottomLayout = layoutInflater.inflate(R.layout.hwmconf_popupdialog_interpret_bottom,
                mPopupDialogContainerLayout, false);
        popupDialogStyle.setCustomBottomLayout(customBottomLayout);
        // The list may take at most four fifths of the display height, minus the surrounding
        // parts. With a 2000 px display that is 1600 px minus dp2px(getOtherHeight(...)). The cap
        // applies only when the layout inflates a MaxHeightRecyclerView. It is set only here, once
        // the landscape container and custom layouts that getOtherHeight reads are assigned.
        if (mPopupDialogRecyclerView instanceof MaxHeightRecyclerView) {
            int maxHeight = LayoutUtil.getDisplayWindowHeight(context) * 4 / 5
                    - DensityUtil.dp2px(getOtherHeight(popupDialogStyle));
            ((MaxHeightRecyclerView) mPopupDialogRecyclerView).setMaxHeight(maxHeight);
        }
        // Runs after the height cap, which reads the style flags; the title flag that
        // initChildList may clear is outranked by the profile check in getOtherHeight anyway.
        initChildList(popWindowItemList, context, popupDialogStyle);
        // A resource id of 0 keeps the background from the layout.
        if (popupDialogStyle.getBackgroundRes() != 0) {
            mPopupDialogContainerLayout.setBackgroundResource(popupDialogStyle.getBackgroundRes());
        }
        // Touches outside the window cancel the dialog, in addition to the root-layout tap handler
        // above.
        setCanceledOnTouchOutside(true);
        setContentView(rootView);
    }

    /**
     * Sums, in dp, the heights of the parts around the list, using the same sizes
     * addHeadOrRootView applies. For example, a profile item plus a foot and a head with the
     * landscape custom title gives 82 + 48 + 62 = 192 dp. The profile counts instead of the title,
     * not as well, since initChildList hides the title when a profile exists.
     */
    private int getOtherHeight(PopupDialogStyle style) {
        if (style == null) {
            return 0;
        }
        int otherHeight = 0;
        // profile 高度
        if (style.getProfileItem() != null) {
            otherHeight += 82;
        } else if (style.isHasTitleLayout()) {
            otherHeight += 38;
        }

        // foot layout 布局高度
        if (style.isHasFootLayout()) {
            otherHeight += 48;
        }

        // topview bottomview的高度和
        if (style.isHasHeadLayout()) {
            otherHeight += (mPopupLandspaceContainer != null && customTitleLayout != null) ? 62 : 20;
        }
        if (style.isHasRootLayout()) {
            otherHeight += (mPopupLandspaceContainer != null && customBottomLayout != null) ? 97 : 16;
        }
        return otherHeight;
    }

    /**
     * A null list becomes empty so the adapter always receives a list.
     */
    private void initChildList(List<PopWindowItem> popWindowItemList, Context context, PopupDialogStyle popupDialogStyle) {
        if (popWindowItemList == null) {
            popWindowItemList = new ArrayList<>();
        }

        // The profile reuses the title text as its name, so the title bar is turned off before
        // addTitleAndFoot reads that flag.
        if (popupDialogStyle.getProfileItem() != null) { // 如果存在user profile 所以标题要隐藏
            popupDialogStyle.setHasTitleLayout(false);
            initUserProfile(popupDialogStyle.getProfileItem(), popupDialogStyle, 0);
        }

        // The dialog is the adapter's listener, which is how row clicks reach onItemClicked.
        popupDialogListAdapter = new PopupDialogListAdapter(this);
        popupDialogListAdapter.setItemList(popWindowItemList);
        popupDialogListAdapter.setMessageNumber(popupDialogStyle.getMessageNum());
        mPopupDialogRecyclerView.setAdapter(popupDialogListAdapter);
        popupDialogListAdapter.notifyDataSetChanged();
        // Must follow the profile setup, because addTitleAndFoot reads the title flag that the
        // profile branch may have cleared.
        addHeadOrRootView(popupDialogStyle);
        addTitleAndFoot(popupDialogStyle);
    }

    /**
     * 添加头部和底部布局
     *
     * @param style style
     */
    private void addHeadOrRootView(PopupDialogStyle style) {
        // Index 0 puts the head above the list; in the landscape container the custom title is
        // fixed at 62 dp, and otherwise topView is used.
        if (style.isHasHeadLayout()) {
            if (mPopupLandspaceContainer != null && customTitleLayout != null) {
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(62.0f));
                mPopupLandspaceContainer.addView(customTitleLayout, 0, params);
            } else {
                mPopupDialogContainerLayout.addView(topView, 0);
            }
        }
        if (style.isHasRootLayout()) {
            if (mPopupLandspaceContainer != null && customBottomLayout != null) {
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(97.0f));
                // With the landscape custom bottom, the foot view is hidden and the custom bottom,
                // fixed at 97 dp, is appended after the existing children.
                footView.setVisibility(View.GONE);
                mPopupLandspaceContainer.addView(customBottomLayout, params);
            } else {
                mPopupDialogContainerLayout.addView(bottomView);
            }
        }
    }

    /**
     * 初次加载布局
     *
     * @param style style
     */
    private void addTitleAndFoot(PopupDialogStyle style) {
        // The title background is set even when the title ends up hidden.
        titleLayout.setBackgroundResource(R.color.hwmconf_tab_bg); // titlelayout背景颜色
        titleLayout.setVisibility(style.isHasTitleLayout() ? View.VISIBLE : View.GONE);
        // An empty or null title string leaves the layout's own text in place.
        if (!TextUtils.isEmpty(style.getTitleTextStr())) { // title 内容
            titleText.setText(style.getTitleTextStr());
        }

        footText.setVisibility(style.isHasFootLayout() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(style.getFootTextStr())) { // foot 内容
            footText.setText(style.getFootTextStr());
        }
    }

    /**
     * pos is forwarded to the callback unchanged; the single caller passes 0. A disabled profile
     * still shows, but gets no click handler, no arrow and a disabled view.
     */
    private void initUserProfile(PopWindowItem popWindowItem, PopupDialogStyle style, int pos) {
        if (popWindowItem.isEnable()) {
            proFileView.setOnClickListener(view -> {
                if (popupDialogItemCallBack != null) {
                    // Dismiss runs before the callback, so the callback sees the dialog already
                    // closing; with no callback the dialog stays open.
                    this.dismiss();
                    popupDialogItemCallBack.onItemClicked(popWindowItem, pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            proFileViewForward.setVisibility(View.VISIBLE);
        }
        proFileView.setEnabled(popWindowItem.isEnable());
        proFileView.setVisibility(View.VISIBLE);
        // A profile drawable takes priority; otherwise the item's image resource id is used.
        if (popWindowItem.getUserProfileDrawable() != null) {
            proFileIcon.setImageDrawable(popWindowItem.getUserProfileDrawable());
        } else {
            proFileIcon.setImageResource(popWindowItem.getItemImageRes());
        }
        proFileTextView.setText(style.getTitleTextStr());
        proFileDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Loaded on each construction from this dialog's context; each Animation instance belongs to
     * this dialog.
     */
    private void initAnimation(Context context) {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_enter_bottom);
        showAnimation.setFillAfter(true);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_exit_bottom);
        hideAnimation.setFillAfter(true);

        showAnimationRight = AnimationUtils.loadAnimation(context, R.anim.hwmconf_enter_right);
        showAnimationRight.setFillAfter(true);
        hideAnimationRight = AnimationUtils.loadAnimation(context, R.anim.hwmconf_exit_right);
        hideAnimationRight.setFillAfter(true);

        showBgAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_enter_alpha);
        showBgAnimation.setFillAfter(true);
        hideBgAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_exit_alpha);
        hideBgAnimation.setFillAfter(true);
    }

    /**
     * Reapplied on every start: a fullscreen immersive layout, and on API 28 and above the window
     * may extend into short-edge display cutouts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.getWindow() != null) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.getWindow().setAttributes(lp);
            }
            this.getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Window attributes are set after the superclass setup, from the gravity and sizes stored
     * during construction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configWindow();
    }

    /**
     * Returns quietly when there is no window, leaving the default attributes in place.
     */
    private void configWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        LayoutParams lp = window.getAttributes();
        lp.gravity = mGravity;
        configWindowLayoutParams(window, lp);
    }

    /**
     * Only exact single gravities pick an axis, so a combined value such as BOTTOM|RIGHT takes the
     * last branch. With Gravity.RIGHT and no sizes set, the result is width WRAP_CONTENT and
     * height MATCH_PARENT; with Gravity.BOTTOM it is full width and wrap height.
     */
    private void configWindowLayoutParams(Window window, LayoutParams layoutparams) {
        layoutparams.gravity = mGravity;
        if (mGravity == Gravity.LEFT || mGravity == Gravity.RIGHT) {
            layoutparams.width = getWidthParams(LayoutParams.WRAP_CONTENT);
            layoutparams.height = getHeightParams(LayoutParams.MATCH_PARENT);
        } else if (mGravity == Gravity.TOP || mGravity == Gravity.BOTTOM) {
            layoutparams.width = getWidthParams(LayoutParams.MATCH_PARENT);
            layoutparams.height = getHeightParams(LayoutParams.WRAP_CONTENT);
        } else {
            layoutparams.width = getWidthParams(LayoutParams.WRAP_CONTENT);
            layoutparams.height = getHeightParams(LayoutParams.WRAP_CONTENT);
        }
        window.setAttributes(layoutparams);
    }

    /**
     * Returns the style width unless it is the -3 sentinel, in which case the gravity-based
     * default is used.
     */
    private int getWidthParams(int defaultWidth) {
        return mWindowWidth != -3 ? mWindowWidth : defaultWidth;
    }

    private int getHeightParams(int defaultHeight) {
        return mWindowHeight != -3 ? mWindowHeight : defaultHeight;
    }

    /**
     * dialog 关闭动画
     */
    @Override
    public void dismiss() {
        // 遮罩渐隐动画
        if (mPopupDialogLayout != null) {
            // The fade-out starts on the mask before the superclass closes the window.
            mPopupDialogLayout.startAnimation(hideBgAnimation);
        }
        if (mPopupDialogContainerView != null) {
            // Only BOTTOM and RIGHT gravities have a slide-out; other gravities close with the
            // mask fade alone.
            if (mGravity == Gravity.BOTTOM) {
                mPopupDialogContainerView.startAnimation(hideAnimation);
            } else if (mGravity == Gravity.RIGHT) {
                mPopupDialogContainerView.startAnimation(hideAnimationRight);
            }
        }
        // Called right after the animations are started, with no wait for them to finish.
        super.dismiss();
    }

    /**
     * dialog 显示动画
     */
    @Override
    public void show() {
        // 遮罩渐现动画
        if (mPopupDialogLayout != null) {
            // The mask fade-in plays on every show; any listener set through
            // setShowAnimationListener fires from this animation.
            mPopupDialogLayout.startAnimation(showBgAnimation);
        }
        if (mPopupDialogContainerView != null) {
            // As with dismiss, a slide-in runs only for BOTTOM and RIGHT gravities.
            if (mGravity == Gravity.BOTTOM) {
                mPopupDialogContainerView.startAnimation(showAnimation);
            } else if (mGravity == Gravity.RIGHT) {
                mPopupDialogContainerView.startAnimation(showAnimationRight);
            }
        }
        super.show();
    }

    /**
     * Closes through the superclass, skipping the hide animations, and detaches the show-animation
     * listener.
     */
    public void clear() {
        super.dismiss();
        setShowAnimationListener(null);
    }

    /**
     * A null item is logged and ignored. The item's own flag decides whether the dialog closes,
     * and the callback is called either way when it is set.
     */
    @Override
    public void onItemClicked(PopWindowItem popWindowItem, int pos) {
        if (popWindowItem == null) {
            HCLog.e(TAG, " The popWindowItem parameter is null. ");
            return;
        }
        if (popWindowItem.isDismissDialog()) {
            dismiss();
        }
        if (popupDialogItemCallBack != null) {
            popupDialogItemCallBack.onItemClicked(popWindowItem, pos);
        }
    }

    /**
     * 分发touch事件
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Each touch event sets the container's slide listener to dismiss and applies the touch
        // flag taken from the style, so both are in place before the event reaches the views.
        if (mPopupDialogContainerView instanceof PopupDialogContainerView) {
            ((PopupDialogContainerView) mPopupDialogContainerView).setmSetOnSlideListener(() -> dismiss());
            ((PopupDialogContainerView) mPopupDialogContainerView).setEnableTouchEvent(enableDispatchEvent);
        }
        return super.dispatchTouchEvent(ev);
    }
}

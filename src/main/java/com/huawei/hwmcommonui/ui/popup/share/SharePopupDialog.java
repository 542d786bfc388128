/*
 * Bottom-sheet dialog that shows share targets in rows of five, with an optional contacts entry
 * and a cancel footer, and animates them sliding in and out over a fading mask. The constructor
 * inflates the layout, builds a fixed PopupDialogStyle, finds the views, loads the animations and
 * runs loadShareItems while shareItems is still empty. Items added later through addItems
 * therefore only appear after loadShareItems runs again. setContactsShow should come before that
 * call, because the panel height is computed there. onCreate and onStart size the window from the
 * gravity and the stored size and make it fullscreen. dismiss plays the hide animation and closes
 * the window only when that animation ends.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogStyle;
import com.huawei.hwmcommonui.ui.view.PopupDialogContainerView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SharePopupDialog extends ShowInterceptDialog {
    public static final String TAG = SharePopupDialog.class.getSimpleName();

    /**
     * Base panel height in dp. Each extra row of items adds 96 dp on top of it in
     * setBottomLayoutHeight.
     */
    public static final int DEFAULT_BOTTOM_LAYOUT_HEIGHT = 128;
    /**
     * Extra height in dp that is added when the contacts area is shown.
     */
    public static final int DEFAULT_CONTACT_HEIGHT = 105;

    /**
     * Number of items per row. Both the row grouping in loadShareItems and the height formula
     * depend on it.
     */
    public static final int ONE_LINE_ITEMS_NUM = 5;

    public Context mContext;

    public View mPopupDialogLayout;

    /**
     * Read in onCreate and in configWindowLayoutParams, where it picks the default width and
     * height for the window.
     */
    public int mGravity = Gravity.BOTTOM;

    public PopupDialogStyle mPopupDialogStyle;

    /**
     * init overwrites this field and mWindowHeight with the style's size, and onCreate then
     * applies them to the window.
     */
    public int mWindowWidth = WindowManager.LayoutParams.MATCH_PARENT;

    public int mWindowHeight = WindowManager.LayoutParams.MATCH_PARENT;

    public FrameLayout mPopupDialogContainerView;

    public TextView footText;

    /**
     * Filled by addItems and read by loadShareItems and setBottomLayoutHeight.
     */
    public List<ShareItem> shareItems = new ArrayList<>();

    public View customBottomLayout;

    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation showBgAnimation;
    public Animation hideBgAnimation;
    /**
     * Changed through setLandscape. It picks the right-edge or bottom animations and decides which
     * view show animates.
     */
    public boolean isLandscape = false;
    public LinearLayout topArea;
    public LinearLayout areaLeft;
    public LinearLayout bottomArea;
    public LinearLayout areaRight;
    public LinearLayout shareContactsArea;
    public LinearLayout shareContactsLayout;
    public ViewGroup shareBottomLayout;
    /**
     * Set by setContactsShow. setBottomLayoutHeight adds the contact height when it is true.
     */
    public boolean showContact = false;

    /**
     * Optional hook. The listeners built in addItems call it before each item's share action.
     */
    public SharePopupItemClickHook sharePopupItemClickHook;

    public SharePopupDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View popupView = inflater.inflate(R.layout.hwmconf_layout_dialog_default_share, null, false);
        // The style is built before the steps below, since the size copy, the mask check, the
        // footer and the background all read it.
        mPopupDialogStyle = buildPopupDialogStyle();
        initConfig(popupView);
        initLayout(popupView);
        initAnimation(context);
        // Takes the style's MATCH_PARENT sizes, so getWidthParams and getHeightParams return these
        // sizes rather than the gravity defaults.
        this.mWindowWidth = mPopupDialogStyle.getmWidth();
        this.mWindowHeight = mPopupDialogStyle.getmHeight();

        if (mPopupDialogStyle.isShowMask()) {
            mPopupDialogLayout.setVisibility(View.VISIBLE);
        }

        // A tap on the root layout that no child consumes closes the sheet through the animated
        // dismiss. The cancel footer below does the same.
        popupView.findViewById(R.id_2.hwmconf_dialog_root_layout).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        footText.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The bottom layout is passed as the parent only to build its layout params. Because
        // attachToRoot is false, the view is not added here and is only handed to the style.
        customBottomLayout =
                inflater.inflate(R.layout.hwmconf_popupdialog_interpret_bottom, shareBottomLayout, false);
        mPopupDialogStyle.setCustomBottomLayout(customBottomLayout);

        initFootText();

        // A zero resource leaves the layout's own background unchanged.
        if (mPopupDialogStyle.getBackgroundRes() != 0) {
            shareBottomLayout.setBackgroundResource(mPopupDialogStyle.getBackgroundRes());
        }
        // At this point shareItems is empty, so this call only sets the panel to 128 dp, or 233 dp
        // if contacts were shown, and adds no rows.
        loadShareItems();
    }

    public void setSharePopupItemClickHook(SharePopupItemClickHook sharePopupItemClickHook) {
        this.sharePopupItemClickHook = sharePopupItemClickHook;
    }

    public SharePopupItemClickHook getSharePopupItemClickHook() {
        return sharePopupItemClickHook;
    }

    @NotNull
    private PopupDialogStyle buildPopupDialogStyle() {
        PopupDialogStyle popupDialogStyle = new PopupDialogStyle();
        popupDialogStyle.setHasFootLayout(true);
        popupDialogStyle.setmWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupDialogStyle.setmHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupDialogStyle.setShowMask(true);
        popupDialogStyle.setFootTextStr(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text));
        popupDialogStyle.setBackgroundRes(com.mapp.hccommonui.R.color.hwmconf_white);
        return popupDialogStyle;
    }

    /**
     * Makes the dialog cancelable by back press and by touching outside, and sets the content view
     * before onCreate adjusts the window.
     */
    private void initConfig(View popupView) {
        this.mGravity = Gravity.BOTTOM;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(popupView);
    }

    /**
     * If the foot text is empty, the text declared in the layout is kept.
     */
    private void initFootText() {
        footText.setVisibility(mPopupDialogStyle.isHasFootLayout() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mPopupDialogStyle.getFootTextStr())) {
            footText.setText(mPopupDialogStyle.getFootTextStr());
        }
    }

    private void initLayout(View popupView) {
        mPopupDialogLayout = popupView.findViewById(R.id_2.hwmconf_dialog_layout);
        shareBottomLayout = popupView.findViewById(R.id_2.popupdialog_container_layout);
        mPopupDialogContainerView = popupView.findViewById(R.id_2.popupdialog_main_container);
        footText = popupView.findViewById(R.id_2.popupdialog_foot_text);
        topArea = popupView.findViewById(R.id_2.share_area_top);
        areaLeft = popupView.findViewById(R.id_2.share_area_left);
        bottomArea = popupView.findViewById(R.id_2.share_area_bottom);
        areaRight = popupView.findViewById(R.id_2.share_area_right);
        shareContactsArea = popupView.findViewById(R.id_2.share_contacts_area);
        shareContactsLayout = popupView.findViewById(R.id_2.contacts_invite);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (mPopupDialogContainerView instanceof PopupDialogContainerView) {
            ((PopupDialogContainerView) mPopupDialogContainerView).setmSetOnSlideListener(this::dismiss);
            ((PopupDialogContainerView) mPopupDialogContainerView)
                    .setEnableTouchEvent(mPopupDialogStyle.isEnableTouchEvent());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void show() {
        if (isLandscape) {
            if (areaRight != null) {
                areaRight.startAnimation(showAnimation);
            }
        } else {
            if (mPopupDialogContainerView != null) {
                mPopupDialogContainerView.startAnimation(showAnimation);
            }
        }
        if (mPopupDialogLayout != null) {
            mPopupDialogLayout.startAnimation(showBgAnimation);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (mPopupDialogLayout != null) {
            mPopupDialogLayout.startAnimation(hideBgAnimation);
        }
        if (mPopupDialogContainerView != null) {
            // The listener is set again on each call on the shared hideAnimation and replaces any
            // earlier one.
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    SharePopupDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mPopupDialogContainerView.startAnimation(hideAnimation);
        } else {
            super.dismiss();
        }
    }

    /**
     * Closes the window at once without the hide animations and removes any listener from
     * showBgAnimation.
     */
    public void clear() {
        super.dismiss();
        if (showBgAnimation != null) {
            showBgAnimation.setAnimationListener(null);
        }
    }

    /**
     * Loads new animation objects on each call, chosen by isLandscape. fillAfter keeps each view
     * at its final animated state, so hidden views stay hidden until the next show animation.
     */
    public void initAnimation(Context context) {
        showAnimation = AnimationUtils.loadAnimation(context,
                isLandscape ? R.anim.hwmconf_enter_right : R.anim.hwmconf_enter_bottom);
        showAnimation.setFillAfter(true);
        hideAnimation = AnimationUtils.loadAnimation(context,
                isLandscape ? R.anim.hwmconf_exit_right : R.anim.hwmconf_exit_bottom);
        hideAnimation.setFillAfter(true);
        showBgAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_enter_alpha);
        showBgAnimation.setFillAfter(true);
        hideBgAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_exit_alpha);
        hideBgAnimation.setFillAfter(true);
    }

    /**
     * Call this before show, because show and dismiss start whichever animations are loaded at
     * that moment. Landscape reveals the left and bottom areas and gives the top area a white
     * background instead of a transparent one.
     */
    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
        initAnimation(mContext);
        areaLeft.setVisibility(landscape ? View.VISIBLE : View.GONE);
        bottomArea.setVisibility(landscape ? View.VISIBLE : View.GONE);
        topArea.setBackgroundColor(
                mContext.getResources()
                        .getColor(landscape ? R.color.hwmconf_white : R.color.hwmconf_transparent));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = mGravity;
        configWindowLayoutParams(window, windowParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() == null) {
            return;
        }
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * With BOTTOM gravity the defaults are MATCH_PARENT width and WRAP_CONTENT height. The stored
     * sizes take priority, though, and after init both are MATCH_PARENT, so the window fills the
     * screen.
     */
    private void configWindowLayoutParams(Window window, WindowManager.LayoutParams windowParams) {
        windowParams.gravity = mGravity;
        switch (mGravity) {
            case Gravity.TOP:
            case Gravity.BOTTOM:
                windowParams.width = getWidthParams(ViewGroup.LayoutParams.MATCH_PARENT);
                windowParams.height = getHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                windowParams.width = getWidthParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                windowParams.height = getHeightParams(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            default:
                windowParams.width = getWidthParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                windowParams.height = getHeightParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }
        window.setAttributes(windowParams);
    }

    // -3 means no explicit size was set, so the default is used
    private int getWidthParams(int defaultWidth) {
        if (mWindowWidth != -3) {
            return mWindowWidth;
        }
        return defaultWidth;
    }

    /**
     * Uses the same -3 fallback rule as getWidthParams, applied to the height.
     */
    private int getHeightParams(int defaultHeight) {
        if (mWindowHeight != -3) {
            return mWindowHeight;
        }
        return defaultHeight;
    }

    /**
     * Only appends to shareItems. Each name is resolved from its string resource at this point. A
     * click runs the hook, then the share action with the dialog's context, then the animated
     * dismiss.
     */
    public void addItems(List<IShareModel> items) {
        for (final IShareModel item : items) {
            shareItems.add(
                    new ShareItem(
                            item.getPopupWinItemId(),
                            item.getPopupWinIconRes(),
                            Utils.getResContext().getString(item.getPopupWinItemNameRes()),
                            view -> {
                                if (this.sharePopupItemClickHook != null) {
                                    this.sharePopupItemClickHook.beforeItemClick(item);
                                }
                                item.handleShareAction(mContext);
                                dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }));
        }
    }

    /**
     * Heights are in dp and converted to pixels. For example, 7 items with contacts shown give 128
     * + ((7 - 1) / 5) * 96 + 105 = 329 dp. Five items or fewer keep only the base and the contact
     * height.
     */
    private void setBottomLayoutHeight() {
        // Assumes shareBottomLayout sits in a FrameLayout, otherwise this cast fails.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) shareBottomLayout.getLayoutParams();
        // Exactly five items give (5 - 1) / 5 = 0, which is the same 128 dp as the else branch.
        // The extra row height starts at six items: 128 + (5 / 5) * 96 = 224 dp without contacts.
        if (shareItems.size() > ONE_LINE_ITEMS_NUM) {
            layoutParams.height =
                    (int)
                            LayoutUtil.convertDpToPixel(
                                    mContext,
                                    DEFAULT_BOTTOM_LAYOUT_HEIGHT
                                            + ((shareItems.size() - 1) / ONE_LINE_ITEMS_NUM) * 96
                                            + (showContact ? DEFAULT_CONTACT_HEIGHT : 0));
        } else {
            layoutParams.height =
                    (int)
                            LayoutUtil.convertDpToPixel(
                                    mContext,
                                    DEFAULT_BOTTOM_LAYOUT_HEIGHT
                                            + (showContact ? DEFAULT_CONTACT_HEIGHT : 0));
        }
        shareBottomLayout.setLayoutParams(layoutParams);
    }

    /**
     * Builds rows from shareItems in list order and appends them to shareBottomLayout without
     * removing rows added earlier.
     */
    public void loadShareItems() {
        setBottomLayoutHeight();
        LinearLayout itemsLayout = null;
        for (int itemIndex = 0; itemIndex < shareItems.size(); itemIndex++) {
            // A new row starts at index 0, 5, 10 and so on, and is inserted at child position
            // index / 5 + 1. Row 0 therefore goes after the child already at position 0.
            if (itemIndex % ONE_LINE_ITEMS_NUM == 0) {
                itemsLayout =
                        (LinearLayout)
                                LayoutInflater.from(mContext)
                                        .inflate(R.layout.hwmconf_comui_popupwindow_share_layout, null);
                // A height of 0 with weight 1 splits the panel height evenly among the rows.
                LinearLayout.LayoutParams itemsLayoutParam =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                itemsLayoutParam.weight = 1;
                shareBottomLayout.addView(itemsLayout, itemIndex / ONE_LINE_ITEMS_NUM + 1, itemsLayoutParam);
            }

            ShareItem shareItem = shareItems.get(itemIndex);

            View itemView =
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.hwmconf_comui_popupwindow_share_item, null);
            // An id of 0 keeps the id the inflated view already has.
            if (shareItem.getId() != 0) {
                itemView.setId(shareItem.getId());
            }
            ImageView itemIcon = itemView.findViewById(R.id_2.share_item_image);
            TextView itemDesc = itemView.findViewById(R.id_2.share_item_desc);
            itemIcon.setBackgroundResource(shareItem.getIconRes());
            // The icon's parent is the clickable target, so it receives the item id and the click
            // listener.
            ViewGroup imageParent = (ViewGroup) itemIcon.getParent();
            imageParent.setId(shareItem.getId());
            // item点击事件
            imageParent.setOnClickListener(new SharePopupDialog$2(this, shareItem));
            itemDesc.setText(shareItem.getDesc());

            // 添加到屏幕
            LinearLayout.LayoutParams layoutParam =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParam.weight = 1;
            layoutParam.gravity = Gravity.CENTER;

            ViewGroup parentView = (ViewGroup) itemView.getParent();
            if (parentView != null) {
                parentView.removeView(itemView);
            }
            // itemsLayout is assigned at index 0, so it is non-null for every item.
            if (itemsLayout != null) {
                itemsLayout.addView(itemView, layoutParam);
            }
        }
        // Pads the last row with one blank view weighted by the number of missing slots. For
        // example, 7 items give (7 - 1) % 5 = 1 and a weight of 5 - 1 - 1 = 3, so two items plus a
        // weight-3 blank keep the item widths equal to those in full rows. A full last row, with
        // remainder 4, gets no blank. With no items, itemsLayout is null and nothing is added.
        if ((shareItems.size() - 1) % ONE_LINE_ITEMS_NUM != 4) {
            View emptyView = new View(mContext);
            LinearLayout.LayoutParams emptyViewLayoutParam =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            emptyViewLayoutParam.weight = ONE_LINE_ITEMS_NUM - 1 - (shareItems.size() - 1) % ONE_LINE_ITEMS_NUM;
            if (itemsLayout != null) {
                itemsLayout.addView(emptyView, emptyViewLayoutParam);
            }
        }
    }

    /**
     * Toggles the flag and the area's visibility only. The panel height includes the contacts area
     * the next time loadShareItems runs.
     */
    public void setContactsShow(boolean showContacts) {
        showContact = showContacts;
        shareContactsArea.setVisibility(showContacts ? View.VISIBLE : View.GONE);
    }

    /**
     * Wraps the listener so that a contacts tap also dismisses the dialog, even when the listener
     * is null.
     */
    public void setContactsOnClickListener(View.OnClickListener listener) {
        shareContactsLayout.setOnClickListener(new SharePopupDialog$1(this, listener));
    }

    /**
     * Called with the item's model just before that item's share action runs.
     */
    public interface SharePopupItemClickHook {
        void beforeItemClick(IShareModel shareModel);
    }
}

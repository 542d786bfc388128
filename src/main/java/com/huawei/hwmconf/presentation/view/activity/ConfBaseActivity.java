/*
 * A base activity for conference screens that supplies logging-only default lifecycle hooks,
 * toasts, share popups and many dialogs, most of them built by ConfUI.getiBaseDailogHandle() with
 * this activity as host. Dialogs are tracked in two ways: named fields for single-purpose prompts,
 * each with its own show, hide and isShowing methods, and a shared list whose entries are
 * dismissed together. destroy() closes the named invite dialogs, then the no-stream dialog, then
 * everything in the list. The share popup builder is dismissed before a new one is built, on
 * onStop and on every configuration change, and the orientation listener is rechecked on
 * configuration changes when registered.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmchat.view.widget.CameraOrientationEventListener;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupLayout;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupDialog;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteAudienceMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteGuestMenu;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.presentation.eventbus.GoRouteOtherActivityNotify;
import com.huawei.hwmconf.presentation.util.ConfShareUtils;
import com.huawei.hwmconf.presentation.view.ConfBaseView;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.SDKERR;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Each view callback below hands its host activity to the dialog handle as ConfBaseActivity.this,
 * so dialogs are bound to the concrete subclass instance.
 */
public abstract class ConfBaseActivity extends BaseActivity implements ConfBaseView {
    public static final String TAG = ConfBaseActivity.class.getSimpleName();

    /**
     * showLoadingDialog replaces this on every call and hideLoadingDialog dismisses whichever
     * instance it holds; nothing resets it to null.
     */
    public GlobalLoadingBuilder mGlobalLoadingBuilder;

    /**
     * Non-null only while a popup built by showSharePopWindow may be live; dismissSharePopWindow
     * dismisses and nulls it.
     */
    public SharePopupBuilder mSharePopupBuilder;

    /**
     * Each named dialog field holds the latest prompt of its kind; the matching hide method
     * dismisses it and sets the field back to null.
     */
    public Dialog mInviteOpenCameraDialog;

    public Dialog mInviteOpenMicDialog;

    public Dialog mInviteShareDialog;

    public Dialog mNoSharePermissionDialog;

    /**
     * Set only by showNoStreamEndDialog and nulled in its button callback, so a non-null value
     * blocks a second no-stream dialog from being built.
     */
    public Dialog mNoStreamEndDialog;

    /**
     * Assigned by registerOrientationEventListener and nulled by
     * unregisterOrientationEventListener; onConfigurationChanged checks rotation only while it is
     * non-null.
     */
    public CameraOrientationEventListener mOrientationEventListener;

    /**
     * Filled by showSharePopWindow, twoButtonAlertDialog, showWebinarSharePopWindow and
     * addDismissInWaitingRoomDialogList, and emptied only by dismissInWaitingRoomDialog; dialogs
     * already closed stay listed until then, and duplicates are not filtered.
     */
    public final List<Dialog> dismissInWaitingRoomDialogList = new ArrayList<>();

    /**
     * The hooks down to initData only log; returning 0 here supplies no layout resource id.
     */
    @Override
    public int bindLayout() {
        HCLog.i(TAG, " bindLayout ");
        return 0;
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        HCLog.i(TAG, " initParamsFromIntent ");
    }

    @Override
    public void initView() {
        HCLog.i(TAG, " initView ");
    }

    @Override
    public void initNavigation() {
        HCLog.i(TAG, " initNavigation ");
    }

    @Override
    public void setPresenter() {
        HCLog.i(TAG, " setPresenter ");
    }

    @Override
    public void initData() {
        HCLog.i(TAG, " initData ");
    }

    /**
     * Posting to the UI thread lets callers on any thread show a toast, and the application
     * context keeps the toast from depending on this activity. Single-line false, no truncation
     * and max width 0 are set explicitly, so settings from the other overload cannot carry over
     * through the instance returned by getInstance().
     */
    @Override
    public void showToast(String text, int duration, int gravity) {
        runOnUiThread(() -> {
            ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(text).setSingleLine(false)
                    .setTruncateAt(null).setMaxTextWidth(0).setmDuration(duration).setmGravity(gravity).showToast();
        });
    }

    /**
     * Same UI-thread path as the shorter overload, but the caller controls width, line mode and
     * ellipsis.
     */
    @Override
    public void showToast(String text, int duration, int gravity, int maxTextWidth, boolean isSingleLine,
                          TextUtils.TruncateAt ellipsize) {
        runOnUiThread(() -> {
            ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setMaxTextWidth(maxTextWidth)
                    .setSingleLine(isSingleLine).setTruncateAt(ellipsize).setmText(text).setmDuration(duration)
                    .setmGravity(gravity).showToast();
        });
    }

    // 底部显示窗口
    @Override
    public void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType) {
        // Delegates with no contacts entry and a null contacts click listener.
        showSharePopWindow(confInfo, shareType, false, null);
    }

    /**
     * Builds the share items, replaces any open share popup with a new one and records it in the
     * dismiss list.
     */
    @Override
    public void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType, boolean isShowContacts,
                                   View.OnClickListener onClickContacts) {
        // When a link handler is configured, the guest URI is written into the caller's confInfo
        // object itself before the share items are built from it.
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getConfLinkHandle() != null) {
            // 生成分享链接
            confInfo.setConfGuestUri(HWMBizSdk.getBizSdkConfig().getConfLinkHandle().buildConfLink(confInfo));
        }
        List<IShareModel> list = ConfUI.getShareHandle().buildShareItems(this, confInfo, shareType);
        // With no items the method returns before dismissing, so a popup that is already open
        // stays up.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Closing the previous popup first means the builder field only ever refers to one popup.
        dismissSharePopWindow();
        boolean isLandscape =
            getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        mSharePopupBuilder = new SharePopupBuilder(this);
        mSharePopupBuilder.addShareItems(list);

        // 是否显示联系人
        mSharePopupBuilder.setContactsShow(isShowContacts);
        // The landscape layout needs both conditions: for example a landscape screen with
        // isSupportShareInvite() false gives false, so the portrait layout is used.
        mSharePopupBuilder.setLandscape(isLandscape && ConfUI.isSupportShareInvite());
        mSharePopupBuilder.setContactsOnClickListener(onClickContacts);
        mSharePopupBuilder.setSharePopupItemClickHook(new SharePopupDialog.SharePopupItemClickHook() {
            @Override
            public void beforeItemClick(IShareModel clickItem) {
                // Reports the clicked item before it is handled, using the runtime subclass name
                // and the local role read from the native conference state API.
                ConfShareUtils.confShareTrack(clickItem, confInfo, ConfBaseActivity.this.getClass().getName(),
                    NativeSDK.getConfStateApi().getSelfRole());
            }
        });
        SharePopupDialog dialog = mSharePopupBuilder.show();
        // The popup is tracked twice: the builder closes it on stop or rotation, and the list
        // closes it in destroy.
        dismissInWaitingRoomDialogList.add(dialog);
    }

    /**
     * Calling it again does nothing, because the field is nulled after the first dismiss.
     */
    private void dismissSharePopWindow() {
        if (mSharePopupBuilder != null) {
            mSharePopupBuilder.dismiss();
            mSharePopupBuilder = null;
        }
    }

    @Override
    public void showAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // A single-button confirm that is not added to the dismiss list.
        confirmAlertDialog(message, onDialogButtonClick);
    }

    @Override
    public void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // The title fills the message slot of twoButtonAlertDialog, an empty messageBottom and a
        // null first callback follow, and message with its callback fill the message2 slot.
        twoButtonAlertDialog(title, "", null, message, onDialogButtonClick);
    }

    @Override
    public void showBaseDialog(String title, String message, ButtonParams.OnDialogButtonClick onDialogButtonClick,
                               String message2, ButtonParams.OnDialogButtonClick onDialogButtonClick2) {
        // Here message becomes messageBottom; like the overload above, the result is added to the
        // dismiss list.
        twoButtonAlertDialog(title, message, onDialogButtonClick, message2, onDialogButtonClick2);
    }

    public void showNoStreamEndDialog(SDKERR sdkerr) {
        if (mNoStreamEndDialog == null) {
            // The default text is used for any error except SDK_CONFCTRL_TIMEOUT, which switches
            // to the server error string.
            int resId = com.huawei.cloudlink.permission.R.string.hwmconf_sep_31;
            if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                resId = com.huawei.cloudlink.permission.R.string.hwmconf_verification_code_error_server;
            }
            mNoStreamEndDialog = ConfUI.getiBaseDailogHandle().confirmAlertDialog(
                Utils.getResContext().getString(resId),
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_conflict_i_know),
                false, 3, (dialog, button, which) -> {
                    GoRouteOtherActivityNotify notify = new GoRouteOtherActivityNotify(sdkerr.getValue());
                    // A sticky EventBus post stays cached, so a subscriber that registers after
                    // this click still receives the notify carrying the error value.
                    EventBus.getDefault().postSticky(notify);
                    // Clearing the field lets a later call show the dialog again.
                    mNoStreamEndDialog = null;
                }, ConfBaseActivity.this);
        }
    }

    /**
     * Unlike twoButtonAlertDialog this passes a real title and does not add the dialog to the
     * dismiss list.
     */
    public Dialog showBaseTitleDialog(String title, String message, String message2,
        ButtonParams.OnDialogButtonClick onPositiveClick, String message3,
        ButtonParams.OnDialogButtonClick onNegativeClick) {
        return ConfUI.getiBaseDailogHandle()
                .twoButtonAlertDialog(title, message, message2, onPositiveClick, message3,
                        onNegativeClick, ConfBaseActivity.this);
    }

    /**
     * The confirmAlertDialog overloads are thin delegates to the dialog handle; none of them adds
     * its dialog to the dismiss list, and the void ones drop the dialog reference.
     */
    public Dialog confirmAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        return ConfUI.getiBaseDailogHandle().confirmAlertDialog(message, onDialogButtonClick, ConfBaseActivity.this);
    }

    public void confirmAlertDialog(String message, int buttonColorAndStyle,
                                   ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        ConfUI.getiBaseDailogHandle().confirmAlertDialog(message, buttonColorAndStyle, onDialogButtonClick,
                ConfBaseActivity.this);
    }

    public void confirmAlertDialog(String message, boolean dismissOnClick,
                                   ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        ConfUI.getiBaseDailogHandle().confirmAlertDialog(message, dismissOnClick, onDialogButtonClick,
                ConfBaseActivity.this);
    }

    @Override
    public Dialog confirmAlertDialog(String title, String message, int buttonColorAndStyle,
                                     ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        return ConfUI.getiBaseDailogHandle().confirmAlertDialog(title, message, buttonColorAndStyle,
                onDialogButtonClick, ConfBaseActivity.this);
    }

    public Dialog confirmAlertDialog(String title, String message, boolean dismissOnClick, int buttonColorAndStyle,
                                     ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        return ConfUI.getiBaseDailogHandle().confirmAlertDialog(title, message, dismissOnClick, buttonColorAndStyle,
                onDialogButtonClick, ConfBaseActivity.this);
    }

    public Dialog confirmAlertDialog(String title, String message, String messageBottom, int buttonColorAndStyle,
                                     ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        return ConfUI.getiBaseDailogHandle().confirmAlertDialog(title, message, messageBottom, buttonColorAndStyle,
                onDialogButtonClick, ConfBaseActivity.this);
    }

    // 两个提示按钮
    public Dialog twoButtonAlertDialog(String message, String messageBottom,
                                       ButtonParams.OnDialogButtonClick onDialogButtonClick,
                                       String message2, ButtonParams.OnDialogButtonClick onDialogButtonClick2) {

        // A null title is passed; the dialog is listed so that dismissInWaitingRoomDialog and
        // destroy close it.
        Dialog dialog = ConfUI.getiBaseDailogHandle()
                .twoButtonAlertDialog(null, message, messageBottom, onDialogButtonClick, message2,
                        onDialogButtonClick2, ConfBaseActivity.this);
        dismissInWaitingRoomDialogList.add(dialog);
        return dialog;
    }

    public void showInviteShareDialog(String title, String message, String messageBottom,
                                      ButtonParams.OnDialogButtonClick onDialogButtonClick, String message2,
                                      ButtonParams.OnDialogButtonClick onDialogButtonClick2) {
        // Replaces the field without closing the earlier dialog, so hideInviteShareDialog closes
        // only the one stored last.
        mInviteShareDialog = ConfUI.getiBaseDailogHandle().twoButtonAlertDialog(title, message, messageBottom,
                onDialogButtonClick, message2, onDialogButtonClick2, ConfBaseActivity.this);
    }

    public void showInviteOpenMic(String title, String message, String messageBottom,
                                  ButtonParams.OnDialogButtonClick onDialogButtonClick, String message2,
                                  ButtonParams.OnDialogButtonClick onDialogButtonClick2) {
        mInviteOpenMicDialog = ConfUI.getiBaseDailogHandle().twoButtonAlertDialog(title, message, messageBottom,
                onDialogButtonClick, message2, onDialogButtonClick2, ConfBaseActivity.this);
    }

    public void showNoSharePermissionDialog(String tip, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        mNoSharePermissionDialog = ConfUI.getiBaseDailogHandle()
                .confirmAlertDialog(tip, onDialogButtonClick, ConfBaseActivity.this);
    }

    public void showInviteOpenCamera(String title, String message, String messageBottom,
                                     ButtonParams.OnDialogButtonClick onDialogButtonClick, String message2,
                                     ButtonParams.OnDialogButtonClick onDialogButtonClick2) {
        mInviteOpenCameraDialog = ConfUI.getiBaseDailogHandle().twoButtonAlertDialog(title, message, messageBottom,
                onDialogButtonClick, message2, onDialogButtonClick2, ConfBaseActivity.this);
    }

    /**
     * Numeric input of 4 to 16 characters with copying forbidden; actions are added as cancel then
     * confirm, and the dialog is neither stored nor listed, so destroy does not close it.
     */
    public void showGuestPwdSettingDialog(String title, String hintText, String alertText, String defaultText,
                                          ButtonParams.OnDialogButtonClick onDialogButtonClick,
                                          ButtonParams.OnDialogButtonClick onDialogButtonClick2) {
        new EditDialogBuilder(this).setTitle(title).setTitlePosition(Gravity.CENTER)
                .setTitleColor(R.color.hwmconf_dialog_title_gray).setTitleSize(R.dimen.hwmconf_sp_20)
                .setTitleMargin(0, 0, 0, 20).setHint(hintText).setMaxLength(16).setMinLength(4).setInputType(
                InputType.TYPE_CLASS_NUMBER).addAction(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str),
                onDialogButtonClick).addAction(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                onDialogButtonClick2)
            .setAlert(alertText).setAlertColor(R.color.hwmconf_color_gray_999999).setAlertSize(R.dimen.hwmconf_sp_14)
            .setDefaultValue(defaultText).setAlertImageVisibility(View.GONE).setAlertRelativeLayoutVisibility(
            View.VISIBLE).setForbidCopy().show();
    }

    public boolean isInviteOpenCameraDialogShowing() {
        // Null-aware check through isDialogShowing, so an unset field reads as not showing.
        return isDialogShowing(mInviteOpenCameraDialog);
    }

    public void hideInviteOpenCameraDialog() {
        // dismissDialog ignores a null field, and the reset to null lets
        // isInviteOpenCameraDialogShowing report false afterwards.
        dismissDialog(mInviteOpenCameraDialog);
        mInviteOpenCameraDialog = null;
    }

    public boolean isInviteOpenMicDialogShowing() {
        return isDialogShowing(mInviteOpenMicDialog);
    }

    public void hideInviteOpenMicDialog() {
        dismissDialog(mInviteOpenMicDialog);
        mInviteOpenMicDialog = null;
    }

    public void hideInviteShareDialog() {
        dismissDialog(mInviteShareDialog);
        mInviteShareDialog = null;
    }

    public boolean isNoSharePermissionDialogShowing() {
        return isDialogShowing(mNoSharePermissionDialog);
    }

    public void hideNoSharePermissionDialog() {
        dismissDialog(mNoSharePermissionDialog);
        mNoSharePermissionDialog = null;
    }

    /**
     * BaseDialog reports visibility through isBaseDialogShowing rather than Dialog.isShowing; a
     * null dialog counts as not showing.
     */
    private boolean isDialogShowing(Dialog dialog) {
        if (dialog == null) {
            return false;
        }
        return dialog instanceof BaseDialog ? ((BaseDialog) dialog).isBaseDialogShowing() : dialog.isShowing();
    }

    @Override
    public void showLoadingDialog() {
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        // Touches outside the loading dialog do not close it.
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mGlobalLoadingBuilder != null) {
            try {
                // Android throws IllegalArgumentException when a dialog's window is no longer
                // attached, so such a failure is only logged; the builder is kept, and a later
                // call dismisses the same one again.
                mGlobalLoadingBuilder.dismiss();
            } catch (IllegalArgumentException e) {
                HCLog.i(TAG, " hideLoadingDialog " + e.toString());
            }
        }
    }

    @Override
    public void showCreateEnterpriseDialog(ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // Touching outside and back both cancel. The cancel action only dismisses; the create
        // action uses the caller's callback, or when it is null a default that opens the home page
        // contact tab with clear-top routing and then dismisses.
        new BaseDialogBuilder(this).setMessage(
            Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_create_enterprise_tip))
            .setMessageColor(
            R.color.hwmconf_color_gray_333333).setCanceledOnTouchOutside(true).setCancelable(true).addAction(
            Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_mine_cancel),
                R.style.hwmconf_ClBtnTransBgGrayTxt,
                (dialog, which, position) -> dialog.dismiss()).addAction(
            Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_create),
            onDialogButtonClick == null ? (dialog, which,
            position) -> {
            Router.openUrlClearTop("cloudlink://hwmeeting/homePage?action=goContactTab");
            dialog.dismiss();
        } : onDialogButtonClick).show();
    }

    /**
     * Nothing changes when the window is null, and setAttributes re-applies the changed attributes
     * to the window.
     */
    public void setStatusBarVisibility(boolean isStatusBarVisible) {
        HCLog.i(TAG, "setStatusBarVisibility: " + isStatusBarVisible);
        if (this.getWindow() != null) {
            if (isStatusBarVisible) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // On API 28 and above a visible status bar lets content extend into the short-edge
                // display cutout.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
                    attributes.layoutInDisplayCutoutMode =
                                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    this.getWindow().setAttributes(attributes);
                }
            } else {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    // Hidden status bar: fullscreen flag on and, on API 28 and above, content kept
                    // out of the cutout area.
                    attributes.layoutInDisplayCutoutMode =
                                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                }
                this.getWindow().setAttributes(attributes);
            }
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        HCLog.i(TAG, "setScreenOrientation orientation: " + orientation);
        // The value goes straight to setRequestedOrientation, so it must be one of the
        // ActivityInfo orientation constants.
        setRequestedOrientation(orientation);
    }

    @Override
    public void showWebinarSharePopWindow(PopupDialogItemCallBack popupDialogItemCallBack) {
        // Items keep this order: invite guest first, invite audience second.
        List<PopWindowItem> webinarItemList = new ArrayList<>();
        // 邀请嘉宾
        webinarItemList.add(buildPopWindowItem(new InviteGuestMenu()));
        // 邀请观众
        webinarItemList.add(buildPopWindowItem(new InviteAudienceMenu()));
        PopupLayout sharePopupLayout =
                        new PopupLayout(this, R.style.hwmconf_popupLayout_dialog, webinarItemList);
        boolean isLandscape =
            getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
        // 回调、遮罩层、背景颜色
        sharePopupLayout.setPopupDialogItemCallBack(popupDialogItemCallBack).setShowMask(true).setBackgroundRes(
            R.color.hwmconf_white)// 背景色
            .setmWidth(-1)// 根据屏幕自适应宽度
            .setItemList(webinarItemList)
            .setTitleText(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_invite_attedene)) // 标题
            .setFootText(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text)) // 底部按钮文字
            .setHasHeadLayout(false)// 是否有头布局
            .setHasTitleLayout(true)// 标题布局
            .setHasFootLayout(true)// 底部按钮
            .setHasBottomLayout(false);// 底部布局
        sharePopupLayout.setmHeight(-1);// popup布局高度
        // In landscape the popup slides in from the right with touch events disabled; in portrait
        // it rises from the bottom.
        if (isLandscape) {
            sharePopupLayout.setEnableTouchEvent(false);
        }
        PopupDialog sharePopupDialog = sharePopupLayout.show(isLandscape ? Gravity.RIGHT : Gravity.BOTTOM);// 显示
        // Listed so dismissInWaitingRoomDialog and destroy close it.
        dismissInWaitingRoomDialogList.add(sharePopupDialog);
    }

    /**
     * Resolves the menu's text resources into the item's label, checked and unchecked names; the
     * menu object is attached as the tag, so it stays reachable from the item.
     */
    private PopWindowItem buildPopWindowItem(IConfMenu confMenu) {
        PopWindowItem popWindowItem =
                        new PopWindowItem(Utils.getApp(),
                                          Utils.getResContext().getString(confMenu.getTextRes()));
        popWindowItem.setId(confMenu.getId());
        popWindowItem.setHasItemIcon(false);
        popWindowItem.setItemCheckedName(Utils.getResContext().getString(confMenu.getCheckedText()));
        popWindowItem.setItemUnCheckedName(Utils.getResContext().getString(confMenu.getUnCheckedText()));
        popWindowItem.setTextColor(R.color.hwmconf_color_gray_333333);
        popWindowItem.setTag(confMenu);
        return popWindowItem;
    }

    /**
     * A BaseDialog is dismissed directly. Any other dialog is dismissed only when the base context
     * behind its ContextWrapper is non-null and, if it is an Activity, that activity is neither
     * finishing nor destroyed; null does nothing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog instanceof BaseDialog) {
            dialog.dismiss();
        } else if (dialog != null) {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context == null) {
                HCLog.e(TAG, "base context is null while dismiss.");
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    HCLog.e(TAG, "activity not exists while dismiss. activity:" + activity.getLocalClassName());
                    return;
                }
            }
            dialog.dismiss();
        }
    }

    public void setMenuList(List<IConfMenu> confMenuList,
                               NavigationMenu.MenuClickListener menuClickListener) {
        List<NavigationMenu> menuList = new ArrayList<>();
        // A null menu handle or a null or empty input still reaches setMenuList, so an empty menu
        // list is applied as well.
        if (ConfUI.getConfMenuHandle() != null && confMenuList != null && !confMenuList.isEmpty()) {
            for (IConfMenu confMenu : confMenuList) {
                NavigationMenu navigationMenu = new NavigationMenu(confMenu.getId(),
                                confMenu.getImage(), menuClickListener);
                // The tag keeps the source IConfMenu with each navigation entry.
                navigationMenu.setTag(confMenu);
                menuList.add(navigationMenu);
            }
        }
        setMenuList(menuList);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before finishing, and overridePendingTransition after
        // super.finish sets the close animations for this exit.
        hideSoftInput();
        super.finish();
        overridePendingTransition(R.anim.hwmconf_close_enter_anim, R.anim.hwmconf_close_exit_anim);
    }

    // 销毁时会议相关的dialog销毁
    @Override
    public void destroy() {
        // Order: named invite prompts, then the no-stream dialog, which is in neither group, then
        // every listed dialog.
        dismissAllInviteDialog();
        dismissDialog(mNoStreamEndDialog);
        dismissInWaitingRoomDialog();
    }

    /**
     * Each hide call also nulls its field, so the isShowing checks report false afterwards.
     */
    public void dismissAllInviteDialog() {
        hideInviteShareDialog();
        hideInviteOpenMicDialog();
        hideInviteOpenCameraDialog();
        hideNoSharePermissionDialog();
    }

    public void dismissInWaitingRoomDialog() {
        // Only dialogs still showing are dismissed; clearing afterwards drops every reference, so
        // a second call does nothing until new dialogs are added.
        for (Dialog dialog : dismissInWaitingRoomDialogList) {
            if (isDialogShowing(dialog)) {
                dialog.dismiss();
            }
        }
        dismissInWaitingRoomDialogList.clear();
    }


    @Override
    public void onStop() {
        super.onStop();
        // The share popup never survives the activity leaving the foreground.
        dismissSharePopWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置更新时，关闭弹窗不做处理
        dismissSharePopWindow();
        if (mOrientationEventListener != null) {
            // Rotation may have changed without a sensor event, so the listener rechecks it here.
            mOrientationEventListener.checkRotation();
        }
    }

    @Override
    public final void registerOrientationEventListener() {
        // SENSOR_DELAY_UI sets the sensor event rate; a new listener is built on every call.
        mOrientationEventListener = new CameraOrientationEventListener(this, SensorManager.SENSOR_DELAY_UI);
        // The listener is enabled only when the device can report orientation; otherwise it is
        // disabled.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    @Override
    public final void unregisterOrientationEventListener() {
        if (mOrientationEventListener != null) {
            // Disabled before the field is cleared, so sensor updates stop along with the
            // reference.
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }

    @Override
    public Activity getActivity() {
        // Gives ConfBaseView callers the hosting Activity, which here is this instance.
        return this;
    }

    /**
     * Lets other code register a dialog so dismissInWaitingRoomDialog and destroy close it with
     * the rest.
     */
    public void addDismissInWaitingRoomDialogList(Dialog dialog) {
        this.dismissInWaitingRoomDialogList.add(dialog);
    }
}

/*
 * Presenter for the in-meeting chat screen, where hosts and co-hosts change the meeting's chat
 * permission. The constructor registers a conference-state callback and turns off unread counting;
 * onDestroy undoes both and drops the view. Tapping chat permission builds four items, marks the
 * current permission, hides the keyboard and, 200 ms later, shows the pop window through
 * ConfMsgPresenter$2. Choosing an item reaches setChatPermission, which sends the request to the
 * private SDK. A role change from the callback switches the confirm button's background, and hides
 * the pop window for anyone who is not host or co-host.
 */
package com.huawei.hwmchat.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.view.ConfMsgView;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.dependency.menu.ChatPermissionMenuAbs;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatPermissionForbiddenAllMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatPermissionFreeTalkMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatPermissionPrivateHostMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatPermissionPublicOnlyMenu;
import com.huawei.hwmconf.presentation.presenter.InMeetingBasePresenter;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.SDKERR;

import java.util.ArrayList;
import java.util.List;

public class ConfMsgPresenter extends InMeetingBasePresenter {
    public static final String TAG = ConfMsgPresenter.class.getSimpleName();

    /**
     * Set to null in onDestroy, so every use below checks for null first.
     */
    public ConfMsgView mConfMsgView;

    public ConfMsgPresenter(ConfMsgView couplingView) {
        super(couplingView);
        HCLog.i(TAG, " ConfMsgPresenter " + this);
        mConfMsgView = couplingView;
        // The callback field's initializer runs before this constructor body, so it is already
        // non-null here. It is removed again in onDestroy.
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        // Unread counting stays off while this screen is open and is turned back on in onDestroy.
        ImChatManager.getInstance().setUnReadCountEnabled(false);
    }

    /**
     * The order of this list is the order of the items in the pop window.
     */
    private List<ChatPermissionMenuAbs> buildChatMenuItems() {
        List<ChatPermissionMenuAbs> menuAbsList = new ArrayList<>();
        menuAbsList.add(new ChatPermissionFreeTalkMenu());
        menuAbsList.add(new ChatPermissionPublicOnlyMenu());
        menuAbsList.add(new ChatPermissionPrivateHostMenu());
        menuAbsList.add(new ChatPermissionForbiddenAllMenu());
        return menuAbsList;
    }

    /**
     * An item counts as selected when its permission equals PrivateChatManager's current one; the
     * selected item gets blue text and the checked state, and the others get gray text. The tag
     * holds the ChatPermission that the click handler casts back.
     */
    public static PopWindowItem buildPopWindowItem(ChatPermissionMenuAbs menuItem) {
        PopWindowItem popWindowItem = new PopWindowItem(Utils.getApp(),
            Utils.getResContext().getString(menuItem.getTextRes()));
        popWindowItem.setId(menuItem.getId());
        popWindowItem.setItemImageRes(menuItem.getImage());
        popWindowItem.setItemCheckedName(Utils.getResContext().getString(menuItem.getCheckedText()));
        popWindowItem.setItemUnCheckedName(Utils.getResContext().getString(menuItem.getUnCheckedText()));
        popWindowItem.setHasItemIcon(false);
        popWindowItem.setHasRightMark(true);
        popWindowItem.setItemLayoutRes(R.drawable.hwmconf_popupdialog_item_bg);
        ChatPermission itemType = menuItem.chatPermissionType();
        boolean isSelected = itemType == PrivateChatManager.getCurrentChatPermission();
        popWindowItem.setPopWindowItemType(itemType.getDescription());
        popWindowItem.setTextColor(
            isSelected ? R.color.hwmconf_color_blue : R.color.hwmconf_color_gray_333333);
        popWindowItem.setChecked(isSelected);
        popWindowItem.setTag(itemType);
        return popWindowItem;
    }

    /**
     * 自己角色为主持人或者联席主持人时，设置确定按钮背景为选择器，否则设置无背景
     *
     * @param confRole 自己的角色
     */
    private void handleSelfRoleChanged(ConfRole confRole) {
        if (mConfMsgView == null) {
            HCLog.e(TAG, " handleSelfRoleChanged mConfMsgView is null ");
            return;
        }
        // Host and co-host get the selector background; any other role gets 0, meaning no
        // background, and an open pop window is hidden, so a user who loses the host role also
        // loses the menu.
        if (confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST) {
            mConfMsgView.setSureTextBgImg(R.drawable.hwmconf_chat_setting_selector);
        } else {
            mConfMsgView.setSureTextBgImg(0);
            mConfMsgView.hidePopWindow();
        }
    }

    public void initDataWithIntent(Intent intent) {
        // Applies the role once when the screen starts; later changes come through
        // mConfStateNotifyCallback.
        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        handleSelfRoleChanged(selfRole);
    }

    public void onBackPressed() {
        if (mConfMsgView != null) {
            mConfMsgView.finishUi();
        }
    }

    public void onChatPermissionClicked() {
        if (mConfMsgView != null) {
            List<PopWindowItem> popWindowItemList = new ArrayList<>();
            List<ChatPermissionMenuAbs> menuItems = buildChatMenuItems();
            for (ChatPermissionMenuAbs chatMenuItem : menuItems) {
                PopWindowItem popWindowItem = buildPopWindowItem(chatMenuItem);
                popWindowItemList.add(popWindowItem);
            }
            // The keyboard is hidden first, because the pop window is shown only after a delay.
            mConfMsgView.hideSoftBoard();
            showPrivateChatPermissionPopWindows(popWindowItemList);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private void showPrivateChatPermissionPopWindows(List<PopWindowItem> popWindowItemList) {
        // Posted with a 200 ms delay on ConfMsgHandler; the runnable checks again that the view
        // still exists.
        ConfMsgHandler.getInstance().postDelayed(new ConfMsgPresenter$2(this, popWindowItemList), 200);
    }

    /**
     * Asynchronous, and the result is only logged. On failure a toast, 2000 ms and centered,
     * appears only for a timeout; any other error leaves the tip empty, so no toast is shown.
     */
    final void setChatPermission(final ChatPermission newChatPermission) {
        PrivateNativeSDK.getPrivateConfCtrlApi().setChatPermission(newChatPermission,
            new SdkCallback<ChatPermission>() {
                @Override
                public void onFailed(SDKERR reason) {
                    HCLog.i(TAG, " set new ChatPermission onFailed retCode: " + reason);
                    String failedTip = "";
                    if (reason == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        failedTip = Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_general_errors_tips);
                    }
                    if (mConfMsgView != null && !TextUtils.isEmpty(failedTip)) {
                        mConfMsgView.showToast(failedTip, 2000, Gravity.CENTER);
                    }
                }

                @Override
                public void onSuccess(ChatPermission chatPermission) {
                    // Logs the permission that was requested, not the value the SDK returned.
                    HCLog.i(TAG, " set new ChatPermission success" + newChatPermission.getDescription());
                }
            });
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's setup: the callback is removed and unread counting restored
        // before the view is dropped.
        super.onDestroy();
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        ImChatManager.getInstance().setUnReadCountEnabled(true);
        mConfMsgView = null;
    }

    /**
     * Forwards self-role changes to handleSelfRoleChanged, so the button background and pop window
     * follow role changes made during the meeting.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onSelfRoleChanged(ConfRole role) {
            handleSelfRoleChanged(role);
        }
    };
}

/*
 * Handles a pick in the chat-permission bottom sheet. onItemClicked passes the click through
 * UiHook's around-click advice by way of ChatPermissionClosure. When that advice proceeds,
 * onItemClickedBody reads the ChatPermission carried on the picked item and asks the presenter to
 * apply it to the conference.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.enums.ChatPermission;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class ChatPermissionCallback implements PopupWindowItemCallBack {
    public final ConfSettingPresenter presenter;

    public ChatPermissionCallback(ConfSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Filled once by the static block at class load; each click builds its join point from it.
     */
    public static JoinPoint.StaticPart onItemClickedPart;

    @Override
    public void onItemClicked(PopWindowItem popWindowItem, int i) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickedPart, this, this, popWindowItem, Conversions.intObject(i));
            // The state array order must match the indexes ChatPermissionClosure.run reads.
            UiHook.aspectOf().aroundJoinClickPoint(new ChatPermissionClosure(new Object[]{this, popWindowItem, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes the original throwable through unchanged; rethrow never returns.
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ConfSettingPresenter.java", ChatPermissionCallback.class);
        onItemClickedPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter$7", "com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem:int", "popWindowItem:i", "", "void"), 612);
    }

    public static final void onItemClickedBody(ChatPermissionCallback callback, PopWindowItem popWindowItem, int i, JoinPoint joinPoint) {
        // The permission comes from the item's tag, which getChatPermissionItemList sets. Neither
        // the id nor the position is used.
        ChatPermission newChatPermission = (ChatPermission) popWindowItem.getTag();
        // Asynchronous; the presenter updates the menu text only on success.
        callback.presenter.setChatPermission(newChatPermission);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

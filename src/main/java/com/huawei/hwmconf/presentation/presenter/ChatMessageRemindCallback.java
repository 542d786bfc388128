/*
 * Handles a pick in the message-notify-mode sheet. onItemClicked passes the click through UiHook's
 * around-click advice by way of ChatMessageRemindClosure, which then runs onItemClickedBody. The
 * body stores the clicked int under "chat_message_remind" in the "mjet_preferences" store. It then
 * maps the same int to a ChatMessageRemindType and has the presenter update the menu's right-hand
 * text.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmchat.model.ChatMessageRemindType;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.PreferenceUtils;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class ChatMessageRemindCallback implements PopupWindowItemCallBack {
    public final ConfSettingPresenter presenter;

    public ChatMessageRemindCallback(ConfSettingPresenter presenter) {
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
            // The state array order (this, item, boxed int, join point) must match the indexes
            // ChatMessageRemindClosure.run reads.
            UiHook.aspectOf().aroundJoinClickPoint(new ChatMessageRemindClosure(new Object[]{this, popWindowItem, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes the original throwable through unchanged; rethrow never returns.
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ConfSettingPresenter.java", ChatMessageRemindCallback.class);
        onItemClickedPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter$6", "com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem:int", "popWindowItem:i", "", "void"), 595);
    }

    public static final void onItemClickedBody(ChatMessageRemindCallback callback, PopWindowItem popWindowItem, int i, JoinPoint joinPoint) {
        // The preference is written before the label is updated, and it stores the raw int i
        // rather than the resolved type.
        PreferenceUtils.save("mjet_preferences", "chat_message_remind", i, Utils.getApp());
        // The same int is compared against each type's getId(); a value matching neither of the
        // two checked ids resolves to NOT_REMIND.
        ChatMessageRemindType messageRemindType = callback.presenter.getSelectMessageRemindType(i);
        callback.presenter.setTextMenuRightText(messageRemindType);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmchat.model.ChatMessageRemindType;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.PreferenceUtils;

import el.e;

import yk.c;

/**
 * Bottom-sheet callback for message remind mode. It saves the pick and refreshes the row text.
 */
public class ChatMessageRemindCallback implements PopupWindowItemCallBack {
    public final ConfSettingPresenter presenter;

    public ChatMessageRemindCallback(ConfSettingPresenter presenter) {
        this.presenter = presenter;
    }

    public static c.b onItemClickedPart;

    @Override
    public void onItemClicked(PopWindowItem popWindowItem, int i) {
        try {
            c joinPoint = e.G(onItemClickedPart, this, this, popWindowItem, cl.e.k(i));
            UiHook.aspectOf().aroundJoinClickPoint(new ChatMessageRemindClosure(new Object[]{this, popWindowItem, cl.e.k(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        e factory = new e("ConfSettingPresenter.java", ChatMessageRemindCallback.class);
        onItemClickedPart = factory.V("method-execution", factory.S("1", "onItemClicked", "com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter$6", "com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem:int", "popWindowItem:i", "", "void"), 595);
    }

    public static final void onItemClickedBody(ChatMessageRemindCallback callback, PopWindowItem popWindowItem, int i, c joinPoint) {
        // The raw position i is stored. The same value goes to getSelectMessageRemindType, which
        // compares it with remind-type ids; no match shows the silence text.
        PreferenceUtils.save("mjet_preferences", "chat_message_remind", i, Utils.getApp());
        ChatMessageRemindType messageRemindType = callback.presenter.getSelectMessageRemindType(i);
        callback.presenter.setTextMenuRightText(messageRemindType);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

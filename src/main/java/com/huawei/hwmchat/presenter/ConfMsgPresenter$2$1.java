/*
 * Handles a click on one chat-permission item in the pop window. onItemClicked builds an AspectJ
 * join point for the click and passes UiHook's around advice a closure holding the callback, item,
 * position and join point. The closure's run calls onItemClicked_aroundBody0, which reads the
 * ChatPermission stored as the item's tag and passes it to the outer ConfMsgPresenter's
 * setChatPermission. Anything thrown on this path is rethrown unchanged.
 */
package com.huawei.hwmchat.presenter;

import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.enums.ChatPermission;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

/**
 * Chat permission item click callback; clicks pass through the UI click hook before the permission is set.
 */
public class ConfMsgPresenter$2$1 implements PopupDialogItemCallBack {
    /**
     * Static description of the click join point, created once in the static initializer and
     * reused for every click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public final ConfMsgPresenter$2 this$1;

    static {
        ajc$preClinit();
    }

    public ConfMsgPresenter$2$1(ConfMsgPresenter$2 outer) {
        this$1 = outer;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("ConfMsgPresenter.java", ConfMsgPresenter$2$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmchat.presenter.ConfMsgPresenter$2$1",
                "com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem:int", "clickedItem:position", "", "void"),
            128);
    }

    public static final void onItemClicked_aroundBody0(ConfMsgPresenter$2$1 callback, PopWindowItem clickedItem,
        int position, JoinPoint joinPoint) {
        // The cast relies on buildPopWindowItem having stored a ChatPermission as the item's tag.
        ChatPermission pItem = (ChatPermission) clickedItem.getTag();
        callback.this$1.this$0.setChatPermission(pItem);
    }

    @Override
    public void onItemClicked(PopWindowItem clickedItem, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, clickedItem, Conversions.intObject(position));
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, clickedItem, Conversions.intObject(position), joinPoint};
            // The order of args must match the indices the closure reads: 0 the callback, 1 the
            // item, 2 the boxed position, 3 the join point.
            hook.aroundJoinClickPoint(new ConfMsgPresenter$2$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

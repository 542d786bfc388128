/*
 * Sends navigation-menu clicks on the webinar participant screen through the UiHook around-advice
 * before acting on them. onClick builds a join point from a static part prepared once at class
 * load. It packs the listener, view, menu id and join point into a closure for the hook.
 * onClickBody then routes the share and add ids to the owning activity's presenter, and any other
 * id to the app's custom menu listener.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class WebinarParticipantActivity$1 implements NavigationMenu.MenuClickListener {
    /**
     * Built once in the static block and reused for every click's join point.
     */
    public static JoinPoint.StaticPart onClickJoinPoint;
    public final WebinarParticipantActivity activity;

    static {
        initJoinPoints();
    }

    public WebinarParticipantActivity$1(WebinarParticipantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int menuId) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view, Conversions.intObject(menuId));
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, view, Conversions.intObject(menuId), joinPoint};
            // onClick never calls onClickBody itself, so the click takes effect only if the hook
            // invokes this closure.
            hook.aroundJoinClickPoint(new WebinarParticipantActivity$1$OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The RuntimeException return type lets this be written as a throw statement;
            // rethrowUnchecked itself always throws.
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void onClickBody(WebinarParticipantActivity$1 clickListener, View view, int menuId, JoinPoint joinPoint) {
        // Once destroy has cleared the presenter, every menu id is ignored, including custom ones.
        if (clickListener.activity.mWebinarParticipantPresenter == null) {
            return;
        }
        if (menuId == WebinarParticipantActivity.MENU_SHARE_ID) {
            clickListener.activity.mWebinarParticipantPresenter.onClickShareBtn(view);
        } else if (menuId == WebinarParticipantActivity.MENU_ADD_ID) {
            clickListener.activity.mWebinarParticipantPresenter.onClickAddAttendeesBtn();
        } else {
            ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
            OnMenuItemClickListener listener = ConfUI.getOnMenuItemClickListener();
            // The custom listener gets the click only when the tapped view's tag is an IConfMenu.
            if (listener != null && view.getTag() != null && view.getTag() instanceof IConfMenu) {
                listener.onCustomMenuItemClick((IConfMenu) view.getTag(), confInfo);
            }
            HCLog.w(WebinarParticipantActivity.TAG, "onMenuItemClick unknown menu id: " + menuId);
        }
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("WebinarParticipantActivity.java", WebinarParticipantActivity$1.class);
         // "1" is the public modifier flag; the names and types must match onClick's signature.
         onClickJoinPoint =
                 factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view" +
                                 ".activity.WebinarParticipantActivity$1", "android.view.View:int", "view:menuId",
                         "", "void"), 90);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles a pick in the allow-join bottom sheet that ConfSettingPresenter opens. onItemClicked
 * wraps the click in an AspectJ join point and an AllowJoinClosure and passes both to UiHook's
 * around-click advice. When that advice proceeds, the closure calls onItemClickedBody. The body
 * maps the picked item's id to an allow-join type, asks the presenter to send it to the
 * conference, and records a "ConfSetting" click event keyed by that type.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class AllowJoinCallback implements PopupWindowItemCallBack {
    /**
     * Presenter that opened the sheet; the body reaches the SDK only through it.
     */
    public final ConfSettingPresenter presenter;

    public AllowJoinCallback(ConfSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Static description of onItemClicked shared by all instances; the static block fills it at
     * class load and each click reads it to build its join point.
     */
    public static JoinPoint.StaticPart onItemClickedPart;

    @Override
    public void onItemClicked(PopWindowItem popWindowItem, int position) {
        try {
            // The join point names this as both caller and target and carries both arguments, with
            // the int boxed so it fits the Object varargs.
            JoinPoint joinPoint = Factory.makeJP(onItemClickedPart, this, this, popWindowItem, Conversions.intObject(position));
            // The state array order (this, item, boxed position, join point) must match the
            // indexes AllowJoinClosure.run reads; whether and when the body runs is decided inside
            // UiHook's advice.
            UiHook.aspectOf().aroundJoinClickPoint(new AllowJoinClosure(new Object[]{this, popWindowItem, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword is only there so the method compiles, and
            // the original throwable, checked or not, reaches the caller unchanged.
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ConfSettingPresenter.java", AllowJoinCallback.class);
        onItemClickedPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter$5", "com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem:int", "popWindowItem:position", "", "void"), 569);
    }

    public static final void onItemClickedBody(AllowJoinCallback callback, PopWindowItem popWindowItem, int position, JoinPoint joinPoint) {
        // Uses the item's id, not the list position; an id other than the three allow-join ids
        // returns the presenter's cached type, so the current value is sent again.
        ConfAllowJoinUserType userType = callback.presenter.getSelectedAllowJoinUserType(popWindowItem.getId());
        // Sends the request asynchronously; the menu label changes only when the presenter's
        // success callback runs.
        callback.presenter.setAllowJoinUserType(userType);
        // Stays null when the type matches none of the three branches, for example a null type,
        // and the event is then recorded with a null key.
        String jsonKey = null;
        if (userType == ConfAllowJoinUserType.CONF_ALLOW_JOIN_ANYONE) {
            jsonKey = "all_users";
        } else if (userType == ConfAllowJoinUserType.CONF_ALLOW_JOIN_IN_COMPANY_USER) {
            jsonKey = "enterprise_users";
        } else if (userType == ConfAllowJoinUserType.CONF_ALLOW_JOIN_INVITED_USER) {
            jsonKey = "invited_users";
        }
        // Recorded right after the request is issued, before its result, so the choice is logged
        // whether or not the update later succeeds.
        Foundation.getUTHandle().addUTUiUserClick("ConfSetting", jsonKey, null);

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

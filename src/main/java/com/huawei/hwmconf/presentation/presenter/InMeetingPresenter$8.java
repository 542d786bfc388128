/*
 * Handles a pick from the webinar invite popup by opening a share window for either guests or the
 * audience. onItemClicked wraps the call in a closure for UiHook's around advice. The closure runs
 * onItemClicked_aroundBody0, which chooses the share type from the item id, blanks the other
 * role's join link and password on the held ConfInfo, and opens the share window. A click inside
 * that window returns to onShareViewClicked, which continues to inviting attendees only for hosts
 * or co-hosts.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.view.View;

import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmmobileconfui.R;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class InMeetingPresenter$8 implements PopupDialogItemCallBack {
    /**
     * Static description of onItemClicked, set once in the static initializer and used by makeJP
     * on every click.
     */
    public static JoinPoint.StaticPart onItemClickedJoinPoint;
    public final InMeetingPresenter presenter;
    public
    final ConfInfo confInfo;
    static {
        preClinit();
    }

    public InMeetingPresenter$8(InMeetingPresenter presenter, ConfInfo confInfo) {
        this.presenter = presenter;
        this.confInfo = confInfo;
    }
    public static void preClinit() {
        Factory factory = new Factory("InMeetingPresenter.java", InMeetingPresenter$8.class);
        onItemClickedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmconf.presentation.presenter.InMeetingPresenter$8", "com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem:int", "popWindowItem:position", "", "void"), 1457);
    }

    public static final void onItemClicked_aroundBody0(InMeetingPresenter$8 callback, PopWindowItem popWindowItem, int position, JoinPoint joinPoint) {
        boolean isAudience;
        // isAudience is true only for the invite-guest button id; every other item id makes it
        // false.
        if (popWindowItem.getId() == R.id.hwmconf_inmeeting_invite_guest_btn) {
            isAudience = true;
        } else {
            isAudience = false;
        }
        ShareTypeEnum shareTypeEnum;
        if (isAudience) {
            shareTypeEnum = ShareTypeEnum.SHARE_IN_WEBINAR_GUEST;
            // The guest branch clears the audience link and password on the ConfInfo passed to the
            // constructor, so any later reader of that same object sees them empty.
            callback.confInfo.setAudienceJoinUri("");
            callback.confInfo.setAudienceJoinPwd("");
        } else {
            // Every other item takes the audience share type and clears the guest link and
            // password instead.
            shareTypeEnum = ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE;
            callback.confInfo.setConfGuestUri("");
            callback.confInfo.setConfPwd("");
        }
        // isAudience is passed as computed (true for the guest item), and a click on the share
        // view is routed back to onShareViewClicked.
        callback.presenter.mInMeetingView.showSharePopWindow(callback.confInfo, shareTypeEnum, isAudience, view -> callback.onShareViewClicked(view));
    }

    // Only the host or co-host may go on to invite attendees
    public void onShareViewClicked(View view) {
        if (ConfRoleUtil.isHostOrCoHostSelf()) {
            presenter.handleInviteAttendee();
        }
    }

    @Override
    public void onItemClicked(PopWindowItem popWindowItem, int position) {
        try {
            // The position is boxed because join-point arguments are Objects; the closure unboxes
            // it again.
            JoinPoint joinPoint = Factory.makeJP(onItemClickedJoinPoint, this, this, popWindowItem, Conversions.intObject(position));
            UiHook hook = UiHook.aspectOf();
            hook.aroundJoinClickPoint(new InMeetingPresenter$8$AjcClosure1(new Object[]{this, popWindowItem, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

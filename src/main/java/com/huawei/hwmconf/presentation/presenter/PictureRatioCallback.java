/*
 * Handles a pick in the picture-ratio bottom sheet. onItemClicked passes the click through
 * UiHook's around-click advice by way of PictureRatioClosure. The body resolves the picked item's
 * id to a display mode and applies it through the presenter, which updates rendering and the
 * label. It then saves the choice to the private config as 1 for auto-adapt and 0 otherwise.
 * initPictureRatioMenuUI reads that value back on the next setup.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.VideoWndDisplayMode;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class PictureRatioCallback implements PopupWindowItemCallBack {
    public final ConfSettingPresenter presenter;

    public PictureRatioCallback(ConfSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Filled once by the static block at class load; each click builds its join point from it.
     */
    public static JoinPoint.StaticPart onItemClickedPart;

    @Override
    public void onItemClicked(PopWindowItem popWindowItem, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickedPart, this, this, popWindowItem, Conversions.intObject(position));
            // The state array order must match the indexes PictureRatioClosure.run reads.
            UiHook.aspectOf().aroundJoinClickPoint(new PictureRatioClosure(new Object[]{this, popWindowItem, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes the original throwable through unchanged; rethrow never returns.
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ConfSettingPresenter.java", PictureRatioCallback.class);
        onItemClickedPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter$4", "com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem:int", "popWindowItem:position", "", "void"), 546);
    }

    public static final void onItemClickedBody(PictureRatioCallback callback, PopWindowItem popWindowItem, int position, JoinPoint joinPoint) {
        // Uses the item id; an unknown id keeps the presenter's cached mode.
        VideoWndDisplayMode displayMode = callback.presenter.getSelectedDisplayMode(popWindowItem.getId());
        callback.presenter.setPictureRatioType(displayMode);
        // Auto-adapt saves 1 and black-border saves 0; initPictureRatioMenuUI maps 0 back to
        // black-border and anything else to auto-adapt.
        int picRatio = displayMode == VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT ? 1 : 0;

        // Saved after the mode is already applied; a failure is only logged, so the screen keeps
        // the new mode even if saving fails.
        HWMBizSdk.getPrivateConfigApi().setPictureRatio(picRatio).subscribe(
            result -> HCLog.i(ConfSettingPresenter.TAG, "setPictureRatioType success"),
                error -> HCLog.e(ConfSettingPresenter.TAG, error.toString())
        );
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

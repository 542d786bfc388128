/*
 * Handles a pick in the record-permission bottom sheet. It keeps the text view, maximum width and
 * context that the presenter passed when opening the sheet. onItemClicked passes the click through
 * UiHook's around-click advice by way of RecordItemClosure. The body hands the picked item and
 * those kept values to presenter.handleRecordPermissionItemClicked, which sends the mode and
 * rewrites the label.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Context;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class RecordItemCallback implements PopupWindowItemCallBack {
    public final ConfSettingPresenter presenter;
    /**
     * Label that receives the chosen mode's text, but only after the SDK reports success.
     */
    public final TextView selectView;
    /**
     * Width limit that TextViewUtil applies when writing the label.
     */
    public final int maxWidth;
    public final Context context;

    public RecordItemCallback(ConfSettingPresenter presenter, TextView selectView, int maxWidth, Context context) {
        this.presenter = presenter;
        this.selectView = selectView;
        this.maxWidth = maxWidth;
        this.context = context;
    }

    /**
     * Filled once by the static block at class load; each click builds its join point from it.
     */
    public static JoinPoint.StaticPart onItemClickedPart;

    @Override
    public void onItemClicked(PopWindowItem popWindowItem, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickedPart, this, this, popWindowItem, Conversions.intObject(position));
            // The state array order must match the indexes RecordItemClosure.run reads.
            UiHook.aspectOf().aroundJoinClickPoint(new RecordItemClosure(new Object[]{this, popWindowItem, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes the original throwable through unchanged; rethrow never returns.
            throw rethrow(throwable);
        }
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ConfSettingPresenter.java", RecordItemCallback.class);
        onItemClickedPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter$2", "com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem:int", "popWindowItem:position", "", "void"), 363);
    }

    public static final void onItemClickedBody(RecordItemCallback callback, PopWindowItem popWindowItem, int position, JoinPoint joinPoint) {
        // The position is not used; the presenter picks the mode from the item's type string.
        callback.presenter.handleRecordPermissionItemClicked(popWindowItem, callback.selectView, callback.maxWidth, callback.context);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Click listener for one row of the private chat selection list. onClick makes a join point and
 * packs itself, the view and that join point into a closure. It hands the closure to UiHook's
 * around advice, and the closure's run calls onClick_aroundBody0. It then reports the click to the
 * Sensors analytics helper. The body reads the row's current adapter position, picks the matching
 * attendee from the adapter's filtered list, stores it as the private chat target, redraws the
 * list and tells the adapter's listener.
 */
package com.huawei.hwmchat.view.adapter;

import android.view.View;

import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class PrivateChatSelectAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint;
    public final PrivateChatSelectAdapter adapter;
    public final PrivateChatSelectViewHolder viewHolder;

    static {
        preClinit();
    }

    public PrivateChatSelectAdapter$1(PrivateChatSelectAdapter privateChatSelectAdapter, PrivateChatSelectViewHolder privateChatSelectViewHolder) {
        this.adapter = privateChatSelectAdapter;
        this.viewHolder = privateChatSelectViewHolder;
    }

    public static final void onClick_aroundBody0(PrivateChatSelectAdapter$1 listener, View view, JoinPoint joinPoint) {
        int position = listener.viewHolder.getAdapterPosition();
        // getAdapterPosition gives -1 when the holder has no bound position. The size check guards
        // against mFilterList having shrunk since the row was bound.
        if (position != -1 && position < listener.adapter.mFilterList.size()) {
            AttendeeInfo privateChatTarget = listener.adapter.mFilterList.get(position);
            // With no listener nothing happens at all, not even storing the target.
            if (listener.adapter.mListener != null) {
                // The target is stored before notifyDataSetChanged, so the rebind's setSelected
                // shows the mark on this row and clears it on the previously selected one.
                PrivateChatManager.INSTANCE.setPrivateChatTarget(privateChatTarget);
                listener.adapter.notifyDataSetChanged();
                listener.adapter.mListener.onItemClicked(privateChatTarget);
            }
        }
    }

    public static void preClinit() {
        Factory factory = new Factory("PrivateChatSelectAdapter.java", PrivateChatSelectAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmchat.view.adapter.PrivateChatSelectAdapter$1", "android.view.View", "view", "", "void"), 107);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint makeJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] state = new Object[]{this, view, makeJoinPoint};
            aspectOf.aroundJoinClickPoint(new PrivateChatSelectAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable th) {
            // Any throwable from the advice or the tracking call propagates unchanged, without
            // being wrapped.
            throw rethrow(th);
        }
    }

    /**
     * Rethrows the given throwable without wrapping it, checked or not.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

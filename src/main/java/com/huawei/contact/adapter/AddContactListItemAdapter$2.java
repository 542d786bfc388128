/*
 * Click listener for the body of a department row, wired through the same two UiHook layers as the
 * show-all listener. aroundJoinClickPoint proceeds via AjcClosure3 into onClickBody2, which hands
 * AjcClosure1 to throttleClickAround, which may proceed into onClickBody0. That final step
 * resolves the clicked row from the holder's adapter position and, when the row is a
 * DeptItemModel, asks the adapter's listener to open that department.
 */
package com.huawei.contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class AddContactListItemAdapter$2 implements View.OnClickListener {

    /**
     * Static join-point descriptor for onClick, set once in the static initializer before any
     * click can reach Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final AddContactListItemAdapter adapter;
    /**
     * The holder's current adapter position, not its position at creation, selects the model, so a
     * recycled holder still resolves the row it now shows.
     */
    public final AddContactListItemAdapter.AddContactListDeptViewHolder deptViewHolder;

    static {
        ajc$preClinit();
    }

    public AddContactListItemAdapter$2(AddContactListItemAdapter adapter,
            AddContactListItemAdapter.AddContactListDeptViewHolder deptViewHolder) {
        this.adapter = adapter;
        this.deptViewHolder = deptViewHolder;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", AddContactListItemAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.contact.adapter.AddContactListItemAdapter$2", "android.view.View", "v", "", "void"), 206);
    }

    public static final void onClickBody0(AddContactListItemAdapter$2 listener, View view, JoinPoint joinPoint) {
        // NO_POSITION means the holder is detached or pending layout; indexing contactList with it
        // would throw, so the click is logged and ignored.
        int adapterPosition = listener.deptViewHolder.getAdapterPosition();
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel contactModel = listener.adapter.contactList.get(adapterPosition);
        // A non-department model at this position is ignored, as is a null listener.
        if ((contactModel instanceof DeptItemModel) && listener.adapter.mListener != null) {
            listener.adapter.mListener.onClickDeptItem((DeptItemModel) contactModel);
        }
    }

    // Passes the click body through the UI hook's throttle advice.
    public static final void onClickBody2(AddContactListItemAdapter$2 listener, View view, JoinPoint joinPoint)
            throws Throwable {
        UiHook hook = UiHook.aspectOf();
        Object[] args = {listener, view, joinPoint};
        AroundClosure closure = new AddContactListItemAdapter$2$AjcClosure1(args);
        // proceed inside throttleClickAround reaches onClickBody0 through this link; unlink runs
        // whether the advice returns or throws.
        ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
        try {
            hook.throttleClickAround(proceedingJoinPoint);
            closure.unlink();
        } catch (Throwable throwable) {
            closure.unlink();
            throw throwable;
        }
    }

    @Override
    @Throttle
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            AroundClosure closure = new AddContactListItemAdapter$2$AjcClosure3(args);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(proceedingJoinPoint);
                closure.unlink();
            } catch (Throwable throwable) {
                closure.unlink();
                // Tracking is recorded before the failure propagates, matching the normal path
                // below.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                throw throwable;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Lets checked throwables from the advice escape onClick unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Unchecked cast; the throwable is thrown as is and the return type only serves the throw at
     * the call site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

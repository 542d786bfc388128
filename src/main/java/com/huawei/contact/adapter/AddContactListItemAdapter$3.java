/*
 * Click listener for a department row's checkbox. onClick passes a single closure to
 * UiHook.aroundJoinClickPoint, with no throttle layer, and records analytics only when the advice
 * returns normally. onClickBody0 resolves the department at the holder's adapter position. It
 * removes the department when any picked attendee already belongs to it and adds it otherwise,
 * passing a callback that unchecks the box on failure.
 */
package com.huawei.contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class AddContactListItemAdapter$3 implements View.OnClickListener {

    /**
     * Join-point descriptor for onClick, built once in the static initializer.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final AddContactListItemAdapter adapter;
    public final AddContactListItemAdapter.AddContactListDeptViewHolder deptViewHolder;

    static {
        ajc$preClinit();
    }

    public AddContactListItemAdapter$3(AddContactListItemAdapter adapter,
            AddContactListItemAdapter.AddContactListDeptViewHolder deptViewHolder) {
        this.adapter = adapter;
        this.deptViewHolder = deptViewHolder;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", AddContactListItemAdapter$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.contact.adapter.AddContactListItemAdapter$3", "android.view.View", "v", "", "void"), 221);
    }

    public static final void onClickBody0(AddContactListItemAdapter$3 listener, View view, JoinPoint joinPoint) {
        int adapterPosition = listener.deptViewHolder.getAdapterPosition();
        // Detached or pending holders report NO_POSITION; the click is logged and dropped instead
        // of indexing contactList with it.
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel contactModel = listener.adapter.contactList.get(adapterPosition);
        if ((contactModel instanceof DeptItemModel) && listener.adapter.mListener != null) {
            DeptItemModel deptItemModel = (DeptItemModel) contactModel;
            // One callback serves both the add and the remove request; its onFailed unchecks
            // deptViewHolder.checkBox.
            AddContactListItemAdapter$3$1 callback = new AddContactListItemAdapter$3$1(listener);
            // The choice comes from the picked-attendee list, not the checkbox state: if one
            // picked attendee's department codes contain this department's code, the tap removes
            // the department.
            if (listener.adapter.isChildContactAdded(deptItemModel)) {
                listener.adapter.mListener.onDelDept(deptItemModel, callback);
                return;
            }
            listener.adapter.mListener.onAddDept(deptItemModel, callback);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            // Uses linkClosureAndJoinPoint rather than the stack form used by the throttled
            // listeners, and no unlink follows.
            hook.aroundJoinClickPoint(new AddContactListItemAdapter$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Rethrows any throwable from the advice unchanged, since onClick cannot declare
            // throws.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

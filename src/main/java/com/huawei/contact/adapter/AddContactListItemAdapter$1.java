/*
 * Click listener for show-all root rows that routes each click through two layers of UiHook advice
 * before the real handling runs. onClick builds a join point, and aroundJoinClickPoint proceeds
 * into AjcClosure3, which calls onClickBody2. That method hands AjcClosure1 to
 * throttleClickAround, which may proceed into onClickBody0. onClickBody0 looks up the row by
 * adapter position in the adapter's contactList and reports the row type to the adapter's
 * listener.
 */
package com.huawei.contact.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class AddContactListItemAdapter$1 implements View.OnClickListener {

    /**
     * Static join-point descriptor for onClick, filled once by ajc$preClinit in the static
     * initializer and shared by every click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final AddContactListItemAdapter adapter;
    public final AddContactListItemAdapter.AddContactListRootViewHolder rootViewHolder;
    /**
     * Row type captured when the holder was created; it is converted to a
     * ContactSearchResultItemType for onClickShowAll.
     */
    public final int viewType;

    static {
        ajc$preClinit();
    }

    public AddContactListItemAdapter$1(AddContactListItemAdapter adapter,
            AddContactListItemAdapter.AddContactListRootViewHolder rootViewHolder, int viewType) {
        this.adapter = adapter;
        this.rootViewHolder = rootViewHolder;
        this.viewType = viewType;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", AddContactListItemAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.contact.adapter.AddContactListItemAdapter$1", "android.view.View", "v", "", "void"), 188);
    }

    public static final void onClickBody0(AddContactListItemAdapter$1 listener, View view, JoinPoint joinPoint) {
        // A holder that is being removed or is not yet laid out reports NO_POSITION, and
        // contactList.get would throw on it, so the click is logged and dropped.
        int adapterPosition = listener.rootViewHolder.getAdapterPosition();
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel contactModel = listener.adapter.contactList.get(adapterPosition);
        // Rows without a name trigger nothing, and a missing listener is tolerated.
        if (listener.adapter.mListener != null && !TextUtils.isEmpty(contactModel.getName())) {
            listener.adapter.mListener.onClickShowAll(ContactSearchResultItemType.valueOf(listener.viewType));
        }
    }

    // Passes the click body through the UI hook's throttle advice.
    public static final void onClickBody2(AddContactListItemAdapter$1 listener, View view, JoinPoint joinPoint)
            throws Throwable {
        UiHook hook = UiHook.aspectOf();
        Object[] args = {listener, view, joinPoint};
        AroundClosure closure = new AddContactListItemAdapter$1$AjcClosure1(args);
        // Links this closure so that proceeding inside throttleClickAround runs onClickBody0;
        // unlink is called on both the normal and the exceptional path so the link never outlives
        // this call.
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
            AroundClosure closure = new AddContactListItemAdapter$1$AjcClosure3(args);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(proceedingJoinPoint);
                closure.unlink();
            } catch (Throwable throwable) {
                closure.unlink();
                // Analytics tracking runs even when the advice throws, before the throwable is
                // rethrown.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                throw throwable;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked or not, without wrapping, because onClick cannot
            // declare throws.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked, so the original throwable leaves unchanged; the RuntimeException
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

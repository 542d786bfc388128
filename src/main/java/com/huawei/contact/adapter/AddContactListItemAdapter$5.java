/*
 * Click listener for the mobile-number sub-row under an expanded contact. onClick passes one
 * closure to UiHook.aroundJoinClickPoint and then records analytics. onClickBody0 resolves the
 * contact by adapter position and hands its current mobile sub-checkbox state to
 * doMobileItemClicked, which adds or removes only the mobile channel.
 */
package com.huawei.contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.contact.model.ContactModel;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class AddContactListItemAdapter$5 implements View.OnClickListener {

    /**
     * Join-point descriptor for onClick, filled once in the static initializer.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final AddContactListItemAdapter adapter;
    /**
     * Holder whose adapter position and mobileSubCheck are read at click time.
     */
    public final AddContactListItemAdapter.AddContactListContentViewHolder contentViewHolder;

    static {
        ajc$preClinit();
    }

    public AddContactListItemAdapter$5(AddContactListItemAdapter adapter,
            AddContactListItemAdapter.AddContactListContentViewHolder contentViewHolder) {
        this.adapter = adapter;
        this.contentViewHolder = contentViewHolder;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", AddContactListItemAdapter$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.contact.adapter.AddContactListItemAdapter$5", "android.view.View", "v", "", "void"), 310);
    }

    public static final void onClickBody0(AddContactListItemAdapter$5 listener, View view, JoinPoint joinPoint) {
        int adapterPosition = listener.contentViewHolder.getAdapterPosition();
        // A detached holder reports NO_POSITION; the click is logged and ignored.
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel contactModel = listener.adapter.contactList.get(adapterPosition);
        // Read before doMobileItemClicked changes it: true means mobile is currently picked and
        // will be removed.
        boolean isChecked = listener.contentViewHolder.mobileSubCheck.isChecked();
        listener.adapter.doMobileItemClicked(listener.contentViewHolder, isChecked, contactModel);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            hook.aroundJoinClickPoint(new AddContactListItemAdapter$5$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Rethrows advice failures unchanged; analytics is skipped on that path.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

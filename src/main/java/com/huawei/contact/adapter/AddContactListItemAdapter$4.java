/*
 * Click listener for the body of a contact row. onClick passes one closure to
 * UiHook.aroundJoinClickPoint and then records analytics. onClickBody0 ignores clicks that
 * FastClickJudge reports as too fast and resolves the row by adapter position. In add mode it
 * toggles the contact's selection through the adapter; otherwise it reports the contact to the
 * adapter's listener.
 */
package com.huawei.contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.contact.model.ContactModel;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class AddContactListItemAdapter$4 implements View.OnClickListener {

    /**
     * Join-point descriptor for onClick, set once by the static initializer.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final AddContactListItemAdapter adapter;
    public final AddContactListItemAdapter.AddContactListContentViewHolder contentViewHolder;

    static {
        ajc$preClinit();
    }

    public AddContactListItemAdapter$4(AddContactListItemAdapter adapter,
            AddContactListItemAdapter.AddContactListContentViewHolder contentViewHolder) {
        this.adapter = adapter;
        this.contentViewHolder = contentViewHolder;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AddContactListItemAdapter.java", AddContactListItemAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.contact.adapter.AddContactListItemAdapter$4", "android.view.View", "v", "", "void"), 260);
    }

    public static final void onClickBody0(AddContactListItemAdapter$4 listener, View view, JoinPoint joinPoint) {
        // Rapid repeat taps are dropped before the position lookup.
        if (FastClickJudge.isFastClick()) {
            return;
        }
        int adapterPosition = listener.contentViewHolder.getAdapterPosition();
        // NO_POSITION means the holder no longer maps to a row; the click is logged and ignored.
        if (RecyclerView.NO_POSITION == adapterPosition) {
            HCLog.e(AddContactListItemAdapter.TAG, "NO_POSITION return");
            return;
        }
        ContactModel contactModel = listener.adapter.contactList.get(adapterPosition);
        if (listener.adapter.isAddContact) {
            // The main checkbox is read before doListItemClicked flips it, so true means the
            // contact is currently picked and the tap removes it.
            boolean isChecked = listener.contentViewHolder.mCheckBox.isChecked();
            listener.adapter.doListItemClicked(listener.contentViewHolder, isChecked, contactModel);
        } else {
            // Outside add mode, mListener must be set, because it is called here without a null
            // check.
            listener.adapter.mListener.onClickItem(contactModel);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            hook.aroundJoinClickPoint(new AddContactListItemAdapter$4$AjcClosure1(args).linkClosureAndJoinPoint(69648));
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

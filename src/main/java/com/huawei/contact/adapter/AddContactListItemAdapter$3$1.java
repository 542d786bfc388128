/*
 * Result callback for a department add or remove request started from the department checkbox. On
 * failure it unchecks the box and shows the add-limit toast through the adapter's activity;
 * success needs no action.
 */
package com.huawei.contact.adapter;

import com.huawei.cloudlink.permission.R;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;

public class AddContactListItemAdapter$3$1 implements HwmCallback {

    public final AddContactListItemAdapter$3 clickListener;

    public AddContactListItemAdapter$3$1(AddContactListItemAdapter$3 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailed(int errorCode, String descCode) {
        // The checkbox toggled itself when tapped, so it is reset here; errorCode and descCode are
        // not inspected.
        this.clickListener.deptViewHolder.checkBox.setChecked(false);
        ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_contact_add_exceed),
                this.clickListener.adapter.mContext);
    }

    @Override
    public void onSuccess(Object obj) {
    }
}

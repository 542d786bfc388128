package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmmobileconfui.R;

/**
 * The webinar's invite popup: inviting a guest shares the conference itself, inviting audience
 * shares the audience link; any other item cancels.
 */
public abstract class IWebinarShare implements PopupDialogItemCallBack {
    public abstract void onClickWebinarShareInConf();

    public abstract void onClickWebinarShareOutConf();

    public abstract void onClickWebinarShareCancel();

    @Override
    public void onItemClicked(PopWindowItem clickedItem, int position) {
        int id = clickedItem.getId();
        if (id == R.id.hwmconf_inmeeting_invite_guest_btn) {
            onClickWebinarShareInConf();
        } else if (id == R.id.hwmconf_inmeeting_invite_audience_btn) {
            onClickWebinarShareOutConf();
        } else {
            onClickWebinarShareCancel();
        }
    }
}

/*
 * Supplies a stateless chat menu entry whose toolbar drawable, chat label and view id are fixed
 * resource constants.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.ar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ArChatMenu")
public class ArChatMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_chat;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_chat;
    }

    /**
     * Every label getter returns the same chat string, so the text is identical in the checked and
     * unchecked states.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_chat;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_chat;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_ar_chat_btn;
    }
}

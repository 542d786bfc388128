/*
 * Supplies a stateless audio-to-video menu entry with a video label and a view id but no icon
 * resource.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.call;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "CallAudioToVideoMenu")
public class CallAudioToVideoMenu implements IConfMenu {
    @Override
    public int getImage() {
        // Returns 0, Android's null resource id, so no drawable is supplied and callers must
        // handle an entry without an icon.
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_video;
    }

    /**
     * The checked and unchecked labels repeat the default video string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_video;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_video;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_audio_to_video;
    }
}

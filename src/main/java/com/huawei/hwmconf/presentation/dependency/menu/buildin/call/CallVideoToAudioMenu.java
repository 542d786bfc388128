/*
 * Supplies a stateless video-to-audio menu entry whose drawable, label and view id are constant
 * resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.call;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "CallVideoToAudioMenu")
public class CallVideoToAudioMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_more_item_trans_audio;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_video_to_audio;
    }

    /**
     * All three label getters return the same string, so the caption stays fixed whatever the
     * checked state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_video_to_audio;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_video_to_audio;
    }

    @Override
    public int getId() {
        // The view id sits in the same more-menu id group as the audio-to-video entry, and the two
        // entries are told apart only by this value.
        return com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_video_to_audio;
    }
}

/*
 * Declares what the shared-data page presenter needs from its fragment. It gets the data layout
 * and local video container to place views in, the loading overlay and process circle, the
 * annotation toolbar and button, and the sharer's name and reminder texts.
 */
package com.huawei.hwmconf.presentation.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;

/**
 * What the shared data page presenter asks of its fragment.
 */
public interface DataView {
    void dataLayoutRemoveView();

    /**
     * Returns an androidx Fragment, while InMeetingView.getCurrentFragment returns BaseFragment.
     */
    Fragment getCurrentFragment();

    FrameLayout getDataLayout();

    ViewGroup getLocalVideoContainer();

    void hideLoadingOverlay();

    void hideToolBar();

    boolean isSmallWindowDragged();

    void onRemoteNameChanged(String name);

    void onSwitchWindow();

    void resetAnnoToolBar(boolean showContent);

    void resetAnnotBtnPosition();

    void resetLocalViewLayoutPosition();

    void resetToolbarPosition();

    /**
     * Forbidden state and visibility are set by separate methods for both the annotation toolbar
     * and the annotation button. A shown control can therefore still be forbidden.
     */
    void setAnnoToolBarForbidden(boolean isForbidden);

    void setAnnoToolBarVisibility(int visibility);

    void setAnnotbtnForbidden(boolean isForbidden);

    void setAnnotbtnVisibility(int visibility);

    void setRemoteAvatar(String uuid, String defaultName, String phoneNumber);

    void setRemoteAvatarLayoutVisibility(int visibility);

    void setShareName(String name);

    void setShareRemindName(String name);

    void setShareRemindVisibility(int visibility);

    void setSmallViewLayoutVisibility(int visibility);

    void showLoadingOverlay();

    void updateNamePosition(boolean isUpdate);

    void updateProcessCircleLayout(boolean isProcess);

    void setShareNameVisibility(int visibility);
}

/*
 * Declares what the large video screen must do for its presenter: put the local or remote avatar
 * in the large or the small window, give out the local and remote video containers and the local
 * layout parameters, play, pause and reset a video by URL, and show or hide the name, mute mark
 * and small window.
 */
package com.huawei.hwmconf.presentation.view;

import android.view.ViewGroup;
import androidx.fragment.app.Fragment;

/**
 * What the large video presenter asks of its fragment.
 */
public interface LargeVideoView {
    void addLocalAvatarInLargeWindow();

    void addLocalAvatarInSmallWindow();

    void addRemoteAvatarInLargeWindow();

    void addRemoteAvatarInSmallWindow();

    void changeVideoUrl(String url);

    Fragment getCurrentFragment();

    ViewGroup getLocalVideoContainer();

    /**
     * Pairs with setLocalVideoLayoutParams, so a caller can read the local video's layout
     * parameters, change them and set them back.
     */
    ViewGroup.LayoutParams getLocalVideoLayoutParams();

    ViewGroup getRemoteVideoContainer();

    void hideVideo();

    boolean isSmallWindowDragged();

    /**
     * Takes the same URL and auto-play flag as prepareVideo; the interface leaves to each
     * implementer how preparing differs from playing.
     */
    void playVideo(String url, boolean isAutoPlay);

    void prepareVideo(String url, boolean isAutoPlay);

    void refreshAvatar();

    void removeSurfaceView();

    void resetLocalViewLayoutPosition();

    void resetPlayVideo();

    void setAvatarVisibilityInLargeWindow(int visibility);

    void setAvatarVisibilityInSmallWindow(int visibility);

    void setConfName(String confName);

    void setLocalAvatar(boolean isOnLargeWindow);

    void setLocalVideoLayoutParams(ViewGroup.LayoutParams params);

    void setMuteVisibility(int visibility);

    void setNameVisibility(int visibility);

    /**
     * Passes the remote user's uuid, third account and number together with the window flag that
     * setLocalAvatar also takes.
     */
    void setRemoteAvatar(String userUuid, String thirdAccount, String number, boolean isOnLargeWindow);

    void setSmallWindowVisibility(int visibility);

    void switchCircles();

    void updateNamePosition(boolean isShow);

    void pauseVideo();

    void resumePlayVideo();
}

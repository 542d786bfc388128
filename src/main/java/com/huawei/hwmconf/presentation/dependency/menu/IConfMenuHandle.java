/*
 * Each build method returns the IConfMenu items of one menu. onClickCustomMenu receives the
 * clicked item's menuIndex together with the ConfInfo of the conference it was clicked in.
 */
package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import java.util.List;

/**
 * Builds the meeting's menus: which buttons each menu holds.
 */
public interface IConfMenuHandle {
    List<IConfMenu> buildAudioCallMenuItems();

    /**
     * isHost is the only input this builder takes, so the returned list may differ between the
     * host and other participants.
     */
    List<IConfMenu> buildAudioConfAndVideoMenuItems(boolean isHost);

    List<IConfMenu> buildConfMoreMenuItems();

    List<IConfMenu> buildParticipantItemMenuItems();

    List<IConfMenu> buildParticipantMoreMenuItems();

    List<IConfMenu> buildVideoCallMoreMenuItems();

    void onClickCustomMenu(int menuIndex, ConfInfo confInfo);
}

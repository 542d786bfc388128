package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Splits attendees into gallery pages and leaves out the local user.
 */
public class FourVideoNoSelfStrategy implements GalleryVideoStrategy {
    public static final String TAG = FourVideoNoSelfStrategy.class.getSimpleName();

    @Override
    public List<GalleryVideoPagerEntity> getGalleryVideoPagerEntities(List<AttendeeInfo> participantModels) {
        if (participantModels == null || participantModels.size() == 0) {
            HCLog.w(TAG, " participantModels is empty ");
            return Collections.emptyList();
        }
        HCLog.i(TAG, " getGalleryVideoPagerEntities attendeeSet size: " + participantModels.size());
        int size = participantModels.size();
        List<GalleryVideoPagerEntity> pagerEntityList = new ArrayList<>();
        int maxUserNumInOneGalleryPage = ConfUIState.getInstance().getMaxUserNumInOneGalleryPage();
        int index = 0;
        int page = 1;
        while (index < size) {
            List<ConfAttendeeEntity> confAttendeeEntityList = new ArrayList<>();
            int count = 0;
            // Entries flagged as self advance index but not count, so they take no page slot.
            // Example: 9 attendees with one self and max 4 give two pages of 4.
            while (count < maxUserNumInOneGalleryPage && index < size) {
                AttendeeInfo attendeeInfo = participantModels.get(index);
                if (attendeeInfo.getIsSelf()) {
                    index++;
                    continue;
                }

                ConfAttendeeEntity confAttendeeEntity = new ConfAttendeeEntity();
                confAttendeeEntity.setUserId(attendeeInfo.getUserId());
                confAttendeeEntity.setSelf(false);
                confAttendeeEntityList.add(confAttendeeEntity);
                index++;
                count++;
            }
            GalleryVideoPagerEntity pagerEntity = new GalleryVideoPagerEntity(confAttendeeEntityList, page++);
            pagerEntityList.add(pagerEntity);
        }
        return pagerEntityList;
    }
}

/*
 * Splits the attendee list into gallery pages. Each page starts with an entry for the local user
 * taken from the SDK, followed by up to the configured page size minus one other attendees.
 * Element 0 of the input is skipped, so a one-element list yields no pages.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FourVideoContainSelfStrategy implements GalleryVideoStrategy {
    public static final String TAG = FourVideoContainSelfStrategy.class.getSimpleName();

    @Override
    public List<GalleryVideoPagerEntity> getGalleryVideoPagerEntities(List<AttendeeInfo> attendeeSet) {
        // Null or empty input gives the immutable Collections.emptyList, not a new ArrayList.
        if (attendeeSet == null || attendeeSet.isEmpty()) {
            HCLog.w(TAG, " attendeeSet is empty ");
            return Collections.emptyList();
        }

        int size = attendeeSet.size();
        List<GalleryVideoPagerEntity> pagerEntityList = new ArrayList<>();
        // One self entity is built once, and that same instance heads every page.
        ConfAttendeeEntity selfConfAttendeeEntity = getSelfEntity();
        int maxUserNumInOneGalleryPage = ConfUIState.getInstance().getMaxUserNumInOneGalleryPage();
        // Reading starts at index 1, so attendeeSet.get(0) is never used. Page numbers start at 1.
        int index = 1;
        int page = 1;
        // Example: with size 8 and a page size of 4, indices 1 to 7 are placed. Page 1 holds self
        // plus 1, 2 and 3, page 2 holds self plus 4, 5 and 6, and page 3 holds self plus 7.
        while (index < size) {
            List<ConfAttendeeEntity> confAttendeeEntityList = new ArrayList<>();
            confAttendeeEntityList.add(selfConfAttendeeEntity);
            // count starts at 1 because the self entry already fills one slot on the page.
            int count = 1;
            while (count < maxUserNumInOneGalleryPage && index < size) {
                AttendeeInfo attendeeInfo = attendeeSet.get(index);
                ConfAttendeeEntity confAttendeeEntity = new ConfAttendeeEntity();
                confAttendeeEntity.setUserId(attendeeInfo.getUserId());
                confAttendeeEntity.setSelf(false);

                confAttendeeEntityList.add(confAttendeeEntity);
                index++;
                count++;
            }

            // The post-increment gives this page the current number, and the next page gets one
            // more.
            GalleryVideoPagerEntity pagerEntity = new GalleryVideoPagerEntity(confAttendeeEntityList, page++);
            pagerEntityList.add(pagerEntity);
        }
        return pagerEntityList;
    }

    /**
     * If the SDK returns no self info, the entity is still marked as self but no user id is set.
     */
    private ConfAttendeeEntity getSelfEntity() {
        SelfConstantInfo selfInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        ConfAttendeeEntity selfConfAttendeeEntity = new ConfAttendeeEntity();
        selfConfAttendeeEntity.setSelf(true);
        if (selfInfo != null) {
            selfConfAttendeeEntity.setUserId(selfInfo.getUserId());
        }
        return selfConfAttendeeEntity;
    }
}

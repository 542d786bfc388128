package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import java.util.List;

/**
 * Splits the participants with video into the pages of the gallery.
 */
public interface GalleryVideoStrategy {
    List<GalleryVideoPagerEntity> getGalleryVideoPagerEntities(List<AttendeeInfo> attendeeSet);
}

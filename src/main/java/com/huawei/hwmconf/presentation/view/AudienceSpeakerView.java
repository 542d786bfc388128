/*
 * Declares what the webinar audience speaker page presenter needs from its fragment. That covers
 * the large and small video frames, the watermark image, the drag state of the small window, and
 * setters that show or hide the names, images and the empty-attendee layout.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * What the webinar audience's speaker page presenter asks of its fragment.
 */
public interface AudienceSpeakerView {
    Activity getActivity();

    void checkAndResetWindow();

    FrameLayout getLargeView();

    FrameLayout getSmallView();

    ImageView getWatermarkImg();

    boolean isSmallWindowDragged();

    void onStartData();

    void removeAllLargeViews();

    void resetSmallViewLayoutPosition();

    /**
     * setLargeViewImg and setSmallViewImg take the same triple of contact id, name and number, one
     * for each of the two views.
     */
    void setLargeViewImg(String contactId, String contactName, String contactNumber);

    void setLargeViewImgLayoutVisibility(int visibility);

    void setNameVisibility(int visibility);

    void setShareName(String displayName);

    void setSmallViewImg(String contactId, String contactName, String contactNumber);

    void setSmallViewImgLayoutVisibility(int visibility);

    void setSmallViewLayoutVisibility(int visibility);

    void setVideoName(String displayName);

    void setWatermarkImgVisibility(int visibility);

    void setZeroAttendeesLayoutVisibility(int visibility);

    void updateNamePosition(boolean isToolbarShow);
}

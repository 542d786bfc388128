/*
 * Carries conference limits and string lists as public fields: ints start at 0 and lists at null.
 * Setters store values with no range check, so 0 or negative limits pass through, and they return
 * this for chaining. Lists are kept by reference, so the list handed to a setter is the very one
 * its getter returns, and edits show on both sides. Not every field has both a getter and a
 * setter; where one is missing, the public field fills the gap.
 */
package com.huawei.hwmbiz.login.model.config;

import java.util.List;

/**
 * Conf: a record the meeting SDK hands over or takes, field by field.
 */
public class Conf {
    /**
     * 0 until set, and no bound is enforced.
     */
    public int attendeeNumberLimit;
    public int audienceNumberLimit;
    public int confListDayRange;
    /**
     * Getter only; filled through the public field and null until then.
     */
    public List<String> foldDeviceList;
    public List<String> hideNewFuctionTips;
    public int inactiveConfMaxConfLen;
    public String outgoingShowNumber;
    public String outgoingShowNumberCNAndEN;
    public int smartRooms360PVideoCountLimit;
    public int smartRoomsMaxGalleryVideoView;
    public List<String> use16VideoPadHardwareWhiteList;

    public int getAttendeeNumberLimit() {
        return attendeeNumberLimit;
    }

    public Conf setAttendeeNumberLimit(int attendeeNumberLimit) {
        this.attendeeNumberLimit = attendeeNumberLimit;
        return this;
    }

    public int getAudienceNumberLimit() {
        return audienceNumberLimit;
    }

    public Conf setAudienceNumberLimit(int audienceNumberLimit) {
        this.audienceNumberLimit = audienceNumberLimit;
        return this;
    }

    public int getConfListDayRange() {
        return confListDayRange;
    }

    public Conf setConfListDayRange(int confListDayRange) {
        this.confListDayRange = confListDayRange;
        return this;
    }

    public List<String> getFoldDeviceList() {
        return foldDeviceList;
    }

    public List<String> getHideNewFuctionTips() {
        return hideNewFuctionTips;
    }

    /**
     * Stores the list reference; passing null clears it.
     */
    public Conf setHideNewFuctionTips(List<String> hideNewFuctionTips) {
        this.hideNewFuctionTips = hideNewFuctionTips;
        return this;
    }

    public int getInactiveConfMaxConfLen() {
        return inactiveConfMaxConfLen;
    }

    public Conf setInactiveConfMaxConfLen(int inactiveConfMaxConfLen) {
        this.inactiveConfMaxConfLen = inactiveConfMaxConfLen;
        return this;
    }

    public String getOutgoingShowNumber() {
        return outgoingShowNumber;
    }

    public Conf setOutgoingShowNumber(String outgoingShowNumber) {
        this.outgoingShowNumber = outgoingShowNumber;
        return this;
    }

    public String getOutgoingShowNumberCNAndEN() {
        return outgoingShowNumberCNAndEN;
    }

    public Conf setOutgoingShowNumberCNAndEN(String outgoingShowNumberCNAndEN) {
        this.outgoingShowNumberCNAndEN = outgoingShowNumberCNAndEN;
        return this;
    }

    /**
     * Neither this field nor the next has a getter, so readers use the public field.
     */
    public Conf setSmartRooms360PVideoCountLimit(int smartRooms360PVideoCountLimit) {
        this.smartRooms360PVideoCountLimit = smartRooms360PVideoCountLimit;
        return this;
    }

    public Conf setSmartRoomsMaxGalleryVideoView(int smartRoomsMaxGalleryVideoView) {
        this.smartRoomsMaxGalleryVideoView = smartRoomsMaxGalleryVideoView;
        return this;
    }

    public List<String> getUse16VideoPadHardwareWhiteList() {
        return use16VideoPadHardwareWhiteList;
    }

    /**
     * Keeps the caller's list, not a copy; later changes to it appear here.
     */
    public Conf setUse16VideoPadHardwareWhiteList(List<String> use16VideoPadHardwareWhiteList) {
        this.use16VideoPadHardwareWhiteList = use16VideoPadHardwareWhiteList;
        return this;
    }
}

/*
 * Describes one selectable language: its ConfSupportLanguageType code, a display name, an
 * abbreviation, a custom flag and four drawable resource IDs for where the language icon appears
 * (in the meeting, in a list, in the participant list, and a dark variant). The constructor fills
 * the code, name and image IDs; the abbreviation and custom flag are set afterwards through
 * setters and until then stay null and false.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmsdk.enums.ConfSupportLanguageType;

public class LanguageModel {

    public ConfSupportLanguageType code;
    public String abbreviation;
    public String languageName;
    public int inMeetingImageId;
    public int darkImageId;
    public int listImageId;
    public int participantListImageId;

    /**
     * False unless setCustom is called.
     */
    public boolean isCustom;

    /**
     * Parameter order differs from field order: the dark image ID comes last, after the list and
     * participant-list IDs, so positional arguments must follow this signature.
     */
    public LanguageModel(ConfSupportLanguageType code, String languageName, int inMeetingImageId, int listImageId, int participantListImageId, int darkImageId) {
        this.code = code;
        this.languageName = languageName;
        this.inMeetingImageId = inMeetingImageId;
        this.listImageId = listImageId;
        this.participantListImageId = participantListImageId;
        this.darkImageId = darkImageId;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public ConfSupportLanguageType getCode() {
        return code;
    }

    public int getDarkImageId() {
        return darkImageId;
    }

    public int getInMeetingImageId() {
        return inMeetingImageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getListImageId() {
        return listImageId;
    }

    public int getParticipantListImageId() {
        return participantListImageId;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCode(ConfSupportLanguageType code) {
        this.code = code;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setDarkImageId(int darkImageId) {
        this.darkImageId = darkImageId;
    }

    public void setInMeetingImageId(int inMeetingImageId) {
        this.inMeetingImageId = inMeetingImageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setListImageId(int listImageId) {
        this.listImageId = listImageId;
    }

    public void setParticipantListImageId(int participantListImageId) {
        this.participantListImageId = participantListImageId;
    }
}

/*
 * Holds link and address strings as public fields, with getters and, for most fields, setters that
 * return this so calls can be chained; nothing is checked, trimmed or defaulted. Every field
 * starts as null, and a getter hands back whatever was last stored, so callers must handle null.
 * Four fields have getters but no setters and change only through the public field. Variants
 * ending in CN, EN or INT sit side by side; the class never chooses between them, that is left to
 * the caller.
 */
package com.huawei.hwmbiz.login.model.config;

/**
 * AddressConfig: a record the meeting SDK hands over or takes, field by field.
 */
public class AddressConfig {
    /**
     * Declared first but read by getActivationApplyAddr at the end of the class; no setter exists,
     * so it is written only through this field.
     */
    public String activationApplyAddr;
    public String smartCustomerServiceUrlCN;
    public String castHelpUrl;
    public String chineseHelpUrl;
    /**
     * The CN and EN video fields are getter-only, like activationApplyAddr, and stay null until
     * the fields are assigned.
     */
    public String experienceConfVideoUrlCN;
    public String experienceConfVideoUrlEN;
    public String feedbackToOpsAddress;
    /**
     * The CN and INT activation addresses are independent fields; setting one does not fill the
     * other.
     */
    public String ideahubActivationAddressCN;
    public String ideahubActivationAddressINT;
    public String internetAddress;
    public String middleAddress;
    public String otherLanguagesHelpUrl;
    public String priceAddressCN;
    public String priceAddressEN;
    public String smartRoomsActivationAddressCN;
    public String smartRoomsActivationAddressINT;
    /**
     * A String like the rest, not a flag; its getter returns the text unparsed.
     */
    public String thirdPartyDataShare;

    public String getCastHelpUrl() {
        return castHelpUrl;
    }

    /**
     * Stores the argument as given, null included, and returns this so setters can be chained on
     * one object.
     */
    public AddressConfig setCastHelpUrl(String castHelpUrl) {
        this.castHelpUrl = castHelpUrl;
        return this;
    }

    public String getChineseHelpUrl() {
        return chineseHelpUrl;
    }

    public AddressConfig setChineseHelpUrl(String chineseHelpUrl) {
        this.chineseHelpUrl = chineseHelpUrl;
        return this;
    }

    public String getExperienceConfVideoUrlCN() {
        return experienceConfVideoUrlCN;
    }

    public String getExperienceConfVideoUrlEN() {
        return experienceConfVideoUrlEN;
    }

    public String getFeedbackToOpsAddress() {
        return feedbackToOpsAddress;
    }

    public AddressConfig setFeedbackToOpsAddress(String feedbackToOpsAddress) {
        this.feedbackToOpsAddress = feedbackToOpsAddress;
        return this;
    }

    public String getIdeahubActivationAddressCN() {
        return ideahubActivationAddressCN;
    }

    public AddressConfig setIdeahubActivationAddressCN(String ideahubActivationAddressCN) {
        this.ideahubActivationAddressCN = ideahubActivationAddressCN;
        return this;
    }

    public String getIdeahubActivationAddressINT() {
        return ideahubActivationAddressINT;
    }

    public AddressConfig setIdeahubActivationAddressINT(String ideahubActivationAddressINT) {
        this.ideahubActivationAddressINT = ideahubActivationAddressINT;
        return this;
    }

    /**
     * Returns the stored reference; an unset field gives null, not an empty string.
     */
    public String getInternetAddress() {
        return internetAddress;
    }

    public AddressConfig setInternetAddress(String internetAddress) {
        this.internetAddress = internetAddress;
        return this;
    }

    public String getMiddleAddress() {
        return middleAddress;
    }

    public AddressConfig setMiddleAddress(String middleAddress) {
        this.middleAddress = middleAddress;
        return this;
    }

    public String getOtherLanguagesHelpUrl() {
        return otherLanguagesHelpUrl;
    }

    public AddressConfig setOtherLanguagesHelpUrl(String otherLanguagesHelpUrl) {
        this.otherLanguagesHelpUrl = otherLanguagesHelpUrl;
        return this;
    }

    public String getPriceAddressCN() {
        return priceAddressCN;
    }

    public AddressConfig setPriceAddressCN(String priceAddressCN) {
        this.priceAddressCN = priceAddressCN;
        return this;
    }

    public String getPriceAddressEN() {
        return priceAddressEN;
    }

    public AddressConfig setPriceAddressEN(String priceAddressEN) {
        this.priceAddressEN = priceAddressEN;
        return this;
    }

    public String getSmartRoomsActivationAddressCN() {
        return smartRoomsActivationAddressCN;
    }

    public AddressConfig setSmartRoomsActivationAddressCN(String smartRoomsActivationAddressCN) {
        this.smartRoomsActivationAddressCN = smartRoomsActivationAddressCN;
        return this;
    }

    public String getSmartRoomsActivationAddressINT() {
        return smartRoomsActivationAddressINT;
    }

    public AddressConfig setSmartRoomsActivationAddressINT(String smartRoomsActivationAddressINT) {
        this.smartRoomsActivationAddressINT = smartRoomsActivationAddressINT;
        return this;
    }

    public String getThirdPartyDataShare() {
        return thirdPartyDataShare;
    }

    public AddressConfig setThirdPartyDataShare(String thirdPartyDataShare) {
        this.thirdPartyDataShare = thirdPartyDataShare;
        return this;
    }

    /**
     * Getter with no setter; returns null unless the public field was assigned.
     */
    public String getActivationApplyAddr() {
        return activationApplyAddr;
    }

    public String getSmartCustomerServiceUrlCN() {
        return smartCustomerServiceUrlCN;
    }
}

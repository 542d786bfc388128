/*
 * Records a corporation's settings in public fields: feature switches, counts and limits, user and
 * admin types, a name, pstnNumber and sensitiveWord strings, and a list of CommonConfig entries.
 * Each field has a getter and a setter that returns this, so values can be applied in one chain
 * such as setCorpName(name).setEnablePstn(true). Nothing is validated or cross-checked. Fields
 * that are never set keep the Java defaults of false, 0 or null.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.AdminType;
import com.huawei.hwmsdk.enums.PncType;
import com.huawei.hwmsdk.enums.UserType;
import com.huawei.hwmsdk.enums.VideoQualityType;
import com.huawei.hwmsdk.model.result.CommonConfig;

import java.util.List;

/**
 * 企业配置对象参数
 *
 */
public class CorpConfigParam {
    public boolean isSMSEnable;
    public boolean isCorpEnableInvitation;
    public String corpName;
    /**
     * Kept as a String, so leading zeros or symbols such as + are preserved. enablePstn is a
     * separate flag and is not implied by a non-null value here.
     */
    public String pstnNumber;
    /**
     * vmrPkgCount and vmrPkgUsedCount are set independently, and no relation between them is
     * enforced. Setting 5 and then 7 stores both exactly as given.
     */
    public int vmrPkgCount;
    public int vmrPkgUsedCount;
    public boolean corpEnableGuide;
    public UserType userType;
    public AdminType adminType;
    public boolean isDisplayShiMoDocument;
    /**
     * A plain int with no bound. 0 is both the default and an accepted value, so an unset value
     * cannot be told apart from an explicit 0.
     */
    public int maxBitrateValue;
    /**
     * An int rather than an enum like userType or videoQuality, so any number is accepted. No
     * mapping of its values is given here.
     */
    public int shareProgrameType;
    /**
     * A single String; no splitting or matching is done in this class.
     */
    public String sensitiveWord;
    /**
     * Held by reference. getCommonConfigs returns that same list, so edits to it change this
     * configuration.
     */
    public List<CommonConfig> commonConfigs;
    public boolean hasRecordPerm;
    public boolean enablePstn;
    /**
     * pncTypeDataConf, userType, adminType and videoQuality start as null, not as any enum
     * constant, until their setters run.
     */
    public PncType pncTypeDataConf;
    public boolean enableHighResolution;
    public boolean barrageSwitch;
    /**
     * Independent of commonConfigs. A list of two entries with configNumber left at 0 is stored as
     * given.
     */
    public int configNumber;
    /**
     * This pair has the same names as the pair in BookConfParam but is not linked to it. Copying
     * values between the two classes is left to the caller.
     */
    public boolean allowGuestStartConf;
    /**
     * Set separately from allowGuestStartConf, so a nonzero time with the flag false is kept
     * unchanged.
     */
    public int allowGuestStartConfTime;
    public boolean enableShiMoDocsApplication;
    public boolean enableShowAddressBookStructure;
    public boolean enableDetectMaxBWE;
    public VideoQualityType videoQuality;
    public boolean supportWaitingRoom;
    public boolean enableAiConfRecord;
    public boolean enableRequestAnnotation;
    public boolean supportVad;
    public boolean enableArAssist;

    public AdminType getAdminType() {
        return adminType;
    }

    public boolean getAllowGuestStartConf() {
        return allowGuestStartConf;
    }

    public int getAllowGuestStartConfTime() {
        return allowGuestStartConfTime;
    }

    public boolean getBarrageSwitch() {
        return barrageSwitch;
    }

    /**
     * Returns the stored list itself, or null if none was set, so callers iterating it should
     * handle null.
     */
    public List<CommonConfig> getCommonConfigs() {
        return commonConfigs;
    }

    public int getConfigNumber() {
        return configNumber;
    }

    public boolean getCorpEnableGuide() {
        return corpEnableGuide;
    }

    public String getCorpName() {
        return corpName;
    }

    public boolean getEnableAiConfRecord() {
        return enableAiConfRecord;
    }

    public boolean getEnableArAssist() {
        return enableArAssist;
    }

    public boolean getEnableDetectMaxBWE() {
        return enableDetectMaxBWE;
    }

    public boolean getEnableHighResolution() {
        return enableHighResolution;
    }

    public boolean getEnablePstn() {
        return enablePstn;
    }

    public boolean getEnableRequestAnnotation() {
        return enableRequestAnnotation;
    }

    public boolean getEnableShiMoDocsApplication() {
        return enableShiMoDocsApplication;
    }

    public boolean getEnableShowAddressBookStructure() {
        return enableShowAddressBookStructure;
    }

    public boolean getHasRecordPerm() {
        return hasRecordPerm;
    }

    public boolean getIsCorpEnableInvitation() {
        return isCorpEnableInvitation;
    }

    public boolean getIsDisplayShiMoDocument() {
        return isDisplayShiMoDocument;
    }

    public boolean getIsSMSEnable() {
        return isSMSEnable;
    }

    /**
     * Returns 0 when nothing was set, because the field keeps the int default.
     */
    public int getMaxBitrateValue() {
        return maxBitrateValue;
    }

    public PncType getPncTypeDataConf() {
        return pncTypeDataConf;
    }

    public String getPstnNumber() {
        return pstnNumber;
    }

    public String getSensitiveWord() {
        return sensitiveWord;
    }

    public int getShareProgrameType() {
        return shareProgrameType;
    }

    public boolean getSupportVad() {
        return supportVad;
    }

    public boolean getSupportWaitingRoom() {
        return supportWaitingRoom;
    }

    public UserType getUserType() {
        return userType;
    }

    public VideoQualityType getVideoQuality() {
        return videoQuality;
    }

    public int getVmrPkgCount() {
        return vmrPkgCount;
    }

    public int getVmrPkgUsedCount() {
        return vmrPkgUsedCount;
    }

    public CorpConfigParam setAdminType(AdminType adminType) {
        this.adminType = adminType;
        return this;
    }

    public CorpConfigParam setAllowGuestStartConf(boolean allowGuestStartConf) {
        this.allowGuestStartConf = allowGuestStartConf;
        return this;
    }

    public CorpConfigParam setAllowGuestStartConfTime(int allowGuestStartConfTime) {
        this.allowGuestStartConfTime = allowGuestStartConfTime;
        return this;
    }

    public CorpConfigParam setBarrageSwitch(boolean barrageSwitch) {
        this.barrageSwitch = barrageSwitch;
        return this;
    }

    /**
     * Stores the list reference itself. Passing null sets the field to null, and later edits to
     * the passed list show through.
     */
    public CorpConfigParam setCommonConfigs(List<CommonConfig> commonConfigs) {
        this.commonConfigs = commonConfigs;
        return this;
    }

    public CorpConfigParam setConfigNumber(int configNumber) {
        this.configNumber = configNumber;
        return this;
    }

    public CorpConfigParam setCorpEnableGuide(boolean corpEnableGuide) {
        this.corpEnableGuide = corpEnableGuide;
        return this;
    }

    public CorpConfigParam setCorpName(String corpName) {
        this.corpName = corpName;
        return this;
    }

    public CorpConfigParam setEnableAiConfRecord(boolean enableAiConfRecord) {
        this.enableAiConfRecord = enableAiConfRecord;
        return this;
    }

    public CorpConfigParam setEnableArAssist(boolean enableArAssist) {
        this.enableArAssist = enableArAssist;
        return this;
    }

    public CorpConfigParam setEnableDetectMaxBWE(boolean enableDetectMaxBWE) {
        this.enableDetectMaxBWE = enableDetectMaxBWE;
        return this;
    }

    public CorpConfigParam setEnableHighResolution(boolean enableHighResolution) {
        this.enableHighResolution = enableHighResolution;
        return this;
    }

    public CorpConfigParam setEnablePstn(boolean enablePstn) {
        this.enablePstn = enablePstn;
        return this;
    }

    public CorpConfigParam setEnableRequestAnnotation(boolean enableRequestAnnotation) {
        this.enableRequestAnnotation = enableRequestAnnotation;
        return this;
    }

    public CorpConfigParam setEnableShiMoDocsApplication(boolean enableShiMoDocsApplication) {
        this.enableShiMoDocsApplication = enableShiMoDocsApplication;
        return this;
    }

    public CorpConfigParam setEnableShowAddressBookStructure(boolean enableShowAddressBookStructure) {
        this.enableShowAddressBookStructure = enableShowAddressBookStructure;
        return this;
    }

    public CorpConfigParam setHasRecordPerm(boolean hasRecordPerm) {
        this.hasRecordPerm = hasRecordPerm;
        return this;
    }

    /**
     * The boolean setters whose fields start with "is" take parameters without that prefix, so the
     * unqualified assignment reaches the field. Renaming a parameter to match its field would make
     * the line assign the parameter to itself.
     */
    public CorpConfigParam setIsCorpEnableInvitation(boolean corpEnableInvitation) {
        isCorpEnableInvitation = corpEnableInvitation;
        return this;
    }

    public CorpConfigParam setIsDisplayShiMoDocument(boolean displayShiMoDocument) {
        isDisplayShiMoDocument = displayShiMoDocument;
        return this;
    }

    /**
     * The parameter SMSEnable differs in case and prefix from isSMSEnable, which is what lets the
     * bare assignment target the field.
     */
    public CorpConfigParam setIsSMSEnable(boolean SMSEnable) {
        isSMSEnable = SMSEnable;
        return this;
    }

    public CorpConfigParam setMaxBitrateValue(int maxBitrateValue) {
        this.maxBitrateValue = maxBitrateValue;
        return this;
    }

    public CorpConfigParam setPncTypeDataConf(PncType pncTypeDataConf) {
        this.pncTypeDataConf = pncTypeDataConf;
        return this;
    }

    public CorpConfigParam setPstnNumber(String pstnNumber) {
        this.pstnNumber = pstnNumber;
        return this;
    }

    public CorpConfigParam setSensitiveWord(String sensitiveWord) {
        this.sensitiveWord = sensitiveWord;
        return this;
    }

    public CorpConfigParam setShareProgrameType(int shareProgrameType) {
        this.shareProgrameType = shareProgrameType;
        return this;
    }

    public CorpConfigParam setSupportVad(boolean supportVad) {
        this.supportVad = supportVad;
        return this;
    }

    public CorpConfigParam setSupportWaitingRoom(boolean supportWaitingRoom) {
        this.supportWaitingRoom = supportWaitingRoom;
        return this;
    }

    public CorpConfigParam setUserType(UserType userType) {
        this.userType = userType;
        return this;
    }

    /**
     * Null is accepted and replaces any earlier constant, so a later consumer may see null.
     */
    public CorpConfigParam setVideoQuality(VideoQualityType videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }

    /**
     * Any int, including a negative one, is stored. No comparison with vmrPkgUsedCount happens
     * here or in setVmrPkgUsedCount.
     */
    public CorpConfigParam setVmrPkgCount(int vmrPkgCount) {
        this.vmrPkgCount = vmrPkgCount;
        return this;
    }

    public CorpConfigParam setVmrPkgUsedCount(int vmrPkgUsedCount) {
        this.vmrPkgUsedCount = vmrPkgUsedCount;
        return this;
    }
}

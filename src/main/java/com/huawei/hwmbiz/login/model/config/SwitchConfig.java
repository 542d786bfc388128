/*
 * Holds switch values as public int fields that all start at 0, so an unset switch and one set to
 * 0 look the same. Nothing here turns them into booleans or checks a range: each setter stores the
 * int and returns this for chaining, and each getter returns it unchanged. The two readers named
 * with an is prefix also return int, so callers compare numbers rather than test a boolean. Some
 * fields have only a setter and some only a getter; the missing direction is reached through the
 * public field.
 */
package com.huawei.hwmbiz.login.model.config;

/**
 * SwitchConfig: a record the meeting SDK hands over or takes, field by field.
 */
public class SwitchConfig {
    public int autoUpgradeSwitch;
    public int closeNoiseReductionSwitch;
    public int confCameraState;
    public int confMicrophoneState;
    /**
     * Read with isDisable360Vrbk rather than a get method; like the reader for disableHMEVrbk, it
     * still returns int.
     */
    public int disable360Vrbk;
    public int disableArAssist;
    public int disableHMEVrbk;
    /**
     * Getter only; no setter exists, so it is written through the field.
     */
    public int disableLive;
    /**
     * Setter only; reading it takes the public field.
     */
    public int disableLocalVo;
    public int disableWaitingRoomChat;
    public int enableHighResolution;
    public int enableMmrInterpret;
    /**
     * Setter only, as are lagDetection and organizationalStructureSwitch.
     */
    public int enableServerMultiPic;
    public int forceCloseCamera;
    public int harmonyContinuationSwitch;
    public int ideahubActivationSwitch;
    public int inviteOpenCamera;
    public int lagDetection;
    public int organizationalStructureSwitch;
    /**
     * Stored and returned as the given int; nothing here converts it.
     */
    public int pictureRatio;
    public int sharingLocked;
    public int uploadKeyLogSwitch;

    /**
     * Returns the raw int; a nonzero value is not turned into true.
     */
    public int isDisable360Vrbk() {
        return disable360Vrbk;
    }

    public int isDisableHMEVrbk() {
        return disableHMEVrbk;
    }

    /**
     * Returns the stored int as given, or 0 when never set.
     */
    public int getAutoUpgradeSwitch() {
        return autoUpgradeSwitch;
    }

    public SwitchConfig setAutoUpgradeSwitch(int autoUpgradeSwitch) {
        this.autoUpgradeSwitch = autoUpgradeSwitch;
        return this;
    }

    public int getCloseNoiseReductionSwitch() {
        return closeNoiseReductionSwitch;
    }

    public SwitchConfig setCloseNoiseReductionSwitch(int closeNoiseReductionSwitch) {
        this.closeNoiseReductionSwitch = closeNoiseReductionSwitch;
        return this;
    }

    public int getConfCameraState() {
        return confCameraState;
    }

    /**
     * Accepts any int; no allowed set of states is checked.
     */
    public SwitchConfig setConfCameraState(int confCameraState) {
        this.confCameraState = confCameraState;
        return this;
    }

    public int getConfMicrophoneState() {
        return confMicrophoneState;
    }

    public SwitchConfig setConfMicrophoneState(int confMicrophoneState) {
        this.confMicrophoneState = confMicrophoneState;
        return this;
    }

    public SwitchConfig setDisable360Vrbk(int disable360Vrbk) {
        this.disable360Vrbk = disable360Vrbk;
        return this;
    }

    public int getDisableArAssist() {
        return disableArAssist;
    }

    public SwitchConfig setDisableArAssist(int disableArAssist) {
        this.disableArAssist = disableArAssist;
        return this;
    }

    public SwitchConfig setDisableHMEVrbk(int disableHMEVrbk) {
        this.disableHMEVrbk = disableHMEVrbk;
        return this;
    }

    /**
     * Returns 0 until the public field is assigned, since no setter exists.
     */
    public int getDisableLive() {
        return disableLive;
    }

    /**
     * Writes a field that has no getter here.
     */
    public SwitchConfig setDisableLocalVo(int disableLocalVo) {
        this.disableLocalVo = disableLocalVo;
        return this;
    }

    public int getDisableWaitingRoomChat() {
        return disableWaitingRoomChat;
    }

    public SwitchConfig setDisableWaitingRoomChat(int disableWaitingRoomChat) {
        this.disableWaitingRoomChat = disableWaitingRoomChat;
        return this;
    }

    public int getEnableHighResolution() {
        return enableHighResolution;
    }

    public SwitchConfig setEnableHighResolution(int enableHighResolution) {
        this.enableHighResolution = enableHighResolution;
        return this;
    }

    public int getEnableMmrInterpret() {
        return enableMmrInterpret;
    }

    public SwitchConfig setEnableMmrInterpret(int enableMmrInterpret) {
        this.enableMmrInterpret = enableMmrInterpret;
        return this;
    }

    /**
     * Stores the int and returns this; no getter reads it back.
     */
    public SwitchConfig setEnableServerMultiPic(int enableServerMultiPic) {
        this.enableServerMultiPic = enableServerMultiPic;
        return this;
    }

    public int getForceCloseCamera() {
        return forceCloseCamera;
    }

    public SwitchConfig setForceCloseCamera(int forceCloseCamera) {
        this.forceCloseCamera = forceCloseCamera;
        return this;
    }

    public int getHarmonyContinuationSwitch() {
        return harmonyContinuationSwitch;
    }

    public SwitchConfig setHarmonyContinuationSwitch(int harmonyContinuationSwitch) {
        this.harmonyContinuationSwitch = harmonyContinuationSwitch;
        return this;
    }

    public int getIdeahubActivationSwitch() {
        return ideahubActivationSwitch;
    }

    public SwitchConfig setIdeahubActivationSwitch(int ideahubActivationSwitch) {
        this.ideahubActivationSwitch = ideahubActivationSwitch;
        return this;
    }

    public int getInviteOpenCamera() {
        return inviteOpenCamera;
    }

    public SwitchConfig setInviteOpenCamera(int inviteOpenCamera) {
        this.inviteOpenCamera = inviteOpenCamera;
        return this;
    }

    /**
     * Setter only; the value is read through the public field.
     */
    public SwitchConfig setLagDetection(int lagDetection) {
        this.lagDetection = lagDetection;
        return this;
    }

    /**
     * Setter only, like the one above; returns this for chaining.
     */
    public SwitchConfig setOrganizationalStructureSwitch(int organizationalStructureSwitch) {
        this.organizationalStructureSwitch = organizationalStructureSwitch;
        return this;
    }

    public int getPictureRatio() {
        return pictureRatio;
    }

    public SwitchConfig setPictureRatio(int pictureRatio) {
        this.pictureRatio = pictureRatio;
        return this;
    }

    public int getSharingLocked() {
        return sharingLocked;
    }

    public SwitchConfig setSharingLocked(int sharingLocked) {
        this.sharingLocked = sharingLocked;
        return this;
    }

    public int getUploadKeyLogSwitch() {
        return uploadKeyLogSwitch;
    }

    /**
     * Last setter; stores the int without a range check and returns this.
     */
    public SwitchConfig setUploadKeyLogSwitch(int uploadKeyLogSwitch) {
        this.uploadKeyLogSwitch = uploadKeyLogSwitch;
        return this;
    }
}

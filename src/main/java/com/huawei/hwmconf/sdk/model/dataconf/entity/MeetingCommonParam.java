package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * <p>Interface entity class of meeting common parameters: update user type,
 * update video mode, update audio type, and update TCP latency.</p>
 *
 */

public interface MeetingCommonParam {
    /**
     * Type of elements in a meeting attribute set.
     */
    enum UpdateParamMsgType {
        /**
         * update privilege of all attendees
         */
        UPDATE_ALL_ATTENDEE_PRIVILEGE,
        /**
         * update video mode
         */
        PARAM_UPDATEVIDEOMODE,

        /**
         * update UC component
         */
        UC_COMPONENT_STATUS_UPDATE,
        /**
         * update TCP latency
         */
        TCP_LATENCY,
        /**
         * update audio type
         */
        PARAM_UPDATEAUDIOTYPE;
    }
}

package com.huawei.hwmconf.sdk.constant;

/**
 * The states and events of the data conference (screen and whiteboard sharing), and the numbers
 * under which they are reported to the usage statistics.
 */
public class DataConfConstant {
    private DataConfConstant() {
    }

    public enum ShareEvent {
        TYPE_NULL,
        TYPE_START,
        TYPE_STOP,
        TYPE_NETWORK_ERROR,
        TYPE_USER_EJECTED
    }

    /** What a screen share shows, by the value the data conference reports: 0 the desktop, 1 an app. */
    public enum ScreenShareType {
        APP(1),
        SCREEN(0);

        private final int value;

        ScreenShareType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PortConnectStatus {
        PORT_CONNECT,
        PORT_DISCONNECT
    }

    public enum DisconnectNotifyType {
        TYPE_NULL,
        TYPE_AS,
        TYPE_WB
    }

    public enum DataConfStateType {
        HWM_DATA_CONF_DISCONNECT(1),
        HWM_DATA_CONF_RECONNECT(2),
        HWM_JOIN_DATA_CONF(3),
        HWM_RECEIVE_SCREEN_SHARE(4),
        HWM_START_SCREEN_SHARE(5);

        private final int code;

        DataConfStateType(int code) {
            this.code = code;
        }

        public int getTypeCode() {
            return code;
        }
    }

    public enum ConfShareErrorCode {
        MEDIA_PROJECTION_PERMISSION_REJECTED(1),
        REQUEST_MEDIA_PROJECTION_FAILED(2),
        START_MEDIA_PROJECTION_FAILED(3),
        START_SHARING_TIME_OUT(4);

        private final int code;

        ConfShareErrorCode(int code) {
            this.code = code;
        }

        public int getErrorCode() {
            return code;
        }
    }
}

package com.huawei.mmrallplatform;

/**
 * Holds the enum types shared by the platform layer. Constants without explicit codes are
 * identified by declaration order, so any int mapping based on ordinal() or values() depends on
 * this order.
 */
public class HRTCEnums {

    public enum HRTCAreaCode {
        HRTC_AREA_CODE_GLOB,
        HRTC_AREA_CODE_CN,
        HRTC_AREA_CODE_NA,
        HRTC_AREA_CODE_SA,
        HRTC_AREA_CODE_EU,
        HRTC_AREA_CODE_SEA,
        HRTC_AREA_CODE_AF,
        HRTC_AREA_CODE_AS
    }

    /**
     * Four display modes in fixed order. Inserting a constant shifts the ordinals of all constants
     * after it.
     */
    public enum HRTCVideoDisplayMode
    {
        HRTC_VIDEO_DISPLAY_MODE_FIT,

        HRTC_VIDEO_DISPLAY_MODE_HIDDEN,

        HRTC_VIDEO_DISPLAY_MODE_FILL,

        HRTC_VIDEO_DISPLAY_MODE_ADAPT
    }

    /**
     * Ordinals are mapped as ints: setSpeakerModel treats only ordinal 1 (SPEAKER) as hands-free,
     * and setDefaultSpeakerModel indexes values(), so EARPIECE must stay 0 and SPEAKER 1.
     */
    public enum HRTCSpeakerModel {
        HRTC_SPEAKER_MODE_EARPIECE,
        HRTC_SPEAKER_MODE_SPEAKER
    }

    /**
     * Ordinals run from 0 (DISCONNECTED) to 4 (FAILED). Keep the order if states are exchanged as
     * ints.
     */
    public enum HRTCConnStateTypes {
        HRTC_CONN_DISCONNECTED,
        HRTC_CONN_CONNECTING,
        HRTC_CONN_CONNECTED,
        HRTC_CONN_RECONNETING,
        HRTC_CONN_FAILED
    }

    /**
     * Twenty-two reasons with ordinals 0 to 21. New reasons appended at the end leave existing
     * ordinals unchanged.
     */
    public enum HRTCConnChangeReason {
        HRTC_CONN_CHANGED_CONNECTING,
        HRTC_CONN_CHANGED_JOIN_SUCCESS,
        HRTC_CONN_CHANGED_RECONNECTING,
        HRTC_CONN_CHANGED_RECONNECT_SUCCESS,
        HRTC_CONN_CHANGED_JOIN_FAILED,
        HRTC_CONN_CHANGED_RECONNCET_FAILED,
        HRTC_CONN_CHANGED_INTERRUPTED,
        HRTC_CONN_CHANGED_KEEP_ALIVE_TIMEOUT,
        HRTC_CONN_CHANGED_LEAVE_ROOM,
        HRTC_CONN_CHANGED_JOIN_ROOM_SERVER_ERROR,
        HRTC_CONN_CHANGED_SFU_BREAKDOWN,
        HRTC_CONN_CHANGED_JOIN_ROOM_AUTH_FAILED,
        HRTC_CONN_CHANGED_JOIN_ROOM_AUTH_RETRY,
        HRTC_CONN_CHANGED_JOIN_ROOM_AUTH_CLOCK_SYNC,
        HRTC_CONN_CHANGED_JOIN_ROOM_URL_NOT_RIGHT,
        HRTC_CONN_CHANGED_JOIN_ROOM_SERVICE_UNREACHABLE,
        HRTC_CONN_CHANGED_INTERNAL_ERROR,
        HRTC_CONN_CHANGED_KICKED_OFF,
        HRTC_CONN_CHANGED_SIGNATURE_EXPIRED,
        HRTC_CONN_CHANGED_USER_REMOVED,
        HRTC_CONN_CHANGED_ROOM_DISMISSED,
        HRTC_CONN_CHANGED_REGION_NOT_COVERED
    }

    /**
     * setLayoutDirect turns an int into a mode with values()[index], so valid indices are 0
     * (PORTRAIT) to 3 (SENSOR). Reordering changes which mode an index selects.
     */
    public enum HRTCOrientationMode {
        HRTC_ORIENTATION_MODE_PORTRAIT,
        HRTC_ORIENTATION_MODE_LANDSCAPE,
        HRTC_ORIENTATION_MODE_SENSOR_LANDSCAPE,
        HRTC_ORIENTATION_MODE_SENSOR
    }

    /**
     * Four routes with ordinals 0 (SPEAKER) to 3 (HEADSET).
     */
    public enum HRTCAudioRoute {
        /**
         * Use loudspeaker as the audio route.
         */
        HRTC_AUDIO_ROUTE_SPEAKER,
        /**
         * Use Bluetooth device as the audio route.
         */
        HRTC_AUDIO_ROUTE_BLUETOOTH,
        /**
         * Use receiver as the audio route.
         */
        HRTC_AUDIO_ROUTE_RECEIVER,
        /**
         * Use headset as the audio route.
         */
        HRTC_AUDIO_ROUTE_HEADSET
    }

    /**
     * PCM16 is the only frame type, so its ordinal is always 0.
     */
    public enum HRTCAudioFrameType {
        /**
         * PCM format.
         */
        HRTC_AUDIO_FRAME_TYPE_PCM16
    }

    /**
     * Unlike the other enums, each constant carries an explicit code. RGBA has ordinal 1 but
     * numVal 3, so use getNumVal() rather than ordinal() wherever the code matters.
     */
    public enum HRTCVideoFrameFormat {
        /**
         * 0: YUV420P
         */
        HRTC_VIDEO_FRAME_FORMAT_YUV420P(0),
        /**
         * 3: RTC_VIDEO_FRAME_FORMAT_RGBA
         */
        HRTC_VIDEO_FRAME_FORMAT_RGBA(3);

        /**
         * Returns the explicit code, for example 3 for RGBA.
         */
        public int getNumVal() {
            return numVal;
        }

        //  number value
        public int numVal;

        //  constructor
        HRTCVideoFrameFormat(int numVal) {
            this.numVal = numVal;
        }
    }

    /**
     * Ordinal times 90 gives the clockwise angle, for example ordinal 2 gives 180 degrees.
     */
    public enum HRTCRotationType {
        /**
         * Rotate 0 degrees clockwise.
         */
        HRTC_ROTATION_TYPE_0,
        /**
         * Rotate 90 degrees clockwise.
         */
        HRTC_ROTATION_TYPE_90,
        /**
         * Rotate 180 degrees clockwise.
         */
        HRTC_ROTATION_TYPE_180,
        /**
         * Rotate 270 degrees clockwise.
         */
        HRTC_ROTATION_TYPE_270
    }

    /**
     * Reasons a user leaves a room. Most of them have a matching HRTCConnChangeReason constant.
     */
    public enum HRTCLeaveReason
    {
        // The user actively leaves the room.
        HRTC_LEAVE_REASON_USER_LEAVE_ROOM,

        // Exception of the signaling server.
        HRTC_LEAVE_REASON_SERVER_ERROR,

        // SFU breakdown.
        HRTC_LEAVE_REASON_BREAKDOWN,

        // Failed to request the signaling server.
        HRTC_LEAVE_REASON_SERVICE_UNREACHABLE,

        // Internal error.
        HRTC_LEAVE_REASON_INTERNAL_ERROR,

        // The user is kicked out of the room.
        HRTC_LEAVE_REASON_KICKED_OFF,

        // The signature for the room is expired.
        HRTC_LEAVE_REASON_SIGNATURE_EXPIRED,

        // Signal reconnection failure
        HRTC_LEAVE_REASON_RECONNECT_FAILED,

        // Network test failed.
        HRTC_LEAVE_REASON_NETWOKT_TEST,

        // The user has been removed from the room.
        HRTC_LEAVE_REASON_USER_REMOVED,

        // The room has been dismissed.
        HRTC_LEAVE_REASON_ROOM_DISMISSED,

        /**
         * The region of the room is not covered. This is the last constant, so its ordinal is 11.
         */
        HRTC_LEAVE_REASON_REGION_NOT_COVERED
    }

    /**
     * Two constants, so the ordinal is 0 for big and 1 for small.
     */
    public enum HRTCVideoStreamType {
        /**
         * big stream.
         */
        HRTC_VIDEO_STREAM_TYPE_BIG,
        /**
         * small stream.
         */
        HRTC_VIDEO_STREAM_TYPE_SMALL
    }

    /**
     * Five stream levels from LD (ordinal 0) to THD (ordinal 4), in declaration order.
     */
    public enum HRTCStreamType {
        HRTC_STREAM_TYPE_LD,
        HRTC_STREAM_TYPE_SD,
        HRTC_STREAM_TYPE_HD,
        HRTC_STREAM_TYPE_FHD,
        HRTC_STREAM_TYPE_THD
    }

    public enum HRTCMediaType {
        /**
         * audio.
         */
        HRTC_MEDIA_TYPE_AUDIO,
        /**
         * video.
         */
        HRTC_MEDIA_TYPE_VIDEO
    }

    /**
     * Only two states, stopped (0) and starting (1). There is no failed state here, unlike the
     * local video state.
     */
    public enum HRTCRemoteVideoStreamState {
        HRTC_REMOTE_VIDEO_STATE_STOPPED,
        HRTC_REMOTE_VIDEO_STATE_STARTING
    }

    public enum HRTCRemoteVideoStreamStateReason {
        /**
         *remote user left the room
         */
        HRTC_REMOTE_VIDEO_REASON_REMOTE_OFFLINE,
        /**
         *remote user muted the video
         */
        HRTC_REMOTE_VIDEO_REASON_REMOTE_MUTED,
        /**
         *remote user unmuted the video
         */
        HRTC_REMOTE_VIDEO_REASON_REMOTE_UNMUTED,
        /**
         *the video was muted by local
         */
        HRTC_REMOTE_VIDEO_REASON_LOCAL_MUTED,
        /**
         *the video was unmuted by local
         */
        HRTC_REMOTE_VIDEO_REASON_LOCAL_UNMUTED
    }

    /**
     * Local states add FAILED (ordinal 2), which the remote state enum does not have.
     */
    public enum HRTCLocalVideoStreamState {
        HRTC_LOCAL_VIDEO_STATE_STOPPED,
        HRTC_LOCAL_VIDEO_STATE_CAPTURING,
        HRTC_LOCAL_VIDEO_STATE_FAILED
    }

    /**
     * ERROR_OK is ordinal 0, so a zero reason means no error.
     */
    public enum HRTCLocalVideoStreamStateReason {
        /**
         * error ok
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_OK,
        /**
         * other error
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_FAILURE,
        /**
         * start capture error
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_CAPTURE_FAILURE,
        /**
         * stop capture error
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_STOP_FAILURE,
        /**
         * device no permission
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_CAPTURE_DEVICE_NO_PERMISSION,
        /**
         * device is busy
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_CAPTURE_DEVICE_BUSY,
        /**
         * device being interrupted while the app is in background
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_CAPTURE_APP_IN_BACKGROUND,
        /**
         * open device failed
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_CAPTURE_OPEN_CAMERA_FAILED,
        /**
         * multiple application running in  foreground
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_CAPTURE_MULTIPLE_FOREGROUND_APP,
        /**
         * device is disconnected
         */
        HRTC_LOCAL_VIDEO_REASON_ERROR_CAPTURE_DEVICE_DISCONNECTED
    }

    /**
     * Three reasons with ordinals 0 to 2, mirroring the first three remote video reasons.
     */
    public enum HRTCRemoteAudioStreamStateReason {
        /**
         *remote user left the room
         */
        HRTC_REMOTE_AUDIO_REASON_REMOTE_OFFLINE,
        /**
         *remote user muted the audio
         */
        HRTC_REMOTE_AUDIO_REASON_REMOTE_MUTED,
        /**
         *remote user unmuted the audio
         */
        HRTC_REMOTE_AUDIO_REASON_REMOTE_UNMUTED
    }
    /**
     * Two states, stopped (0) and starting (1), in the same order as the remote video states.
     */
    public  enum HRTCRemoteAudioStreamState {
        HRTC_REMOTE_AUDIO_STATE_STOPPED,
        HRTC_REMOTE_AUDIO_STATE_STARTING
    }

    /**
     * Local audio states use RECORDING where the video states use CAPTURING.
     */
    public enum HRTCLocalAudioStreamState {
        HRTC_LOCAL_AUDIO_STATE_STOPPED,
        HRTC_LOCAL_AUDIO_STATE_RECORDING,
        HRTC_LOCAL_AUDIO_STATE_FAILED
    }
    /**
     * ERROR_OK is ordinal 0. RESTART_FAILED is the last constant, at ordinal 11.
     */
    public enum HRTCLocalAudioStreamStateReason {
        /**
         * error ok
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_OK,
        /**
         * other error
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_FAILURE,
        /**
         * start capture error
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_RECORD_FAILURE,
        /**
         * stop capture error
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_STOP_FAILURE,
        /**
         * audio audio no permission
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_ACCESS_DENIED,
        /**
         * audio audio exclusive mode
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_ON_EXCLUSIVE_MODE,
        /**
         * audio Endpoint create failed
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_ENDPOINT_CREATE_FAILED,
        /**
         * audio parameter error
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_MMSYSERR_INVALPARAM,
        /**
         *  wave audio driver not installed
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_MMSYSERR_NODRIVER,
        /**
         * audio server not running
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_AUDIO_SERVER_NOT_RUNNING,
        /**
         * no device
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_NO_DEVICE,
        /**
         * Restart audio device failed
         */
        HRTC_LOCAL_AUDIO_REASON_ERROR_RESTART_FAILED,
    }

    /**
     * Only two states, with ordinals 0 (CONNECTED) and 1 (FAILED).
     */
    public enum HRTCMediaConnStateTypes {
        HRTC_MEDIA_CONN_CONNECTED,
        HRTC_MEDIA_CONN_FAILED,
    }
    public enum HRTCMediaConnChangeReason {
        HRTC_MEDIA_CONN_CHANGED_CONNECTED,
        HRTC_MEDIA_CONN_CHANGED_NAT_FAILED
    }

    /**
     * NONE is ordinal 0 and CONST_RATIO is ordinal 1.
     */
    public enum HRTCVideoEncodeResolutionMode {
        HRTC_VIDEO_ENCODE_RESOLUTION_MODE_NONE,
        HRTC_VIDEO_ENCODE_RESOLUTION_MODE_CONST_RATIO //keep the resolution aspect ratio
    }

    /**
     * Ten states from OPEN_COMPLETED (0) to STATE_UNKNOWN (9). POSITION_UPDATE also sits in this
     * list.
     */
    public enum HRTCAudioFileState {
        /**
         * audio file open completed
         */
        HRTC_AUDIO_FILE_OPEN_COMPLETED,
        /**
         *  audio file opening
         */
        HRTC_AUDIO_FILE_OPENING,
        /**
         * audio file Idle
         */
        HRTC_AUDIO_FILE_IDLE,
        /**
         *  audio file playing
         */
        HRTC_AUDIO_FILE_PLAYING,
        /**
         *  audio file play completed
         */
        HRTC_AUDIO_FILE_PLAY_COMPLETED,
        /**
         * audio file paused
         */
        HRTC_AUDIO_FILE_PAUSED,
        /**
         * audio file stopped
         */
        HRTC_AUDIO_FILE_STOPPED,
        /**
         * audio file failed
         */
        HRTC_AUDIO_FILE_FAILED,
        /**
         *  audio file position update
         */
        HRTC_AUDIO_FILE_POSITION_UPDATE,
        /**
         *  audio file state unknown
         */
        HRTC_AUDIO_FILE_STATE_UNKNOWN
    }

    /**
     * NONE is ordinal 0 and means no error. UNKNOWN is the last constant, at ordinal 13.
     */
    public enum HRTCAudioFileReason {
        /**
         * no error
         */
        HRTC_AUDIO_FILE_REASON_NONE,
        /**
         * audio file url not found
         */
        HRTC_AUDIO_FILE_REASON_URL_NOT_FOUND,
        /**
         *  audio file code not support
         */
        HRTC_AUDIO_FILE_REASON_CODEC_NOT_SUPPORTED,
        /**
         * audio file invalid arguments
         */
        HRTC_AUDIO_FILE_REASON_INVALID_ARGUMENTS,
        /**
         * audio file src buffer underflow
         */
        HRTC_AUDIO_FILE_REASON_SRC_BUFFER_UNDERFLOW,
        /**
         * audio file internal error
         */
        HRTC_AUDIO_FILE_REASON_INTERNAL,
        /**
         * audio file invalid state
         */
        HRTC_AUDIO_FILE_REASON_INVALID_STATE,
        /**
         *  audio file no resource
         */
        HRTC_AUDIO_FILE_REASON_NO_RESOURCE,
        /**
         * audio file object not Initialized
         */
        HRTC_AUDIO_FILE_REASON_OBJ_NOT_INITIALIZED,
        /**
         * audio file invalid connection state
         */
        HRTC_AUDIO_FILE_REASON_INVALID_CONNECTION_STATE,
        /**
         * audio file unknown stream type
         */
        HRTC_AUDIO_FILE_REASON_UNKNOWN_STREAM_TYPE,
        /**
         * audio file video render failed
         */
        HRTC_AUDIO_FILE_REASON_VIDEO_RENDER_FAILED,
        /**
         * audio file invalid media source
         */
        HRTC_AUDIO_FILE_REASON_INVALID_MEDIA_SOURCE,
        /**
         * audio file unknown
         */
        HRTC_AUDIO_FILE_REASON_UNKNOWN,
    }

    public enum HRTCNetworkTestState {
        HRTC_NETWORK_TEST_OK,
        HRTC_NETWORK_TEST_FAIL
    }

    /**
     * UNKNOWN is ordinal 0, and quality worsens as the ordinal rises from EXCELLENT (1) to VBAD
     * (5).
     */
    public enum HRTCNetworkQualityLevel {
        HRTC_NETWORK_QUALITY_UNKNOWN,
        HRTC_NETWORK_QUALITY_EXCELLENT,
        HRTC_NETWORK_QUALITY_GOOD,
        HRTC_NETWORK_QUALITY_POOR,
        HRTC_NETWORK_QUALITY_BAD,
        HRTC_NETWORK_QUALITY_VBAD,
    }

    public enum HRTCRemoteAudioMode {
        RTC_REMOTE_AUDIO_TOPN_OF_ALL,
        RTC_REMOTE_AUDIO_SUBSCRIBED,
        RTC_REMOTE_AUDIO_TOP_THREE
    }

    /**
     * AUTO is ordinal 0, ENABLE is 1 and DISABLE is 2.
     */
    public enum HRTCVideoMirrorType {
        HRTC_VIDEO_MIRROR_TYPE_AUTO,
        HRTC_VIDEO_MIRROR_TYPE_ENABLE,
        HRTC_VIDEO_MIRROR_TYPE_DISABLE
    }

    /**
     * How the bytes of a video image are held.
     */
    public enum HRTCVideoImageBufferType {
        HRTC_VIDEO_IMAGE_BUFFER_BYTE_ARRAY
    }
}

/*
 * Recorder lifecycle states; RecordActivity assigns only RECORDING and RELEASED to its status.
 */
package com.zalvodex.guorentong.myapplication.widget.camera;

public enum RecorderStatus {
    INITIAL,
    INITIALIZED,
    RECORDING,
    RELEASED;
}

/*
 * Runnable that setVolumeAsync reuses and resubmits; it draws its current volume on the voice line
 * view only while the camera is closed.
 */
package app.chat.panel;

import app.chat.manager.RtLiveRoom;

public class PureVolumeTask extends PureVideoControls.VolumeTask {

    private final PureVideoControls holder;

    public PureVolumeTask(PureVideoControls control) {
        control.super();
        holder = control;
    }

    @Override
    public void run() {
        if (!RtLiveRoom.getInstance().isCameraOpened()) {
            PureVideoControls.getVoiceLineView(holder).setVolume(volume);
        }
    }
}

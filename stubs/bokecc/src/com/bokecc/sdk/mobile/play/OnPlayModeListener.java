// Stand-in for the CC (bokecc) video cloud SDK, which no registry serves: told which mode the
// player will play in.
package com.bokecc.sdk.mobile.play;

public interface OnPlayModeListener {
    void onPlayMode(MediaMode mode);
}

// Stand-in for the CC (bokecc) video cloud SDK, which no registry serves: the play modes a
// player can be asked for.
package com.bokecc.sdk.mobile.play;

public enum MediaMode {
    AUDIO, VIDEO, VIDEOAUDIO
}

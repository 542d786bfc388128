// Stand-in for the CC (bokecc) video cloud SDK's local DRM server, which no registry serves: the
// SDK runs it on the device to decrypt protected CC streams for its player. The player stand-in
// (DWMediaPlayer) plays plain streams through MediaPlayer, so nothing reaches this server: it
// keeps whether it runs and the port it was given, and its resets do nothing else.
package com.bokecc.sdk.mobile.drm;

public class DRMServer {
    private boolean running;
    private int port;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public int getPort() {
        return port;
    }

    /** Forgets the stream being decrypted. */
    public void reset() {
    }

    public void disconnectCurrentStream() {
    }

    /** Forgets the offline file being decrypted. */
    public void resetLocalPlay() {
    }
}

package com.huawei.mmr.internal;

import com.huawei.mmr.HRTCConnection;
import com.huawei.mmr.IHRTCConnectionEventHandler;

/**
 * A connection of the engine to one room, told to its event handler. It is ready only when the
 * engine it belongs to was created (a native handle other than 0) and it names a room.
 */
public class HRTCConnectionImpl extends HRTCConnection {
    private final long enginePtr;

    private final String roomId;

    private final IHRTCConnectionEventHandler eventHandler;

    public HRTCConnectionImpl(long enginePtr, String roomId, IHRTCConnectionEventHandler eventHandler) {
        this.enginePtr = enginePtr;
        this.roomId = roomId;
        this.eventHandler = eventHandler;
    }

    public boolean isReady() {
        return enginePtr != 0 && roomId != null && !roomId.isEmpty() && eventHandler != null;
    }
}

/*
 * Reports a server multi-picture state for one participant in one conference. It holds two String
 * ids plus a ServerMultiPicState, with getters and fluent setters that return this.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ServerMultiPicState;

public class ServerMultiPicInfo {
    public String confID;
    public String participantID;
    /**
     * This is an enum reference, so it reads as null until setServerMultiPicState is called or the
     * field is written directly.
     */
    public ServerMultiPicState serverMultiPicState;

    public String getConfID() {
        return confID;
    }

    public String getParticipantID() {
        return participantID;
    }

    public ServerMultiPicState getServerMultiPicState() {
        return serverMultiPicState;
    }

    public ServerMultiPicInfo setConfID(String confID) {
        this.confID = confID;
        return this;
    }

    public ServerMultiPicInfo setParticipantID(String participantID) {
        this.participantID = participantID;
        return this;
    }

    public ServerMultiPicInfo setServerMultiPicState(ServerMultiPicState serverMultiPicState) {
        this.serverMultiPicState = serverMultiPicState;
        return this;
    }
}

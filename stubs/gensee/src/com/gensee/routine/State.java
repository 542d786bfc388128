package com.gensee.routine;

/* Stand-in for the Gensee streaming SDK class State, which no registry serves: only the members the app calls. */
public enum State {
    S_RUNNING((byte) 1), S_STOPPED((byte) 2), S_PAUSED((byte) 3);

    private final byte value;

    State(byte value) { this.value = value; }

    public byte getValue() { return value; }
}

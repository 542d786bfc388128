package com.gensee.media;

/* Stand-in for the Gensee streaming SDK class PlaySpeed, which no registry serves: only the members the app calls. */
public enum PlaySpeed {
    SPEED_NORMAL(0), SPEED_125(1), SPEED_150(2), SPEED_200(3);

    private final int value;

    PlaySpeed(int value) { this.value = value; }

    public int getValue() { return value; }
}

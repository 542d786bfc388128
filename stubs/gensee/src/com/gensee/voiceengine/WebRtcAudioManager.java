package com.gensee.voiceengine;

/* Stand-in for the Gensee streaming SDK class WebRtcAudioManager, which no registry serves: only the members the app calls. */
public class WebRtcAudioManager {
}

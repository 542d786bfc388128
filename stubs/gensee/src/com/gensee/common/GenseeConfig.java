package com.gensee.common;

/* Stand-in for the Gensee streaming SDK class GenseeConfig, which no registry serves: only the members the app calls. */
public class GenseeConfig {
    public static boolean isNeedChatMsg = false;
}

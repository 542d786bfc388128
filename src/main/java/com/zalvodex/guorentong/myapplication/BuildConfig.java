package com.zalvodex.guorentong.myapplication;

/**
 * The build's settings that the code reads: the flavour built here and its "teach" field, which
 * holds the flavour's name (the code compares it with other flavours' names).
 */
public final class BuildConfig {
    public static final String FLAVOR = "teach";
    public static final String teach = "teach";
}

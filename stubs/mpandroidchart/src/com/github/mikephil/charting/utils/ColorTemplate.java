/*
 * Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils), which no
 * registry here serves: turns a hex colour string into an opaque colour.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** "#52C41A" and "52C41A" both give 0xFF52C41A. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return color | 0xFF000000;
    }
}

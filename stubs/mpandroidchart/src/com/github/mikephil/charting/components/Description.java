/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which no
 * registry here serves: a text drawn in the chart's bottom right corner while enabled.
 */
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;
    private String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

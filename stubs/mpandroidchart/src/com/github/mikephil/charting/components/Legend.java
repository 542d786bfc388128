/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which no
 * registry here serves: while enabled the chart lists each slice's colour and label under it.
 */
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Carries the second of two flags that must both be true for WaterMarkHolder to show.
 */
package app.live.watermark;

public class SecondaryFlagEvent {

    public boolean enabled;
    public SecondaryFlagEvent(boolean enable) {
        this.enabled = enable;
    }

    public boolean getEnabled() {
        return enabled;
    }
}

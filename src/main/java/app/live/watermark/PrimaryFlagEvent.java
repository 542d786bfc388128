/*
 * Carries the first of two flags that must both be true for WaterMarkHolder to show.
 */
package app.live.watermark;

public class PrimaryFlagEvent {

    public boolean enabled;
    public PrimaryFlagEvent(boolean enable) {
        this.enabled = enable;
    }

    public boolean getEnabled() {
        return enabled;
    }
}

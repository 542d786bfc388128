/*
 * Carries an int over RxBus, which WaterMarkHolder maps to a watermark level.
 */
package app.live.watermark;

public class IntEvent {

    public int value;
    public IntEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

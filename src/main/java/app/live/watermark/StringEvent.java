/*
 * Carries new watermark text that WaterMarkHolder passes to its drawable.
 */
package app.live.watermark;

public class StringEvent {

    public String text;
    public StringEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

/*
 * Carries a WaterMarkType over RxBus, which WaterMarkHolder passes unchanged to its watermark
 * drawable once that drawable has been built.
 */
package app.live.watermark;

import com.live.genseelib.glivesdk.holder.watermark.WaterMarkType;

public class WaterMarkTypeEvent {

    public WaterMarkType type;
    public WaterMarkTypeEvent(WaterMarkType type) {
        this.type = type;
    }

    public WaterMarkType getType() {
        return type;
    }
}

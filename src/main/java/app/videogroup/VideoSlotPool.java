/*
 * Reuses VideoSlot instances: obtain hands out the oldest pooled slot or builds a new one, and
 * recycle clears the ID and selection before pooling it.
 */
package app.videogroup;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** 简易对象池，复用 {@link VideoSlot}。 */
public class VideoSlotPool {
    private List<VideoSlot> pool = new ArrayList<>();

    /** @param context 池为空时用于新建 VideoSlot 的 View。 */
    public VideoSlot obtain(Context context) {
        if (pool.size() > 0) {
            return pool.remove(0);
        }
        return new VideoSlot(context);
    }

    /** 重置 slot 的状态后放回池中，等待下一次复用。 */
    public void recycle(VideoSlot slot) {
        slot.setUserId(-1);
        slot.setSelected(false);
        // The contains check stops one slot from being pooled twice and then handed to two
        // callers.
        if (!pool.contains(slot)) {
            pool.add(slot);
        }
    }
}

/*
 * Keeps the ordered list of on-screen video slots as a process-wide singleton, taking slots from a
 * VideoSlotPool and returning them to it when they are removed or released. Every read and change
 * of that list happens under one shared lock. After an add, a remove or a selection change,
 * observers receive a list of shallow copies rather than the live list. Incoming frames are routed
 * by user ID to the active renderer of the matching slot. attach must run before addSlot, because
 * addSlot reads the context that attach stores; reset drops every observer, so subscribe must be
 * called again after it.
 */
package app.videogroup;

import android.content.Context;

import com.gensee.media.IVideoIndication;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 多路小班课视频组的管理器。
 * 负责维护 Slot 集合、缓存复用，并向 UI 层广播最新快照。
 */
public class VideoGroupManager {
    private static final String TAG = "VideoGroupManager";

    /**
     * The instance is built when this nested class is first loaded, which the JVM does once and
     * thread-safely on the first getInstance call.
     */
    private static class GroupManagerHolder {
        private static VideoGroupManager instance = new VideoGroupManager();

        public static VideoGroupManager get() {
            return instance;
        }
    }

    public static VideoGroupManager getInstance() {
        return GroupManagerHolder.get();
    }

    private Context appContext;
    /** 当前屏幕上活跃的 Slot 列表。 */
    private List<VideoSlot> slots = new ArrayList<>();
    /** 通过 {@link SlotNotifier} 广播更新后的 Slot 数据。 */
    private SlotNotifier notifier = new SlotNotifier();
    /**
     * Only stored and read here: setMaxSize writes it and reset sets it back to 0.
     */
    private int maxSize = 0;
    private VideoSlotPool slotPool = new VideoSlotPool();
    /**
     * Guards slots; the notifier, the finder and every mutator take it, so no iteration overlaps a
     * change to the list.
     */
    private Object lock = new Object();

    /**
     * 将 {@link #slots} 的拷贝发布给所有订阅者。
     */
    private class SlotNotifier extends Observable {
        /**
         * Copies are taken under the lock, but observers run after the lock is released;
         * setChanged is required because Observable.notifyObservers does nothing unless the
         * changed flag is set.
         */
        void publishSnapshot() {
            ArrayList<VideoSlot> clones = new ArrayList<>();
            synchronized (lock) {
                for (VideoSlot slot : slots) {
                    clones.add(slot.copy(slot));
                }
            }

            setChanged();
            notifier.notifyObservers(clones);
        }

        /**
         * Observers get a one-element list holding a default VideoSlot (userId -1, null slot view)
         * instead of an empty list, which marks the cleared state.
         */
        void publishEmpty() {
            ArrayList<VideoSlot> cloned = new ArrayList<>();
            synchronized (lock) {
                cloned.add(new VideoSlot());
            }

            setChanged();
            notifier.notifyObservers(cloned);
        }
    }

    /**
     * The first slot with a matching ID wins; null comes back when no slot matches, and
     * deliverFrame then drops the frame.
     */
    private IVideoIndication findIndication(long userId) {
        IVideoIndication indication = null;
        synchronized (lock) {
            for (VideoSlot slot : slots) {
                if (slot.getUserId() == userId) {
                    indication = slot.getSlotView().getActiveView();
                    break;
                }
            }
        }
        return indication;
    }

    private void clearSlots() {
        synchronized (lock) {
            slots.clear();
        }
    }

    /**
     * A slot for the local rostrum user goes to index 0, others are appended: with slots [A, B],
     * adding C with selfRostrum true gives [C, A, B]. The selected flag starts as videoUserExists.
     */
    public void addSlot(long userId, boolean selfRostrum, boolean videoUserExists) {
        // The pool is used outside the lock; a new slot inflates its view with the application
        // context.
        VideoSlot slot = slotPool.obtain(appContext.getApplicationContext());
        slot.setUserId(userId);
        slot.setSelected(videoUserExists);

        synchronized (lock) {
            if (selfRostrum) {
                slots.add(0, slot);
            } else {
                slots.add(slot);
            }
        }

        notifySnapshot();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void notifySnapshot() {
        notifier.publishSnapshot();
    }

    /**
     * Every slot goes back to the pool before the list is cleared, and then the placeholder list
     * is published.
     */
    public void releaseAll() {
        synchronized (lock) {
            for (VideoSlot slot : slots) {
                slotPool.recycle(slot);
            }
            slots.clear();
        }
        notifier.publishEmpty();
    }

    public void deliverFrame(long userId, int width, int height, int frameType, float scale, byte[] buffer) {
        IVideoIndication indication = findIndication(userId);
        if (indication != null) {
            indication.onReceiveFrame(buffer, width, height);
        }
    }

    public void subscribe(Observer observer) {
        notifier.addObserver(observer);
    }

    /**
     * Only the first slot with this ID is removed. Removing inside the for-each loop works only
     * because the loop breaks right after the removal.
     */
    public void removeSlot(long userId) {
        boolean changed = false;
        synchronized (lock) {
            for (VideoSlot slot : slots) {
                if (slot.getUserId() == userId) {
                    slots.remove(slot);
                    slotPool.recycle(slot);
                    changed = true;
                    break;
                }
            }
        }

        // Nothing is published when no slot matched.
        if (changed) {
            notifySnapshot();
        }
    }

    /**
     * Observers are removed before the list is cleared, so nobody hears of this clear, and the
     * cleared slots are not put back in the pool.
     */
    public void reset() {
        maxSize = 0;
        notifier.deleteObservers();
        clearSlots();
    }

    /**
     * 绑定上下文，便于后续创建 View。
     */
    public void attach(Context context) {
        this.appContext = context;
        // Any slots from an earlier context are dropped, and an empty list (not the placeholder
        // from publishEmpty) is published.
        clearSlots();
        notifySnapshot();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Every slot with this ID is updated, not just the first; a snapshot goes out only if at least
     * one flag actually flipped, so repeating the same value publishes nothing.
     */
    public void setSlotSelected(long userId, boolean selected) {
        boolean changed = false;
        synchronized (lock) {
            for (VideoSlot slot : slots) {
                if (slot.getUserId() == userId && slot.isSelected() != selected) {
                    slot.setSelected(selected);
                    changed = true;
                }
            }
        }

        if (changed) {
            notifySnapshot();
        }
    }
}

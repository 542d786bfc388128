/*
 * Holds one grid cell's user ID, selected flag and the VideoSlotView that renders it. copy makes a
 * shallow copy that shares the view, used for the snapshots sent to observers.
 */
package app.videogroup;

import android.content.Context;

/**
 * 描述直播画面格子的模型，用于小班课多路视频渲染。
 */
public class VideoSlot implements Cloneable {
    /** 当前格子展示的流对应的用户 ID。 */
    private long userId = -1;
    /** 格子对应用户的视频是否已开启。 */
    private boolean selected = false;
    /** 承载实际音视频渲染的布局容器。 */
    private VideoSlotView slotView = null;

    /**
     * Leaves the view null, so setUserId and setDecodeVisible need setSlotView first.
     */
    public VideoSlot() {

    }

    /**
     * 创建 origin 的浅拷贝，将承载的 {@link VideoSlotView} 直接复用，
     * 用于通过 Observer 模式对外传递快照信息。
     */
    public VideoSlot copy(VideoSlot origin) {
        // Reads only from origin, never from this instance; the copy and the original share one
        // view object.
        VideoSlot copy = new VideoSlot();
        copy.slotView = origin.slotView;
        copy.userId = origin.userId;
        copy.selected = origin.selected;
        return copy;
    }

    public long getUserId() {
        return userId;
    }

    public VideoSlotView getSlotView() {
        return slotView;
    }

    public boolean isSelected() {
        return selected;
    }

    /** 切换当前容器展示 decodeView 或 videoView。 */
    public void setDecodeVisible(boolean decode) {
        slotView.switchView(decode);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        // Also tags the root view, so the view carries the same ID, including -1 on recycle.
        this.slotView.setUserTag(userId);
    }

    public void setSlotView(VideoSlotView slotView) {
        this.slotView = slotView;
    }

    public VideoSlot(Context context) {
        this.slotView = new VideoSlotView(context);
        this.userId = -1;
    }
}

/*
 * Describes one window in a screen layout: which window it is (id), its size state, its sequence
 * and stacking order, whether it is visible and whether the layout changed, and its position and
 * size as fractions of the screen. Pixel values come from multiplying by the screen size; for
 * example, rateX 0.25 on a screen 1280 wide puts the window's left edge at 320.
 */
package com.gensee.routine;

public class LayoutInfo {
	/** 0,不用于任何窗口 */
	public static final int LAYOUT_ID_NOUSED = 0;
	/** 1,用于多媒体窗口 */
	public static final int LAYOUT_ID_MEDIA = 1;
	/** 2,用于桌面共享（文档/桌面共享），白板 */
	public static final int LAYOUT_ID_SBB = 2;
	/** 3用于辅助摄像头窗口 */
	public static final int LAYOUT_ID_VICECAMERA = 3;

	/** 1:最小化 */
	public static final int LAYOUT_STATE_MINIMIZE = 1;
	/** 0:正常大小 */
	public static final int LAYOUT_STATE_NORMAL = 0;
	/** 3:最大化 */
	public static final int LAYOUT_STATE_FULL = 3;

	/**
	 * 0,不用于任何窗口
	 * <p>
	 * 1,用于多媒体窗口
	 * <p>
	 * 2,用于桌面共享（文档/桌面共享），白板
	 * <p>
	 * 3,用于辅助摄像头
	 */
	public int id = 0;

	/**
	 * One of the LAYOUT_STATE_ constants. The values are not in size order: normal is 0, minimized
	 * 1 and full 3.
	 */
	public int state;

	/** 窗口序列 */
	public int index;
	/** 按照order从小到大， 顺序 从左-》右，从上-》下排列窗口。order大的，显示在order小的上面 */
	public int order;
	/** 窗口是否显示 */
	public boolean isVisible;
	/** 布局是否更改 */
	public boolean changed;

	/** 窗口X位置对屏幕总宽度的比。0-1 */
	public float rateX;
	/** 窗口Y位置对屏幕总高度的比。0-1 */
	public float rateY;
	/** 窗口W宽度对屏幕总宽度的比。0-1 */
	public float rateW;
	/** 窗口H高度对屏幕总高度的比。0-1 */
	public float rateH;

	public long owner;

	/**
	 * The argument order differs from the field order: state comes fourth, after order and before
	 * isVisible, so callers must pass values in this order.
	 */
	public LayoutInfo(int id, int index, int order, int state,
			boolean isVisible, boolean changed, float rateX, float rateY,
			float rateW, float rateH, long owner) {
		super();
		this.id = id;
		this.index = index;
		this.order = order;
		this.isVisible = isVisible;
		this.changed = changed;
		this.rateX = rateX;
		this.rateY = rateY;
		this.rateW = rateW;
		this.rateH = rateH;
		this.state = state;
		this.owner = owner;
	}

	public int getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public int getOrder() {
		return order;
	}

	public long getOwner() {
		return owner;
	}

	public float getRateH() {
		return rateH;
	}

	public float getRateW() {
		return rateW;
	}

	public float getRateX() {
		return rateX;
	}

	public float getRateY() {
		return rateY;
	}

	public int getState() {
		return state;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setOwner(long owner) {
		this.owner = owner;
	}

	public void setRateH(float rateH) {
		this.rateH = rateH;
	}

	public void setRateW(float rateW) {
		this.rateW = rateW;
	}

	public void setRateX(float rateX) {
		this.rateX = rateX;
	}

	public void setRateY(float rateY) {
		this.rateY = rateY;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

}

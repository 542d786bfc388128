/*
 * View group that only forwards its constructors; its onLayout is empty, so it assigns no position
 * to any child.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SwitchableDrawOrderView extends ViewGroup {
	
	public SwitchableDrawOrderView(Context context) {
		super(context);
	}

	public SwitchableDrawOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SwitchableDrawOrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}

/*
 * ImageView whose visibility requests are overridden so it appears only on devices reporting more
 * than one camera.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片切换摄像头的自定义View
 * 
 */
@SuppressLint("AppCompatCustomView")
public class CameraSwitchView extends ImageView{
	
	public CameraSwitchView(Context context) {
		this(context, null);
	}

	public CameraSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CameraSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置可见性，只有在有两个及以上摄像头时才显示，否则隐藏
	 * @param visibility 请求的可见性
	 */
	@SuppressLint("WrongConstant") @Override
	public void setVisibility(int visibility) {
		// Any other request, INVISIBLE included, becomes GONE, so the hidden view also gives up
		// its layout space.
		if (visibility == VISIBLE && Camera.getNumberOfCameras() > 1) {
			super.setVisibility(VISIBLE);
		} else {
			super.setVisibility(GONE);
		}
	}
}

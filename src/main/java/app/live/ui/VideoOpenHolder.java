/*
 * Adds an open-video button to the default bar. Binding registers this holder with the hosting
 * PadReceiverActivity, and a tap hides the button and passes it to the listener as a
 * VideoOpenListener.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import app.norroto.DefaultBar;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoOpenHolder extends DefaultBar {

	public ImageView videoIv;

	public VideoOpenHolder(View rootView, Object data) {
		super(rootView, data);
	}

	@Override
	public void updateControls(boolean visible,boolean isHasQuit) {
		super.updateControls(visible,isHasQuit);
		// Runs after the base update, so the switch content stays hidden whatever the base sets.
		setSwitchContentVisible(false);
	}

	@SuppressLint("WrongConstant")
	public void setVideoVisible(boolean visible){
		videoIv.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@SuppressLint("WrongConstant")
	public void showVideoButton(boolean show){
		videoIv.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBindViews(Object data) {
		super.onBindViews(data);
		videoIv = (ImageView) findView(R.id.imgOpenVideo);
		videoIv.setOnClickListener(this);

		PadReceiverActivity ac = (PadReceiverActivity) getContext2();
		// The context must be a PadReceiverActivity, or the cast throws.
		ac.bindVideoOpenHolder(this);
	}

	@SuppressLint("WrongConstant")
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.imgOpenVideo){
			// The button hides itself; setVideoVisible or showVideoButton shows it again. A set
			// listener must implement VideoOpenListener, or the cast throws.
			v.setVisibility(View.GONE);
			if (listener != null){
				((VideoOpenListener) listener).onVideoClick(v);
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public interface VideoOpenListener extends ActionListener {
		void onVideoClick(View v);
	}
}

/*
 * Shows a two-item playback menu, share and diagnose, that reports taps through
 * VodMoreMenuListener and then dismisses. The share row's visibility comes from the static
 * RoomManager.showShare flag, read once at construction. showAnchored() measures the wrap-content
 * view when needed so it can right-align the popup with its anchor.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.room.RoomManager;

/**
 * 回放中更多的对话框
 */
public class VodMoreMenuPopup extends PopupWindow implements View.OnClickListener {

	public interface VodMoreMenuListener {
		void onShareClick();

		void onDiagnoseClick();
	}

	/**
	 * Cached density; it stays 0 until getDensity() first reads it.
	 */
	public float density = 0f;

	public VodMoreMenuListener listener;

	public View shareRow;

	private float getDensity(Context context) {
		if (density == 0) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}

	@SuppressLint("WrongConstant")
	public VodMoreMenuPopup(Context context, VodMoreMenuListener listener) {
		this(context);
		this.listener = listener;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.gl_vod_pop_more_layout, null);

		shareRow = view.findViewById(R.id.txtShare);
		shareRow.setOnClickListener(this);
		// The flag is read only here, so later changes to it do not affect a popup that already
		// exists.
		shareRow.setVisibility(RoomManager.showShare ? View.VISIBLE : View.GONE);

		view.findViewById(R.id.txtDiagnose).setOnClickListener(this);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		//设置popupWindow
		setBackgroundDrawable(context.getResources().getDrawable(R.color.gl_transparent));
		setOutsideTouchable(false);
		setFocusable(true);
	}

	public VodMoreMenuPopup(Context context) {
		super(context);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Without a listener, a tap neither dispatches nor dismisses.
		if (listener != null) {
			int i = v.getId();
			if (i == R.id.txtShare) {
				listener.onShareClick();
			} else if (i == R.id.txtDiagnose) {
				listener.onDiagnoseClick();
			}
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public void showAnchored(View anchorView, boolean isPortrait) {
		int popupWidth = getWidth();
		// setWidth(WRAP_CONTENT) leaves getWidth() negative, so the content is measured without
		// constraints to get its pixel width.
		if (popupWidth < 0 && getContentView() != null) {
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			getContentView().measure(spec, spec);
			popupWidth = getContentView().getMeasuredWidth();
		}
		// Anchor width minus popup width lines up the right edges. The y offset is -11.5 dp, which
		// is -23 px at density 2.0.
		showAsDropDown(anchorView, anchorView.getWidth() - popupWidth,
				(int) (getDensity(GenseeUtils.getActivityFromView(anchorView)) * -11.5));
	}
}

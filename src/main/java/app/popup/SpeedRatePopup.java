/*
 * Offers three playback speed choices in a fixed-size popup and reports the chosen one through
 * SpeedRateListener as an index constant, 0, 1 or 2. showAnchored() places the popup above the
 * anchor, offset by the root view's position and width. It then marks the current speed's icon as
 * selected. Views are bound only by the two-argument constructor; the Context-only one leaves them
 * null.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpeedRatePopup extends PopupWindow implements View.OnClickListener {
	/**
	 * These are indices passed to onSpeedSelected and showAnchored, not rate values.
	 */
	public static final int SPEED_RATE_10 = 0;
	public static final int SPEED_RATE_15 = 1;
	public static final int SPEED_RATE_20 = 2;

	public interface SpeedRateListener {
		void onSpeedSelected(int speed);
	}

	public float density = 0f;

	public SpeedRateListener listener;

	public LinearLayout rate10Row;
	public ImageView rate10Icon;
	public LinearLayout rate15Row;
	public ImageView rate15Icon;
	public LinearLayout rate20Row;
	public ImageView rate20Icon;

	public SpeedRatePopup(Context context, SpeedRateListener listener) {
		this(context);
		this.listener = listener;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.gl_vod_speed_rate_pop_layout, null);

		rate10Row = (LinearLayout) view.findViewById(R.id.speed_rate10_ly);
		rate10Icon = (ImageView) view.findViewById(R.id.speed_rate10_iv);
		rate15Row = (LinearLayout) view.findViewById(R.id.speed_rate15_ly);
		rate15Icon = (ImageView) view.findViewById(R.id.speed_rate15_iv);
		rate20Row = (LinearLayout) view.findViewById(R.id.speed_rate20_ly);
		rate20Icon = (ImageView) view.findViewById(R.id.speed_rate20_iv);

		rate10Row.setOnClickListener(this);
		rate15Row.setOnClickListener(this);
		rate20Row.setOnClickListener(this);

		setContentView(view);
		// The size is fixed in pixels from dimens, so getWidth() and getHeight() in showAnchored()
		// return real sizes.
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.gl_player_speed_pop_width));
		setHeight(context.getResources().getDimensionPixelSize(R.dimen.gl_player_speed_pop_height));

		//设置popupWindow
		setBackgroundDrawable(context.getResources().getDrawable(R.color.gl_transparent));
		setOutsideTouchable(false);
		setFocusable(true);
	}

	public SpeedRatePopup(Context context) {
		super(context);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// With no listener, a tap neither reports a speed nor dismisses, but the analytics hook
		// still runs.
		if (listener != null) {
			int i = v.getId();
			if (i == R.id.speed_rate10_ly) {
				listener.onSpeedSelected(SPEED_RATE_10);
			} else if (i == R.id.speed_rate15_ly) {
				listener.onSpeedSelected(SPEED_RATE_15);
			} else if (i == R.id.speed_rate20_ly) {
				listener.onSpeedSelected(SPEED_RATE_20);
			}
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public void showAnchored(View anchorView, View rootView, int curSpeed) {
		int[] location = new int[2];
		rootView.getLocationOnScreen(location);
		// Offsets are measured from the anchor's bottom-left corner. For x, a root at screen x 0
		// and 1080 wide with a 300-wide popup gives 0 + 540 - 150 = 390. For y, minus the anchor
		// height minus the popup height puts the popup's bottom at the anchor's top.
		showAsDropDown(anchorView, location[0] + rootView.getWidth() / 2 - getWidth() / 2,
				-anchorView.getHeight() - getHeight());
		// All three icons are cleared first, so exactly one ends up selected.
		rate10Icon.setSelected(false);
		rate15Icon.setSelected(false);
		rate20Icon.setSelected(false);
		if (curSpeed == SPEED_RATE_10) {
			rate10Icon.setSelected(true);
		} else if (curSpeed == SPEED_RATE_15) {
			rate15Icon.setSelected(true);
		} else {
			rate20Icon.setSelected(true);
		}
	}
}

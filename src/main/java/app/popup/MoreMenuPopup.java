/*
 * Shows the live room's overflow menu as a focusable popup and forwards each row tap to a
 * MoreMenuListener, then dismisses itself. The two-argument constructor builds the rows and labels
 * them once, from RtLiveRoom role and state flags and from WebcastPrefs values. updateVisibility()
 * sets the visibility of the live-content and desktop-share rows; it runs at construction and
 * again on every update() call, while the other labels keep their first values. Callers refresh
 * the desktop-share text with updateAsText() and the hongbao record icon with setHongbaoIcon().
 * The Context-only constructor leaves every view field null, so the other methods need the
 * two-argument one.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.room.RTRoom;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;

public class MoreMenuPopup extends PopupWindow implements View.OnClickListener {
	public interface MoreMenuListener {
		void onLiveContentClick();
		void onPlayStateChanged();
		void onShareClick();
		void openSettings();
		void openDiagnosis();
		void toggleSkin();
		void switchNetwork();
		void openHongbaoRecord();
		void toggleBeauty();
		void toggleDeskShare();
	}

	/**
	 * Display density cached by getDensity(); 0 means it has not been read yet.
	 */
	public float density = 0f;

	public MoreMenuListener listener;

	public View liveContentRow;
	public TextView liveContentText;
	public View asContentRow;
	public TextView asContentText;
	public View settingRow;
	public View shareRow;
	public View hongbaoRow;
	public TextView hongbaoRecordText;
	public View beautyRow;
	public TextView beautyText;
	public View skinSwitchRow;
	public TextView skinSwitchText;

	/**
	 * Swaps the left drawable of the record text between the new and the normal icon, loading it
	 * through the Activity found from that view. It dereferences hongbaoRecordText, which the
	 * two-argument constructor assigns last.
	 */
	public void setHongbaoIcon(boolean isNew) {
		if (isNew) {
			hongbaoRecordText.setCompoundDrawablesWithIntrinsicBounds(GenseeUtils.getActivityFromView(
					hongbaoRecordText).getResources().getDrawable(R.drawable.icon_more_new_hb_record),
					null, null, null);
		} else {
			hongbaoRecordText.setCompoundDrawablesWithIntrinsicBounds(GenseeUtils.getActivityFromView(
					hongbaoRecordText).getResources().getDrawable(R.drawable.icon_more_hb_record),
					null, null, null);
		}
	}

	/**
	 * Reads the density from the resources on the first call and reuses it after that. A real
	 * display density is never 0, so 0 marks the unset state.
	 */
	private float getDensity(Context context) {
		if (density == 0) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}

	@SuppressLint("WrongConstant")
	public MoreMenuPopup(Context context, MoreMenuListener listener) {
		// Runs the Context-only constructor first, so PopupWindow is initialised before the views
		// are inflated and bound.
		this(context);
		this.listener = listener;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.gl_pop_more_layout, null);

		liveContentRow = view.findViewById(R.id.lyLiveContent);
		liveContentRow.setOnClickListener(this);
		liveContentText = (TextView) view.findViewById(R.id.txtLiveContent);

		asContentRow = view.findViewById(R.id.lyAsContent);
		asContentRow.setOnClickListener(this);
		asContentText = (TextView) view.findViewById(R.id.txtAsContent);
		// Needs asContentText, assigned just above. It also needs RTRoom's AS event to be an
		// AsEventImpl.
		updateAsText();

		// The label is chosen once, here. update() does not refresh it. isLiveRunning() is true
		// while the live is paused, which offers the resume.
		if (RtLiveRoom.getInstance().isLiveRunning()) {
			liveContentText.setText(R.string.gl_resume_live);
			liveContentText.setCompoundDrawablesWithIntrinsicBounds(liveContentText.getResources()
					.getDrawable(R.drawable.resume_live), null, null, null);
		} else {
			liveContentText.setText(R.string.gl_pause_live);
			liveContentText.setCompoundDrawablesWithIntrinsicBounds(liveContentText.getResources()
					.getDrawable(R.drawable.pause_live), null, null, null);
		}

		// 美颜
		boolean isBeautyOpen = WebcastPrefs.getInstance().getBooleanOrDefault("is.beauty.open", true);
		beautyRow = view.findViewById(R.id.lyBeautyContent);
		beautyText = (TextView) view.findViewById(R.id.txtBeautyContent);
		// The selected state is the inverse of the saved beauty flag, which defaults to true when
		// unset. While beauty is open, the row offers the close label.
		beautyText.setSelected(!isBeautyOpen);
		beautyText.setOnClickListener(this);
		beautyText.setText(isBeautyOpen ? R.string.gl_beauty_close : R.string.gl_beauty_open);
		// The beauty row is shown only for the host role.
		beautyRow.setVisibility(RtLiveRoom.getInstance().isHostRole() ? View.VISIBLE : View.GONE);


		// 皮肤切换
		boolean isDay = WebcastPrefs.getInstance().getBooleanOrDefault("key_skin_is_day", false);
		skinSwitchRow = view.findViewById(R.id.lySkinSwitch);
		skinSwitchText = (TextView) view.findViewById(R.id.skinSwitchContent);
		// The skin flag defaults to false when unset, which labels the button to switch to day.
		// When the flag is true, the button is selected and offers night.
		skinSwitchText.setSelected(isDay);
		skinSwitchText.setOnClickListener(this);
		skinSwitchText.setText(isDay ? R.string.gl_pop_more_skin_night : R.string.gl_pop_more_skin_day);
		// Here the text view is hidden for non-host roles, not skinSwitchRow.
		skinSwitchText.setVisibility(RtLiveRoom.getInstance().isHostRole() ? View.VISIBLE : View.GONE);
		// Must come after the lookups of liveContentRow and asContentRow, because it dereferences
		// both.
		updateVisibility();

		settingRow = view.findViewById(R.id.txtSetting);
		settingRow.setOnClickListener(this);
		// The settings row is the inverse of the beauty row: it is visible only when the role is
		// not host.
		settingRow.setVisibility(RtLiveRoom.getInstance().isHostRole() ? View.GONE : View.VISIBLE);

		shareRow = view.findViewById(R.id.txtShare);
		shareRow.setOnClickListener(this);
		view.findViewById(R.id.txtNetSwitch).setOnClickListener(this);
		view.findViewById(R.id.txtDiagnose).setOnClickListener(this);

		hongbaoRow = view.findViewById(R.id.txtHongbao);
		// The row gets a click listener only when it is visible. A hidden flag or a disabled
		// hongbao leaves it gone and unclickable.
		if(RtLiveRoom.getInstance().isHongbaoHidden() || !RtLiveRoom.getInstance().isHongbaoEnabled()){
			hongbaoRow.setVisibility(View.GONE);
		}else {
			hongbaoRow.setVisibility(View.VISIBLE);
			hongbaoRow.setOnClickListener(this);
		}

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		//设置popupWindow
		setBackgroundDrawable(context.getResources().getDrawable(R.color.gl_transparent));
		setOutsideTouchable(false);
		setFocusable(true);

		//红包记录图标和文本，设置
		hongbaoRecordText = (TextView) view.findViewById(R.id.tv_hb_record);

	}

	/**
	 * Creates a bare popup with no content view and no bound rows.
	 */
	public MoreMenuPopup(Context context) {
		super(context);
	}

	/**
	 * 更新直播的状态
	 */
	@SuppressLint("WrongConstant")
	private void updateVisibility() {
		if (RtLiveRoom.getInstance().isHostRole()) { //主持人
			liveContentRow.setVisibility(View.VISIBLE);
		} else {
			if (RtLiveRoom.getInstance().isLodPlaying() || RtLiveRoom.getInstance().isAsPlaying()) {
				liveContentRow.setVisibility(View.GONE);
			} else if (RtLiveRoom.getInstance().isSelfVideoActive()) {
				liveContentRow.setVisibility(View.GONE);
			} else {
				liveContentRow.setVisibility(View.GONE);
			}
		}

		// The desktop-share row appears only for hosts whose video encode type pref is true, which
		// is also the pref's default.
		asContentRow.setVisibility(RtLiveRoom.getInstance().isHostRole() && WebcastPrefs.getInstance()
				.getBooleanOrDefault("glive.pub.video.encode.type", true) ? View.VISIBLE : View.GONE);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// With no listener, a tap neither dispatches nor dismisses, but the analytics hook at the
		// end still runs.
		if (listener != null) {
			int i = v.getId();
			if (i == R.id.lyLiveContent) {
				listener.onLiveContentClick();
			} else if (i == R.id.txtShare) {
				listener.onShareClick();
			} else if (i == R.id.txtSetting) {
				listener.openSettings();
			} else if (i == R.id.txtDiagnose) {
				listener.openDiagnosis();
			} else if (i == R.id.skinSwitchContent) {
				listener.toggleSkin();
			}else if (i == R.id.txtNetSwitch) {
				listener.switchNetwork();
			} else if (i == R.id.txtHongbao) {
				listener.openHongbaoRecord();
				// Opening the record restores the normal icon, which clears the new marker.
				setHongbaoIcon(false);
			} else if (i == R.id.txtBeautyContent) {
				listener.toggleBeauty();
			} else if (i == R.id.lyAsContent) {
				listener.toggleDeskShare();
			}
			// Every tap with a listener closes the menu, including views whose id matches no
			// branch.
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void update() {
		// Recomputes row visibility before PopupWindow.update() lays out the shown window again.
		updateVisibility();
		super.update();
	}

	public int getAsTag() {
		Object tag = asContentRow.getTag();
		// A null tag reads as 0. A tag that is not an Integer throws ClassCastException.
		return tag == null ? 0 : (Integer) tag;
	}

	/**
	 * 更新桌面共享按钮的文字
	 */
	public void updateAsText() {
		// Shows the start label while this client is not sharing its screen and the end label
		// while it is.
		if (!((AsEventImpl) RTRoom.getIns().getAsEvent()).isSelfAsPlaying()) {
			asContentText.setText(asContentText.getContext().getResources().getString(R.string.gl_as_start));
		} else {
			asContentText.setText(asContentText.getContext().getResources().getString(R.string.gl_as_end));
		}
	}

	public void showAnchored(View anchorView, boolean isPortrait) {
		// The y offset is -11.5 dp converted to pixels: at density 2.0 it gives -23, lifting the
		// popup 23 px over the anchor's bottom edge. The x offset subtracts getWidth(), the value
		// set in the constructor.
		showAsDropDown(anchorView, anchorView.getWidth() - getWidth(),
				(int) (getDensity(GenseeUtils.getActivityFromView(anchorView)) * -11.5));
	}
}

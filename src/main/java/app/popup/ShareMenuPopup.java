/*
 * Builds a full-screen share sheet in which the share items and the close image all route through
 * one onClick. That handler passes the tapped view to a caller-supplied listener and then
 * dismisses. The listener is supplied at show time through showWithListener(), so each showing can
 * use a different handler. The inner panel's width comes from the constructor; the one-argument
 * form passes -1.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareMenuPopup extends PopupWindow implements View.OnClickListener {
	public View.OnClickListener itemClickListener;

	@SuppressLint("WrongConstant")
	public ShareMenuPopup(Context context, int width) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.gl_share_layout, null);
		view.findViewById(R.id.txtShareQQ).setOnClickListener(this);
		view.findViewById(R.id.txtShareSinaWB).setOnClickListener(this);
		view.findViewById(R.id.txtShareWX).setOnClickListener(this);
		view.findViewById(R.id.txtShareFriend).setOnClickListener(this);
		view.findViewById(R.id.txtShareCopy).setOnClickListener(this);
		view.findViewById(R.id.imgClose).setOnClickListener(this);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// A tap on the root layout around the items closes the sheet without calling
		// itemClickListener.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		LinearLayout mainLy = (LinearLayout) view.findViewById(R.id.share_main_ly);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainLy.getLayoutParams();
		// -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the one-argument constructor stretches
		// the panel to the popup's width.
		lp.width = width;
		mainLy.setLayoutParams(lp);
		/* 设置弹出窗体的布局 */
		setContentView(view);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体的背景
		setBackgroundDrawable(context.getResources().getDrawable(R.color.gl_other_color_pop));
		setOutsideTouchable(false);
		setFocusable(true);
	}

	public ShareMenuPopup(Context context) {
		this(context, -1);
	}

	public void showWithListener(View viewParent, View.OnClickListener listener) {
		itemClickListener = listener;
		// The listener is replaced even when the sheet is already showing; this guard only
		// prevents showing it twice.
		if (!isShowing()) {
			showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (itemClickListener != null) {
			// The listener receives the tapped view, so the caller tells the items apart by id.
			// The sheet dismisses whether or not a listener is set.
			itemClickListener.onClick(v);
		}

		dismiss();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}

/*
 * Shows a clickable new-message tip whose text carries a count, and forwards clicks on its root
 * view to an OnTipClickListener.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.panel.BaseView;

/**
 * 消息提示视图
 */
public class NewMessageTipHolder extends BaseView {

	public TextView newMsgTextView;
	public OnTipClickListener tipClickListener;

	public NewMessageTipHolder(View rootView, Object data) {
		super(rootView, data);
	}

	@Override
	public void onPreInit(Object params) {
	}

	@Override
	public void onBindViews(Object params) {
		newMsgTextView = (TextView) findView(R.id.new_msg_tv);
		// The whole root view, not only the text, is the click target. With no listener set, the
		// click is only tracked.
		getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				if (tipClickListener != null) {
					tipClickListener.onTipClicked();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	public void showNewMessageTip(final boolean show, final int count) {
		post(new Runnable() {
			@Override
			public void run() {
				// Posted to the view's thread. The tip is visible only when show is true and count
				// is positive, but the text is updated even when hidden: count 0 still formats 0.
				setVisible(show && count > 0);
				newMsgTextView.setText(String.format(getString2(R.string.gl_new_msg_tip), count));
			}
		});
	}

	public void setTipClickListener(OnTipClickListener tipClickListener) {
		this.tipClickListener = tipClickListener;
	}

	public interface OnTipClickListener {
		void onTipClicked();
	}
}

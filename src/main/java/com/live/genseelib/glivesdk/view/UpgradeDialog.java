/*
 * Dialog built from the upgrade layout that shows the builder's message2 text in the message0 view
 * when it is set and hides that view otherwise. Its Builder inflates the layout, places it in a
 * new dialog with the library's dialog style, and hands both to the inherited apply step, whose
 * result create returns.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.genseelib.R;

public class UpgradeDialog extends CustomDialog {

	public UpgradeDialog(Context context, int theme) {
		super(context, theme);
	}

	public UpgradeDialog(Context context) {
		super(context);
	}

	public static class Builder extends DialogBuilder {
		public String message2;

		public Builder(Context context) {
			super(context);
		}

		public Builder setMessage2(String message) {
			this.message2 = message;
			return this;
		}

		@SuppressLint("WrongConstant")
		@Override
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.gl_upgrade_dialog, null);
			UpgradeDialog dialog = new UpgradeDialog(context, R.style.gl_Dialog);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			if (null != message2) {
				((TextView) layout.findViewById(R.id.message0))
						.setText(message2);
			} else {
				// GONE removes the unused message view from the layout instead of leaving blank
				// space where it would be.
				layout.findViewById(R.id.message0).setVisibility(View.GONE);
			}

			return apply(layout, dialog);
		}
	}
}

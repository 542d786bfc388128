/*
 * Builds a permission notice dialog with up to three title-and-message pairs and one or two
 * buttons, using one of two layouts chosen by type. Callers set the Builder's public fields
 * through chained setters and then call create. create fills the layout once and hides each text
 * slot that is null or empty. It also applies one typeface to all six text views, wires the
 * buttons to the caller's DialogInterface listeners, and returns the dialog unshown with its
 * cancel settings applied. Each button click goes to the listener and is then reported to the
 * Sensors Data click tracker.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;


import app.util.CommonUtils;

/**
 * Adds nothing to Dialog beyond its constructors; configuration and wiring happen in Builder.
 */
public class CustomPermissionDialog extends Dialog {

	public CustomPermissionDialog(Context context) {
		super(context);
	}

	public CustomPermissionDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Both types use the same width, five sixths of the screen; only TYPE_DOUBLE wires the
	 * negative button.
	 */
	public static final int TYPE_DOUBLE = 0;          //双行提示Dialog
	public static final int TYPE_SINGLE = 1;         //单行提示Dialog


	/**
	 * Setters store one value each and return this; nothing is checked until create runs, and the
	 * fields stay set for later builds.
	 */
	public static class Builder {
		public Context context;
		/**
		 * Text fields are Strings, so the resource setters cast getText's result. For each slot,
		 * null and empty text behave the same: the matching view is hidden.
		 */
		public String title;
		public String secondTitle;
        public String thirdTitle;
		public String message;
		public String secondMessage;
        public String thirdMessage;
		public String positiveText;//确定
		public String negativeText;//取消
		public int negativeTextColor;
		public int positiveTextColor;
		public View contentView;
		public DialogInterface.OnClickListener positiveListener;
		public DialogInterface.OnClickListener negativeListener;
		public Typeface typeface;
		/**
		 * By default the dialog can be cancelled, but a touch outside it does not cancel it;
		 * create applies both settings after setting the content.
		 */
		public boolean cancelable = true;
		public boolean canceledOnTouchOutside = false;
		/**
		 * Applied only to tv_message, not to the second or third message views.
		 */
		public int messageGravity = Gravity.CENTER;
		/**
		 * Holds the root inflated by the latest create call.
		 */
		public View dialogView = null;

		public Builder(Context context) {
			this.context = context;
		}


		/**
		 * type must be TYPE_DOUBLE or TYPE_SINGLE. Any other value leaves dialogView at its
		 * previous value, which is null on the first call, so the lookup below would throw a
		 * NullPointerException.
		 */
		public CustomPermissionDialog create(int type) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomPermissionDialog dialog = new CustomPermissionDialog(context, R.style.Dialog);
			if (type == TYPE_DOUBLE) {
				dialogView = inflater.inflate(R.layout.dialog_permission_double_layout, null);
			} else if (type == TYPE_SINGLE) {
				dialogView = inflater.inflate(R.layout.dialog_permission_single_layout, null);
			}
			LinearLayout dialogLinearLayout = (LinearLayout) dialogView
					.findViewById(R.id.dialog_LinearLayout_id);
			// Integer math truncates: a 720 px wide screen gives 720*5/6 = 600 px for both the
			// window content and the inner container.
			int dialogWidth = CommonUtils.getScreenWidth(context) * 5 / 6;
			dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
					dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialogLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			TextView titleTextView = ((TextView) dialogView
					.findViewById(R.id.title));
			// The first message view is looked up once and reused, whereas the second and third
			// slots repeat findViewById each time.
			TextView messageTextView = ((TextView) dialogView.findViewById(R.id.tv_message));
			// A slot is shown only when its view exists and its text is non-empty. Otherwise the
			// view, if present, is set GONE, so setting "" hides the title just as null does.
			if (titleTextView != null && title != null && !title.isEmpty()) {
				titleTextView.setText(title);
				titleTextView.setVisibility(View.VISIBLE);
			} else {
				if (titleTextView != null) {
                    titleTextView.setVisibility(View.GONE);
                }
			}
			// set the message
			if (messageTextView != null && message != null && !message.isEmpty()) {
				messageTextView.setText(message);
				messageTextView.setVisibility(View.VISIBLE);
			} else {
				if (messageTextView != null) {
                    messageTextView.setVisibility(View.GONE);
                }
			}
			// set the secondTitle
			if (secondTitle != null && !secondTitle.isEmpty()) {
				// The second and third pairs follow the same show-or-hide rule, and layouts that
				// lack title_two or a later slot skip it silently.
				if (((TextView) dialogView.findViewById(R.id.title_two)) != null) {
					((TextView) dialogView.findViewById(R.id.title_two)).setVisibility(View.VISIBLE);
					((TextView) dialogView.findViewById(R.id.title_two)).setText(secondTitle);
				}
			} else {
				if (((TextView) dialogView.findViewById(R.id.title_two)) != null) {
					((TextView) dialogView.findViewById(R.id.title_two)).setVisibility(View.GONE);
				}
			}
			// set the secondMessage
			if (secondMessage != null && !secondMessage.isEmpty()) {
				if (((TextView) dialogView.findViewById(R.id.tv_message_two)) != null) {
					((TextView) dialogView.findViewById(R.id.tv_message_two)).setVisibility(View.VISIBLE);
					((TextView) dialogView.findViewById(R.id.tv_message_two)).setText(secondMessage);
				}
			} else {
				if (((TextView) dialogView.findViewById(R.id.tv_message_two)) != null) {
					((TextView) dialogView.findViewById(R.id.tv_message_two)).setVisibility(View.GONE);
				}
			}
            // set the thirdTitle
            if (thirdTitle!= null && ! thirdTitle.isEmpty()) {
                if (((TextView) dialogView.findViewById(R.id.title_three)) != null) {
                    ((TextView)  dialogView.findViewById(R.id.title_three)).setVisibility(View.VISIBLE);
                    ((TextView)  dialogView.findViewById(R.id.title_three)).setText(thirdTitle);
                }
            } else {
                if (((TextView)  dialogView.findViewById(R.id.title_three)) != null) {
                    ((TextView)  dialogView.findViewById(R.id.title_three)).setVisibility(View.GONE);
                }
            }
            // set the  thirdMessage
            if (thirdMessage != null && !thirdMessage.isEmpty()) {
                if (((TextView)  dialogView.findViewById(R.id.tv_message_three)) != null) {
                    ((TextView)  dialogView.findViewById(R.id.tv_message_three)).setVisibility(View.VISIBLE);
                    ((TextView)  dialogView.findViewById(R.id.tv_message_three)).setText(thirdMessage);
                }
            } else {
                if (((TextView)  dialogView.findViewById(R.id.tv_message_three)) != null) {
                    ((TextView)  dialogView.findViewById(R.id.tv_message_three)).setVisibility(View.GONE);
                }
            }

			// Gravity is set whether or not the message is visible, so it holds if the view is
			// shown later.
			if (messageTextView != null) {
				messageTextView.setGravity(messageGravity);
			}
			// The typeface goes to all six text slots, and slots missing from the layout are
			// skipped inside applyTypeface. The buttons keep their own typeface.
			if (typeface != null) {
				applyTypeface(dialogView, typeface, R.id.title, R.id.tv_message, R.id.title_two,
						R.id.tv_message_two, R.id.title_three, R.id.tv_message_three);
			}

			// set the confirm button
			if (positiveText != null) {
				((Button) dialogView.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// Without a listener, the positive button keeps its label, but this method
				// attaches no click handler to it.
				if (positiveListener != null) {
					dialogView.findViewById(R.id.positiveButton)
							.setOnClickListener(
									new View.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(View v) {
											// The listener gets the dialog and BUTTON_POSITIVE but
											// nothing here dismisses the dialog, so closing it is
											// up to the listener; the click is tracked afterwards.
											positiveListener.onClick(dialog,
													DialogInterface.BUTTON_POSITIVE);

											SensorsDataAutoTrackHelper.trackViewOnClick(v);
										}
									});
				}
			} else {
				// A null positiveText hides the positive button, and the TextView cast holds
				// because Button extends TextView.
				if (((TextView) dialogView.findViewById(R.id.positiveButton)) != null) {
					dialogView.findViewById(R.id.positiveButton)
							.setVisibility(View.GONE);
				}
			}

			// set the cancel button
            if (type == TYPE_DOUBLE) {

                // Only TYPE_DOUBLE handles negative text and listener; in TYPE_SINGLE the negative
                // button stays as inflated.
                if (negativeText != null) {
                    ((Button) dialogView.findViewById(R.id.negativeButton))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        dialogView
                                .findViewById(R.id.negativeButton)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View v) {
                                                negativeListener.onClick(dialog,
                                                        DialogInterface.BUTTON_NEGATIVE);
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                    }
                } else {
                    if (((TextView) dialogView.findViewById(R.id.negativeButton)) != null) {
                        dialogView.findViewById(R.id.negativeButton)
                                .setVisibility(View.GONE);
                    }
                }
            }
			// Colours are applied for both types after the button branches, so a non-zero colour
			// reaches a button even when it is hidden.
			if (negativeTextColor != 0)
				((Button) dialogView.findViewById(R.id.negativeButton))
						.setTextColor(negativeTextColor);
			if (positiveTextColor != 0)
				((Button) dialogView.findViewById(R.id.positiveButton))
						.setTextColor(positiveTextColor);
			// The contentView replaces all children of R.id.content and fills it. addView rejects
			// a view that already has a parent, so the same View cannot go into two builds without
			// being detached.
			if (contentView != null) {
				// add the contentView to the dialog body
				((LinearLayout) dialogView.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) dialogView.findViewById(R.id.content))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialogLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The order of the calls below matters: setCanceledOnTouchOutside(true) also makes the
			// dialog cancelable, so setCancelable runs last to keep the builder's value. With
			// cancelable false, touches outside the dialog do not cancel it either.
			dialog.setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		/**
		 * Sets the typeface on each listed id that resolves to a TextView under root. A missing id
		 * yields null, which fails instanceof and is skipped, so the list may name views that a
		 * given layout lacks.
		 */
		private static void applyTypeface(View root, Typeface typeface, int... ids) {
			for (int id : ids) {
				View view = root.findViewById(id);
				if (view instanceof TextView) {
					((TextView) view).setTypeface(typeface);
				}
			}
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// The String cast requires getText to return a String for this resource, which also
			// applies to the other int setters below.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
        /**
         * Set the Dialog third message from resource
         */
        public Builder setThirdMessage(int message) {
            this.thirdMessage = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog third message from String
         */
        public Builder setThirdMessage(String message) {
            this.thirdMessage = message;
            return this;
        }

		/**
		 * Set the Dialog second message from resource
		 */
		public Builder setSecondMessage(int message) {
			this.secondMessage = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog second message from String
		 */
		public Builder setSecondMessage(String message) {
			this.secondMessage = message;
			return this;
		}

		/**
		 * Set the gravity of the Dialog message
		 */
		public Builder setMessageGravity(int messageGravity) {
			// Only the first message view uses this gravity; the second and third keep the
			// layout's gravity.
			this.messageGravity = messageGravity;
			return this;
		}

		/**
		 * Applied at the end of create, after the touch-outside setting, so this value is the
		 * final one.
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// Like the other resource setters, the cast needs getText to return a String; empty
			// text hides the title.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Its view goes into the layout's content area in place of whatever children that area
		 * had.
		 */
		public Builder setCustomView(View v) {
			contentView = v;
			return this;
		}

		/**
		 * Applied to every title and message view, but not to the buttons.
		 */
		public Builder setTypeface(Typeface typeface) {
			this.typeface = typeface;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			// The cast needs a String from getText; a null text, if set through the String
			// variant, hides the button in TYPE_DOUBLE.
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText =  negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeTextColor(int negativeTextColor) {
			this.negativeTextColor = negativeTextColor;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveTextColor(int positiveTextColor) {
			this.positiveTextColor = positiveTextColor;
			return this;
		}

		/**
		 * Set the Dialog third title from resource
		 */
		public Builder setThirdTitle(int title) {
			this.thirdTitle = (String) context.getText(title);
			return this;
		}
		/**
		 * Set the Dialog third title from String
		 */
		public Builder setThirdTitle(String title) {
			this.thirdTitle = title;
			return this;
		}
        /**
         * Set the Dialog second title from resource
         */
        public Builder setSecondTitle(int title) {
            this.secondTitle = (String) context.getText(title);
            return this;
        }
        /**
         * Set the Dialog second title from String
         */
        public Builder setSecondTitle(String title) {
            this.secondTitle = title;
            return this;
        }

		/**
		 * true also forces the dialog to be cancelable, unless the later setCancelable call in
		 * create turns that off again.
		 */
		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

	}
}

/*
 * Builds themed modal dialogs from one of four layouts chosen by a type constant and sized to a
 * fraction of the screen width. A caller fills the Builder's public fields through chained
 * setters, then calls create or createSimple. Each reads those fields once to fill the title,
 * message, buttons and optional body of a freshly inflated layout, and returns a new dialog
 * without showing it. createSimple reads only the title, message and the button texts and
 * listeners. create also applies the typeface, colours, title hiding, message gravity, link
 * handling and a custom body view. Button clicks go to the caller's DialogInterface listeners and
 * are then reported to the Sensors Data click tracker.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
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
 * Adds nothing to Dialog beyond its constructors; all layout and wiring work is done by Builder.
 */
public class CustomBVideoDialog extends Dialog {

	public CustomBVideoDialog(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id; both build methods pass R.style.Dialog here.
	 */
	public CustomBVideoDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * These type codes pick the layout in both build methods, decide the dialog width and decide
	 * which buttons get wired; callers must pass one of these four values.
	 */
	public static final int TYPE_NORMAL = 0;          //通用的Dialog
	public static final int TYPE_UNNORMAL = 1;        //异常的DIalog
	public static final int TYPE_UPDATE_VERSION = 2;  //版本更新的Dialog
    public static final int TYPE_THIRD_LOW_VERSION = 3;  //三方低版本提示弹窗


	/**
	 * Every setter stores one value and returns this for chaining, and nothing is checked until a
	 * build method runs. The fields stay set after a build, so one Builder can produce several
	 * dialogs, but each create call overwrites dialogView.
	 */
	public static class Builder {
		public Context context;
		public CharSequence title;
		public CharSequence message;
		public String positiveText;//确定
		public String negativeText;//取消
		/**
		 * Colour ints where 0 means keep the layout's colour, so fully transparent black
		 * (0x00000000) cannot be chosen through these fields.
		 */
		public int negativeTextColor;
		public int positiveTextColor;
		public int titleColor;
		public View contentView;
		public DialogInterface.OnClickListener positiveListener;
		public DialogInterface.OnClickListener negativeListener;
		/**
		 * Used only by create and only for the title; when null there, the title falls back to
		 * Typeface.DEFAULT_BOLD.
		 */
		public Typeface typeface;
		/**
		 * When true, create gives tv_message a LinkMovementMethod so that spans in the message can
		 * react to taps.
		 */
		public boolean linkifyMessage;
		public boolean hideTitle = false;
		public int messageGravity = Gravity.CENTER;
		/**
		 * Holds the root inflated by the latest create call, so it refers to the most recently
		 * built dialog's view.
		 */
		public View dialogView = null;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Applies only the title, message and button settings to a new dialog. type must be one of
		 * the four TYPE_ constants: any other value leaves layout null, and the findViewById call
		 * below then throws a NullPointerException.
		 */
		public CustomBVideoDialog createSimple(int type, int pos) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomBVideoDialog dialog = new CustomBVideoDialog(context, R.style.Dialog);
			View layout = null;
			if (type == TYPE_NORMAL) {
                layout = inflater.inflate(R.layout.dialog_normal_layout,
                        null);
            } else if (type == TYPE_UNNORMAL) {
                layout = inflater.inflate(R.layout.dialog_unnormal_layout,
                        null);
            } else if (type == TYPE_UPDATE_VERSION) {
                layout = inflater.inflate(R.layout.dialog_updateversion_layout,
                        null);
            } else if(type == TYPE_THIRD_LOW_VERSION){
                layout = inflater.inflate(R.layout.dialog_third_low_version_layout,
                        null);
            }
			LinearLayout dialogLinearLayout = (LinearLayout) layout
					.findViewById(R.id.dialog_LinearLayout_id);
			// Integer math truncates: on a 1080 px wide screen this gives 1080*5/6 = 900, while
			// the version prompts get 5400/7 = 771.
			int dialogWidth = CommonUtils.getScreenWidth(context) * 5 / 6;
                if (type == TYPE_UPDATE_VERSION||type==TYPE_THIRD_LOW_VERSION) {
                    dialogWidth=CommonUtils.getScreenWidth(context) * 5 / 7;
                }
            // The window gets the root at dialogWidth and wrapped height, and the inner container
            // is given the same width as FrameLayout params.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(dialogWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialogLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if (title != null) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			// set the message
			if (message != null) {
                // Here the message is applied only to types other than TYPE_NORMAL, so a
                // TYPE_NORMAL dialog keeps tv_message as inflated. A null message hides nothing in
                // this method.
                if (type != TYPE_NORMAL) {

                    // A layout with no tv_message view skips the message silently, and every step
                    // repeats the lookup.
                    if (((TextView) layout.findViewById(R.id.tv_message)) != null) {
                        ((TextView) layout.findViewById(R.id.tv_message)).setVisibility(View.VISIBLE);
                        ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
                    }
                }
			}
			// set the confirm button
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// With text but no listener, the button shows its label, but this method attaches
				// no click handler to it.
				if (positiveListener != null) {
					layout.findViewById(R.id.positiveButton)
							.setOnClickListener(
									new View.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(View v) {
											// The handler only forwards the dialog and
											// BUTTON_POSITIVE to the listener and does not dismiss
											// anything, so the listener must close the dialog
											// itself. The tracker is called after the listener
											// returns.
											positiveListener.onClick(dialog,
													DialogInterface.BUTTON_POSITIVE);
											SensorsDataAutoTrackHelper.trackViewOnClick(v);
										}
									});
				}
			} else {
				// A null positiveText hides the positive button, but only if the layout contains
				// one.
				if (layout.findViewById(R.id.positiveButton) != null) {
					layout.findViewById(R.id.positiveButton)
							.setVisibility(View.GONE);
				}
			}
			// set the cancel button
			if (type == TYPE_NORMAL) {
				// Only TYPE_NORMAL and TYPE_UPDATE_VERSION set up the negative button; for the
				// other two types it stays as inflated.
				if (negativeText != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setText(negativeText);
					if (negativeListener != null) {
						layout.findViewById(R.id.negativeButton)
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
					if (layout.findViewById(R.id.negativeButton) != null) {
						layout.findViewById(R.id.negativeButton)
								.setVisibility(View.GONE);
					}
				}
			} else if(type==TYPE_UPDATE_VERSION){
                // Same text, listener and hide rules as the TYPE_NORMAL branch above.
                if (negativeText != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        layout.findViewById(R.id.negativeButton)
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
                    if (layout.findViewById(R.id.negativeButton) != null) {
                        layout.findViewById(R.id.negativeButton)
                                .setVisibility(View.GONE);
                    }
                }
            }
			// After this the width is set again on the inner container, and setContentView then
			// makes layout the dialog's content.
			dialogLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			// The dialog is returned unshown; the caller is expected to call show.
			return dialog;
		}

		/**
		 * Uses the same type-to-layout mapping and widths as createSimple, and also hides an
		 * absent message, applies styling and fills the content area with contentView. The
		 * inflated root is kept in the dialogView field.
		 */
		public CustomBVideoDialog create(int type) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomBVideoDialog dialog = new CustomBVideoDialog(context, R.style.Dialog);
			// For a type outside the four constants, dialogView keeps its previous value, which is
			// null on the first call, so the lookup below would throw.
			if (type == TYPE_NORMAL) {
                dialogView = inflater.inflate(R.layout.dialog_normal_layout, null);
            } else if (type == TYPE_UNNORMAL) {
                dialogView = inflater.inflate(R.layout.dialog_unnormal_layout, null);
            } else if (type == TYPE_UPDATE_VERSION) {
                dialogView = inflater.inflate(R.layout.dialog_updateversion_layout, null);
            } else if(type == TYPE_THIRD_LOW_VERSION){
                dialogView = inflater.inflate(R.layout.dialog_third_low_version_layout, null);
            }
			LinearLayout dialogLinearLayout = (LinearLayout) dialogView
					.findViewById(R.id.dialog_LinearLayout_id);
            int dialogWidth = CommonUtils.getScreenWidth(context) * 5 / 6;
            if (type == TYPE_UPDATE_VERSION||type==TYPE_THIRD_LOW_VERSION) {
                dialogWidth = CommonUtils.getScreenWidth(context) * 5 / 7;
            }
			dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
					dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialogLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			TextView titleTextView = ((TextView) dialogView
					.findViewById(R.id.title));
			// If the layout has no title view, all title settings are skipped, including hideTitle
			// and titleColor.
			if (titleTextView != null) {
				if (title != null) {
					titleTextView.setText(title);
					// The typeface is applied only when title text is set; without a typeface, the
					// title is made bold.
					if (typeface != null) {
						titleTextView.setTypeface(typeface);
					} else {
						titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
					}
				}
				if (titleColor != 0) {
					titleTextView.setTextColor(titleColor);
				}
				// Visibility is set in both cases, so hideTitle false shows the title even when
				// the layout starts it hidden.
				if (hideTitle) {
					titleTextView.setVisibility(View.GONE);
				} else {
					titleTextView.setVisibility(View.VISIBLE);
				}
			}
			// set the message
			if (message != null) {

				// A non-null message is shown with messageGravity, which defaults to
				// Gravity.CENTER. A null message hides tv_message, whereas createSimple leaves it
				// alone.
				if (((TextView) dialogView.findViewById(R.id.tv_message)) != null) {

					((TextView) dialogView.findViewById(R.id.tv_message)).setVisibility(View.VISIBLE);
					((TextView) dialogView.findViewById(R.id.tv_message)).setText(message);
					((TextView) dialogView.findViewById(R.id.tv_message)).setGravity(messageGravity);
				}
			} else {
				if (((TextView) dialogView.findViewById(R.id.tv_message)) != null) {
					((TextView) dialogView.findViewById(R.id.tv_message)).setVisibility(View.GONE);
				}
			}
			// LinkMovementMethod only makes existing ClickableSpans in the message respond to
			// taps; it does not turn plain text into links.
			if (linkifyMessage) {
				((TextView) dialogView.findViewById(R.id.tv_message))
						.setMovementMethod(LinkMovementMethod.getInstance());
			}

			// set the confirm button
			if (positiveText != null) {
				((Button) dialogView.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// As in createSimple, a null listener leaves the labelled button without a click
				// handler from this method.
				if (positiveListener != null) {
					dialogView.findViewById(R.id.positiveButton)
							.setOnClickListener(
									new View.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(View v) {
											// The listener gets the dialog and BUTTON_POSITIVE;
											// closing the dialog is left to it, and the tracker
											// records the click afterwards.
											positiveListener.onClick(dialog,
													DialogInterface.BUTTON_POSITIVE);

											SensorsDataAutoTrackHelper.trackViewOnClick(v);
										}
									});
				}
			} else {
				// The TextView cast works for a Button because Button extends TextView; the null
				// check only covers layouts that have no such button.
				if (((TextView) dialogView.findViewById(R.id.positiveButton)) != null) {
					dialogView.findViewById(R.id.positiveButton)
							.setVisibility(View.GONE);
				}
			}

			// set the cancel button
            if (type == TYPE_NORMAL) {

                // As in createSimple, negative text and listener take effect only for TYPE_NORMAL
                // and TYPE_UPDATE_VERSION.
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
            } else if (type == TYPE_UPDATE_VERSION) {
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
                                                negativeListener
                                                        .onClick(
                                                                dialog,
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
			// Colours are applied after the button branches and for every type, so a non-zero
			// colour also reaches a button that is hidden or not wired.
			if (negativeTextColor != 0)
				((Button) dialogView.findViewById(R.id.negativeButton))
						.setTextColor(negativeTextColor);
			if (positiveTextColor != 0)
				((Button) dialogView.findViewById(R.id.positiveButton))
						.setTextColor(positiveTextColor);
			// The contentView replaces every child of the R.id.content container and fills it in
			// both directions. Because addView rejects a view that already has a parent, the same
			// View cannot be reused for a second build unless it is detached first.
			if (contentView != null) {
				// add the contentView to the dialog body
				((LinearLayout) dialogView.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) dialogView.findViewById(R.id.content))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// The inner width is set once more, and then dialogView becomes the content view of
			// the returned dialog.
			dialogLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(dialogView);
			return dialog;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText keeps any styling from the resource, since message is a CharSequence here.
			this.message = context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the gravity of the Dialog message
		 */
		public Builder setMessageGravity(int messageGravity) {
			// Only create reads this, and only when a message is set.
			this.messageGravity = messageGravity;
			return this;
		}

		public Builder setLinkifyMessage(boolean linkifyMessage) {
			this.linkifyMessage = linkifyMessage;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// As with setMessage, the resource text keeps its styling because title is a
			// CharSequence.
			this.title = context.getText(title);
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
		 * Only create reads this; it replaces the children of the layout's content area.
		 */
		public Builder setCustomView(View v) {
			contentView = v;
			return this;
		}

		/**
		 * Only create reads this, and only for the title.
		 */
		public Builder setTypeface(Typeface typeface) {
			this.typeface = typeface;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			// The String cast requires getText to return a String for this resource.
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

		/**
		 * Only create applies this colour; 0 keeps the layout's colour.
		 */
		public Builder setNegativeTextColor(int negativeTextColor) {
			this.negativeTextColor = negativeTextColor;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// Like the negative variant, this requires the resource text to come back from getText
			// as a String.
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
		 * The left button is the positive one (the first in the layouts, and the only one that
		 * TYPE_UNNORMAL wires), the right button the negative one.
		 */
		public Builder setLeftButton(String text, OnClickListener listener) {
			return setPositiveButton(text, listener);
		}

		/**
		 * The right button's text and listener take effect only for TYPE_NORMAL and
		 * TYPE_UPDATE_VERSION, in both build methods.
		 */
		public Builder setRightButton(String text, OnClickListener listener) {
			return setNegativeButton(text, listener);
		}

		/**
		 * Text colour of the left button.
		 */
		public Builder setTextColor(int color) {
			return setPositiveTextColor(color);
		}

		/**
		 * Only create reads this; createSimple never changes the title's visibility.
		 */
		public Builder setHideTitle(boolean hide) {
			this.hideTitle = hide;
			return this;
		}

		/**
		 * The content is the message shown in tv_message; a null content hides it.
		 */
		public Builder setContent(CharSequence content) {
			return setMessage(content);
		}

		/**
		 * Lets the clickable spans of the content respond to taps.
		 */
		public Builder setContentClickable(boolean clickable) {
			return setLinkifyMessage(clickable);
		}

		/**
		 * Text colour of the title; 0 keeps the layout's colour.
		 */
		public Builder setTitleColor(int titleColor) {
			this.titleColor = titleColor;
			return this;
		}

	}
}

/*
 * Compound input widget that inflates a label, an edit field and a clear icon into this horizontal
 * LinearLayout and styles all three from the CustomEditText XML attributes. The constructor
 * inflates, looks up the three children, then applies attributes, and that order is required
 * because every attribute step writes to those child fields. When an allowed character set is
 * configured, a TextWatcher strips every other character from the text. The clear icon shows only
 * while text remains. Tapping the icon empties the field and notifies an optional
 * OnCustomClickListener, and tapping the label moves focus to the field.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

public class CustomEditText extends LinearLayout implements View.OnClickListener {

	/**
	 * label的默认padding
	 */
	public static final int DEFAULT_PADDING = 12;

	/**
	 * 空字符串
	 */
	public static final String EMPTY_TEXT = "";

	public final String TAG = "CustomEditText";

	/**
	 * 允许输入的字符
	 */
	public String allowedChars;

	/**
	 * EditText中的清除图标
	 */
	public ImageView clearIcon;

	/**
	 * 输入框
	 */
	public EditText editText;

	/**
	 * 输入框前的文字标签
	 */
	public TextView label;

	/**
	 * 点击控件的回调
	 */
	public OnCustomClickListener customClickListener;

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param attrs
	 */
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// attachToRoot is true, so the inflated children are added under this view and the
		// findViewById calls in initViews can reach them.
		LayoutInflater.from(context).inflate(R.layout.widget_custom_edit, this, true);

		initViews();

		// Values are read by index into R.styleable.CustomEditText; the TypedArray is recycled
		// only after all three apply steps have read from it.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
		if (a != null) {
			applyAttributes(a);
			a.recycle();
		}
	}

	/**
	 * 应用输入框、文字标签和图标的一些attributes
	 *
	 * @param a
	 */
	private void applyAttributes(TypedArray a) {
		applyLabelAttributes(a);
		applyEditTextAttributes(a);
		applyIcon(a);
	}

	/**
	 * 清除图标的处理
	 *
	 * @param a
	 */
	private void applyIcon(TypedArray a) {
		// An undefined drawable attribute yields null, which leaves the icon without an image.
		clearIcon.setImageDrawable(a.getDrawable(6));
	}

	/**
	 * 应用输入框的attributes
	 *
	 * @param a
	 */
	private void applyEditTextAttributes(TypedArray a) {
		// 文字颜色
		editText.setHint(a.getText(14));
		editText.setHintTextColor(a.getColor(5, 0xFF00FFFF));
		editText.setTextColor(a.getColor(3, 0xFFFFFFFF));
		// editText的背景
		Drawable drawable = a.getDrawable(0);
		editText.setBackgroundDrawable(drawable);
		// editText的图标
		drawable = a.getDrawable(8);
		editText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// The same index-2 dimension also sets the label's drawable padding, so both share one
		// value; without it 12 raw pixels are used.
		editText.setCompoundDrawablePadding((int) a.getDimension(2,
				DEFAULT_PADDING));
		// 密码框/普通输入框
		if (a.getBoolean(11, false)) {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// 输入框字体大小
		float textSize = a.getFloat(4, -1);
		// -1 marks the attribute as absent; only a positive value replaces the current text size,
		// and it is taken in sp.
		if (textSize > 0) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		// 设置允许的输入字符
		allowedChars = a.getString(1);
		// 输入框输入字符响应事件
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String s = arg0.toString();
				// Example with allowed characters "0123456789": typing "12a3" builds "123", which
				// is shorter, so the field is reset to "123" with the cursor at 3. That setText
				// runs this watcher again, but now every character passes, so no further reset
				// happens.
				if (allowedChars != null) {
					// 检查输入字符是否有效
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < s.length(); i++) {
						if (allowedChars.indexOf(s.charAt(i)) >= 0) {
							// 输入的字符合法
							buffer.append(s.charAt(i));
						}
					}
					// 存在非法字符
					if (buffer.length() < s.length()) {
						// 输入框显示的文字只显示合法部分
						editText.setText(buffer.toString());
						// 光标位置永远在最后
						editText.setSelection(buffer.length());
					}
					// Visibility follows the filtered length, so text made only of rejected
					// characters hides the icon.
					setClearIconVisibility(buffer.length());
				} else {
					setClearIconVisibility(s.length());
				}
			}
		});
	}

	/**
	 * 设置清除图标的可见性
	 *
	 * @param length s的长度
	 */
	private void setClearIconVisibility(int length) {
		// GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
		clearIcon.setVisibility((length > 0) ? VISIBLE : GONE);
	}

	/**
	 * 设置输入框前文字标签对应的控件内边距
	 *
	 * @param a
	 */
	private void applyLabelPadding(TypedArray a) {
		// Defaults are raw pixels, not dp; the horizontal value pads both left and right, the
		// vertical one both top and bottom.
		int paddingLeft = (int) a.getDimension(9, 8f);
		int paddingTop = (int) a.getDimension(10, 6f);

		label.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
	}

	/**
	 * 设置输入框前文字标签的Drawable
	 *
	 * @param drawable      控件内左侧图标
	 * @param drawablePadding 控件内左侧图标对应的内边距
	 */
	private void applyLabelDrawable(Drawable drawable, float drawablePadding) {
		label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		label.setCompoundDrawablePadding((int) drawablePadding);
	}

	/**
	 * 输入框前文字标签的属性
	 *
	 * @param a
	 */
	private void applyLabelAttributes(TypedArray a) {
		applyLabelDrawable(a.getDrawable(7),
				a.getDimension(2, DEFAULT_PADDING));

		applyLabelPadding(a);

		label.setText(a.getText(12));

		// 文字标签的文字大小
		float textSize = a.getFloat(15, -1);
		if (textSize > 0) {
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

		label.setTextColor(a.getColor(13, 0xFF00FFFF));
	}

	/**
	 * 初始化 LAYOUT BUTTON INPUT LABEL
	 */
	private void initViews() {
		// This view's own gravity and orientation are set here; the three children are found by
		// ID, so those IDs must exist in widget_custom_edit or the listener calls below fail.
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(HORIZONTAL);
		label = (TextView) findViewById(R.id.tv_cet_label);
		editText = (EditText) findViewById(R.id.et_cet_edit);
		clearIcon = (ImageView) findViewById(R.id.iv_cet_icon);

		// 清除图标的点击事件
		clearIcon.setOnClickListener(this);
		// 标签的点击事件，获取焦点
		label.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				editText.requestFocus();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);

			}
		});
	}

	/**
	 * Returns the text untrimmed, unlike getEditTextInput: for "  ab " this gives "  ab " while
	 * the other gives "ab".
	 */
	public String getContentText(){
		return editText.getText().toString();
	}

	/**
	 * 获取editText
	 *
	 * @return
	 */
	public EditText getEditText() {
		return editText;
	}

	/**
	 * 获取editText中的文本
	 *
	 * @return
	 */
	public String getEditTextInput() {
		// On a null field a toast is shown and the empty string is returned instead of throwing.
		if (editText == null) {
			Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
			return EMPTY_TEXT;
		} else {
			return editText.getText().toString().trim();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		// Clearing fires the TextWatcher, which already hides the icon at zero length; the
		// listener is told only after the field is empty.
		editText.setText(EMPTY_TEXT);
		clearIcon.setVisibility(GONE);

		if (customClickListener != null) {
			customClickListener.onClear(this);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);

	}

	/**
	 * 设置输入框焦点改变监听器
	 *
	 * @param listener
	 */
	public void setEditTextFocusChangedListener(OnFocusChangeListener listener) {
		if (editText == null) {
			Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
		} else {
			editText.setOnFocusChangeListener(listener);
		}
	}

	/**
	 * 设置editText的tag
	 *
	 * @param tag
	 */
	public void setEditTextTag(int tag) {
		if (editText == null) {
			Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
		} else {
			editText.setTag(tag);
		}
	}

	/**
	 * 设置点击事件的监听器
	 *
	 * @param customClickListener
	 */
	public void setOnCustomClickListener(OnCustomClickListener customClickListener) {
		// May be null; onClick checks before calling it.
		this.customClickListener = customClickListener;
	}

	public void setHint(String hint) {
	}

	/**
	 * 设置输入框式文本
	 *
	 * @param text
	 */
	public void setText(String text) {
		// Does nothing when the field is null, unlike the setters above that show a toast; the
		// text still passes through the watcher, so disallowed characters are stripped.
		if (editText != null) {
			editText.setText(text);
		}
	}

	/**
	 * Called after the clear icon has emptied the field, with this widget as the argument.
	 */
	public interface OnCustomClickListener {

		void onClear(CustomEditText editText);

	}
}

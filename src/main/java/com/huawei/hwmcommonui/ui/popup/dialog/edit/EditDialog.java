/*
 * Implements an input dialog built around an auto-complete text field, with a title, an optional
 * head message, an alert row, an optional checkbox and a history drop-down. init inflates the
 * layout into the inherited container. It also attaches a text watcher that enables or disables
 * the confirm button by comparing the input length with mMinLength, unless empty input is allowed.
 * show focuses the field and opens the keyboard after a delay, while dismiss, Enter and touches on
 * the dialog hide the keyboard. The setters change views directly, so they need a dialog built
 * through a constructor that runs init.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.dialog.adapter.DialogEditListAdapter;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.interfacees.DialogEditListItemClick;
import com.huawei.hwmcommonui.ui.view.edittext.MultifunctionEditText;
import com.huawei.hwmcommonui.utils.CustomSelectionActionModeCallback;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.mapp.hccommonui.R;

import java.util.List;

public class EditDialog extends BaseDialog {
    /**
     * Minimum input length at which the watcher enables the confirm button; it starts at 1, and
     * setMinLength accepts only positive values.
     */
    public int mMinLength = 1;
    /**
     * The input-type, password and toggle methods cast this field to MultifunctionEditText, so the
     * inflated layout must supply that subclass.
     */
    public AutoCompleteTextView mEditText;
    public RelativeLayout mDialogLayout;
    public TextView mTitle;
    public LinearLayout mAlertLayout;
    public TextView mAlert;
    public ImageView mAlertImage;
    public EditDialogCheckbox mEditDialogCheckbox;
    /**
     * Read when show's delayed task runs, not when show is called.
     */
    public boolean showSoftInput = true;
    /**
     * When true, the text watcher returns early and leaves the buttons untouched, and
     * EditDialogBuilder.addAction does not disable the confirm button for empty input.
     */
    public boolean mAllowInputNullable;
    /**
     * Created in init with mContext and set on the field; setEditHistory gives it the list and the
     * click callback.
     */
    public DialogEditListAdapter dialogEditListAdapter;
    public TextView headMessage;

    /**
     * Chains to the three-argument constructor, which runs init, and only then stores the flag;
     * the watcher reads the flag only on later text changes, so storing it here is early enough.
     */
    public EditDialog(@NonNull Context context, boolean allowInputNullable) {
        this(context, false, null);
        this.mAllowInputNullable = allowInputNullable;
    }

    /**
     * Does not call init, so the views and the adapter stay null on a dialog made this way.
     */
    public EditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * mContext is assigned before init because init passes it to the history adapter.
     */
    public EditDialog(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    /**
     * The hide is posted to the decor view, so it runs on a later pass of the UI thread; the
     * window is checked for null first.
     */
    private void hideSoftInput() {
        if (getWindow() != null) {
            getWindow().getDecorView().post(() -> {
                InputMethodManager inputMethodManager =
                    (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
            });
        }
    }

    private void init() {
        setContentView(mRootView);
        // Inflated without a parent, so its root gets the margin params set below before it is
        // added.
        mDialogLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.hwmconf_comui_dialog_edit, null);
        // 输入框区域
        mEditText = mDialogLayout.findViewById(R.id.edit_dialog_edit_text_layout);
        // Moves the history drop-down 10 pixels below the field.
        mEditText.setDropDownVerticalOffset(10);
        headMessage = mDialogLayout.findViewById(R.id.edit_dialog_text_message);
        mAlertLayout = mDialogLayout.findViewById(R.id.conf_main_alert_layout);
        // The watcher is attached before any text is set, so the text set by setDefaultValue also
        // runs the button check.
        mEditText.addTextChangedListener(new EditDialogTextWatcher());
        // 标题及提示语区域
        mTitle = mDialogLayout.findViewById(R.id.edit_dialog_text_title);
        mAlert = mDialogLayout.findViewById(R.id.edit_dialog_text_alert);
        mAlertImage = mDialogLayout.findViewById(R.id.conf_main_page_one_create_conf_img);
        // The alert row starts hidden; setAlertRelativeLayoutVisibility is the only method here
        // that changes its visibility.
        mAlertLayout.setVisibility(View.GONE);

        // 宽等于屏幕-
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of 24dp on each side and 20dp on top, converted to pixels for the current
        // density, with no bottom margin.
        param.setMargins(DensityUtil.dp2px(24F), DensityUtil.dp2px(20F), DensityUtil.dp2px(24F), 0);
        mDialogLayout.setLayoutParams(param);
        // Index 0 puts the edit layout ahead of any views the container already holds.
        mDialogContainer.addView(mDialogLayout, 0);
        dialogEditListAdapter = new DialogEditListAdapter(mContext);
        mEditText.setAdapter(dialogEditListAdapter);

    }

    /**
     * title drop down edit
     *
     * @param msg msg
     */
    public void setHeadMessage(String msg) {
        // A null view or empty text is ignored, so the head message keeps the visibility the
        // layout gives it.
        if (headMessage == null || TextUtils.isEmpty(msg)) {
            return;
        }
        headMessage.setText(msg);
        headMessage.setVisibility(View.VISIBLE);
    }

    public void setHeadMessageGravity(int gravity) {
        if (headMessage != null) {
            headMessage.setGravity(gravity);
        }
    }

    /**
     * title message gravity
     *
     * @param gravity gravity
     */
    public void setTitleGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    /**
     * set title text color
     *
     * @param color color
     */
    @Override
    public void setTitleColor(@ColorRes int color) {
        // Takes a color resource ID and resolves it, not a raw color value.
        mTitle.setTextColor(mContext.getResources().getColor(color));
    }

    public void setTitleMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The cast requires the title to sit inside a RelativeLayout; the margins are in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        mTitle.setLayoutParams(params);
    }

    /**
     * set title font size
     *
     * @param size size
     */
    public void setTitleSize(@DimenRes int size) {
        // Reads the dimension in pixels and passes it through DensityUtil.px2sp, because the
        // one-argument setTextSize reads its value as sp; setAlertSize and setInputSize do the
        // same.
        mTitle.setTextSize(DensityUtil.px2sp(mContext, mContext.getResources().getDimensionPixelSize(size)));
    }

    /**
     * set alert text color
     *
     * @param color color
     */
    public void setAlertColor(@ColorRes int color) {
        mAlert.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     * alert font size
     *
     * @param size size
     */
    public void setAlertSize(@DimenRes int size) {
        mAlert.setTextSize(DensityUtil.px2sp(mContext, mContext.getResources().getDimensionPixelSize(size)));
    }

    /**
     * input inputType
     *
     * @param type type
     */
    public void setInputType(int type) {
        ((MultifunctionEditText) mEditText).setInputType(type);
    }

    /**
     * numeric password input
     */
    public void setInputPassword() {
        ((MultifunctionEditText) mEditText).setInputType(
                InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 输入字符最大值
     *
     * @param maxLength maxLength
     */
    public void setMaxLength(int maxLength) {
        // Replaces every filter already on the field with this one length limit, so calling it
        // twice keeps only the last maximum.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        mEditText.setFilters(filters);
    }

    /**
     * input text gravity
     * 
     * @param gravity gravity
     */
    public void setInputPosition(int gravity) {
        mEditText.setGravity(gravity);
    }

    /**
     * set input text color
     *
     * @param color color
     */
    public void setInputColor(@ColorRes int color) {
        mEditText.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     * @param size size
     */
    public void setInputSize(@DimenRes int size) {
        mEditText.setTextSize(DensityUtil.px2sp(mContext, mContext.getResources().getDimensionPixelSize(size)));
    }

    /**
     * hint of edit text
     * 
     * @param hint hint
     */
    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /**
     * get hint of edit text
     * 
     * @return hint
     */
    public String getHint() {
        // Call only after a hint has been set, since toString is applied to the hint directly.
        return mEditText.getHint().toString();
    }

    /**
     * get input of edit text
     * 
     * @return input
     */
    public String getInput() {
        return mEditText.getText().toString();
    }

    /**
     * dialog title
     *
     * @param title title
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * <p> alert message </p>
     *
     * @param alert alert
     */
    public void setAlert(String alert) {
        mAlert.setText(alert);
    }

    /**
     * <p> alert image visibility </p>
     *
     * @param visibility alert_image_visibility
     */
    public void setAlertImageVisibility(int visibility) {
        mAlertImage.setVisibility(visibility);
    }

    /**
     * <p> alert_relative_layout_visibility </p>
     *
     * @param visibility alert_relative_layout_visibility
     */
    public void setAlertRelativeLayoutVisibility(int visibility) {
        mAlertLayout.setVisibility(visibility);
    }

    /**
     * alert message position
     *
     * @param gravity gravity
     */
    public void setAlertGravity(int gravity) {
        mAlert.setGravity(gravity);
    }

    /**
     * Returns false when no checkbox has been added.
     */
    public boolean isChecked() {
        if (mEditDialogCheckbox != null) {
            return mEditDialogCheckbox.isChecked();
        } else {
            return false;
        }
    }

    public void addCheckboxBelow(String checkboxMessage, boolean isChecked) {
        // Each call creates a new checkbox and replaces the reference; an earlier checkbox view
        // stays in the layout, but isChecked reads only the newest one.
        mEditDialogCheckbox = new EditDialogCheckbox(checkboxMessage, isChecked);
        RelativeLayout checkboxContainer = mEditDialogCheckbox.getCheckboxContainer();

        // The container comes from findViewById and may still belong to its inflated parent, so it
        // is detached first; addView throws for a view that already has a parent.
        ViewGroup viewGroup = (ViewGroup) checkboxContainer.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(checkboxContainer);
        }
        View targetview = mEditText;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(5F);
        // Aligns the checkbox with the field's left edge and places it just below, 5dp apart; both
        // rules rely on the field's ID from the layout.
        params.addRule(RelativeLayout.ALIGN_LEFT, targetview.getId());
        params.addRule(RelativeLayout.BELOW, targetview.getId());
        checkboxContainer.setLayoutParams(params);
        mDialogLayout.addView(checkboxContainer);
    }

    /**
     * default value
     * 
     * @param defaultValue defaultValue
     */
    public void setDefaultValue(String defaultValue) {
        // setText fires the watcher, so a default shorter than mMinLength leaves the confirm
        // button disabled.
        mEditText.setText(defaultValue);
        // Only a non-empty default moves the cursor, placing it after the last character.
        if (!TextUtils.isEmpty(defaultValue)) {
            // 光标移动到输入框最后一位
            LayoutUtil.setEditTextSelectionSafe(mEditText, defaultValue.length());
        }
    }

    /**
     * min length of edit
     * 
     * @param minLength minLength
     */
    public void setMinLength(int minLength) {
        // Zero and negative values are ignored, and the previous minimum is kept.
        if (minLength > 0) {
            mMinLength = minLength;
        }
    }

    /**
     * whether show soft input
     *
     * @param show show
     */
    public void setShowSoftInput(boolean show) {
        showSoftInput = show;
    }

    /**
     * allow edit nullable
     *
     * @param allowInputNullable allowInputNullable
     */
    public void setAllowInputNullable(boolean allowInputNullable) {
        mAllowInputNullable = allowInputNullable;
    }

    public boolean ifAllowInputNullable() {
        return mAllowInputNullable;
    }

    public void unableConfirmButton() {
        // Acts only when there are exactly two buttons and treats the second as confirm; with one
        // button or none, nothing changes.
        if (buttons.size() == 2) {
            Button button2 = buttons.get(1);
            button2.setEnabled(false);
            button2.setTextColor(mContext.getResources().getColor(R.color.hwmconf_btn_style_color_unable_txt));
        }
    }

    public void setEditHistory(List<String> list, DialogEditListItemClick callback) {
        // A null or empty list, or a null callback, leaves the adapter as it was, so an earlier
        // history is not cleared.
        if (list == null || list.isEmpty() || callback == null) {
            return;
        }
        dialogEditListAdapter.setList(list);
        dialogEditListAdapter.setCallback(callback);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // Waits 300 ms, then requests focus even when showSoftInput is false; the keyboard
            // opens only when the flag is true at that moment.
            getWindow().getDecorView().postDelayed(() -> {
                InputMethodManager inputMethodManager =
                    (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    mEditText.requestFocus();
                    if (showSoftInput) {
                        inputMethodManager.showSoftInput(mEditText, 0);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard with the field's window token before the base dismiss runs; mEditText
        // is null-checked because a dialog built without init has no field.
        InputMethodManager inputMethodManager =
            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && mEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Both the key-down and key-up of Enter hide the keyboard, and the event still goes on to
        // the base dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideSoftInput();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 支持密码密文/明文切换模式
     *
     * @param supportShowAndHide 是否打开切换功能
     */
    public void supportShowAndHideToggle(boolean supportShowAndHide) {
        ((MultifunctionEditText) mEditText).setShowAndHideMode(supportShowAndHide);
    }

    public void setForbidCopy() {
        mEditText.setCustomSelectionActionModeCallback(new CustomSelectionActionModeCallback());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // 点击屏幕隐藏输入法
        if (mEditText != null) {
            // The dialog receives this call for touches that no view consumed; clearing focus and
            // hiding the keyboard closes input, and the base handler still gets the event.
            mEditText.clearFocus();
        }
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    /**
     * Inflates a checkbox layout and exposes only its container for placement; the outer isChecked
     * reads the checked state through it.
     */
    public class EditDialogCheckbox {
        public RelativeLayout mCheckboxContainer;
        public CheckBox mCheckBox;

        public EditDialogCheckbox(String checkboxMessage, boolean isChecked) {
            initCheckbox();
            setCheckboxText(checkboxMessage);
            setChecked(isChecked);
        }

        private void initCheckbox() {
            // Inflated without a root, so addCheckboxBelow later gives the container
            // RelativeLayout params.
            View view = getLayoutInflater().inflate(R.layout.hwmconf_comui_dialog_checkbox, null);
            mCheckboxContainer = view.findViewById(R.id.checkbox_dialog_box_layout);
            mCheckBox = view.findViewById(R.id.checkbox_dialog_box);
        }

        private boolean isChecked() {
            return mCheckBox.isChecked();
        }

        private void setCheckboxText(String checkboxText) {
            mCheckBox.setText(checkboxText);
        }

        private void setChecked(boolean checked) {
            mCheckBox.setChecked(checked);
        }

        public RelativeLayout getCheckboxContainer() {
            return mCheckboxContainer;
        }
    }

    // 输入长度小于最小长度时禁用确认按钮
    public class EditDialogTextWatcher implements TextWatcher {

        /**
         * Private constructor: only the dialog creates the watcher, once, in init.
         */
        private EditDialogTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With empty input allowed, the watcher never touches the buttons, so they keep the
            // enabled state last set.
            if (mAllowInputNullable) {
                return;
            }
            Button button;
            // With two buttons the second is treated as confirm, and with one button that one is
            // used; with none, a new Button outside any layout is used, so the changes below have
            // no visible effect.
            if (buttons.size() == 2) {
                button = buttons.get(1);
            } else if (buttons.size() == 1) {
                button = buttons.get(0);
            } else {
                button = new Button(getContext());
            }
            // Compares the total text length, not the size of the change: with mMinLength 3,
            // typing "ab" disables the button and "abc" enables it with the blue text color list.
            if (s.length() < mMinLength) {
                button.setEnabled(false);
                button.setTextColor(mContext.getResources().getColor(R.color.hwmconf_btn_style_color_unable_txt));
            } else {
                button.setEnabled(true);
                button.setTextColor(
                    mContext.getResources().getColorStateList(R.color.hwmconf_btn_blue_txt_color));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // nothing
        }
    }
}

package com.huawei.hwmcommonui.ui.popup.dialog.edit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.interfacees.DialogEditListItemClick;
import com.huawei.hwmlogger.HCLog;

import java.util.List;

/**
 * Wraps one EditDialog created in the constructor, and setters apply immediately. Order matters:
 * set allow-nullable and the default value before adding actions, because addAction sets the
 * confirm button's initial state from them.
 */
public class EditDialogBuilder {

    public static final String TAG = "EditDialogBuilder";

    public EditDialog mDialog;
    /**
     * Read once at construction from the application's debuggable flag; setAntiScreenshot uses it.
     */
    public boolean isApkDebugAble;

    /**
     * allowInputNullable reaches the dialog before any action is added, so addAction already sees
     * it.
     */
    public EditDialogBuilder(Context context, boolean allowInputNullable) {
        mDialog = new EditDialog(context, allowInputNullable);
        isApkDebugAble = isApkDebugAble(context);
    }

    public EditDialogBuilder(Context context) {
        this(context, false);
    }

    private boolean isApkDebugAble(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public EditDialogBuilder addAction(String action, ButtonParams.OnDialogButtonClick callback) {
        // -1 is passed for each style the caller does not supply.
        return addAction(action, -1, callback);
    }

    public EditDialogBuilder addAction(String string, @StyleRes int style, ButtonParams.OnDialogButtonClick callback) {
        return addAction(string, style, -1, callback);
    }

    public EditDialogBuilder addAction(String string, int style1, int style2,
        ButtonParams.OnDialogButtonClick callback) {
        mDialog.addAction(string, style1, style2, callback);
        // The text watcher reacts only to changes, so the initially empty field has to disable
        // confirm here. This takes effect only once two buttons exist, that is, on the second
        // addAction call.
        if (!mDialog.ifAllowInputNullable() && TextUtils.isEmpty(mDialog.getInput())) {
            mDialog.unableConfirmButton();
        }
        return this;
    }

    public EditDialogBuilder addCheckboxBelow(String checkboxMessage, boolean isChecked) {
        mDialog.addCheckboxBelow(checkboxMessage, isChecked);
        return this;
    }

    /**
     * dismiss dialog
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * alert message
     * 
     * @param alert alert
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setAlert(String alert) {
        mDialog.setAlert(alert);
        return this;
    }

    /**
     * set alert message image visibility
     *
     * @param visibility visibility
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setAlertImageVisibility(int visibility) {
        mDialog.setAlertImageVisibility(visibility);
        return this;
    }

    public EditDialogBuilder setAlertRelativeLayoutVisibility(int visibility) {
        mDialog.setAlertRelativeLayoutVisibility(visibility);
        return this;
    }

    /**
     * alert message position
     *
     * @param gravity gravity
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setAlertPosition(int gravity) {
        mDialog.setAlertGravity(gravity);
        return this;
    }

    public EditDialogBuilder setHeadMessage(String msg) {
        mDialog.setHeadMessage(msg);
        return this;
    }

    public EditDialogBuilder setHeadMessagePosition(int gravity) {
        mDialog.setHeadMessageGravity(gravity);
        return this;
    }

    /**
     * title message gravity
     *
     * @param gravity gravity
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setTitlePosition(int gravity) {
        mDialog.setTitleGravity(gravity);
        return this;
    }

    /**
     * set title text color
     *
     * @param color color
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setTitleColor(@ColorRes int color) {
        mDialog.setTitleColor(color);
        return this;
    }

    /**
     * set title text margin
     *
     * @param leftMargin leftMargin
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setTitleMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mDialog.setTitleMargin(leftMargin, topMargin, rightMargin, bottomMargin);
        return this;
    }

    /**
     * set title font size
     *
     * @param size size
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setTitleSize(@DimenRes int size) {
        mDialog.setTitleSize(size);
        return this;
    }

    /**
     * set alert text color
     *
     * @param color color
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setAlertColor(@ColorRes int color) {
        mDialog.setAlertColor(color);
        return this;
    }

    /**
     * alert font size
     *
     * @param size size
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setAlertSize(@DimenRes int size) {
        mDialog.setAlertSize(size);
        return this;
    }

    /**
     * input text gravity
     *
     * @param gravity gravity
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setInputPosition(int gravity) {
        mDialog.setInputPosition(gravity);
        return this;
    }

    /**
     * set input text color
     *
     * @param color color
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setInputColor(@ColorRes int color) {
        mDialog.setInputColor(color);
        return this;
    }

    /**
     * default value
     * 
     * @param defaultValue defaultValue
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setDefaultValue(String defaultValue) {
        // Null or empty values are skipped, so this never clears text already in the field. Text
        // set after the actions fires the watcher, which re-evaluates the confirm button.
        if (!TextUtils.isEmpty(defaultValue)) {
            mDialog.setDefaultValue(defaultValue);
        }
        return this;
    }

    public EditDialogBuilder setEditHistory(List<String> list, DialogEditListItemClick callback) {
        mDialog.setEditHistory(list, callback);
        return this;
    }

    /**
     * input size
     *
     * @param size size
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setInputSize(@DimenRes int size) {
        mDialog.setInputSize(size);
        return this;
    }

    /**
     * @param inputType inputType
     * @return EditDialogBuilder
     * @see EditDialog#setInputType(int)
     */
    public EditDialogBuilder setInputType(int inputType) {
        mDialog.setInputType(inputType);
        return this;
    }

    /**
     * numeric password input
     *
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setInputTypePassword() {
        mDialog.setInputPassword();
        return this;
    }

    /**
     * 输入字符最大值
     *
     * @param maxLength maxLength
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setMaxLength(int maxLength) {
        // Replaces any earlier input filters on the field.
        mDialog.setMaxLength(maxLength);
        return this;
    }

    /**
     * set min length
     *
     * @param minLength ok button enable minLength
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setMinLength(int minLength) {
        // Values below 1 are ignored. Only later text changes use the new minimum; the current
        // button state is not re-evaluated.
        mDialog.setMinLength(minLength);
        return this;
    }

    /**
     * hint of edit text
     * 
     * @param hint hint
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setHint(String hint) {
        mDialog.setHint(hint);
        return this;
    }

    /**
     * whether show soft input
     *
     * @param show show
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setShowInput(boolean show) {
        mDialog.setShowSoftInput(show);
        return this;
    }

    /**
     * dialog title
     *
     * @param title title
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setTitle(String title) {
        mDialog.setTitle(title);
        return this;
    }

    /**
     * @param cancelable true or false
     * @return EditDialogBuilder
     * @see BaseDialog#setCancelable(boolean)
     */
    public EditDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * @param canceledOnTouchOutside true or false
     * @return EditDialogBuilder
     * @see BaseDialog#setCanceledOnTouchOutside(boolean)
     */
    public EditDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * allow edit nullable
     *
     * @param allowInputNullable allowInputNullable
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setAllowInputNullable(boolean allowInputNullable) {
        // Setting this after addAction does not re-enable a confirm button that addAction already
        // disabled, because the watcher then returns early.
        mDialog.setAllowInputNullable(allowInputNullable);
        return this;
    }

    public EditDialogBuilder setIdFromJS(String id) {
        mDialog.setIdFromJS(id);
        return this;
    }

    public EditDialogBuilder setAntiScreenshot(boolean enable) {
        // Debuggable builds always clear FLAG_SECURE, whatever is passed. Other builds apply the
        // requested state.
        if (isApkDebugAble) {
            enable = false;
        } else {
            HCLog.i(TAG, "not debug");
        }
        // When the dialog has no window yet, nothing changes and the flag stays as it was.
        if (null != mDialog.getWindow()) {
            if (enable) {
                // 防录屏
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                // 还原
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        return this;
    }

    /**
     * show dialog
     *
     * @return EditDialog
     */
    public EditDialog show() {
        // Returns the builder's dialog even when it was not shown.
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * 支持密码密文/明文切换模式
     *
     * @param supportShowAndHide 是否打开切换功能
     * @return EditDialogBuilder
     */
    public EditDialogBuilder supportShowAndHideToggle(boolean supportShowAndHide) {
        mDialog.supportShowAndHideToggle(supportShowAndHide);
        return this;
    }

    /**
     * 禁止复制
     *
     * @return EditDialogBuilder
     */
    public EditDialogBuilder setForbidCopy() {
        mDialog.setForbidCopy();
        return this;
    }
}

/*
 * Each builder takes the Context last and returns a Dialog; overloads with the same name differ
 * only in which texts, labels and options the caller supplies.
 */
package com.huawei.hwmconf.presentation.dependency;

import android.app.Dialog;
import android.content.Context;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * Builds the meeting's alert, prompt and check box dialogs.
 */
public interface IBaseDailogHandle {
    /**
     * The shortest form, with only a message and a sure listener; the other confirmAlertDialog
     * overloads add a title, button text, message gravity or cancel-on-outside-touch in different
     * mixes.
     */
    Dialog confirmAlertDialog(String message, ButtonParams.OnDialogButtonClick sureListener, Context context);

    Dialog confirmAlertDialog(String message, boolean isCanceledOnTouchOutside, ButtonParams.OnDialogButtonClick sureListener, Context context);

    Dialog confirmAlertDialog(String message, String sureText, int messageGravity, ButtonParams.OnDialogButtonClick sureListener, Context context);

    Dialog confirmAlertDialog(String message, String buttonText, boolean isCanceledOnTouchOutside, int messageGravity, ButtonParams.OnDialogButtonClick onDialogClick, Context context);

    Dialog confirmAlertDialog(String message, int messageGravity, ButtonParams.OnDialogButtonClick sureListener, Context context);

    Dialog confirmAlertDialog(String title, String message, String buttonText, int messageGravity, ButtonParams.OnDialogButtonClick onDialogClick, Context context);

    /**
     * Unlike the alert forms, this one takes a title and a sure text along with the message.
     */
    Dialog promptDialog(String title, String message, String sureText, ButtonParams.OnDialogButtonClick sureListener, Context context);

    /**
     * Here the button labels come as int ids; the next overload omits them, and the one after
     * takes them as strings.
     */
    Dialog showCheckBoxDialog(String title, String message, String checkboxDesc, int checkDescColor, boolean isChecked, int cancelId, int sureId, ButtonParams.OnDialogButtonClick cancelListener, ButtonParams.OnDialogButtonClick sureListener, Context context);

    Dialog showCheckBoxDialog(String title, String message, String checkboxDesc, int checkDescColor, boolean isChecked, ButtonParams.OnDialogButtonClick cancelListener, ButtonParams.OnDialogButtonClick sureListener, Context context);

    Dialog showCheckBoxDialog(String title, String message, String checkboxDesc, int checkDescColor, boolean isChecked, String cancelStr, String sureStr, ButtonParams.OnDialogButtonClick cancelListener, ButtonParams.OnDialogButtonClick sureListener, Context context);

    /**
     * Each of the two buttons gets its own text and listener.
     */
    Dialog twoButtonAlertDialog(String title, String message, String buttonCancelText, ButtonParams.OnDialogButtonClick onDialogCancelClick, String buttonSureText, ButtonParams.OnDialogButtonClick onDialogSureClick, Context context);
}

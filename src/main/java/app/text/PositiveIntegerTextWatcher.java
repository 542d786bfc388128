/*
 * Keeps an EditText holding an integer from 1 to 999. beforeTextChanged records the old text,
 * onTextChanged rolls back edits that do not parse as an int, and afterTextChanged clears values
 * that are out of range.
 */
package app.text;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.CommonUtils;

/**
 * @explain 输入正整数，最大长度为3位
 */

public class PositiveIntegerTextWatcher implements TextWatcher {

    public EditText editText;
    public String previousText = "";

    public PositiveIntegerTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!TextUtils.isEmpty(s.toString())) {
            try {
                Integer.parseInt(s.toString());
            } catch (Exception e) {
                // With no earlier text there is nothing to restore. So if "a" is typed into an
                // empty field, the buffer stays as it is and the catch in afterTextChanged clears
                // it.
                if(!previousText.isEmpty()){
                    editText.setText(previousText);
                    editText.setSelection(previousText.length());
                }
            }
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // The text was already replaced in onTextChanged; this buffer is stale.
        if (s != editText.getText()) {
            return;
        }
        if (!TextUtils.isEmpty(s.toString())) {
            try {
                // Zero and negatives such as "-5" parse, so they reach this check and are cleared
                // with a toast. Values of 1000 and above are cleared without one.
                if (Integer.parseInt(s.toString()) <= 0) {
                    editText.setText("");
                    CommonUtils.showToast(editText.getContext(), "请输入正整数");
                } else if (Integer.parseInt(s.toString()) >= 1000) {
                    editText.setText("");
                }
            } catch (Exception e) {
                // 无法解析为整数时清空输入
                editText.setText("");
            }
        }
    }
}

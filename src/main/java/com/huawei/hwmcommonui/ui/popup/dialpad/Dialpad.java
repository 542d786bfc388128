/*
 * Shows a numeric keypad over an activity's content view and types the pressed keys into the pad's
 * own EditText. The constructor inflates the layout, binds the keyboard and finds the activity's
 * content frame once. After that, showKeyboard attaches the pad layout to that frame and
 * hideKeyboard detaches it, with isShow making repeated calls do nothing. A tap on the pad's
 * background layout hides it, and each key press is turned into text and inserted at the input's
 * cursor.
 */
package com.huawei.hwmcommonui.ui.popup.dialpad;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 拨号键盘实现
 *
 */
public class Dialpad {
    public Activity mActivity;

    public Keyboard mKeyboard;

    public KeyboardView mKeyboardView;

    public RelativeLayout mDialpadLayout;

    public ViewGroup mRootView;

    public EditText mInput;

    /**
     * True only while mDialpadLayout is attached to mRootView; it stops the pad from being added
     * or removed twice.
     */
    public boolean isShow = false;

    public Dialpad(Activity activity) {
        mActivity = activity;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mKeyboard = new Keyboard(mActivity, R.xml.hwmconf_number_dialpad);

        View keyboardLayout = LayoutInflater.from(mActivity).inflate(R.layout.hwmconf_comui_dialpad, null);
        mKeyboardView = (KeyboardView) keyboardLayout.findViewById(R.id.dialpad_keyboard_view);
        mDialpadLayout = (RelativeLayout) keyboardLayout.findViewById(R.id.dialpad_layout);
        mInput = (EditText) keyboardLayout.findViewById(R.id.dialpad_edit_text);

        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(onKeyboardActionListener);

        setCancelListener();
        // android.R.id.content is the frame holding the activity's own layout; the pad is added to
        // it as an extra child.
        mRootView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 点击拨号键盘布局时隐藏键盘
     */
    private void setCancelListener() {
        mDialpadLayout.setOnClickListener(v -> {
            hideKeyboard();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public KeyboardView.OnKeyboardActionListener onKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            String text;
            // Codes 70 and 71 map to the star and hash signs; any other code is cast straight to a
            // char, so a code of 49 types the character 1.
            switch (primaryCode) {
                case 70:
                    text = "*";
                    break;
                case 71:
                    text = "#";
                    break;
                default:
                    text = Character.toString((char) primaryCode);
                    break;
            }
            // Text goes in at the selection start, so a digit lands at the cursor rather than
            // always at the end.
            mInput.getText().insert(mInput.getSelectionStart(), text);
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (mRootView == null || mDialpadLayout == null || !isShow) {
            return;
        }
        isShow = false;
        mRootView.removeView(mDialpadLayout);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        if (isShow) {
            return;
        }
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // A view can have only one parent, so any parent still holding the pad is emptied before
        // addView, which would otherwise throw.
        ViewGroup parent = (ViewGroup) mDialpadLayout.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mRootView.addView(mDialpadLayout, params);
        isShow = true;
    }
}

/*
 * Builds a non-modal dialog pinned near the top of the screen, with a title, content text,
 * chat-name, label and symbol views, an optional close button, and up to two action buttons
 * created at runtime. The window is 343dp wide and lets touches outside it reach the screen
 * behind. updateLayoutParams positions the window from the orientation and from
 * inactiveDialogHeight. updateDialogParamY and onConfigurationChanged both call it to move the
 * dialog. The buttons list keeps the add order, which decides each button's id, its placement, the
 * two-button limit and the index passed to click listeners.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.inmeeting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class InMeetingTopDialog extends ShowInterceptDialog {

    public View mRootView;

    public TextView mTitle;

    public TextView mContent;

    public TextView mLabel;

    public TextView mSymbol;

    public TextView mChatName;

    public Context mContext;

    public View mLine;

    public LinearLayout mDialogContainer;

    public LinearLayout mButtonContainer;

    /**
     * Holds buttons in the order addAction created them. Its size picks the default id, the insert
     * position and whether the divider shows.
     */
    public final List<Button> buttons = new ArrayList<>();

    /**
     * Height in pixels of something shown above this dialog; 0 means nothing is above it, and no
     * extra offset is added.
     */
    public int inactiveDialogHeight = 0;

    public InMeetingTopDialog(@NonNull Context context) {
        this(context, false, null);
    }

    public InMeetingTopDialog(@NonNull Context context, int theme) {
        super(context, theme);

    }

    public InMeetingTopDialog(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener) {
        // Always uses the in-meeting top-dialog style, whatever the caller's context theme.
        super(context, R.style.hwmconf_in_meeting_top_dialog);

        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mContext = context;
        init();
    }

    private void init() {
        mRootView = getLayoutInflater().inflate(R.layout.hwmconf_comui_in_meeting_top_dialog, null);
        mDialogContainer = (LinearLayout) mRootView.findViewById(R.id.dialog_container);
        setContentView(mRootView);

        mTitle = (TextView) mRootView.findViewById(R.id.base_dialog_title);
        mTitle.setVisibility(View.GONE);
        mContent = (TextView) mRootView.findViewById(R.id.base_dialog_content);
        mContent.setVisibility(View.GONE);
        mLine = mRootView.findViewById(R.id.dialog_bottom_line);
        mChatName = mRootView.findViewById(R.id.chatName_tv);
        mLabel = mRootView.findViewById(R.id.label_tv);
        mSymbol = mRootView.findViewById(R.id.symbol_tv);

        // The close button is optional in the layout. When present, it dismisses the dialog and
        // records a UT click event.
        View ibClose = mRootView.findViewById(R.id.dialog_close_button);
        if (ibClose != null) {
            ibClose.setOnClickListener(view -> {
                dismiss();
                Foundation.getUTHandle().addUTUiUserClick("InMeeting", "popup_close",
                    null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = LayoutUtil.dip2px(getContext(), 343);
            // Assignment replaces all window flags with FLAG_NOT_TOUCH_MODAL, so touches outside
            // the dialog go to the window behind.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.windowAnimations = R.style.hwmconf_in_meeting_top_dialog_anim;
            getWindow().setAttributes(lp);
        }
        // Runs after the width is set, so gravity and offsets are applied to the same attributes
        // before the first show.
        updateLayoutParams();

        setCanceledOnTouchOutside(false);
    }

    private Button initButton(String text, @StyleRes int styleId, @IdRes int btnId) {
        // The button container is looked up on the first added button and made visible then;
        // removeAllButtons does not hide it again.
        if (mButtonContainer == null) {
            mButtonContainer = mRootView.findViewById(R.id.dialog_button_layout_bottom);
            mButtonContainer.setVisibility(View.VISIBLE);
        }

        Button button;
        // A styleId of -1 selects the default blue-text transparent button style; every other
        // value is used as a theme overlay.
        if (styleId != -1) {
            button = new Button(new ContextThemeWrapper(mContext, styleId), null, 0);
            button.setAllCaps(false);
        } else {
            button = new Button(new ContextThemeWrapper(mContext, R.style.hwmconf_ClBtnTransBgBlueTxt), null, 0);
            button.setAllCaps(false);
        }

        // A btnId of -1 gives the first button the left id and any later button the right id. An
        // explicit btnId always wins.
        if (buttons.size() == 0) {
            if (btnId != -1) {
                button.setId(btnId);
            } else {
                button.setId(R.id.hwmconf_dialog_button_left);
            }
        } else {
            if (btnId != -1) {
                button.setId(btnId);
            } else {
                button.setId(R.id.hwmconf_dialog_button_right);
            }
        }

        // The plain float overload of setTextSize uses sp, so this is 14sp.
        button.setTextSize(14);
        button.setText(text);

        buttons.add(button);
        return button;
    }

    private void updateLayoutParams() {
        if (mContext == null) {
            return;
        }
        // Worked example: with inactiveDialogHeight 0, portrait gives gravity
        // TOP|CENTER_HORIZONTAL, x 0 and y 10dp, while landscape gives TOP|END, x 16dp and y 0.
        // With a height of 200px on a density of 3 (10dp = 30px), topValue is 230, so portrait y
        // is 260 and landscape y is 230.
        boolean isLand = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.TOP | (isLand ? Gravity.END : Gravity.CENTER_HORIZONTAL);
            lp.x = isLand ? LayoutUtil.dip2px(mContext, 16) : 0;
            int topValue = inactiveDialogHeight == 0 ? 0 : LayoutUtil.dip2px(mContext, 10) + inactiveDialogHeight;
            lp.y = isLand ? topValue : topValue + LayoutUtil.dip2px(mContext, 10);
            getWindow().setAttributes(lp);
        }
    }

    public void addAction(String text, @StyleRes int styleId, @IdRes int btnId,
        ButtonParams.OnDialogButtonClick listener) {
        // Empty text is ignored silently, but a third button throws IllegalArgumentException.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (buttons.size() == 2) {
            throw new IllegalArgumentException("only support two buttons in this style dialog.");
        }
        Button button = initButton(text, styleId, btnId);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        // initButton has already added the new button, so the first call sees size 1, hides the
        // divider and inserts at child 0. The second call sees size 2, shows the divider and
        // inserts at child 2, which requires the container to hold at least two children already.
        mLine.setVisibility(buttons.size() == 2 ? View.VISIBLE : View.GONE);
        mButtonContainer.addView(button, buttons.size() == 2 ? 2 : 0, params);
        button.setOnClickListener(new InMeetingTopDialog$1(this, listener, button));
    }

    /**
     * 关闭Dialog
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public List<Button> getButtons() {
        return this.buttons;
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    /**
     * Recomputes gravity and offsets so the dialog moves between the centred portrait position and
     * the end-aligned landscape position.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        updateLayoutParams();
    }

    /**
     * Clearing the list means the next addAction starts again from the left id and index 0.
     * Divider visibility is not reset here.
     */
    public void removeAllButtons() {
        if ((mButtonContainer == null || buttons == null)) {
            return;
        }
        for (Button btn : buttons) {
            mButtonContainer.removeView(btn);
        }
        buttons.clear();
    }

    /**
     * Switches the header to chat-message mode: it shows the chat name (emoji-aware ellipsized),
     * label, symbol and content, hides the title, and caps the content at two lines with an end
     * ellipsis.
     */
    public void setAllMsgDialogName(String title) {
        if (mChatName != null) {
            mChatName.setVisibility(View.VISIBLE);
            mChatName.setText(title);
            TextViewUtil.ellipsizeEmoji(mChatName, title);
        }
        if (mTitle != null) { // 确保title 是 gone的
            mTitle.setVisibility(View.GONE);
        }

        if (mLabel != null) {
            mLabel.setVisibility(View.VISIBLE);
        }

        if (mSymbol != null) {
            mSymbol.setVisibility(View.VISIBLE);
        }

        if (mContent != null) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setMaxLines(2);
            mContent.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setContent(String content) {
        if (mContent == null || TextUtils.isEmpty(content)) {
            return;
        }
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(content);
    }

    /**
     * 设置Dialog的title
     * @param title 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mTitle == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title.toString());
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(mContext.getResources().getColor(color));
    }

    public void setTitleLayoutGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    /**
     * The height is in pixels and is added to a 10dp gap (see updateLayoutParams); passing 0
     * returns the dialog to its default top offset.
     */
    public void updateDialogParamY(int height) {
        inactiveDialogHeight = height;
        updateLayoutParams();
    }
}

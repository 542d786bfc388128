/*
 * Builds a dialog with a title, a message and at most two buttons on a shared layout. Construction
 * inflates the frame and inserts the title and message block, the setters fill and style those
 * views, and addAction appends buttons with click handling. show runs the parent's context check
 * and then starts an optional countdown that rewrites the message every half second, using the
 * message as a format pattern. dismiss stops the countdown and tells the listener once. The views
 * are created only by constructors that reach init; the theme-id constructor skips it.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends ShowInterceptDialog {

    public static final String TAG = BaseDialog.class.getSimpleName();

    /**
     * Tick period in milliseconds, shorter than a second so the shown count is refreshed at least
     * once per second.
     */
    public static final int COUNT_DOWN_INTERVAL = 500;

    public LinearLayout mButtonContainer;

    public View mLine;

    public TextView mMessage;

    public TextView mTitle;

    /**
     * Buttons in the order they were added, never more than two; a button's index here is the
     * which value passed to its listener.
     */
    public final List<Button> buttons = new ArrayList<Button>();

    public LinearLayout mDialogContainer;

    public LinearLayout mDialogContentLayout;

    public View mRootView;

    public CountDownTimer countDownTimer;

    public ICountDownListener countDownListener;

    /**
     * Last text accepted by setMessage, reused as the format pattern on each countdown tick.
     */
    public String message;

    public String idFromJS;

    /**
     * Flag that the builder sets around show and dismiss; this class only stores it.
     */
    public boolean isBaseDialogShowing;

    /**
     * Countdown length in seconds; zero or less means show starts no timer.
     */
    public long countDownSeconds;

    /**
     * Applied to the message view only inside setMessage, so change it before setting the message.
     */
    public int messageMaxLines = 100;
    
    public Context mContext;

    /**
     * Goes through the three-argument constructor with cancelable false and no cancel listener, so
     * init runs.
     */
    public BaseDialog(@NonNull Context context) {
        this(context, false, null);
    }

    /**
     * Does not call init, so mTitle, mMessage and the other layout views stay null after this
     * constructor.
     */
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(@NonNull Context mContext, boolean cancelable, @Nullable OnCancelListener listener) {
        super(mContext, R.style.hwmconf_mBaseDoalogTheme);
        setCancelable(cancelable);
        setOnCancelListener(listener);
        this.mContext = mContext;
        init();
    }

    private void init() {
        // 初始化统一布局
        mRootView = getLayoutInflater().inflate(R.layout.hwmconf_comui_dialog_layout, null);
        // 获取标准布局的容器
        mDialogContainer = mRootView.findViewById(R.id.dialog_container);

        setContentView(mRootView);
        mDialogContentLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.hwmconf_comui_dialog_base, null);
        // Height 0 with weight 1 sizes the content block by weight rather than by its text.
        LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        childParam.weight = 1;
        childParam.setMargins(DensityUtil.dp2px(24f), DensityUtil.dp2px(20f),
                DensityUtil.dp2px(24f), DensityUtil.dp2px(16f));

        mDialogContentLayout.setLayoutParams(childParam);
        // Index 0 places the title and message block before the views the layout already puts in
        // the container.
        mDialogContainer.addView(mDialogContentLayout, 0);
        mTitle = mDialogContentLayout.findViewById(R.id.base_dialog_title);
        // Title and message start hidden; setTitle and setMessage show them only for non-empty
        // text.
        mTitle.setVisibility(View.GONE);
        mMessage = mDialogContentLayout.findViewById(R.id.base_dialog_message);
        mLine = mRootView.findViewById(R.id.dialog_bottom_line);

        mMessage.setVisibility(View.GONE);

    }

    /**
     * Finds and reveals the button bar on first use. The button is themed with buttonStyle, or
     * with the default style when it is -1. Its id is buttonId unless that is -1; otherwise the
     * first button gets the left id and a later one the right id. The button is added to buttons
     * here, so the caller sees the new size.
     */
    private Button initButton(String pText, @StyleRes int buttonStyle, @IdRes int buttonId) {
        if (mButtonContainer == null) {
            mButtonContainer = mRootView.findViewById(R.id.dialog_button_layout_bottom);
            mButtonContainer.setVisibility(View.VISIBLE);
        }

        Button button;
        if (buttonStyle != -1) {
            button = new Button(new ContextThemeWrapper(mContext, buttonStyle),
                    null, 0);
            button.setAllCaps(false);
        } else {
            button = new Button(new ContextThemeWrapper(mContext, R.style.hwmconf_ClBtnTransBgBlueTxt),
                    null, 0);
            button.setAllCaps(false);
        }

        if (buttons.size() == 0) {
            if (buttonId != -1) {
                button.setId(buttonId);
            } else {
                button.setId(R.id.hwmconf_dialog_button_left);
            }
        } else {
            if (buttonId != -1) {
                button.setId(buttonId);
            } else {
                button.setId(R.id.hwmconf_dialog_button_right);
            }
        }

        // A plain number is read as sp, the TextView default unit.
        button.setTextSize(16);

        button.setText(pText);
        buttons.add(button);

        return button;
    }

    public void addAction(BaseDialogBuilder.DialogAction action) {
        addAction(action.buttonText, action.buttonStyle, action.buttonId, action.listener);
    }

    /**
     * Empty text is ignored without error; a third non-empty button throws instead of being added.
     */
    public void addAction(String pText, @StyleRes int buttonStyle, @IdRes int buttonId,
            ButtonParams.OnDialogButtonClick listener) {
        if (TextUtils.isEmpty(pText)) {
            return;
        }
        //仅支持标准双按钮模式
        if (buttons.size() == 2) {
            throw new IllegalArgumentException("only support two buttons in this style dialog.");
        }

        Button mButton = initButton(pText, buttonStyle, buttonId);

        LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        childParam.weight = 1;

        childParam.gravity = Gravity.CENTER;
        // buttons already holds the new button here, so the divider shows only once the second
        // button exists.
        mLine.setVisibility(buttons.size() == 2 ? View.VISIBLE : View.GONE);

        // The first button goes to container index 0 and the second to index 2. That needs the
        // container to hold at least two children at that point: the first button plus what the
        // layout provides.
        mButtonContainer.addView(mButton, buttons.size() != 2 ? 0 : 2, childParam);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Without a listener, a click only dismisses. With one, the listener decides and
            	// receives the button's index, for example 1 for the second button added.
            	if (listener != null) {
                    listener.onClick(BaseDialog.this, mButton, buttons.indexOf(mButton));
                } else {
                    BaseDialog.this.dismiss();
                }
            }
        });
    }

    private void doStartCountDown(long millisInFuture) {
        // Cancels any earlier timer first, so only one timer writes to the message.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so 4500 ms left gives 4.
                int leftTime = (int) (millisUntilFinished / 1000);
                // With a pattern such as "%d s" and 3 seconds left, the text becomes "3 s".
                mMessage.setText(String.format(message, leftTime));
            }

            @Override
            public void onFinish() {
                mMessage.setText(String.format(message, 0));
                if (countDownListener != null) {
                    countDownListener.onFinish();
                    // Cleared so onFinish fires once and a later dismiss does not also send
                    // onCancel.
                    countDownListener = null;
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        // The parent may skip closing when the activity is gone, but the timer is still stopped
        // below.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Reached only while a timer exists; after onFinish the listener is already null, so
            // no onCancel follows.
            if (countDownListener != null) {
                countDownListener.onCancel();
                countDownListener = null;
            }
        }
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public String getIdFromJS() {
        return idFromJS;
    }

    public int getMessageMaxLines() {
        return messageMaxLines;
    }

    public String getTitle() {
    	return mTitle.getText().toString();
    }

    public boolean isBaseDialogShowing() {
        return isBaseDialogShowing;
    }

    public void setBaseDialogShowing(boolean baseDialogShowing) {
        isBaseDialogShowing = baseDialogShowing;
    }

    /**
     * Only stores the values; the timer starts on the next show.
     */
    public void setCountDownSeconds(long countDownSeconds, ICountDownListener listener) {
        this.countDownSeconds = countDownSeconds;
        this.countDownListener = listener;
    }

    public void setIdFromJS(String idFromJS) {
        this.idFromJS = idFromJS;
    }

    public void setMessage(String message) {
        // Empty text leaves the previous message and its visibility unchanged.
        if (mMessage == null || TextUtils.isEmpty(message)) {
            return;
        }
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setMaxLines(messageMaxLines);
        mMessage.setEllipsize(TextUtils.TruncateAt.END);
        // Kept as the countdown pattern for doStartCountDown.
        this.message = message;
    }

    public void setMessageColor(@ColorRes int color) {
        mMessage.setTextColor(mContext.getResources().getColor(color));
    }

    public void setMessageMaxLines(int maxLines) {
        this.messageMaxLines = maxLines;
    }

    public void setMessagePosition(int position) {
        mMessage.setGravity(position);
    }

    public void setMessageSize(int size) {
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitle == null || TextUtils.isEmpty(title)) {
            return;
        }

        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title.toString());

        // Setting a title aligns the message to the start and changes its color. This overrides an
        // earlier setMessagePosition or setMessageColor, so call those after setTitle.
        mMessage.setGravity(Gravity.START);
        mMessage.setTextColor(mMessage.getResources().getColor(R.color.hwmconf_dialog_message_c2));
    }

    public void setTitleColor(@ColorRes int color) {
        mTitle.setTextColor(mContext.getResources().getColor(color));
    }

    public void setTitleLayoutGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    public void setTitleTextSize(int size) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts even when the parent's show returned early for a finished activity.
        startCountDown();
    }

    private void startCountDown() {
        if (countDownSeconds <= 0) {
            HCLog.d(TAG, "countDownSeconds <= 0");
            return;
        }

        // For example, 5 seconds becomes 5000 ms.
        long millisInFuture = countDownSeconds * 1000;
        doStartCountDown(millisInFuture);
    }

    @NonNull
    @Override
    public String toString() {
        // Builder.show uses this text together with getTitle to require a title or a message.
        if (mMessage == null) {
            return "";
        }
        return mMessage.getText().toString();
    }

    /**
     * Gets one of the two calls, after which the dialog drops its reference to the listener.
     */
    public interface ICountDownListener {
        void onFinish();

        void onCancel();
    }
}

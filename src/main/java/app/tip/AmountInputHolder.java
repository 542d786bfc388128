/*
 * Drives a custom-amount entry panel inside a dialog. It binds the back button, the commit button
 * and the amount field, turns typed amounts into whole cents, and starts payment with that value
 * on commit. Typing flows through the text watcher, which trims input to two decimals, enables or
 * disables commit, and stores amountCents for onClick to read. keyboardState is shared by the
 * resize callback, hideSoftInput and the outside-touch handler, and that handler uses it to either
 * hide the keyboard or dismiss the dialog. onBindViews must run before the other methods, since
 * they use the views it looks up.
 */
package app.tip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.holder.reward.CustomAmountDialog;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.ResizeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AmountInputHolder extends BaseView implements ResizeLayout.OnResizeListener {

    public static final String TAG = "AmountInputHolder";
    public static final int KEYBOARD_SHOWN = 1;
    public static final int KEYBOARD_HIDDEN = 0;
    public View backView;
    public EditText sumEdit;
    public View bottomLayout;
    public TextView commitView;
    /**
     * Last accepted amount in cents. It keeps its previous value while the field holds unparseable
     * or out-of-range text, so commit reads the most recent accepted amount.
     */
    public int amountCents;
    public InputMethodManager inputMethodManager;
    /**
     * Whether the soft keyboard is up. The resize callback and hideSoftInput update it, and
     * dismissOrHideInput reads it to choose between hiding the keyboard and closing the dialog.
     */
    public int keyboardState = KEYBOARD_HIDDEN;
    public View customLayout;
    /**
     * Owning dialog, supplied through setDialog. dismissOrHideInput and the back button call
     * dismiss on it without a null check, so it must be set before either can run.
     */
    public CustomAmountDialog dialog;

    public AmountInputHolder(View rootView, Object param) {
        super(rootView, param);
    }

    @Override
    public void onPreInit(Object param) {
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it does nothing for a null or
     * already closed dialog.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * With the keyboard up, the first outside tap only hides it. A later tap, once the state is
     * back to hidden, closes the dialog.
     */
    public void dismissOrHideInput() {
        if (keyboardState == KEYBOARD_SHOWN) {
            hideSoftInput();
        } else {
            dialog.dismiss();
        }
    }


    public void setDialog(CustomAmountDialog dialog) {
        this.dialog = dialog;
    }


    @SuppressLint("WrongConstant")
    public void showSoftInput() {
        // Fetched lazily and before scheduling, so the delayed task always sees a non-null
        // manager.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // A one-shot Timer delays the toggle by 100 ms. The task runs on the timer's own thread,
        // and cancel in the finally block ends that thread even if the toggle throws.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    inputMethodManager.toggleSoftInputFromWindow(sumEdit.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                } finally {
                    timer.cancel();
                }
            }
        }, 100);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBindViews(Object param) {
        // Registers for size changes only when the root is a ResizeLayout; otherwise keyboardState
        // changes only through hideSoftInput.
        if (rootView != null && (rootView instanceof ResizeLayout)) {
            ((ResizeLayout) rootView).setOnResizeListener(this);
        }
        backView = findView(R.id.gs_iv_custom_sum_back);
        backView.setOnClickListener(this);
        List<Integer> rewardRange = RtLiveRoom.getInstance().getRewardRange();
        // With no preset reward range there is nothing to go back to, so the back button is
        // hidden.
        if (rewardRange == null || rewardRange.size() == 0) {
            backView.setVisibility(View.GONE);
        }
        commitView = (TextView) findView(R.id.gs_tv_custom_commit);
        commitView.setOnClickListener(this);
        // Commit stays disabled until the watcher accepts an amount.
        commitView.setEnabled(false);
        sumEdit = (EditText) findView(R.id.gs_et_sponsor_sum);
        sumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                double singleLimit = 2000;
                double amount;
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // Input that cannot be parsed, such as a lone ".", returns before any
                        // check and leaves commit and amountCents as they were.
                        amount = Double.parseDouble(text);
                    } catch (Exception e) {
                        GenseeLog.e(TAG, "edit text input a empty string,return");
                        return;
                    }
                } else {
                    // An empty field counts as zero, which is below the range and disables commit.
                    amount = 0;
                }
                // keep at most two decimal places
                if (text.contains(".")) {
                    int pointIndex = text.indexOf(".");
                    // For "12.345", pointIndex is 2 and 6 - 1 - 2 = 3 digits follow, so the text
                    // is cut to "12.34". setText fires this watcher again with the shorter text,
                    // and the return keeps the parse of the longer text from being used.
                    if (s.length() - 1 - pointIndex > 2) {
                        CharSequence newText = s.subSequence(0, pointIndex + 3);
                        getSumEdit(AmountInputHolder.this).setText(newText);
                        // Moves the cursor back to the end of the trimmed text.
                        getSumEdit(AmountInputHolder.this).setSelection(newText.length());
                        return;
                    }
                }
                // Valid range is 0.01 to 2000 inclusive. Cents are the nearest whole fen, e.g.
                // 0.29 gives 29. Out-of-range input keeps the previous amountCents, but commit
                // is disabled.
                if (amount >= 0.01 && amount <= singleLimit) {
                    getCommitView(AmountInputHolder.this).setEnabled(true);
                    setAmountCents(AmountInputHolder.this, (int) Math.round(amount * 100));
                } else {
                    getCommitView(AmountInputHolder.this).setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bottomLayout = findView(R.id.input_bottom_top_ly);
        bottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP so one tap triggers one action. Returning false leaves
                // the event unconsumed for any other handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissOrHideInput();
                }
                return false;
            }
        });
        customLayout = findView(R.id.gs_ll_sponsor_custom);

    }

    @Override
    public void onHeightChanged(int w, int h) {
        // A first argument smaller than the second is read as keyboard shown; anything else is
        // read as hidden.
        if (w < h) {
            if (keyboardState != KEYBOARD_SHOWN) {
                keyboardState = KEYBOARD_SHOWN;
            }
        } else {
            if (keyboardState != KEYBOARD_HIDDEN) {
                keyboardState = KEYBOARD_HIDDEN;
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.gs_iv_custom_sum_back) {
            // Closes the dialog. During replay, the bottom bar is made visible again 150 ms later
            // through postDelayed.
            dialog.dismiss();
            if (RtLiveRoom.getInstance().isReplay()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseLiveActivity) getContext()).getBottomBar().setVisible(true);
                    }
                }, 150);
            }
        } else if (view.getId() == R.id.gs_tv_custom_commit) {
            // Passes the last accepted amountCents to the bottom bar's payment call. Commit is
            // enabled only while the field holds a value in range.
            GenseeLog.i(TAG, "alipay custom amount onClick");
            ((BaseLiveActivity) getContext()).getBottomBar().startAliPay(amountCents, " ");
        }
        // Click tracking runs for every click, after either branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * These static accessors let the anonymous text watcher reach this holder's fields through
     * AmountInputHolder.this.
     */
    public static EditText getSumEdit(AmountInputHolder holder) {
        return holder.sumEdit;
    }

    public static TextView getCommitView(AmountInputHolder holder) {
        return holder.commitView;
    }

    /**
     * Stores the given cents value and returns it.
     */
    public static int setAmountCents(AmountInputHolder holder, int amountCents) {
        return holder.amountCents = amountCents;
    }

    public static InputMethodManager getInputMethodManager(AmountInputHolder holder) {
        return holder.inputMethodManager;
    }

    @SuppressLint("WrongConstant")
    public void hideSoftInput() {
        if (inputMethodManager == null && inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hides the keyboard using the field's window token and records the state as hidden at
        // once, without waiting for the resize callback.
        inputMethodManager.hideSoftInputFromWindow(sumEdit.getWindowToken(), 0);
        keyboardState = KEYBOARD_HIDDEN;
    }

    /**
     * Losing focus closes the dialog if it is showing; gaining focus does nothing.
     */
    public void onPanelFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismissDialog();
        }
    }

    @SuppressLint("WrongConstant")
    public void updateLayoutForOrientation(int orientation) {
        // Assumes rootView is a LinearLayout and onBindViews has run. The values -1 and -2 below
        // are LayoutParams MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) customLayout.getLayoutParams();
        // Landscape places the panels side by side. The bottom area takes full height with zero
        // width, and the custom panel is 300 dp wide, full height, with no padding.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout) (rootView)).setOrientation(LinearLayout.HORIZONTAL);
            bottomLayoutParams.width = 0;
            bottomLayoutParams.height = -1;
            layoutParams.width = GenseeUtils.dpToPx(getContext(), 300);
            layoutParams.height = -1;
            customLayout.setPadding(0, 0, 0, 0);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((LinearLayout) (rootView)).setOrientation(LinearLayout.VERTICAL);
            // Portrait stacks the panels. The bottom area is full width with zero height, and the
            // custom panel is full width, wraps its content and gets vertical padding from a
            // dimension resource.
            bottomLayoutParams.width = -1;
            bottomLayoutParams.height = 0;
            layoutParams.width = -1;
            layoutParams.height = -2;
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(ResManager.getDimenId("gl_amount_dialog_padding"));
            customLayout.setPadding(0, dimensionPixelSize, 0, dimensionPixelSize);
        }
        // Params are reapplied for every orientation; for values other than landscape or portrait
        // they are unchanged.
        bottomLayout.setLayoutParams(bottomLayoutParams);
        customLayout.setLayoutParams(layoutParams);
    }
}

/*
 * Shows a bottom-sheet confirmation whose buttons and tip text depend on an integer flag. The flag
 * goes into the arguments in newInstance and is read back in onActivityCreated. ButterKnife binds
 * the views in onCreateView, and onDestroyView releases them. onActivityCreated styles the dialog
 * window and sets up the buttons for the flag. The go-on button dismisses the sheet; the withdraw
 * button dismisses it and then calls onHide or onShow on the KeyboardCallbacks from setCallback,
 * chosen by the same flag. For flags 11 and 12, a clickable tip also calls onShow.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import app.util.CommonUtils;

import app.keyboard.KeyboardCallbacks;

/**
 * Clicks from both buttons come back through this fragment's own View.OnClickListener, and the
 * bound view fields are only non-null between onCreateView and onDestroyView.
 */
public class TwoConfirmBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_go_on)
    public TextView tvGoOn;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.ll_bottom_tips)
    public LinearLayout llBottomTips;

    /**
     * Chooses the button layout and click behaviour. It is 9 when the "examFlag" key is absent,
     * and it stays 0 when there are no arguments at all; 0 matches no case in either switch, so
     * the layout defaults stay and withdraw does nothing.
     */
    public int examFlag;
    public Unbinder unbinder;
    public View rootView;
    public int statusCode;
    public int sourceCode;
    /**
     * Receiver for onShow and onHide, read at click time. When it is null, a withdraw click
     * neither dismisses the sheet nor notifies anyone, and a tip click does nothing.
     */
    public KeyboardCallbacks callback;

    /**
     * Keeps the flag in the arguments bundle so a recreated fragment reads the same value, and
     * sets the base sheet's initial state and mode before it is shown.
     */
    public static TwoConfirmBottomSheetDialogFragment newInstance(int type) {
        Bundle args = new Bundle();
        TwoConfirmBottomSheetDialogFragment fragment = new TwoConfirmBottomSheetDialogFragment();
        args.putInt("examFlag", type);
        fragment.setArguments(args);
        fragment.setInitialState(3);
        fragment.setMode(1);
        return fragment;
    }

    /**
     * Joins the unfinished-exam string and the submit-tips string, then passes the submit-tips
     * string and the joined text to CommonUtils.createClickableSpan. The span listener checks
     * callback on each click, so a callback set after this runs still takes effect.
     */
    private void initSubmitTips() {
        final String results = getString(R.string.exam_submit_tips);
        final String name = getString(R.string.exam_no_finish_tips) + results;
        SpannableString spSubmit = CommonUtils.getInstance().createClickableSpan(getActivity(), results, name, new CommonUtils.OnSpanClickListener() {
            @Override
            public void onSpanClick(View widget) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        // LinkMovementMethod is what lets a TextView pass touches to its ClickableSpan; without it
        // the tip would show but ignore taps.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spSubmit);
    }

    private void closeDialog() {
        dismiss();
    }


    public void setCallback(KeyboardCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The attributes get the sheet's animation style and a 0.3 dim amount for the content
        // behind, and setAttributes applies them to the window together with the transparent
        // background.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetNoExitAnimDialogAnim;
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 0.3f;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setAttributes(windowParams);

        Bundle bundle = getArguments();
        if (bundle != null) {
            examFlag = bundle.getInt("examFlag", 9);
        }
        // Listeners are set for every flag. Go-on always dismisses, while withdraw only acts for
        // the flags listed in onClick.
        tvGoOn.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        // Example: flag 11 hides and disables withdraw and shows the clickable tip, so the user
        // can go on via the tip (onShow) or dismiss via go-on. Flag 12 shows both withdraw and the
        // tip. Only 28 changes go-on's text; 13, 14, 21 and 28 force go-on visible, and the others
        // keep its layout state.
        switch (examFlag) {
            case 28:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.revocation_homework);
                tvGoOn.setVisibility(View.VISIBLE);
                tvGoOn.setText(R.string.give_on_revocation_homework);
                tvTips.setVisibility(View.GONE);
                break;
            case 9:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 10:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.GONE);
                break;
            case 11:
                // INVISIBLE keeps the button's space in the layout, and disabling it blocks clicks
                // as well.
                tvWithdraw.setVisibility(View.INVISIBLE);
                tvWithdraw.setEnabled(false);
                tvTips.setVisibility(View.VISIBLE);
                initSubmitTips();
                break;
            case 12:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.VISIBLE);
                initSubmitTips();
                break;
            case 13:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 14:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 21:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The tracking call at the end runs for every click, including when the withdraw branch
        // breaks early on a null callback.
        switch (view.getId()) {
            case R.id.tv_go_on:
                closeDialog();
                break;
            case R.id.tv_withdraw:
                if (callback == null) {
                    break;
                }
                // Each listed flag dismisses first and then notifies. Flag 9 alone maps to onShow
                // and the rest to onHide. Flag 11 has no entry, in line with its disabled button;
                // unlisted flags neither dismiss nor notify.
                switch (examFlag) {
                    case 12:
                    case 13:
                    case 14:
                        closeDialog();
                        callback.onHide();
                        break;
                    case 9:
                        closeDialog();
                        callback.onShow();
                        break;
                    case 10:
                        closeDialog();
                        callback.onHide();
                        break;
                    case 21:
                    case 28:
                        closeDialog();
                        callback.onHide();
                        break;
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets the sheet style before the super call that creates the Dialog.
        setDialogTheme(R.style.NoExitAnimBottomSheetStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the view itself. The Unbinder is kept
        // so onDestroyView can clear the bound fields.
        rootView = inflater.inflate(R.layout.dialog_two_confirm, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so no view may be touched after this. A second unbind on
        // the same binder throws IllegalStateException.
        unbinder.unbind();
    }
}

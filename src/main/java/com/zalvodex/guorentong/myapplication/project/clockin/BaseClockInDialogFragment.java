/*
 * Base class for clock-in dialogs. It builds a fixed frame with a title, a content container and
 * positive and negative buttons, then inflates a subclass layout into that container. It loops a
 * color pulse on the positive button and reacts to EventBus countdown events. Type 12 updates a
 * bound TimeView and stores the remaining count. Type 13 marks the dialog outdated and swaps it
 * for OutDateClockInDialogFragment. The hosting activity is cast to TjzjActionListener and holds
 * the current clock-in dialog: dismiss clears it and showReplacing sets it.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

import mvp.BaseView;

import app.listener.TjzjActionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 打卡Dialog的基类
 */

public abstract class BaseClockInDialogFragment extends BaseDialogFragment implements BaseView {

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_SIX = 6;
    public static final int STATE_SEVEN = 7;
    public static final int STATE_EIGHT = 8;
    public static final int STATE_NINE = 9;

    public TextView titleView;
    public FrameLayout contentContainer;
    public RelativeLayout positiveButton;
    public RelativeLayout rlPositiveAnim;
    public TextView subTitleView;
    public TextView negativeButton;
    public View contentView;
    //是否是抽查打卡
    public boolean isSpotCheck;
    /**
     * Passed to OutDateClockInDialogFragment.newInstance when a type 13 event ends the countdown.
     */
    public int outDateType;
    /**
     * Set in initData. dismiss and showReplacing cast it to TjzjActionListener, so the host
     * activity must implement that interface.
     */
    public FragmentActivity mActivity;
    public TimeView timeView;
    public int clockInType;
    private ValueAnimator valueAnimatorGreen;

    /**
     * Last count delivered by a type 12 event. It is written after onCountdownTick runs.
     */
    public int countdownSeconds;
    public int elapsedSeconds = 0;
    public String recordHint="请录制15-60秒学习影像，用于监管学习情况。";
    /**
     * Set to true by a type 13 event. It is reset by each type 12 event and by bindTimeView.
     */
    public boolean isOutDated=false;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_dialog_base_clock_in;
    }

    /**
     * Clears the host's dialog reference first, so showReplacing no longer finds this dialog. If
     * initData never ran, mActivity is null and the reference is left untouched. The state-loss
     * variant avoids an exception after the activity has saved its state.
     */
    @Override
    public void dismiss() {
        if (mActivity!=null){
            ((TjzjActionListener)mActivity).setClockInDialog(null);
        }
        dismissAllowingStateLoss();
    }

    /**
     * 初始化数据
     */

    @Override
    public void initData(Bundle savedInstanceState) {

        mActivity = getActivity();

        // Paired with unregister in onDestroyView. Registering the same instance twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);

        // Outside taps and the back key cannot close the dialog, so it closes only through
        // dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (getAnimationStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimationStyle());
        }

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.flContentContainer);
        positiveButton = (RelativeLayout) rootView.findViewById(R.id.rlPositive);
        rlPositiveAnim = (RelativeLayout) rootView.findViewById(R.id.rlPositiveAnim);
        subTitleView = (TextView) rootView.findViewById(R.id.tvWatermarked);
        negativeButton = (TextView) rootView.findViewById(R.id.tvNegative);

        // Because a root is passed, the view is attached to contentContainer and inflate returns
        // that root. contentView is therefore the container, not the inflated child.
        contentView = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), contentContainer);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that DoubleClickGuard reports as repeats are dropped before they reach the
                // subclass hook.
                if(DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                onPositiveClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                onNegativeClick(v);
            }
        });

        // Duration of one direction. With REVERSE and INFINITE repeat, the color fades one way in
        // 2000 ms and back in 2000 ms, a 4-second loop.
        long depreciateTime = 2000;


        valueAnimatorGreen = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                getActivity().getResources().getColor(R.color.color_4d3b70ff),
                getActivity().getResources().getColor(R.color.color_003b70ff));
        valueAnimatorGreen.setDuration(depreciateTime);
        valueAnimatorGreen.setEvaluator(new ArgbEvaluator());
        valueAnimatorGreen.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimatorGreen.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimatorGreen.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                int color = (Integer) animator.getAnimatedValue();

                // rlPositiveAnim's background must be a GradientDrawable, or this cast throws on
                // the first frame.
                GradientDrawable   gradientDrawable = (GradientDrawable) rlPositiveAnim.getBackground();

                gradientDrawable.setColor(color);

                rlPositiveAnim.setBackground(gradientDrawable);
            }
        });
        // Runs until onDestroyView cancels it.
        valueAnimatorGreen.start();
    }

    @Override
    public int getAnimationStyle() {
        return R.style.DialogAnimFade;
    }

    /**
     * Layout resource inflated into contentContainer by initData.
     */
    public abstract int getContentLayoutId();

    /**
     * Default no-ops. Subclasses override them and receive clicks only after the double-click
     * guard.
     */
    public void onPositiveClick(View v) {
    }

    public void onNegativeClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LogUtils2.e("fragmentsSize","fragments-2----");
        super.onCreate(savedInstanceState);
        // Must come before the dialog is created, which is why it sits in onCreate rather than
        // initData.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDlg);

        LogUtils2.e("fragmentsSize","fragments-5----");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the infinite loop from updating a view that no longer belongs to a live
        // dialog.
        if (valueAnimatorGreen != null) {
            valueAnimatorGreen.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // The event data is cast to int, so a non-Integer payload throws here. onCountdownTick
        // runs before countdownSeconds is updated, so inside the hook the field still holds the
        // previous count.
        if (eventMessage.getEventType()==12){
            LogUtils2.e("onEvent","countdown----"+(int)eventMessage.getData());
            //设置计时器倒计时
            if (timeView!=null){
                if (isSpotCheck){
                    timeView.setTime("请在%s完成抽查打卡",(int)eventMessage.getData());
                }else{
                    timeView.setTime("请在%s完成课程打卡",(int)eventMessage.getData());
                }
            }

            onCountdownTick((int)eventMessage.getData());

            countdownSeconds=(int)eventMessage.getData();
            isOutDated = false;

        }else if (eventMessage.getEventType()==13){
            // dismiss sets the host's reference to null. showReplacing then finds no current
            // dialog, registers the outdated dialog and shows it.
            onCountdownFinished();

            isOutDated = true;
            dismiss();
            showReplacing(OutDateClockInDialogFragment.newInstance(outDateType),"OutDateClockInDialogFragment");
        }

    }

    public void onCountdownTick(int countdown){

    }

    public void onCountdownFinished(){

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent window background leaves only the layout's own shape visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is the screen width minus a dp_48 margin on each side. For example, a 1080 px
        // screen with dp_48 at 144 px gives 1080 − 288 = 792 px.
        params.width = CommonUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.dp_48) * 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Any fragment already under this tag is removed first, so the same tag is never shown
        // twice.
        Fragment dialogFragment = manager.findFragmentByTag(tag);

        if (dialogFragment != null) {
            FragmentTransaction transaction_ = manager.beginTransaction();
            transaction_.remove(dialogFragment);
            transaction_.commitAllowingStateLoss();
        }

        // When show() throws IllegalStateException, for example after state is saved, the error is
        // printed and the dialog is added again allowing state loss.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The BaseView callbacks do nothing here. Subclasses override the ones they need.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onRefreshFinished() {

    }

    @Override
    public void onLoadMoreFinished() {

    }

    @Override
    public void showToast(@NotNull String msg) {

    }

    /**
     * Stores the view that later type 12 events update. A positive minute shows the timed wording;
     * zero or a negative value shows fixed text with no time. The isSpotCheck parameter only
     * chooses the text here; tick events read the field of the same name, which this method does
     * not change.
     */
    public void bindTimeView(TimeView timeView,int minute,boolean isSpotCheck) {
        //清除超时状态
        isOutDated = false;
        this.timeView=timeView;
        if(minute>0){
            if (isSpotCheck){
                timeView.setTime("请在%s完成抽查打卡", minute);
            }else{
                timeView.setTime("请在%s完成课程打卡", minute);
            }
        }else{
            if (isSpotCheck){
                timeView.setText("请完成抽查打卡");
            }else{
                timeView.setText("请完成课程打卡");
            }
        }
    }

    /**
     * 关闭当前的打卡dialog,显示新的dialog
     */
    public void showReplacing(BaseClockInDialogFragment targetFragment,String tag){
        //查找当前的fragment
        BaseClockInDialogFragment currentFragment=((TjzjActionListener)mActivity).getClockInDialog();
        // Only a visible current dialog is dismissed. The target is registered with the host
        // before show, so the host's reference already points at it while it is added.
        if (currentFragment!=null&&!currentFragment.isHidden()){
            currentFragment.dismiss();
        }
        ((TjzjActionListener)mActivity).setClockInDialog(targetFragment);
        targetFragment.show(mActivity.getSupportFragmentManager(),tag);
    }
}

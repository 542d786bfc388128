package com.zalvodex.guorentong.myapplication.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

/**
 * A centred dialog around a "breathing" start button (it fades in and out while the dialog is
 * up), a hint, the subclass's own content (getLayoutRes, put into the frame's content area) and a
 * confirm and a cancel button, both of which close the dialog unless a subclass says otherwise.
 * Subclasses hear when the dialog's view is attached to and detached from its window.
 */
public abstract class BaseBreathDialogFragment extends BaseDialogFragment {

    public TextView startButton;
    public View hintView;
    public TextView confirmButton;
    public TextView cancelButton;
    public ObjectAnimator breathAnimator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_breath, null);
        inflater.inflate(getLayoutRes(), (FrameLayout) rootView.findViewById(R.id.flBreathContent), true);
        unbinder = ButterKnife.bind(this, rootView);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onViewAttached(rootView);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onViewDetached(rootView);
            }
        });
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dialog.setCanceledOnTouchOutside(false);
        startButton = rootView.findViewById(R.id.tvBreathStart);
        hintView = rootView.findViewById(R.id.tvBreathHint);
        confirmButton = rootView.findViewById(R.id.tvBreathConfirm);
        cancelButton = rootView.findViewById(R.id.tvBreathCancel);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        breathAnimator = ObjectAnimator.ofFloat(startButton, "alpha", 1f, 0.4f);
        breathAnimator.setDuration(1000);
        breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
        breathAnimator.start();
    }

    public void onConfirmClick(View v) {
        dismissAllowingStateLoss();
    }

    public void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    public void onViewAttached(View rootView) {
    }

    /** The breathing stops with the view. */
    public void onViewDetached(View rootView) {
        if (breathAnimator != null) {
            breathAnimator.cancel();
        }
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }
}

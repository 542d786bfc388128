/*
 * One-shot global layout callback for the fragment's content view: it unregisters itself, then in
 * states 48 and 53 queues AnswerSizeRunnable on the answer field and, 200 ms later,
 * ScrollEssayRunnable, passing itself so both read its collapsed flag; other states just hide the
 * full-screen button.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExaminationEssayQuestionDescV2Fragment fragment;
    public final boolean collapsed;

    public LayoutReadyListener(ExaminationEssayQuestionDescV2Fragment fragment, boolean collapsed) {
        this.fragment = fragment;
        this.collapsed = collapsed;
    }

    @Override
    public void onGlobalLayout() {
        try {
            fragment.rootView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // 在状态为作答中和发布状态的时候才显示全屏按钮
            if (fragment.questionState == 48 || fragment.questionState == 53) {
                fragment.etAnswer.post(new AnswerSizeRunnable(this));
                fragment.nsvEssay.postDelayed(new ScrollEssayRunnable(this), 200);
            } else {
                fragment.ivFullScreen.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }
}

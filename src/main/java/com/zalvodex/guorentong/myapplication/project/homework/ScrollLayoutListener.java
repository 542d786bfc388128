/*
 * Waits for a layout of the activity content view, then removes itself so it runs once. In the
 * editable states 48 or 53 it posts FullScreenCheckRunnable on the answer box and
 * ScrollToAnswerRunnable 200 ms later; otherwise it hides the full-screen button. Any exception is
 * ignored.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 作用描述: 布局完成后检查答题区域并按需滚动
 */
public class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExaminationEssayQuestionDescFragment fragment;
    public final boolean scrollToAnswer;

    public ScrollLayoutListener(ExaminationEssayQuestionDescFragment fragment, boolean scrollToAnswer) {
        this.fragment = fragment;
        this.scrollToAnswer = scrollToAnswer;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        try {
            // Uses rootView as set by the latest observeLayout call.
            fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            if (fragment.questionState == 48 || fragment.questionState == 53) {
                fragment.etAnswer.post(new FullScreenCheckRunnable(this));

                fragment.nsvEssay.postDelayed(new ScrollToAnswerRunnable(this), 200);

            } else {
                fragment.ivFullScreen.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}

/*
 * One-shot global-layout callback for the essay fragment: after a layout pass it unregisters
 * itself and, in states 48 and 53, posts ScrollToAnswerRunnable and a delayed ScrollBackRunnable;
 * in any other state it hides the full-screen icon.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * True only when created from collapseQuestionHeader; both runnables read it.
     */
    final boolean expanded;
    final ExaminationEssayQuestionDescFragment fragment;

    LayoutChangeListener(ExaminationEssayQuestionDescFragment fragment, boolean isFullScreen) {
        this.fragment = fragment;
        this.expanded = isFullScreen;
    }

    @Override
    public void onGlobalLayout() {
        try {
            fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            if ((fragment.questionState != 48) && (fragment.questionState != 53)) {
                fragment.ivFullScreen.setVisibility(View.GONE);
            } else {
                fragment.etAnswer.post(new ScrollToAnswerRunnable(LayoutChangeListener.this));
                // Runs 200 ms later, so after ScrollToAnswerRunnable's post on the same main
                // thread.
                fragment.nsvEssay.postDelayed(new ScrollBackRunnable(LayoutChangeListener.this), 200);
            }
        } catch (Exception e) {
        }
    }

}

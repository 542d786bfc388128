/*
 * After layout, computes the answer area height and shows the full-screen icon only when the
 * answer text is taller than that area.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;

class ScrollToAnswerRunnable implements Runnable {
    private final LayoutChangeListener listener;
    ScrollToAnswerRunnable(LayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stretched box: measured height minus vertical padding, e.g. 900 - 16 - 16 = 868 px;
        // otherwise the saved layout-param height answerHeight.
        if (listener.expanded) {
            listener.fragment.answerAreaHeight = listener.fragment.nsvAnswer.getHeight() - listener.fragment.nsvAnswer.getPaddingTop() - listener.fragment.nsvAnswer.getPaddingBottom();
        } else
            listener.fragment.answerAreaHeight = listener.fragment.answerHeight;

        // 内容超出答题区高度时才显示全屏按钮
        if ((listener.fragment.questionState == 48) || (listener.fragment.questionState == 53)) {
            if (listener.fragment.etAnswer.getLayout().getHeight() > listener.fragment.answerAreaHeight) {
                listener.fragment.ivFullScreen.setVisibility(View.VISIBLE);
                listener.fragment.ivFullScreen.setEnabled(true);
            } else {
                listener.fragment.ivFullScreen.setVisibility(View.INVISIBLE);
                listener.fragment.ivFullScreen.setEnabled(false);
            }
        }
    }
}

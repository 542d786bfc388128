/*
 * Works out how tall the answer input area may be and, in question states 48 and 53, shows and
 * enables the full-screen button only when the typed text's layout is taller than that space. It
 * reads and writes fields of the fragment held by the given LayoutReadyListener, whose collapsed
 * flag picks which height is used.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;

public class AnswerSizeRunnable implements Runnable {
    public final LayoutReadyListener layoutListener;

    public AnswerSizeRunnable(LayoutReadyListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        if (layoutListener.collapsed) {
            // When collapsed, the measured scroll view height minus its padding is used, e.g. 800
            // - 16 - 16 = 768.
            layoutListener.fragment.availableAnswerHeight = layoutListener.fragment.nsvAnswer.getHeight() - layoutListener.fragment.nsvAnswer.getPaddingTop() - layoutListener.fragment.nsvAnswer.getPaddingBottom();
        } else {
            layoutListener.fragment.availableAnswerHeight = layoutListener.fragment.answerHeight;
        }
        if (layoutListener.fragment.questionState == 48 || layoutListener.fragment.questionState == 53) {
            // 文本可用面积高度可用，设置是否显示全屏按钮
            if (layoutListener.fragment.etAnswer.getLayout().getHeight() > layoutListener.fragment.availableAnswerHeight) {
                layoutListener.fragment.ivFullScreen.setVisibility(View.VISIBLE);
                layoutListener.fragment.ivFullScreen.setEnabled(true);
            } else {
                layoutListener.fragment.ivFullScreen.setVisibility(View.INVISIBLE);
                layoutListener.fragment.ivFullScreen.setEnabled(false);
            }
        }
    }
}

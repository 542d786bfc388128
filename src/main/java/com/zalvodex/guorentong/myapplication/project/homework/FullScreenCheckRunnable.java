package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;

/**
 * 作用描述: 检查是否超过一屏幕
 */
public class FullScreenCheckRunnable implements Runnable {
    public final ScrollLayoutListener listener;

    public FullScreenCheckRunnable(ScrollLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // Collapsed mode uses the measured inner height, e.g. 600 minus padding 20 and 20 gives
        // 560. So does a match_parent or wrap_content nsvAnswerHeight, a negative layout-param
        // value. Otherwise the layout-param height is used.
        if (listener.scrollToAnswer || listener.fragment.nsvAnswerHeight < 0) {
            listener.fragment.answerAreaHeight = listener.fragment.nsvAnswer.getHeight() - listener.fragment.nsvAnswer.getPaddingTop() - listener.fragment.nsvAnswer.getPaddingBottom();
        } else {
            listener.fragment.answerAreaHeight = listener.fragment.nsvAnswerHeight;
        }
        if (listener.fragment.questionState == 48 || listener.fragment.questionState == 53) {
            // The icon stays in the layout as INVISIBLE rather than GONE, so short answers keep
            // the same spacing.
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

/*
 * Only for a listener built with scrollToAnswer true, smooth-scrolls the essay view to minus the
 * answer box's measured height.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

/**
 * 作用描述: 滚动到答题区域
 */
public class ScrollToAnswerRunnable implements Runnable {
    public final ScrollLayoutListener listener;

    public ScrollToAnswerRunnable(ScrollLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 需要滚动到答题部分时
        if (listener.scrollToAnswer) {
            listener.fragment.nsvEssay.smoothScrollTo(0, -listener.fragment.nsvAnswer.getMeasuredHeight());
        }
    }
}

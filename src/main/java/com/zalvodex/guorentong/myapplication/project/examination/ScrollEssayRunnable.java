/*
 * When the listener's layout was collapsed, smoothly scrolls the essay view toward its top,
 * targeting the negative answer height; uncollapsed layouts are not scrolled.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

public class ScrollEssayRunnable implements Runnable {

    public final LayoutReadyListener layoutListener;

    public ScrollEssayRunnable(LayoutReadyListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        if (layoutListener.collapsed) {
            layoutListener.fragment.nsvEssay.smoothScrollTo(0, -layoutListener.fragment.nsvAnswer.getMeasuredHeight());
        }
    }
}

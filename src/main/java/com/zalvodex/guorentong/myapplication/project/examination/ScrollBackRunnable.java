/*
 * Only when the answer box is stretched, smooth-scrolls the outer view by minus the answer box's
 * measured height, moving it toward the top.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

class ScrollBackRunnable implements Runnable {
    private final LayoutChangeListener listener;
    ScrollBackRunnable(LayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.expanded)
            listener.fragment.nsvEssay.smoothScrollTo(0, -listener.fragment.nsvAnswer.getMeasuredHeight());
    }
}

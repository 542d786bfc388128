/*
 * A View that shows focus state by swapping its background drawable. It reuses the DanmakuControl
 * callbacks start, pause, resume and clear to mean focusing, focused, failed and cleared.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.live.genseelib.R;

import danmaku.view.DanmakuControl;

public class FocusIndicatorView extends View implements DanmakuControl {

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the previous background, so only the most recent state is shown.
     */
    private void setDrawable(int id) {
        setBackgroundDrawable(getResources().getDrawable(id));
    }

    /**
     * 聚焦中
     */
    @Override
    public void start() {
        setDrawable(R.drawable.ic_focus_focusing);
    }

    /**
     * 聚焦成功
     */
    @Override
    public void pause() {
        setDrawable(R.drawable.ic_focus_focused);
    }

    /**
     * 聚焦失败
     */
    @Override
    public void resume() {
        setDrawable(R.drawable.ic_focus_failed);
    }

    /**
     * 清空背景
     */
    @Override
    public void clear() {
        setBackgroundDrawable(null);
    }
}

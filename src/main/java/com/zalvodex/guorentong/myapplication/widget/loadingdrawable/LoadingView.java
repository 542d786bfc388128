/*
 * Image view that shows an animated loading drawable, started on attach and when it becomes
 * visible, stopped on detach and when hidden. An indicator chosen by an XML attribute, or one
 * passed to setLoadingRenderer, is wrapped in a LoadingDrawable that becomes the image.
 */
package com.zalvodex.guorentong.myapplication.widget.loadingdrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalvodex.guorentong.myapplication.R;

import ui.loading.BaseLoadingIndicator;
import ui.loading.IndicatorFactory;
import ui.loading.LoadingDrawable;

@SuppressLint("AppCompatCustomView")
public class LoadingView extends ImageView {

    public LoadingDrawable renderer;

    /**
     * Reads no attributes, so renderer stays null until setLoadingRenderer is called; start and
     * stop are no-ops until then.
     */
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        try {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
            // Index 0 of the LoadingView styleable, defaulting to 0, selects the indicator type
            // handed to IndicatorFactory.
            int type = t.getInt(0, 0);
            BaseLoadingIndicator baseRender = IndicatorFactory.createIndicator(
                    context, type);
            setLoadingRenderer(baseRender);
            t.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startRendering() {
        if (renderer != null)
            renderer.start();
    }

    private void stopRendering() {
        if (renderer != null)
            renderer.stop();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRendering();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRendering();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both must be VISIBLE: an ancestor turning VISIBLE while this view itself is GONE still
        // stops the animation.
        boolean isVisible = (visibility == View.VISIBLE  && getVisibility() == View.VISIBLE );
        if (isVisible) {
            startRendering();
        } else {
            stopRendering();
        }
    }

    /**
     * Only sets the drawable; it starts later from onAttachedToWindow or onVisibilityChanged.
     */
    public void setLoadingRenderer(BaseLoadingIndicator baseRender) {
        renderer = new LoadingDrawable(baseRender);
        setImageDrawable(renderer);
    }
}

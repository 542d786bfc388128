package com.zalvodex.guorentong.myapplication.widget.photoView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of the photo screen: an ImageView whose attacher reports long presses (the screen
 * offers to save the picture on one).
 */
public class PhotoView extends AppCompatImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
        setLongClickable(true);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        attacher.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}

package com.huawei.hwmcommonui.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.hwmlogger.HCLog;

public class RecyclingRotateBitmapDrawable extends BitmapDrawable {
    public boolean supportRecycling = true;

    public int degree = 0;

    public int mCacheRefCount = 0;
    public int mDisplayRefCount = 0;
    public boolean mHasBeenDisplayed;

    public RecyclingRotateBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public RecyclingRotateBitmapDrawable(Resources res, String filepath, int degree) {
        super(res, filepath);
        this.degree = degree;
    }

    public RecyclingRotateBitmapDrawable(Resources res, Bitmap bitmap, int degree) {
        super(res, bitmap);
        this.degree = degree;
    }


    /**
     * Notify the drawable that the display state has changed.
     * Internally a count is kept so that the drawable can know when it's ok
     * to recycle its bitmap.
     *
     * @param isDisplayed - Whether the drawable is being displayed or not
     */
    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                mDisplayRefCount++;
                mHasBeenDisplayed = true;
            } else {
                mDisplayRefCount--;
            }
        }
        // Check to see if recycle() can be called
        checkState();
    }

    /**
     * Notify the drawable that the cache state has changed.
     * Keep a count (an alternative would be to call recycle() whenever the count hits 0, but we want recycle to
     * be called while we're still in the pause() method).
     *
     * @param isCached - Whether the drawable is being cached or not
     */
    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                mCacheRefCount++;
            } else {
                mCacheRefCount--;
            }
        }
        // Check to see if recycle() can be called
        checkState();
    }



    private synchronized void checkState() {
        // If the drawable cache and display ref counts = 0, and this drawable
        // has been displayed, then recycle
        //如果不需要回收，则不调用bitmap的recycle
        if (!supportRecycling) {
            return;
        }
        if (mCacheRefCount <= 0 && mDisplayRefCount <= 0 && mHasBeenDisplayed
                && hasValidBitmap()) {
            HCLog.d("", "No longer being used or cached so recycling. " + toString());

            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap;
        bitmap = getBitmap();

        return bitmap != null && !bitmap.isRecycled();
    }

    public synchronized void setSupportRecycling(boolean supportRecycling) {
        this.supportRecycling = supportRecycling;
    }

    public boolean canDivide180() {
        return (degree % 180 == 0);
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        if (!canDivide180()) {
            float width = super.getIntrinsicWidth();
            float height = super.getIntrinsicHeight();
            canvas.rotate(degree, width / 2, height / 2);
        }
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public int getDegree() {
        return degree;
    }
}

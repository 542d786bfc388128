/*
 * Image view that draws a movable puzzle-block bitmap over its own image. It converts between view
 * pixels, a 0–100 progress value and source-image coordinates. pointX is held in view pixels,
 * while pointY is held in source-image pixels and is scaled by mScale when drawn and hit-tested.
 * down and loose bracket a drag so that getSlideTime can report how long it took.
 */
package com.huawei.hwmcommonui.ui.view.verifycode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class PictureVerifyView extends AppCompatImageView {
    public Bitmap verifyBlock; //切块位图

    public int pointX = 0; //点的位置

    public int pointY = 0; //点的位置

    public float mScale = 2.0f; // 显示出来的图片与加载的图片比率

    public long startTouchTime;

    public long looseTime;

    public PictureVerifyView(Context context) {
        this(context, null);
    }

    public PictureVerifyView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置滑块的位图
     */
    public void setSliderBitmap(Bitmap sliderBitmap, float scale) {
        this.mScale = scale;
        verifyBlock = createBlockBitmap(sliderBitmap);
    }

    /**
     * Scales the source block by mScale on both axes; for example, a 40x40 block at scale 2
     * becomes 80x80.
     */
    private Bitmap createBlockBitmap(Bitmap verifyBitmap) {
        float scale = mScale;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);// 进行缩放
        return Bitmap.createBitmap(verifyBitmap, 0, 0, verifyBitmap.getWidth(), verifyBitmap.getHeight(), matrix, true);
    }

    /**
     * 设置滑块的坐标
     */
    public void setPointX(int pointX) {
        // Values outside [0, width − block width) are ignored, which keeps the block inside the
        // view. Before layout the width is 0, so every value is dropped. verifyBlock must already
        // be set.
        if (pointX >= 0 && pointX < getWidth() - verifyBlock.getWidth()) {
            this.pointX = pointX;
            invalidate();
        }
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    /**
     * Converts back to source-image pixels: pointX 150 at mScale 2 gives 75.
     */
    public int getPointX() {
        return (int) (pointX / mScale);
    }

    /**
     * Example: a view 600 wide and a block 100 wide give a 500-pixel track, so pointX 250 gives
     * 100*250/500 = 50.
     */
    public int getProgress() {
        return (int) ((100f * pointX) / (getWidth() - verifyBlock.getWidth()));
    }

    public int getSlideTime() {
        return (int) (looseTime - startTouchTime);
    }

    /**
     * 判断Touch是否落在滑块上
     */
    public boolean isTouchInVerify(int touchX, int touchY) {
        // Hit area is the block's drawn rectangle: from pointX across the block width, and from
        // pointY*mScale down the block height.
        if (pointX + verifyBlock.getWidth() > touchX && touchX >= pointX && touchY >= pointY * mScale && touchY < pointY * mScale + verifyBlock.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Down动作
     */
    public void down(int progress) {
        startTouchTime = System.currentTimeMillis();
        move(progress);
    }

    public void loose() {
        looseTime = System.currentTimeMillis();
        invalidate();
    }

    /**
     * 拖动滑块
     */
    public void move(int progress) {
        // Inverse of getProgress; with the same sizes, progress 50 gives 0.5*500 = 250.
        pointX = (int) (progress / 100f * (getWidth() - verifyBlock.getWidth()));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 图片显示
        if (verifyBlock != null) {
            canvas.drawBitmap(verifyBlock, pointX, pointY * mScale, null); //画滑块
        }
    }

}

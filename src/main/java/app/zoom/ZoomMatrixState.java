/*
 * Keeps the zoom and pan state for a drawn area: a base matrix, the content rectangle inside the
 * view, per-axis scale limits and over-scroll allowances in pixels. Callers build a candidate
 * matrix from baseMatrix with the create and fill methods (plain scale, pivot scale, translate,
 * 1.4x zoom in, 0.7x zoom out). They then pass it to applyMatrix, which clamps it and makes it the
 * new base. Each scale-limit setter re-clamps baseMatrix at once. The scratch arrays and
 * tempMatrix are reused on every call rather than allocated anew.
 */
package app.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ZoomMatrixState {
    /**
     * Holds the last accepted transform; applyMatrix writes it and each limit setter re-clamps it.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * Content area in view pixels, set through setContentBounds, whose offsets are measured inward
     * from each view edge.
     */
    public RectF contentRect = new RectF();
    public float viewWidth = 0.0F;
    public float viewHeight = 0.0F;
    public float minScaleY = 1.0F;
    public float maxScaleY = Float.MAX_VALUE;
    public float minScaleX = 1.0F;
    public float maxScaleX = Float.MAX_VALUE;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float translateX = 0.0F;
    public float translateY = 0.0F;
    /**
     * Pixels by which translation may pass the content bounds; the setters store the result of
     * ChartUtils.dpToPx.
     */
    public float overScrollX = 0.0F;
    public float overScrollY = 0.0F;

    public float getTranslateY() {
        return translateY;
    }

    public boolean hasContentSize() {
        return this.viewHeight > 0.0F && this.viewWidth > 0.0F;
    }

    public boolean hasNoOverScroll() {
        return this.overScrollX <= 0.0F && this.overScrollY <= 0.0F;
    }

    public boolean isAtMinScale() {
        return this.isScaleXAtMin() && this.isScaleYAtMin();
    }
    public boolean isScaleXAtMin() {
        // True only when scaleX is not above minScaleX and minScaleX itself is not above 1, so a
        // minimum of 1.5 gives false even at scale 1.5.
        return !(this.scaleX > this.minScaleX) && !(this.minScaleX > 1.0F);
    }
    public boolean isScaleYAtMin() {
        return !(this.scaleY > this.minScaleY) && !(this.minScaleY > 1.0F);
    }

    public final float[] matrixBuffer = new float[9];

    public boolean isContentInside(float h, float v){
        return isHorizontallyInside(h) && isVerticallyInside(v);
    }

    public boolean isBottomInside(float v) {
        // v is truncated to two decimals first, e.g. 100.129 becomes 100.12, so a bottom a hair
        // under v still counts as inside.
        return this.contentRect.bottom >= (float)((int)(v * 100.0F)) / 100.0F;
    }

    public boolean isLeftInside(float h) {
        // Allows the left edge to be up to 1 pixel past h.
        return this.contentRect.left <= h + 1.0F;
    }
    public boolean isRightInside(float h) {
        // h is truncated to two decimals and given 1 pixel of slack, e.g. an h of 500.456 accepts
        // a right edge of 499.45.
        return this.contentRect.right >= (float)((int)(h * 100.0F)) / 100.0F - 1.0F;
    }
    public boolean isTopInside(float v) {
        return this.contentRect.top <= v;
    }
    public boolean isHorizontallyInside(float h) {
        return this.isLeftInside(h) && this.isRightInside(h);
    }
    public boolean isVerticallyInside(float v) {
        return this.isTopInside(v) && this.isBottomInside(v);
    }

    /**
     * Clamps the scale and translation of the matrix to the allowed ranges.
     */
    public void constrainMatrix(Matrix matrix, RectF contentRect) {
        matrix.getValues(this.matrixBuffer);
        float curTransX = this.matrixBuffer[Matrix.MTRANS_X];
        float curScaleX = this.matrixBuffer[Matrix.MSCALE_X];
        float curTransY = this.matrixBuffer[Matrix.MTRANS_Y];
        float curScaleY = this.matrixBuffer[Matrix.MSCALE_Y];

        // Scale is clamped per axis, e.g. min 1, max 3 and a matrix scale of 4 give 3.
        this.scaleX = Math.min(Math.max(this.minScaleX, curScaleX), this.maxScaleX);
        this.scaleY = Math.min(Math.max(this.minScaleY, curScaleY), this.maxScaleY);
        float width = 0.0F;
        float height = 0.0F;
        // A null rectangle counts as zero size, so translation is held within plus or minus the
        // over-scroll.
        if (contentRect != null) {
            width = contentRect.width();
            height = contentRect.height();
        }

        // X may run from -width*(scaleX-1)-overScrollX to overScrollX; e.g. with width 200, scale
        // 2 and no over-scroll, -250 becomes -200 and 30 becomes 0.
        this.translateX = Math.min(Math.max(curTransX, -width * (this.scaleX - 1.0F) - this.overScrollX), this.overScrollX);
        // Y uses the mirrored range from -overScrollY to height*(scaleY-1)+overScrollY; e.g. with
        // height 100, scale 1.5 and no over-scroll, -10 becomes 0 and 80 becomes 50.
        this.translateY = Math.max(Math.min(curTransY, height * (this.scaleY - 1.0F) + this.overScrollY), -this.overScrollY);
        this.matrixBuffer[Matrix.MTRANS_X] = this.translateX;
        this.matrixBuffer[Matrix.MSCALE_X] = this.scaleX;
        this.matrixBuffer[Matrix.MTRANS_Y] = this.translateY;
        this.matrixBuffer[Matrix.MSCALE_Y] = this.scaleY;
        // Only the two scale and two translation entries are replaced; skew and perspective values
        // read from the matrix are written back unchanged.
        matrix.setValues(this.matrixBuffer);
    }

    public float getBottomGap() {
        return this.viewHeight - this.contentRect.bottom;
    }

    public float getContentLeft() {
        return this.contentRect.left;
    }

    public float getRightGap() {
        return this.viewWidth - this.contentRect.right;
    }

    public float getContentTop() {
        return this.contentRect.top;
    }

    public Matrix applyMatrix(Matrix matrix, View view, boolean invalidate){
        this.baseMatrix.set(matrix);
        // The input is copied so that clamping works on baseMatrix; the clamped result is then
        // copied back into the caller's matrix, which is both changed and returned.
        this.constrainMatrix(this.baseMatrix, this.contentRect);
        if (invalidate) {
            view.invalidate();
        }

        matrix.set(this.baseMatrix);
        return matrix;
    }
    public Matrix tempMatrix = new Matrix();
    public float[] matrixValues = new float[9];
    public void copyBaseMatrix(Matrix out) {
        out.reset();
        out.set(this.baseMatrix);
        out.postScale(1.0F, 1.0F, 0.0F, 0.0F);
    }
    public void setContentBounds(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // E.g. a 1080 by 600 view with offsets 10, 20, 30 and 40 gives the rectangle (10, 20,
        // 1050, 560).
        this.contentRect.set(offsetLeft, offsetTop, this.viewWidth - offsetRight, this.viewHeight - offsetBottom);
    }

    public void setViewSize(float width, float height) {
        // The four gaps must be read before the size changes, because getRightGap and getBottomGap
        // use the old size; the same gaps are then applied to the new size.
        float offsetLeft = this.getContentLeft();
        float offsetTop = this.getContentTop();
        float offsetRight = this.getRightGap();
        float offsetBottom = this.getBottomGap();
        this.viewHeight = height;
        this.viewWidth = width;
        this.setContentBounds(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }
    public void setOverScrollX(float value) {
        this.overScrollX = ChartUtils.dpToPx(value);
    }
    public void setOverScrollY(float value) {
        this.overScrollY = ChartUtils.dpToPx(value);
    }
    public void setMaxScaleX(float maxScale) {
        // A maxScale of 0 means no upper limit; the new limit is applied to baseMatrix at once.
        this.maxScaleX = maxScale == 0.0F ? Float.MAX_VALUE : maxScale;
        this.constrainMatrix(this.baseMatrix, this.contentRect);
    }
    public void setMaxScaleY(float maxScale) {
        this.maxScaleY = maxScale == 0.0F ? Float.MAX_VALUE : maxScale;
        this.constrainMatrix(this.baseMatrix, this.contentRect);
    }
    public boolean canZoomInX() {
        return this.scaleX < this.maxScaleX;
    }

    public void setScaleXRange(float minScale, float maxScale) {
        this.maxScaleX = maxScale == 0.0F ? Float.MAX_VALUE : maxScale;
        // Minimums below 1 are raised to 1, so clamping never lets the scale drop under 1 through
        // these setters.
        this.minScaleX = minScale < 1.0F ? 1.0F : minScale;
        this.constrainMatrix(this.baseMatrix, this.contentRect);
    }

    public boolean canZoomInY() {
        return this.scaleY < this.maxScaleY;
    }

    public void setScaleYRange(float minScale, float maxScale) {
        this.maxScaleY = maxScale == 0.0F ? Float.MAX_VALUE : maxScale;
        this.minScaleY = minScale < 1.0F ? 1.0F : minScale;
        this.constrainMatrix(this.baseMatrix, this.contentRect);
    }

    public boolean canZoomOutX() {
        return this.scaleX > this.minScaleX;
    }

    public void setMinScaleX(float minScale) {
        this.minScaleX = minScale < 1.0F ? 1.0F : minScale;
        this.constrainMatrix(this.baseMatrix, this.contentRect);
    }
    public boolean canZoomOutY() {
        return this.scaleY > this.minScaleY;
    }

    public void setMinScaleY(float minScale) {
        this.minScaleY = minScale < 1.0F ? 1.0F : minScale;
        this.constrainMatrix(this.baseMatrix, this.contentRect);
    }

    public void moveTo(float[] point, View view) {
        Matrix matrix = this.tempMatrix;
        matrix.reset();
        matrix.set(this.baseMatrix);
        // Shifts the transform so the given content point lands on the content rectangle's
        // top-left corner; e.g. point (300, 200) with content left 50 and top 20 moves by (-250,
        // -180).
        matrix.postTranslate(-(point[0] - this.getContentLeft()), -(point[1] - this.getContentTop()));
        // Goes through applyMatrix, so the move is clamped, becomes the new base and invalidates
        // the view.
        this.applyMatrix(matrix, view, true);
    }

    public Matrix createScaleMatrix(float sx, float sy) {
        Matrix matrix = new Matrix();
        this.fillScaleMatrix(sx, sy, matrix);
        return matrix;
    }

    public float getBottom() {
        return this.contentRect.bottom;
    }

    public Matrix createSetScaleMatrix(float sx, float sy, float px, float py) {
        Matrix matrix = new Matrix();
        matrix.set(this.baseMatrix);
        // setScale replaces every entry, so the result is a pure scale about (px, py), independent
        // of baseMatrix.
        matrix.setScale(sx, sy, px, py);
        return matrix;
    }

    public float getContentHeight() {
        return this.contentRect.height();
    }

    public void fillScaleMatrix(float sx, float sy, Matrix out) {
        out.reset();
        out.set(this.baseMatrix);
        out.setScale(sx, sy);
    }

    public float getLeft() {
        return this.contentRect.left;
    }

    public Matrix createTranslateMatrix(float[] point) {
        Matrix matrix = new Matrix();
        this.fillTranslateMatrix(point, matrix);
        return matrix;
    }
    public float getRight() {
        return this.contentRect.right;
    }

    public void fillTranslateMatrix(float[] point, Matrix out) {
        out.reset();
        out.set(this.baseMatrix);
        out.postTranslate(-(point[0] - this.getContentLeft()), -(point[1] - this.getContentTop()));
    }

    public float getTop() {
        return this.contentRect.top;
    }

    public Matrix createPostScaleMatrix(float sx, float sy) {
        Matrix matrix = new Matrix();
        this.fillPostScaleMatrix(sx, sy, matrix);
        return matrix;
    }
    public float getContentWidth() {
        return this.contentRect.width();
    }

    public Matrix createPivotScaleMatrix(float sx, float sy, float px, float py) {
        Matrix matrix = new Matrix();
        this.fillPivotScaleMatrix(sx, sy, px, py, matrix);
        return matrix;
    }

    public Matrix createResetMatrix() {
        Matrix matrix = new Matrix();
        this.resetTransform(matrix);
        return matrix;
    }
    public void fillPivotScaleMatrix(float sx, float sy, float px, float py, Matrix out) {
        out.reset();
        out.set(this.baseMatrix);
        // postScale composes with the base, so a base scale of 2 and an sx of 1.5 give 3 around
        // the pivot.
        out.postScale(sx, sy, px, py);
    }
    public void resetTransform(Matrix out) {
        // Also lowers both minimum scales to 1, so a later constrainMatrix accepts a scale of 1.
        this.minScaleX = this.minScaleY = 1.0F;
        out.set(this.baseMatrix);
        float[] values = this.matrixValues;

        for(int i = 0; i < 9; ++i) {
            values[i] = 0.0F;
        }

        out.getValues(values);
        // Keeps the base's skew and perspective but clears translation and sets scale to 1;
        // baseMatrix itself is not changed.
        values[Matrix.MTRANS_X] = 0.0F;
        values[Matrix.MTRANS_Y] = 0.0F;
        values[Matrix.MSCALE_X] = 1.0F;
        values[Matrix.MSCALE_Y] = 1.0F;
        out.setValues(values);
    }

    public void fillPostScaleMatrix(float sx, float sy, Matrix out) {
        out.reset();
        out.set(this.baseMatrix);
        out.postScale(sx, sy);
    }

    public float getViewWidth() {
        return this.viewWidth;
    }

    public Matrix createZoomInMatrix(float x, float y) {
        Matrix matrix = new Matrix();
        this.fillZoomInMatrix(x, y, matrix);
        return matrix;
    }

    public float getViewHeight() {
        return this.viewHeight;
    }
    public void fillZoomInMatrix(float x, float y, Matrix out) {
        out.reset();
        out.set(this.baseMatrix);
        // Multiplies the current scale by 1.4 about (x, y), e.g. 2 becomes 2.8; the limits apply
        // only once the matrix goes through applyMatrix.
        out.postScale(1.4F, 1.4F, x, y);
    }
    public ChartPoint getCenterPoint() {
        return ChartPoint.obtain(this.contentRect.centerX(), this.contentRect.centerY());
    }

    public Matrix createZoomOutMatrix(float x, float y) {
        Matrix matrix = new Matrix();
        this.fillZoomOutMatrix(x, y, matrix);
        return matrix;
    }
    public RectF getContentRect() {
        return this.contentRect;
    }

    public void fillZoomOutMatrix(float x, float y, Matrix out) {
        out.reset();
        out.set(this.baseMatrix);
        // Multiplies the scale by 0.7, e.g. 2 becomes 1.4; applyMatrix would raise anything under
        // the minimum back up to it.
        out.postScale(0.7F, 0.7F, x, y);
    }

    public Matrix getBaseMatrix() {
        return this.baseMatrix;
    }

    public float getMaxScaleX() {
        return this.maxScaleX;
    }
    public float getMaxScaleY() {
        return this.maxScaleY;
    }

    public float getMinScaleX() {
        return this.minScaleX;
    }

    public float getMinScaleY() {
        return this.minScaleY;
    }
    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getMinContentSize() {
        // Smaller side of the content rectangle, e.g. 1040 by 540 gives 540.
        return Math.min(this.contentRect.width(), this.contentRect.height());
    }

    public float getTranslateX() {
        return this.translateX;
    }
}

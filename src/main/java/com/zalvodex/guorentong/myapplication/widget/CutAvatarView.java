/*
 * A square-crop avatar editor built on ImageView. On each measure pass, setupCropArea sizes a crop
 * square centred in the view, takes the drawable's bitmap and has centerImage fit it into
 * baseMatrix, which becomes the image matrix. onTouchEvent changes baseMatrix by one-finger drag,
 * two-finger pinch and double-tap zoom, copies it into savedMatrix at each gesture start, and sets
 * it back as the image matrix after every event. onDraw darkens everything outside the square and
 * outlines it. createCroppedBitmap sets isCapturing so a capture of the view leaves out that
 * overlay, then cuts the square, or a circle, from the capture.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CutAvatarView extends ImageView {
    /**
     * Half the side of the crop square in pixels, set by setupCropArea. The square is centred on
     * the view and the cropped output is 2*cropRadius on each side.
     */
    public float cropRadius;
    /**
     * Image being edited, taken from the drawable in setupCropArea. centerImage, constrainMatrix
     * and the cropping code read its size, so it must be set before they run.
     */
    public Bitmap bitmap;
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    public static final int DOUBLE_TAP_INTERVAL = 250;
    public static final float BORDER_WIDTH = 2.5F;
    public static final float HALF_RATIO = 0.5F;
    public static final float MAX_SCALE = 22.0F;
    public static final float MIN_SCALE = 0.03F;
    /**
     * Scale and offsets from centerImage that fit the whole image in the view; toggleZoom restores
     * them when zooming back out.
     */
    public float fitScale;
    public float fitOffsetX;
    public float fitOffsetY;
    /**
     * Working image matrix: gestures edit it and every touch event hands it to setImageMatrix.
     * savedMatrix holds its value at the start of a drag or pinch so each move is applied from
     * that snapshot.
     */
    public Matrix baseMatrix;
    public Matrix savedMatrix;
    public Paint maskPaint;
    public Paint clearPaint;
    public Paint borderPaint;
    /**
     * Scratch buffer for the nine Matrix values, shared by constrainMatrix and the pinch branch of
     * onTouchEvent.
     */
    public float[] matrixValues;
    /**
     * Finger spacing when the pinch began; the pinch factor is the current spacing divided by
     * this.
     */
    public float startDistance = 1.0F;
    public PointF dragStart = new PointF();
    public PointF zoomCenter = new PointF();
    public int touchMode;
    public RectF viewRect;
    /**
     * Factor applied by a double tap; centerImage may lower it for images that shrink only
     * slightly to fit.
     */
    public float doubleTapScale = 2.2F;
    /**
     * Event time of the previous ACTION_DOWN, compared with the next one to detect a double tap.
     */
    public long lastTapTime = 0L;
    public int zoomOriginY = 0;
    /**
     * Set after a double-tap zoom in, so the next double tap restores the fit instead of zooming
     * further.
     */
    public boolean isZoomed = false;
    public Context context;

    public CutAvatarView(Context context) {
        super(context);
        this.matrixValues = new float[9];
        this.touchMode = MODE_NONE;
        this.isCapturing = false;
        this.context = context;
        this.initPaints();
    }

    /**
     * Post-scaling by s and then translating by -(s-1)*p is the same as scaling by s about point
     * p, so zooming in keeps the tapped point fixed: for s = 2.2 and a tap at x = 100, the point
     * maps to 220 - 120 = 100. Zooming out rebuilds the fit from fitScale and the fit offsets,
     * which drops any drag or pinch done meanwhile.
     */
    private void toggleZoom(float touchX, float touchY) {
        if (this.isZoomed) {
            this.baseMatrix.reset();
            this.baseMatrix.postScale(this.fitScale, this.fitScale);
            this.baseMatrix.postTranslate(this.fitOffsetX, this.fitOffsetY);
            this.isZoomed = false;
        } else {
            this.isZoomed = true;
            float extraScale = this.doubleTapScale - 1.0F;
            float translateY = -(extraScale * (touchY - this.zoomOriginY));
            this.baseMatrix.postScale(this.doubleTapScale, this.doubleTapScale);
            this.baseMatrix.postTranslate(-(extraScale * touchX), translateY);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive input: 23dp at density 2.75 is
     * 63.25 + 0.5, giving 63.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5F);
    }

    public void reset() {
    }

    /**
     * Every constructor calls this before any drawing or gesture, because it creates both matrices
     * as well as the paints.
     */
    private void initPaints() {
        this.baseMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setColor(-1342177280);
        this.clearPaint = new Paint();
        this.clearPaint.setAntiAlias(true);
        // DST_OUT erases pixels already on the layer wherever this paint draws, which is how
        // onDraw punches the crop square out of the dark mask.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.clearPaint.setColor(Color.WHITE);
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(2.5F);
    }

    /**
     * Midpoint of the first two pointers, used as the pinch centre; the event must carry at least
     * two pointers.
     */
    private void calcMidPoint(PointF midPoint, MotionEvent event) {
        float midX = (event.getX(0) + event.getX(1)) / 2.0F;
        float midY = (event.getY(0) + event.getY(1)) / 2.0F;
        midPoint.set(midX, midY);
    }

    /**
     * Straight-line distance in pixels between the first two pointers.
     */
    private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((double)(dx * dx + dy * dy));
    }

    /**
     * Fits the whole bitmap inside the view with the smaller of the two ratios, then centres it.
     * The bitmap must be non-null and the view measured. For a 1080x1920 view and a 2000x1000
     * image the ratios are 0.54 and 1.92, so the scale is 0.54, the image is 1080x540, and
     * fitOffsetY is (1920-540)/2 = 690.
     */
    public void centerImage(boolean fitHorizontal, boolean fitVertical) {
        int viewWidth = this.getMeasuredWidth();
        int viewHeight = this.getMeasuredHeight();

        float imageWidth = (float)this.bitmap.getWidth();
        float imageHeight = (float)this.bitmap.getHeight();

        float scaleX = (float)viewWidth / imageWidth;
        float scaleY = (float)viewHeight / imageHeight;
        float calculatedScale = (float)Math.min(scaleX, scaleY);

        this.fitScale = calculatedScale;

        // For an image that shrinks only slightly, the double-tap factor becomes the average of
        // 1/scale and 0.5. With scale 0.54, 1/0.54 ≈ 1.85 is below 2.2, so the factor becomes
        // (1.85 + 0.5)/2 ≈ 1.18. This step never raises the field, so a later call keeps the
        // smaller value.
        if (calculatedScale < 1.0F && 1.0F / calculatedScale < this.doubleTapScale) {
            this.doubleTapScale = (float)(1.0F / calculatedScale + 0.5D) / 2.0F;
        }

        float scaledWidth = (float)viewWidth - calculatedScale * imageWidth;
        float scaledHeight = (float)viewHeight - calculatedScale * imageHeight;
        this.fitOffsetX = scaledWidth / 2.0F;
        this.fitOffsetY = scaledHeight / 2.0F;

        // setScale wipes any earlier translation or zoom, so each call starts from a plain fit,
        // and matrixRect below starts at (0,0).
        this.baseMatrix.setScale(this.fitScale, this.fitScale);

        Matrix matrixWithScale = new Matrix();
        matrixWithScale.set(this.baseMatrix);
        RectF matrixRect = new RectF(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        matrixWithScale.mapRect(matrixRect);
        float translationY = 0.0F;
        float height = matrixRect.height();
        float width = matrixRect.width();
        float rectTop;
        // A height shorter than the view is centred; otherwise a gap at the top or bottom edge is
        // closed. With only the plain scale applied, top is 0, so an image as tall as the view
        // gets no shift.
        if (fitVertical) {
            int currentHeight = this.getMeasuredHeight();
            if (height < (float) currentHeight) {
                translationY = (currentHeight - height) / 2.0F - matrixRect.top;
            } else if (matrixRect.top > 0.0F) {
                translationY = -matrixRect.top;
            } else if (matrixRect.bottom < (float) currentHeight) {
                translationY = (float) this.getMeasuredHeight() - matrixRect.bottom;
            }
        }

        // The same rule applies across the width; its shift is applied together with translationY
        // in one postTranslate, and with fitHorizontal false only the vertical shift is applied.
        if (fitHorizontal) {
            rectTop = 0.0F;
            int currentWidth = this.getMeasuredWidth();
            if (width < (float) currentWidth) {
                rectTop = (currentWidth - width) / 2.0F - matrixRect.left;
            } else if (matrixRect.left > 0.0F) {
                rectTop = -matrixRect.left;
            } else if (matrixRect.right < (float) currentWidth) {
                rectTop = (float) currentWidth - matrixRect.right;
            }

            this.baseMatrix.postTranslate(rectTop, translationY);
        } else {
            this.baseMatrix.postTranslate(0.0F, translationY);
        }

    }

    public boolean isCapturing;

    // Keeps the image scaled and positioned so that it always covers the crop square
    public void constrainMatrix(Matrix matrix) {
        if (matrix == null) {
            return;
        } else {
            matrix.getValues(this.matrixValues);
            // The smallest allowed scale makes the image's shorter side span the crop square. With
            // cropRadius 471 and a 2000x1000 bitmap that is 942/1000 = 0.942, and if either scale
            // is below it, both are set to it.
            float minDimensionRatio = (float) (bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());
            if (this.matrixValues[Matrix.MSCALE_X] < (this.cropRadius * 2.0F) / minDimensionRatio ||
                    this.matrixValues[Matrix.MSCALE_Y] < (this.cropRadius * 2.0F) / minDimensionRatio) {
                this.matrixValues[Matrix.MSCALE_X] = (this.cropRadius * 2.0F) / minDimensionRatio;
                this.matrixValues[Matrix.MSCALE_Y] = (this.cropRadius * 2.0F) / minDimensionRatio;
            }

            // These four checks keep each image edge outside the square: the left and top edges
            // may not move inside the square's left and top, and the right edge (tx + width*scale)
            // and bottom edge may not move inside its right and bottom.
            if (this.matrixValues[Matrix.MTRANS_X] > (float) (this.getWidth() / 2) - this.cropRadius) {
                this.matrixValues[Matrix.MTRANS_X] = (float) (this.getWidth() / 2) - this.cropRadius;
            }

            if (this.matrixValues[Matrix.MTRANS_Y] > (float) (this.getHeight() / 2) - this.cropRadius) {
                this.matrixValues[Matrix.MTRANS_Y] = (float) (this.getHeight() / 2) - this.cropRadius;
            }

            if (this.matrixValues[Matrix.MTRANS_X] < -((float)this.bitmap.getWidth()) * this.matrixValues[Matrix.MSCALE_X] + (float) (this.getWidth() / 2) + this.cropRadius) {
                this.matrixValues[Matrix.MTRANS_X] = -((float)this.bitmap.getWidth()) * this.matrixValues[Matrix.MSCALE_X] + (float) (this.getWidth() / 2) + this.cropRadius;
            }

            if (this.matrixValues[Matrix.MTRANS_Y] < -((float)this.bitmap.getHeight()) * this.matrixValues[Matrix.MSCALE_Y] + (float) (this.getHeight() / 2) + this.cropRadius) {
                this.matrixValues[Matrix.MTRANS_Y] = -((float)this.bitmap.getHeight()) * this.matrixValues[Matrix.MSCALE_Y] + (float) (this.getHeight() / 2) + this.cropRadius;
            }

            // Writes the clamped values back, so the caller's matrix is changed in place.
            matrix.setValues(this.matrixValues);

        }
    }

    public Bitmap getCroppedBitmap() {
        return this.createCroppedBitmap(false);
    }

    /**
     * Renders the view into its drawing cache with the overlay suppressed, then draws that capture
     * into a 2*cropRadius square so the view centre lands on the square centre. With
     * roundedCorners, the square is first filled with a circle (the corner radius equals
     * cropRadius), and SRC_IN keeps only the capture pixels inside it.
     */
    public Bitmap createCroppedBitmap(boolean roundedCorners) {
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // Set before the cache is built so onDraw skips the mask and border, and cleared once the
        // output is drawn.
        this.isCapturing = true;
        this.setDrawingCacheEnabled(true);
        // Copied before the cache is turned off on the next line, so the capture stays usable
        // afterwards.
        Bitmap croppedBitmap = this.getDrawingCache().copy(this.getDrawingCache().getConfig(), false);
        this.setDrawingCacheEnabled(false);

        Bitmap outputBitmap = Bitmap.createBitmap((int)this.cropRadius * 2, (int)this.cropRadius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        if (roundedCorners) {
            RectF roundRect = new RectF(0.0F, 0.0F, this.cropRadius * 2.0F, this.cropRadius * 2.0F);
            canvas.drawRoundRect(roundRect, this.cropRadius, this.cropRadius, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        int bitmapWidth = croppedBitmap.getWidth();
        // The capture keeps its full view size and is shifted by cropRadius minus half the view
        // size. For a 1080-wide view and cropRadius 471, left is -540 + 471 = -69 and right is 540
        // + 471 = 1011, so only the centred square falls inside the output.
        RectF destRect = new RectF(-bitmapWidth/ 2 + this.cropRadius, -this.getHeight()/ 2 + this.cropRadius, bitmapWidth-bitmapWidth / 2 + this.cropRadius, this.getHeight()-this.getHeight()/ 2 + this.cropRadius);

        canvas.drawBitmap(croppedBitmap, null, destRect, maskPaint);
        this.isCapturing = false;
        return outputBitmap;
    }

    /**
     * The radius is half the shorter view side less a 23dp margin: a 1080x1920 view at density 3
     * gives 540 - 69 = 471.
     */
    public void setupCropArea(int viewWidth, int viewHeight) {
        // Zero sizes are skipped, so a pass before the view has a size leaves the previous state
        // in place.
        if (viewWidth != 0 && viewHeight != 0) {
            if (viewWidth < viewHeight) {
                this.cropRadius = (float)viewWidth * HALF_RATIO - (float)dpToPx(this.context, 23.0F);
            } else {
                this.cropRadius = (float)viewHeight * HALF_RATIO - (float)dpToPx(this.context, 23.0F);
            }

            // The drawable is cast, so if one is set it must be a BitmapDrawable.
            BitmapDrawable drawable = (BitmapDrawable) this.getDrawable();
            if (drawable != null) {
                this.bitmap = drawable.getBitmap();
            }

            // Without a bitmap nothing can be fitted; cropRadius has still been updated above.
            if (this.bitmap == null) {
                return;
            }

            // The MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix,
            // which the gesture code relies on.
            this.setScaleType(ScaleType.MATRIX);
            this.setImageBitmap(this.bitmap);
            this.centerImage(true, true);
            this.setImageMatrix(this.baseMatrix);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first, and the overlay is painted over it unless a capture is in
        // progress.
        super.onDraw(canvas);
        if (!this.isCapturing) {
            if (this.viewRect == null) {
                this.viewRect = new RectF();
            }
            this.viewRect.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());

            // The mask gets its own layer so the DST_OUT clear erases only the mask and leaves the
            // image below intact when the layer is merged back.
            int saveLayerCheckpoint = canvas.saveLayer(this.viewRect, null, Canvas.ALL_SAVE_FLAG);
            this.getWidth();
            this.getHeight();
            canvas.drawRect(this.viewRect, this.maskPaint);
            // A square of side 2*cropRadius centred on the view. It is cut out of the mask, then
            // outlined after the layer is restored so the border is not cleared with it.
            RectF maskOval = new RectF((float)(this.getWidth() / 2) - this.cropRadius, (float)(this.getHeight() / 2) - this.cropRadius, (float)(this.getWidth() / 2) + this.cropRadius, (float)(this.getHeight() / 2) + this.cropRadius);
            canvas.drawRect(maskOval, this.clearPaint);
            canvas.restoreToCount(saveLayerCheckpoint);
            canvas.drawRect(maskOval, this.borderPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass, so each relayout recomputes the crop square and resets the
        // image position. The measured size is there before the first layout gives getWidth().
        this.setupCropArea(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        float currentX;
        float currentY;
        // Masked action codes: 0 is down, 1 is up, 2 is move, and 5 and 6 are a further finger
        // going down or up. Other codes only reapply the matrix.
        switch(event.getAction() & 255) {
            case 0:
                long currentTapTime = event.getEventTime();
                long elapsed = currentTapTime - this.lastTapTime;
                // A down at least 250 ms after the previous one starts a drag from a snapshot of
                // the matrix. A quicker one is a double tap: it toggles zoom at the touch point
                // and leaves touchMode unchanged, which after an up is MODE_NONE, so moves in that
                // gesture are ignored.
                if (elapsed >= 250L) {
                    this.touchMode = MODE_DRAG;
                    this.savedMatrix.set(this.baseMatrix);
                    this.dragStart.set(event.getX(), event.getY());
                } else {
                    currentX = event.getX();
                    currentY = event.getY();
                    this.toggleZoom(currentX, currentY);
                }

                this.lastTapTime = currentTapTime;
                break;
            case 1:
            // Lifting any finger ends the gesture, so after a pinch the remaining finger does not
            // start dragging.
            case 6:
                this.touchMode = MODE_NONE;
                break;
            case 2:
                float scaleFactor;
                if (this.touchMode == MODE_DRAG) {
                    // Each move restarts from the snapshot and applies the total offset since the
                    // down, so rounding does not build up across moves.
                    this.baseMatrix.set(this.savedMatrix);
                    currentX = event.getX() - this.dragStart.x;
                    currentY = event.getY() - this.dragStart.y;
                    this.baseMatrix.postTranslate(currentX, currentY);
                } else if (this.touchMode == MODE_ZOOM) {
                    float currentSpacing = this.spacing(event);
                    // The scale is relative to the pinch start and clamped so the resulting x
                    // scale stays between 0.03 and 22. From a saved scale of 10, a spread giving
                    // factor 3 would reach 30, so the factor becomes 22/10 = 2.2.
                    scaleFactor = currentSpacing / this.startDistance;
                    this.baseMatrix.set(this.savedMatrix);
                    this.baseMatrix.getValues(this.matrixValues);
                    float maxDimension;
                    if (scaleFactor * this.matrixValues[Matrix.MSCALE_X] > MAX_SCALE) {
                        maxDimension = MAX_SCALE;
                        scaleFactor = maxDimension / this.matrixValues[Matrix.MSCALE_X];
                    } else if (scaleFactor * this.matrixValues[Matrix.MSCALE_X] < MIN_SCALE) {
                        maxDimension = MIN_SCALE;
                        scaleFactor = maxDimension / this.matrixValues[Matrix.MSCALE_X];
                    }

                    // Scales about the midpoint recorded when the second finger went down, not the
                    // current midpoint.
                    this.baseMatrix.postScale(scaleFactor, scaleFactor, this.zoomCenter.x, this.zoomCenter.y);
                }
                break;
            case 3:
            case 4:
            default:
                break;
            case 5:
                // A second finger switches to pinch; the matrix, start spacing and centre are
                // captured once here.
                this.touchMode = MODE_ZOOM;
                this.savedMatrix.set(this.baseMatrix);
                this.startDistance = this.spacing(event);
                this.calcMidPoint(this.zoomCenter, event);
        }

        // The matrix is applied after every event, and every event is consumed, so the view keeps
        // receiving the rest of each gesture.
        this.setImageMatrix(this.baseMatrix);
        return true;
    }

    /**
     * Constructor used when inflating from XML; it does the same setup as the other two.
     */
    public CutAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.matrixValues = new float[9];
        this.touchMode = MODE_NONE;
        this.isCapturing = false;
        this.context = context;
        this.initPaints();
    }

    public CutAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.matrixValues = new float[9];
        this.touchMode = MODE_NONE;
        this.isCapturing = false;
        this.context = context;
        this.initPaints();
    }
}

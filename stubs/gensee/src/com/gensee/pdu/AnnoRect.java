package com.gensee.pdu;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/* Stand-in for the Gensee streaming SDK class AnnoRect, which no registry serves: only the members
 * the app calls. A rectangle annotation on a document page: its edges in page coordinates, its
 * colour and line size, and the outline path it strokes; touches move it. */
public class AnnoRect extends AbsAnno {
    private int type;
    private int argbColor;
    private byte linesize;
    private float left, top, right, bottom;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean isSelected;
    public float preX, preY, downX, downY;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public void setArgbColor(int color) { argbColor = color; }
    public byte getLinesize() { return linesize; }
    public void setLinesize(byte size) { linesize = size; }
    public float getLeft() { return left; }
    public void setLeft(float left) { this.left = left; }
    public float getTop() { return top; }
    public void setTop(float top) { this.top = top; }
    public float getRight() { return right; }
    public void setRight(float right) { this.right = right; }
    public float getBottom() { return bottom; }
    public void setBottom(float bottom) { this.bottom = bottom; }
    public Path getPath() { return path; }
    public Paint getPaint() { return paint; }

    public boolean contain(float x, float y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /** Strokes the outline, mapped onto the page's view. */
    public void draw(Canvas canvas, Matrix matrix) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(argbColor);
        paint.setStrokeWidth(linesize);
        Path mapped = new Path(path);
        mapped.transform(matrix);
        canvas.drawPath(mapped, paint);
    }

    public void touchDown(float x, float y) {
        preX = downX = x;
        preY = downY = y;
    }

    public void touchMove(float x, float y) {
        left += x - preX;
        right += x - preX;
        top += y - preY;
        bottom += y - preY;
        preX = x;
        preY = y;
        path.reset();
        path.addRect(left, top, right, bottom, Path.Direction.CW);
    }

    public void touchDraw(Canvas canvas, Matrix matrix) {
        draw(canvas, matrix);
    }
}

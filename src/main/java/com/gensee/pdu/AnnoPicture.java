/*
 * Draws a picture annotation: a rectangle of type 24 that shows a bitmap, decoded lazily from a
 * local file and mapped from page coordinates to the screen through the canvas matrix. Dragging
 * (touchDown, then touchMove) and scaling (scall) move the bounds while clamping them to the page
 * size in pw and ph. Those start at 0, so setPageWidthAndHeight should run before either. After
 * each change to the bounds, resetRect rebuilds the outline path, which the parent draws as a
 * dashed frame while the picture is selected.
 */
package com.gensee.pdu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

public class AnnoPicture extends AnnoRect {

	public String url;
	public String localPath;
	public Bitmap bitmap;
	public static final String TAG = "AnnoPicture";
	public float pw;
	public float ph;

	public AnnoPicture() {
		this.setType(24);
		this.setArgbColor(Color.RED);
		this.setLinesize((byte) 2);
	}

	/**
	 * Returns the cached bitmap, loading it from the local path if needed.
	 * 
	 * @return the bitmap, or null
	 */
	private Bitmap getBitmap() {
		// Decoding runs only while no bitmap is cached and a local path is set. A file that can't
		// be decoded gives null, and draw then skips the picture.
		if (bitmap != null) {
			return bitmap;
		}

		if (localPath != null) {
			bitmap = BitmapFactory.decodeFile(localPath);
		}

		return bitmap;
	}

	/**
	 * Rebuilds the outline path, inset by the line size.
	 */
	private void resetRect() {
		Path path = getPath();
		path.reset();
		// Insetting by the line size keeps the stroke inside the bounds. With left 0 and line size
		// 2, the outline starts at x 2.
		path.addRect((float) getLeft() + getLinesize(),
				(float) getTop() + getLinesize(),
				(float) getRight() - getLinesize(),
				(float) getBottom() - getLinesize(), Path.Direction.CW);
	}

	/**
	 * Checks whether the point lies inside the picture.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	@Override
	public boolean contain(float x, float y) {
		// Edges count as inside.
		if (x > getRight() || x < getLeft()) {
			return false;
		}

		if (y < getTop() || y > getBottom()) {
			return false;
		}

		return true;
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		Bitmap bitmap = getBitmap();
		if (bitmap == null)
			return;

		float[] value = new float[9];
		// Only the scale and translation entries are used, so any rotation or skew in the matrix
		// is ignored.
		matrix.getValues(value);

		canvas.drawBitmap(
				bitmap,
				null,
				new RectF(getX(value, getLeft()), getY(value, getTop()),
						getX(value, getRight()), getY(value, getBottom())),
				new Paint());

		if (isSelected) {
			PathEffect pathEffect = new DashPathEffect(new float[] { 5f, 5f,
					5f, 5f }, 1);
			getPaint().setPathEffect(pathEffect);
			super.draw(canvas, matrix);
		}

	}

	public String getLocalPath() {
		return localPath;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Page x to screen x. For example, org 100 with scale 2 and translation 10 gives 210.
	 */
	public float getX(float[] value, float org) {
		return org * value[Matrix.MSCALE_X] + value[Matrix.MTRANS_X];
	}

	public float getY(float[] value, float org) {
		return org * value[Matrix.MSCALE_Y] + value[Matrix.MTRANS_Y];
	}

	/**
	 * Scales the picture around a center point, limiting the scale so the
	 * picture stays inside the page.
	 * 
	 * @param scall
	 *            scale factor
	 * @param cenX
	 *            x of the scaling center
	 * @param cenY
	 *            y of the scaling center
	 */
	public void scall(float scall, float cenX, float cenY) {
		float left = getLeft();
		float right = getRight();
		float top = getTop();
		float bottom = getBottom();

		// Distances from the center to each edge; scaling multiplies them, so the center stays
		// fixed.
		float xl = cenX - left;
		float xr = right - cenX;

		float lright = xr * scall + cenX;

		float yt = cenY - top;
		float ytop = cenY - yt * scall;

		float yb = bottom - cenY;
		float lbottom = cenY + yb * scall;

		// Only the first edge that would cross the page is checked, in the order left, right, top,
		// bottom, and the factor is cut so that edge just touches the page. For example, cenX 50
		// and left 10 give xl 40; at scale 2 the new left would be -30, so scall becomes 50/40 =
		// 1.25 and left lands at 0.
		if (cenX - xl * scall <= 0) {
			scall = cenX / xl;
		} else if (lright >= pw) {
			scall = (pw - cenX) / xr;
		} else if (ytop <= 0) {
			scall = cenY / yt;
		} else if (lbottom >= ph) {
			scall = (ph - cenY) / yb;
		}

		// One factor is applied to all four edges, so the aspect ratio is kept.
		setLeft(cenX - xl * scall);
		setRight(cenX + xr * scall);
		setTop(cenY - yt * scall);
		setBottom(cenY + yb * scall);
		resetRect();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setPageWidthAndHeight(float pw, float ph) {
		this.pw = pw;
		this.ph = ph;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void touchDown(float x, float y) {
		preX = x;
		downX = x;

		preY = y;
		downY = y;
	}

	@Override
	public void touchDraw(Canvas canvas, Matrix matrix) {
		draw(canvas, matrix);
	}

	@Override
	public void touchMove(float x, float y) {
		// The delta is taken from the previous move point, not from the down point.
		float dx = x - preX;
		float dy = y - preY;

		float l = getLeft() + dx;
		float r = getRight() + dx;
		float t = getTop() + dy;
		float b = getBottom() + dy;

		// Clamping keeps the width. For example, left 5, right 105 and dx -10 give l 0 and r 100.
		if (l <= 0) {
			l = 0;
			r = getRight() - getLeft();
		} else if (r > pw) {
			r = pw;
			// Shifts the box so its right side meets the page edge. For example, pw 200, left 150,
			// right 190 and dx 20 give r 200 and l 160.
			l = getLeft() + (pw - getRight());
		}

		if (t < 0) {
			t = 0;
			b = getBottom() - getTop();
		} else if (b > ph) {
			b = ph;
			t = getTop() + (ph - getBottom());
		}

		setLeft(l);
		setRight(r);
		setTop(t);
		setBottom(b);

		// Stored after clamping inputs are used, so the next delta is measured from this touch
		// point.
		preX = x;
		preY = y;
		resetRect();
	}

	/**
	 * Copies only the bounds; url, local path and bitmap stay as they are.
	 */
	public void updateFromOther(AbsAnno other) {
		if (other instanceof AnnoPicture == false) {
			return;
		}

		AnnoPicture picture = (AnnoPicture) other;
		setLeft(picture.getLeft());
		setRight(picture.getRight());
		setTop(picture.getTop());
		setBottom(picture.getBottom());
		resetRect();
	}

	public AnnoPicture(String url, String localPath) {
		this();
		// Decodes at once and places the picture at the origin at the image's pixel size.
		Bitmap bitmap = BitmapFactory.decodeFile(localPath);
		float r = bitmap.getWidth() + 0f;
		float b = bitmap.getHeight() + 0f;
		setLeft(0);
		setTop(0);
		setRight(r);
		setBottom(b);

		setUrl(url);
		setBitmap(bitmap);
		setLocalPath(localPath);
	}

}

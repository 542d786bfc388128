/*
 * Glide transformation in two steps: first a centre crop, then rounded corners on the crop, with
 * both steps taking bitmaps from the same pool. Its identity covers all three fields. equals
 * compares radius, maxWidth and maxHeight, hashCode folds them in that order with factor 31, and
 * the disk cache key spells them out.
 */
package app.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Crops the picture to maxWidth x maxHeight (centred), then rounds its corners with the given radius. */
public class RoundedCropTransformation extends BitmapTransformation {
    private static final String ID = "app.image.transform.RoundedCropTransformation";
    private final int radius;
    private final int maxWidth;
    private final int maxHeight;

    public RoundedCropTransformation(int radius, int maxWidth, int maxHeight) {
        this.radius = radius;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side falls back on its own to the size Glide asks for when its max is 0 or less.
        // For example, new RoundedCropTransformation(8, 0, 200) on a 300x400 target crops to
        // 300x200.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform,
                maxWidth > 0 ? maxWidth : outWidth, maxHeight > 0 ? maxHeight : outHeight);
        // A radius below 1 is raised to 1, since roundedCorners needs a positive radius.
        return TransformationUtils.roundedCorners(pool, cropped, Math.max(radius, 1));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCropTransformation)) {
            return false;
        }
        RoundedCropTransformation other = (RoundedCropTransformation) o;
        return other.radius == radius && other.maxWidth == maxWidth && other.maxHeight == maxHeight;
    }

    @Override
    public int hashCode() {
        return ((ID.hashCode() * 31 + radius) * 31 + maxWidth) * 31 + maxHeight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The x separators keep keys distinct. Radius 1, width 23, height 5 gives …1x23x5, while
        // radius 12, width 3, height 5 gives …12x3x5.
        messageDigest.update((ID + radius + "x" + maxWidth + "x" + maxHeight).getBytes(StandardCharsets.UTF_8));
    }
}

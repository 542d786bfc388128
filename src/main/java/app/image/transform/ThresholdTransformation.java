/*
 * Glide transformation that shrinks large pictures and keeps their aspect ratio. It ignores the
 * target size Glide passes in. The threshold alone decides its equality, hash and disk cache key.
 */
package app.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales the picture down so that its longer side is at most the threshold in pixels; a smaller
 * picture, or a threshold of 0 or less, is kept as it is.
 */
public class ThresholdTransformation extends BitmapTransformation {
    private static final String ID = "app.image.transform.ThresholdTransformation";
    private final int threshold;

    public ThresholdTransformation(int threshold) {
        this.threshold = threshold;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int longer = Math.max(toTransform.getWidth(), toTransform.getHeight());
        if (threshold <= 0 || longer <= threshold) {
            // Returning the input bitmap itself tells Glide nothing was made, so the original
            // resource is kept.
            return toTransform;
        }
        // Both sides are multiplied by threshold over the longer side, and Math.round then sets
        // each size. For example, threshold 1000 on a 4000x300 picture gives scale 0.25 and a
        // 1000x75 result. With threshold 10 on 4000x100, the height 0.25 would round to 0, so it
        // is kept at 1 pixel.
        float scale = threshold / (float) longer;
        return Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(toTransform.getWidth() * scale)),
                Math.max(1, Math.round(toTransform.getHeight() * scale)), true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThresholdTransformation && ((ThresholdTransformation) o).threshold == threshold;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + threshold;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + threshold).getBytes(StandardCharsets.UTF_8));
    }
}

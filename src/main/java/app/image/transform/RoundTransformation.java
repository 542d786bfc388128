/*
 * Glide transformation for rounded corners. Equality, hash and disk cache key all include radius,
 * so different radii cache separate results while instances with equal radii share one.
 */
package app.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Rounds the picture's corners with the given radius in pixels. */
public class RoundTransformation extends BitmapTransformation {
    private static final String ID = "app.image.transform.RoundTransformation";
    private final int radius;

    public RoundTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A radius of 0 or less is raised to 1, because Glide's roundedCorners rejects a radius
        // that is not positive. Radius 0 and radius 1 therefore draw the same picture, but they
        // still get different cache keys.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radius, 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransformation && ((RoundTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is ID followed by the radius digits; for example, radius 12 gives ID +
        // "12".
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}

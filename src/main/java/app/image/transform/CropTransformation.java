/*
 * Glide bitmap transformation whose identity rests only on its class. Every instance is equal,
 * shares one hash and writes the same bytes into the disk cache key, so a circle crop cached
 * through one instance is found through any other.
 */
package app.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Crops the picture to a circle (centred), as round avatars and covers show. */
public class CropTransformation extends BitmapTransformation {
    private static final String ID = "app.image.transform.CropTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Renaming ID changes the disk cache key, so results cached under the old key are no
        // longer found.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}

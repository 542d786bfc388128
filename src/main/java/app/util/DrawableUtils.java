package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for shared covers, uploads and cropping: drawable to bitmap, saving to the cache,
 * compressing a photo before upload, and turning it upright from its EXIF orientation.
 */
public class DrawableUtils {
    private static final String TAG = "DrawableUtils";
    /** The longest side a compressed upload keeps. */
    private static final int MAX_SIDE = 1280;

    /** Whether the bitmap can still be drawn or saved (not null and not recycled). */
    public static boolean checkBitmap(Bitmap bitmap) {
        boolean usable = bitmap != null && !bitmap.isRecycled();
        if (!usable) {
            LogUtils2.e(TAG, "bitmap is null or recycled");
        }
        return usable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /** Writes the bitmap as JPEG to the app's external cache under the given name. */
    public static File saveBitmapToCache(Context context, Bitmap bitmap, String imageName) {
        if (!checkBitmap(bitmap) || context.getExternalCacheDir() == null) {
            return null;
        }
        File file = new File(context.getExternalCacheDir(), imageName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            LogUtils2.e(TAG, "saveBitmapToCache: " + e);
            return null;
        }
    }

    /**
     * Scales the photo down to at most MAX_SIDE on its longest side, upright, as JPEG at quality 80
     * into a file beside it. Gives the original file back when it can't be read or written.
     */
    public static File compressImage(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, (int) ((long) bitmap.getWidth() * MAX_SIDE / longest)),
                    Math.max(1, (int) ((long) bitmap.getHeight() * MAX_SIDE / longest)), true);
        }
        int rotation = getExifRotation(file.getAbsolutePath());
        if (rotation > 0) {
            bitmap = rotateBitmap(bitmap, rotation);
        }
        File out = new File(file.getParentFile(), "compressed_" + file.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out;
        } catch (IOException e) {
            LogUtils2.e(TAG, "compressImage: " + e);
            return file;
        }
    }

    /** The clockwise turn, in degrees, that the photo's EXIF orientation asks for. */
    public static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

package image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures the live room sends: taken with the camera (request 2, the photo written to
 * cameraPhotoPath) or picked from the gallery (request 3), and saved as JPEG.
 */
public class ImageHelper {
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_GALLERY = 3;

    /** Where the last camera photo is written. */
    public static String cameraPhotoPath;

    public static void openCamera(Activity activity) {
        File photo = new File(activity.getCacheDir(), "live_photo_" + System.currentTimeMillis() + ".jpg");
        cameraPhotoPath = photo.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** Writes the bitmap to the path as JPEG; false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}

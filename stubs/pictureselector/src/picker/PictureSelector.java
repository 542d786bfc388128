/*
 * Stand-in for the picture-selector library that the clock-in dialogs call, which no registry here
 * serves: the camera photo they take, written from their calls.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureSelector {
    /** The request code under which the photo comes back to the fragment that asked for it. */
    public static final int REQUEST_CAMERA = 101;

    /** Where the last photo is written: the result arrives through a new instance (with() again). */
    private static String photoPath;

    private final Activity activity;

    public interface OnResultCallback {
        void onResult(Bitmap bitmap, String filePath);
    }

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector with(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts the camera; the photo is written to a new file and the result goes to the fragment. */
    public void openCamera(Fragment fragment, Activity activity) {
        File photo = new File(activity.getCacheDir(), "clock_in_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Hands the photo of a successful camera result to the callback, with its file. A camera that
     * only returned a thumbnail ("data" extra) has it written to that file first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnResultCallback callback) {
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || photoPath == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        Bundle extras = data == null ? null : data.getExtras();
        if (bitmap == null && extras != null && extras.get("data") instanceof Bitmap) {
            bitmap = (Bitmap) extras.get("data");
            try (FileOutputStream out = new FileOutputStream(photoPath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
        }
        if (bitmap != null) {
            callback.onResult(bitmap, photoPath);
        }
    }
}

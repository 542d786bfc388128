/*
 * Lets a subclass obtain a downscaled copy of an image from the camera or the gallery.
 * startCameraCapture or startGalleryPick stores the target file name and opens the picker.
 * onActivityResult then hands the source to compressAndSaveImage, which on a worker thread
 * measures the image, decodes it at a reduced size and saves it in the cache directory under that
 * name. The outcome arrives in onImageProcessed as the saved path, or as an empty string on
 * failure. photoName survives activity recreation through the saved instance state.
 */
package com.live.genseelib.glivesdk.glive;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import image.ImageHelper;

public abstract class ImageBaseActivity extends NetStatusActivity {
    /**
     * File name used in the cache directory; it must be set before the picker result arrives, and
     * it is restored from "tmpPhotoName" after recreation.
     */
    public String photoName;

    public boolean isValidPath(String local) {
        return true;
    }

    public boolean isValidImage(String url) {
        return true;
    }

    public void startCameraCapture(String name) {
        photoName = name;
        ImageHelper.openCamera(this);

    }

    public void startGalleryPick(String name) {
        photoName = name;
        ImageHelper.openGallery(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick produces no onImageProcessed call.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                // Request code 2 reads the file at ImageHelper.cameraPhotoPath; code 3 uses the
                // content URI in the result intent, which therefore must carry data.
                case 2:
                    compressAndSaveImage(ImageHelper.cameraPhotoPath, photoName, requestCode);
                    break;
                case 3:
                    Uri selectedImage = data.getData();
                    compressAndSaveImage(selectedImage.toString(), photoName, requestCode);
                    try {
                        InputStream in = getContentResolver().openInputStream(selectedImage);
                        if (in != null) {
                            in.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Asks the media store for the file path behind the URI and returns the file name cut at its
     * first dot; for example, "a.b.jpg" gives "a". The cursor must have a row and a non-null DATA
     * value.
     */
    public String getFileNameFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        File file = new File(img_path);
        String filename = file.getName();
        if (filename != null) {
            String[] filenameArray = filename.split("\\.");
            if (filenameArray != null && filenameArray.length > 0) {
                filename = filenameArray[0];
            }
        }
        return filename;
    }

    /**
     * Everything runs on a new thread, so onImageProcessed is also called off the main thread, and
     * overrides must post any UI work themselves.
     */
    private void compressAndSaveImage(final String src, final String tmpName, final int requestCode) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String to = getCacheDir() + File.separator + tmpName;
                int width = 0;
                int height = 0;
                // A first pass decodes only the bounds: through the content resolver for a URI
                // source, or straight from the file path for request code 2.
                if (2 != requestCode) {
                    // 此种请款是：从Intenet或者文件路径加载图片
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        InputStream is = getContentResolver().openInputStream(Uri.parse(src));
                        BitmapFactory.decodeStream(is, null, options);
                        is.close();
                        width = options.outWidth;
                        height = options.outHeight;

                    } catch (java.io.FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 从拍照获的的文件中加载图片
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(src, opts);
                    width = opts.outWidth;
                    height = opts.outHeight;
                }
                // Bounds of 0 or less mean the image could not be read (the decoder sets -1 on
                // failure), and an empty path is reported.
                if (width > 0 && height > 0) {

                    int curSize = width * height;
                    int maxSize = 512000;

                    float sampleSize = 1;

                    if (curSize > maxSize) {
                        sampleSize = (float) Math.sqrt((float) curSize / maxSize);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // Aims at about 512000 pixels. For 4000x3000, 12000000 / 512000 = 23.44, its
                    // square root is 4.84, and 1 + 4.84 truncates to 5; the decoder may round that
                    // down to a power of two. An image at or under the limit still gets 1 + 1 = 2.
                    options.inSampleSize = (int) (1 + sampleSize);
                    Bitmap bitmap = null;
                    if (2 != requestCode) {
                        try {
                            InputStream is = getContentResolver().openInputStream(Uri.parse(src));
                            bitmap = BitmapFactory.decodeStream(is, null, options);
                            is.close();
                        } catch (java.io.FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(src, options);
                    }
                    // A failed full decode also reports an empty path. On success the bitmap is
                    // saved to the cache path and recycled before that path is passed on.
                    if (bitmap == null) {
                        onImageProcessed("");
                    } else {
                        ImageHelper.saveBitmap(bitmap, to);
                        bitmap.recycle();
                        onImageProcessed(to);
                    }
                } else {
                    onImageProcessed("");
                }
            }
        }).start();
    }

    /**
     * Does nothing by default; subclasses override it to receive "" on failure or the saved file
     * path.
     */
    public void onImageProcessed(String path) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the name saved by onSaveInstanceState, so a result that arrives after
        // recreation still writes to the intended file.
        if(savedInstanceState != null){
            photoName = savedInstanceState.getString("tmpPhotoName");
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tmpPhotoName", photoName);
        super.onSaveInstanceState(outState);
    }
}

/*
 * Shows a bottom popup that offers camera, gallery or cancel. Once the needed runtime permissions
 * are granted, it launches the camera or an image picker for a result, and the host must forward
 * its onActivityResult to this class. Gallery and camera results go straight to the ImageCallback
 * as a decoded Bitmap plus a path. When cropping is on and both output sizes are positive, they go
 * to a crop activity instead, and its output is decoded off the main thread. The fields cameraUri,
 * tempFile and outputUri carry state between launching an activity and handling its result. A
 * static instance caches one window until reset is called.
 */
package app.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.PermissionDialogs;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.permission.PermissionHelper;

/**
 * 单例模式弹出窗口：
 * 1. 统一申请相机/相册权限
 * 2. 拉起相机或相册
 * 3. 可选裁剪，输出 Bitmap 与路径
 */
public class SelectPicPopupWindow extends PopupWindow  {

    // 图片回调
    public interface ImageCallback {
        /**
         * The bitmap is null when decoding fails. The gallery path may be empty when the uri
         * scheme is unrecognised, or null when the provider lookup finds nothing.
         */
        void onImageReady(Bitmap bitmap, String path);
    }

    // 请求码
    public static final int REQUEST_GALLERY = 100;
    /**
     * The three request codes must stay distinct, because onActivityResult picks its branch by
     * comparing against them.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_CROP = 102;
    /**
     * Holds the Activity given on first creation; only reset clears it.
     */
    public static SelectPicPopupWindow instance;
    public Activity activity;
    /**
     * Set on every capture launch and read back in onActivityResult, both as the decode source and
     * as the crop input for camera results.
     */
    public Uri cameraUri;
    public PermissionHelper permissions;
    /**
     * Cropping runs only when this is true and both outputWidth and outputHeight are above zero.
     */
    public boolean cropEnabled=false;      //是否开启裁剪
    public int outputWidth = 0;        //裁剪后的宽度
    public int outputHeight = 0;       //裁剪后的高度
    /**
     * Passed unchanged as the crop intent's aspectX/aspectY extras; the default is zero.
     */
    public int aspectX=0;                  //裁剪
    public int aspectY=0;                  //裁剪
    public Uri outputUri;                  //输出uri
    /**
     * First holds the capture file. On Android R and later, cropImage replaces it with the crop
     * output file, which is why the crop result path is read from here on newer versions.
     */
    public File tempFile;                  //临时图片文件
    public Uri pendingUri;
    public ImageCallback callback;
    public String label;
    /**
     * Later calls return the cached window even when a different activity is passed, until reset
     * runs.
     */
    public static SelectPicPopupWindow getInstance(Activity activity){
        if (instance==null){
            instance=new SelectPicPopupWindow((activity));
        }
        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    public SelectPicPopupWindow(Activity context) {
        super(context);
        activity = (Activity) context;
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions,
        // in line with setOutsideTouchable above.
        this.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.popwindow_select_photo, null, false);
        this.setContentView(view);
        // Keeps the host activity at full opacity until shown. The dismiss listener sets it back to 1.0.
        this.setWindowAlpha(1.0f);
        this.setAnimationStyle(R.style.anim_menu_bottombar);
        Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
        Button btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        // 拍照
        btn_take_photo.setOnClickListener(new View.OnClickListener()  {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissing first removes the popup before any dialog or system prompt appears;
                // the dismiss listener restores the host's alpha.
                dismiss();

                // Created lazily and then shared by both buttons, so later clicks reuse the same
                // helper.
                if (permissions == null) {
                    permissions = new PermissionHelper(context);
                }
                // If any one of the three permissions is missing, an explanatory dialog appears
                // first, and the request runs only from its positive button. Otherwise the request
                // runs at once and returns granted without prompting.
                if (!permissions.isGranted(Manifest.permission.CAMERA)||!permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)||!permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogs.showPermissionDialog(
                            activity,
                            activity.getString(R.string.camera_permission_description),
                            activity.getString(R.string.camera_permissions_description),
                            activity.getString(R.string.storage_permission_description),
                            activity.getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestCameraPermissions();
                                }
                            }
                    );
                }
                else{
                    requestCameraPermissions();
                }
                // Analytics click tracking, repeated in each listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // A tap on the popup's root view, outside the buttons, just closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 相冊
        btn_pick_photo.setOnClickListener(new View.OnClickListener()  {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                dismiss();

                if (permissions == null) {
                    permissions = new PermissionHelper(context);
                }
                // The gallery needs only the two storage permissions, not the camera.
                if (!permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)||!permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogs.showStoragePermissionDialog(
                            activity,
                            activity.getString(R.string.storage_permission_description),
                            activity.getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestStoragePermissions();
                                }
                            }
                    );
                }
                else{
                    requestStoragePermissions();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 取消
        btn_cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //设置PopWindow消失监听方法
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色变化
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Drops the cached window, so the next getInstance builds a new one bound to the activity it
     * is given.
     */
    public static void reset(){
        instance=null;
    }

    /** Decodes the picture behind the uri and closes its stream; null when it can't be decoded. */
    private static Bitmap decodeBitmap(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        // openInputStream throws FileNotFoundException when the uri can't be opened, and callers
        // catch it. Decoding still closes the stream in finally.
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Close errors are ignored because the bitmap has already been decoded by then.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    //设置窗口透明度方法
    public void setWindowAlpha(float alpha) {
        // 设置活动的透明属性
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // 设置0.0~1.0
        layoutParams.alpha = alpha;
        // 应用属性
        activity.getWindow().setAttributes(layoutParams);
    }

    //展示PopWindow的方法，view参数为PopWindow的父控件
    public void showAtBottom(View view, int alpha) {
        // Dims the host window to 70% while the popup is visible.
        setWindowAlpha(0.7f);
        // Anchors the popup to the bottom of the parent view's window with no offset, using the
        // slide style set in the constructor.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    //启动相机
    public void startCameraCapture(Activity activity) {
        // 确保目录存在
        FileUtils.initMediaDir(activity);
        // 生成临时图片文件
        File tmpFile = FileUtils.newPhotoFile(activity);
        // Kept so that onActivityResult can broadcast a media scan for it and report its absolute
        // path.
        tempFile = tmpFile;
        Intent takePictureIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String authorities = activity.getApplicationContext().getPackageName();
            cameraUri = FileProvider.getUriForFile(activity, authorities+".fileProvider", tmpFile);
        }else {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraUri = Uri.fromFile(tmpFile); // 传递路径
        }
        // 添加拍照意图附加
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With EXTRA_OUTPUT the full image is written to cameraUri, so result handling reads that
        // uri instead of the returned intent's data.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    /**
     * Builds the file and uri from the window's activity, but launches from the fragment, so the
     * REQUEST_CAMERA result arrives in the fragment's onActivityResult.
     */
    public void startCameraCaptureForFragment(Fragment fragment) {
        // 确保目录存在
        FileUtils.initMediaDir(activity);
        // 生成临时图片文件
        File tmpFile = FileUtils.newPhotoFile(activity);
        tempFile = tmpFile;
        Intent takePictureIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String authorities = activity.getApplicationContext().getPackageName();
            cameraUri = FileProvider.getUriForFile(activity, authorities+".fileProvider", tmpFile);
        }else {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraUri = Uri.fromFile(tmpFile); // 传递路径
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        fragment.startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    // ====== 统一权限入口 ======
    private void  requestCameraPermissions(){
        // The helper emits one Boolean for the whole request; the first consumer handles it and
        // the second receives any error.
        permissions.requestPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            startCameraCapture(activity);
                        } else {
                            // On denial only a toast is shown, pointing the user to system
                            // settings; nothing retries.
                            CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only logged, and the user sees no message.
                        LogUtils2.e("SelectPicPopupWindow", "accept: " + throwable.getMessage());
                    }
                });
    }

    private void  requestStoragePermissions(){
        permissions.requestPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            openGallery();
                        } else {
                            CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils2.e("SelectPicPopupWindow", "accept: " + throwable.getMessage());
                    }
                });
    }

    //文件管理器打开的情况
    public static boolean isFileExplorerUri(Uri uri) {
        boolean ret = false;
        // Matches only this exact provider authority; file paths from it are rewritten in
        // onActivityResult.
        if (uri.getAuthority().equals("com.android.fileexplorer.myprovider")) {
            ret = true;
        }
        return ret;
    }

    //查询路径
    private String queryFilePath(Uri uri, String selection) {
        // Returns the DATA column of the first row. It returns null when there is no row, no DATA
        // column, or an exception. It falls back to uri.getPath only when the query returns no
        // cursor.
        String path = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Checking the column names first keeps getColumnIndexOrThrow from throwing
                    // for providers that lack a DATA column.
                    String columns[]=cursor.getColumnNames();
                    boolean hasData=false;
                    for(int i=0;i<columns.length;i++) {
                        if (MediaStore.Images.Media.DATA.equals(columns[i])) {
                            hasData=true;
                        }
                    }
                    if (hasData)
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
            else{
                path = uri.getPath();
            }
        }
        catch(Exception ex){}
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    //启动相册
    private void openGallery() {
        boolean succeed = false;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "vnd.android.cursor.dir/image");

            activity.startActivityForResult(intent, REQUEST_GALLERY);
            succeed = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!succeed) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(intent, REQUEST_GALLERY);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //裁剪图片方法实现
    public void cropImage(Uri uri, String path, int outputX, int outputY, int aspectX, int aspectY, int requestCode) {
        // 确保目录存在
        FileUtils.initMediaDir(activity);

        // The crop action is an intent string that not every device handles. When none resolves,
        // the check below starts nothing and no callback fires.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // These string extras are read by the crop app: the crop flag, ratio, output size and
        // output format.
        intent.putExtra("crop", "true");
        //设置宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Camera crops use the stored cameraUri (a FileProvider uri on N and later) as the source,
        // so the uri argument matters only for gallery crops.
        if (requestCode==REQUEST_CAMERA){
            intent.setDataAndType(cameraUri, "image/*");
        }
        else {
            intent.setDataAndType(uri, "image/*");
        }
        // On R and later, the output is a fresh app file shared through FileProvider, and tempFile
        // is replaced so the crop result can report its path. Earlier versions write a png named
        // after the source in the media directory, for example path ending IMG_1.jpg gives
        // mediaDirPath/IMG_1.png.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tempFile = FileUtils.newPhotoFile(activity);
            String authorities = activity.getApplicationContext().getPackageName();
            outputUri = FileProvider.getUriForFile(activity, authorities+".fileProvider", tempFile);
        }else {
            String fileName=FileUtils.getFileNameWithoutExtension(path);
            String tempPath = FileUtils.mediaDirPath + File.separator + fileName + ".png";
            outputUri = Uri.parse("file://" + tempPath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // With return-data false, the crop app writes the image to outputUri instead of returning
        // it in the result extras.
        intent.putExtra("return-data", false);
        // 授予可处理裁剪的应用读写输出uri的权限
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
        }
    }

    //获取文件对应的媒体库uri
    public Uri getImageUri(File file) {
        // Looks up the MediaStore row whose DATA equals the file's path and returns its content
        // uri. If there is no row and the file exists, it inserts one. It returns null when
        // neither applies.
        String path = file.getAbsolutePath();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        Uri imageUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            // For example, row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return imageUri;
    }


    //设置裁剪的宽高比
    public void setAspectRatio(int x,int y){
        aspectX=x;
        aspectY=y;
    }

    public void setOutputSize(int width,int height){
        outputWidth=width;
        outputHeight=height;
    }

    public void setCropEnabled(boolean cropEnabled){
        this.cropEnabled=cropEnabled;
    }

    //处理返回数据
    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageCallback imageListener) {
        // Each branch needs RESULT_OK, so cancelled or failed results fall through and nothing is
        // called back.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String path="";
                // Document uris are resolved to a file path. A media document id such as
                // "image:42" is split at the colon, giving selection "_id=42". A numeric download
                // id is appended to the public downloads uri.
                if (DocumentsContract.isDocumentUri(activity, uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        String id = docId.split(":")[1];
                        String selection = MediaStore.Images.Media._ID + "=" + id;
                        path=queryFilePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    }
                    else if("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                        try {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                            path=queryFilePath(contentUri, null);
                        } catch (NumberFormatException e) {
                            path=queryFilePath(uri, null);
                        }
                    }
                }
                else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // For the file explorer provider, the "/external_files" prefix is replaced
                    // with the external storage root, and the uri becomes a file uri so decoding
                    // reads the file directly.
                    if (isFileExplorerUri(uri)) {
                        path = uri.getPath().replaceFirst("/external_files", Environment.getExternalStorageDirectory().getPath());
                        uri=Uri.parse("file://"+path);
                    }
                    else{
                        path = queryFilePath(uri, null);
                    }
                }
                else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    path = uri.getPath();
                }
                ContentResolver resolver = activity.getContentResolver();
                try {
                    // The decode happens before the crop check, so in the crop path this bitmap is
                    // not passed on.
                    Bitmap bitmapTemp = decodeBitmap(resolver, uri);
                    if (cropEnabled && outputWidth > 0 && outputHeight > 0) {
                        cropImage(uri, path, outputWidth, outputHeight, aspectX, aspectY, REQUEST_GALLERY);
                    } else {
                        if (imageListener != null) {
                            imageListener.onImageReady(bitmapTemp,path);
                        }
                    }
                } catch (FileNotFoundException e) {
                    // When the uri can't be opened, the gallery result ends with no callback.
                    e.getMessage();
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            File file = tempFile;
            // The scan broadcast asks the media scanner to index the new photo, so getImageUri can
            // find its MediaStore row before cropping.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
            if (cropEnabled && outputWidth > 0 && outputHeight > 0) {
                cropImage(getImageUri(file),file.getAbsolutePath(), outputWidth, outputHeight, aspectX, aspectY, REQUEST_CAMERA);
            } else {
                if (imageListener != null) {
                    ContentResolver resolver = activity.getContentResolver();
                    try {
                        // Decodes from cameraUri because EXTRA_OUTPUT made the camera write there.
                        // The path given is the capture file's absolute path.
                        imageListener.onImageReady(decodeBitmap(resolver, cameraUri), tempFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Decoding runs on a background thread, and the callback runs in onPostExecute on the
            // main thread. The bitmap is null if any step throws.
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    try {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                        ContentResolver resolver = activity.getContentResolver();
                        return decodeBitmap(resolver, outputUri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (imageListener != null) {
                        // The check "above Q" equals the R cutoff in cropImage. There tempFile is
                        // the crop output; before R, outputUri is a file uri whose path is the png
                        // location.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            imageListener.onImageReady(bitmap, tempFile.getAbsolutePath());
                        }
                        else{
                            imageListener.onImageReady(bitmap, outputUri.getPath());
                        }
                    }
                }
            }.execute();
        }
    }

}

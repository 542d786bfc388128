/*
 * Progress dialog for a captured face photo (types 3–4). It compresses the photo off the main
 * thread and uploads the file through ObsUploader. It then saves the clock-in record with the
 * Base64 image and object URL through ClockInUtils. Each step checks that the fragment is still
 * added and visible before going on. Success replaces the dialog with
 * CompleteClockInDialogFragment. An error at any stage, or a tap on cancel, returns to
 * PreviewClockInDialogFragment with the same media path. The local photo is deleted after a saved
 * record or when the countdown ends.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.CommonUtils;
import app.util.EmojiFilter;
import app.util.FileUtils;
import app.util.Logger2;
import app.util.ObsUploader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.http.Header;

public class GeneralLoadingDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "GeneralLoadingDialogFragment";
    /**
     * Local photo path from the arguments, used both for compression and as the file to upload.
     */
    public String mediaPath;
    public String clockinId;
    /**
     * Set from each progress callback to the request's object key.
     */
    public String objectKey;

    /**
     * Carries no recording-time argument, so goToPreview passes 0 for it.
     */
    public static GeneralLoadingDialogFragment newInstance(int flag, boolean isSpotCheck, int countdownSeconds, String mediaPath, String clockinId, int outDateType) {
        GeneralLoadingDialogFragment dialog = new GeneralLoadingDialogFragment();
        Bundle data = new Bundle();
        data.putInt("clockInFlag", flag);
        data.putBoolean("clockInSpotCheck", isSpotCheck);
        data.putInt("clockInTime", countdownSeconds);
        data.putString("mediaPath", mediaPath);
        data.putString("clockinId", clockinId);
        data.putInt(EmojiFilter.OUT_DATE_TYPE, outDateType);
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            clockInType = bundle.getInt("clockInFlag");
            isSpotCheck = bundle.getBoolean("clockInSpotCheck", false);
            countdownSeconds = bundle.getInt("clockInTime");
            mediaPath = bundle.getString("mediaPath");
            clockinId = bundle.getString("clockinId");
            outDateType = bundle.getInt(EmojiFilter.OUT_DATE_TYPE, 0);
        }

        CircularProgressBar pbGeneral = contentView.findViewById(R.id.pbGeneral);
        TimeView tvClockInTips = contentView.findViewById(R.id.tvClockInTips);
        bindTimeView(tvClockInTips, countdownSeconds, isSpotCheck);
        // Relabels the subtitle and negative button and sets their colours. Here the negative
        // button acts as cancel.
        subTitleView.setText("提交照片");
        subTitleView.setTextColor(getResources().getColor(R.color.color_a6b8be));
        negativeButton.setText("取消");
        negativeButton.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        // Only types 3 and 4 start the upload chain; any other type shows the dialog with no
        // background work.
        if (clockInType == 3 || clockInType == 4) {
            // Compression runs on the io scheduler and the result arrives on the main thread, so
            // uploadImage and the dialog switches run on the UI thread. In RxJava 3 a null return
            // from compressToBase64 becomes an error. It then lands in onError like any thrown
            // exception.
            Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return compressToBase64(new File(mediaPath),800,60); // 压缩并返回 Base64 数据
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                        @Override
                        public void onNext(String s) {
                            Logger2.e("showClockInCountDown", "onNext: photo----"+ s);;
                            //图片上传
                            uploadImage(s, mediaPath);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (GeneralLoadingDialogFragment.this.isAdded() && GeneralLoadingDialogFragment.this.isVisible()) {
                                goToPreview();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks until read returns -1, then returns the
     * collected bytes.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
        }
        fis.close();
        return bos.toByteArray();
    }

    /**
     * Scales the image to the given width with the aspect ratio kept, then encodes it as JPEG at
     * the given quality and returns Base64 text. Example: a 3000×4000 photo at width 800 gives
     * height 4000×800/3000 = 1066.67, truncated to 1066. An IOException while reading returns
     * null.
     */
    public static String compressToBase64(File file, int width, int quality) {
        try {
            // 读取文件字节
            byte[] fileBytes = readFileBytes(file);

            // 将原图像解码为 Bitmap
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);

            // 进行缩放操作
            int height = (int) ((float) originalBitmap.getHeight() * width / originalBitmap.getWidth());
            // With filtering off, Bitmap.createScaledBitmap samples pixels without smoothing.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, false);

            // 压缩缩放后的 Bitmap
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            byte[] compressedBytes = bos.toByteArray();

            // 转换为 Base64
            return Base64.encodeToString(compressedBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cancelling abandons the upload flow and goes back to the preview with the same photo.
     */
    @Override
    public void onNegativeClick(View view) {
        super.onNegativeClick(view);
        goToPreview();
    }

    @Override
    public void onCountdownFinished() {
        super.onCountdownFinished();
        if (!CommonUtils.isEmpty(mediaPath)) {
            FileUtils.deleteFile(mediaPath);
        }
    }

    /**
     * Configures the uploader and then uploads mediaPath. The Base64 text is kept only for the
     * record call made after a successful upload.
     */
    private void uploadImage(String compressToBase64, String filePath) {
        ObsUploader.getInstance().configure(getActivity());
        ObsUploader.getInstance().upload(mActivity, mediaPath, new ObsUploader.UploadCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long transferredBytes, long totalBytes) {
                // Progress after the fragment is detached is ignored; otherwise the latest object
                // key is stored.
                if (!(GeneralLoadingDialogFragment.this.isAdded())) return;
                objectKey = request.getObjectKey();
                Logger2.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + transferredBytes + "-------totalSize------" + totalBytes);
            }

            //上传云返回完地址
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The record is saved only while the dialog is still shown, with the clock-in id,
                // Base64 image, uploaded object URL and the inherited isOutDated flag.
                if (GeneralLoadingDialogFragment.this.isAdded() && GeneralLoadingDialogFragment.this.isVisible()) {
                    String objectUrl = result.getObjectUrl();
                    Logger2.e("asyncMultipartUpload", "onUploadCompletedSuccess");
                    ClockInUtils.getInstance((AppCompatActivity) mActivity).uploadClockInRecord(GeneralLoadingDialogFragment.this, clockinId, compressToBase64, objectUrl, isOutDated, new ClockInUtils.SaveClockInListener() {
                        @Override
                        public void onSaved(String message) {
                            if ((GeneralLoadingDialogFragment.this.isAdded()) && GeneralLoadingDialogFragment.this.isVisible()) {
                                if (GeneralLoadingDialogFragment.this.mediaPath != null) {
                                    FileUtils.deleteFile(mediaPath);
                                }
                                if (filePath != null) {
                                    FileUtils.deleteFile(filePath);
                                }
                                // Swaps this dialog for the completion dialog after the local
                                // files are removed.
                                showReplacing(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                            }
                        }

                        @Override
                        public void onSaveFailure(int code, Header[] header, byte[] errorResponse, Throwable throwable) {
                            // If the server rejects the record, the user returns to the preview
                            // and can submit again.
                            if ((GeneralLoadingDialogFragment.this.isAdded()) && GeneralLoadingDialogFragment.this.isVisible()) {
                                goToPreview();
                            }
                        }
                    });
                }
            }

            //上传云失败
            @Override
            public void onFailure(PutObjectRequest request, Throwable throwable) {
                // A failed upload shows a network-error toast ("网络异常") and returns to the preview.
                if (GeneralLoadingDialogFragment.this.isAdded() && GeneralLoadingDialogFragment.this.isVisible()) {
                    Logger2.e("asyncMultipartUpload", "onUploadCompletedFailure");
                    CommonUtils.showToast(getActivity(), "网络异常");
                    goToPreview();
                }
            }
        });
    }

    /**
     * 前往预览页
     */
    private void goToPreview() {
        // Passes 0 as the last argument because this dialog holds no recording time. mediaPath
        // goes back so the preview still has the photo.
        PreviewClockInDialogFragment dialog = PreviewClockInDialogFragment.newInstance(clockInType, isSpotCheck, countdownSeconds, mediaPath, clockinId, outDateType, 0);
        showReplacing(dialog, "PreviewClockInDialogFragment");
    }

    @Override
    public int getContentLayoutId() {
        // Supplies the layout that holds pbGeneral and tvClockInTips, which initData looks up.
        return R.layout.framelayout_clock_in_general_loading;
    }
}

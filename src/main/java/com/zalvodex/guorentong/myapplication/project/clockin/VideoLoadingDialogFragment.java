/*
 * Uploads the recorded clock-in video at mediaPath through ObsUploader as soon as the dialog
 * initialises, and shows progress and the countdown while it runs. A successful upload hands the
 * object URL to ClockInUtils.uploadClockInRecord; once that save succeeds, the local file is
 * deleted and a completion dialog replaces this one. An upload failure, a failed save or the
 * cancel button each reopen the preview dialog with the same arguments, and the local file is kept
 * so the user can try again. When the countdown expires, the local file is deleted. Every callback
 * first checks that the fragment is still added and visible.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.CommonUtils;
import app.util.Constants;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.ObsUploader;

import org.apache.http.Header;

/**
 * @ClassName : VideoLoadingDialogFragment
 */
public class VideoLoadingDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "VideoLoadingDialogFragment";
    public TimeView tipsView;
    public String mediaPath;
    /**
     * Written only in onProgress, from the request's object key.
     */
    public String uploadedObjectKey;
    public CustomProgressBar progressBar;
    public String clockInId;
    public String uploadUrl;

    /**
     * The keys must match those read in initData; "clockinId" keeps the lowercase spelling that
     * VerifyCodeClockInDialogFragment also uses.
     */
    public static VideoLoadingDialogFragment newInstance(int clockInFlag, boolean clockInSpotCheck, int clockInTime, String mediaPath, String clockInId, int outDated) {
        VideoLoadingDialogFragment fragment = new VideoLoadingDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("clockInFlag", clockInFlag);
        arguments.putBoolean("clockInSpotCheck", clockInSpotCheck);
        arguments.putInt("clockInTime", clockInTime);
        arguments.putString("mediaPath", mediaPath);
        arguments.putString("clockinId", clockInId);
        arguments.putInt(Constants.KEY_OUT_DATED, outDated);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_video_loading;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Assigns the base class's mActivity, which is then the context for the upload and for
        // ClockInUtils.
        mActivity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            clockInType = arguments.getInt("clockInFlag");
            isSpotCheck = arguments.getBoolean("clockInSpotCheck", false);
            countdownSeconds = arguments.getInt("clockInTime");
            mediaPath = arguments.getString("mediaPath");
            clockInId = arguments.getString("clockinId");
            outDateType = arguments.getInt(Constants.KEY_OUT_DATED, 0);
        }
        progressBar = (CustomProgressBar) contentView.findViewById(R.id.pbRate);
        tipsView = (TimeView) contentView.findViewById(R.id.tvClockInTips);
        bindTimeView(tipsView, countdownSeconds, isSpotCheck);
        subTitleView.setText("提交视频");
        negativeButton.setText("取消");
        subTitleView.setTextColor(getResources().getColor(R.color.color_a6b8be));
        negativeButton.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        // The uploader is configured before upload is called, on every initialisation of this
        // dialog.
        ObsUploader.getInstance().configure(getActivity());
        // The upload starts straight from initData and does not wait for any button, so recreating
        // the dialog starts a new upload.
        ObsUploader.getInstance().upload(mActivity, mediaPath, new ObsUploader.UploadCallback() {
            @Override
            public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                LogUtils2.e(TAG, "onUploadProgressCallback");
                // Progress may arrive after the dialog has been replaced, so stale callbacks are
                // dropped.
                if (!isAdded() || !isVisible()) {
                    return;
                }
                uploadedObjectKey = request.getObjectKey();
                LogUtils2.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + currentSize + "-------totalSize------" + totalSize);
                // Both sizes are divided by 1000 before reaching the bar. For example, 2,500,000
                // of 5,000,000 bytes gives 2500 of 5000, which is half. Integer division means a
                // file under 1000 bytes gives a max of 0.
                progressBar.setMax(totalSize / 1000L);
                progressBar.setProgress(currentSize / 1000L);
            }

            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                LogUtils2.e(TAG, "onUploadCompletedSuccess");
                if (!isAdded() || !isVisible()) {
                    return;
                }
                LogUtils2.e(TAG, "onUploadCompletedSuccess:" + result.getObjectUrl());
                final String objectUrl = result.getObjectUrl();
                LogUtils2.e("asyncMultipartUpload", "onUploadCompletedSuccess");
                //打开completeClockInDialogFragment
                //直接调用打卡接口，显示成功页面
                ClockInUtils.getInstance((AppCompatActivity) mActivity).uploadClockInRecord(VideoLoadingDialogFragment.this, clockInId, null, objectUrl, isOutDated, new ClockInUtils.SaveClockInListener() {
                    @Override
                    public void onSaved(String responseString) {
                        if (!VideoLoadingDialogFragment.this.isAdded() || !VideoLoadingDialogFragment.this.isVisible()) {
                            return;
                        }
                        // The local video is deleted only after the record has been saved, so
                        // every failure path still has the file for the preview.
                        if (mediaPath != null) {
                            FileUtils.deleteFile(mediaPath);
                        }
                        CompleteClockInDialogFragment completeClockInDialogFragment = CompleteClockInDialogFragment.newInstance();
                        showReplacing(completeClockInDialogFragment, "CompleteClockInDialogFragment");
                    }

                    @Override
                    public void onSaveFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (!VideoLoadingDialogFragment.this.isAdded() || !VideoLoadingDialogFragment.this.isVisible()) {
                            return;
                        }
                        // A failed save returns the user to the preview so they can resubmit the
                        // same recording.
                        openPreview();
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final Throwable error) {
                LogUtils2.e(TAG, "onUploadCompletedFailure");
                if (!isAdded() || !isVisible()) {
                    return;
                }
                CommonUtils.showToast(getActivity(), "网络异常");
                openPreview();
            }
        });
    }

    /**
     * 打开预览页面
     */
    private void openPreview() {
        // The preview gets the same type, spot-check flag, countdown, path, id and out-dated value
        // this dialog received, with 0 as the last argument.
        PreviewClockInDialogFragment previewClockInDialogFragment = PreviewClockInDialogFragment.newInstance(clockInType, isSpotCheck, countdownSeconds, mediaPath, clockInId, outDateType, 0);
        showReplacing(previewClockInDialogFragment, "PreviewClockInDialogFragment");
    }

    @Override
    public void onNegativeClick(View v) {
        super.onNegativeClick(v);
        // Cancel takes the same route as a failure: back to the preview, with the local file still
        // present.
        openPreview();
    }

    @Override
    public void onPositiveClick(View v) {
        super.onPositiveClick(v);
    }

    @Override
    public void onCountdownFinished() {
        super.onCountdownFinished();
        // When time runs out the recording can no longer be submitted, so the local file is
        // removed. An empty or null path is skipped.
        if (!CommonUtils.isEmpty(mediaPath)) {
            FileUtils.deleteFile(mediaPath);
        }
    }
}

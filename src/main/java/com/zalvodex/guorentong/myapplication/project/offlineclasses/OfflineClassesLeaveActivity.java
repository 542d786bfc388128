/*
 * Shows one offline course and lets the user submit a leave request with a reason and an optional
 * image. onCreate reads the course from the "OfflineClassBean" extra, fills in time, place and
 * teacher, and turns the title bar's right text into the submit button. Tapping the image starts
 * SelectPhotoActivity; the picked file is shown at once and uploaded with ObsUploader. A
 * successful upload fills attachmentUrl and attachmentInfo. onRightClick validates the reason and
 * posts it with the course id and attachmentInfo, and the screen closes on result code 0.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OfflineClassListBean;
import com.zalvodex.guorentong.myapplication.mine.SelectPhotoActivity;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.ResponseParser;
import app.util.ObsUploader;
import app.util.LogUtils2;

import app.api.HttpClientManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineClassesLeaveActivity extends BaseLoadingActivity implements View.OnClickListener {
    /**
     * Compared with String.length(), so it counts UTF-16 units rather than visible characters.
     */
    public static final int MAX_REASON_LENGTH = 500;
    @BindView(R.id.et_reason)
    public EditText etReason;
    @BindView(R.id.img_attachment)
    public ImageView imgAttachment;
    @BindView(R.id.img_attachment_deletion)
    public ImageView imgAttachmentDeletion;
    /**
     * Must be non-null before initView runs, since initView dereferences it directly.
     */
    public OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO offlineClass;
    /**
     * Set only when an upload succeeds and reset to "" on delete. Its emptiness decides whether
     * tapping the image picks a new photo or previews this one.
     */
    public String attachmentUrl;
    /**
     * Null until the first upload, "" after a delete, otherwise a one-element JSON array. It is
     * sent unchanged as achmentInfo.
     */
    public String attachmentInfo;
    public String reason;
    public Bitmap attachmentBitmap;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_offline_classes_leave;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNavigationEnabled(false);
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        refreshLayout.setEnabled(false);
        setWhiteStatusBar();
        // Read before initView, which parses its times; a missing extra makes initView throw.
        offlineClass = getIntent().getParcelableExtra("OfflineClassBean");
        initView();
        setClickListeners2();

        initTitleBar();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so this exit animation replaces the default transition.
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }
    @SuppressLint("StringFormatMatches")
    @Override
    public void onRightClick() {
        super.onRightClick();
        // Length is checked before emptiness and the text is not trimmed. A 501-unit reason shows
        // the limit toast with 500, "" shows the empty-reason prompt, and spaces alone pass.
        reason = etReason.getText().toString();
        if (reason.length() > MAX_REASON_LENGTH) {
            CommonUtils.showToast(this, String.format(getString(R.string.communication_content_input_max), MAX_REASON_LENGTH));
            return;
        }
        if (reason.length() == 0) {
            CommonUtils.showToast(this, getString(R.string.Please_enter_the_reason_for_the_leave_request));
            return;
        }
        submitLeaveRequest();
    }

    private void initTitleBar() {
        saveLayout.setVisibility(View.VISIBLE);
        titleView.setText("请假");
        rightTopText.setText("提交");
        // Dimensions come back in pixels and are truncated to int for setPadding.
        int padding = (int) getResources().getDimension(R.dimen.dp_7);
        int paddingv = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(padding, paddingv, padding, paddingv);
        int color = getResources().getColor(R.color.blue_4D83EF);
        rightTopText.setTextColor(color);
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    private void submitLeaveRequest() {
        showLoading2();
        // A new client is created for each submission and stored in the inherited httpClient
        // field.
        httpClient = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("courseId", offlineClass.getId());
        // The state value is always sent as 2; only the reason and attachment vary between
        // requests.
        params.put("state", 2);
        params.put("reason",reason);
        params.put("achmentInfo",attachmentInfo);

        String url = ApiUrls.getInstance().offlineClassLeaveUrl(this);
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the screen has closed. This guard keeps toasts,
                // loading dismissal and finish() away from a finishing or destroyed activity.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        dismissLoading();
                        String respString = new String(responseBody);
                        // Only result code 0 counts as success and closes the screen; any other
                        // code leaves the form open for another try.
                        if (ResponseParser.getResultCode(respString) == 0) {
                            CommonUtils.showToast(OfflineClassesLeaveActivity.this, "提交成功");
                            finish();
                        } else {
                            CommonUtils.showToast(OfflineClassesLeaveActivity.this, "提交失败");
                        }
                        LogUtils2.e("OfflineClassesLeaveActivity", "onSuccess---" + statusCode + "---" + respString);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isDestroyed() && !isFinishing()) {
                    CommonUtils.showToast(OfflineClassesLeaveActivity.this, "请求失败");
                    dismissLoading();
                }
            }
        });
    } private void focusEditText(EditText editText) {
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    private void setClickListeners2() {
        imgAttachment.setOnClickListener(this);
        imgAttachmentDeletion.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_attachment:
                // While no upload has succeeded (null or ""), tapping opens the picker with
                // request code 1. This holds even after a photo is picked but not yet uploaded;
                // otherwise the uploaded URL is previewed.
                if ( attachmentUrl==null ||attachmentUrl.isEmpty()) {
                Intent selectPhotoIntent = new Intent(OfflineClassesLeaveActivity.this, SelectPhotoActivity.class);
                selectPhotoIntent.putExtra("source", "OfflineClassesLeaveActivity");
                startActivityForResult(selectPhotoIntent, 1);
            } else {
                    PhotoActivity.start(this, attachmentUrl);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.img_attachment_deletion:
                // Both values become "", so the next tap opens the picker and the next submission
                // sends an empty attachmentInfo.
                attachmentUrl ="";
                attachmentInfo="";
                imgAttachment.setImageResource(R.drawable.icon_offline_classes_leave_attachment);
                imgAttachmentDeletion.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 110 is acted on and the request code is not checked; data must then
        // carry a "path" extra.
        if (resultCode == 110) {
            String path = data.getStringExtra("path");
            // The local file is displayed before the upload starts; attachmentUrl stays as it was
            // until the upload succeeds.
            attachmentBitmap = BitmapFactory.decodeFile(path);
            imgAttachment.setImageBitmap(attachmentBitmap);
            imgAttachmentDeletion.setVisibility(View.VISIBLE);
            uploadImage(path);
        }
    }

    private void uploadImage(String localImg) {
        // The uploader is configured before each upload, not once per screen.
        ObsUploader.getInstance().configure(this);
        ObsUploader.getInstance().upload(this, localImg, new ObsUploader.UploadCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long progress, long total) {
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                attachmentUrl = result.getObjectUrl();
                String objectKey = result.getObjectKey();
                LogUtils2.e("OfflineClassesLeaveActivity", "result---" + result.toString());
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("fileName", objectKey);
                    jsonObject.put("fileUrl", attachmentUrl);

                    jsonArray.put(jsonObject);
                    // For object key k and URL u this yields [{"fileName":"k","fileUrl":"u"}]; a
                    // later upload replaces the array rather than appending to it.
                    attachmentInfo =jsonArray.toString();
                    LogUtils2.e("OfflineClassesLeaveActivity", "jsonString---" + attachmentInfo .toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, Throwable exception) {
                // On failure the picked image stays on screen with its delete button, while
                // attachmentUrl and attachmentInfo keep their earlier values.
                CommonUtils.showToast(OfflineClassesLeaveActivity.this, "图片上传失败");
            }
        });
    }
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_teacher)
    public TextView tvTeacher;

    private void initView() {
        // Uses the same span formatting as the list row: a same-day span shows only the end time
        // after "至", otherwise the full end date and time.
        long startTime = Long.parseLong(offlineClass.getStartTime());
        long endTime = Long.parseLong(offlineClass.getEndTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startTimeStr = sdf.format(new Date(startTime));
        String endTimeStr = sdf.format(new Date(endTime));
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startTime);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endTime);
        boolean isSameDay = startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) &&
                startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH) &&
                startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH);
        String timeText;
        if (isSameDay) {
            SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
            String endTimeSimple = timeSdf.format(new Date(endTime));
            timeText = startTimeStr + "至" + endTimeSimple;
        } else {
            timeText = startTimeStr + "至" + endTimeStr;
        }

        tvTime.setText(timeText);
        tvPosition.setText(offlineClass.getLocation());
        tvTeacher.setText(offlineClass.getTeachers());
    }

    /**
     * Bound by the tv_position id and filled in initView; where the field is declared does not
     * affect binding.
     */
    @BindView(R.id.tv_position)
    public TextView tvPosition;
}

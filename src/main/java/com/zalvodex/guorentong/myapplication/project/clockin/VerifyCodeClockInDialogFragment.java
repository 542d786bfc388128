/*
 * Runs the clock-in step where the user must type the code shown in a server-supplied image.
 * newInstance packs the arguments into a Bundle, and initData reads them back, binds the views,
 * draws the image and starts the countdown view. Pressing the positive button sends the typed code
 * through ClockInUtils. If the server accepts it, the clock-in record is uploaded with no media
 * and a completion dialog replaces this one. If the code is rejected, a toast is shown and a fresh
 * image is fetched. Each network callback returns early once the fragment is no longer added or
 * visible, so a dismissed dialog's views are never touched.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ChangeVerificationCodeBean;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.CommonUtils;
import app.util.Constants;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import org.apache.http.Header;

/**
 * @ClassName: VerifyCodeClockInDialogFragment
 */
public class VerifyCodeClockInDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "VerifyCodeClockInDialogFragment";
    /**
     * Set from getActivity() in initData and used only for the empty-code toast; the other toasts
     * use the base class's mActivity.
     */
    public FragmentActivity activity;
    public String clockInId;
    public EditText codeInput;
    /**
     * Image string from the arguments or the refresh request; showVerificationImage Base64-decodes
     * only its second comma-separated segment.
     */
    public String verificationImage;
    public ImageView codeImage;
    public AsyncHttpClient httpClient;


    /**
     * 创建实例
     *
     * @return 返回创建后的实例
     */
    public static VerifyCodeClockInDialogFragment newInstance(int clockInFlag, boolean clockInSpotCheck, int clockInTime, String clockinId, String clockInVerificationImage, int outDated) {
        VerifyCodeClockInDialogFragment fragment = new VerifyCodeClockInDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("clockInFlag", clockInFlag);
        arguments.putBoolean("clockInSpotCheck", clockInSpotCheck);
        arguments.putInt("clockInTime", clockInTime);
        arguments.putString("clockinId", clockinId);
        arguments.putString("clockInVerificationImage", clockInVerificationImage);
        arguments.putInt(Constants.KEY_OUT_DATED, outDated);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onPositiveClick(View v) {
        super.onPositiveClick(v);
        String code = codeInput.getText().toString();
        // An empty entry is rejected locally, so no request is sent.
        if (CommonUtils.isEmpty(code)) {
            CommonUtils.showToast(activity, "请输入验证码");
            return;
        }
        ClockInUtils.getInstance((AppCompatActivity) getActivity()).checkVerificationCode(clockInId, code, new ClockInUtils.CheckCodeListener() {
            @Override
            public void onSuccess(String responseString) {
                // The request can finish after the dialog was dismissed or replaced, so the
                // fragment's state is checked before reading the response or opening another
                // dialog.
                if (!VerifyCodeClockInDialogFragment.this.isAdded() || !VerifyCodeClockInDialogFragment.this.isVisible()) {
                    return;
                }
                BaseBean baseBean = JsonUtils.fromJson(responseString, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The upload passes null where VideoLoadingDialogFragment passes the uploaded
                    // object URL, because this path clocks in with the code alone.
                    ClockInUtils.getInstance((AppCompatActivity) getActivity()).uploadClockInRecord(VerifyCodeClockInDialogFragment.this, clockInId, null, null, isOutDated, new ClockInUtils.SaveClockInListener() {
                        @Override
                        public void onSaved(String responseString) {
                            if (!VerifyCodeClockInDialogFragment.this.isAdded() || !VerifyCodeClockInDialogFragment.this.isVisible()) {
                                return;
                            }
                            CompleteClockInDialogFragment completeClockInDialogFragment = CompleteClockInDialogFragment.newInstance();
                            // The completion dialog is shown in place of this one, under its own
                            // tag.
                            showReplacing(completeClockInDialogFragment, "CompleteClockInDialogFragment");
                        }

                        @Override
                        public void onSaveFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }
                    });
                } else {
                    // After a wrong code a new image is requested, so the user retries against a
                    // fresh image rather than the rejected one.
                    CommonUtils.showToast(mActivity, "请填写正确验证码");
                    fetchImageCode();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!VerifyCodeClockInDialogFragment.this.isAdded() || !VerifyCodeClockInDialogFragment.this.isVisible()) {
                    return;
                }
                CommonUtils.showToast(mActivity, "网络异常");
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_verification_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Captured before the arguments are read so the toast in onPositiveClick has a context.
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt without a default yields 0 when the key is absent, the same as the explicit
            // default used for outDateType.
            clockInType = arguments.getInt("clockInFlag");
            isSpotCheck = arguments.getBoolean("clockInSpotCheck", false);
            countdownSeconds = arguments.getInt("clockInTime");
            clockInId = arguments.getString("clockinId");
            verificationImage = arguments.getString("clockInVerificationImage");
            outDateType = arguments.getInt(Constants.KEY_OUT_DATED, 0);
        }
        TimeView tvClockInTips = (TimeView) contentView.findViewById(R.id.tvClockInTips);
        codeInput = (EditText) contentView.findViewById(R.id.etCode);
        codeImage = (ImageView) contentView.findViewById(R.id.ivVerifyCode);
        TextView tvChange = (TextView) contentView.findViewById(R.id.tvChange);
        // This must follow the codeImage lookup, because showVerificationImage writes into
        // codeImage.
        showVerificationImage();
        bindTimeView(tvClockInTips, countdownSeconds, isSpotCheck);

        subTitleView.setText("打卡");
        // The negative button is hidden, so the only exits are submitting a code or letting the
        // countdown run out.
        negativeButton.setVisibility(View.GONE);
        subTitleView.setVisibility(View.VISIBLE);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A quick second tap is ignored, so repeated taps don't queue several image
                // requests.
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                fetchImageCode();
            }
        });
    }

    /**
     * 获取图片验证码
     */
    private void fetchImageCode() {
        ClockInUtils.getInstance((AppCompatActivity) getActivity()).requestVerificationCode(clockInId, new ClockInUtils.VerificationCodeListener() {
            @Override
            public void onSuccess(String responseString) {
                // Only isAdded is checked here, so the image is still refreshed while the dialog
                // is attached but not visible.
                if (!VerifyCodeClockInDialogFragment.this.isAdded()) {
                    return;
                }
                // A malformed response, or one whose getData() returns null, throws here and is
                // only logged, leaving the current image on screen.
                try {
                    ChangeVerificationCodeBean fromJson = JsonUtils.fromJson(responseString, ChangeVerificationCodeBean.class);
                    verificationImage = fromJson.getData().getImageCode();
                    showVerificationImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 展示验证码
     */
    private void showVerificationImage() {
        // For example, "x,QUJD" splits into ["x","QUJD"] and only "QUJD" is decoded. A string with
        // no comma gives a single element and leaves the previous image in place.
        if (!CommonUtils.isEmpty(verificationImage)) {
            String[] analysisCode = verificationImage.split(",");
            if (analysisCode != null && analysisCode.length > 1) {
                byte[] decode = Base64.decode(analysisCode[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                codeImage.setImageBitmap(bitmap);
            }
        }
    }

}

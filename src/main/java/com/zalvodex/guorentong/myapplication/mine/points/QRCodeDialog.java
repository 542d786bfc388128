/*
 * Shows a QR code in a rounded-corner dialog by decoding a Base64 string into bytes that Glide
 * draws as a bitmap. The views exist only after onCreate inflates the layout, so loadQrCode and
 * updateRefreshVisibility must be called after the dialog has been shown. onCreate itself loads
 * the string given to the constructor. A tap on the close area dismisses the dialog and then
 * notifies the callback. A tap on the refresh icon only notifies the callback and leaves the
 * dialog open, so the caller can fetch new data and call loadQrCode again.
 */
package com.zalvodex.guorentong.myapplication.mine.points;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

public class QRCodeDialog extends Dialog {
    public Context context;
    public ImageView qrCodeImage, refreshImage;
    public String qrCodeData;
    public LinearLayout closeLayout;
    public QrCodeCallback listener;

    public QRCodeDialog(@NonNull Context context, String qrCodeData, QrCodeCallback listener) {
        super(context, R.style.RoundCornerDialog);
        this.context = context;
        this.qrCodeData = qrCodeData;
        this.listener = listener;
    }
    public interface QrCodeCallback {
        void onRefresh();
        void onDismiss();
    }
    /**
     * A true argument hides the refresh icon with GONE, which also frees its space, and false
     * shows it. refreshImage is null until onCreate has run.
     */
    public void updateRefreshVisibility(Boolean refreshVisibility){
        if(refreshVisibility){
            refreshImage.setVisibility(View.GONE);
        }else{
            refreshImage.setVisibility(View.VISIBLE);
        }
    }
    public void setListener(QrCodeCallback listener) {
        this.listener = listener;
    }
    /**
     * Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, before Glide is
     * reached. Glide shows the placeholder while the bytes decode and the error drawable if they
     * are not a decodable image.
     */
    public void loadQrCode(String qrCodeData){
        byte[] bytes = Base64.decode(qrCodeData, Base64.DEFAULT);
        Glide.with(context)
                .asBitmap() // 设置加载为 Bitmap
                .load(bytes) // 这里使用 byteArray
                .placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg) // 设置占位图
                .error(R.drawable.ykfsdk_image_download_fail_icon) // 设置错误图标
                .into(qrCodeImage); // 设置加载到的 ImageView
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code);

        closeLayout = findViewById(R.id.llClose);
        qrCodeImage = findViewById(R.id.imgQRCode);
        refreshImage = findViewById(R.id.imgRefresh);
        loadQrCode(qrCodeData);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs.
                dismiss();
                listener.onDismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshImage.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                listener.onRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}

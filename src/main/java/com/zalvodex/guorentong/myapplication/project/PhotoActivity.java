/*
 * Shows one image full screen and closes on a tap. Each `start` variant puts the photo string, a
 * type and an optional clear flag into the intent. `onCreate` either loads the string as a URL
 * through ImageLoader, with the loading indicator driven by the loader callbacks, or decodes it as
 * Base64 bytes into a bitmap. A long press offers saving through SavePicPopup, whose shared
 * instance is dismissed in `onDestroy`.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.photoView.PhotoView;

import crypto.Base64Codec;

import listener.OnLongPressListener;

import app.callback.ImageLoadListener;

import savepic.SavePicPopup;

import app.util.CommonUtils;

public class PhotoActivity extends BaseLoadingActivity {
    public String photo;
    public PhotoView photoView;
    /**
     * These values are stored in the "type" extra. If the extra is missing, `onCreate` treats the
     * photo as TYPE_URL.
     */
    public static final int TYPE_ENCODED = 1;
    public static final int TYPE_URL = 2;
    public int photoType;
    /**
     * When true, previous ImageLoader targets and requests for this context are cleared before
     * loading. The flag is also passed on to the loader.
     */
    public boolean clearFlag = false;

    public static PhotoView getPhotoView(PhotoActivity activity) {
        return activity.photoView;
    }

    public static String getPhoto(PhotoActivity activity) {
        return activity.photo;
    }

    /**
     * Passes no clear flag, so `onCreate` reads false.
     */
    public static void start(Context context, String photo) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photo);
        intent.putExtra("type", TYPE_URL);
        context.startActivity(intent);
    }

    public static void startWithClear(Context context, String photo, boolean isClearFlag) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photo);
        intent.putExtra("isClearFlag", isClearFlag);
        intent.putExtra("type", TYPE_URL);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, String photo, boolean isClearFlag, int type) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photo);
        intent.putExtra("isClearFlag", isClearFlag);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before `super.onCreate`, ahead of the base activity's setup.
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        setRecycleImages(false);
        photoView = (PhotoView) findViewById(R.id.pv);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
        refreshLayout.setEnabled(false);
        settingTopLayout.setVisibility(View.GONE);
        photo = getIntent().getStringExtra("photo");
        photoType = getIntent().getIntExtra("type", TYPE_URL);
        clearFlag = getIntent().getBooleanExtra("isClearFlag", false);

        // Shows the loader and drops earlier image work for this context before the new load
        // starts.
        if (clearFlag){
            showLoading2();
            ImageLoader.getInstance().clearContextTarget(this);
            ImageLoader.getInstance().clearContextRequests(this);
        }

        if (photoType == TYPE_URL) {


            // The loader's `onStart` shows the loading view, and both success and failure dismiss
            // it. A failure also shows a "failed to load image" toast.
            ImageLoader.getInstance().loadUrlWithFadeCallback(this, photo, photoView, R.drawable.bg_default_common,clearFlag, new ImageLoadListener() {
                @Override
                public void onSuccess(String imageUri, Drawable drawable,
                                              ImageView imageView) {
                    dismissLoading();
                }

                @Override
                public void onFailure(String imageUri, ImageView imageView, Exception e) {
                    dismissLoading();
                    CommonUtils.showToast(PhotoActivity.this, "图片加载失败");
                }

                @Override
                public void onStart(String imageUri, ImageView imageView) {
                    showLoading2();
                }
            });
        } else if (photoType == TYPE_ENCODED) {
            // Decoding happens synchronously here, so the loading view is dismissed at once. If
            // the type is neither constant, no image is set.
            dismissLoading();
            byte[] bytes = Base64Codec.decode(photo);
            // BitmapFactory returns null for bytes it cannot decode, which leaves the view without
            // an image.
            photoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Gives haptic feedback and shows the save popup for the current photo string. It returns
        // false, so the long press is not reported as consumed.
        photoView.getAttacher().setOnLongPressListener(new OnLongPressListener() {
            @Override
            public boolean onLongPress(View view, MotionEvent motionEvent) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                SavePicPopup.getOrCreate(PhotoActivity.this).showForPhoto(photoView, photo);

                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // The popup is a shared instance, so it is dismissed here rather than left attached after
        // this activity ends.
        super.onDestroy();
        SavePicPopup.dismissInstance();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_photo;
    }
}

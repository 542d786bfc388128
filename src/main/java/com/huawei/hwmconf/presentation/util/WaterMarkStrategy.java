/*
 * Builds the meeting watermark text and draws it onto views, choosing the content by how the user
 * joined. Anonymous joins use country code plus phone, or else meeting ID plus name. Other joins
 * use the cached profile's mobile, then email, then meeting ID plus name. The text comes as an
 * RxJava Observable and is applied on the main thread as a WaterMarkBg background, or a registered
 * watermark handle supplies a bitmap instead.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmcommonui.utils.WaterMarkBg;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.NameInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public class WaterMarkStrategy {

    public static final String TAG = WaterMarkStrategy.class.getSimpleName();

    /**
     * Empty text leaves the view untouched and only increments a failure counter. Errors are
     * logged and also leave the view unchanged.
     */
    public static void setDefaultWaterMark(View waterMarkView) {
        if (waterMarkView == null) {
            HCLog.e(TAG, "setDefaultWaterMark waterMarkView is null");
            return;
        }
        // View changes must run on the main thread, hence observeOn before the subscriber.
        setDefaultWaterMark()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(waterMarkTxt -> {
                    HCLog.i(TAG, "show waterMark is empty : " + TextUtils.isEmpty(waterMarkTxt));
                    if (!TextUtils.isEmpty(waterMarkTxt)) {
                        waterMarkView.setBackground(new WaterMarkBg(Utils.getApp()).setWaterMarkTxt(waterMarkTxt));
                    } else {
                        Foundation.getUTHandle().addUTActionCounter("ut_event_common_conf_watermark_failed",
                                null);
                    }
                }, e -> HCLog.e(TAG, e.toString()));
    }

    public static void setWaterMark(Activity activity, ImageView watermarkImg) {
        if (activity == null || watermarkImg == null) {
            HCLog.e(TAG, " activity or watermarkImg is null ");
            return;
        }
        // Nothing happens when the meeting does not support watermarks, so the view keeps its
        // current visibility.
        if (NativeSDK.getConfStateApi().getConfSupportWatermark()) {
            // A registered handle supplies a ready bitmap, shown centered; otherwise the default
            // text becomes the view's background. Either way the view is made visible, even before
            // the asynchronous default text arrives.
            if (ConfUI.getWatermarkHandle() != null) {
                watermarkImg.setImageBitmap(ConfUI.getWatermarkHandle().getWatermarkBitMap(activity));
                watermarkImg.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                setDefaultWaterMark(watermarkImg);
            }
            watermarkImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the strategy by the current join type; only the anonymous join action uses the
     * anonymous rules.
     */
    public static Observable<String> setDefaultWaterMark() {
        if (ConfRouter.ACTION_ANONYMOUS_JOIN_CONF.equals(ConfRouter.getJoinConfType())) {
            return anonymityStrategy();
        } else {
            return commonStrategy();
        }
    }

    /**
     * 匿名水印：存在手机号和国家码时为国家码 + 手机号；否则为会议号 + " " + 姓名(如果为空,显示昵称)
     *
     * @return 匿名水印内容
     */
    public static Observable<String> anonymityStrategy() {
        // A single builder is shared by every zipped emission from this call.
        StringBuilder watermark = new StringBuilder();
        return Observable.create(e -> {
            // zip waits for one value from each of the three sources before combining them. When
            // phone and country code are both present, the country code is placed before the phone
            // and the joined string is formatted.
            Observable.zip(ConfSysDaoImpl.getInstance(Utils.getApp()).getPhoneNumber(),
                    ConfSysDaoImpl.getInstance(Utils.getApp()).getCountryCode(),
                    ConfSysDaoImpl.getInstance(Utils.getApp()).getNickName(),
                    (phone, countryCode, nickName) -> {
                        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode)) {
                            watermark.setLength(0);
                            watermark.append(countryCode).append(phone);
                            return PhoneNumUtil.formatPhoneNumber(Utils.getApp(), watermark.toString());
                        } else {
                            ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
                            // With no meeting info or an empty ID, nothing is appended. The text
                            // is then empty, and setDefaultWaterMark reports a failure.
                            String confId = confBaseInfo != null ? confBaseInfo.getConfId() : "";
                            if (!TextUtils.isEmpty(confId)) {
                                watermark.append(confId).append(" ");
                                // The in-meeting self name wins over the stored nickname. If both
                                // are empty, the text is the ID followed by a single space.
                                NameInfo nameInfo = NativeSDK.getConfStateApi().getSelfName();
                                String name = nameInfo != null ? nameInfo.getName() : "";
                                if (!TextUtils.isEmpty(name)) {
                                    watermark.append(name);
                                } else if (!TextUtils.isEmpty(nickName)) {
                                    watermark.append(nickName);
                                }
                            }
                        }
                        return watermark.toString();
                    })
                    .subscribe(waterMarkStr -> e.onNext(waterMarkStr), e::onError);
        });
    }

    /**
     * 非匿名情况
     * 1、myInfo存在手机号：手机号
     * 2、手机号码为空，存在邮箱：邮箱
     * 3、手机号、邮箱为空，存在radID：會議號 + " " + 显示名 (显示名为空，显示radID)
     *
     * @return 水印内容
     */
    public static Observable<String> commonStrategy() {
        StringBuilder watermark = new StringBuilder();
        return Observable.create(e -> MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .subscribe(myInfoModel -> {
                    String mobile = myInfoModel.getMobile();
                    String email = myInfoModel.getEmail();
                    String radId = myInfoModel.getName();
                    // Cleared on each emission, so a repeated profile emission does not append to
                    // the previous text.
                    watermark.setLength(0);
                    if (!TextUtils.isEmpty(mobile)) {
                        watermark.append(PhoneNumUtil.formatPhoneNumber(Utils.getApp(), mobile));
                    } else if (!TextUtils.isEmpty(email)) {
                        watermark.append(email);
                    } else if (!TextUtils.isEmpty(radId)) {
                        // radId only gates this branch and serves as the last-resort name. With no
                        // meeting ID the result is empty, just as when mobile, email and radId are
                        // all empty.
                        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
                        String confId = confBaseInfo != null ? confBaseInfo.getConfId() : "";
                        if (!TextUtils.isEmpty(confId)) {
                            watermark.append(confId).append(" ");
                            NameInfo nameInfo = NativeSDK.getConfStateApi().getSelfName();
                            String name = nameInfo != null ? nameInfo.getName() : "";
                            if (!TextUtils.isEmpty(name)) {
                                watermark.append(name);
                            } else {
                                watermark.append(radId);
                            }
                        }
                    }
                    // Even an empty string is emitted; callers treat it as a failure rather than
                    // an error.
                    e.onNext(watermark.toString());
                }, e::onError));
    }
}

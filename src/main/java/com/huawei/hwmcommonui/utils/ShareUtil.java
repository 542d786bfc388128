/*
 * Collects the sharing helpers: QR code bitmaps, saving a view snapshot to the gallery, and
 * handing text, links or images to WeChat, SMS, email or an in-app QR route. Saving runs
 * getQRCodeBitmap on the caller's thread, then createPngPhotoPath, saveMyBitmap and sendToGallery
 * on a background scheduler inside download. downloadQRCode observes that result on the main
 * thread to show a toast. WeChat sharing goes through the single WxService instance and stops with
 * a toast when the WeChat app is missing, while shareToMessage and shareToMail first check that
 * some activity can handle their intent.
 */
package com.huawei.hwmcommonui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.huawei.cloudlink.permission.R;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 描述: 分享的工具类
 *
 */
public class ShareUtil {
    public static final String TAG = "ShareUtil";

    /**
     * Creates the Camera folder under the file storage root if needed and names the file from the
     * current millisecond plus FileUtil.DOT and png, so two calls in the same millisecond return
     * the same path.
     */
    public static String createPngPhotoPath() {
        String folderPath = FileUtil.getFileStorage() + "Camera";
        FileUtil.createPath(folderPath, true);
        return folderPath + File.separator + System.currentTimeMillis() + FileUtil.DOT + "png";
    }

    /**
     * create qr code bitmap
     *
     * @param content         str
     * @param widthPixels     width
     * @param heightPixels    height
     * @param bitmapMargin    margin
     * @param bitmapColor     color
     * @param bgColor         bg color
     * @return Bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPixels, int heightPixels, int bitmapMargin,
                                            int bitmapColor, int bgColor) {
        // Returns null for empty content, for any negative size or when the scan kit throws
        // WriterException; a size of zero passes these checks and goes to ScanUtil.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (widthPixels < 0 || heightPixels < 0) {
            return null;
        }
        try {
            HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator()
                    .setBitmapMargin(bitmapMargin)
                    .setBitmapColor(bitmapColor)
                    .setBitmapBackgroundColor(bgColor)
                    .create();
            return ScanUtil.buildBitmap(content, HmsScanBase.QRCODE_SCAN_TYPE, widthPixels, heightPixels, options);
        } catch (WriterException e) {
            HCLog.e(TAG, "[createQRCodeBitmap]: " + e.toString());
            return null;
        }
    }

    /**
     * The bitmap is captured right away, when download is called, not when the Observable is
     * subscribed; the file work then runs on the sub-thread scheduler and emits true only if
     * compression succeeded.
     */
    public static Observable<Boolean> download(ViewGroup viewGroup, Activity activity) {
        Bitmap qrCodeBitmap = getQRCodeBitmap(viewGroup);
        return Observable.create(emitter -> Observable.just(1)
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(integer -> {
                    boolean result = false;
                    if (qrCodeBitmap != null) {
                        // Without a snapshot nothing is written and false is emitted.
                        File file = FileUtil.newFile(createPngPhotoPath());
                        // The quality of 1 has no effect because PNG is lossless, and the final
                        // true recycles qrCodeBitmap, so it cannot be drawn again after saving.
                        result = saveMyBitmap(file, qrCodeBitmap, true, 1, true);
                        sendToGallery(file, activity);
                    }
                    emitter.onNext(result);
                }, throwable -> HCLog.e(TAG, "[download]: " + throwable.toString())
                ));
    }

    /**
     * @param viewGroup viewGroup
     * @param activity activity
     */
    public static void downloadQRCode(ViewGroup viewGroup, Activity activity) {
        // Only a successful save shows a toast; a false result is dropped and errors are only
        // logged.
        download(viewGroup, activity).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result) {
                        downloadResult(true, Utils.getApp());
                    }
                }, throwable -> HCLog.e(TAG, "[downloadQRCode]: " + throwable.toString()));
    }

    public static void downloadResult(boolean result, Context context) {
        String saveResult;
        if (result) {
            saveResult = Utils.getResContext().getString(R.string.hwmconf_qr_code_save_success);
        } else {
            saveResult = Utils.getResContext().getString(R.string.hwmconf_qr_code_save_failure);
        }
        ToastBuilder.getInstance().setmContextReference(context).setmText(saveResult).setmDuration(1).showToast();
    }

    /**
     * The view must already be laid out, because width and height come from its current size and
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap getQRCodeBitmap(ViewGroup qrCodeCardView) {
        int h = 0;
        // 累加所有子视图的高度
        for (int i = 0; i < qrCodeCardView.getChildCount(); i++) {
            h += qrCodeCardView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitMap
        Bitmap bitmap = Bitmap.createBitmap(qrCodeCardView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        qrCodeCardView.draw(canvas);
        return bitmap;
    }

    public static boolean hasResolveInfoByIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // Any match, even from the app itself, counts as resolvable; an empty or null list is
        // logged and gives false.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        if (activities != null && !activities.isEmpty()) {
            return true;
        }
        HCLog.e(TAG, " Activity isn't existed. ");
        return false;
    }

    /**
     * The stream is closed by try-with-resources even when compression fails; an IOException from
     * opening the stream or from getCanonicalPath returns false.
     */
    public static boolean saveMyBitmap(File file, Bitmap img, boolean isPng, int quality, boolean isRecycle) {
        try (FileOutputStream flowOut = FileUtil.newFileOutputStream(file.getCanonicalPath())) {
            boolean isCompressed = img.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    quality, flowOut);
            // Recycling happens right after compress and before flush, so callers passing true
            // must not use img afterwards.
            if (isRecycle) {
                img.recycle();
            }
            flowOut.flush();
            return isCompressed;
        } catch (IOException e) {
            HCLog.e("", "IOException");
            return false;
        }
    }

    public static void sendToGallery(File file, Activity activity) {
        if (activity != null) {
            // If the canonical path cannot be resolved, paths stays empty and the scan request is
            // made with no files.
            String[] paths = new String[0];
            try {
                paths = new String[]{file.getCanonicalPath()};
            } catch (IOException e) {
                HCLog.e(TAG, "[sendToGallery]IOException");
            }
            // Asks the media scanner to index the new file so it appears in the gallery; the
            // activity is only checked for null and the resource context from Utils is used
            // instead.
            MediaScannerConnection.scanFile(Utils.getResContext(), paths, null, null);
        } else {
            HCLog.e(TAG, "activity is null");
        }
    }

    /**
     * share img to wechat
     *
     * @param img bitmap
     * @return return true if share successfully
     */
    public static boolean shareImgToWeChat(Bitmap img) {
        WxService wxService = WxService.getInstance(Utils.getApp());
        if (!wxService.getApi().isWXAppInstalled()) {
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_share_cloudlink_to_wechat_uninstalled))
                    .setmDuration(2000).showToast();
            return false;
        }
        // The full image is sent as the message body, and a quarter-size copy is used as the
        // thumbnail, for example 800x600 gives 200x150.
        WXImageObject imageObject = new WXImageObject(img);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap bitmap = Bitmap.createScaledBitmap(img, img.getWidth() / 4, img.getHeight() / 4, true);
        // The caller's bitmap is recycled here, after the image object and the scaled copy are
        // built, so it must not be reused after this call.
        img.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = wxService.buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Returns true once the request is handed to the SDK, whatever the outcome of the share
        // itself.
        wxService.getApi().sendReq(req);
        return true;
    }

    /**
     * send sms
     *
     * @param content message content
     * @param context context
     * @return return true if successfully
     */
    public static boolean shareToMessage(String content, Context context) {
        // The smsto: scheme with an empty recipient and the sms_body extra opens an SMS composer
        // with the text filled in.
        Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        shareIntent.putExtra("sms_body", content);
        if (!ShareUtil.hasResolveInfoByIntent(context, shareIntent)) {
            HCLog.w(TAG, " SMS isn't installed. ");
            return false;
        }
        try {
            context.startActivity(shareIntent);
            return true;
        } catch (Exception e) {
            HCLog.e(TAG, "shareToMessage failed: " + e.toString());
            return false;
        }
    }

    /**
     * share url to QRCode
     *
     * @return return true if opening successfully
     */
    public static boolean shareToQRCode() {
        // Opens the in-app conference QR page through the router and always reports success.
        Router.openUrl("cloudlink://hwmeeting/conf?action=confqr");
        return true;
    }

    /**
     * share url to WeChat
     *
     * @param url url
     * @param title title
     * @param content content
     * @param context context
     * @return return true if share successfully
     */
    public static boolean shareToWeChat(String url, String title, String content, Context context) {
        WxService wxService = WxService.getInstance(context);
        // This check reads the WxService created on the first getInstance call, so the context
        // passed here is only used if no instance exists yet.
        if (!wxService.getApi().isWXAppInstalled()) {
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_share_cloudlink_to_wechat_uninstalled))
                    .setmDuration(2000).showToast();
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        // With a null context the message is sent without a thumbnail.
        if (context != null) {
            Bitmap thumbBmp;
            // Above Lollipop the launcher icon is drawn through its Drawable at its intrinsic size
            // into an ARGB_8888 bitmap, which works for any drawable type; older versions decode
            // the resource straight to a bitmap.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Drawable logoDrawable = context.getDrawable(com.mapp.hccommonui.R.mipmap.hwmconf_ic_launcher);
                thumbBmp = Bitmap.createBitmap(logoDrawable.getIntrinsicWidth(), logoDrawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(thumbBmp);
                logoDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                logoDrawable.draw(canvas);
            } else {
                thumbBmp = BitmapFactory.decodeResource(context.getResources(), com.mapp.hccommonui.R.mipmap.hwmconf_ic_launcher);
            }
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = wxService.buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxService.getApi().sendReq(req);
        return true;
    }

    /**
     * share url to Mail
     *
     * @param title title
     * @param url url
     * @param context context
     * @return return true if successfully
     */
    public static boolean shareToMail(String title, String url, Context context) {
        // ACTION_SENDTO with a mailto: URI limits matches to mail apps; FLAG_ACTIVITY_NEW_TASK
        // allows starting from a context that is not an Activity.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mailIntent.setData(Uri.parse("mailto:"));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        mailIntent.putExtra(Intent.EXTRA_TEXT, url);
        if (!ShareUtil.hasResolveInfoByIntent(context, mailIntent)) {
            HCLog.i(TAG, "email is not installed");
            return false;
        }
        try {
            context.startActivity(mailIntent);
        } catch (Exception e) {
            HCLog.i(TAG, "open application list error, e = " + e.toString());
            return false;
        }
        HCLog.i(TAG, "open application list success.");
        return true;
    }

    public static boolean shareToMailWithFile(String title, String url, Context context, String filePath) {
        // Unlike shareToMail, this uses ACTION_SEND so an attachment can be passed, and it skips
        // the resolve check, relying on the catch to report that no app could open it.
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mailIntent.setData(Uri.parse("mailto:"));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        mailIntent.putExtra(Intent.EXTRA_TEXT, url);
        // The attachment URI is parsed from filePath as given, so the string must already be a URI
        // the receiving app can read.
        mailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
        try {
            context.startActivity(mailIntent);
        } catch (Exception e) {
            HCLog.i(TAG, "open application list error, e = " + e.toString());
            return false;
        }
        HCLog.i(TAG, "open application list success.");
        return true;
    }
}

/*
 * Builds and launches social sharing through the JShare SDK: share() fills a ShareHelper picker
 * with platforms named in a string array and hands it a callback from createShareCallback, which
 * assembles ShareParams for the tapped platform and falls back to per-type placeholder images. The
 * outcome comes back through a listener from createListener as Handler messages. loadImageForShare
 * is the asynchronous entry point: it loads the cover bitmap, wraps all share data in a
 * ShareInfoBean and posts it to the main-thread handler, which calls share() and later shows
 * result toasts. The handler reads the shared context field, so loadImageForShare must run before
 * its messages are handled, and that context must be an Activity.
 */
package sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jzvd.R;

import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.bean.ShareInfoBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;

import app.util.CommonUtils;
import app.util.DrawableUtils;

import mvp.BaseView;
import app.callback.PreloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShareManager {
    /**
     * Created eagerly when the class loads; the handler field calls share() on this instance, so
     * shareHelper state from the last share() lives here.
     */
    public static final ShareManager INSTANCE = new ShareManager();
    /**
     * Replaced with a new helper on every share() call; only the most recent picker is kept.
     */
    public ShareHelper shareHelper;
    /**
     * Written by loadImageForShare and read by the handler for both the share() call (cast to
     * Activity) and the toasts, so it holds whichever context asked last.
     */
    public Context context;
    /**
     * Content-type codes passed as "type"; each selects its own placeholder image, and any other
     * value falls back to the video placeholder.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PROJECT = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_STUDIO = 4;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches an image on a new background thread and reports through the given handler: what=1
     * with the decoded Bitmap, or what=2 with a null payload when any exception is thrown. The
     * loading indicator is shown before the thread starts and dismissed in the finally block, so
     * it closes on both outcomes.
     */
    public void downloadBitmap(final BaseLoadingActivity baseLoadingActivity, final String url, final Handler handler) {
        baseLoadingActivity.showLoading2();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                try {
                    URL imageUrl = new URL(url);
                    connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    is = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, so a what=1 message can
                    // still carry a null bitmap.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (handler != null) {
                        Message message = handler.obtainMessage(1, bitmap);
                        handler.sendMessage(message);
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null handler means failures are only printed, with no message posted.
                    if (handler != null) {
                        Message message = handler.obtainMessage(2, null);
                        handler.sendMessage(message);
                    }
                } finally {
                    // Cleanup runs on success and failure alike; close errors are swallowed so
                    // disconnect and dismissLoading still run.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    baseLoadingActivity.dismissLoading();
                }
            }
        }).start();
    }

    //default
    private Bitmap decodeDefaultBitmap(Context context1, int type) {
        Bitmap bitmap;
        // Maps the type code to a placeholder drawable; for example TYPE_LIVE (3) decodes
        // live_default, while 0 or 7 fall to the final branch and decode play_video_default.
        if (type == TYPE_VIDEO) {
            bitmap = BitmapFactory.decodeResource(context1.getResources(), R.drawable.play_video_default);
        } else if (type == TYPE_PROJECT) {
            bitmap = BitmapFactory.decodeResource(context1.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.project_default);
        } else if (type == TYPE_LIVE) {
            bitmap = BitmapFactory.decodeResource(context1.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.live_default);
        } else if (type == TYPE_STUDIO) {
            bitmap = BitmapFactory.decodeResource(context1.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.studio_default);
        } else {
            bitmap = BitmapFactory.decodeResource(context1.getResources(), R.drawable.play_video_default);
        }

        return bitmap;
    }

    //复制到外布目录
    private boolean copyAssetToExternalCache(Context context1, String fileName) {
        // Copies an asset of the same name into the external cache directory, returning true once
        // the copy finishes or a non-trivial cached file is found, and false when the file cannot
        // be created or an IOException occurs.
        try {
            File cache = context1.getExternalCacheDir();
            File imgFile = new File(cache, fileName);
            // Because the file is deleted first, the "already cached" branch below is reached only
            // when the delete did not remove it.
            imgFile.delete();
            if (!imgFile.exists()) {
                boolean newFile = imgFile.createNewFile();
                if (!newFile) {
                    return false;
                }
            } else {
                //存在并且不为空直接取缓存；
                if (imgFile.length() > 10) {
                    return true;
                }
            }
            InputStream in = context1.getAssets().open(fileName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(imgFile);
                // The asset is copied in 1024-byte chunks; read returns -1 at end of stream, which
                // ends the loop.
                byte[] bs = new byte[1024];
                int read;
                while ((read = in.read(bs)) != -1) {
                    fileOutputStream.write(bs, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                // Nested finally blocks make sure the asset stream is closed even if closing the
                // output stream throws.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } finally {
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * Stores the context for the handler, shows loading, then asks ImageLoader for the bitmap; in
     * the callback it hides loading and posts a what=1 ShareInfoBean to this class's handler,
     * which turns it into a share() call on the main thread. The bean carries imageUrl in the
     * position the handler later reads back as the share URL.
     */
    public void loadImageForShare(final Context context, final BaseView baseView, final String imageUrl, final int type, final String name, final String content, final String imagePath) {
        this.context = context;
        baseView.showLoading();
        ImageLoader.getInstance().loadBitmap(context, imageUrl, new PreloadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                baseView.hideLoading();
                ShareInfoBean shareInfoBean = new ShareInfoBean(imageUrl, type, name, content, imagePath, bitmap);
                if (handler != null) {
                    Message message = handler.obtainMessage(1, shareInfoBean);
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Runs on the main looper, so share() and the toasts happen on the UI thread whichever thread
     * posts. what 1 and 2 both expect a ShareInfoBean payload; 15 and 16 expect a String to toast;
     * 17 (cancel) and any other code are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ShareInfoBean shareInfoBean = (ShareInfoBean) msg.obj;
                // Passes this same handler on, so the listener built inside share() reports its
                // result back here as what 15 or 16.
                ShareManager.getInstance().share((Activity) context, shareInfoBean.getType(), shareInfoBean.getShareUrl(), shareInfoBean.getName(),
                        shareInfoBean.getContent(), shareInfoBean.getImagePath(), shareInfoBean.getShareBitmap(), handler);
            } else if (msg.what == 2) {
                ShareInfoBean shareInfoBean = (ShareInfoBean) msg.obj;
                ShareManager.getInstance().share((Activity) context, shareInfoBean.getType(), shareInfoBean.getShareUrl(), shareInfoBean.getName(),
                        shareInfoBean.getContent(), shareInfoBean.getImagePath(), shareInfoBean.getShareBitmap(), handler);
            } else if (msg.what == 15) {
                // Success and failure toasts show the text the listener put into msg.obj.
                String msgStr = (String) msg.obj;
                CommonUtils.showToast(context, msgStr);
            } else if (msg.what == 16) {
                String msgStr = (String) msg.obj;
                CommonUtils.showToast(context, msgStr);
            }
        }
    };

    /**
     * Wraps the SDK result callbacks as messages: completion posts what=15 with a success string,
     * error posts what=16, cancel posts what=17. With a null handler every outcome is dropped
     * silently.
     */
    public PlatActionListener createListener(final Handler handler) {

        PlatActionListener platActionListener = new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 15;
                    msg.obj = "分享成功";
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                // Error code and throwable are not forwarded; only the fixed failure string
                // reaches the handler.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = "分享失败";
                    msg.what = 16;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = "取消分享";
                    msg.what = 17;
                    handler.sendMessage(msg);
                }
            }
        };
        return platActionListener;
    }


    /**
     * 创建播放器分享回调
     *
     * @return SharePlatformCallback
     */
    public SharePlatformCallback createShareCallback(final Context context, final int type,
                                                     final int shareType, final String title,
                                                     final String text,
                                                     final String url,
                                                     final String imagePath,
                                                     final Bitmap bitmap,
                                                     final PlatActionListener platActionListener) {


        // A one-element array so the anonymous callback below can assign a new ShareParams on each
        // click while the local itself stays final.
        final ShareParams[] shareParams = {null};

        // Stays empty when url is null, so the share then goes out with an empty URL.
        String shareUrl = "";
        if (url != null) {
            Uri parse = Uri.parse(url);
            boolean industryIdFlag = parse.getBooleanQueryParameter("industryId", false);//true 存在
            boolean orgIdFlag = parse.getBooleanQueryParameter("orgId", false);//true 存在
            // The fragment is empty when the URL already carries the parameter or when
            // CommonUtils.isEmpty on the given literal is true; otherwise it is the bare "name="
            // text.
            String finalIndustryId = industryIdFlag || CommonUtils.isEmpty("") ? "" : "industryId=";
            String finalOrgId = orgIdFlag || CommonUtils.isEmpty("orgId") ? "" : "orgId=";
            String finalShareUrl = "";
            // Joins the industryId and orgId fragments; when both are present they are
            // concatenated directly with no "&" between them.
            finalShareUrl = CommonUtils.isEmpty(finalIndustryId) ? finalShareUrl : finalShareUrl + finalIndustryId;
            finalShareUrl = CommonUtils.isEmpty(finalOrgId) ? finalShareUrl : CommonUtils.isEmpty(finalShareUrl) ? finalOrgId : finalShareUrl + finalOrgId;
            // Uses "&" when the URL already has a query and "?" otherwise; for example, a fragment
            // "orgId=" on "page?id=1" gives "page?id=1&orgId=", and on "page" gives "page?orgId=".
            // An empty fragment leaves the URL unchanged.
            if (url.contains("?")) {
                shareUrl = CommonUtils.isEmpty(finalShareUrl) ? url : url + "&" + finalShareUrl;
            } else {
                shareUrl = CommonUtils.isEmpty(finalShareUrl) ? url : url + "?" + finalShareUrl;
            }
        }

        final String finalShareUrl = shareUrl;
        return new SharePlatformCallback() {
            @Override
            public void onPlatformClick(SnsPlatform detailPlat, String platformName) {
                // Only share type 9 is handled; with any other value a platform click builds
                // nothing and shares nothing.
                if (shareType == 9) {
                    // SinaWeibo gets the title as its text and no separate title; its image is a
                    // placeholder bitmap, or the cached copy of the supplied bitmap unless that
                    // file is too large.
                    if (platformName.equals("SinaWeibo")) {
                        shareParams[0] = new ShareParams();
                        shareParams[0].setShareType(3);
                        shareParams[0].setText(title);
                        shareParams[0].setUrl(finalShareUrl);
                        Bitmap resBitmap;
                        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                            // Runs before the null test below, so it is handed the bitmap even
                            // when that bitmap is null.
                            DrawableUtils.checkBitmap(bitmap);
                            // With no bitmap the placeholder for the content type is sent as
                            // in-memory image data.
                            if (bitmap == null) {
                                if (type == TYPE_VIDEO) {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                    shareParams[0].setImageData(resBitmap);
                                } else if (type == TYPE_PROJECT) {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.project_default);
                                    shareParams[0].setImageData(resBitmap);
                                } else if (type == TYPE_LIVE) {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.live_default);
                                    shareParams[0].setImageData(resBitmap);
                                } else if (type == TYPE_STUDIO) {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.studio_default);
                                    shareParams[0].setImageData(resBitmap);
                                } else {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                    shareParams[0].setImageData(resBitmap);
                                }
                            } else {
                                // The cache file name is the part after the last "/"; for
                                // "a/b/cover.jpg" it is "cover.jpg", and a path with no "/" gives
                                // lastIndexOf -1, so the whole string is used.
                                String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                                DrawableUtils.saveBitmapToCache(context, bitmap, imageName);
                                File file = new File(context.getExternalCacheDir(), imageName);
                                // 10485760 bytes is 10 × 1024 × 1024 (10 MiB); a larger saved file
                                // is replaced by the type placeholder, otherwise the file path is
                                // shared.
                                if (file.length() > 10485760) {
                                    if (type == TYPE_VIDEO) {
                                        resBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                        shareParams[0].setImageData(resBitmap);
                                    } else if (type == TYPE_PROJECT) {
                                        resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.project_default);
                                        shareParams[0].setImageData(resBitmap);
                                    } else if (type == TYPE_LIVE) {
                                        resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.live_default);
                                        shareParams[0].setImageData(resBitmap);
                                    } else if (type == TYPE_STUDIO) {
                                        resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.studio_default);
                                        shareParams[0].setImageData(resBitmap);
                                    } else {
                                        resBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                        shareParams[0].setImageData(resBitmap);
                                    }
                                } else {
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                }
                            }
                        } else {
                            // With no image path the given bitmap is ignored and only the type
                            // placeholder is sent.
                            Bitmap bitmap;
                            if (type == TYPE_VIDEO) {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                shareParams[0].setImageData(bitmap);
                            } else if (type == TYPE_PROJECT) {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.project_default);
                                shareParams[0].setImageData(bitmap);
                            } else if (type == TYPE_LIVE) {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.live_default);
                                shareParams[0].setImageData(bitmap);
                            } else if (type == TYPE_STUDIO) {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.studio_default);
                                shareParams[0].setImageData(bitmap);
                            } else {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                shareParams[0].setImageData(bitmap);
                            }
                        }
                        // The listener from createListener receives the SDK result for every
                        // branch.
                        JShareInterface.share(platformName, shareParams[0], platActionListener);
                    } else if (platformName.equals("QQ")) {
                        // QQ gets title and text separately, and its image always goes as a file
                        // path: placeholders are first copied from assets into the external cache
                        // under a fixed name, and a supplied bitmap is saved there under its
                        // path's last segment.
                        shareParams[0] = new ShareParams();
                        shareParams[0].setShareType(3);
                        shareParams[0].setTitle(title);
                        shareParams[0].setText(text);
                        shareParams[0].setUrl(finalShareUrl);
                        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                            if (bitmap == null) {
                                if (type == TYPE_VIDEO) {
                                    // The copy's boolean result is not checked; the path is set
                                    // whether or not the file was written.
                                    copyAssetToExternalCache(context, "play_video_default.png");
                                    File file = new File(context.getExternalCacheDir(), "play_video_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                } else if (type == TYPE_PROJECT) {
                                    copyAssetToExternalCache(context, "project_default.png");
                                    File file = new File(context.getExternalCacheDir(), "project_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                } else if (type == TYPE_LIVE) {
                                    copyAssetToExternalCache(context, "live_default.png");
                                    File file = new File(context.getExternalCacheDir(), "live_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                } else if (type == TYPE_STUDIO) {
                                    copyAssetToExternalCache(context, "studio_default.png");
                                    File file = new File(context.getExternalCacheDir(), "studio_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                } else {
                                    copyAssetToExternalCache(context, "play_video_default.png");
                                    File file = new File(context.getExternalCacheDir(), "play_video_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                }
                            } else {
                                String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                                DrawableUtils.saveBitmapToCache(context, bitmap, imageName);
                                File file = new File(context.getExternalCacheDir(), imageName);
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            }
                        } else {
                            if (type == TYPE_VIDEO) {
                                copyAssetToExternalCache(context, "play_video_default.png");
                                File file = new File(context.getExternalCacheDir(), "play_video_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            } else if (type == TYPE_PROJECT) {
                                copyAssetToExternalCache(context, "project_default.png");
                                File file = new File(context.getExternalCacheDir(), "project_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            } else if (type == TYPE_LIVE) {
                                copyAssetToExternalCache(context, "live_default.png");
                                File file = new File(context.getExternalCacheDir(), "live_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            } else if (type == TYPE_STUDIO) {
                                copyAssetToExternalCache(context, "studio_default.png");
                                File file = new File(context.getExternalCacheDir(), "studio_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            } else {
                                copyAssetToExternalCache(context, "play_video_default.png");
                                File file = new File(context.getExternalCacheDir(), "play_video_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            }
                        }
                        JShareInterface.share(platformName, shareParams[0], platActionListener);
                    } else {
                        // Every other platform gets title, URL and text, with text set only when
                        // non-empty. Placeholders go as bitmap data and a supplied bitmap as a
                        // cached file path, with no size check.
                        shareParams[0] = new ShareParams();
                        shareParams[0].setShareType(3);
                        shareParams[0].setTitle(title);
                        // share() turns missing content into a single space, which is not empty
                        // here, so " " is set as the text.
                        if (!TextUtils.isEmpty(text)) {
                            shareParams[0].setText(text);
                        }
                        shareParams[0].setUrl(finalShareUrl);
                        Bitmap resBitmap;
                        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                            if (bitmap == null) {
                                if (type == TYPE_VIDEO) {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                    shareParams[0].setImageData(resBitmap);
                                } else if (type == TYPE_PROJECT) {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.project_default);
                                    shareParams[0].setImageData(resBitmap);
                                } else if (type == TYPE_LIVE) {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.live_default);
                                    shareParams[0].setImageData(resBitmap);
                                } else if (type == TYPE_STUDIO) {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.studio_default);
                                    shareParams[0].setImageData(resBitmap);
                                } else {
                                    resBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                    shareParams[0].setImageData(resBitmap);
                                }
                            } else {
                                String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                                DrawableUtils.saveBitmapToCache(context, bitmap, imageName);
                                File file = new File(context.getExternalCacheDir(), imageName);
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            }
                        } else {
                            if (type == TYPE_VIDEO) {
                                resBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                shareParams[0].setImageData(resBitmap);
                            } else if (type == TYPE_PROJECT) {
                                resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.project_default);
                                shareParams[0].setImageData(resBitmap);
                            } else if (type == TYPE_LIVE) {
                                resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.live_default);
                                shareParams[0].setImageData(resBitmap);
                            } else if (type == TYPE_STUDIO) {
                                resBitmap = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.studio_default);
                                shareParams[0].setImageData(resBitmap);
                            } else {
                                resBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                shareParams[0].setImageData(resBitmap);
                            }
                        }
                        JShareInterface.share(platformName, shareParams[0], platActionListener);
                    }

                }
            }
        };
    }


    /**
     * Builds a fresh picker on the activity, fills it from the share_name array, trims name and
     * content, and attaches a callback that performs the share when a platform is tapped. The
     * handler receives the result messages for the toasts.
     */
    public void share(Activity activity, int type, String url, String name, String content, String imagePath, Bitmap bitmap, Handler handler) {
        shareHelper = new ShareHelper(activity);
        String[] share_name = activity.getResources()
                .getStringArray(com.zalvodex.guorentong.myapplication.R.array.share_name);
        List<String> names = Arrays.asList(share_name);
        // Arrays.asList never returns null, so this loop always runs over the array.
        if (names != null) {
            for (final String platName : names) {
                SnsPlatform getSnsPlatform = getPlatform(platName);
                // These five names are left out of the picker, which leaves only the remaining
                // array entries, each built by getPlatform.
                if (!"WechatFavorite".equals(platName)
                        && !"QZone".equals(platName)
                        && !"SinaWeiboMessage".equals(platName)
                        && !"QQ".equals(platName)
                        && !"SinaWeibo".equals(platName)
                ) {
                    shareHelper.addPlatform(getSnsPlatform);
                }
            }
        }
        // Name and content are each cut to their first 30 characters; a 45-character name keeps
        // characters 0 to 29. A null or empty name becomes "", while null or empty content becomes
        // a single space.
        String shareName = "";
        if (name != null) {
            int nameLin = 30;
            if (!name.isEmpty()) {
                if (name.length() > nameLin) {
                    shareName = name.substring(0, nameLin).toString();
                } else {
                    shareName = name;
                }
            }
        }
        String shareContent = " ";
        if (content != null) {
            int contentLin = 30;
            if (!content.isEmpty()) {
                if (content.length() > contentLin) {
                    shareContent = content.substring(0, contentLin).toString();
                } else {
                    shareContent = content;
                }
            }
        }
        // The listener and callback come from a separate ShareManager instance, so they do not
        // touch this instance's shareHelper or context fields.
        ShareManager shareManager = new ShareManager();
        PlatActionListener platActionListener = shareManager.createListener(handler);
        // The type argument is passed on with share type 9, so its fallbacks use the placeholder
        // for that type.
        SharePlatformCallback callback = shareManager.createShareCallback(activity, type, 9, shareName, shareContent, url, imagePath, bitmap, platActionListener);
        // The callback must be set before show(), since it decides what happens when a platform in
        // the picker is tapped.
        shareHelper.setShareCallback(callback);
        shareHelper.show(activity);
    }


    /**
     * 根据类型获取平台
     *
     * @param type 类型常量
     * @return SnsPlatform
     */
    public static SnsPlatform getPlatform(String type) {
        // Wechat and WechatMoments get fixed keyword strings and icon names; any other name
        // becomes its own keyword with empty icon strings. Index 0 is passed for every platform.
        SnsPlatform platform;
        String keyword, icon = "", grayIcon = "";
        if (type.equals(Wechat.Name)) {
            keyword = "jiguang_socialize_text_weixin_key";
            icon = "jiguang_socialize_wechat";
            grayIcon = "jiguang_socialize_wechat";
        } else if (type.equals(WechatMoments.Name)) {
            keyword = "jiguang_socialize_text_weixin_circle_key";
            icon = "jiguang_socialize_wxcircle";
            grayIcon = "jiguang_socialize_wxcircle";
        } else {
            keyword = type;
        }
        platform = ShareHelper.createPlatform(keyword, type, icon, grayIcon, 0);
        return platform;
    }
}

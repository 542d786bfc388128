/*
 * A grab bag of static helpers for a live-streaming client, with no instances and one mutable
 * static field. They cover device and screen checks, unit and time formatting, text truncation,
 * soft-keyboard control, file collection and bitmap saving, camera preview sizing and diagnostic
 * log upload. The upload path runs on a new thread: it shows a loading dialog, builds a
 * description string, sends the report and then shows a result toast, with both UI steps posted
 * back to the UI thread. Several helpers read the RTSharedPref and WebcastPrefs preference stores,
 * and uploadStackLogIfExists copies values from the first store into the second.
 */
package com.live.genseelib.glivesdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.gensee.chat.gif.SpanResource;
import com.gensee.common.RTSharedPref;
import com.gensee.common.ServiceType;
import com.gensee.net.AbsHandler;
import com.gensee.room.RTRoom;
import com.gensee.routine.UserInfo;
import com.gensee.rtlib.ChatResourceEx;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;

import app.animation.DocFileFilter;
import app.animation.ToastUtils;

import app.webcast.WebcastPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一些具体业务相关的小工具
 * <p>
 */
@SuppressLint("DefaultLocale")
public class GenseeUtils {
    public static final String LOG_TAG = "GenseeUtils";
    public static int state;
    /**
     * Fixed base name of the share image, so every call to getShareImgPath returns the same file
     * path and a later save replaces the earlier image.
     */
    public static final String SHARE_IMG_NAME = "gensee_share_img";

	/**
	 * Asks the package manager about this app's own package, so the result reflects what has been
	 * granted to the caller's app.
	 */
	public static boolean hasPermission(Context context, String permission) {
		PackageManager packageManager = context.getPackageManager();
		int permissionState = packageManager.checkPermission(permission, context.getPackageName());
		return permissionState == PackageManager.PERMISSION_GRANTED;
	}


	public static long getAvailableStorageMb() {
		// 500 MB is the fallback returned when StatFs cannot be built or read.
		long sizeMb = 500;
		try {
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			// The product is computed in long before the two divisions, e.g. 1,000,000 free blocks
			// of 4096 bytes give 4,096,000,000 bytes, which is 3906 MB after integer division.
			sizeMb = availCount * blockSize / 1024 / 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sizeMb;
	}

    public static synchronized Drawable getAppIcon(Context context) {
        ApplicationInfo info = null;
        PackageManager pm = null;
        try {
            // Uses the application context's package manager but the caller's package name, which
            // is the same package for any context of this app.
            pm = context.getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 自身包名，忽略
        }
        return pm.getApplicationIcon(info);
    }

    public static String getShareImgPath(Context context) {
        // The folder sits in the app-specific external files directory and is created on first
        // use, so callers can write the PNG at once.
        String path = context.getExternalFilesDir(null) + File.separator + "shareData";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        path = path + File.separator + SHARE_IMG_NAME + ".png";

        GenseeLog.i("getShareImgPath imgPath:" + path);
        return path;
    }

    public static int getStatusBarHeight(Activity act) {
        // -1 is returned when the platform dimension resource cannot be found, so callers must
        // treat a negative value as unknown.
        int statusBarHeight = -1;
        int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = act.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
	
	public static String formatDurationMillis(long val) {
		// Milliseconds are truncated to whole seconds, then split into hours, minutes and seconds,
		// e.g. 3,725,000 ms gives 3725 s, which formats as "01:02:05". Hours are not wrapped, so
		// 100 hours prints as "100".
		long second = val / 1000;
		String hour = String.format("%02d", second / 3600);
        String minute = String.format("%02d", second % 3600 / 60);
        String seconds = String.format("%02d", second % 3600 % 60);
        
        return hour + SYMOL_TIME + minute + SYMOL_TIME + seconds;
	}

    public static String formatDurationSeconds(int seconds) {

        // Same layout from whole seconds, e.g. 3725 gives 1 hour, 62 % 60 = 2 minutes and 5
        // seconds, "01:02:05". The fixed locale keeps the digits in ASCII whatever the device
        // language is.
        return String.format(Locale.CHINESE, SYMOL_TIME_FORMAT, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 用来表示时间的分隔符
     */
    private static final String SYMOL_TIME = ":";
    /**
     * 时分秒的时间格式
     */
    private static final String SYMOL_TIME_FORMAT = "%02d" + SYMOL_TIME + "%02d" + SYMOL_TIME + "%02d";
    /**
     * 格式化价格，保留两位小数
     *
     * @param price
     * @return
     */
    public static String formatPrice(int price) {
        // The price is held in hundredths, so 1999 becomes "19.99" and 5 becomes "0.05". The
        // "0.00" pattern always prints two decimals and at least one integer digit.
        double realPrice = price / 100.0;
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(realPrice);
    }

    public static String getTrainingClassName() {
        String className = RTSharedPref.getIns().getString("training.class.name", "");
        // An empty stored class name falls back to the webcast subject. Only the empty string
        // counts as missing here.
        return "".equals(className) ? WebcastPrefs.getInstance().getSubject() : className;
    }

    /**
     * 获取主讲人名称
     *
     * @return
     */
    public static String getPresenterName() {
        // Returns the name of the first non-null presenter in the user list's order, or an empty
        // string when no user is flagged as presenter.
        List<UserInfo> userList = UserManager.getIns().getUserList();
        for (int i = 0; i < userList.size(); i++) {
            UserInfo info = userList.get(i);
            if (info != null && info.isPresenter()) {
                return info.getName();
            }
        }
        return "";
    }

    /**
     * 选择与目标尺寸最接近的预览尺寸，优先比例相近的
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {
        Camera.Size optimalSize = null;
        // A null list yields null. An empty list also ends with null, because neither loop assigns
        // a size.
        if (sizes == null) {
            return null;
        }
        // The target ratio is taken as given, while each candidate is turned to portrait below, so
        // callers should pass the target in portrait terms (width not larger than height) for the
        // ratio test to match.
        double targetRatio = (double) targetWidth / targetHeight;
        double minDiffAny = Double.MAX_VALUE;
        double minDiffRatio = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int width = size.width;
            int height = size.height;
            // 按竖向比较
            if (width > height) {
                int tmp = height;
                height = width;
                width = tmp;
            }
            // First pass: only sizes whose portrait ratio is within 0.05 of the target compete,
            // and the one whose long side is closest to targetHeight wins. For a 720x1280 target
            // (ratio 0.5625), 1280x720 (diff 0) beats 1920x1080 (diff 640).
            if (Math.abs((double) width / height - targetRatio) <= 0.05) {
                int diff = height - targetHeight;
                if (Math.abs(diff) < minDiffRatio) {
                    minDiffRatio = Math.abs(diff);
                    optimalSize = size;
                }
            }
        }
        // Second pass, used only when no ratio match was found: ignore aspect and pick the size
        // whose longer side is closest to targetHeight. Ties keep the earlier size because the
        // test is a strict less-than.
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                int width = size.width;
                int height = size.height;
                if (width <= height) {
                    width = height;
                }
                int diff = width - targetHeight;
                if (Math.abs(diff) < minDiffAny) {
                    minDiffAny = Math.abs(diff);
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    public static int compareIgnoreCase(String first, String second) {
        // A null first string sorts before anything, whatever the second one is. Otherwise both
        // strings are lower-cased with the default locale before the natural comparison.
        return first == null ? -1 : first.toLowerCase().compareTo(second.toLowerCase());
    }


    /**
     * 直接上传诊断日志
     */
    public static void runDiagnosis(final Context context, final boolean isAuto) {
        // Log buffers are flushed on the calling thread before the worker starts, so the upload
        // includes the latest entries.
        GenseeLog.flush();
        // Worker order: show progress, build the description, upload through GenseeLog, then
        // report the result. The upload blocks only this thread, and the UI steps post back
        // themselves.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                notifyDiagnosisStart(context, isAuto);
                String result = null;
                String description = getReportDescription(context, isAuto);
                if (description != null)
                    result = GenseeLog.reportDiagonse(context, description, ServiceType.WEBCAST, !isAuto);
                notifyDiagnosisResult(context, isAuto, result);
            }

        });

        thread.start();
    }

    /**
     * Thin indirection over showDiagnosisProgress, called from both background upload paths.
     */
    public static void notifyDiagnosisStart(Context context, boolean isAuto) {
        showDiagnosisProgress(context, isAuto);
    }

    public static String getReportDescription(Context context, boolean isAuto) {
        return getUploadDescription(context, isAuto);
    }

    public static void showDiagnosisProgress(final Context context,
                                             boolean isAuto) {
        // Only user-started uploads show UI. In that case the context must be a BaseActivity,
        // because it is cast without a check on the UI thread.
        if (!isAuto) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).showLoadingById(R.string.gl_diagnosis_ing);
                }
            });
        }
    }

    public static void notifyDiagnosisResult(final Context context,
                                             final boolean isAuto, final String result) {
        showDiagnosisResult(context, isAuto, result);
    }

    public static void showDiagnosisResult(final Context context,
                                           final boolean isAuto, final String result) {
        // Automatic uploads end silently. User uploads close the loading dialog and show one of
        // three toasts.
        if (!isAuto) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).dismissProgressDialog();
                    // The literal REPORT_NO_FILE marker means there was nothing to upload. It gets
                    // its own message, padded with spaces around the text.
                    if (result != null && result.equals("REPORT_NO_FILE")) {
                        ToastUtils.showToastWithBackground(context, "    "
                                        + context.getString(R.string.gl_diagnosis_fail_nofile) + "    ", true,
                                R.drawable.warming_bg, R.drawable.diagnose_failure);
                    } else {
                        // A result counts as success when it contains the ok result element or a
                        // .zip reference. A null result, or any other text, is shown as a failure.
                        boolean success = result != null && (result.contains("<result>ok</result>") || result.contains(".zip"));
                        ToastUtils.showToastWithBackground(context,
                                success ? context.getString(R.string.gl_diagnosis_end) : context.getString(R.string.gl_diagnosis_fail), true,
                                R.drawable.warming_bg,
                                success ? R.drawable.diagnose_ok : R.drawable.diagnose_failure);
                    }
                }
            });
        }
    }


    public static String getWebPlayerPreviewUrl() {

        String url = WebcastPrefs.getInstance().getShareAddr();
        // The share address is preferred. The stored web player preview URL is used only when the
        // share address is the empty string.
        return "".equals(url) ? RTSharedPref.getIns().getString("url.for.preview.of.webplayer", "") : url;
    }

    public static void reportDiagnosis(Context context) {
        // Reads the identifiers of the current session from RTSharedPref. A site id of 0 or less
        // is sent as an empty string instead of a number.
        int siteId = RTSharedPref.getIns().getInt("site.id", 0);
        String savedClassId = RTSharedPref.getIns().getString("training.class.id", "");
        String savedMyId = RTSharedPref.getIns().getString("training.user.my.id", "");
        String savedMyName = RTSharedPref.getIns().getString("training.user.my.name", "");
        // Passed as a manual upload, so the user sees the progress dialog and the result toast.
        reportDiagnosisInBackground(context, false, siteId > 0 ? siteId + "" : "", savedClassId, savedMyId, savedMyName);
    }

    /**
     * 存在堆栈日志时自动上传，并保存当前的站点及用户信息
     *
     * @param context
     */
    public static void uploadStackLogIfExists(Context context) {
        // Runs only when a stack log file exists. Without one, nothing is uploaded and
        // WebcastPrefs is left as it was.
        if (GenseeLog.containsStackFile()) {
            // These identifiers come from WebcastPrefs, the copy saved by an earlier call. They
            // are read and sent before the lines below overwrite them with the current
            // RTSharedPref values.
            int siteId = WebcastPrefs.getInstance().getIntOrDefault("site.id", 0);
            String classId = WebcastPrefs.getInstance().getString("training.class.id", "");
            String myId = WebcastPrefs.getInstance().getString("training.user.my.id", "");
            String myName = WebcastPrefs.getInstance().getString("training.user.my.name", "");
            reportDiagnosisInBackground(context, true, siteId <= 0 ? "" : "" + siteId, classId, myId, myName);
            // Copies the current session identifiers into WebcastPrefs, so a later automatic
            // upload can report them.
            WebcastPrefs.getInstance().saveInt("site.id", RTSharedPref.getIns().getInt("site.id", 0));
            WebcastPrefs.getInstance().saveString("training.class.id", RTSharedPref.getIns().getString("training.class.id", ""));
            WebcastPrefs.getInstance().saveString("training.user.my.id", RTSharedPref.getIns().getString("training.user.my.id", ""));
            WebcastPrefs.getInstance().saveString("training.user.my.name", RTSharedPref.getIns().getString("training.user.my.name", ""));
        }
    }

    /**
     * 上传日志
     *
     * @param context
     * @param isAuto  是否是自动上传<br>
     */
    public static void reportDiagnosisInBackground(final Context context,
                                                   final boolean isAuto, String siteId, String clsId, String userId, String userName) {
        // Same worker order as runDiagnosis, but the report goes through RTRoom, and the site,
        // class and user fields are added to the end of the description.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                notifyDiagnosisStart(context, isAuto);
                String result = null;
                String description = getReportDescription(context, isAuto);
                if (description != null)
                    result = RTRoom.getIns().reportDiagonse(description
                            + String.format(" site:%s class:%s user:%s %s", siteId, clsId, userId, userName), isAuto, !isAuto);
                notifyDiagnosisResult(context, isAuto, result);
            }
        });

        thread.start();
    }

    public static void setListViewHeight(ListView lsListView, int maxNum) {
        // Without an adapter there is nothing to measure, and the current height is kept.
        ListAdapter adapter = lsListView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        int count = adapter.getCount();
        // Only the first maxNum rows are measured, so the list grows with its content up to that
        // many rows and then scrolls.
        for (int i = 0; (i < count) && (i < maxNum); i++) {
            View item = adapter.getView(i, null, lsListView);
            if (item == null) {
                continue;
            }
            // Measure specs of 0 mean unspecified, so each row reports its natural height. A row
            // view that is null is skipped, adds nothing, and still counts toward maxNum.
            item.measure(0, 0);
            int itemHeight = item.getMeasuredHeight();
            height += itemHeight;
        }
        ViewGroup.LayoutParams params = lsListView.getLayoutParams();
        // Dividers lie between rows, one fewer than the rows shown, e.g. 5 items with maxNum 3
        // give the height of three rows plus two divider heights.
        params.height = (height + (lsListView.getDividerHeight() * (count <= maxNum ? (count - 1) : (maxNum - 1))));
        lsListView.setLayoutParams(params);
    }


    public static String getAppNameWithVersion(Context context) {
        if (context != null) {
            String name = getAppName(context);
            String version = getAppVersionName(context);
            // The name and version are joined with no separator. A null context gives the fixed
            // default instead.
            return name + version;
        }

        return "GLive2.x";
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer, e.g. 100
        // px at density 3.0 is 33.33, which becomes 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 10 dp is 27.5, and adding 0.5 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取上传描述信息
     *
     * @return
     */
    public static String getUploadDescription(Context context, boolean isAuto) {
        String appNameWithVersion;
        appNameWithVersion = GenseeUtils.getAppNameWithVersion(context);

        String desc;
        // Automatic uploads are labelled as stack-log uploads when a zipped stack file is present.
        // User uploads always get the "upload by user" form.
        if (isAuto) {
            if (GenseeLog.containsZipStackFile()) {
                desc = String.format("Android %s stack log auto upload", appNameWithVersion);
            } else {
                desc = String.format("Android %s auto upload", appNameWithVersion);
            }
        } else {
            desc = String.format("Android %s upload by user", appNameWithVersion);
        }

        return desc;
    }

    public static void shareText(Activity context, String text, String title) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setType("text/plain");
        // Wrapping the intent in a chooser makes the system list every app that accepts plain
        // text, with the given title.
        context.startActivity(Intent.createChooser(i, title));
    }

    /**
     * 复制访问地址
     *
     * @param context
     */
    public static void copyPreviewUrl(Context context) {
        String url = getWebPlayerPreviewUrl();

        // Text is trimmed before copying. API levels up to Honeycomb use the older text clipboard
        // class, later ones use ClipData with no label.
        if (url != null) {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(url.trim());
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText(null, url.trim());
                clipboard.setPrimaryClip(clip);
            }
        }

    }


    public static void collectFiles(List<File> resultList, File path, DocFileFilter filter, boolean recursive) {
        // The filter is applied to directories as well, so a subdirectory is only entered when the
        // filter accepts it. listFiles returns null for a missing or unreadable path, and such a
        // path is skipped.
        File[] fileList = path.listFiles(filter);
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isDirectory()) {
                    // When recursion is off, accepted subdirectories are dropped rather than
                    // added, so only plain files ever reach the result list.
                    if (recursive)
                        collectFiles(resultList, file, filter, recursive);
                } else {
                    resultList.add(file);
                }
            }
        }
    }

    public static List<File> findShareFiles(Context context) {
        long t = Calendar.getInstance().getTimeInMillis();
        List<File> lstDocs = new ArrayList<>();
        DocFileFilter filterDoc = new DocFileFilter();

        // The storage root and two app download folders are scanned only one level deep, and the
        // remaining folders are scanned through all their subdirectories.
        collectFiles(lstDocs, Environment.getExternalStorageDirectory(), filterDoc, false);
        collectFiles(lstDocs, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/QQfile_recv/"), filterDoc, false);
        collectFiles(lstDocs, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/Download/"), filterDoc, false);
        collectFiles(lstDocs, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaiduNetdisk/"), filterDoc, true);

        // Only on API levels above KitKat are the public Documents and Downloads folders searched
        // as well.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            collectFiles(lstDocs, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), filterDoc, true);
            collectFiles(lstDocs, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filterDoc, true);
        }

        // Elapsed wall-clock time of the whole scan in milliseconds, kept only for the debug log.
        t = Calendar.getInstance().getTimeInMillis() - t;
        GenseeLog.d("queryfiles timelong = " + t);
        return lstDocs;
    }

    public static String getAppName(Context context) {
        String appName = "";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // The app label is loaded through the package manager. A null context yields an empty
            // string.
            appName = applicationInfo.loadLabel(packageManager).toString();
        }
        return appName;
    }

    public static String getAppVersionName(Context context) {
        // "2.x" is kept when the package lookup throws.
        String versionName = "2.x";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static boolean isMainThread() {
        // True only when the calling thread's looper is the main looper. A worker thread without a
        // looper gets null and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int getAlignedThumbWidth(Context context) {
        int thumbWidth;

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The base width is 30% of the longer screen side, e.g. 1000 px gives 300.
        thumbWidth = (int) (Math.max(metric.widthPixels, metric.heightPixels) * 0.3);

        // 后续的横向对齐
        int wHor = thumbWidth % 16;
        // Rounds up to the next multiple of 16: 300 % 16 = 12, so 4 is added, giving 304. A width
        // already aligned, such as 576, is left unchanged.
        if (wHor > 0) {
            thumbWidth = thumbWidth + (16 - wHor);
        }

        return thumbWidth;
    }

    public static String md5(String input) {
        if (input == null) {
            return "";
        }

        try {
            // The string is encoded with the platform default charset before hashing, so non-ASCII
            // input can hash differently where that charset differs.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(input.getBytes());
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF makes each byte unsigned. Single-digit values get a leading
                // zero, so the result is always 32 lower-case hex characters.
                String s = Integer.toHexString((int) (bytes[i] & 0xFF));
                if (s.length() == 1)
                    sb.append("0" + s);
                else
                    sb.append(s);
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void logScreenOrientation(Activity activity) {
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        int width = 0;
        int height = 0;
        // At 90 or 270 degrees the reported width and height are swapped back, so the comparison
        // below describes the display in its unrotated orientation. The method only logs and
        // changes nothing.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180: {
                GenseeLog.i(LOG_TAG, "Rotation is: 0 or 180");
                width = display.getWidth();
                height = display.getHeight();
                break;
            }

            case Surface.ROTATION_90:
            case Surface.ROTATION_270: {
                GenseeLog.i(LOG_TAG, "Rotation is: 90 or 270");
                width = display.getHeight();
                height = display.getWidth();
                break;
            }
        }

        if (width > height) {
            GenseeLog.i(LOG_TAG, "Natural Orientation is landscape:" + width + "x" + height);
        } else {
            GenseeLog.i(LOG_TAG, "Natural Orientation is portrait:" + width + "x" + height);
        }
    }

    /**
     * 切换全屏显示
     *
     * @param isPopup
     */
    public static void setFullScreenMode(Context context, boolean isPopup) {

        // The context must be an Activity. Entering full screen sets FLAG_FULLSCREEN through the
        // window attributes, and also lets the layout extend beyond the screen limits.
        if (isPopup) {
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(attrs);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            // Leaving full screen clears the same two flags. Other bits in the flags field are
            // kept because only FLAG_FULLSCREEN is masked out.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().setAttributes(attrs);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Same flag changes as setFullScreenMode, but takes the Activity directly, so no cast is
     * needed.
     */
    public static void setFullScreenOfActivity(boolean isPopup, Activity activity) {
        if (isPopup) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 获取图片
     *
     * @param context
     * @param path
     * @return
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(path);
            // Null is returned when the asset cannot be opened or cannot be decoded as an image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 当前屏幕是否是横屏
     *
     * @param context
     * @return
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void initChatResources(Context context) {
        // Chat resources are loaded once, only while the emoticon map is still absent. They are
        // built from the application context so they are not tied to one activity.
        if (SpanResource.getBrowMap(context) == null) {
            ChatResourceEx.initChatResource(context.getApplicationContext());
        }

    }

    public static boolean isNetworkConnected(Context context) {
        return AbsHandler.isNetConneced(context);
    }

    public static boolean isInCall(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An active call (off-hook) or a ringing phone both count as being in a call.
        return TelephonyManager.CALL_STATE_OFFHOOK == telManager.getCallState()
                || TelephonyManager.CALL_STATE_RINGING == telManager.getCallState();
    }

    public static long getDirectorySize(File dir) throws Exception {
        long size = 0;
        if (dir != null) {
            // A file contributes its length. A directory adds up all its children recursively. A
            // null or missing path contributes 0.
            if (dir.isFile()) {
                size = dir.length();
            } else if (dir.isDirectory()) {
                File flist[] = dir.listFiles();
                if (flist != null) {
                    for (int i = 0; i < flist.length; i++) {
                        size = size + getDirectorySize(flist[i]);
                    }
                }

            }
        }
        return size;
    }

    public static boolean isLargeTablet(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // The diagonal in inches comes from the physical width and height: pixels divided by dpi
        // on each axis. For example, 1600x2560 at 320 dpi is 5 by 8 inches, about 9.43 diagonally.
        double x = Math.pow(
                displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi,
                2);
        double screenInches = Math.sqrt(x + y);

        // A diagonal of 8.2 inches or more counts as a large tablet, except on devices whose model
        // string, lower-cased, contains the excluded brand substring.
        return screenInches >= 8.2
                && (Build.MODEL == null || !Build.MODEL.toLowerCase()
                .contains("lenovo")) ? true : false;
    }

    public static boolean isPad(Activity activity) {
        // A large screen-layout configuration decides at once. Otherwise the physical diagonal
        // must reach 7 inches, e.g. 1080x1920 at 440 dpi is about 5.0 inches, which returns false.
        boolean padByGoogle = isLargeScreenLayout(activity);
        if (padByGoogle) {
            GenseeLog.i(LOG_TAG, "isPadByGoogle return true");
            return true;
        } else {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi,
                    2);
            double y = Math.pow(displayMetrics.heightPixels
                    / displayMetrics.ydpi, 2);
            double screenInches = Math.sqrt(x + y);

            GenseeLog.i(LOG_TAG, "isPad screenInches:" + screenInches);

            return screenInches >= 7.0;
        }
    }

    public static boolean isLargeScreenLayout(Context context) {
        // Compares the masked size bits, so both the large and the extra-large classes return
        // true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        boolean result = false;
        // Writes only while external storage is mounted and returns false otherwise. PNG is
        // lossless, so the quality value 80 has no effect on the output.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                fos.close();
                // True is returned only after the compressed data has been flushed and the stream
                // closed without an exception.
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * save png bitmap into gallery
     *
     * @param pngBitmap
     * @return
     */
    public static String saveBitmapToGallery(Context context, Bitmap pngBitmap) {
        if (pngBitmap == null)
            return "";

        // The name is built from the current local time to the second, so two saves within the
        // same second get the same title.
        String filename = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
        filename += ".png";

        // The returned string is the content URL of the new gallery entry, and can be null if the
        // media store does not store the image.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), pngBitmap, filename, filename);
        return url;
    }

    @SuppressLint("WrongConstant")
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procesInfos = manager.getRunningAppProcesses();
        if (procesInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : procesInfos) {
                // Finds the process whose name equals the package name. Any importance other than
                // foreground counts as background.
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }

        // False is returned when the process list is null or has no matching process.
        return false;
    }

    /**
     * 兼容API 24及以上通过FileProvider提供文件地址，一般在Intent里面设置地址
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        // Below API 24 a plain file URI is used. From API 24 on, the URI goes through a
        // FileProvider whose authority is the package name plus ".fileprovider". That provider
        // must be declared with a path covering the file, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            String packageName = context.getApplicationContext().getPackageName();
            String authority = new StringBuilder(packageName).append(".fileprovider").toString();
            uri = FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
        }

        return uri;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager;
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, for example when the lock screen is showing.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String formatDateTime(final long timeStamp, String dateTimeFormat, String timezoneId) {
        long date = timeStamp;
        String datetimeFormat = "yyyy-MM-dd HH:mm:ss";
        // A null or empty pattern falls back to year-month-day and 24-hour time.
        if (dateTimeFormat != null && !dateTimeFormat.isEmpty()) {
            datetimeFormat = dateTimeFormat;
        }
        SimpleDateFormat format = new SimpleDateFormat(datetimeFormat);
        // Without a zone id the device default zone is used. An id that TimeZone does not
        // recognise resolves to GMT.
        if (timezoneId != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
            format.setTimeZone(timeZone);
        }
        format.format(new Date(date));
        return format.format(new Date(date));
    }

    public static void toggleInputMethod(InputMethodManager imm) {
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * 获取View所在的Activity
     *
     * @param anyView
     * @return
     */
    public static Activity getActivityFromView(View anyView) {
        Context context = anyView.getContext();
        // Walks down the chain of wrapped base contexts until an Activity is found. Null is
        // returned when the chain ends at a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        return null;
    }

    public static boolean isFeatureDisabled(Context context) {
        return false;
    }

    @SuppressLint("WrongConstant")
    public static void showSoftInput(@NonNull View view, int flags) {
        // The view must be attached to an Activity, since the input method service is taken from
        // it.
        Activity activity = getActivityFromView(view);
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is made focusable and given focus first, because the input method only
            // shows for the focused view.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one, such as the main thread. When the result says the keyboard
            // stayed or became hidden, the receiver toggles it.
            imm.showSoftInput(view, flags, new ResultReceiver(new Handler()) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
                        // Explicitly toggle soft input here
                        toggleInputMethod(imm);
                    }
                }
            });
            // A forced toggle right after the request.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }

    @SuppressLint("WrongConstant")
    public static void hideSoftInput(Context context) {
        Activity activity = (Activity) context;
        // Nothing happens when no view has focus, since the window token is taken from the focused
        // view. The context must be an Activity.
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressLint("WrongConstant")
    public static void hideSoftInputWithReceiver(View view, ResultReceiver receiver) {
        Activity activity = getActivityFromView(view);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The receiver gets the input method's result code once the hide request has been handled.
        manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS,
                receiver);
    }

    public static String replaceEmoji(String displayText) {
        if (displayText == null) {
            return "";
        }

        // The two surrogate-pair classes cover code points U+1F000 to U+1F7FF, and the last class
        // covers U+2600 to U+27FF. Each matched symbol is replaced by the literal text "[Emoji]",
        // e.g. "hi☀" becomes "hi[Emoji]".
        String patternString = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        Pattern pattern = Pattern.compile(patternString, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(displayText);
        displayText = matcher.replaceAll("[Emoji]");

        return displayText;
    }

    /**
     * 字符数大于7的话截取前7个字符展示
     *
     * @param nickname
     * @return
     */
    public static String truncateName(String nickname) {
        // Lengths count UTF-16 units, so a name of more than 7 units keeps the first 7 and gets
        // "..." added. Null and short names are returned unchanged.
        if (nickname != null && nickname.length() > 7) {
            nickname = nickname.substring(0, 7) + "...";
        }
        return nickname;
    }

    public static String truncateForSubtitle(String str) {
        // A width of 12 allows 24 display units, i.e. 12 Chinese characters or 24 other
        // characters.
        int maxWidth = 12;
        return truncateByDisplayWidth(str, maxWidth);
    }

    public static String truncateTo12Chars(String str) {
        // More than 12 units keep the first 12 plus "...". Null passes through.
        if (str != null && str.length() > 12) {
            str = str.substring(0, 12) + "...";
        }
        return str;
    }

    public static String truncateByDisplayWidth(String mString, int maxLen) {
        // Empty or null input, and a width below 1, return null rather than an empty string.
        if (TextUtils.isEmpty(mString)) {
            return null;
        }

        if (maxLen < 1) {
            return null;
        }

        String chineseLanguage = "[\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(chineseLanguage);

        int i = 0, charDisplayWidth = 0;
        // Ideographs in the common CJK range count 2 units and every other UTF-16 unit counts 1,
        // against a budget of maxLen * 2.
        while (i < mString.length()) {
            String str = mString.substring(i, i + 1);
            Matcher m = p.matcher(str);
            if (m.matches()) {
                charDisplayWidth += 2;
            } else {
                charDisplayWidth += 1;
            }
            i = i + 1;

            // The character that crosses the budget is dropped. With maxLen 10, the 11th Chinese
            // character brings the total to 22, above 20, so the first 10 are kept and "..." is
            // added. A string that fits is returned whole.
            if (charDisplayWidth > maxLen * 2) {
                mString = mString.substring(0, i - 1) + "...";
                break;
            }
        }

        return mString;
    }

    public static String truncateForTitle(String str) {
        // A width of 10 allows 20 display units, i.e. 10 Chinese characters or 20 other
        // characters.
        int maxWidth = 10;
        return truncateByDisplayWidth(str, maxWidth);
    }

    public static int getVisibleFrameHeight(View frameView) {
        Rect r = new Rect();
        // This is the window's visible display frame, which shrinks when system UI such as the
        // soft keyboard covers part of it.
        frameView.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * 判断获取到的分辨率是否合法
     *
     * @param length
     * @param videoWidth
     * @param videoHeight
     * @return
     */
    public static boolean isValidFrameSize(int length, int videoWidth, int videoHeight) {
        int width = videoWidth;
        int height = videoHeight;
        int frameAlignWidth = width;
        boolean validFrameSize = true;
        // 后续的横向对齐
        int wHor = width % 16;
        if (wHor != 0) {
            frameAlignWidth = 16 * ((int) (width / 16)) + 16;
        }

        int frameAlignHeight = height;
        int hVer = height % 16;
        if (hVer != 0) {
            frameAlignHeight = 16 * ((int) (height / 16)) + 16;
        }
        // Valid only when length equals two bytes per aligned pixel, e.g. 640x360 aligns to
        // 640x368 and needs exactly 471,040 bytes.
        if (length != frameAlignWidth * frameAlignHeight * 2) {
            validFrameSize = false;
        }
        return validFrameSize;
    }

    public static int getCropMode(int rotationWay) {
        // The stored flag is read on every call, so changing the preference affects the next call.
        boolean unCrop = WebcastPrefs.getInstance().getBoolean("orientation.portrait.uncrop");
        //竖屏时为真，不裁剪;假，裁剪
        if (rotationWay == 1) {
            if (unCrop) {
                return 10;
            } else {
                return 1;
            }

        } else {
            return 2;
        }
    }
}

package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AppInfo;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar2;

/**
 * Helpers that screens of every part share: toasts, empty and equality checks, screen and
 * keyboard metrics, formatting of dates and scores, and the checks of phone numbers and input.
 */
public class CommonUtils {

    /** Login selection screen, named by class so that this helper does not pull the login screens in. */
    public static final String LOGIN_SELECT_ACTIVITY = "com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** Chinese characters, letters and digits only: no symbols, no emoji. */
    private static final Pattern PLAIN_INPUT = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]*$");

    /** An object handed from one screen to the next; BaseActivity drops it when a screen ends. */
    public static Object cachedObject;

    /** The shared instance; a screen that ends may drop it (set it to null). */
    public static volatile CommonUtils instance;
    /** The toast on screen, replaced by the next one so that they do not queue up. */
    private static Toast toast;

    public static CommonUtils getInstance() {
        if (instance == null) {
            synchronized (CommonUtils.class) {
                if (instance == null) {
                    instance = new CommonUtils();
                }
            }
        }
        return instance;
    }

    /** A clicked part of a text built by getClickableSpan. */
    public interface OnSpanClickListener {
        default void onClick(View view) {
            onSpanClick(view);
        }

        /** The name the exam screens override; a click reaches it through onClick. */
        default void onSpanClick(View view) {
        }
    }

    // ---- toasts ----

    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastWithDuration(Context context, String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void toast(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /** Called when the launch screen comes to the front: a toast left by an earlier screen goes. */
    public static void checkOnStart() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    // ---- empty and equal ----

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty() || "null".equals(text);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameUserId(String id, String preId) {
        return Objects.equals(id, preId);
    }

    // ---- screen ----

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return hasNavigationBar(context) ? dimenByName(context, "navigation_bar_height") : 0;
    }

    public static int getNavBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** The height of the window's visible part, the screen less the bars that cover it. */
    public static int getWindowHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height() > 0 ? frame.height() : getScreenHeight(activity);
    }

    /** Whether the content reaches the full screen height (no navigation bar takes a part of it). */
    public static boolean isFullHeight(Activity activity) {
        return getHeightOffset(activity) == 0;
    }

    /** What the status and navigation bars take off the screen height. */
    public static int getHeightOffset(Activity activity) {
        return Math.max(0, getScreenHeight(activity) - getWindowHeight(activity));
    }

    /** A display cutout is taller than the plain status bar; the difference is the notch. */
    public static boolean isNotchScreen(Activity activity) {
        return getNotchHeight(activity) > 0;
    }

    public static int getNotchHeight(Activity activity) {
        if (activity.getWindow() == null || activity.getWindow().getDecorView().getRootWindowInsets() == null
                || activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() == null) {
            return 0;
        }
        return activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp, Context context) {
        return dpToPx(context, dp);
    }

    public static int pxToSp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (px / metrics.scaledDensity + 0.5f);
    }

    private static int dimenByName(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- keyboard ----

    /** Shows (show true) or hides the soft keyboard for the view. */
    public static void toggleSoftInput(View view, boolean show, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(View view, boolean show, Context context) {
        toggleSoftInput(view, show, context);
    }

    public static void showKeyboard(View view, boolean show, Context context) {
        toggleSoftInput(view, show, context);
    }

    public static void setSoftInputVisible(View view, boolean show, Context context) {
        toggleSoftInput(view, show, context);
    }

    public static void setSoftKeyboardVisible(View view, boolean show, Context context) {
        toggleSoftInput(view, show, context);
    }

    public static void hideKeyboard(View view, Context context) {
        toggleSoftInput(view, false, context);
    }

    public static void hideSoftInput(View view, Context context) {
        toggleSoftInput(view, false, context);
    }

    // ---- app and device ----

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the study commune app, which can log the user in, is on the device. */
    public static boolean isCommuneAppInstalled(Context context) {
        return isAppInstalled(context, "com.nd.hy.android.edu.study.commune");
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isAlipayInstalled(Context context) {
        return isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    /** Whether the UnionPay wallet, which takes the UnionPay app payments, is on the device. */
    public static boolean isUnionPayInstalled(Context context) {
        return isAppInstalled(context, "com.unionpay");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's name as the launcher shows it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The client type that registrations report: "2" on a tablet, "1" on a phone. */
    public static String getAppType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "2" : "1";
    }

    /** 0 without a connection, 1 on Wi-Fi, 2 on a mobile network, 3 on another kind. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    // ---- login ----

    /** A token is stored where User.storeUserToken keeps it (User.Login_SharedPreference, token key). */
    public static boolean isLogin(Context context) {
        return !isEmpty(context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", ""));
    }

    public static boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    /** Opens the login selection. */
    public void toLogin(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_SELECT_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openLogin(Context context) {
        toLogin(context);
    }

    /** The payment screen of an order, named by class for the same reason as the login selection. */
    public static final String ORDER_PAY_ACTIVITY = "com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity";

    /** Opens the payment of orderId; with immediatePayment the screen goes straight to paying. */
    public static void openOrderPage(Context context, String orderId, boolean immediatePayment) {
        Intent intent = new Intent();
        intent.setClassName(context, ORDER_PAY_ACTIVITY);
        intent.putExtra("orderID", orderId);
        intent.putExtra("immediatePaymentState", immediatePayment);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** openFile, with the caller's own message for a missing file. */
    public void openFileUrl(Context context, String fileUrl, String missingMessage) {
        if (isEmpty(fileUrl)) {
            showToast(context, missingMessage);
            return;
        }
        openFile(context, fileUrl);
    }

    /** Hands a file's URL to whatever app views it. */
    public void openFile(Context context, String fileUrl) {
        if (isEmpty(fileUrl)) {
            showToast(context, "文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showToast(context, "没有可打开此文件的应用");
        }
    }

    /** The text with its first occurrence of clickText clickable and drawn in the given colour. */
    public SpannableString getClickableSpan(Context context, String text, String clickText, final int color,
                                            final OnSpanClickListener listener) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(clickText);
        if (start < 0) {
            return span;
        }
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** An HTML page that shows the link, for the web screen to load. */
    public static String getLinkHtml(Context context, String url) {
        return "<html><body><a href=\"" + url + "\">" + url + "</a></body></html>";
    }

    // ---- checks ----

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isMobileValid(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    /** True for a well-formed phone number; otherwise shows emptyMessage or formatMessage. */
    public static boolean checkMobile(Context context, String phone, String emptyMessage, String formatMessage) {
        if (TextUtils.isEmpty(phone)) {
            showToast(context, emptyMessage);
            return false;
        }
        if (!isValidPhone(phone)) {
            showToast(context, formatMessage);
            return false;
        }
        return true;
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    /** The time of a "yyyy-MM-dd" date, or 0 when there is none or it does not parse. */
    public static long toMillis(String date) {
        if (isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** True when value has no more than places digits after its decimal point. */
    public static boolean isDecimalPlacesValid(String value, int places) {
        int dot = value.indexOf('.');
        return dot < 0 || value.length() - dot - 1 <= places;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isEmailValid(String email) {
        return isEmail(email);
    }

    /** A mainland identity card number: 15 digits, or 17 digits and the check character (0-9 or X). */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The number of a certificate of type identity card. */
    public static boolean isCertNumValid(String certNum) {
        return isIdCard(certNum);
    }

    /** A taxpayer number: 15, 17, 18 or 20 digits and capital letters. */
    public static boolean isTaxNumValid(String taxNum) {
        return taxNum != null && taxNum.matches("[0-9A-Z]{15}|[0-9A-Z]{17,18}|[0-9A-Z]{20}");
    }

    /** A real name: 1 to 15 Chinese characters (a middle dot allowed between parts). */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() <= 15;
    }

    public static boolean isValidInput(String text) {
        return text != null && PLAIN_INPUT.matcher(text).matches();
    }

    // ---- formatting ----

    /** value / divisor with one decimal, rounded down (12345 / 10000 gives "1.2"). */
    /** The number rounded half up to the given decimal places; text that is no number stays as it is. */
    public static String formatDecimal(String value, int places) {
        try {
            return new BigDecimal(value.trim()).setScale(Math.max(places, 0), java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatDivision(int value, int divisor) {
        return new java.math.BigDecimal(value).divide(new java.math.BigDecimal(divisor), 1, java.math.RoundingMode.DOWN).toPlainString();
    }

    /** The start or end of a live lesson: yyyy-MM-dd HH:mm of a time in milliseconds. */
    public static String formatLiveTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** When the next live lesson starts: MM-dd HH:mm of a time in milliseconds. */
    public static String formatNextLessonTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** The start or end of an open course's study time: yyyy-MM-dd of a time in milliseconds. */
    public static String formatStudyTime(long millis) {
        return formatDate(millis);
    }

    /** text with separator after every group of size characters: "123456789", " ", 3 gives "123 456 789". */
    public static String insertSeparator(String text, String separator, int size) {
        if (isEmpty(text) || size <= 0) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i += size) {
            if (i > 0) {
                out.append(separator);
            }
            out.append(text, i, Math.min(text.length(), i + size));
        }
        return out.toString();
    }

    /** The year of a time in milliseconds, as 2026. */
    public static String formatYear(long millis) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(millis));
    }

    /** The weekday of a time in milliseconds, as 星期一. */
    public static String formatDay(long millis) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The platform's page at url, asked for as this app: the platform id that the requests send
     * as X-Grt-App goes along in the query.
     */
    public static String getPlatformHtml(Context context, String url) {
        if (isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "platformId=selUser";
    }

    /** yyyy-MM-dd of a time in milliseconds. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** MM-dd of a time in milliseconds. */
    public static String formatDateShort(long millis) {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm of a time in milliseconds. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** A score without trailing zeros: 90.0 gives "90", 92.50 gives "92.5". */
    public static String formatScore(double score) {
        return BigDecimal.valueOf(score).stripTrailingZeros().toPlainString();
    }

    public static String formatScore(String score) {
        if (isEmpty(score)) {
            return "0";
        }
        try {
            return new BigDecimal(score.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return score;
        }
    }

    public static String formatNumber(double number) {
        return formatScore(number);
    }

    public static String formatNumber(String number) {
        return formatScore(number);
    }

    // region login screens

    private static Dialog loadingDialog;

    /** Told when the soft keyboard opens or closes, with the height it covers. */
    public interface KeyboardListener {
        void onKeyboardChanged(boolean isOpen, int bottomMargin);
    }

    /**
     * Watches the activity's visible frame: when more than a quarter of the screen is covered, the
     * keyboard counts as open and bottomMargin is the covered height.
     */
    public static void registerKeyboardListener(final Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean wasOpen;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int covered = root.getRootView().getHeight() - visible.bottom;
                boolean open = covered > root.getRootView().getHeight() / 4;
                if (wasOpen == null || wasOpen != open) {
                    wasOpen = open;
                    listener.onKeyboardChanged(open, open ? covered : 0);
                }
            }
        });
    }

    /** The top margin that keeps a view under a transparent status bar: the bar's height. */
    public static int getTopMargin(Context context) {
        return getStatusBarHeight(context);
    }

    /** Shows one loading dialog over the screen on top, until dismissLoading. */
    public static void showLoadingDialog() {
        Activity top = AppActivityStack.top();
        if (top == null || top.isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = new LoadingProgressBar2(top, R.style.progress_loading_dialog_style);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static void dismissLoadingDialog() {
        dismissLoading();
    }

    /** The installed version of another app, or null when it is not installed. */
    public static AppInfo getAppInfo(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new AppInfo(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Checks a typed mobile number, showing emptyMessage when there is none and formatMessage
     * when it is no mobile number; true when it is one.
     */
    public static boolean checkPhone(Context context, String phone, String emptyMessage, String formatMessage) {
        if (isEmpty(phone)) {
            showToast(context, emptyMessage);
            return false;
        }
        if (!isValidPhone(phone)) {
            showToast(context, formatMessage);
            return false;
        }
        return true;
    }

    /** A password can be sent once something is typed; its format is checked on submit. */
    public static boolean isValidPassword(String password) {
        return !isEmpty(password);
    }

    /**
     * Checks a new password: emptyMessage when there is none, lengthMessage outside 6 to 20
     * characters, formatMessage for anything but letters and digits.
     */
    public static boolean checkPassword(Context context, String password, String emptyMessage,
                                        String lengthMessage, String formatMessage) {
        if (isEmpty(password)) {
            showToast(context, emptyMessage);
            return false;
        }
        if (password.length() < 6 || password.length() > 20) {
            showToast(context, lengthMessage);
            return false;
        }
        if (!password.matches("[A-Za-z0-9]+")) {
            showToast(context, formatMessage);
            return false;
        }
        return true;
    }

    /** An industry id is sent only when there is one. */
    public static boolean isIndustryIdValid(String industryId) {
        return !isEmpty(industryId);
    }

    /** A short toast with the text, for an SDK page to show when it needs to. */
    public static Toast hintText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /** The screen's orientation (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE). */
    public static int getScreenMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    // endregion
    // ---- clickable tips, ids and windows of the exam screens (area project-courses-exams) ----

    /** The text with clickText drawn as a link in the main blue; a tap calls the listener. */
    public SpannableString createClickableSpan(Context context, String clickText, String text, OnSpanClickListener listener) {
        return getClickableSpan(context, text, clickText, context.getResources().getColor(com.zalvodex.guorentong.myapplication.R.color.color_3b70ff), listener);
    }

    public SpannableString createClickableText(Context context, String clickText, String text, OnSpanClickListener listener) {
        return createClickableSpan(context, clickText, text, listener);
    }

    /** Builds the exam screens' tips with one link in them (buildLinkText). */
    public static CommonUtils getLinkBuilder() {
        return getInstance();
    }

    public interface OnLinkClickListener {
        void onLinkClick(View view);
    }

    public SpannableString buildLinkText(Context context, String clickText, String text, final OnLinkClickListener listener) {
        return createClickableSpan(context, clickText, text, new OnSpanClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLinkClick(view);
                }
            }
        });
    }

    /** Whether two ids name the same thing: equal text, or equal numbers ("12" and "12.0"). */
    public static boolean isSameId(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.trim().equals(b.trim())) {
            return true;
        }
        try {
            return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether the activity draws under a translucent navigation bar, which would cover a bottom sheet's last row. */
    public static boolean needsWindowAdjust(Activity activity) {
        return activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
    }

    /** Lets the navigation bar take its own room again, so the bottom sheet ends above it. */
    public static void adjustWindow(Activity activity) {
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    // ---- status bar, action bar and message times of the login and main screens (area login) ----

    /** The theme's action bar height in pixels, 0 when the theme gives none. */
    public static int getActionBarHeight(Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return android.util.TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** Lets the activity draw under a transparent status bar; callers pad their top by its height. */
    public static void setStatusBarTransparent(Activity activity) {
        android.view.Window window = activity.getWindow();
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** The same for the screen on top, once it has padded its top bar under the status bar. */
    public static void updateStatusBar() {
        Activity top = AppActivityStack.top();
        if (top != null) {
            setStatusBarTransparent(top);
        }
    }

    /** When a message was last sent: HH:mm today, MM-dd earlier this year, yyyy-MM-dd before. */
    public static String formatMessageTime(long millis) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern = "yyyy-MM-dd";
        if (now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)) {
            pattern = now.get(java.util.Calendar.DAY_OF_YEAR) == then.get(java.util.Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Whether the activity is the one on screen: resumed (a clock-in waits for it otherwise). */
    public static boolean isForeground(androidx.appcompat.app.AppCompatActivity activity) {
        return activity != null && !activity.isFinishing()
                && activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED);
    }

    /** A page may not load an empty link (the other H5 screens skip one the same way). */
    public static boolean isBlockedUrl(String url) {
        return isEmpty(url);
    }

    /** Closes the screens opened above the last one of that class, so that it is on top again. */
    public static void closeOtherActivities(String activityName) {
        AppActivityStack.finishActivitiesByName(activityName);
    }

    /** The class name of the study page that is showing. */
    public static String pageName;

    public static void setPageName(String name) {
        pageName = name;
    }

    /** Reports a tap to the analytics SDK as a click on the screen, under the name the screen gives it. */
    public static void recordClickEvent(Activity activity, String name) {
        try {
            org.json.JSONObject properties = new org.json.JSONObject();
            properties.put("$screen_name", activity.getClass().getName());
            properties.put("$element_content", name);
            com.sensorsdata.analytics.android.sdk.SensorsDataAPI.sharedInstance().track("$AppClick", properties);
        } catch (Exception e) {
            LogUtils2.e("CommonUtils", "recordClickEvent: " + e);
        }
    }

    /** Pixels of dp density-independent pixels on the context's screen, rounded. */
    public static int dp2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen size in pixels under the names the project selection page uses. */
    public static int getScreenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeightPx(Context context) {
        return getScreenHeight(context);
    }

    /** Pixels of dp density-independent pixels on the context's screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

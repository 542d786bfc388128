/*
 * Gathers device, network, screen and package facts and starts a few system screens and actions,
 * all through static methods with no instance state. The screen metrics are read once from system
 * resources when the class loads and kept in public static fields that the getters return. Network
 * details flow from getConnectionInfo through getType and checkMobileType into getCurrentNetInfo,
 * while newer releases take the NetworkUtils path instead. APK checks pair getPackageNameFromApk
 * and getApkSigInfo with getSignSHA256 inside verifyApk, and isSystemRoot combines isExecutable,
 * checkIsDebuggable and checkSecure, each of which runs a shell command. Two stored ids share the
 * "mjet_preferences" store through PreferenceUtils.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {
    public static final String TAG = "DeviceUtil";
    public static final String SCHEME = "package";

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;

    public static final String SP_ANDROID_ID_KEY = "android_id";
    public static final String RANDOM_DEVICE_ID = "cloud_link_random_id";

    /**
     * Public and non-final, so any caller may overwrite these values; nothing in this class writes
     * them after the static block below.
     */
    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    static {
        // Runs once per class load and uses the system Resources rather than an app Context, so
        // the values are not refreshed later by this class, for example after a rotation or a
        // display change.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the MAC address of the eth0 interface.
     *
     * @return the MAC address, or null if not found
     */
    public static String getWiredMac() {
        try {
            // Throws if no interfaces can be listed; the catch below turns that into a null
            // result.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("eth0")) {
                    continue;
                }
                // Only the first interface named eth0 in any letter case is used; if it has no
                // hardware address the method returns null instead of looking further.
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // Formatter prints a byte argument to %X as an unsigned value, so a byte of -1
                    // gives "FF:" rather than a sign-extended string; each octet adds three
                    // characters.
                    macBuilder.append(String.format("%02X:", b));
                }
                if (!TextUtils.isEmpty(macBuilder)) {
                    // Drops the trailing colon, so six octets give a 17-character string such as
                    // "0A:1B:2C:3D:4E:5F".
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                return macBuilder.toString();
            }
        } catch (Exception e1) {
            HCLog.e(TAG, "get mac error:" + e1.getMessage());
        }
        return null;
    }

    public static boolean isValidMac(String macAddr) {
        if (macAddr == null || macAddr.equals("")) {
            return false;
        }
        // Six two-digit hex groups joined by '-', ',' or ':'; the separators may be mixed, so
        // "AA-BB:CC,DD:EE:FF" also matches, while "AABBCCDDEEFF" does not.
        String pattenStr = "([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}";
        return macAddr.matches(pattenStr);
    }

    /**
     * Masks the last two octets of a MAC address.
     *
     * @param mac String
     * @return the masked address, or an empty string if invalid
     */
    public static String processMacAddr(String mac) {
        if (!TextUtils.isEmpty(mac) && isValidMac(mac)) {
            try {
                // Group 1 holds the first four octets with their separators, group 4 the last
                // separator; for "AA:BB:CC:DD:EE:FF" the replacement gives "AA:BB:CC:DD:**:**".
                String regex = "((\\S{2}[-,:]){4})(\\S{2})([-,:])(\\S{2})";
                String patternStr = "$1**$4**";
                // The input already passed isValidMac, so the whole string matches the pattern
                // once and only the last two octets are replaced.
                return mac.replaceAll(regex, patternStr);
            } catch (PatternSyntaxException p) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the version name of this app.
     *
     * @param context Context
     * @return String
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }
        // Stays null when the package lookup fails, so callers get null both for a null context
        // and for a missing package.
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            HCLog.w("getVersionName", "getVersionName occur nnf excp");
        }
        return versionName;
    }

    public static String getEMUI() {
        String ver = "";
        try {
            Class<?> clsSystemProperties = Class.forName("android.os.SystemProperties");
            // Reflective access to the platform's hidden static get(String) property reader;
            // invoke is passed the Class object as receiver, which is ignored for a static method.
            Method getValue = clsSystemProperties.getDeclaredMethod("get", String.class);
            ver = (String) getValue.invoke(clsSystemProperties, "ro.build.version.emui");
        } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException
                | NoSuchMethodException | java.lang.SecurityException | InvocationTargetException ce) {
            HCLog.e(TAG, "getEMUI error" + ce.toString());
            // Any of the listed reflection failures yields an empty string rather than null.
            ver = "";
        }
        return ver;
    }

    public static String getAndroidId(@NonNull Context context) {
        if (context == null) {
            return "";
        }
        // The stored preference wins when present; the secure ANDROID_ID is only the fallback
        // default, so a stored value is returned even if the system id changes.
        String androidId = PreferenceUtils.read("mjet_preferences",
                SP_ANDROID_ID_KEY,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), context);
        // Null is reported to the UT counter and logged, then replaced by an empty string, so
        // callers never receive null.
        if (androidId == null) {
            Foundation.getUTHandle().addUTActionCounter("ut_event_device_id_empty", null);
            HCLog.e(TAG, "androidId is null");
            androidId = "";
        }
        return androidId;
    }

    /**
     * Returns the type of the active connected network.
     *
     * @return ConnectivityManager.TYPE_WIFI, NETWORK_MOBILE or NETWORK_NONE
     */
    public static int getNetWorkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the active network is considered; if it is missing or not connected the result
        // stays NETWORK_NONE.
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        int result = NETWORK_NONE;
        if (netinfo != null && netinfo.isConnected()) {
            int type = netinfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                // Wi-Fi returns the platform constant itself, while mobile maps to NETWORK_MOBILE;
                // other connected types such as Ethernet also fall through to NETWORK_NONE.
                result = ConnectivityManager.TYPE_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                result = NETWORK_MOBILE;
            }
        }
        return result;
    }

    /**
     * Whether a network is available.
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // On releases after Q the answer comes from NetworkUtils and counts any type other
                // than NETWORK_NO as connected.
                NetworkType currentNetworkType = NetworkUtils.getNetworkTypeAboveQ(context);
                return currentNetworkType != NetworkType.NETWORK_NO;
            }
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
            // The older path checks isAvailable rather than isConnected, so a network that is
            // available but still connecting counts as true.
            return netinfo != null && netinfo.isAvailable();
        }
        return false;
    }

    /**
     * Whether a SIM call is in progress.
     *
     * @param paramContext Context
     * @return boolean
     */
    public static boolean isInSIMCall(Context paramContext) {
        if (paramContext == null) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than idle, including ringing and off-hook, counts as being in a call.
        return manager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Opens the auto-start settings page of the Huawei system manager.
     */
    public static void showAutoStartSetting(Context context, String versionName) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            // NEW_TASK is set because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Stays null when the manufacturer check fails, so the intent then has neither a
            // component nor an action; the RuntimeException catch covers whatever startActivity
            // throws in that case.
            ComponentName componentName = null;
            if (isHuawei()) {
                // Any version string containing "8.", such as "8.0.1", picks the first settings
                // screen; all others pick the second. A null versionName throws here and is caught
                // below.
                if (versionName.contains("8.")) {
                    componentName = ComponentName.unflattenFromString(
                            "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
                } else {
                    componentName = ComponentName.unflattenFromString(
                            "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                }
            }
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    public static String getType(NetworkInfo activeNetwork) {
        if (null == activeNetwork) {
            return "none";
        }
        // The type name is lower-cased once here; the later toLowerCase(ENGLISH) calls change
        // nothing for these ASCII values.
        String type = activeNetwork.getTypeName().toLowerCase(Locale.US);
        HCLog.i(TAG, "toLower : " + type.toLowerCase(Locale.ENGLISH));
        // getSubtypeName is dereferenced for logging on every call, so it must not be null even
        // for Wi-Fi or Ethernet networks.
        HCLog.i(TAG, "getSubtypeName toLower : " + activeNetwork.getSubtypeName().toLowerCase(Locale.US));
        String[] wifi = new String[]{"wifi"};
        String[] ethernet = new String[]{"ethernet", "eth"};
        String[] bAll = new String[]{"mobile", "cellular"};
        // Matches whole names only: "WIFI" becomes "wifi" and returns "wifi", while a name like
        // "wifi_p2p" falls through to "unknown".
        if (Arrays.asList(wifi).contains(type.toLowerCase(Locale.ENGLISH))) {
            return "wifi";
        } else if (Arrays.asList(ethernet).contains(type.toLowerCase(Locale.ENGLISH))) {
            return "ethernet";
        } else if (Arrays.asList(bAll).contains(type)) {
            String mobileType = activeNetwork.getSubtypeName().toLowerCase(Locale.US);
            // Example: type "MOBILE" with subtype "LTE" becomes "lte", which checkMobileType maps
            // to "4g".
            mobileType = checkMobileType(mobileType);
            return mobileType;
        } else {
            return "unknown";
        }
    }

    /**
     * Maps a lower-case subtype name to a generation label by exact list membership, returning
     * "unknown" when no list holds it.
     */
    private static String checkMobileType(String mobileType) {
        String twoG = "2g";
        String threeG = "3g";
        String fourG = "4g";
        String fiveG = "5g";
        String[] gTwo = new String[]{"gsm", "gprs", "edge", twoG};
        String[] gThree = new String[]{"cdma", "umts", "1xrtt", "ehrpd", "hsupa", "hsdpa", "hspa", threeG};
        // "hspa+" is listed here and "hspa" in the 3G list; exact matching keeps them apart, so
        // "hspa+" gives "4g" and "hspa" gives "3g".
        String[] gFour = new String[]{"lte", "umb", "hspa+", fourG};
        String[] gFive = new String[]{"5g", "nr"};

        if (Arrays.asList(gTwo).contains(mobileType)) {
            return twoG;
        } else if (Arrays.asList(gThree).contains(mobileType)) {
            return threeG;
        } else if (Arrays.asList(gFour).contains(mobileType)) {
            return fourG;
        } else if (Arrays.asList(gFive).contains(mobileType)) {
            return fiveG;
        }
        return "unknown";
    }

    public static JSONObject getConnectionInfo(NetworkInfo info) {
        // Defaults give {"type":"none","extraInfo":""} when info is null.
        String type = "none";
        String extra = "";
        if (info != null) {
            // A network that is present but not both connected and available keeps type "none",
            // yet its extra info is still copied on the next line.
            if (info.isConnected() && info.isAvailable()) {
                type = getType(info);
            }
            extra = info.getExtraInfo();
        }
        JSONObject connection = new JSONObject();
        try {
            connection.put("type", type);
            connection.put("extraInfo", extra);
        } catch (JSONException je) {
            HCLog.i(TAG, "getConnectionInfo error");
        }
        return connection;
    }

    /**
     * Returns the SHA-256 of this app's first signature as a hex string.
     *
     * @param context Context
     * @return String
     */
    public static String getSignSHA256(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first signer is hashed; the same choice is made for the APK side in
            // getApkSigInfo, which lets verifyApk compare the two strings.
            Signature sign = signs[0];
            byte[] signBytes = sign.toByteArray();
            String sigHex = "";
            try {
                MessageDigest sha256Digest = MessageDigest.getInstance("SHA-256");
                if (sha256Digest != null) {
                    byte[] sha256Bytes = sha256Digest.digest(signBytes);
                    StringBuilder builder = new StringBuilder();
                    for (byte sha256Byte : sha256Bytes) {
                        // OR-ing with 0x100 forces a three-digit hex string so substring(1, 3)
                        // keeps a leading zero: byte 0x0A gives "10a" and then "0a". A 32-byte
                        // digest therefore gives 64 lower-case hex characters.
                        builder.append(Integer.toHexString((sha256Byte & 0xFF) | 0x100).substring(1, 3));
                    }
                    sigHex = builder.toString();
                }
            } catch (NoSuchAlgorithmException e1) {
                HCLog.e(TAG, "[getSignSHA256]: " + e1.toString());
            }
            // An unavailable SHA-256 algorithm returns the empty string, the same value as a
            // missing package.
            return sigHex;
        } catch (PackageManager.NameNotFoundException e2) {
            HCLog.e(TAG, "[getSignSHA256]: " + e2.toString());
        }
        return "";
    }

    public static boolean installApk(Context context, String filePath) {
        // An empty path is rejected here; existence and regular-file checks follow before any
        // intent is built.
        if (context == null || filePath.equals("")) {
            HCLog.e(TAG, "installApk: param is null");
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            HCLog.e(TAG, "installApk: file not exist");
            return false;
        }
        if (!file.isFile()) {
            HCLog.e(TAG, "installApk: file type is error");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared under this package name plus
            // ".fileprovider", or the URI cannot be built.
            String authority = context.getPackageName() + ".fileprovider";
            Uri uri = Foundation.getFileProvider().getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Read and write permission on the content URI is granted to every package that can
            // handle the install intent, in addition to the read flag already on the intent.
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                HCLog.i(TAG, "installApk: grantUri packageName: " + packageName);
                context.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        // After the installer starts, this app's own process is killed unless the brand matches
        // one excluded name, compared without case; callers on other devices should not expect
        // code after this call to run.
        if (!Build.BRAND.equalsIgnoreCase("oneplus")) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return true;
    }

    public static ApplicationInfo getApplicationInfoFromApk(@NonNull Context con, @NonNull String apkFilePath) {
        // Null whenever the archive cannot be parsed or the inputs are empty, in which case this
        // also returns null.
        PackageInfo packageInfo = getPackageInfoFromApk(con, apkFilePath);
        ApplicationInfo applicationInfo = null;
        if (packageInfo != null) {
            applicationInfo = packageInfo.applicationInfo;
        }
        return applicationInfo;
    }

    public static PackageInfo getPackageInfoFromApk(@NonNull Context con, @NonNull String apkFilePath) {
        if (con == null || TextUtils.isEmpty(apkFilePath)) {
            return null;
        }
        PackageManager pm = con.getPackageManager();
        // Parses the archive file itself, so the APK need not be installed.
        return pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * Same archive parse as getPackageInfoFromApk, reduced to the package name; null on empty
     * input or an unparsable file.
     */
    public static String getPackageNameFromApk(@NonNull Context con, @NonNull String apkFilePath) {
        if (con == null || TextUtils.isEmpty(apkFilePath)) {
            return null;
        }
        String packageName = null;
        PackageManager pm = con.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            packageName = packageInfo.packageName;
        }
        return packageName;
    }

    public static String getApkSigInfo(@NonNull String apkFilePath) {
        // JarFile verifies entry signatures while entries are read, which is what later makes
        // getCertificates return signer certificates.
        try (JarFile jarFile = new JarFile(apkFilePath)) {
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            // Returns null for a file with no AndroidManifest.xml entry as well as for a file that
            // cannot be opened.
            if (jarEntry == null) {
                return null;
            }
            int bufferSize = 10240;
            byte[] buffer = new byte[bufferSize];
            // The entry must be read fully before its certificates are available
            try (InputStream is = new BufferedInputStream(jarFile.getInputStream(jarEntry))) {
                while (is.read(buffer, 0, bufferSize) != -1) {
                    HCLog.i(TAG, "[getApkSigInfo] read xml to buffer. buffer size:" + bufferSize);
                }
            }
            // Null or empty when the entry is unsigned; then the method falls through to return
            // null.
            Certificate[] certs = jarEntry.getCertificates();
            if (certs != null && certs.length > 0) {
                X509Certificate x509Certificate = (X509Certificate) certs[0];
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] binCert = x509Certificate.getEncoded();
                byte[] digest = md.digest(binCert);
                StringBuilder sigBuilder = new StringBuilder();
                for (byte b : digest) {
                    // Same 0x100 zero-padding as getSignSHA256, so both sides produce lower-case
                    // 64-character strings that compare with equals.
                    sigBuilder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                return sigBuilder.toString();
            }
        } catch (IOException | NoSuchAlgorithmException | CertificateEncodingException e) {
            HCLog.e(TAG, "[getApkSigInfo] ");
        }
        return null;
    }

    /**
     * Returns true only when the APK's package name equals this app's and the SHA-256 of its first
     * certificate equals that of this app's first signature.
     */
    public static boolean verifyApk(@NonNull Context context, @NonNull String apkFilePath) {
        if (context == null || TextUtils.isEmpty(apkFilePath)) {
            return false;
        }
        String apkPackageName = DeviceUtil.getPackageNameFromApk(context, apkFilePath);
        // The package name check runs first, so a foreign APK is rejected without reading its
        // certificates.
        if (!context.getPackageName().equals(apkPackageName)) {
            HCLog.e(TAG,
                    "[verifyApk] verify packageName fail apk packageName = " + apkPackageName + " origin packageName = "
                            + context.getPackageName());
            return false;
        }
        String sig = DeviceUtil.getApkSigInfo(apkFilePath);
        String originSig = DeviceUtil.getSignSHA256(context);
        // A non-null sig is always 64 characters, so the empty string that getSignSHA256 returns
        // on failure can never match it.
        if (sig == null || !sig.equals(originSig)) {
            HCLog.e(TAG, "[verifyApk] verify SHA256 fail apkSha256 = " + sig + " originSha256 = " + originSig);
            return false;
        }
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        // Looks up the framework dimension by name; 0 means no such resource, and the result then
        // stays 0.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String[] getCurrentNetInfo(Context context) {
        if (context == null) {
            HCLog.e(TAG, "context is null ");
            return null;
        }
        String networkName = "";
        String networkType = "";
        // After Q both the name and the type slots hold the same NetworkType enum text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            NetworkType currentNetworkType = NetworkUtils.getNetworkTypeAboveQ(context);
            networkName = currentNetworkType.toString();
            networkType = currentNetworkType.toString();
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                HCLog.e(TAG, "NetworkInfo info is null ");
                // When there is no active network the array is {"", "No Connection", ""}, so "No
                // Connection" sits in the slot that otherwise holds the operator name.
                return new String[] {networkName, "No Connection", networkType};
            }
            networkName = info.getTypeName()
                    .toUpperCase(Locale.US);
            // Example: a connected Wi-Fi network gives name "WIFI" and type "WIFI", a connected
            // LTE network gives "MOBILE" and "4G", and a present but unconnected one gives type
            // "NONE".
            JSONObject connectionInfo = getConnectionInfo(info);
            try {
                networkType = connectionInfo.getString("type")
                        .toUpperCase(Locale.US);
            } catch (JSONException e) {
                HCLog.e(TAG, "JSONException");
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = telephonyManager.getSimOperatorName();

        // Slots are operator name, network name and network type, in that order.
        return new String[] {operatorName, networkName, networkType};
    }

    public static String getTerminalType(String productType) {
        // Checks run in priority order: an explicit "android_smart" product type wins, then the
        // Matex layout, then car vision or an "android_box" product type; otherwise "android" is
        // kept.
        String type = "android";
        if ("android_smart".equals(productType)) {
            type = "android_smart";
        } else if (LayoutUtil.isMatex()) {
            type = "android_matex";
        } else if (RomUtils.isCarVision() || "android_box".equals(productType)) {
            type = "android_box";
        }
        HCLog.i(TAG, " getTerminalType type: " + type);
        return type;
    }

    public static float getDensity() {
        return density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void showInstalledAppDetails(Context context, String packageName) {
        if (context == null) {
            return;
        }
        // Below Lollipop this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a "package:<name>" URI, which the application details action uses to pick
                // the app.
                intent.setData(Uri.fromParts(SCHEME, packageName, null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                HCLog.e(TAG, "ACTION_APPLICATION_DETAILS_SETTINGS ActivityNotFoundException");
            }
        }
    }

    public static boolean isAppAlive(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        try {
            // The process list may be null; that and any RuntimeException both give false.
            List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
            if (pids == null) {
                HCLog.e(TAG, "getRunningAppProcesses is null");
                return false;
            }
            String packageName = context.getPackageName();
            /* 通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程 */
            for (ActivityManager.RunningAppProcessInfo runningApp : pids) {
                if (runningApp.processName.equals(packageName)) {
                    // The first process whose name equals the package name decides the result, and
                    // only foreground importance counts, so a running background process returns
                    // false.
                    return runningApp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, "isAppAlive failed: " + e.getMessage());
        }
        return false;
    }

    public static void hideInputKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isSystemRoot() {
        // && binds tighter than ||, so this reads as (first su exists and is executable) or
        // (second su exists and is executable) or debuggable or ro.secure is 0; evaluation stops
        // at the first true, and each later check may start another shell process.
        return new File("/system/bin/su").exists() && isExecutable("/system/bin/su") || new File("/system/xbin/su").exists() && isExecutable("/system/xbin/su")
                || checkIsDebuggable() || checkSecure();
    }

    public static boolean isExecutable(String filePath) {
        Process p = null;
        try {
            // Runs ls -l on the path and reads only the first output line.
            p = Runtime.getRuntime()
                    .exec("ls -l " + filePath);
            // 获取返回内容
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String str = reader.readLine();
                HCLog.i(TAG, "root " + str);
                if (str != null && str.length() >= 4) {
                    // Index 3 is the owner execute position of a permission string: for
                    // "-rwsr-xr-x" it is 's' and for "-rwxr-xr-x" it is 'x', both giving true.
                    char flag = str.charAt(3);
                    if (flag == 's' || flag == 'x') {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            HCLog.e(TAG, "root IOException");
        } finally {
            if (p != null) {
                // The child process is destroyed on every path, including early returns from
                // inside the try.
                p.destroy();
            }
        }
        return false;
    }

    public static boolean checkIsDebuggable() {
        Process process = null;
        try {
            //bulid by release not allow jdb 0 ；bulid by debug allow jdb 1
            process = Runtime.getRuntime().exec("getprop ro.debuggable");
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    process.getInputStream(), StandardCharsets.UTF_8), 1024)) {
                String line = br.readLine();
                if (TextUtils.isEmpty(line)) {
                    return false;
                }
                // The property is read as text; any line containing "1" counts as debuggable, and
                // an empty line or a read failure gives false.
                return line.toLowerCase(Locale.ENGLISH).contains("1");
            } catch (IOException e) {
                HCLog.e(TAG, " Unable to read sysprop ");
            }
        } catch (IOException e) {
            HCLog.e(TAG, " checkIsDebuggable IOException ");
        } catch (NoSuchElementException e) {
            HCLog.e(TAG, " checkIsDebuggable NoSuchElementException");
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public static boolean checkSecure() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.secure");
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    process.getInputStream(), StandardCharsets.UTF_8), 1024)) {
                String line = br.readLine();
                if (TextUtils.isEmpty(line)) {
                    return false;
                }
                // Here a "0" in the ro.secure value gives true, so "0" returns true and "1"
                // returns false; read failures give false.
                return line.toLowerCase(Locale.ENGLISH).contains("0");
            } catch (IOException e) {
                HCLog.e(TAG, " Unable to read sysprop ");
            }
        } catch (IOException e) {
            HCLog.e(TAG, " checkSecure IOException ");
        } catch (NoSuchElementException e) {
            HCLog.e(TAG, " checkSecure NoSuchElementException");
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public static void moveTaskToFront(Context context) {
        // Context must be non-null; unlike most methods here there is no null check.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            HCLog.i(TAG, "activityManager == null");
            return;
        }
        // Scans up to 100 tasks and moves only the first one whose top activity belongs to this
        // package, bringing the home screen along with it.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
        if (taskInfoList != null) {
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.topActivity != null && taskInfo.topActivity.getPackageName().equals(packageName)) {
                    activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    break;
                }
            }
        }
    }

    public static int getTopTaskId(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            HCLog.i(TAG, "activityManager is null");
            return 0;
        }
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
        if (taskInfoList == null || taskInfoList.isEmpty()) {
            return 0;
        }

        // From Q the taskId field is read and before Q the older id field; 0 is returned when the
        // service or the task list is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return taskInfoList.get(0).taskId;
        }
        return taskInfoList.get(0).id;
    }

    /**
     * 是否安装Xposed
     */
    public static boolean isInstallXposed(Context context) {
        // The context argument is ignored; detection depends only on the current call stack.
        return isInstallXposedByClassName();
    }

    /**
     * 截获异常堆栈，检测是否有 Hook (Xposed) 特征
     */
    public static boolean isInstallXposedByClassName() {
        boolean out = false;
        int bit = 0;
        int zygoteInitCount = 0;
        try {
            // Throwing and catching at once yields a stack trace for the current thread, which is
            // then scanned frame by frame.
            throw new IllegalAccessException("detect hook");
        } catch (Exception e) {
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                //Xposed 特征
                if (stackTraceElement.getClassName()
                        .equals("de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName()
                        .equals("main")) {
                    bit |= 4;
                }
                if (stackTraceElement.getClassName()
                        .equals("de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName()
                        .equals("handleHookedMethod")) {
                    bit |= 8;
                }
                //cydia 特征
                if (stackTraceElement.getClassName()
                        .equals("com.saurik.substrate.MS$2")
                        && stackTraceElement.getMethodName()
                        .equals("invoked")) {
                    bit |= 16;
                }
                //epic 特征
                if (stackTraceElement.getClassName()
                        .equals("com.android.internal.os.ZygoteInit") && ++zygoteInitCount == 2) {
                    bit |= 32;
                }
            }
        }
        // Any set bit makes the result true; which flags were set is not returned.
        out = out || (bit != 0);
        return out;

    }

    public static String getRandomId(Context context) {
        // The same "mjet_preferences" store as getAndroidId; an empty or missing value triggers
        // generation.
        String cloudLinkId = PreferenceUtils.read("mjet_preferences", RANDOM_DEVICE_ID, "", context);
        if (TextUtils.isEmpty(cloudLinkId)) {
            // A new value from StringUtil.getRandomNum(32) is saved asynchronously and returned at
            // once, so later calls read it back once the save has completed.
            cloudLinkId = StringUtil.getRandomNum(32);
            PreferenceUtils.asyncSave("mjet_preferences", RANDOM_DEVICE_ID, cloudLinkId, context);
        }
        return cloudLinkId;
    }

    public static boolean isHuawei() {
        // The manufacturer is checked for a fixed vendor name, then device and fingerprint for the
        // substring "hw"; any match returns true, and lower-casing uses the default locale.
        if (!TextUtils.isEmpty(android.os.Build.MANUFACTURER) && android.os.Build.MANUFACTURER
                .toLowerCase().contains("huawei")) {
            return true;
        }
        if (!TextUtils.isEmpty(android.os.Build.DEVICE) && android.os.Build.DEVICE
                .toLowerCase().contains("hw")) {
            return true;
        }
        if (!TextUtils.isEmpty(android.os.Build.FINGERPRINT) && android.os.Build.FINGERPRINT
                .toLowerCase().contains("hw")) {
            return true;
        }
        return false;
    }

    public static void goToIdeaHubSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent packageURI = new Intent();
            packageURI.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Always targets this app's own package, and unlike showInstalledAppDetails there is
            // no SDK gate and every Exception is caught and logged.
            packageURI.setData(Uri.fromParts("package", context.getPackageName(), null));
            packageURI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(packageURI);
        } catch (Exception e) {
            HCLog.e(TAG, "goToIdeaHubSettings failed:" + e.toString());
        }
    }
}

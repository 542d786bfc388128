/*
 * Static helpers that classify the current connection into a NetworkType and find the device's
 * IPv4 address. On API levels above Q, classification reads the active Network's transports and
 * falls back to TelephonyManager for cellular; at Q and below it uses NetworkInfo type and subtype
 * codes, falling back to subtype-name string matching. getIpAddress tries ppp0/tun0 first, then
 * picks the Wi-Fi or non-wlan interface scan based on that classification. Each
 * getNetworkTypeAboveQ call also emits a UT counter through addNetworkUT. The constructor throws,
 * so only the static methods are usable.
 */
package com.huawei.hwmfoundation.utils.network;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.emailcomposer.PermissionUtils;
import com.huawei.hwmlogger.HCLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NetworkUtils {

    public static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Instantiation always fails with UnsupportedOperationException.
     */
    public NetworkUtils() {
        throw new UnsupportedOperationException("not support new NetworkUitls!");
    }

    /**
     * get active network info
     *
     * @param context Context
     * @return NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Null context yields null; otherwise the result is null when the system reports no
        // default network.
        if (context == null) {
            return null;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        return connMgr.getActiveNetworkInfo();
    }

    /**
     * verify the IPv4 address
     */
    public static boolean isIPV4Addr(String ipaddr) {
        // Null or empty input logs an error and returns false.
        if (TextUtils.isEmpty(ipaddr)) {
            HCLog.e(TAG, "isIPV4Addr ipaddr is empty ");
            return false;
        }

        Pattern ipPattern = Pattern.compile(
                "^((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])$");
        boolean ret1 = ipPattern.matcher(ipaddr).matches();
        // Addresses in the 169.254 link-local block are rejected even though they match the
        // pattern.
        boolean ret2 = ipaddr.startsWith("169.254");
        return ret1 && !ret2;
    }

    public static String processIPV4Addr(String ipAddr) {
        if (TextUtils.isEmpty(ipAddr) || !isIPV4Addr(ipAddr)) {
            return "";
        }
        String pattern = "(\\d{1,3}\\.)(\\d{1,3}\\.)(\\d{1,3}\\.)(\\d{1,3})";
        try {
            return ipAddr.replaceAll(pattern, "$1$2$3*");
        } catch (PatternSyntaxException e) {
            return "";
        }
    }

    /**
     * Returns the first address that passes isIPV4Addr on an up interface not named vmnet0 and
     * whose display name does not contain "wlan", in enumeration order; the log shows it masked
     * but the raw address is returned. No match or a SocketException gives "".
     */
    public static String getEthernetIP() {
        HCLog.i(TAG, " enter getEthernetIP ");
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            if (enumeration == null) {
                return "";
            }

            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                // isUp can throw SocketException, which ends the whole scan with "".
                if ("vmnet0".equals(nif.getDisplayName()) || !nif.isUp()) {
                    continue;
                }
                // Skipping wlan interfaces keeps this scan from returning the Wi-Fi address, so
                // cellular and other non-wlan interfaces are what remain.
                if (nif.getDisplayName() != null && nif.getDisplayName().contains("wlan")) {
                    continue;
                }

                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        if (isIPV4Addr(ip)) {
                            HCLog.i(TAG, " getEthernetIP ip: " + processIPV4Addr(ip));
                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            HCLog.e(TAG, ex.toString());
        }
        return "";
    }

    /**
     * get wifi ip
     *
     * @return string
     */
    public static String getWiFiIP() {
        // Returns the first non-loopback, non-link-local IPv4 address on any interface, in
        // enumeration order, regardless of interface name or whether it is up; a SocketException
        // gives "".
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()
                            && inetAddress instanceof Inet4Address) {
                        String ipaddress = inetAddress.getHostAddress();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException ex) {
            HCLog.e(TAG, ex.toString());
        }
        return "";
    }

    /**
     * get vpn ip
     *
     * @return string
     */
    public static String getVpnIP() {
        // Only interfaces named ppp0 or tun0 are examined. A tun0 IPv4 address wins over a ppp0
        // one; with neither, the result is the last non-loopback address read from those
        // interfaces (one that failed isIPV4Addr), or null if there was none or enumeration
        // failed.
        Enumeration<NetworkInterface> enumeration = null;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            HCLog.e(TAG, e.toString());
        }

        if (enumeration == null) {
            return null;
        }

        NetworkInterface networkInterface;
        String ip = null;
        String tunIp = null;
        String pppIp = null;
        while (enumeration.hasMoreElements()) {
            networkInterface = enumeration.nextElement();
            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
            // Locale.ENGLISH keeps lower-casing independent of the device locale, so "TUN0" always
            // compares equal to "tun0".
            String interfaceName = networkInterface.getName().toLowerCase(Locale.ENGLISH);

            if (!interfaceName.equals("ppp0") && !interfaceName.equals("tun0")) {
                continue;
            }

            while (inetAddresses.hasMoreElements()) {
                InetAddress inetAddress = inetAddresses.nextElement();
                if (!inetAddress.isLoopbackAddress()) {
                    // ip is overwritten for every non-loopback address, so after the loop it holds
                    // the last one read.
                    ip = inetAddress.getHostAddress();
                    if (isIPV4Addr(ip)) {
                        if (interfaceName.equals("ppp0")) {
                            HCLog.d(TAG, " ppp0 Ip is " + ip);
                            pppIp = ip;
                        } else if (interfaceName.equals("tun0")) {
                            HCLog.d(TAG, " tun0 Ip is " + ip);
                            tunIp = ip;
                        } else {
                            HCLog.i(TAG, "getVpnIP if (!inetAddress.isLoopbackAddress()) run else");
                        }
                    }
                }
            }
        }

        // Precedence: tun0, then ppp0, then the fallback ip.
        if (TextUtils.isEmpty(tunIp)) {
            if (!TextUtils.isEmpty(pppIp)) {
                return pppIp;
            } else {
                HCLog.i(TAG, "getVpnIP run else");
                return ip;
            }
        } else {
            return tunIp;
        }
    }

    /**
     * get ip address
     *
     * @return string
     */
    public static String getIpAddress(Context context) {
        // A VPN address, if any, is returned unchecked before the connection type is consulted.
        HCLog.i(TAG, " start getIpAddress context: " + context);
        String ip = getVpnIP();
        if (!TextUtils.isEmpty(ip)) {
            HCLog.i(TAG, "getIpAddress vpn: [" + processIPV4Addr(ip) + "]");
            return ip;
        }
        NetworkType networkType = NetworkType.NETWORK_NO;
        boolean isWifi = false;
        // Strictly greater than Q, so Q itself takes the NetworkInfo branch below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            networkType = getNetworkTypeAboveQ(context);
            HCLog.i(TAG, "getIpAddress networkTypeAboveQ is " + networkType);
            // Only NETWORK_NO stops here; Ethernet (reported as NETWORK_UNKNOWN) and cellular
            // types go on to the non-wlan scan.
            if (networkType == NetworkType.NETWORK_NO) {
                return "";
            }
            isWifi = networkType == NetworkType.NETWORK_WIFI;
        } else {
            NetworkInfo info = getActiveNetworkInfo(context);
            // This branch needs the network both connected and available, a stricter test than
            // getNetworkType applies.
            if (info == null || !info.isConnected() || !info.isAvailable()) {
                HCLog.e(TAG, " getIpAddress error info is null or not connect or not available ");
                return "";
            }
            HCLog.i(TAG, "getIpAddress network type is " + info.getType());
            isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        // Wi-Fi uses the any-interface IPv4 scan; every other type uses getEthernetIP.
        if (isWifi) {
            return getWiFiIP();
        }
        return getEthernetIP();
    }

    public static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF);
        sb.append(".");
        sb.append((ipInt >> 8) & 0xFF);
        sb.append(".");
        sb.append((ipInt >> 16) & 0xFF);
        sb.append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * @param context Context
     * @return NetworkType
     */
    public static NetworkType getNetworkType(Context context) {
        // Null context returns null, not NETWORK_NO.
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return getNetworkTypeAboveQ(context);
        }
        // NETWORK_NO stays the result when there is no active info or it is not available;
        // connectedness is not checked here.
        NetworkType networkType = NetworkType.NETWORK_NO;
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isAvailable()) {
            HCLog.i(TAG, "getNetworkType type:" + info.getType() + ", subtype:"
                    + info.getSubtype() + ", subtypename:" + info.getSubtypeName());
            // Wi-Fi maps directly, mobile goes to subtype analysis, and any other type, such as
            // Ethernet, becomes NETWORK_UNKNOWN.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                //网络模式为移动网络
                networkType = getNetworkTypeWithInfo(info);
            } else {
                networkType = NetworkType.NETWORK_UNKNOWN;
            }
        }
        return networkType;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public static void addNetworkUT(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (connectivityManager == null || telephonyManager == null) {
            HCLog.i(TAG, " addNetworkUT connectivityManager or telephonyManager is null ");
            return;
        }
        NetworkType networkType = NetworkType.NETWORK_NO;
        Network network = connectivityManager.getActiveNetwork();
        if (network != null) {
            // An active network whose capabilities are null or show neither Wi-Fi nor cellular
            // counts as NETWORK_UNKNOWN.
            networkType = NetworkType.NETWORK_UNKNOWN;
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    networkType = NetworkType.NETWORK_WIFI;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    networkType = NetworkType.NETWORK_TYPE_DATA;
                }
            }
        }
        boolean isDataEnabled = telephonyManager.isDataEnabled();
        HCLog.i(TAG, " addNetworkUT activatedNetworkType : " + networkType.name() +
                " , isDataEnabled : " + isDataEnabled);
        Foundation.getUTHandle().addUTActionCounter(null, null,
                networkType.name(), String.valueOf(isDataEnabled));
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public static NetworkType getNetworkTypeAboveQ(Context context) {
        NetworkType networkType = NetworkType.NETWORK_NO;
        if (context == null) {
            HCLog.e(TAG, " getNetworkTypeAboveQ context is null ");
            return networkType;
        }
        // The UT counter is emitted on every call, before the classification below.
        addNetworkUT(context);
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        boolean isActive = false;
        if (network != null) {
            isActive = true;
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                // Wi-Fi is tested first, so a network with both Wi-Fi and Ethernet transports is
                // reported as Wi-Fi.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return NetworkType.NETWORK_WIFI;
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    // Ethernet is reported as NETWORK_UNKNOWN, which callers treat as connected
                    // but not Wi-Fi.
                    return NetworkType.NETWORK_UNKNOWN;
                }
            }
        }
        // With no active network, NETWORK_NO is reported without asking telephony.
        if (!isActive) {
            return NetworkType.NETWORK_NO;
        }
        // Reached for any other active network, including one whose capabilities are null;
        // isActive is always true here.
        return getNetworkTypeFromTelephony(context, isActive);
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public static NetworkType getNetworkTypeFromTelephony(Context context, boolean networkActive) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With mobile data switched off the result is NETWORK_NO, even though a network is active.
        if (!tm.isDataEnabled()) {
            HCLog.w(TAG, " getNetworkTypeFromTelephony data is not enabled ");
            return NetworkType.NETWORK_NO;
        }
        //Build.VERSION_CODES.R=30
        if (context.getApplicationInfo().targetSdkVersion >= 30 &&
                !PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            HCLog.w(TAG, " getNetworkTypeFromTelephony targetSdkVersion >= 30 " +
                    "hasNetwork: " + networkActive);
            // Without READ_PHONE_STATE the radio type is not read; an active network is reported
            // as generic NETWORK_TYPE_DATA.
            if (networkActive) {
                return NetworkType.NETWORK_TYPE_DATA;
            }
            return NetworkType.NETWORK_NO;
        }
        int networkType = tm.getNetworkType();
        HCLog.w(TAG, " getNetworkTypeFromTelephony networkType: " + networkType);
        // Radio codes map to generations; codes not listed, such as GSM, TD_SCDMA and IWLAN, reach
        // the default and give NETWORK_NO.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetworkType.NETWORK_UNKNOWN;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_NO;
        }
    }

    /**
     * Only below Q is a lookup done; at Q and later the result is always "<unknown ssid>".
     */
    public static String getWIFISSID(Context context) {
        if (context == null) {
            return "<unknown ssid>";
        }

        String ssid = "<unknown ssid>";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The current connection's network id is matched against the configured networks; a
            // null list gives "<unknown ssid>".
            List<WifiConfiguration> wifiConfigs = wifiManager.getConfiguredNetworks();

            if (wifiConfigs == null) {
                return "<unknown ssid>";
            }

            int networkId = wifiInfo.getNetworkId();
            for (WifiConfiguration wifiConfig : wifiConfigs) {
                if (wifiConfig.networkId == networkId) {
                    // Without a break, the last configuration with a matching id wins; with no
                    // match the placeholder remains.
                    ssid = wifiConfig.SSID;
                }
            }
        }
        return ssid;
    }

    /**
     * 判断是否有网络
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isHasNetwork(Context context) {
        // Any type other than NETWORK_NO, including NETWORK_UNKNOWN, counts as having a network.
        NetworkType networkType = getNetworkType(context);
        return networkType != NetworkType.NETWORK_NO;
    }

    /**
     * The subtype-code predicates below serve getNetworkTypeWithInfo on the legacy path, where GSM
     * counts as 2G, unlike the telephony path above.
     */
    public static boolean is2GNetworkWithFirstSubtype(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GSM:// = 2G
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return true;
            default:
                return false;
        }
    }

    public static boolean is2GNetworkWithSecondSubtype(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Case-insensitive; type is dereferenced directly, so it must be non-null, as in every name
     * predicate below.
     */
    public static boolean is2GNetworkWithSubtypeName(String type) {
        return type.equalsIgnoreCase("gsm") || type.equalsIgnoreCase("gprs") ||
                type.equalsIgnoreCase("edge") || type.equalsIgnoreCase("2g");
    }

    public static boolean is3GNetworkWithFirstSubtype(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_EVDO_A:// = 3G
            // TD_SCDMA counts as 3G here, though the telephony path sends it to NETWORK_NO.
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            default:
                return false;
        }
    }

    public static boolean is3GNetworkWithSecondSubtype(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_UMTS:// = 3G
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            default:
                return false;
        }
    }

    public static boolean is3GNetworkWithThirdSubtype(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_EVDO_B:// = 3G
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            default:
                return false;
        }
    }

    public static boolean is3GNetworkWithFirstSubtypeName(String type) {
        // The "cdma" prefix test is case-sensitive: "cdma2000" matches here, while "CDMA2000" is
        // caught by the second list after lower-casing.
        return type.startsWith("cdma") || type.equalsIgnoreCase("umts") ||
                type.equalsIgnoreCase("1xrtt") || type.equalsIgnoreCase("ehrpd");
    }

    public static boolean is3GNetworkWithSecondSubtypeName(String type) {
        List<String> list = new ArrayList<>();
        list.add("hsupa");
        list.add("hsdpa");
        list.add("hspa");
        list.add("3g");
        list.add("TD-SCDMA".toLowerCase(Locale.ENGLISH));
        list.add("WCDMA".toLowerCase(Locale.ENGLISH));
        list.add("CDMA2000".toLowerCase(Locale.ENGLISH));
        // Input is lower-cased before lookup, so "WCDMA" and "wcdma" both match; "hspa+" is absent
        // and falls through to the 4G list.
        return list.contains(type.toLowerCase(Locale.ENGLISH));
    }

    public static boolean is4GNetworkWithSubtype(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_LTE:// = 4G
            // IWLAN counts as 4G on this path.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return true;
            default:
                return false;
        }
    }

    public static boolean is4GNetworkWithSubtypeName(String type) {
        List<String> list = new ArrayList<>();
        list.add("lte");
        list.add("umb");
        list.add("hspa+");
        list.add("4g");
        list.add("lte_ca");
        // Exact, case-sensitive membership: "lte" and "hspa+" match, "LTE" does not.
        return list.contains(type);
    }

    public static boolean is5GNetworkWithSubtypeName(String type) {
        return type.equalsIgnoreCase("5g") || type.equalsIgnoreCase("nr");
    }

    /**
     * Numeric codes are tried first in 4G, 3G, 2G order; only an unrecognised code falls back to
     * the subtype name.
     */
    public static NetworkType getNetworkTypeWithInfo(NetworkInfo info) {
        if (is4GNetworkWithSubtype(info.getSubtype())) {
            return NetworkType.NETWORK_4G;
        } else if (is3GNetworkWithFirstSubtype(info.getSubtype())
                || is3GNetworkWithSecondSubtype(info.getSubtype())
                || is3GNetworkWithThirdSubtype(info.getSubtype())) {
            return NetworkType.NETWORK_3G;
        } else if (is2GNetworkWithFirstSubtype(info.getSubtype())
                || is2GNetworkWithSecondSubtype(info.getSubtype())) {
            return NetworkType.NETWORK_2G;
        } else {
            return getNetworkTypeWithSubtypeName(info.getSubtypeName());
        }
    }

    /**
     * Names are checked in 2G, 3G, 4G, 5G order, e.g. "hspa+" misses both 3G tests and lands on
     * NETWORK_4G; an empty or unmatched name gives NETWORK_UNKNOWN.
     */
    public static NetworkType getNetworkTypeWithSubtypeName(String subTypeName) {
        if (is2GNetworkWithSubtypeName(subTypeName)) {
            return NetworkType.NETWORK_2G;
        } else if (is3GNetworkWithFirstSubtypeName(subTypeName)
                || is3GNetworkWithSecondSubtypeName(subTypeName)) {
            return NetworkType.NETWORK_3G;
        } else if (is4GNetworkWithSubtypeName(subTypeName)) {
            return NetworkType.NETWORK_4G;
        } else if (is5GNetworkWithSubtypeName(subTypeName)) {
            return NetworkType.NETWORK_5G;
        } else {
            return NetworkType.NETWORK_UNKNOWN;
        }
    }
}

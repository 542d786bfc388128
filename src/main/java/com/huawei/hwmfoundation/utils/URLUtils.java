/*
 * Static helpers that pull hosts and query parameters out of URL strings and android.net.Uri
 * objects, and check URLs against allowed hosts. The host checks go through getHostByURL, which
 * accepts only https links, and through isSubdomainOf, which demands a dot boundary in front of
 * the allowed domain. The list-based checks stop at the first entry that matches. Most parse
 * failures are logged and turned into null, empty or false results rather than thrown. The class
 * keeps no state, so calls may come in any order.
 */
package com.huawei.hwmfoundation.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class URLUtils {
    public static final String TAG = "URLUtils";

    public static String getHostByURL(String url) {
        if (TextUtils.isEmpty(url)) {
            HCLog.i(TAG, "url is null");
            return null;
        }
        try {
            if (!url.toLowerCase(Locale.ROOT).startsWith("https://")) {
                HCLog.e(TAG, "url don't starts with https");
                return null;
            }
            URI uri = new URI(url);
            return uri.getHost();
        } catch (URISyntaxException e) {
            HCLog.e(TAG, "getHostByURL error : " + e.toString());
            return null;
        }
    }

    /**
     * Splits the raw, still percent-encoded query on '&' and then on '='. Everything after the
     * first '=' is joined back, so "a=b=c" maps a to "b=c". Pieces without a value, such as "a" or
     * "a=", are skipped because String.split drops trailing empty strings. Values are not decoded,
     * a repeated key keeps its last value, and an unparsable URL gives an empty map.
     */
    public static Map<String, String> getParams(String url) {
        Map<String, String> params = new HashMap<>(0);
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            HCLog.e(TAG, "[getParams]: "  + e.toString());
            return params;
        }
        String rawQuery = uri.getRawQuery();
        if (StringUtil.isBlank(rawQuery)) {
            return params;
        }
        String[] paramSplits = rawQuery.split("&");
        for (String s : paramSplits) {
            String[] split = s.split("=");
            if (split.length >= 2) {
                String key = split[0];
                StringBuilder value = new StringBuilder();
                for (int i = 1; i < split.length; i++) {
                    if (i == 1) {
                        value.append(split[i]);
                    } else {
                        value.append("=").append(split[i]);
                    }
                }
                params.put(key, String.valueOf(value));
            }
        }
        return params;
    }

    /**
     * android.net.Uri throws UnsupportedOperationException for opaque URIs such as "mailto:x".
     * That case and a null uri both return a new empty set.
     */
    public static Set<String> getQueryParameterNamesSafe(final Uri uri) {
        if (uri == null) {
            return new HashSet<>();
        }
        try {
            return uri.getQueryParameterNames();
        } catch (UnsupportedOperationException e) {
            HCLog.e(TAG, "get Query ParameterNamesSafe failed:" + e);
            return new HashSet<>();
        }
    }

    /**
     * A null or opaque uri gives "". For a hierarchical uri that lacks the key,
     * Uri.getQueryParameter returns null, so callers can see either value.
     */
    public static String getQueryParameterSafe(final Uri uri, final String key) {
        if (uri == null) {
            return "";
        }
        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            HCLog.e(TAG, "get query parameter failed:" + e);
            return "";
        }
    }

    /**
     * Only https links yield a host here. Apart from an exact match, the host must end with
     * safeHost at a dot boundary, and the part in front must hold only letters, digits, dots and
     * hyphens. With safeHost "example.com", "a.example.com" passes and "badexample.com" fails.
     */
    public static boolean isUrlHostMatchWhitelist(String linkUrl, String safeHost) {
        String host = getHostByURL(linkUrl);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(safeHost)) {
            HCLog.e(TAG, "urlHost or safeHost is null");
            return false;
        }
        // 与域名一致
        if (safeHost.equals(host)) {
            return true;
        }
        // 匹配子域名
        if (host.endsWith(safeHost)) {
            try {
                // endString is the prefix in front of safeHost, e.g. "a." for "a.example.com".
                String endString = host.substring(0, host.length() - safeHost.length());
                return isSubdomainOf(host, safeHost) && endString.matches("^[A-Za-z0-9.-]+$");
            } catch (IndexOutOfBoundsException ioe) {
                HCLog.e(TAG, "isUrlHostMatchWhitelist error");
            } catch (Exception ioe) {
                HCLog.e(TAG, "isUrlHostMatchWhitelist Exception");
            }
        }
        return false;
    }

    public static boolean isValidUrl(String urlString, String url) {
        if (urlString == null) {
            HCLog.e(TAG, "Url is not valid since it is null");
            return false;
        }
        String urlRegex = "https://" + Pattern.quote(url) + "/[^\\s]*";
        return Pattern.matches(urlRegex, urlString);
    }

    public static boolean isValidUrl(String urlString, String[] validUrls) {
        // True as soon as one entry matches.
        boolean result = false;
        for (String url : validUrls) {
            if (isValidUrl(urlString, url)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isWhiteListUrl(String url, List<String> whiteList) {
        // A null list gives false. The url is parsed again for each host tried.
        if (whiteList == null) {
            return false;
        }
        for (String safeHost : whiteList) {
            // 白名单关系，只要有一个白名单符合，则符合
            if (isUrlHostMatchWhitelist(url, safeHost)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidUrl(String urlString, List<String> validUrls) {
        try {
            // 链接规范化
            String formedUrl = urlString.replaceAll("[\\\\#]", "/");
            URL url = new URL(formedUrl);
            String formedUrlHost = url.getHost();
            if (formedUrlHost == null) {
                HCLog.e(TAG, " url formedUrlHost : null");
                return false;
            }
            for (String itemValidUrl : validUrls) {
                if (formedUrlHost.equals(itemValidUrl) || isSubdomainOf(formedUrlHost, itemValidUrl)) {
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            HCLog.e(TAG, " url error : " + e);
            return false;
        }
        return false;
    }

    private static boolean isSubdomainOf(String host, String domain) {
        // Host must be strictly longer than domain. Either domain itself starts with '.', e.g.
        // ".b.com" for "a.b.com", or the character just before it in host is '.'. For host
        // "xb.com" and domain "b.com" that character is 'x', so the result is false.
        if (!host.endsWith(domain) || host.length() <= domain.length()) {
            return false;
        }
        return domain.startsWith(".") || host.charAt(host.length() - domain.length() - 1) == '.';
    }

    public static String urlDecodeSafe(final String url, final String encode) {
        try {
            // URLDecoder turns '+' into a space and %XX escapes into bytes of the given charset.
            // An unknown charset name or a malformed escape such as "%G1" returns "" instead of
            // throwing.
            return URLDecoder.decode(url, encode);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            HCLog.e(TAG, "url decode safe failed:" + e);
            return "";
        }
    }
}

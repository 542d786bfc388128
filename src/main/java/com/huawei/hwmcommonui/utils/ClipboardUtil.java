/*
 * Static helpers around the system ClipboardManager: one copies plain text onto the clipboard, one
 * reads the first clip item's text, and one clears the clipboard when it holds a URI with either
 * of two fixed schemes. Each returns quietly, doing nothing or returning an empty string or false,
 * when the context or service is missing.
 */
package com.huawei.hwmcommonui.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

public class ClipboardUtil {

    public static final String TAG = ClipboardUtil.class.getSimpleName();

    public static void doCopy(String text, Context context) {
        if (context == null) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard == null) {
            return;
        }

        // A SecurityException from setPrimaryClip is only logged, so the copy is silently lost.
        ClipData clip = ClipData.newPlainText("Label", text);
        try {
            clipboard.setPrimaryClip(clip);
        } catch (SecurityException e) {
            HCLog.e(TAG, "set primary clip failed since read clipboard is restricted");
        }
    }

    public static String getClipboardContent(Context context) {
        // Stays "" when the context, service or clip is missing, or when the first item has no
        // text; only item 0 is read.
        String content = "";
        if (context != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        content = item.getText().toString();
                    }
                }
            }
        }
        return content;
    }

    /**
     * Returns true only when the first item's text parses as a URI with one of the two schemes,
     * compared after lowercasing, so an upper-case scheme also matches. On a match the clipboard
     * is replaced with empty text, so a repeat call on the same content returns false.
     */
    public static boolean handleClipboard(Activity activity) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null == clipboard) {
                return false;
            }
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null && item.getText() != null) {
                    String text = item.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        Uri uri = Uri.parse(text);
                        if (uri != null && !TextUtils.isEmpty(uri.getScheme()) &&
                                (uri.getScheme().toLowerCase().equals("cloudlink") ||
                                        uri.getScheme().toLowerCase().equals("welinksoftclient"))) {
                            clipboard.setPrimaryClip(ClipData.newPlainText("text", ""));
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            HCLog.e(TAG, e.toString());
        }
        return false;
    }
}

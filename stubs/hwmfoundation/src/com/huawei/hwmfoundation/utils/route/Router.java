package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmlogger.HCLog;

import java.io.Serializable;

/**
 * Stand-in for the meeting SDK foundation library's deep-link router (package
 * com.huawei.hwmfoundation.utils.route, which the tree does not hold): it opens the activity that
 * RouterMap gives for a cloudlink:// link, from the current activity, with each query parameter
 * of the link as a string extra. A link with no route opens nothing.
 */
public final class Router {
    public static final String TAG = "Router";

    private Router() {
    }

    public static boolean openUrl(String url) {
        return open(url, 0, null, null);
    }

    /** Opens the link's activity above the same one already in the task, closing those above. */
    public static boolean openUrlClearTop(String url) {
        return open(url, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, null, null);
    }

    public static boolean openUrlWithParam(String url, String key, Serializable value) {
        return open(url, 0, key, value);
    }

    private static boolean open(String url, int flags, String key, Serializable value) {
        String className = RouterMap.getInstance().getActivityPackageName(url);
        Activity current = HCActivityManager.getInstance().getCurActivity();
        if (className == null || current == null) {
            HCLog.w(TAG, "no route or no activity for " + url);
            return false;
        }
        Context context = current;
        Intent intent = new Intent().setClassName(context, className).addFlags(flags);
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        if (key != null) {
            intent.putExtra(key, value);
        }
        context.startActivity(intent);
        return true;
    }
}

/*
 * Trims the menu of a text-selection ActionMode. It keeps only the first N items, then removes the
 * first kept item titled "分享" or "share". EditText callers keep four items and WebView callers
 * keep three.
 */
package com.huawei.hwmchat.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

public class CustomViewUtils {

    public static final String TAG = CustomViewUtils.class.getSimpleName();

    public CustomViewUtils() {
        HCLog.i(TAG, " CustomViewUtils ");
    }

    /**
     * Items are copied into a list first, so removing by id does not shift the indexes being
     * walked; e.g. with 6 items and menuNum 4, items 4 and 5 are removed. Only the first share
     * match is removed. A null mode comes back as null. Any exception is logged and the mode is
     * returned in whatever state it reached.
     */
    public static synchronized ActionMode resolveActionMode(ActionMode actionMode, int menuNum) {
        try {
            if (actionMode != null) {
                Menu menu = actionMode.getMenu();
                List<MenuItem> menuItemList = new ArrayList<>();
                for (int i = 0; i < menu.size(); ++i) {
                    menuItemList.add(menu.getItem(i));
                }
                if (menu.size() > menuNum) {
                    for (int i = menuNum; i < menuItemList.size(); ++i) {
                        menu.removeItem(menuItemList.get(i).getItemId());
                    }
                }

                for (int i = 0; i < menu.size(); ++i) {
                    MenuItem menuItem = menu.getItem(i);
                    // The title match ignores case, and a null title throws into the catch below.
                    String title = menuItem.getTitle().toString();
                    if ("分享".equalsIgnoreCase(title) || "share".equalsIgnoreCase(title)) {
                        menu.removeItem(menuItem.getItemId());
                        return actionMode;
                    }
                }
            }
        } catch (Exception e) {
            HCLog.e(TAG, "resolveActionMode error " + e.toString());
        }
        return actionMode;
    }

    public static ActionMode resolveEditTextActionMode(ActionMode actionMode) {
        return resolveActionMode(actionMode, 4);
    }

    public static ActionMode resolveWebViewActionMode(ActionMode actionMode) {
        return resolveActionMode(actionMode, 3);
    }
}

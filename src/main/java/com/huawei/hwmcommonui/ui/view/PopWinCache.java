/*
 * Keeps one process-wide list of popups so that a single call to close can dismiss all of them and
 * then empty the list.
 */
package com.huawei.hwmcommonui.ui.view;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PictureBasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PopWinCache {

    public final List<Object> dialogs = new ArrayList<>();

    public static PopWinCache ins;

    /**
     * Created on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized PopWinCache getIns() {
        if (ins == null) {
            ins = new PopWinCache();
        }
        return ins;
    }

    public void add(Object object) {
        synchronized (dialogs) {
            // Entries already present, judged by equals, are not added again.
            if (!dialogs.contains(object)) {
                dialogs.add(object);
            }
        }
    }

    public boolean close() {
        boolean isDismiss = false;
        synchronized (dialogs) {
            // Entries that are not PictureBasePopupWindow are cleared without being closed; the
            // result is true only if at least one popup was showing.
            for (Object object : dialogs) {
                if (object instanceof PictureBasePopupWindow) {
                    PictureBasePopupWindow dialog = (PictureBasePopupWindow) object;
                    if (dialog.isShowing()) {
                        isDismiss = true;
                        dialog.dismiss();
                    }
                }
            }
            dialogs.clear();
        }
        return isDismiss;
    }
}

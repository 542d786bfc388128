package com.huawei.hwmconf.presentation.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.VirtualBackgroundItem;
import com.huawei.hwmconf.presentation.model.VirtualBackgroundType;
import com.huawei.hwmconf.presentation.util.VirtualBackgroundUtils;
import com.huawei.hwmconf.presentation.view.VirtualBackgroundView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The choices of the virtual background screen: none, blur, the user's own pictures (newest
 * first) and the button that adds one. The list and the choice are kept per account; a choice is
 * applied to the camera at once.
 */
public class VirtualBackgroundPresenter extends InMeetingBasePresenter {
    public static final String TAG = "VirtualBackgroundPresenter";
    /** Index of the blur choice, the fallback when a picture is gone. */
    private static final int INDEX_BLUR = 1;
    private static final int THUMBNAIL_SIZE = 200;

    private List<VirtualBackgroundItem> backgrounds;

    public VirtualBackgroundPresenter(VirtualBackgroundView view) {
        super(view);
        backgrounds = ConfUIConfig.getInstance().getBackgroundList();
        if (backgrounds == null || backgrounds.isEmpty()) {
            backgrounds = new ArrayList<>();
            backgrounds.add(new VirtualBackgroundItem(VirtualBackgroundType.BACKGROUND_NULL.getType(),
                    Utils.getResContext().getString(R.string.hwmconf_virtual_none), null, 1));
            backgrounds.add(new VirtualBackgroundItem(VirtualBackgroundType.BACKGROUND_VIRTUAL.getType(),
                    Utils.getResContext().getString(R.string.hwmconf_virtual_blur), null, 2));
            backgrounds.add(new VirtualBackgroundItem(VirtualBackgroundType.BACKGROUND_ADD_ITEM.getType(),
                    Utils.getResContext().getString(R.string.hwmconf_virtual_custom), null, 3));
            ConfUIConfig.getInstance().setBackgroundList(backgrounds);
        }
    }

    public List<VirtualBackgroundItem> getBackgrounds() {
        return backgrounds;
    }

    public VirtualBackgroundItem getVirtualStatus() {
        return VirtualBackgroundUtils.getBackgroundStatus();
    }

    /** The user's picture goes right after blur, so the newest comes first. */
    public List<VirtualBackgroundItem> addItem(VirtualBackgroundItem item) {
        backgrounds.add(INDEX_BLUR + 1, item);
        ConfUIConfig.getInstance().setBackgroundList(backgrounds);
        return backgrounds;
    }

    public List<VirtualBackgroundItem> removeItem(VirtualBackgroundItem item) {
        if (item != null && item.getType() == VirtualBackgroundType.BACKGROUND_CUSTOMIZE.getType()) {
            int index = getIndex(item);
            if (index >= 0) {
                backgrounds.remove(index);
                ConfUIConfig.getInstance().setBackgroundList(backgrounds);
            }
        }
        return backgrounds;
    }

    /** Drops the user's pictures whose files are gone. */
    public List<VirtualBackgroundItem> checkBackgrounds() {
        boolean changed = false;
        Iterator<VirtualBackgroundItem> iterator = backgrounds.iterator();
        while (iterator.hasNext()) {
            if (!checkImage(iterator.next())) {
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            ConfUIConfig.getInstance().setBackgroundList(backgrounds);
        }
        return backgrounds;
    }

    /** Only the user's pictures can go missing. */
    public boolean checkImage(VirtualBackgroundItem item) {
        return item.getType() != VirtualBackgroundType.BACKGROUND_CUSTOMIZE.getType()
                || BitmapUtil.checkBitmapExist(item.getPath());
    }

    /** The position of the choice with the same type and picture, or -1. */
    public int getIndex(VirtualBackgroundItem item) {
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < backgrounds.size(); i++) {
            VirtualBackgroundItem each = backgrounds.get(i);
            if (each.getType() == item.getType() && Objects.equals(each.getPath(), item.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public void setVirtualBackground(VirtualBackgroundItem item) {
        HCLog.i(TAG, "setVirtualBackground type: " + item.getType());
        VirtualBackgroundUtils.setBackgroundStatus(item);
        VirtualBackgroundUtils.setVirtualBackground();
    }

    /** Falls back to blur and returns it. */
    public VirtualBackgroundItem resetVirtualBackground() {
        VirtualBackgroundItem blur = backgrounds.get(INDEX_BLUR);
        setVirtualBackground(blur);
        return blur;
    }

    /** A small copy of the user's picture for the list. */
    public Bitmap getBitmapFromItem(VirtualBackgroundItem item) {
        if (item == null || item.getPath() == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE && options.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(item.getPath(), options);
    }
}

/*
 * Tablet strategy for the soft keyboard height. It returns the height last saved in preferences
 * for the current orientation or, when none is saved, a default derived from the screen height.
 * saveSoftBoardHeight stores a measured height per orientation. Default heights and screen heights
 * are cached in instance fields after their first computation.
 */
package com.huawei.hwmchat.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;

public class SoftBoardPad implements SoftBoardStrategy {

    public static final String SOFT_BOARD_HEIGHT_PORTRAIT = "soft_board_height_portrait";

    public static final String SOFT_BOARD_HEIGHT_LANDSCAPE = "soft_board_height_landscape";

    /**
     * A stored 0 means nothing has been saved, which is why saving ignores non-positive heights.
     */
    public static final int DEFAULT_VALUE = 0;

    public int defaultHeightPortrait;

    public int defaultHeightLandscape;

    public int screenHeightPortrait;

    public int screenHeightLandscape;

    /**
     * 是否为竖排模式
     *
     * @param activity Activity
     * @return 是否竖屏
     */
    public static boolean isPortrait(Activity activity) {
        // No Activity, or missing resources or configuration, counts as portrait; magic-window
        // layout counts as landscape before the configuration is read.
        if (activity == null) {
            return true;
        } else {
            // 平行视界下按横屏处理
            if (LayoutUtil.isUseMagicWindow(activity)) {
                return false;
            }

            Resources resources = activity.getResources();
            if (resources == null) {
                return true;
            }

            Configuration configuration = resources.getConfiguration();
            if (configuration == null) {
                return true;
            }

            return Configuration.ORIENTATION_PORTRAIT == configuration.orientation;
        }
    }

    // 默认竖屏高度(屏幕高度的1/4)
    // 默认横屏高度(屏幕高度的3/8)
    // 从本地获取键盘高度，默认为竖屏状态
    @Override
    @SuppressWarnings("checkstyle:MagicNumber")
    public int getSoftBoardHeight(@NonNull Activity activity) {

        // A null Activity is handled despite @NonNull: the default is a quarter of the longer
        // screen side (2560x1600 gives 640), and only the portrait key is read.
        if (activity == null) {
            int defaultHeight = Math.max(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight()) >> 2;

            int spHeightPortrait = getSPHeight(SOFT_BOARD_HEIGHT_PORTRAIT);

            return spHeightPortrait == DEFAULT_VALUE ? defaultHeight : spHeightPortrait;
        }
        // The portrait default is a quarter of the screen height and the landscape default three
        // eighths; a screen height of 1600 gives 400 and 600.
        if (isPortrait(activity)) {
            int spHeightPortrait = getSPHeight(SOFT_BOARD_HEIGHT_PORTRAIT);

            int defaultHeightPortrait = getDefaultHeightPortrait(activity);

            return spHeightPortrait == DEFAULT_VALUE ? defaultHeightPortrait : spHeightPortrait;
        } else {
            int spHeightLandscape = getSPHeight(SOFT_BOARD_HEIGHT_LANDSCAPE);

            int defaultHeightLandscape = getDefaultHeightLandscape(activity);

            return spHeightLandscape == DEFAULT_VALUE ? defaultHeightLandscape : spHeightLandscape;
        }
    }

    // 缓存键盘高度至本地，默认缓存竖屏高度
    @Override
    public void saveSoftBoardHeight(int height, @NonNull Activity activity) {

        // Heights of 0 or less, or below the current orientation's default, are not stored.
        if (height <= 0) {
            return;
        }
        if (isPortrait(activity)) {
            if (height < getDefaultHeightPortrait(activity)) {
                return;
            }

            // Writes only when the value differs from the stored one.
            if (getSPHeight(SOFT_BOARD_HEIGHT_PORTRAIT) != height) {
                PreferenceUtils.save("mjet_preferences", SOFT_BOARD_HEIGHT_PORTRAIT, height, Utils.getApp());
            }
        } else {
            if (height < getDefaultHeightLandscape(activity)) {
                return;
            }

            if (getSPHeight(SOFT_BOARD_HEIGHT_LANDSCAPE) != height) {
                PreferenceUtils.save("mjet_preferences", SOFT_BOARD_HEIGHT_LANDSCAPE, height, Utils.getApp());
            }
        }
    }

    /**
     * The key selects the orientation; an absent key reads as DEFAULT_VALUE.
     */
    private int getSPHeight(String softBoardHeightPortrait) {
        return PreferenceUtils.read("mjet_preferences", softBoardHeightPortrait, DEFAULT_VALUE, Utils.getApp());
    }

    private int getDefaultHeightPortrait(@NonNull Activity activity) {
        // The first positive default is kept for the life of this instance; a result of 0 is not
        // cached and is recomputed on the next call.
        if (defaultHeightPortrait > 0) {
            return defaultHeightPortrait;
        }

        return defaultHeightPortrait = getScreenHeightPortrait(activity) >> 2;
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    private int getDefaultHeightLandscape(@NonNull Activity activity) {
        if (defaultHeightLandscape > 0) {
            return defaultHeightLandscape;
        }

        return defaultHeightLandscape = (getScreenHeightLandscape(activity) * 3) >> 3;
    }

    /**
     * Both screen-height getters read DeviceUtil.getScreenHeight() rather than the Activity, so
     * each caches the value reported on its first call, whichever orientation the device is in
     * then.
     */
    private int getScreenHeightPortrait(@NonNull Activity activity) {
        if (screenHeightPortrait > 0) {
            return screenHeightPortrait;
        }

        return screenHeightPortrait = DeviceUtil.getScreenHeight();
    }

    private int getScreenHeightLandscape(@NonNull Activity activity) {
        if (screenHeightLandscape > 0) {
            return screenHeightLandscape;
        }

        return screenHeightLandscape = DeviceUtil.getScreenHeight();
    }

}

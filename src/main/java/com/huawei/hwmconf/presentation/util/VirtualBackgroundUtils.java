/*
 * Decides whether this device and the current meeting can use virtual backgrounds, applies the
 * saved background choice to the private device SDK, validates user-chosen JPEG images, and maps
 * check results and SDK background statuses to user-facing strings. Every apply or remove first
 * runs the support check, which combines device performance, the user's role, AI segmentation
 * capability, server-side switch config and whether downloaded model files exist for the meeting's
 * server type. The saved choice lives in ConfUIConfig. When a replacement image is gone, applying
 * falls back to the plain virtual mode and rewrites that saved choice. The static isInit flag
 * makes initVirtualBackground apply only once until resetInitStatus clears it.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.hwmbiz.dynamicmodel.DynamicModelManager;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.ImageCheckResult;
import com.huawei.hwmconf.presentation.model.VirtualBackgroundItem;
import com.huawei.hwmconf.presentation.model.VirtualBackgroundType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.DevicePerformanceLevelUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.BgTypeErr;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.VirtualBackgroundMode;
import com.huawei.hwmsdk.model.result.AICapability;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.VirtualBackgroundInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VirtualBackgroundUtils {
    /**
     * Mode value passed to VirtualBackgroundMode.enumOf when the saved item is an image
     * replacement rather than an open or close toggle.
     */
    public static final int VIRTUAL_MODE_BACKGROUND_INSTEAD = 2;

    /**
     * Upper pixel bounds are 6144 wide and 8192 high; an image over either one is rejected by
     * validateImage.
     */
    public static final int MAX_WIDTH = 6 * 1024;

    public static final int MAX_HEIGHT = 8 * 1024;

    /**
     * Lower pixel bounds are 360 wide and 640 high. Both pairs are formatted into the limit
     * message in the order max width, max height, min width, min height.
     */
    public static final int MIN_WIDTH = 360;

    public static final int MIN_HEIGHT = 640;

    public static final String TAG = VirtualBackgroundUtils.class.getSimpleName();

    public static boolean isInit = false;

    public static void initVirtualBackground() {
        HCLog.i(TAG, " initVirtualBackground start. ");
        if (isInit) {
            HCLog.i(TAG, " initVirtualBackground has init, return.");
            return;
        }
        // The flag is set before the apply, so a failed support check inside setVirtualBackground
        // still counts as initialized until resetInitStatus runs.
        isInit = true;
        setVirtualBackground();
    }

    public static boolean isSupportVirtualBackground() {
        // Checks run in order and the first failing one decides: a performance level of zero or
        // below, or the audience role, means no support.
        if (DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(Utils.getApp()) <= 0) {
            HCLog.i(TAG, "isSupportVirtualBackground false, DEVICE_LEVEL_LOW");
            return false;
        }

        boolean isAudience = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
        if (isAudience) {
            return false;
        }

        //执行USG参数配置-pc虚拟背景能力
        boolean usgVrbkEnabled = USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig().isDisableHMEVrbk() == 0;
        // A switch value of 0 means enabled. A disabled switch is only logged here; it takes
        // effect by blocking the MCU shortcut below.
        if (!usgVrbkEnabled) {
            HCLog.i(TAG, "isSupportVirtualBackground, usg config enableMcuVrbk is false");
        }

        // caSDK接口，是否支持背景分隔
        AICapability aiCapability = PrivateNativeSDK.getPrivateDeviceMgrApi().getAICapability();
        // A null capability counts as unsupported. Without segmentation support the method returns
        // false whatever the server type.
        boolean isSupportBackgroundProcess = aiCapability == null ? false : aiCapability.getSupportBackgroundProcess();

        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        ConfServerType confServerType = confBaseInfo != null ? confBaseInfo.getConfServerType() : null;
        HCLog.i(TAG, "isSupportVirtualBackground confServerType = " + confServerType);
        if (!isSupportBackgroundProcess) {
            HCLog.i(TAG, "<DynamicModel> isSupportBackgroundProcess is false");
            return false;
        }
        // 动态特性包是否已经拉取到
        String virtualBackgroundModelPath = DynamicModelManager.getVirtualBackgroundModelPath();
        // An empty path gives no listing, and so does a directory that cannot be listed; only a
        // non-empty listing counts as a present model.
        File[] modelFiles = TextUtils.isEmpty(virtualBackgroundModelPath)
            ? null : new File(virtualBackgroundModelPath).listFiles();
        boolean isVirtualBackgroundModelExist = modelFiles != null && modelFiles.length > 0;
        // An MCU meeting is supported when both the model and the switch allow it. Every other
        // case, including MCU with the switch disabled, falls through to the MMR check, which
        // returns false unless the server type is MMR.
        if (confServerType == ConfServerType.MCU && isVirtualBackgroundModelExist && usgVrbkEnabled) {
            return true;
        }

        HCLog.i(TAG, "<DynamicModel> isVirtualBackgroundModelExist:" + isVirtualBackgroundModelExist);

        return isSupportMMRVirtualBackground(confServerType);
    }

    /**
     * Follows the same pattern as the MCU check but with its own switch and model directory; it
     * returns true only for an MMR server type with a usable model and the switch at 0.
     */
    public static boolean isSupportMMRVirtualBackground(ConfServerType confServerType) {
        //执行USG参数配置-pc虚拟背景能力
        boolean usgVrbkEnabled = USGConfigCache.getInstance(Utils.getApp())
            .getSwitchConfig().isDisable360Vrbk() == 0;
        if (!usgVrbkEnabled) {
            HCLog.i(TAG, "isSupportVirtualBackground, usg config enableMMRVrbk is false");
        }

        // 动态特性包是否已经拉取
        String mmrmodel = DynamicModelManager.getMMRVirtualBackgroundModelPath();
        // An empty path yields an empty array, so the length test below fails instead of
        // dereferencing null.
        File[] files = !TextUtils.isEmpty(mmrmodel) ? new File(mmrmodel).listFiles() : new File[]{};
        // The MMR model counts as present only if the directory has files and none of them is the
        // file that find360Model looks for.
        boolean isMMRVirtualBackgroundModelExist = !find360Model(files) && files != null && files.length > 0;
        if (confServerType == ConfServerType.MMR && isMMRVirtualBackgroundModelExist && usgVrbkEnabled) {
            return true;
        }
        HCLog.i(TAG, "<DynamicModel> isMMRVirtualBackgroundModelExist:" + isMMRVirtualBackgroundModelExist);
        return false;
    }

    /**
     * Returns true as soon as any entry's canonical path contains the fixed file name. Null
     * entries are skipped, and an entry whose canonical path throws is logged and skipped. A null
     * or empty array gives false.
     */
    public static boolean find360Model(File[] files) {
        if (files != null) {
            for (File file : files) {
                try {
                    if (file != null && file.getCanonicalPath().contains("PS_D0_n_v6.t265.bin")) {
                        return true;
                    }
                } catch (IOException e) {
                    HCLog.e(TAG, "find360Model IOException");
                }
            }
        }
        return false;
    }

    /**
     * Reads the saved item, maps its type to an SDK mode and image path, then sends a single
     * setVirtualBackground call. Nothing is sent when support is absent.
     */
    public static void setVirtualBackground() {
        if (!VirtualBackgroundUtils.isSupportVirtualBackground()) {
            HCLog.w(TAG, "VirtualBackground init failed, not support");
            return;
        }
        VirtualBackgroundItem status = getBackgroundStatus();
        if (status == null) {
            // A missing saved item is treated as BACKGROUND_NULL with no path, so the mapping
            // below never sees null.
            status = new VirtualBackgroundItem();
            status.setType(VirtualBackgroundType.BACKGROUND_NULL.getType());
            status.setPath(null);
        }

        int mode = 0;
        String path = null;

        // Types ordered up to BACKGROUND_VIRTUAL are toggles and carry no image path: a type equal
        // to it opens virtual mode, and a lower one closes it. Higher types are image replacements
        // and send the saved path.
        if (status.getType() <= VirtualBackgroundType.BACKGROUND_VIRTUAL.getType()) {
            mode = status.getType() == VirtualBackgroundType.BACKGROUND_VIRTUAL.getType()
                    ? VirtualBackgroundMode.VIRTUAL_BACKGROUND_MODE_OPEN.getValue()
                    : VirtualBackgroundMode.VIRTUAL_BACKGROUND_MODE_CLOSE.getValue();
        } else {
            mode = VIRTUAL_MODE_BACKGROUND_INSTEAD;
            path = status.getPath();
        }

        // A replacement whose image file is gone falls back to open mode with no path.
        // resetBackgrounds then rewrites the saved item, so the next apply does not hit the
        // missing file again. The storage permission result is only logged and does not change the
        // outcome.
        if (status.getType() > VirtualBackgroundType.BACKGROUND_VIRTUAL.getType() && !BitmapUtil
                .checkBitmapExist(status.getPath())) {
            Activity activity = HCActivityManager.getInstance().getCurrentActivity();
            if (activity != null) {
                boolean retPermission = CLPermissionHelper.hasPermissionWithType(activity, "STORAGE_PERMISSION");
                HCLog.i(TAG, "STORAGE permission is " + retPermission);
            }
            HCLog.i(TAG, " bitmap is not exist " + status.getPath());
            mode = VirtualBackgroundMode.VIRTUAL_BACKGROUND_MODE_OPEN.getValue();
            path = null;
            resetBackgrounds();
        }

        VirtualBackgroundInfo virtualBackgroundInfo = new VirtualBackgroundInfo();
        virtualBackgroundInfo.setImagePath(path);
        virtualBackgroundInfo.setMode(VirtualBackgroundMode.enumOf(mode));

        PrivateNativeSDK.getPrivateDeviceMgrApi().setVirtualBackground(virtualBackgroundInfo);
    }

    /**
     * Sends close mode with no image, after the same support check that applying uses.
     */
    public static void removeVirtualBackground() {
        if (!VirtualBackgroundUtils.isSupportVirtualBackground()) {
            HCLog.e(TAG, "not support virtual background");
            return;
        }
        VirtualBackgroundInfo virtualBackgroundInfo = new VirtualBackgroundInfo();
        virtualBackgroundInfo.setImagePath(null);
        virtualBackgroundInfo.setMode(VirtualBackgroundMode.VIRTUAL_BACKGROUND_MODE_CLOSE);
        PrivateNativeSDK.getPrivateDeviceMgrApi().setVirtualBackground(virtualBackgroundInfo);
    }

    /**
     * Saves the first list item whose type is BACKGROUND_VIRTUAL as the current choice. If there
     * is no such item, or the list is null or empty, the saved choice is left unchanged.
     */
    public static void resetBackgrounds() {
        List<VirtualBackgroundItem> list = ConfUIConfig.getInstance().getBackgroundList();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (VirtualBackgroundItem item : list) {
            if (item.getType() == VirtualBackgroundType.BACKGROUND_VIRTUAL.getType()) {
                setBackgroundStatus(item);
                return;
            }
        }
    }

    public static VirtualBackgroundItem getBackgroundStatus() {
        HCLog.i(TAG, " getBackgroundStatus start.");
        return ConfUIConfig.getInstance().getBackgroundStatus();
    }

    public static void setBackgroundStatus(VirtualBackgroundItem item) {
        HCLog.i(TAG, " setBackgroundStatus to config start.");
        ConfUIConfig.getInstance().setBackgroundStatus(item);
    }

    /**
     * Checks run in a fixed order and the first failure is returned: empty path, undecodable
     * content URI, no dot in the path, no "jpg" after the first dot, a decoded MIME type that is
     * not JPEG, then size. The bitmap is decoded from contentUri while the format checks read
     * absPath, so the result assumes both name the same image.
     */
    public static ImageCheckResult validateImage(Context context, String absPath, Uri contentUri) {
        HCLog.i(TAG, " checkImage path == " + absPath);
        if (TextUtils.isEmpty(absPath)) {
            return ImageCheckResult.RESULT_PATH_IS_NULL;
        }
        Bitmap bitmap = BitmapUtil.decodeMediaBitmap(context, contentUri);
        if (bitmap == null) {
            HCLog.i(TAG, " checkImage image has been deleted! ");
            return ImageCheckResult.RESULT_IMAGE_DELETED;
        }
        int dot = absPath.indexOf(".");
        if (dot < 0) {
            HCLog.i(TAG, " checkImage format is invalid, find dot failed ! ");
            return ImageCheckResult.RESULT_FORMAT_INVALID;
        }
        // The prefix before the first dot has length dot, so this takes everything after the first
        // dot. For "/img/photo.jpg", dot is 10 and the suffix is "jpg".
        String suffix = absPath.substring(absPath.substring(0, dot).length() + 1);
        if (!suffix.contains("jpg")) {
            HCLog.i(TAG, " checkImage format is invalid! ");
            return ImageCheckResult.RESULT_FORMAT_INVALID;
        }
        if (!isJpegFile(absPath)) {
            HCLog.i(TAG, " checkImage format is invalid! ");
            return ImageCheckResult.RESULT_FORMAT_INVALID;
        }

        // Width must lie in 360..6144 and height in 640..8192, bounds inclusive. The max check
        // runs first, so a 7000 by 500 image reports the max error.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > MAX_WIDTH || height > MAX_HEIGHT) {
            HCLog.i(TAG, " checkImage size max invalid! ");
            return ImageCheckResult.RESULT_SIZE_MAX_INVALID;
        }
        if (width < MIN_WIDTH || height < MIN_HEIGHT) {
            HCLog.i(TAG, " checkImage size min invalid! ");
            return ImageCheckResult.RESULT_SIZE_MIN_INVALID;
        }
        return ImageCheckResult.RESULT_OK;
    }

    /**
     * Only the header is decoded, because inJustDecodeBounds is set, so no pixel memory is
     * allocated. A file that cannot be decoded leaves outMimeType null, which gives false.
     */
    public static boolean isJpegFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        String mimeType = options.outMimeType;

        return "image/jpeg".equals(mimeType);
    }

    /**
     * Returns null for a null result. Both missing-image results share the deleted-image text, all
     * three format and size failures share the limit text with the four bounds filled in, and
     * RESULT_OK gets a fixed English line.
     */
    public static String getDescriptionFromResult(ImageCheckResult result) {
        HCLog.i(TAG, " getDescriptionFromResult start. result = " + new Gson().toJson(result));
        if (result == null) {
            HCLog.i(TAG, " getDescriptionFromResult result == null! ");
            return null;
        }
        String description;
        switch (result) {
            case RESULT_PATH_IS_NULL:
            case RESULT_IMAGE_DELETED:
                description = Utils.getResContext().getString(R.string.hwmconf_virtual_image_already_deleted);
                break;
            case RESULT_FORMAT_INVALID:
            case RESULT_SIZE_MIN_INVALID:
            case RESULT_SIZE_MAX_INVALID:
                description = String.format(Utils.getResContext().getString(R.string.hwmconf_virtual_limit_condition),
                        MAX_WIDTH, MAX_HEIGHT, MIN_WIDTH, MIN_HEIGHT);
                break;
            case RESULT_OK:
            default:
                description = "the process is success.";
                break;
        }
        HCLog.i(TAG, " getDescriptionFromResult description = " + description);
        return description;
    }

    public static void resetInitStatus() {
        isInit = false;
    }

    /**
     * Turns an SDK background status into a message for the user. An empty string means nothing to
     * show, as for model-loaded success or unlisted values. A null argument throws, since
     * switching on a null enum does.
     */
    public static String handleVirtualBackgroundErrorNotify(BgTypeErr cameraStartErrorType) {
        switch (cameraStartErrorType) {
            case BG_ERROR_IMG_TYPE:
                return String.format(Utils.getResContext().getString(R.string.hwmconf_virtual_limit_condition),
                        MAX_WIDTH, MAX_HEIGHT, MIN_WIDTH, MIN_HEIGHT);
            case BG_ERROR_IMG_SIZE:
                return String.format(Utils.getResContext().getString(R.string.hwmconf_virtual_limit_condition),
                        MAX_WIDTH, MAX_HEIGHT, MIN_WIDTH, MIN_HEIGHT);
            case BG_ERROR_IMG_PATH:
                return Utils.getResContext().getString(R.string.hwmconf_virtual_image_already_deleted);
            case BG_STATUS_HANDLE_FRAME_OVERTIME:
            case BG_STATUS_LOADING_MODEL:
                // For frame overtime or model loading, records in ConfUIConfig whether the camera
                // was on and then turns it off, so the camera state before the stop can be read
                // back later.
                boolean isOpenCameraBackup = NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON;
                ConfUIConfig.getInstance().setOpenCameraBackup(isOpenCameraBackup);
                if (NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON) {
                    NativeSDK.getDeviceMgrApi().openCamera(false);
                }
                return Utils.getResContext().getString(R.string.hwmconf_gpu_too_high);
            case BG_ERROR_LOADING_SEGMENT_PROCESS:
            case BG_ERROR_SEGMENT_PATH:
                return Utils.getResContext().getString(R.string.hwmconf_virtual_file_broken);
            case BG_ERROR_RELOADING_SEGMENT:
                return Utils.getResContext().getString(R.string.hwmconf_restart_app_when_virtual);
            case BG_STATUS_LOADING_MODEL_SUCCESS:
                HCLog.i(TAG, " loading model success ");
                break;
            case BG_STATUS_LOADING_MODEL_FAILED:
            case BG_STATUS_LOADING_MODEL_OVERTIME:
                return Utils.getResContext().getString(R.string.hwmconf_virtual_background_not_support);
            default:
                HCLog.i(TAG, "cameraStartErrorType is " + cameraStartErrorType);
                break;
        }
        return "";
    }
}

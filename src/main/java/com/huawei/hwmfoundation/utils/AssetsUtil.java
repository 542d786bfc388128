/*
 * Copies bundled asset files into a target path through FileUtil: a certificate file, two key
 * store files into a "kmc" directory, and the zh-cn and en-us folders. It also reports whether
 * PackageUtil considers the installed version new.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;

import com.huawei.hwmlogger.HCLog;

public class AssetsUtil {
    public static final String TAG = AssetsUtil.class.getSimpleName();

    public static final int ASSETS_VERSION = 1;

    public static void copyCertFile(Context context, String filepath, boolean cover) {
        HCLog.i(TAG, " enter copyCertFile ");
        FileUtil.copyAssetsPemFile(context, filepath, cover);
    }

    public static void copyKmcFile(Context context, String filePath) {
        // The directory is created or confirmed before both store files are copied into it.
        FileUtil.createOrExistsDirByName(context, "kmc", filePath);
        FileUtil.copyAssetsFile(context, "kmcStore.dat", filePath);
        FileUtil.copyAssetsFile(context, "kmcStore_bak.dat", filePath);
    }

    public static void copyRingFiles(Context mContext, String filePath, boolean cover) {
        HCLog.i(TAG, " enter copyRingFiles ");
        FileUtil.copyAssetFolder(mContext, "zh-cn", filePath, cover);
        FileUtil.copyAssetFolder(mContext, "en-us", filePath, cover);
    }

    public static boolean isForceCopy(Context context) {
        // Delegates entirely to PackageUtil.isNewVersion.
        return PackageUtil.isNewVersion(context);
    }
}

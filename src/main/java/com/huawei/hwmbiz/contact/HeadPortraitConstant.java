/*
 * Builds the avatar cache path once, when the class loads, under the app's external files
 * directory.
 */
package com.huawei.hwmbiz.contact;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.FileUtil;

public class HeadPortraitConstant {

    public static final String AVATAR_CACHE_PATH = FileUtil.getExternalFilesDir(Utils.getApp()) + "/avatar";

}

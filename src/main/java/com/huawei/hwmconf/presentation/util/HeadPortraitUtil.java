/*
 * Decodes a downloaded avatar file into a bitmap. It also records, for each logged-in user, which
 * attendees' avatars have already been requested, so each attendee is asked for at most once per
 * login user.
 */
package com.huawei.hwmconf.presentation.util;

import android.graphics.Bitmap;

import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头像工具
 */
public class HeadPortraitUtil {

    public static final String TAG = "HeadPortraitUtil";

    // 用于标识登录用户已经请求过哪些其他用户的头像(只存userUuid)
    // 之后无需再次请求同一个人
    public static Map<String, List<String>> hasAlreadyAskPortraitRecord = new HashMap<>();

    public static Bitmap decodeBitmapFromHeadPath(HeadPortraitUpdatePath updatePath) {
        String avatarPath = updatePath.getPath();
        // An empty path returns null with a log line, and a failed decode also returns null, so
        // callers must handle null.
        if (StringUtil.isEmpty(avatarPath)) {
            HCLog.i(TAG, "download avatar path is null.");
            return null;
        }
        // 240 by 240 is the requested size passed to the decoder.
        int width = 240;
        int height = 240;
        Bitmap avatarBm = BitmapUtil.decodeBitmapFromFile(avatarPath, width, height);
        if (avatarBm == null) {
            HCLog.i(TAG, "get avatar bitmap is null.");
        }
        return avatarBm;
    }

    // 判断当前登录用户是否需要请求该与会者的头像
    public static boolean needUpdatePortrait(AttendeeInfo attendeeInfo) {
        // Example: login A asks for B first → true, and A maps to [B]; B again → false; C → true,
        // giving [B, C]; another login D has its own list, so B is true again for D. The duplicate
        // check is a linear contains over the list.
        boolean needUpdate = true;
        String loginUserUuid = LoginInfoCache.getInstance(Utils.getApp()).getUserUuidSyn();
        String askUserUuid = attendeeInfo.getUserUuid();
        if (!hasAlreadyAskPortraitRecord.containsKey(loginUserUuid)) {
            List<String> recordList = new ArrayList<>();
            recordList.add(askUserUuid);
            hasAlreadyAskPortraitRecord.put(loginUserUuid, recordList);
        } else {
            List<String> recordList = hasAlreadyAskPortraitRecord.get(loginUserUuid);
            if (recordList != null) {
                if (recordList.contains(askUserUuid)) {
                    needUpdate = false;
                } else {
                    recordList.add(askUserUuid);
                    hasAlreadyAskPortraitRecord.put(loginUserUuid, recordList);
                }
            } else {
                // A key that is present with a null list is treated as already requested.
                needUpdate = false;
                HCLog.e(TAG, "recordList is null");
            }
        }
        return needUpdate;
    }

}

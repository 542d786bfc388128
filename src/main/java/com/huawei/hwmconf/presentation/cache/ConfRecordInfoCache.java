/*
 * Records per-conference recording confirmations as conference IDs in two lists, one for
 * start-recording confirmations and one for recording notices, plus two flags. The add methods
 * ignore null or empty IDs and store each ID once, the contains methods answer false for empty
 * IDs, and remove drops an ID from both lists. CopyOnWriteArrayList and volatile flags let several
 * threads read without locks. The instance comes from ApiFactory, and onClear empties both lists
 * but leaves the flags unchanged.
 */
package com.huawei.hwmconf.presentation.cache;

import android.text.TextUtils;

import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.api.ClearableApi;
import com.huawei.hwmlogger.HCLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConfRecordInfoCache implements ClearableApi {
    public static final String TAG;

    static {
        TAG = "ConfRecordInfoCache";
    }

    /**
     * Hands back whatever ApiFactory keeps for this class, and the method is synchronized on the
     * class object.
     */
    public synchronized static ConfRecordInfoCache getInstance() {
        return ApiFactory.getInstance().getCacheInstane(ConfRecordInfoCache.class, null);
    }

    /**
     * IDs of conferences whose start-recording confirmation has been recorded; duplicates are kept
     * out by the contains check in the add method.
     */
    public final CopyOnWriteArrayList<String> startRecordingConfirmCache;
    // 录制提醒确认
    public final CopyOnWriteArrayList<String> recordingNotifyConfirmCache;
    /**
     * Volatile so a write on one thread is seen by readers on other threads without locking.
     */
    public volatile boolean isStartCloudRecordBySelf;

    public volatile boolean isNeedRemindHostToObtainRecordFile;

    public ConfRecordInfoCache() {
        startRecordingConfirmCache = new CopyOnWriteArrayList<>();
        recordingNotifyConfirmCache = new CopyOnWriteArrayList<>();
        isStartCloudRecordBySelf = false;
        isNeedRemindHostToObtainRecordFile = false;
    }

    /**
     * The ID is logged before validation, so empty IDs still appear in the log. Empty ones are
     * then dropped, and an ID already present is not added again.
     */
    public void addStartRecordingConfirm(String confId) {
        HCLog.i(TAG, " addSelfAgree add:" + confId);
        if (TextUtils.isEmpty(confId)) {
            return;
        }
        if (!startRecordingConfirmCache.contains(confId)) {
            startRecordingConfirmCache.add(confId);
        }
    }

    public void addRecordingNotifyConfirm(String confId) {
        HCLog.i(TAG, " addOtherAgree add:" + confId);
        if (TextUtils.isEmpty(confId)) {
            return;
        }
        if (!recordingNotifyConfirmCache.contains(confId)) {
            recordingNotifyConfirmCache.add(confId);
        }
    }

    /**
     * Null or empty IDs answer false without touching the list.
     */
    public boolean containsStartRecordingConfirm(String confId) {
        if (TextUtils.isEmpty(confId)) {
            return false;
        }
        return startRecordingConfirmCache.contains(confId);
    }

    public boolean containsRecordingNotifyConfirm(String confId) {
        if (TextUtils.isEmpty(confId)) {
            return false;
        }
        return recordingNotifyConfirmCache.contains(confId);
    }

    /**
     * Removes the ID from both lists; an ID that is absent in either list leaves it unchanged.
     */
    public void remove(String confId) {
        HCLog.i(TAG, " remove Agree confId:" + confId);
        if (TextUtils.isEmpty(confId)) {
            return;
        }
        startRecordingConfirmCache.remove(confId);
        recordingNotifyConfirmCache.remove(confId);
    }

    public boolean isStartCloudRecordBySelf() {
        return isStartCloudRecordBySelf;
    }

    public void setStartCloudRecordBySelf(boolean startCloudRecordBySelf) {
        HCLog.i(TAG, " setStartCloudRecordBySelf:" + startCloudRecordBySelf);
        isStartCloudRecordBySelf = startCloudRecordBySelf;
    }

    public boolean isNeedRemindHostToObtainRecordFile() {
        return isNeedRemindHostToObtainRecordFile;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ConfRecordInfoCache setNeedRemindHostToObtainRecordFile(boolean needRemindHostToObtainRecordFile) {
        isNeedRemindHostToObtainRecordFile = needRemindHostToObtainRecordFile;
        return this;
    }

    /**
     * Only the two lists are emptied; isStartCloudRecordBySelf and
     * isNeedRemindHostToObtainRecordFile keep their values.
     */
    @Override
    public void onClear() {
        HCLog.i(TAG, " ConfRecordInfoCache onClear.");
        recordingNotifyConfirmCache.clear();
        startRecordingConfirmCache.clear();
    }
}

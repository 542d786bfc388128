/*
 * Turns UI hook callbacks into usage-tracking reports sent through an IUTHandle. A page start
 * records a timestamp in pageStartTimes and reports the last paused activity as its source. The
 * matching page close reports the elapsed milliseconds and removes the entry. View clicks are
 * reported with the page cut to its last dot segment and the hwmconf_ prefix removed, except
 * ignored views, which are only logged; receiver register and unregister calls are only logged.
 */
package com.huawei.cloudlink.applicationdi;

import android.text.TextUtils;

import com.huawei.cloudlink.openapi.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmfoundation.hook.uihook.UiHookListener;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UtUiHookListener implements UiHookListener {
    public static final String TAG = "l";

    // Clicks on these views are only logged, not reported
    public static final Set<String> ignoredViewNames = new HashSet<String>() {{
        add(Utils.getApp().getResources().getResourceEntryName(R.id.hwmconf_inmeeting_video_btn));
        add(Utils.getApp().getResources().getResourceEntryName(R.id.hwmconf_inmeeting_speaker_btn));
        add(Utils.getApp().getResources().getResourceEntryName(R.id.hwmconf_inmeeting_mic_btn));
        add(Utils.getApp().getResources().getResourceEntryName(R.id.hwmconf_participant_item_mute_unmute));
        add(Utils.getApp().getResources().getResourceEntryName(R.id.btn_speaker));
    }};

    public IUTHandle utHandle;
    /**
     * Keyed by the page string as passed in, not the shortened name; a page started twice keeps
     * only the later start time.
     */
    public Map<String, Long> pageStartTimes = new HashMap<>();

    public UtUiHookListener(IUTHandle utHandle) {
        this.utHandle = utHandle;
    }

    /**
     * Returns the last dot-separated segment of the page name.
     */
    private String buildPageName(String page) {
        try {
            if (TextUtils.isEmpty(page)) {
                return "";
            }
            String afterStr = page;
            // Example: com.a.MainActivity yields MainActivity. split drops trailing empty pieces,
            // so a.b. yields b, while a page of only dots splits into an empty array and is
            // returned unchanged.
            if (afterStr.contains(".")) {
                String[] strNameArray = afterStr.split("\\.");
                if (strNameArray.length > 0) {
                    afterStr = strNameArray[strNameArray.length - 1];
                }
            }
            return afterStr;
        } catch (Exception e) {
            HCLog.e(TAG, " buildPageName failed: " + e.toString());
            return page;
        }
    }

    @Override
    public void onPageClose(String page) {
        if (this.pageStartTimes == null) {
            return;
        }
        // A close with no recorded start, or one that comes after the entry was already removed,
        // reports nothing.
        if (this.pageStartTimes.get(page) == null) {
            return;
        }
        // The duration is sent as a decimal string; for example, a page started at 1000 and closed
        // at 4500 gives 3500.
        utHandle.addUTUiPageStatus("ut_event_common_page_close", page,
                Long.toString(System.currentTimeMillis() - this.pageStartTimes.get(page)), null);
        this.pageStartTimes.remove(page);
        HCLog.i("UT_ui", "onPageClose: " + page);
    }

    @Override
    public void onPageStart(String page) {
        this.pageStartTimes.put(page, System.currentTimeMillis());
        String lastActivity = HCActivityManager.getInstance().getLastPausedActivity();
        utHandle.addUTUiPageStatus("ut_event_common_page_start", page, lastActivity, null);
        HCLog.i("UT_ui", "onPageStart: " + page + ", onPageStartFrom: " + lastActivity);
    }

    @Override
    public void onReceiverRegister(String host, String receiver) {
        HCLog.i("UT_ui", "onReceiverRegister receiver: " + receiver + ", receiverHost: " + host);
    }

    @Override
    public void onReceiverUnregister(String host, String receiver) {
        HCLog.i("UT_ui", "onReceiverUnregister receiver: " + receiver + ", receiverHost: " + host);
    }

    @Override
    public void onStatusViewClick(String page, String resourceIdName, String status) {
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(resourceIdName)) {
            return;
        }

        page = buildPageName(page);
        // replace removes every occurrence, so hwmconf_inmeeting_mic_btn becomes
        // inmeeting_mic_btn.
        resourceIdName = resourceIdName.replace("hwmconf_", "");
        try {
            utHandle.addUTUiUserClick(page, resourceIdName,
                    new JSONObject().put("status", status.equals("true") ? 1 : 0));
            HCLog.i("UT_ui", "userClick: " + page + "-" + resourceIdName + "-" + status);
        } catch (JSONException e) {
            HCLog.e("UT_ui", "addUTUiUserClick failed ");
        }
    }

    @Override
    public void onViewClick(String page, String resourceIdName) {
        if (TextUtils.isEmpty(resourceIdName) || TextUtils.isEmpty(page)) {
            return;
        }

        // The check uses the full name, before the prefix is removed below; status clicks go
        // through no such filter.
        if (ignoredViewNames.contains(resourceIdName)) {
            HCLog.i("UT_ui", "userClick: " + page + "-" + resourceIdName);
            return;
        }

        resourceIdName = resourceIdName.replace("hwmconf_", "");
        page = buildPageName(page);
        utHandle.addUTUiUserClick(page, resourceIdName, null);
        HCLog.i("UT_ui", "userClick: " + page + "-" + resourceIdName);
    }
}

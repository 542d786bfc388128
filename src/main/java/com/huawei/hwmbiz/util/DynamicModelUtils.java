/*
 * Picks a dynamic resource module and the config to use for it. findResourceByName locates a
 * Resource by module name. findSuitableConfig then chooses, among that resource's configs, the
 * highest version whose minimum client version the running UI SDK meets.
 */
package com.huawei.hwmbiz.util;

import android.text.TextUtils;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.login.model.config.dynamicresource.ModelConfig;
import com.huawei.hwmbiz.login.model.config.dynamicresource.Resource;
import com.huawei.hwmlogger.HCLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DynamicModelUtils {
    public static final String TAG = DynamicModelUtils.class.getSimpleName();

    public static Resource findResourceByName(String moduleName, List<Resource> resourceList) {
        if (TextUtils.isEmpty(moduleName) || resourceList == null || resourceList.isEmpty()) {
            return null;
        }

        // Returns the first match; null entries are skipped.
        for (Resource r : resourceList) {
            if (r != null && moduleName.equals(r.getModule())) {
                return r;
            }
        }
        return null;
    }

    public static ModelConfig findSuitableConfig(Resource resource) {
        if (resource == null || resource.getConfig() == null || resource.getConfig().isEmpty()) {
            HCLog.w(TAG, "findSuitableConfig param is null");
            return null;
        }

        // 从配置中筛选出客户端SDK版本可用的配置，取version最大的
        List<ModelConfig> configList = new LinkedList<>(resource.getConfig());
        String clientSdkVersion = HWMBizSdk.getBizSdkConfig().getUiSDKVersion();
        Iterator<ModelConfig> iterator = configList.iterator();
        while (iterator.hasNext()) {
            VersionUtils.Result result =
                    VersionUtils.compareVersion(clientSdkVersion, iterator.next().getMinClientVersion());
            // INCOMPARABLE covers a missing or non-numeric minClientVersion, so such configs are
            // dropped. LESS means the client SDK is older than required.
            if (result == VersionUtils.Result.INCOMPARABLE ||
                    result == VersionUtils.Result.LESS) {
                iterator.remove();
            }
        }
        if (configList.size() == 0) {
            HCLog.w(TAG, "findSuitableConfig client version is too low, no model can be used");
            return null;
        }

        // Sorting is ascending by version, so the last entry is the highest. Example: client "2.1"
        // with configs (version 1, min "1.0"), (3, "2.0") and (5, "3.0") drops version 5 and
        // returns version 3. Among equal versions, the stable sort keeps the later one last.
        Collections.sort(configList, new Comparator<ModelConfig>() {
            @Override
            public int compare(ModelConfig o1, ModelConfig o2) {
                return o1.getVersion() - o2.getVersion();
            }
        });

        return configList.get(configList.size() - 1);
    }
}

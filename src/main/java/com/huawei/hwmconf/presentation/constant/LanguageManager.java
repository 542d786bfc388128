package com.huawei.hwmconf.presentation.constant;

import com.huawei.hwmconf.presentation.model.LanguageModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;

/**
 * The languages that simultaneous interpretation offers, each with its name and icon.
 */
public class LanguageManager {
    private LanguageManager() {
    }

    /** Null for a channel that is no language, such as the original sound. */
    public static LanguageModel findLanguageByCode(ConfSupportLanguageType code) {
        if (code == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_CN) {
            return build(code, R.string.hwmconf_language_chinese, R.drawable.hwmconf_language_cn);
        }
        if (code == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_EN) {
            return build(code, R.string.hwmconf_language_english, R.drawable.hwmconf_language_en);
        }
        return null;
    }

    private static LanguageModel build(ConfSupportLanguageType code, int nameId, int imageId) {
        return new LanguageModel(code, Utils.getResContext().getString(nameId), imageId, imageId, imageId, imageId);
    }
}

/*
 * Resolves which language the app uses and applies it to a Context. The choice is the language
 * saved under "selected_language" in the "mjet_preferences" store, or else the system language if
 * it is in a fixed supported list, or else English. setLocale saves the language and returns a
 * Context whose resources use it, via createConfigurationContext from Android N on or
 * updateConfiguration before that. Other helpers build Locale objects from the saved value or the
 * system configuration, format the system language as a tag, and map a locale to the ring-tone
 * language.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.IllformedLocaleException;
import java.util.List;
import java.util.Locale;

/**
 * 语言工具类
 */

public class LanguageUtil {
    public static final String TAG = LanguageUtil.class.getSimpleName();
    /**
     * Preference key read and written by the methods below.
     */
    public static final String SELECTED_LANGUAGE = "selected_language";
    /**
     * Chinese in PLAYBACK
     */
    public static final String PLAYBACK_LANGUAGE_CHINESE = "zh-cn";
    /**
     * English in PLAYBACK
     */
    public static final String PLAYBACK_LANGUAGE_ENGLISH = "en-us";

    /**
     * onAttach时调用,设置当前语言
     *
     * @param context context
     * @return context
     */
    public static Context onAttach(Context context) {
        HCLog.i(TAG, "enter onAttach");
        // With nothing saved the context is returned untouched; otherwise getLanguage returns the
        // saved value, and setLocale saves it again and applies it.
        if ("".equals(getSelectedLanguage(context))) {
            return context;
        }
        String lang = getLanguage(context);
        return setLocale(context, lang);
    }

    /**
     * 根据当前设置，获取当前语言
     * 1.优先设置的语言
     * 2.语言列表能匹配的系统语言
     * 3.英语
     *
     * @param context  context
     * @return 语言
     */
    public static String getLanguage(Context context) {
        // A null context gives null, which getLocale turns into the system-locale fallback.
        if (context == null) {
            return null;
        }

        String lang = getSelectedLanguage(context);
        if (TextUtils.isEmpty(lang)) {
            HCLog.i(TAG, "[method:getLanguage] get language from preference is null, so get it from system language.");
            // Example: a zh_CN system locale gives "zh", which is in the list and returned as is.
            lang = checkSupportLanguage(getSystemLocale(context).getLanguage());
        }
        return lang;
    }

    /**
     * 支持的语言分别为中文、英文、俄语、西班牙语、土耳其语、泰国语、意大利语、繁体中文、美洲西班牙语、葡萄牙语、法语、阿拉伯语，若不是其中的一种，返回英文
     *
     * @param language language
     * @return 系统默认语言
     */
    public static String checkSupportLanguage(String language) {
        // Entries with a region, such as "es-es", match only when the caller passes a full tag,
        // because Locale.getLanguage yields just the language code.
        List<String> languages = new ArrayList<>();
        languages.add("zh");
        languages.add("en");
        languages.add("ru");
        languages.add("es-es");
        languages.add("tr-tr");
        languages.add("th-th");
        languages.add("it-it");
        languages.add("zh-hk");
        languages.add("es-us");
        languages.add("pt-br");
        languages.add("pt-pt");
        languages.add("fr");
        languages.add("ar");
        // Matching lowercases the input but returns its original casing: "FR" returns "FR". "de",
        // null and the empty string all return "en".
        if (!TextUtils.isEmpty(language) && languages.contains(language.toLowerCase(Locale.ENGLISH))) {
            return language;
        } else {
            HCLog.i(TAG, "[method:checkSupportLanguage] return default language. language = english");
            return Locale.ENGLISH.getLanguage();
        }
    }

    /**
     * 获取PreferenceUtil中存储的语言
     *
     * @param context  context
     * @return 语言
     */
    public static String getSelectedLanguage(Context context) {
        String selectedLanguage = PreferenceUtils.read("mjet_preferences", SELECTED_LANGUAGE, "", context);
        HCLog.i(TAG, "[method:getSystemLanguage] selectedLanguage = " + selectedLanguage);
        // A null or empty stored value becomes "", which onAttach compares against.
        if (TextUtils.isEmpty(selectedLanguage)) {
            return "";
        }
        return selectedLanguage;
    }

    /**
     * 获取语言
     *
     * @param context context
     * @return 语言
     */
    public static Locale getLocale(final Context context) {
        // lang is null only when context is null, in which case getSystemLocale also returns null.
        String lang = getLanguage(context);
        if (lang != null) {
            try {
                // setLanguageTag needs BCP 47 hyphens: "zh-hk" builds zh_HK, while an underscore
                // form like "en_US" throws and drops to the system locale.
                return new Locale.Builder().setLanguageTag(lang).build();
            } catch (IllformedLocaleException exception) {
                HCLog.i(TAG, exception.toString());
            }
        }
        return getSystemLocale(context);
    }

    /**
     * 根据语言标签获取locale，标签为空或非法时使用系统locale
     *
     * @param context  context
     * @param language 语言标签
     * @return locale
     */
    public static Locale getLocale(Context context, String language) {
        // The system locale is computed first so that an empty or ill-formed tag falls back to it.
        Locale locale = getSystemLocale(context);
        if (TextUtils.isEmpty(language)) {
            return locale;
        }
        try {
            locale = new Locale.Builder().setLanguageTag(language).build();
        } catch (IllformedLocaleException exception) {
            HCLog.i(TAG, exception.toString());
        }
        return locale;
    }

    /**
     * set语言到PreferenceUtil
     *
     * @param language language
     * @param context     context
     */
    public static void saveLanguage(String language, Context context) {
        // An empty language is not saved, so the previous selection stays in effect.
        if (TextUtils.isEmpty(language)) {
            HCLog.i(TAG, "[method:saveSystemLanguage] saveSystemLanguage is null.");
            return;
        }
        PreferenceUtils.save("mjet_preferences", SELECTED_LANGUAGE, language, context);
        HCLog.i(TAG, "[method:saveLanguage] selectedLanguage = " + language);
    }

    /**
     * 获取当前应用配置中设置的语言，格式示例：en_US,zh_CN
     *
     * @param context context
     * @return 当前设置的locale
     */
    public static Locale getSelectedLocale(Context context) {
        String customLanguage = PreferenceUtils.read("mjet_preferences", SELECTED_LANGUAGE, "",
                context);
        // Underscores become hyphens so a stored "en_US" parses as "en-US"; forLanguageTag does
        // not throw on bad input.
        String realLanguage = customLanguage.replace("_", "-");
        if (TextUtils.isEmpty(realLanguage)) {
            return getSystemLocale(context);
        }
        return Locale.forLanguageTag(realLanguage);
    }

    /**
     * 获取系统默认locale
     *
     * @param context context
     * @return locale
     */
    public static Locale getSystemLocale(Context context) {
        if (context == null) {
            return null;
        }

        Locale locale = null;
        // From Android N on, the first configuration locale is tried first and the default
        // LocaleList second; older versions read the single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context.getResources().getConfiguration().getLocales() != null
                    && context.getResources().getConfiguration().getLocales().size() > 0) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            }

            if (locale == null) {
                if (LocaleList.getDefault() != null && LocaleList.getDefault().size() > 0) {
                    locale = LocaleList.getDefault().get(0);
                    HCLog.i(TAG, "LocaleList.getDefault() locale = " + locale);
                }
            }
        } else {
            locale = context.getResources().getConfiguration().locale;
            HCLog.i(TAG, "getSystemLocale below Android N locale = " + locale);
        }

        if (locale == null) {
            HCLog.i(TAG, "getSystemLocale return default " + Locale.getDefault());
            return Locale.getDefault();
        }

        // Only zh_CN is returned as found; any other locale, e.g. en_GB, gives Locale.getDefault()
        // instead of the locale read above.
        String language = locale.getLanguage() + "_" + locale.getCountry();
        if (Locale.SIMPLIFIED_CHINESE.toString().equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return Locale.getDefault();
    }

    /**
     * 获取系统语言
     *
     * @param context context
     * @return 系统语言
     */
    public static String getSystemLanguageStr(Context context) {
        if (context == null) {
            return null;
        }
        Locale sysLocale = null;

        // Unlike getSystemLocale, this prefers LocaleList.getDefault over the configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LocaleList.getDefault() != null && LocaleList.getDefault().size() > 0) {
                sysLocale = LocaleList.getDefault().get(0);
            } else {
                sysLocale = context.getResources().getConfiguration().getLocales().get(0);
            }
        } else {
            sysLocale = context.getResources().getConfiguration().locale;
        }

        if (sysLocale != null) {
            String sysLanguage = sysLocale.getLanguage();
            String sysCountry = sysLocale.getCountry();
            // Example: language "en" and country "US" give "en-US"; a locale with no country, or
            // no locale, gives "zh-CN".
            if (!TextUtils.isEmpty(sysLanguage) && !TextUtils.isEmpty(sysCountry)) {
                return sysLanguage + "-" + sysCountry;
            }
        }
        return "zh-CN";
    }

    // 选中的locale为空时默认是中文
    public static boolean isChinese(Context context) {
        Locale locale = getSelectedLocale(context);
        if (locale == null) {
            HCLog.w(TAG, "LanguageUtil getSelectedLocale is null!");
            return true;
        }
        // Compares with "zh_CN": a saved "zh-CN" or "zh_CN" gives true, while a saved "zh" gives
        // locale "zh" and false.
        return Locale.SIMPLIFIED_CHINESE.toString().equals(locale.toString());
    }

    /**
     * 获取铃声文件设置的语言，中文使用播放器中文铃声
     *
     * @param locale 当前的语言环境
     * @return 铃声文件对应的语言
     */
    public static String getRingLanguage(Locale locale) {
        if (locale == null) {
            return PLAYBACK_LANGUAGE_ENGLISH;
        } else {
            String currentLanguage = locale.toLanguageTag();
            // Any tag starting with "zh", such as "zh-HK", uses the Chinese ring tone; everything
            // else uses English.
            if (currentLanguage.startsWith("zh")) {
                return PLAYBACK_LANGUAGE_CHINESE;
            } else {
                return PLAYBACK_LANGUAGE_ENGLISH;
            }
        }
    }

    // -------------------------------------------以下是更新语言及提供方法---------------------------------------------------
    public static Context setLocale(Context context, String language) {
        HCLog.i(TAG, "setLocale language: " + language);
        // Saved before applying, so a later onAttach finds and reapplies this language.
        saveLanguage(language, context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);

        } else {
            return updateResourcesLegacy(context, language);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context, String language) {
        // An empty or ill-formed tag falls back to the system locale.
        Locale locale = getLocale(context, language);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // Setting the layout direction from the locale makes right-to-left languages such as "ar"
        // mirror layouts.
        configuration.setLayoutDirection(locale);
        // createConfigurationContext returns a new Context, so callers must use the returned one
        // for the locale to take effect.
        context = context.createConfigurationContext(configuration);
        return context;
    }

    public static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = getLocale(context, language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The legacy path changes the passed context's Resources in place and returns that same
        // context.
        configuration.locale = locale;
        // setLayoutDirection exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}

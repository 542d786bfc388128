package com.huawei.hwmbiz.eventbus;

/**
 * Posted (sticky) when the app's language changed: screens showing text outside the activity
 * stack (share notifications, floating windows) load it again.
 */
public class LanguageChangeEvent {
    public String language;

    public LanguageChangeEvent(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}

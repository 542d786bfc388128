package com.huawei.hwmbiz.receiver;

import java.util.Locale;

/**
 * Told by LocaleChangeReceiver when the system language changes.
 */
public interface LocaleChangeObserver {
    void localeChanged(Locale locale);
}

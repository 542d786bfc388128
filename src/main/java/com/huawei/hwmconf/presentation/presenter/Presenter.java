package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;

/**
 * A screen's presenter follows the screen's life: the screen hands on its intent and each of its
 * life-cycle steps.
 */
public interface Presenter {
    /** Most presenters read nothing from the intent. */
    default void initDataWithIntent(Intent intent) {
    }

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}

package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;

/**
 * The presenter of a page of the meeting's video pager: it follows the page's life and toggles the
 * meeting toolbar when the page is tapped.
 */
public interface FragmentPresenter {
    void onCreate(Bundle savedInstanceState);

    void onCreateView();

    void onDestroy();

    void showOrHideToolbar();
}

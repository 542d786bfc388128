package com.huawei.hwmconf.presentation.view;

/**
 * What every conference screen offers its presenter.
 */
public interface ConfBaseView {

}

package com.huawei.hwmconf.presentation.dependency;

/**
 * Whether the label that marks external participants is hidden.
 */
public interface IHideExternalLabelHandle {
    boolean onHideExternalLabelEvent();
}

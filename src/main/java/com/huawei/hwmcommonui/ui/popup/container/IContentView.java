/*
 * Content for ContainerDialog; implementers must also be Views to be shown.
 */
package com.huawei.hwmcommonui.ui.popup.container;

public interface IContentView {
    int getContentHeight();
    void setLandscape(boolean isLandscape);
}

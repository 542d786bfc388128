package com.huawei.hwmconf.presentation.view;

/**
 * What the gallery video presenter asks of its fragment.
 */
public interface GalleryVideoView {

}

package com.huawei.hwmconf.presentation.view;

/**
 * A gallery page of the meeting, as its presenter holds it.
 */
public interface GalleryVideoView {
}

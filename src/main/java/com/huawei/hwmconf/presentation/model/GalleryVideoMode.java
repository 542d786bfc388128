package com.huawei.hwmconf.presentation.model;

/**
 * How the gallery pages lay out four videos: with the user's own video among them, or without.
 */
public enum GalleryVideoMode {
    FOUR_VIDEO_CONTAINS_SELF,
    FOUR_VIDEO_NO_SELF
}

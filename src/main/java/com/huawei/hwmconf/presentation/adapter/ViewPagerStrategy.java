package com.huawei.hwmconf.presentation.adapter;

import com.huawei.hwmconf.presentation.model.GalleryVideoMode;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import java.util.List;

/**
 * How the video pager lays out its pages: the gallery and the large video.
 */
public interface ViewPagerStrategy {
    void initViewPager(List<GalleryVideoPagerEntity> pagerList, GalleryVideoMode galleryVideoMode);

    void refreshViewPager(List<GalleryVideoPagerEntity> pagerList, GalleryVideoMode galleryVideoMode);
}

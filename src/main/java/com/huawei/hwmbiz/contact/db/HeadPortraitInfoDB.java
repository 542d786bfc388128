/*
 * Declares reactive storage calls for head-portrait records keyed by a uuid: save emits a Boolean,
 * the queries emit one model or the whole list, the deletes emit an Integer, and
 * deleteAllHeadPortraitImage alone runs synchronously and returns nothing.
 */
package com.huawei.hwmbiz.contact.db;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * The HeadPortraitInfoDB calls that its implementation in the tree serves.
 */
public interface HeadPortraitInfoDB extends UnClearableApi {
    Observable<Boolean> saveHeadPortraitInfo(HeadPortraitInfoModel headPortraitInfoModel);

    Observable<HeadPortraitInfoModel> queryHeadPortraitInfo(String uuid);

    Observable<List<HeadPortraitInfoModel>> queryAllHeadPortraitInfo();

    Observable<Integer> deleteHeadPortraitInfo(String uuid);

    Observable<Integer> deleteAllHeadPortraitInfo();

    void deleteAllHeadPortraitImage();
}

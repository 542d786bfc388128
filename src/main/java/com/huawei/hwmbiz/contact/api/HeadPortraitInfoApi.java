package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmbiz.contact.HeadPortraitSize;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 用户头像相关api
 */
public interface HeadPortraitInfoApi extends UnClearableApi {
    /**
     * 取头像
     *
     * @param photoUuid photoUuid
     * @return Observable<String> 头像地址
     */
    Observable<String> getAvatarPath(String photoUuid, boolean isNeedLocalWhenOffline);

    /**
     * 本地取头像的缓存地址
     *
     * @param photoUuid 头像ID
     * @return Observable<String> 地址字符串
     */
    Observable<String> getAvatarPathLocal(String photoUuid);

    /**
     * 本地取头像的缓存地址
     *
     * @param photoUuid 头像ID
     * @return 地址字符串
     */
    String getAvatarPathSyn(String photoUuid);

    /**
     * 取头像描述model
     *
     * @return Observable<List < HeadPortraitInfoModel>> model
     */
    Observable<List<HeadPortraitInfoModel>> getAllHeadportrait();

    /**
     * 上传头像
     *
     * @param path photoPath
     * @return Observable<Integer>
     */
    Observable<Integer> uploadHeadPortrait(String path);

    /**
     * 下载头像
     *
     * @param photoUUID photoUUID
     * @return Observable<HeadPortraitInfoModel>
     */
    Observable<HeadPortraitInfoModel> downloadHeadPortrait(String photoUUID);

    /**
     * 下载头像
     *
     * @param photoUUID   photoUUID
     * @param headPortraitSize headPortraitSize
     * @return Observable<HeadPortraitInfoModel>
     */
    Observable<HeadPortraitInfoModel> downloadHeadPortrait(String photoUUID, HeadPortraitSize headPortraitSize);

    /**
     * 取头像描述model
     *
     * @return Observable<HeadPortraitInfoModel> model
     */
    Observable<HeadPortraitInfoModel> getAvatarPathModel(String photoUUID);

    /**
     * 获取头像
     *
     * @param photoUUID photoUUID
     * @return Observable<HeadPortraitInfoModel> model
     */
    Observable<HeadPortraitInfoModel> getHeadportrait(String photoUUID);
}

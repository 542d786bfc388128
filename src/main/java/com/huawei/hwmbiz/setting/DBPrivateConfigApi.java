package com.huawei.hwmbiz.setting;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import io.reactivex.rxjava3.core.Observable;

/**
 * The DBPrivateConfigApi calls that its implementation in the tree serves.
 */
public interface DBPrivateConfigApi extends UnClearableApi {
    Observable<Boolean> deleteAllPrivateConfig();

    Observable<PrivateConfigModel> queryPrivateConfig();

    Observable<Boolean> savePrivateConfig(PrivateConfigModel model);
}

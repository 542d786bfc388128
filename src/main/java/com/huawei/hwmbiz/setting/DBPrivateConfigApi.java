package com.huawei.hwmbiz.setting;

import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import io.reactivex.rxjava3.core.Observable;

/**
 * The DBPrivateConfigApi calls that its implementation in the tree serves.
 */
public interface DBPrivateConfigApi {
    Observable<Boolean> deleteAllPrivateConfig();

    Observable<PrivateConfigModel> queryPrivateConfig();

    Observable<Boolean> savePrivateConfig(PrivateConfigModel model);
}

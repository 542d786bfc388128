/*
 * Handles a successful area response: it logs the bean and, when both the bean and its area list
 * are non-null, caches the list as JSON through User.
 */
package app.util;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.bean.User;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class AreaDataConsumer implements Consumer<AreaDataBean> {

    @Override
    public void accept(@Nullable AreaDataBean beans) {
        Logger2.e("RegionUtils", "getAreas:" + beans);
        if (beans != null) {
            List<AreaDataBean.AreaDataDTO> areaData = beans.getAreaData();
            if (areaData != null) {
                String json = JsonUtils.toJson(areaData);
                Logger2.e("RegionUtils", "getAreas:toJson:" + json);
                // The application context is used here, not the context that started the request
                // in RegionUtils.fetchAreas.
                User.getInstance().storeAreas(MyApplication.getInstance(), json);
            }
        }
    }
}

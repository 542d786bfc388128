/*
 * Manages the region list cached in User as a JSON string. fetchAreas downloads it only when the
 * cache is blank and passes the result to AreaDataConsumer or AreaErrorConsumer. getAreas2 parses
 * the cached string back into DTOs using AreaListTypeToken, and clearAreas blanks it so that the
 * next fetchAreas requests it again.
 */
package app.util;

import android.content.Context;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.api.ApiRequests;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

/**
 * 地区工具类
 */
public final class RegionUtils {

    public static final RegionUtils INSTANCE = new RegionUtils();

    /**
     * 清除本地缓存的区域数据
     */
    public final void clearAreas() {
        // An empty string is stored rather than null; fetchAreas treats it as blank and fetches
        // again.
        User.getInstance().storeAreas(MyApplication.getInstance(), "");
    }

    @Nullable
    public final List<AreaDataBean.AreaDataDTO> getAreas2() {
        final String areas = User.getInstance().getAreas(MyApplication.getInstance());
        // The TypeToken subclass keeps the generic element type at runtime, so the parser gets
        // List of AreaDataDTO rather than a raw List.
        Type type = new AreaListTypeToken().getType();
        List<AreaDataBean.AreaDataDTO> areaDtoList = (List<AreaDataBean.AreaDataDTO>) JsonUtils.fromJsonWithType(areas, type);
        return areaDtoList;
    }

    /*
    本地没有缓存时，从服务器获取区域列表并缓存
     */
    public final void fetchAreas(@NotNull Context context) {
        final String areas = User.getInstance().getAreas(context);
        // The request only starts when the cached string is null or blank; otherwise the
        // cache is left as is. The result is handled on the main thread.
        if (areas == null || StringsKt.isBlank(areas)) {
            // doOnSubscribe registers the Disposable with the activity as soon as the subscription
            // starts, before any response arrives.
            ApiRequests.observeAreaData(ApiUrls.getInstance().regionListUrl(context))
                    .doOnSubscribe(disposable -> addDisposable(context, disposable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AreaDataConsumer(), new AreaErrorConsumer());
        }
    }

    /**
     * 添加Disposable
     */
    public static final void addDisposable(Context context, Disposable disposable) {
        // Only BaseActivity and CommonBaseActivity contexts collect the Disposable; for any other
        // context the subscription is not recorded anywhere.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).disposables.add(disposable);
        } else if (context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).getDisposables().add(disposable);
        }
    }


}

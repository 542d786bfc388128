/*
 * Intercepts every interface call made on a proxy and forwards it to one wrapped object. Calls not
 * marked @HookDisable get an Api record named "<SimpleClassName>_<method>", reported to
 * ApiHookDispatcher before the call. A trailing callback argument is swapped for a HookCallBack
 * bound to that record. An RxJava Observable result built on an ObservableOnSubscribe source is
 * rebuilt through HookObservable.hookCreate with the same record.
 */
package com.huawei.hwmfoundation.hook.api;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.ApiHookDispatcher;
import com.huawei.hwmfoundation.hook.HookCallBack;
import com.huawei.hwmfoundation.hook.HookObservable;
import com.huawei.hwmfoundation.hook.annotation.HookDisable;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能描述: Hook处理器
 * 
 */
public class HookHandler implements InvocationHandler {

    public static final String TAG = HookHandler.class.getSimpleName();
    public Object mHookObject;

    /**
     * 构造方法
     * 
     * @param hookObject 用于调用invoke方法的实体对象
     */
    public HookHandler(Object hookObject) {
        mHookObject = hookObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // SDK名称：方法名称
        String apiName = mHookObject.getClass().getSimpleName() + "_" + method.getName();
        // 获取方法是否需要hook的注解
        HookDisable hookMethodAnnotation = method.getAnnotation(HookDisable.class);
        // 如果有注解，表示不需要hook，用判定对象直接执行方法
        if (hookMethodAnnotation != null) {
            // Annotated methods skip the record, the start dispatch and the callback swap.
            return method.invoke(mHookObject, args);
        }
        // 构造交互对象
        Api api = new Api(apiName, args);
        ApiHookDispatcher.dispatchStart(api);

        // 如果参数中含有回调对象，替换为hook回调，获取hook结果
        if (args != null && args.length > 0) {
            // Only the last argument is checked. args is changed in place, and the Api record
            // holds that same array, so it sees the wrapped callback.
            if (args[args.length - 1] instanceof HwmCallback) {
                args[args.length - 1] = new HookCallBack(api, (HwmCallback)args[args.length - 1]);
            } else if (args[args.length - 1] instanceof HwmCancelableCallBack) {
                args[args.length - 1] = new HookCallBack(api, (HwmCallback)args[args.length - 1]);
            }
        }

        // 调用方法原逻辑
        Object apiReturn;
        try {
            apiReturn = method.invoke(mHookObject, args);
        } catch (InvocationTargetException e) {
            // Unwraps reflection so the proxy's caller gets the method's own exception.
            throw e.getCause();
        }

        // 如果方法原逻辑的返回值是rxjava的Observable，需要对Observable进行单独处理
        if (apiReturn instanceof Observable) {
            Observable observable = (Observable) apiReturn;
            try {
                // Observables whose class has no source field are logged and returned unchanged,
                // as are sources that are not ObservableOnSubscribe.
                Field source = observable.getClass().getDeclaredField("source");
                source.setAccessible(true);
                Object sourceObj = source.get(observable);
                if (sourceObj instanceof ObservableOnSubscribe) {
                    Observable tempObservable = HookObservable.hookCreate(api, (ObservableOnSubscribe) sourceObj);
                    return tempObservable;
                }
            } catch (NoSuchFieldException e) {
                HCLog.e(TAG, "[invoke]: " + e.toString());
            }
        }
        return apiReturn;
    }
}

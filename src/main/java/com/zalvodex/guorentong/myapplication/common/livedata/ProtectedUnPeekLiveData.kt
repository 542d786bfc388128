/*
 * Wraps LiveData so observers added through observeUnpeek get only values set after they
 * subscribe, once each: setValue marks every tracked observer pending, and the wrapper clears that
 * mark on delivery, so lifecycle replays are dropped.
 */
package com.zalvodex.guorentong.myapplication.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 受保护版的UnPeekLiveData
 */
class ProtectedUnPeekLiveData<T> : LiveData<T>() {

    /**
     * 各observer的分发状态
     */
    private val observerPending = HashMap<Int, Boolean>()

    var allowNullValue: Boolean = false

    private fun observeWithId(id: Int, owner: LifecycleOwner, observer: Observer<in T>) {

        //false表示有待分发的值，true表示已经分发过；新订阅者不接收订阅前的值
        if (observerPending[id] == null) {
            // Starting as delivered suppresses LiveData's replay of the current value to a new
            // subscriber; a repeat registration with the same id keeps its existing flag.
            observerPending[id] = true
        }

        super.observe(owner) { t ->
            //如果尚未分发过
            if (!observerPending[id]!!) {
                //标记为已分发
                observerPending[id] = true
                //如果value不为null或者提前设置了可以为null则通知
                if (t != null || allowNullValue)
                    observer.onChanged(t)
            }
        }
    }

    /**调用该方法一次，都支持订阅**/
    public override fun setValue(value: T?) {

        //如果是null，并且没有打开true开关则不传值
        if (value == null && !allowNullValue) {
            return
        }
        observerPending.entries.forEach {
            // Reset before super.setValue, since that call dispatches at once to active observers
            // and their wrappers read these flags.
            it.setValue(false)
        }
        super.setValue(value)

    }

    /**
     * 绕过空值检查，直接将值置为null
     */
    fun setNullValue() {
        // Flags are not reset here, so observers that are already caught up skip this null.
        super.setValue(null)
    }

    fun observeUnpeek(owner: LifecycleOwner, observer: Observer<in T>) {
        observeWithId(System.identityHashCode(observer), owner, observer)
    }
}

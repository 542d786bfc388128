/*
 * Applies the same once-per-value delivery to MutableLiveData. observeEvent and observeInActivity
 * register an observer keyed by its identity hash, and setValue flags every registered key pending
 * before dispatching. The wrapping observer forwards a value only while its key is pending.
 */
package com.zalvodex.guorentong.myapplication.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 受保护版的UnPeekMutableLiveData,支持空信息发送
 * 支持所有订阅者都收到最新值
 */
class ProtectedUnPeekMutableLiveData<T> : MutableLiveData<T>() {

    /**
     * 各observer的分发状态
     */
    private val observerPending = HashMap<Int, Boolean>()

    /**是否允许发送空信息，默认不允许**/
    var allowNullValue: Boolean = false

    private fun observeWithId(id: Int, owner: LifecycleOwner, observer: Observer<in T>) {

        //false表示有待分发的值，true表示已经分发过；新订阅者不接收订阅前的值
        if (observerPending[id] == null) {
            // Marked delivered at registration, so the value already held is not replayed to a
            // late subscriber.
            observerPending[id] = true
        }

        super.observe(owner) { t ->
            //如果尚未分发过
            if (!observerPending[id]!!) {
                //标记为已分发
                observerPending[id] = true
                //如果value不为null或者提前设置了可以为null则通知
                if (t != null || allowNullValue)
                    // A null is forwarded only when allowNullValue is true at delivery time, which
                    // can differ from when it was set.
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
            it.setValue(false)
        }
        super.setValue(value)
    }

    /**
     * 绕过空值检查，直接将值置为null
     */
    fun setNullValue() {
        // Skips both the null guard and the pending reset, so observers already marked delivered
        // never receive this null.
        super.setValue(null)
    }

    fun observeEvent(owner: LifecycleOwner, observer: Observer<in T>) {
        observeWithId(System.identityHashCode(observer), owner, observer)
    }

    /** observeEvent with a screen as the lifecycle owner (the name the face-check helper calls). */
    fun observeInActivity(activity: LifecycleOwner, observer: Observer<in T>) {
        observeEvent(activity, observer)
    }
}

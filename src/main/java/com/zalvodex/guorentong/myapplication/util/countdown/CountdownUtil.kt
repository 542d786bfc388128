/*
 * Runs countdowns in two ways: an RxJava timer that ticks once a second on the main thread, and
 * counters driven through a bound CountService binder. For the service path, bindAndRun binds on
 * first use, the connection caches the binder and hands it to the caller's lambda, and a lifecycle
 * observer unbinds and clears the cache when that activity is destroyed. For the Rx path,
 * countSeconds cancels any running subscription before it stores a new one in the singleton's
 * single disposable field. Because that field is shared, starting a new Rx countdown stops the
 * previous one.
 */
package com.zalvodex.guorentong.myapplication.util.countdown

import app.util.LogUtils2
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 倒计时工具
 **/
object CountdownUtil {

    private class CountServiceConnection(val callback:(CountService.CountBinder)->Unit) :
        ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {

        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Binders of any other type are ignored, and the callback is then never invoked.
            if(service is CountService.CountBinder) {
                // The binder is cached before the callback runs, so any bindAndRun call made from
                // inside the callback reuses it instead of binding again.
                boundService = service
                callback.invoke(service)
            }
        }
    }
    /**
     * Cached for all activities; while set, bindAndRun reuses it instead of binding again.
     */
    private var boundService: CountService.CountBinder? = null

    /**
     * This runs for every lifecycle event and only acts on ON_DESTROY. Clearing the shared cache
     * means the next call from any activity binds again.
     */
    private fun AppCompatActivity.unbindOnDestroy(serviceConnection: CountServiceConnection,owner: LifecycleOwner,event: Lifecycle.Event){
        LogUtils2.e("CountdownUtil","event:$event")
        if(event == Lifecycle.Event.ON_DESTROY){
            unbindService(serviceConnection)
            boundService = null
        }
    }

    // 已绑定则直接回调，否则绑定服务并在页面销毁时解绑
    private fun AppCompatActivity.bindAndRun(callback: (CountService.CountBinder)->Unit) {
        boundService?.let {
            callback.invoke(it)
            return
        }
        val activity = this
        val serviceConnection = CountServiceConnection(callback)
        // The observer is added before bindService, so the connection is unbound on destroy even
        // if it never connected.
        this.lifecycle.addObserver(GenericLifecycleObserver { owner, event ->
            activity.unbindOnDestroy(serviceConnection,owner,event)
        })
        this.bindService(
            Intent(this,CountService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private var countDisposable:Disposable? = null

    /**
     * One observer instance is shared by all owners. It disposes whichever Rx countdown is
     * current.
     */
    private val lifecycleObserver = GenericLifecycleObserver { _, event ->
        if(event==Lifecycle.Event.ON_DESTROY){
            if(countDisposable!=null && countDisposable?.isDisposed==false){
                countDisposable?.dispose()
                countDisposable = null
            }
        }
    }

    /**
     * Returns the seconds left after a given number of ticks. For example, 5.remainingSeconds(2)
     * is 3.
     */
    private fun Int.remainingSeconds(disposable: Long):Long {
        return this - disposable
    }

    private fun onTick(callback: ((Int) -> Unit)?, it: Long) = callback?.invoke(it.toInt())

    private fun printError(it: Throwable) = it.printStackTrace()

    private fun onFinish(finishCallback: (() -> Unit)?) = finishCallback?.invoke()

    fun countSeconds(
        lifecycleOwner: LifecycleOwner,
        seconds:Int,
        callback:((Int)->Unit)? = null,
        finishCallback:(()->Unit)? = null
    ){
        // Removing the observer first and re-adding it at the end keeps it registered only once on
        // this owner across repeated calls.
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        cancel()
        // The interval emits 0, 1, 2 and so on, starting immediately. With seconds = 3, the
        // callback sees 3, 2, 1, 0. take then completes the stream, which fires finishCallback.
        // With seconds = 0, the callback sees only 0 before finishing.
        countDisposable =
            Observable.interval(0,1,TimeUnit.SECONDS)
                .map { seconds.remainingSeconds(it) }
                .take(seconds+1L)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({onTick(callback,it)},{printError(it)},{onFinish(finishCallback)})

        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun startCount(activity: AppCompatActivity, secStep: Int = 1,callback: (Int) -> Unit){
        activity.bindAndRun{
            // The step is given in seconds and converted to milliseconds. For example, secStep = 2
            // gives 2000 ms.
            it.startCounting(1000L* secStep, object: CountService.CountListener {
                override fun onTick(millSec: Long, sec: Int) {
                    callback.invoke(sec)
                }

            })
        }
    }

    /**
     * This works like startCount, but the step and the values passed to the callback are in
     * milliseconds.
     */
    fun startCountMill(activity: AppCompatActivity, millSecStep: Long = 1000L,callback: (Long) -> Unit){
        activity.bindAndRun {
            it.startCounting(millSecStep, object: CountService.CountListener {
                override fun onTick(millSec: Long, sec: Int) {
                    callback.invoke(millSec)
                }
            })
        }
    }

    fun startCountdown(activity: AppCompatActivity, sec: Int, secStep: Int = 1, callback: (Int) -> Unit){
        activity.bindAndRun {
            // Both the total and the step are converted from seconds to milliseconds. For example,
            // sec = 10 gives 10000 ms.
            it.startCountdown(1000L* sec, 1000L* secStep, object: CountService.CountListener {
                override fun onTick(millSec: Long, sec: Int) {
                    callback.invoke(sec)
                }
            })
        }
    }
    fun startCountdownMill(activity: AppCompatActivity, millSec: Long, millSecStep: Long= 1000L, callback: (Long) -> Unit){
        activity.bindAndRun {
            it.startCountdown(millSec, millSecStep, object: CountService.CountListener {
                override fun onTick(millSec: Long, sec: Int) {
                    callback.invoke(millSec)
                }
            })
        }
    }
    /**
     * This stops only the Rx countdown from countSeconds. Counts running in CountService are not
     * affected.
     */
    fun cancel(){
        if (countDisposable != null && countDisposable?.isDisposed == false) {
            countDisposable?.dispose()
            countDisposable = null
        }
    }

}

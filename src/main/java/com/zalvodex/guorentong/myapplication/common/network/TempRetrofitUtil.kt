/*
 * Builds a lighter shared Retrofit stack aimed at ApiUrls.xxApi. Its client has only
 * ErrorInterceptor and 60-second timeouts, so requests carry none of the user headers that
 * RetrofitUtil adds. The lazy singleton builds client first, then init creates retrofit and the
 * ApiService proxy. The helpers below choose the threads for subscription and results.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.api.ApiService
import app.api.ErrorInterceptor
import app.util.ApiUrls
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TempRetrofitUtil private constructor() {
    /**
     * Only HTTP/1.1 is offered, and ErrorInterceptor is the sole application interceptor, with no
     * logging attached.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .addInterceptor(ErrorInterceptor())
        .connectTimeout(CONNECT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .build()

    var retrofit: Retrofit? = null
    var apiService: ApiService? = null

    init {
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)
    }

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ApiUrls.xxApi + File.separator)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous()) //用于支持的 Observable/Observer/Flowable/Single 等类型一类型适配器。
            .build()
    }

    fun <T> applySchedulers(o: Observable<T>): Observable<T>? {
        //泛型
        return o.subscribeOn(Schedulers.io())   //订阅指向io线程事件
            .observeOn(AndroidSchedulers.mainThread())   //事件处理在Android 主线程
            .unsubscribeOn(Schedulers.io())   //取消的时候指向io线程
    }

    /**
     * unsubscribeOn sits before observeOn here. Disposing the returned observer still passes up
     * through observeOn, and the upstream cancel runs on io. The observer must be non-null, since
     * RxJava rejects a null observer.
     */
    fun <T> subscribeWith(
        o: Observable<T>,
        observer: DisposableObserver<T>?
    ): DisposableObserver<T>? {
        //泛型
        return o.subscribeOn(Schedulers.io())  //subscribeOn()指定的是发射事件的线程
            .unsubscribeOn(Schedulers.io())//取消的时候指向io线程
            .observeOn(AndroidSchedulers.mainThread())//observeOn()指定的是发射事件后续操作的线程，而后续有多少次observeOn()就运行在几个不同的线程
            .subscribeWith<DisposableObserver<T>>(observer)
    }


    /**
     * This is meant for compose(). Each call returns a new transformer, never null, that applies
     * the io and main thread setup.
     */
    fun <T> schedulerTransformer(): ObservableTransformer<T, T>? {
        return ObservableTransformer<T, T> { observable ->
            observable.subscribeOn(Schedulers.io())  //订阅指向io线程事件
                .observeOn(AndroidSchedulers.mainThread())   //事件处理在Android 主线程
                .unsubscribeOn(Schedulers.io()) //取消的时候指向io线程
        }
    }

    companion object {
        /**
         * The instance is built on first access under a lock, so all callers share one client.
         */
        val instance: TempRetrofitUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TempRetrofitUtil() }

        const val CONNECT_TIMEOUT_SECONDS = 60
        const val READ_TIMEOUT_SECONDS = 60
        const val WRITE_TIMEOUT_SECONDS = 60
    }


}

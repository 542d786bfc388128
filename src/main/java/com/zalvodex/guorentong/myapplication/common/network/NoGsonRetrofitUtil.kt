/*
 * Process-wide Retrofit singleton, built once on first access to instance under a synchronized
 * lazy. Its init builds an OkHttp client limited to HTTP/1.1, with ErrorInterceptor and 60-second
 * timeouts, then a Retrofit over that client and the ApiService from it. Because calls are created
 * synchronous, the helper methods decide the threading: each subscribes on the io scheduler,
 * delivers on the Android main thread and unsubscribes on io.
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
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

class NoGsonRetrofitUtil private constructor() {

    var retrofit: Retrofit? = null
        private set
    var apiService: ApiService? = null
        private set
    private val httpClient: OkHttpClient

    init {
        val clientBuilder =
            OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(ErrorInterceptor())
                .connectTimeout(CONNECT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        httpClient = clientBuilder.build()
        // httpClient must be assigned before this call, because createRetrofit reads it.
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)
    }

    /**
     * Returns the scheduled chain without subscribing; the caller still has to subscribe.
     */
    fun <T> applySchedulers(o: Observable<T>): Observable<T>? {
        return (o.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
                )
    }
    /**
     * subscribeWith returns the same observer it was given, so the caller can keep it and dispose
     * it later.
     */
    fun <T> subscribeObserver(o: Observable<T>,observer: DisposableObserver<T>?): DisposableObserver<T>? {
        return (o
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer))
    }

    /**
     * Applies the same scheduling as applySchedulers, packaged as a transformer for use with
     * compose.
     */
    fun <T> getSchedulerTransformer(): ObservableTransformer<T, T>? {
        return ObservableTransformer<T, T> { observable ->
            observable.subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).unsubscribeOn(
                Schedulers.io()
            )
        }
    }

    private fun createRetrofit(): Retrofit {

        // File.separator is / on Android, which gives the base URL the trailing slash Retrofit
        // requires.
        return Retrofit.Builder()
            .baseUrl(ApiUrls.xxApi + File.separator)
            .client(this.httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .build()
    }

    companion object {
        private const val CONNECT_TIMEOUT_SECONDS = 60
        private const val READ_TIMEOUT_SECONDS = 60
        private const val WRITE_TIMEOUT_SECONDS = 60
        val instance: NoGsonRetrofitUtil
             get() = instanceLazy.value

        private val instanceLazy = lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            NoGsonRetrofitUtil() }
    }
}

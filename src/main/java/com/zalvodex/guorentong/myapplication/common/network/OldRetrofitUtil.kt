/*
 * Sets up one shared Retrofit stack for the passport host. It holds an OkHttp client with logging,
 * header and error interceptors and 60-second timeouts, a Retrofit built over that client, and the
 * ApiService proxy created from it. The companion's lazy singleton runs the constructor once,
 * building client first and then retrofit and apiService in init. Service calls run on whichever
 * thread subscribes, so the scheduler helpers choose the threads.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.api.ApiService
import app.api.ErrorInterceptor
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.network.logger.Level
import httplog.HttpLoggingInterceptor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

class OldRetrofitUtil private constructor() {

    /**
     * Interceptors run in the order they are added: the logger sees each request before
     * HeaderInterceptor adds its headers, and ErrorInterceptor, added last, is nearest the
     * network. Offering only HTTP/1.1 rules out HTTP/2.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .addInterceptor(
            HttpLoggingInterceptor.Builder()
                .setEnabled(false)
                .setLogLevel(Level.BASIC)//基本输出
                .setPriority(5)//设置输出级别
                .setRequestTag("acornTag_Request")
                .setResponseTag("acornTag_Response")
                .build()
        )
        .addInterceptor(HeaderInterceptor())
        .addInterceptor(ErrorInterceptor())
        .connectTimeout(CONNECT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .readTimeout(READ_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .build()

    var retrofit: Retrofit? = null
    var apiService: ApiService? = null

    /**
     * This block must stay after client, because initializers run in source order and
     * createRetrofit reads client.
     */
    init {
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)
    }

    private fun createRetrofit(): Retrofit {
        // Retrofit needs a base URL that ends in '/', which File.separator supplies on Android.
        // With no converter factory, service methods are limited to Retrofit's built-in body types
        // such as ResponseBody.
        return Retrofit.Builder()
            .baseUrl(ApiUrls.passportHost + File.separator)
            .client(client)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())//用于支持的 Observable/Observer/Flowable/Single 等类型一类型适配器。
            .build()
    }



   /**
    * The synchronous call adapter runs the HTTP call on the subscribing thread, so subscribeOn(io)
    * is what keeps the request off the main thread. The result is never null despite its nullable
    * type.
    */
   fun <T> applySchedulers(o: Observable<T>): Observable<T>? {
        //泛型
        return o.subscribeOn(Schedulers.io()) //订阅指向io线程事件
            .observeOn(AndroidSchedulers.mainThread()) //事件处理在Android 主线程
            .unsubscribeOn(Schedulers.io()) //取消的时候指向io线程
    }

    /**
     * 返回值为观察者
     */
   fun <T> subscribeWith(o: Observable<T>, observer: DisposableObserver<T>?): DisposableObserver<T>? {
        //泛型
        return o.subscribeOn(Schedulers.io()) //subscribeOn()指定的是发射事件的线程
            .observeOn(AndroidSchedulers.mainThread()) //observeOn()指定的是发射事件后续操作的线程，而后续有多少次observeOn()就运行在几个不同的线程
            .unsubscribeOn(Schedulers.io()) //取消事件处理时切换线程
            .subscribeWith<DisposableObserver<T>>(observer)
    }

    companion object {
        const val CONNECT_TIMEOUT_SECONDS = 60
        const val READ_TIMEOUT_SECONDS = 60
        const val WRITE_TIMEOUT_SECONDS = 60

        val instance: OldRetrofitUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OldRetrofitUtil() }
    }

    class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // User values are read on every request, so a login or logout takes effect from the
            // next call. The u-token header is skipped while the stored token equals the empty
            // string.
            val builder = chain.request().newBuilder()

            val userToken = User.getInstance().getUserToken(MyApplication.appContext)

            if (userToken != "") {
                builder.addHeader("u-token", userToken)
            }

            val userId = User.getInstance().getId(MyApplication.appContext)

            builder.addHeader("ufo-id", userId)

            val account = User.getInstance().getAccount(MyApplication.appContext)

            builder.addHeader("ufo-un", account)

            builder.addHeader("ufo-src", "grtapp")

            builder.addHeader("platformId", "13145854983311")

            builder.addHeader("User-Agent", "grtapp,android-V1.0.0")

            return chain.proceed(builder.build())
        }
    }
}

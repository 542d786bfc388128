/*
 * Builds one shared Retrofit client for the ApiUrls.xxApi backend and exposes its ApiService along
 * with RxJava scheduling helpers. The instance is built lazily on the first getInstance call. The
 * OkHttp client is assembled with a logging, header and error interceptor, then handed to
 * Retrofit, whose proxy becomes apiService. Each request passes through HeaderInterceptor, which
 * attaches the user token, a root selection id and fixed client headers read from User with
 * MyApplication.appContext. Callers pass the returned Observables through one of the helpers so
 * the call runs on the IO pool and results arrive on the Android main thread.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.api.ApiService
import app.api.ErrorInterceptor
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.network.logger.Level
import httplog.HttpLoggingInterceptor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit

class XuanXueRetrofitUtil private constructor() {

    private val client: OkHttpClient
    val retrofit: Retrofit?

    val apiService: ApiService?

    init {
        // OkHttp runs application interceptors in the order they were added, so the logging
        // interceptor sees the request before HeaderInterceptor adds its headers; the client is
        // limited to HTTP/1.1 and each timeout is 60 seconds, taken from the companion constants.
        client = OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .addInterceptor(
                HttpLoggingInterceptor.Builder()
                    .setEnabled(false)
                    .setLogLevel(Level.BASIC)
                    .setPriority(5)
                    .setRequestTag("acornTag_Request")
                    .setResponseTag("acornTag_Response")
                    .build2()
            )
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ErrorInterceptor())
            .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS) //设置连接超时时间
            .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS) //设置读取超时时间
            .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS) //设置写入超时时间
            .build()
        // createRetrofit reads client, so client must already be assigned when this runs.
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)
    }

    private fun createRetrofit(): Retrofit {
        // Retrofit requires a base URL ending in a slash, and File.separator supplies "/" on
        // Android. The synchronous RxJava3 adapter runs each call on the subscribing thread, which
        // is why callers need the scheduler helpers below.
        return Retrofit.Builder()
            .baseUrl(ApiUrls.xxApi + File.separator)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .build()
    }


    /**
     * Adds authentication and client headers to every outgoing request, then logs the resulting
     * headers with the token value masked.
     */
    private class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var original = chain.request()
            val builder = original.newBuilder()
            val token: String = User.getInstance().getUserToken(MyApplication.appContext)
            // The token header is sent only when the stored token is non-empty.
            if (token != "") {
                builder.addHeader("X-Grt-UserToken", token)
            }
            //行业
            if (!CommonUtils.isBlank("")) {
                builder.addHeader("u-industryId", "")
            }
            if (!CommonUtils.isBlank("")) {
                builder.addHeader("orgId", "")
            }

            // A rootSelId already set on the request takes precedence; the stored value is added
            // only when the request lacks one and the stored value isn't blank.
            if (original.header("X-Grt-rootSelId").isNullOrEmpty() && !CommonUtils.isBlank(User.getInstance().getRootSelId(MyApplication.appContext))) {
                builder.addHeader("X-Grt-rootSelId", User.getInstance().getRootSelId(MyApplication.appContext))
            }
            builder.addHeader("platformId", "13145854983311")
            builder.addHeader("User-Agent", "grtapp,android-V1.0.0")
            builder.addHeader("source-domain", "portal.example")
            builder.addHeader("imageFlag", "1")
            original = builder.build()
            // Logs the final header set, replacing the token value with *** whatever the letter
            // case of its name.
            for (pair in original.headers) {
                // 日志中隐藏用户token
                val value = if (pair.first.equals("X-Grt-UserToken", ignoreCase = true)) "***" else pair.second
                LogUtils2.e("acornTag_Request", pair.first + ": " + value)
            }
            return chain.proceed(original)
        }
    }

    companion object {
        const val connectTimeout = 60
        const val readTimeout = 60
        const val writeTimeout = 60
        /**
         * A SYNCHRONIZED lazy builds the single instance once, even when several threads call
         * getInstance at the same time.
         */
        private val instanceLazy = LazyThreadSafetyMode.SYNCHRONIZED.let { lazy(it) { XuanXueRetrofitUtil() } }

        fun getInstance(): XuanXueRetrofitUtil {
            return instanceLazy.value
        }

        /** getInstance, under the name the web helpers call. */
        fun getInstanceLazy(): XuanXueRetrofitUtil = getInstance()
    }


    /**
     * Returns a transformer for compose() that subscribes and disposes on the IO pool and delivers
     * items on the main thread.
     */
    fun <T> getSchedulersTransformer(): ObservableTransformer<T, T>? {
        val t = ObservableTransformer<T, T> {
            it
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
        }

        return t
    }

    /**
     * Applies the same scheduling as getSchedulersTransformer directly to one Observable.
     */
    fun <T> applyDefaultSchedulers(o: Observable<T>): Observable<T>? {
        return o
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
    }

    /**
     * Because retry sits after observeOn, an error resubscribes the whole chain. A failed call is
     * therefore re-executed up to two more times, three attempts in all, before onError reaches
     * the observer. The observer passed in is returned so the caller can dispose it later.
     */
    fun <T> subscribeWithRetry(o: Observable<T>, retry: DisposableObserver<T>?): DisposableObserver<T>? {
        val t = o
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(2)
            .subscribeWith(retry)

        return t
    }
}

/*
 * Provides the main shared Retrofit stack for the passport host. One OkHttp client carries
 * logging, header and error interceptors with 60-second timeouts, and one Retrofit adds Gson
 * conversion and a synchronous RxJava 3 call adapter. ApiService and DownloadService proxies are
 * created over that Retrofit. The companion's lazy singleton runs the constructor once, building
 * client before init derives retrofit and apiService. Service Observables run on the subscribing
 * thread, so callers pick threads through applySchedulers, subscribeWith or applyIoSchedulers.
 * HeaderInterceptor stamps each request with the stored user's details and logs the resulting
 * headers.
 */
package com.zalvodex.guorentong.myapplication.common.network

import app.api.ApiService
import app.api.ErrorInterceptor
import app.api.TrustAllCertsManager
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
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
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitUtil private constructor() {

    val trustAllCertsManager = TrustAllCertsManager()

    /**
     * The logging interceptor receives each request before HeaderInterceptor adds its headers.
     * ErrorInterceptor, added last, is nearest the network and sees each response first. Only
     * HTTP/1.1 is offered.
     */
    val client = OkHttpClient.Builder()
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .addInterceptor(
            HttpLoggingInterceptor.Builder().setEnabled(false)
                .setLogLevel(Level.BASIC)//基本输出
                .setPriority(5)//设置输出级别
                .setRequestTag("acornTag_Request")
                .setResponseTag("acornTag_Response").build()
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
     * This block must stay below client, because property initializers and init blocks run in
     * source order and createRetrofit reads client.
     */
    init {
        retrofit = createRetrofit()
        apiService = retrofit?.create(ApiService::class.java)
    }

    private fun createRetrofit(): Retrofit {
        // The trailing separator, a slash on Android, meets Retrofit's rule that a base URL ends
        // in '/'. Gson maps response bodies to the service's declared types.
        return Retrofit.Builder().baseUrl(ApiUrls.passportHost + File.separator).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())//用于支持的 Observable/Observer/Flowable/Single 等类型一类型适配器。
            .build()
    }

    /** The file downloads (whole, or a byte range for the resumable download) on this client. */
    fun getDownloadService(): app.update.DownloadService = retrofit!!.create(app.update.DownloadService::class.java)

    /**
     * subscribeOn(io) is where the synchronous HTTP call actually executes. unsubscribeOn(io)
     * keeps cancelling that call off the main thread.
     */
    fun <T> applySchedulers(o: Observable<T>): Observable<T> {
        //泛型
        return o.subscribeOn(Schedulers.io())  //订阅指向io线程事件
            .observeOn(AndroidSchedulers.mainThread())   //事件处理在Android 主线程
            .unsubscribeOn(Schedulers.io())   //取消的时候指向io线程
    }

    /**
     * 返回值为观察者
     */
    fun <T> subscribeWith(
        o: Observable<T>,
        observer: DisposableObserver<T>?,
    ): DisposableObserver<T>? {
        //泛型
        return o.subscribeOn(Schedulers.io())   //subscribeOn()指定的是发射事件的线程
            .observeOn(AndroidSchedulers.mainThread())//observeOn()指定的是发射事件后续操作的线程，而后续有多少次observeOn()就运行在几个不同的线程
            .unsubscribeOn(Schedulers.io())   //取消事件处理时切换线程
            .subscribeWith<DisposableObserver<T>>(observer)
    }

    /**
     * There is no observeOn here, so items and errors arrive on an io thread, and callers must
     * switch threads before touching views.
     */
    fun <T> applyIoSchedulers(o: Observable<T>): Observable<T>? {
        //泛型
        return o.subscribeOn(Schedulers.io())   //订阅指向io线程事件
            .unsubscribeOn(Schedulers.io())
    }

    companion object {
        const val CONNECT_TIMEOUT_SECONDS = 60
        const val READ_TIMEOUT_SECONDS = 60
        const val WRITE_TIMEOUT_SECONDS = 60
        /**
         * The getter is renamed on the JVM because its default name, getInstance, would clash with
         * the getInstance() function below.
         */
        @get:JvmName("instanceValue")
        val instance: RetrofitUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitUtil() }

        /** The same client, as Java (Companion.getInstance()) and some Kotlin callers ask for it. */
        fun getInstance(): RetrofitUtil = instance
    }

    class HeaderInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            // Reading the user on each request lets a login or logout apply from the next call.
            val userToken = User.getInstance().getUserToken(MyApplication.appContext)
            if (userToken != "") {
                builder.addHeader("u-token", userToken)
            }

            if (!CommonUtils.isEmpty("")) {
                builder.addHeader("u-industryId", "")
            }
            if (!CommonUtils.isEmpty("")) {
                builder.addHeader("orgId", "")
            }

            val Id = User.getInstance().getId(MyApplication.appContext)

            // addHeader appends rather than replaces, so a header the service method also sets is
            // sent twice. OkHttp throws IllegalArgumentException for values with characters
            // outside printable ASCII, which fails the call before it is sent.
            builder.addHeader("ufo-id", Id)

            val account = User.getInstance().getAccount(MyApplication.appContext)

            builder.addHeader("ufo-un", account)

            builder.addHeader("ufo-src", "grtapp")

            builder.addHeader("platformId", "13145854983311")

            // Because User-Agent is set here, OkHttp does not add its own default one.
            builder.addHeader("User-Agent", "grtapp,android-V1.0.0")
            builder.addHeader("imageFlag", "1")

            var request = builder.build()
            // Only headers present at this point are listed, including the service method's own;
            // headers OkHttp adds later, such as Host, are not shown. The key match ignores case,
            // so a header named U-Token is masked too.
            for ((key, value) in request.headers) {
                //令牌不写入日志
                val shownValue = if (key.equals("u-token", ignoreCase = true)) "***" else value
                LogUtils2.e("acornTag_Request", "${key}: ${shownValue}")
            }


            //打印请求头后，还是需要返回
            return chain.proceed(request)
        }
    }
}

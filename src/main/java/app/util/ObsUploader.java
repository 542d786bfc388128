/*
 * Uploads a local file to OBS object storage using short-lived credentials fetched from an app
 * server. Each upload builds a PutObjectRequest with a progress listener and fetches the
 * credentials over Retrofit on an io thread. On the main thread it turns them into a new
 * ObsClient, stores it in the shared obsClient field, and runs putObject on another io thread.
 * Results reach the caller's UploadCallback on the main thread, and progress is posted to the UI
 * thread through the Activity passed as context. upload writes under a fixed prefix in the public
 * bucket, while uploadToBucket lets the caller choose the bucket, folder and object name.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.zalvodex.guorentong.myapplication.bean.HwObsUploadAKSKBean;
import com.zalvodex.guorentong.myapplication.bean.HwObsUploadAKSKData;
import com.zalvodex.guorentong.myapplication.bean.HwObsUploadAKSKObsTemp;
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

/**
 * 华为云上传工具类
 **/
public class ObsUploader {
    public static ObsUploader instance;
    public UploadCallback callback;
    /**
     * Each upload replaces this with a client built from that upload's temporary credentials, so
     * it holds the client from the most recent credential response, and close acts on that one.
     */
    public ObsClient obsClient;

    /**
     * Endpoint for the temporary-credential clients; it is read from ApiUrls when the object is
     * constructed and again by configure.
     */
    public String endpoint = ApiUrls.obsHost;
    public Context context;
    /**
     * Last request built by upload or uploadToBucket.
     */
    public PutObjectRequest request;

    //公共桶
    public static final String BUCKET_PUBLIC = "zalvodex-public";
    //视频桶
    public static final String BUCKET_VOD = "zalvodex-vod";
    //业务桶
    public static final String BUCKET_BUSINESS = "zalvodex-business";
    //默认目录文件夹 环境
    public final static String PREFIX_ANDROID = "guorent_android";
    //输入文件夹
    public final static String DIR_INPUT = "input";
    //评价
    public final static String DIR_EVALUATE_COURSE = "evaluateCourse";
    //单位信息图片路径
    public final static String DIR_ORG_IMAGE = "org_information/image";
    //上传签到图片路径
    public final static String DIR_CLOCK_IN = "source_clock_in";
    //表单设计路径
    public final static String DIR_FORM_DESIGN = "archive-admin/form-design/";


    /**
     * 上传回调
     */
    public interface UploadCallback {
        /**
         * Called on the main thread once putObject returns, with the same request object that was
         * handed to the SDK.
         */
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        /**
         * Called on the main thread when the credential call or putObject fails. It is not called
         * when the credential response is unsuccessful or lacks obsTemp, because that path only
         * shows a toast and completes empty.
         */
        void onFailure(PutObjectRequest request, Throwable throwable);

        /**
         * Called on the UI thread with the cumulative transferred bytes and the total byte count
         * reported by the SDK.
         */
        void onProgress(PutObjectRequest request, long bytesRead, long totalBytes);
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards, so every
     * caller shares its fields, such as obsClient and request.
     */
    public static ObsUploader getInstance() {
        if (instance == null) {
            instance = new ObsUploader();
        }
        return instance;
    }


    /**
     * 上传文件进度回调
     */
    public class SimpleUploadProgressListener implements ProgressListener {
        /**
         * Must be an Activity, because progressChanged casts it to post work to the UI thread; any
         * other Context raises a ClassCastException there.
         */
        private Context context;
        private UploadCallback listener;
        private PutObjectRequest request;
        private ObsUploader uploader;

        public SimpleUploadProgressListener(ObsUploader uploader, Context context, UploadCallback listener, PutObjectRequest putObjectRequest) {
            this.uploader = uploader;
            this.context = context;
            this.listener = listener;
            this.request = putObjectRequest;
        }

        /**
         * Invoked by the OBS SDK on its transfer thread, whose name is logged. Each call posts a
         * new ProgressNotifier so that the listener runs on the UI thread, not the SDK thread.
         */
        @Override
        public void progressChanged(ProgressStatus status) {
            LogUtils2.log("HwYunObsUtils:PutObject", "progressChanged:" + Thread.currentThread().getName());
            long totalBytes = status.getTotalBytes();
            LogUtils2.log("HwYunObsUtils:PutObject", "totalBytes:" + totalBytes);
            long transferredBytes = status.getTransferredBytes();
            LogUtils2.log("HwYunObsUtils:PutObject", "transferredBytes:" + transferredBytes);
            ((Activity) context).runOnUiThread(new ProgressNotifier(transferredBytes, totalBytes));
            // 平均传输速率
            LogUtils2.log("HwYunObsUtils:PutObject", "AverageSpeed:" + status.getAverageSpeed());
            // 传输百分比
            LogUtils2.log("HwYunObsUtils:PutObject", "TransferPercentage:" + status.getTransferPercentage());

        }

        /**
         * Copies the two counts when it is posted, so the UI-thread callback reports the values of
         * this event even if later events arrive before it runs.
         */
        public class ProgressNotifier implements Runnable {
            long transferredBytes;
            long totalBytes;

            ProgressNotifier(long transferredBytes, long totalBytes) {
                this.transferredBytes = transferredBytes;
                this.totalBytes = totalBytes;
            }

            @Override
            public void run() {
                listener.onProgress(request, transferredBytes, totalBytes);
            }
        }

    }

    /**
     * 上传文件进度回调
     */
    public class KeyedUploadProgressListener implements ProgressListener {
        /**
         * Must be an Activity for the same cast in progressChanged.
         */
        private Context context;
        private UploadCallback listener;
        private PutObjectRequest request;

        private ObsUploader uploader;

        /**
         * Behaves the same as SimpleUploadProgressListener; uploadToBucket attaches it to its
         * requests.
         */
        public KeyedUploadProgressListener(ObsUploader uploader, Context context, UploadCallback listener, PutObjectRequest putObjectRequest) {
            this.uploader = uploader;
            this.context = context;
            this.listener = listener;
            this.request = putObjectRequest;
        }

        /**
         * Runs on the SDK transfer thread and hands the byte counts to the UI thread through a
         * ProgressNotifier.
         */
        @Override
        public void progressChanged(ProgressStatus status) {
            LogUtils2.log("HwYunObsUtils:PutObject", "progressChanged:" + Thread.currentThread().getName());
            long totalBytes = status.getTotalBytes();
            LogUtils2.log("HwYunObsUtils:PutObject", "totalBytes:" + totalBytes);
            long transferredBytes = status.getTransferredBytes();
            LogUtils2.log("HwYunObsUtils:PutObject", "transferredBytes:" + transferredBytes);
            ((Activity) context).runOnUiThread(new ProgressNotifier(transferredBytes, totalBytes));
            // 平均传输速率
            LogUtils2.log("HwYunObsUtils:PutObject", "AverageSpeed:" + status.getAverageSpeed());
            // 传输百分比
            LogUtils2.log("HwYunObsUtils:PutObject", "TransferPercentage:" + status.getTransferPercentage());

        }

        /**
         * Snapshot of one progress event, copied when it is posted.
         */
        public class ProgressNotifier implements Runnable {
            long transferredBytes;
            long totalBytes;

            ProgressNotifier(long transferredBytes, long totalBytes) {
                this.transferredBytes = transferredBytes;
                this.totalBytes = totalBytes;
            }

            @Override
            public void run() {
                listener.onProgress(request, transferredBytes, totalBytes);
            }
        }

    }



    /**
     * 构建上传请求
     */
    private PutObjectRequest buildRequest(Context context, String path, UploadCallback listener) {
        // The key is the fixed Android prefix plus the file name that FileUtils derives from path,
        // so files with the same name map to the same key in the public bucket.
        String key = PREFIX_ANDROID + "/" + FileUtils.getFileName(path);
        PutObjectRequest request = new PutObjectRequest(BUCKET_PUBLIC, key);
        request.setFile(new File(path));
        request.setProgressListener(new SimpleUploadProgressListener(this, context, listener, request));
        // Progress is reported about every 200 * 1024 = 204,800 bytes, so a 1,048,576-byte file
        // gives about five intermediate callbacks.
        request.setProgressInterval(200 * 1024);
        return request;
    }

    /**
     * 构建上传请求
     */
    private PutObjectRequest buildRequestInBucket(Context context, String parent, String bucketName, String path, String fileName, UploadCallback listener) {
        // The key is parent, a slash, then fileName; for example, DIR_INPUT and "a.jpg" give
        // "input/a.jpg". fileName is used as given, whereas buildRequest derives the name from
        // path.
        String key = parent + "/" + fileName;
        PutObjectRequest request = new PutObjectRequest(bucketName, key);
        // The local file that is read comes from path and is independent of the object name in the
        // key.
        request.setFile(new File(path));
        request.setProgressListener(new KeyedUploadProgressListener(this, context, listener, request));
        request.setProgressInterval(200 * 1024);
        return request;
    }


    /**
     * 初始化Client
     */
    public void initClient() {
        // Uses fixed keys and a fixed endpoint instead of the endpoint field. Both upload methods
        // overwrite obsClient with their own client, so this one serves only code that uses
        // obsClient before an upload.
        obsClient = new ObsClient("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", "https://obs.cn-north-4.myhuaweicloud.com");
    }

    /**
     * 配置当前环境
     */
    public void configure(Context context) {
        // Re-reads ApiUrls.obsHost so later uploads use the current environment's endpoint. The
        // upload methods take their own context and do not read the stored one.
        endpoint = ApiUrls.obsHost;
        this.context = context;
    }

    /**
     * 关闭obs client
     */
    public void close() {
        // Closes whichever client obsClient holds at the moment; exceptions are printed and
        // swallowed, so callers need not handle them.
        try {
            if (obsClient != null) {
                obsClient.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上传文件
     */

    public void upload(Context context, String path, UploadCallback listener) {

        // Resolves the credential endpoint URL from the context on every call.
        String hwyunObsUploadAkSkUrl = ApiUrls.getInstance().obsUploadAkSkUrl(context); // 上传密串接口

        // request is also stored in a field shared by this instance. putObject and the callbacks
        // use the local copy taken for this call, so a later upload on the same instance does not
        // replace it for them.
        final PutObjectRequest request = this.request = buildRequest(context, path, listener);

        // The credential request runs on an io thread and its result is handled on the main
        // thread. putObject then runs on a separate io thread, and the outcome comes back on the
        // main thread. The Disposable from onSubscribe is not kept.
        RetrofitUtil.Companion.getInstance().getApiService().getObsUploadAkSk(hwyunObsUploadAkSkUrl)    // 获取华为云临时生成安全密串
                // 在 io 线程请求
                .subscribeOn(Schedulers.io())
                // 在主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                // 用临时凭证创建 client 并上传
                .flatMap(new Function<HwObsUploadAKSKBean, ObservableSource<PutObjectResult>>() {
                    @Override
                    public ObservableSource<PutObjectResult> apply(HwObsUploadAKSKBean hwObsUploadAKSKBean) throws Throwable {
                        // flatMap runs on the main thread because of the preceding observeOn,
                        // which lets the failure branches show toasts directly.
                        if (hwObsUploadAKSKBean != null && hwObsUploadAKSKBean.isSuccess()) {

                            HwObsUploadAKSKData data = hwObsUploadAKSKBean.getData();

                            HwObsUploadAKSKObsTemp obsTemp = null;

                            // A missing data object and a missing obsTemp both end in the
                            // credential toast and the empty result below.
                            if (data != null) {
                                obsTemp = data.getObsTemp();
                            }

                            if (obsTemp != null) {

                                String access = obsTemp.getAccess();
                                String secret = obsTemp.getSecret();
                                String securitytoken = obsTemp.getSecuritytoken();

                                // Builds a new client from the temporary access key, secret,
                                // security token and current endpoint, and stores it in the shared
                                // field before the upload starts.
                                obsClient = new ObsClient(access, secret, securitytoken, endpoint);
                                // Observable.create with its own subscribeOn moves the blocking
                                // upload off the main thread. Exceptions thrown inside reach
                                // onError through the create operator.
                                return Observable.create(new ObservableOnSubscribe<PutObjectResult>() {
                                    @Override
                                    public void subscribe(@NonNull ObservableEmitter<PutObjectResult> emitter) throws Throwable {

                                        LogUtils2.log("HwYunObsUtils", "上传线程：" + Thread.currentThread().getName());

                                        // Blocking call; progress callbacks fire while it runs,
                                        // and then its single result is emitted.
                                        emitter.onNext(obsClient.putObject(request));

                                        emitter.onComplete();

                                    }
                                }).subscribeOn(Schedulers.io());

                            } else {
                                // 获取临时凭证失败，中止上传
                                CommonUtils.showToast(context, "上传失败: 获取 OBS 临时凭证失败");

                            }

                        } else {
                            // 请求失败，中止上传
                            CommonUtils.showToast(context, "上传失败: 请求失败");

                        }
                        // Reached only on the failure branches. Emitting nothing completes the
                        // stream, so the observer logs completion but the listener gets neither
                        // onSuccess nor onFailure.
                        return Observable.empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<PutObjectResult>() {
                    // Because this uses safeSubscribe, an exception thrown by the listener in
                    // onNext disposes the stream and is routed to onError, and so to onFailure.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        LogUtils2.log("HwYunObsUtils", "开始上传");
                    }

                    // Runs once per successful upload, on the main thread after the second
                    // observeOn.
                    @Override
                    public void onNext(@NonNull PutObjectResult putObjectResult) {
                        LogUtils2.log("HwYunObsUtils", "上传成功");
                        // 回调上传结果
                        listener.onSuccess(request, putObjectResult);
                    }

                    // Receives both credential request errors and putObject exceptions.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils2.log("HwYunObsUtils", "上传失败：" + e.getMessage());
                        listener.onFailure(request, e);

                    }

                    // Also runs after the empty failure branches, where the listener has not been
                    // told anything.
                    @Override
                    public void onComplete() {
                        LogUtils2.log("HwYunObsUtils", "上传完成");
                    }
                });

        }

    /**
     * 上传文件到指定 bucket 与 parent 目录
     */

    public void uploadToBucket(Context context, String parent, String bucketName, String path, String fileName, UploadCallback listener) {

        // Uses the same credential and client flow as upload; only the request built below
        // differs.
        String hwyunObsUploadAkSkUrl = ApiUrls.getInstance().obsUploadAkSkUrl(context); // 上传密串接口

        // The request goes to the caller's bucket, for example BUCKET_BUSINESS, and carries a
        // KeyedUploadProgressListener.
        final PutObjectRequest request = this.request = buildRequestInBucket(context, parent, bucketName, path, fileName, listener);

        RetrofitUtil.Companion.getInstance().getApiService().getObsUploadAkSk(hwyunObsUploadAkSkUrl)    // 获取华为云临时生成安全密串
                // 在 io 线程请求
                .subscribeOn(Schedulers.io())
                // 在主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                // 用临时凭证创建 client 并上传
                .flatMap(new Function<HwObsUploadAKSKBean, ObservableSource<PutObjectResult>>() {
                    @Override
                    public ObservableSource<PutObjectResult> apply(HwObsUploadAKSKBean hwObsUploadAKSKBean) throws Throwable {
                        if (hwObsUploadAKSKBean != null && hwObsUploadAKSKBean.isSuccess()) {

                            HwObsUploadAKSKData data = hwObsUploadAKSKBean.getData();

                            HwObsUploadAKSKObsTemp obsTemp = null;

                            if (data != null) {
                                obsTemp = data.getObsTemp();
                            }

                            if (obsTemp != null) {

                                String access = obsTemp.getAccess();
                                String secret = obsTemp.getSecret();
                                String securitytoken = obsTemp.getSecuritytoken();

                                obsClient = new ObsClient(access, secret, securitytoken, endpoint);
                                return Observable.create(new ObservableOnSubscribe<PutObjectResult>() {
                                    @Override
                                    public void subscribe(@NonNull ObservableEmitter<PutObjectResult> emitter) throws Throwable {
                                        // ObsException from putObject is passed to onError
                                        // explicitly; other exceptions still reach onError through
                                        // the create operator.
                                        try {


                                            LogUtils2.log("HwYunObsUtils", "上传线程：" + Thread.currentThread().getName());

                                            emitter.onNext(obsClient.putObject(request));

                                            emitter.onComplete();

                                        } catch (ObsException ex) {
                                            emitter.onError(ex);

                                        }

                                    }
                                }).subscribeOn(Schedulers.io());

                            } else {
                                // 获取临时凭证失败，中止上传
                                CommonUtils.showToast(context, "上传失败: 获取 OBS 临时凭证失败");

                            }

                        } else {
                            // 请求失败，中止上传
                            CommonUtils.showToast(context, "上传失败: 请求失败");

                        }
                        // As in upload, the failure branches complete empty after the toast,
                        // without calling the listener.
                        return Observable.empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<PutObjectResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        LogUtils2.log("HwYunObsUtils", "开始上传");
                    }

                    @Override
                    public void onNext(@NonNull PutObjectResult putObjectResult) {
                        LogUtils2.log("HwYunObsUtils", "上传成功");
                        // 回调上传结果
                        listener.onSuccess(request, putObjectResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils2.log("HwYunObsUtils", "上传失败：" + e.getMessage());
                        // Receives credential request errors and the ObsException forwarded from
                        // putObject.
                        listener.onFailure(request, e);

                    }

                    @Override
                    public void onComplete() {
                        LogUtils2.log("HwYunObsUtils", "上传完成");
                    }
                });

    }


}

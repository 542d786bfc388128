/*
 * Downloads a file in parallel byte ranges with Retrofit and RxJava, writing each range at its own
 * offset in one local file. The calls run in this order: fetchContentLength reads the length from
 * a plain GET, then startDownload recreates the file and splits it into threadCount ranges, then
 * startRanges merges one request per range into a single stream. Range writers built by
 * buildRangeObservable add to the shared downloadedBytes counter under a lock on this instance and
 * report progress to the listener. Subscriptions are collected in the shared CompositeDisposable
 * so that cancel can stop them.
 */
package app.update;

import android.os.Handler;
import android.os.Message;

import com.zalvodex.guorentong.myapplication.bean.DownloadProgressBean;
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;

import app.util.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import okhttp3.ResponseBody;

/**
 * 使用RxJava+Retrofit按Range分段多线程下载
 */
public class RangeDownloader {


    /**
     * Message code that ProgressHandler forwards to the listener as a progress update.
     */
    public static final int WHAT_PROGRESS = 1; //下载进度
    public ProgressHandler progressHandler;
    public long contentLength; //文件大小
    /**
     * Set by fetchContentLength and used as the progress divisor, which is why the flow starts
     * there rather than at startDownload.
     */
    public long totalLength; //文件大小
    /**
     * Shared by range writers that run at the same time; buildRangeObservable updates it only
     * inside a lock on this instance.
     */
    private long downloadedBytes = 0;
    private String savePath;
    private String url = "";

    private ProgressListener2 listener;
    /**
     * Number of ranges; change it before startDownload, which reads it when splitting.
     */
    public int threadCount = 5;
    /**
     * Supplied by the caller and shared. cancel disposes it, and RxJava then disposes anything
     * added later straight away, so one container cannot serve a second download.
     */
    private CompositeDisposable disposables;

    public RangeDownloader(CompositeDisposable disposables, String url, String savePath) {
        contentLength = 0;
        downloadedBytes = 0;
        // Handler() binds to the looper of the constructing thread, so the downloader must be
        // built on a thread that has one, such as the main thread.
        this.progressHandler = new ProgressHandler(this);
        this.disposables = disposables;
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * 一边拆分，一边合并请求
     */
    private long startRanges(Long fileContLength, final File file, long range) {
        if (listener != null)
            listener.onStart(url, file.getPath(), fileContLength);

        Observable ob = null;
        for (int i = 0; i < threadCount; i++) {


            // The start is computed from the even share before the last pass rewrites range, so
            // the last segment still begins at the right offset. With 1003 bytes, 5 ranges and a
            // share of 200, the ranges are 0-199, 200-399, 400-599 and 600-799, then 800 with
            // length 1003 - 800 = 203, ending at 1002.
            long start = i * range;
            // 如果是最后一次请求，则表示到文件尾
            if (i == threadCount - 1) {
                range = fileContLength - range * (threadCount - 1);
            }
            long end = start + range - 1;


            String rangeStr = "bytes=" + start + "-" + end;

            Logger2.e("------range-------", "downoadTask: " + rangeStr);
            //每次请求一次小分段的数据，拼接起来
            if (ob == null) {
                ob = buildRangeObservable(file, start, rangeStr);
            } else {
                // mergeWith subscribes to every range at once; the merged stream completes only
                // after all of them complete, and an error in any one ends it and disposes the
                // others.
                ob = ob.mergeWith(buildRangeObservable(file, start, rangeStr));
            }
        }
        if (ob != null) {
            // The merged stream's own subscription is not added to disposables; cancel reaches the
            // inner range requests through their doOnSubscribe hooks.
            ob.subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver() {
                        @Override
                        public void onNext(Object o) {
                            Logger2.e("-----error11-----", "onNext");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger2.e("-----error11-----", "onResponse: " + e.getMessage());
                            if (listener != null)
                                listener.onError8(e);
                        }

                        @Override
                        public void onComplete() {
                            Logger2.e("-----error11-----", "onComplete");
                            if (listener != null)
                                listener.onComplete2(url, file.getPath(), fileContLength);
                        }
                    });
        }


        // Returns the last segment's length, 203 in the example above, not the even share.
        return range;
    }

    private Observable buildRangeObservable(final File file, final long start, final String rangeStr) {
        return RetrofitUtil.Companion.getInstance().getDownloadService().downloadRange(url, rangeStr)
                // 切换到新线程中去执行下载(子线程)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())

                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody value) throws Exception {
                        return value;
                    }
                })

                .observeOn(Schedulers.computation())

                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        // Registers each range subscription so that cancel can dispose it.
                        disposables.add(d);
                    }
                })
                .doOnNext(new Consumer<ResponseBody>() {
                    // Runs after observeOn(computation), so file writing and listener.onProgress
                    // happen on a computation thread, not the main thread.
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        Logger2.e("-----error-----", "onResponse: 进来了");
                        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(responseBody.byteStream());
                             RandomAccessFile accessFile = new RandomAccessFile(file, "rwd")) {
                            // Each range opens its own file handle and seeks to its start, so
                            // writers do not overlap while the ranges do not; rwd mode writes each
                            // chunk through to storage synchronously.
                            accessFile.seek(start);
                            byte[] buffer = new byte[1024 * 8];
                            int len = 0;
                            while ((len = bufferedInputStream.read(buffer)) != -1) {
                                //写入本地文件
                                accessFile.write(buffer, 0, len);
                                // The lock makes the read-modify-write of the shared counter
                                // atomic across parallel ranges; the reads below happen outside it
                                // and may already include bytes from other ranges.
                                synchronized (RangeDownloader.this) {
                                    if (downloadedBytes < 0)
                                        downloadedBytes = 0;
                                    downloadedBytes += len;
                                }
                                Message message = Message.obtain();
                                message.what = WHAT_PROGRESS;
                                DownloadProgressBean bean = new DownloadProgressBean();
                                bean.setDownloadSize(downloadedBytes);
                                bean.setDownloadURL(url);
                                bean.setSavePath(savePath);
                                bean.setTotalSize(totalLength);
                                long size = downloadedBytes / totalLength;
                                // Fraction with two decimals, rounded half up: 512 of 2048 gives
                                // 0.25, and 1003 of 1003 gives 1.00.
                                float dd = new BigDecimal(Double.toString(downloadedBytes))
                                        .divide(new BigDecimal(Double.toString(totalLength)), 2, BigDecimal.ROUND_HALF_UP)
                                        .floatValue();
                                bean.setProgress(dd);
                                message.obj = bean;
                                // Called directly on the writer thread for every chunk read, up to
                                // 8192 bytes each.
                                if (listener != null)
                                    listener.onProgress(bean);
                                Logger2.e("-----error-----", "accept: PROGRESS-------" + downloadedBytes);
                                Logger2.e(Thread.currentThread() + "-----len-----", "onResponse: " + start + len);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrowing makes the range observable fail, which reaches the merged
                            // onError and then listener.onError8.
                            throw e;
                        }
                    }
                });
    }

    /**
     * 单独请求一个分段并写入文件，不上报进度
     */
    private void downloadRange(final File file, final long start, final String rangeStr) {
        // Writes one range without progress, locking or a listener callback. Its subscription is
        // not added to disposables, so cancel does not reach it, and errors are only logged.
        DownloadServiceHolder.getInstance().downloadService.downloadRange(url, rangeStr)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger2.e("-----error-----", "onSubscribe");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            Logger2.e("-----error-----", "onResponse: 进来了");
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(responseBody.byteStream());
                            RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
                            accessFile.seek(start);
                            byte[] buffer = new byte[1024 * 8];
                            int len = 0;
                            while ((len = bufferedInputStream.read(buffer)) != -1) {
                                //写入本地文件
                                accessFile.write(buffer, 0, len);
                                if (downloadedBytes < 0)
                                    downloadedBytes = 0;
                                downloadedBytes += len;
                                Logger2.e(Thread.currentThread() + "-----len-----", "onResponse: " + start + len);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e("-----error-----", "onResponse: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger2.e("-----error-----", "onComplete");
                    }
                });
    }

    /**
     * 拆分区间，每个分段单独请求
     */
    private void startRangeDownloads(Long fileContLength, File file, long range, ProgressListener2 progressListener) {
        // Same split as startRanges, but each range is an independent request with no merged
        // completion.
        for (int i = 0; i < threadCount; i++) {
            long start = i * range;
            // 如果是最后一次请求，则表示到文件尾
            if (i == threadCount - 1) {
                range = fileContLength - range * (threadCount - 1);
            }
            long end = start + range - 1;

            String rangeStr = "bytes=" + start + "-" + end;

            Logger2.e("------range-------", "downoadTask: " + rangeStr);
            downloadRange(file, start, rangeStr);
        }
    }

    public void cancel() {
        // Disposes every subscription added through doOnSubscribe, stopping the length request and
        // the range downloads; the partial file stays on disk.
        disposables.dispose();
    }

    public void startDownload(Long contentLength) {
        File file = new File(savePath);
        // Deleting first makes createNewFile start from an empty file instead of keeping bytes
        // from an earlier run.
        file.delete();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // If the file cannot be created, the listener gets onError8 and no request is
                // made.
                if (listener != null)
                    listener.onError8(e);
                return;
            }
        }

        this.contentLength = contentLength;
        Logger2.e("------length-------", "downoadTask: " + contentLength);

        // Integer division, with the remainder going to the last range; for example, 1003 / 5 =
        // 200.
        long range = contentLength / threadCount;
        // Reset before any range starts writing, so progress counts only this run.
        downloadedBytes = 0;
        startRanges(contentLength, file, range);

    }


    public void setListener(ProgressListener2 listener) {
        this.listener = listener;
    }

    public void fetchContentLength() {
        // A full GET with @Streaming is used only to read the response length; closing the body
        // right away keeps the file from being downloaded here.
        RetrofitUtil.Companion.getInstance().getDownloadService().download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        disposables.add(disposable);
                    }
                })
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger2.e("-----onSubscribe-------", "onSubscribe: ");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Logger2.e("-----onNext-------", "onNext:----------- " + responseBody.contentLength());
                        // OkHttp reports -1 when the server sends no length; the split relies on
                        // this being the real byte count.
                        totalLength = responseBody.contentLength();
                        responseBody.close();
                        // Runs on an io thread inside onNext, so file creation and the range
                        // requests start from there.
                        startDownload(totalLength);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e("-----onError-------", "onError:----------- " + e.getMessage());
                        if (listener != null)
                            listener.onError8(e);
                    }

                    @Override
                    public void onComplete() {
                        Logger2.e("-----onComplete-------", "onComplete: ");
                    }
                });

    }

    /**
     * Callbacks come in this order: onStart, then onProgress for each chunk, then onComplete2
     * after all ranges, or onError8 for a file creation, length request or range failure.
     */
    public interface ProgressListener2 {
        void onProgress(DownloadProgressBean bean);

        void onStart(String url, String path, Long totalLength);

        void onComplete2(String url, String path, Long totalLength);

        void onError8(Throwable throwable);
    }

    public static class ProgressHandler extends Handler {

        /**
         * Weak, so a pending message does not keep the downloader alive; messages that arrive
         * after it is collected are dropped.
         */
        public final WeakReference<RangeDownloader> downloaderRef;

        public ProgressHandler(RangeDownloader downloader) {
            this.downloaderRef = new WeakReference<>(downloader);
        }

        @Override
        public void handleMessage(Message msg) {
            RangeDownloader downloader = downloaderRef.get();
            super.handleMessage(msg);
            // Only WHAT_PROGRESS messages with a live downloader and a listener are forwarded, on
            // the handler's looper thread.
            if (downloader != null && msg.what == WHAT_PROGRESS) {
                DownloadProgressBean bean = (DownloadProgressBean) msg.obj;
                if (downloader.listener != null) {
                    downloader.listener.onProgress(bean);
                }
            }
        }
    }

}

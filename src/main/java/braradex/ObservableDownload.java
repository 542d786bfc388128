package braradex;

import app.transfer.Progress;

import http.sender.HttpSender;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import request.HttpRequest;

/**
 * Downloads the request's body into the file at path, after the size bytes already there when the
 * server answers a range (206); emits the progress as each percent is reached, then the progress
 * whose result is the path.
 */
public final class ObservableDownload extends Observable<Progress<String>> {
    public final HttpRequest request;
    public final String path;
    public final long offset;

    public ObservableDownload(HttpRequest request, String path, long offset) {
        this.request = request;
        this.path = path;
        this.offset = offset;
    }

    @Override
    protected void subscribeActual(Observer<? super Progress<String>> observer) {
        Call[] call = new Call[1];
        Disposable disposable = Disposable.fromRunnable(() -> {
            if (call[0] != null) {
                call[0].cancel();
            }
        });
        observer.onSubscribe(disposable);
        try {
            call[0] = HttpSender.newCall(request);
            try (Response response = call[0].execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed: HTTP " + response.code());
                }
                boolean resumed = offset > 0 && response.code() == 206;
                long start = resumed ? offset : 0;
                Progress<String> progress = new Progress<>(0, start,
                    body.contentLength() < 0 ? -1 : start + body.contentLength());
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path, resumed)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1 && !disposable.isDisposed()) {
                        out.write(buffer, 0, read);
                        progress.addCurSize(read);
                        if (progress.getTotalSize() > 0) {
                            int before = progress.getProgress();
                            progress.computeProgress();
                            if (progress.getProgress() > before && progress.getProgress() < 100) {
                                observer.onNext(new Progress<>(progress.getProgress(), progress.getCurSize(),
                                    progress.getTotalSize()));
                            }
                        }
                    }
                }
                progress.setProgress(100);
                progress.setResult(path);
                if (!disposable.isDisposed()) {
                    observer.onNext(progress);
                    observer.onComplete();
                }
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (disposable.isDisposed()) {
                RxJavaPlugins.onError(t);
            } else {
                observer.onError(t);
            }
        }
    }
}

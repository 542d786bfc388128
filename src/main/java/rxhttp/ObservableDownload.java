package rxhttp;

import app.transfer.Progress;

import http.sender.HttpSender;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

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
public final class ObservableDownload extends CallObservable<Progress<String>> {
    public final HttpRequest request;
    public final String path;
    public final long offset;

    public ObservableDownload(HttpRequest request, String path, long offset) {
        this.request = request;
        this.path = path;
        this.offset = offset;
    }

    @Override
    Call newCall(Observer<? super Progress<String>> observer, Disposable disposable) throws Exception {
        return HttpSender.newCall(request);
    }

    @Override
    Progress<String> read(Response response, Observer<? super Progress<String>> observer, Disposable disposable)
        throws Exception {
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
                advance(progress, read, observer, disposable);
            }
        }
        progress.setProgress(100);
        progress.setResult(path);
        return progress;
    }
}

/*
 * Wraps an OkHttp response body so that every read of its content reports cumulative bytes, total
 * length and completion to a listener along with the request URL. Length and media type come from
 * the wrapped body; source() builds the counting stream once and returns that same stream on each
 * later call, so one running total covers the whole body.
 */
package net.galletro;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public ResponseBody body;
    public ProgressListener2 listener;
    public BufferedSource bufferedSource;
    public String url;

    public ProgressResponseBody(String url, ResponseBody body, ProgressListener2 listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    public static ProgressListener2 getListener(ProgressResponseBody responseBody) {
        return responseBody.listener;
    }

    public static String getUrl(ProgressResponseBody responseBody) {
        return responseBody.url;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(body.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            public long totalBytes = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks end of stream and adds nothing; reads of 8192, 8192 and -1
                // against a length of 16384 report 8192, 16384 and finally 16384 with isDone true.
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                if (getListener(ProgressResponseBody.this) != null) {
                    // contentLength may be -1 when the length is unknown; the exception argument
                    // is always null here.
                    getListener(ProgressResponseBody.this).onProgress(
                            getUrl(ProgressResponseBody.this),
                            totalBytes,
                            ProgressResponseBody.this.contentLength(),
                            bytesRead == -1,
                            null);
                }
                return bytesRead;
            }
        };
    }
}

/*
 * Wraps each response body so that reading it reports progress to one listener, passing the
 * request URL along; the caller must read the returned body for any progress to be reported.
 */
package app.progress;

import java.io.IOException;

import net.galletro.ProgressListener2;
import net.galletro.ProgressResponseBody;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Reports the bytes of each response body to the listener as they are read. */
public class ProgressInterceptor implements Interceptor {
    public final ProgressListener2 listener;

    public ProgressInterceptor(ProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response without a body has nothing to count, so it goes back unchanged.
        if (response.body() == null) {
            return response;
        }
        // Only the body is replaced.
        return response.newBuilder()
            .body(new ProgressResponseBody(chain.request().url().toString(), response.body(), listener))
            .build();
    }
}

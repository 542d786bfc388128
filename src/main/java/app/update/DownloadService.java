/*
 * Retrofit endpoints that fetch a file from any full URL; @Streaming lets the body be read as a
 * stream instead of being loaded into memory.
 */
package app.update;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    /**
     * The Range value looks like bytes=800-1002 and asks for that inclusive byte span.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadRange(@Url String url, @Header("Range") String range);
}

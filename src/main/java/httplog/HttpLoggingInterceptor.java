/*
 * Sits in an OkHttp interceptor chain and first rewrites each outgoing request so the headers
 * configured on its Builder come first, followed by the request's own headers. When enabled and
 * the level is not NONE, it hands the request and then the timed response to LogPrinter. Bodies
 * are logged only for text-like content types, and a logged response body is consumed and replaced
 * by a new body holding LogPrinter.formatBody's result. The Builder holds all configuration and is
 * kept by reference, so most of its settings are read live at each request.
 */
package httplog;

import kotlin.jvm.internal.Intrinsics;

import com.zalvodex.guorentong.myapplication.network.logger.Level;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logs requests and responses when enabled.
 */
public final class HttpLoggingInterceptor implements Interceptor {

    @NotNull
    public final Builder config;
    /**
     * Copied once at construction, so setEnabled called later on the same Builder does not affect
     * this interceptor, unlike log level, tags and headers, which are read through config.
     */
    public final boolean enabled;

    public HttpLoggingInterceptor(Builder builder) {
        this.config = builder;
        this.enabled = builder.getEnabled();
    }


    private boolean isTextType(String subtype) {

        // A case-sensitive substring test on the MIME subtype only: "vnd.api+json",
        // "x-www-form-urlencoded" and "form-data" count as text, while "octet-stream" or a null
        // subtype do not.
        return subtype != null && (
                StringsKt.contains(subtype, "json", false)
                        || StringsKt.contains(subtype, "xml", false)
                        || StringsKt.contains(subtype, "plain", false)
                        || StringsKt.contains(subtype, "html", false)
                        || StringsKt.contains(subtype, "form", false)
        );
    }

    @Override
    @NotNull
    public Response intercept(@NotNull Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();

        // buildHeaders builds a fresh Headers on each call; with no configured headers the request
        // passes through unchanged.
        if (config.buildHeaders().size() > 0) {
            Headers oldHeaders = request.headers();
            Iterator<String> iterator = oldHeaders.names().iterator();

            Request.Builder builder = request.newBuilder();
            // headers() replaces the whole set, so the configured headers come first and the
            // original ones are appended after them; a name present in both keeps both values.
            builder.headers(config.buildHeaders());

            while (iterator.hasNext()) {
                String name = iterator.next();
                for (String value : oldHeaders.values(name)) {
                    Intrinsics.checkNotNull(value);
                    builder.addHeader(name, value);
                }
            }

            request = builder.build();
        }

        if (enabled) {

            // NONE skips logging and timing, but the request still carries the rewritten headers.
            if (config.getLogLevel() == Level.NONE) {
                return chain.proceed(request);
            }

            // Stays null for a request without a body or without a content type, which isTextType
            // then treats as non-text.
            String subtype = null;
            RequestBody requestBody = request.body();
            if (requestBody != null && requestBody.contentType() != null) {
                MediaType contentType = requestBody.contentType();
                Intrinsics.checkNotNull(contentType);
                subtype = contentType.subtype();
            }

            if (isTextType(subtype)) {
                LogPrinter.Companion.logRequestWithBody(config, request);
            } else {
                LogPrinter.Companion.logRequest(config, request);
            }

            // The timing covers only the rest of the chain and the network, since it starts after
            // the request has been logged.
            long startNs = System.nanoTime();
            Response response = chain.proceed(request);
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

            List<String> segmentList = request.url().encodedPathSegments();
            String header = response.headers().toString();
            int code = response.code();
            boolean isSuccessful = response.isSuccessful();
            String message = response.message();

            ResponseBody responseBody = response.body();
            // checkNotNull throws NullPointerException if the response has no body.
            Intrinsics.checkNotNull(responseBody);

            MediaType contentType = responseBody.contentType();
            if (isTextType(contentType != null ? contentType.subtype() : null)) {
                // string() reads the entire body into memory and closes its source, so a large
                // text response is held in full while it is logged.
                String stringBody = responseBody.string();
                String bodyString = LogPrinter.Companion.formatBody(stringBody);

                String url = response.request().url().toString();
                LogPrinter.Companion.logResponseWithBody(config, tookMs, isSuccessful, code, header, bodyString,
                        segmentList, message, url);

                // Re-create the response before returning it because body can be read only once
                ResponseBody formatBody = ResponseBody.Companion.create(contentType, bodyString);
                // The returned response keeps the original content type but carries the formatted
                // string, not the raw body text.
                return response.newBuilder().body(formatBody).build();
            } else {
                // Non-text responses are logged without their body, and the body is left unread
                // for the caller.
                LogPrinter.Companion.logResponse(config, tookMs, isSuccessful, code, header, segmentList, message);
            }

            return response;

        } else {

            // Logging is disabled: just proceed with the request
            return chain.proceed(request);
        }
    }

    /**
     * Each build() returns a new interceptor that holds this same Builder object, so changes made
     * after building still reach it.
     */
    public static final class Builder {
        public int priority;
        /**
         * Defaults to false, so logging and timing stay off until enabled, while configured
         * headers are added either way.
         */
        public boolean enabled;
        @Nullable
        public LogSink logger;
        @Nullable
        public String requestTag;
        @Nullable
        public String responseTag;
        @NotNull
        public Level logLevel;

        public Builder() {
            this.priority = 4;
            // With no setLogLevel call, requests are logged at BASIC once logging is enabled.
            this.logLevel = Level.BASIC;
            this.headers = new Headers.Builder();
        }

        @NotNull
        public static final Builder.Companion companion = new Builder.Companion();
        /**
         * Static, so there is one value for the whole process, and setDefaultTag on any Builder
         * changes the fallback tag for every Builder.
         */
        @NotNull
        public static String defaultTag = "HttpLog";
        @NotNull
        public final Headers.Builder headers;

        @NotNull
        public Builder addHeader(@NotNull String name, @NotNull String value) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(value, "value");
            // set replaces an earlier value of the same name, so calling addHeader twice with one
            // name keeps only the second value.
            this.headers.set(name, value);
            return this;
        }

        @NotNull
        public HttpLoggingInterceptor build() {
            return new HttpLoggingInterceptor(this);
        }

        @NotNull
        public HttpLoggingInterceptor build2() {
            return build();
        }

        @NotNull
        public Headers buildHeaders() {
            return this.headers.build();
        }

        @NotNull
        public Level getLogLevel() {
            return this.logLevel;
        }

        @Nullable
        public LogSink getLogger() {
            return this.logger;
        }

        @NotNull
        public String getTag(boolean isRequest) {
            String responseTag;
            boolean hasCustomTag;
            // A tag counts only if it is non-null and non-empty; for example, requestTag "" with
            // isRequest true returns defaultTag.
            if (isRequest) {
                CharSequence requestTagChars = this.requestTag;
                boolean requestTagEmpty;
                if (requestTagChars != null && requestTagChars.length() != 0) {
                    requestTagEmpty = false;
                } else {
                    requestTagEmpty = true;
                }
                hasCustomTag = !requestTagEmpty;
            } else {
                CharSequence responseTagChars = this.responseTag;
                boolean responseTagEmpty;
                if (responseTagChars != null && responseTagChars.length() != 0) {
                    responseTagEmpty = false;
                } else {
                    responseTagEmpty = true;
                }
                hasCustomTag = !responseTagEmpty;
            }
            if (hasCustomTag) {
               responseTag = isRequest ? this.requestTag : this.responseTag;
                Intrinsics.checkNotNull(responseTag);
                return responseTag;
            } else {
                responseTag =defaultTag;
            }
            return responseTag;
        }

        public int getPriority() {
            return this.priority;
        }

        public boolean getEnabled() {
            return this.enabled;
        }

        @NotNull
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @NotNull
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @NotNull
        public Builder setLogger(@NotNull LogSink logger) {
            Intrinsics.checkNotNullParameter(logger, "logger");
            this.logger = logger;
            return this;
        }

        @NotNull
        public Builder setRequestTag(@NotNull String requestTag) {
            Intrinsics.checkNotNullParameter(requestTag, "tag");
            this.requestTag = requestTag;
            return this;
        }

        @NotNull
        public Builder setResponseTag(@NotNull String responseTag) {
            Intrinsics.checkNotNullParameter(responseTag, "tag");
            this.responseTag = responseTag;
            return this;
        }

        /**
         * Same effect as setEnabled but without chaining, and likewise it does not affect
         * interceptors already built.
         */
        public void setEnabledState(boolean enabled) {
            this.enabled = enabled;
        }

        @NotNull
        public Builder setLogLevel(@NotNull Level logLevel) {
            Intrinsics.checkNotNullParameter(logLevel, "level");
            this.logLevel = logLevel;
            return this;
        }

        @NotNull
        public Builder setDefaultTag(@NotNull String defaultTag)
        {
            Intrinsics.checkNotNullParameter(defaultTag, "tag");
            this.defaultTag = defaultTag;
            return this;
        }

        public static final class Companion {
            public Companion() {
            }
        }
    }
}

/*
 * Turns a request or response of HttpLoggingInterceptor into one text entry and writes it to a
 * LogSink. Each method reads the level, sink, priority and tag from the Builder passed in. The
 * level decides how much is appended, and print, the shared exit, writes nothing at NONE. Requests
 * pass isRequest true and responses false, which picks the builder's tag.
 */
package httplog;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalvodex.guorentong.myapplication.network.logger.Level;

import java.util.List;

import okhttp3.Request;
import okio.Buffer;

/**
 * Writes what HttpLoggingInterceptor logs: the request line, headers and body, and the answer's
 * status, time, headers and body, as much as the builder's level asks, through its LogSink under
 * its request or response tag.
 */
public final class LogPrinter {
    public static final Companion Companion = new Companion();

    private LogPrinter() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void logRequest(HttpLoggingInterceptor.Builder config, Request request) {
            StringBuilder out = new StringBuilder(request.method()).append(' ').append(request.url());
            // Headers follow only at HEADERS or BODY; at any other level the entry is that single
            // line.
            if (config.getLogLevel() == Level.HEADERS || config.getLogLevel() == Level.BODY) {
                out.append('\n').append(request.headers());
            }
            print(config, true, out.toString());
        }

        public void logRequestWithBody(HttpLoggingInterceptor.Builder config, Request request) {
            // Below BODY, or with no body, the plain request log applies, so a bodiless request at
            // BODY still shows the line and headers.
            if (config.getLogLevel() != Level.BODY || request.body() == null) {
                logRequest(config, request);
                return;
            }
            StringBuilder out = new StringBuilder(request.method()).append(' ').append(request.url())
                    .append('\n').append(request.headers());
            try {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                out.append('\n').append(formatBody(buffer.readUtf8()));
            } catch (Exception e) {
                out.append("\n(body not readable: ").append(e).append(')');
            }
            print(config, true, out.toString());
        }

        public void logResponse(HttpLoggingInterceptor.Builder config, long tookMs, boolean isSuccessful, int code,
                                String headers, List<String> segments, String message) {
            // Example: code 404, message Not Found, 120 ms, segments api and user, unsuccessful,
            // gives 404 Not Found (120 ms) /api/user failed; an empty segment list ends the path
            // at a bare slash.
            StringBuilder out = new StringBuilder().append(code).append(' ').append(message)
                    .append(" (").append(tookMs).append(" ms) /").append(String.join("/", segments))
                    .append(isSuccessful ? "" : " failed");
            if (config.getLogLevel() == Level.HEADERS || config.getLogLevel() == Level.BODY) {
                out.append('\n').append(headers);
            }
            print(config, false, out.toString());
        }

        public void logResponseWithBody(HttpLoggingInterceptor.Builder config, long tookMs, boolean isSuccessful, int code,
                                        String headers, String body, List<String> segments, String message, String url) {
            // This form opens with the url on its own line and leaves out the path segments.
            StringBuilder out = new StringBuilder(url).append('\n').append(code).append(' ').append(message)
                    .append(" (").append(tookMs).append(" ms)").append(isSuccessful ? "" : " failed");
            if (config.getLogLevel() == Level.HEADERS || config.getLogLevel() == Level.BODY) {
                out.append('\n').append(headers);
            }
            // The body is appended only at BODY, as given, without formatBody's indenting.
            if (config.getLogLevel() == Level.BODY) {
                out.append('\n').append(body);
            }
            print(config, false, out.toString());
        }

        /** JSON is indented for reading; any other text is returned as it is. */
        public String formatBody(String body) {
            try {
                JsonElement json = JsonParser.parseString(body);
                // A bare number, string or null is returned as the original text rather than
                // re-serialized.
                if (json.isJsonObject() || json.isJsonArray()) {
                    return new GsonBuilder().setPrettyPrinting().create().toJson(json);
                }
            } catch (RuntimeException ignored) {
                // not JSON
            }
            return body;
        }

        private void print(HttpLoggingInterceptor.Builder config, boolean isRequest, String message) {
            if (config.getLogLevel() == Level.NONE) {
                return;
            }
            // Without a logger set on the builder, entries go to LogSink's DEFAULT.
            LogSink sink = config.getLogger() != null ? config.getLogger() : LogSink.Companion.DEFAULT;
            sink.log(config.getPriority(), config.getTag(isRequest), message);
        }
    }
}

/*
 * Declares the callback that receives a level, tag and message, and supplies DEFAULT, which
 * forwards the message and level to OkHttp's Platform logger.
 */
package httplog;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.platform.Platform;

import org.jetbrains.annotations.NotNull;

public interface LogSink {
  @NotNull
  Companion companion = Companion.instance;

  void log(int level, @NotNull String tag, @NotNull String message);

  final class Companion {
    public static final Companion instance = new Companion();

    @NotNull
    public static final LogSink DEFAULT = new LogSink() {

        @Override
        public void log(int level, @NotNull String tag, @NotNull String message) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(message, "message");
            // The tag is checked for null but not passed on, and the null third argument means no
            // throwable is attached.
            Platform.Companion.get().log(message, level, null);
        }
    };

    /**
     * Default Logger, which writes the message through OkHttp's {@code Platform}.
     * @return DEFAULT
     */
    @NotNull
    public final LogSink getDefaultLogger() {
      return DEFAULT;
    }
  }
}

/*
 * Writes a message to the java.util.logging logger named by the tag, through the static
 * companion's log method, since the class itself cannot be instantiated.
 */
package httplog;

import kotlin.jvm.internal.Intrinsics;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * Writes log messages through {@link Logger}:
 * priority 4 is logged at INFO, any other priority at WARNING.
 */
public final class AppLog {

    public AppLog() {
        throw new UnsupportedOperationException();
    }

    @NotNull
    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        public final void log(int priority, @NotNull String tag, @NotNull String msg) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(msg, "msg");
            Logger logger = Logger.getLogger(tag);
            // Only priority 4 maps to INFO; every other value, such as 2 or 6, is logged at
            // WARNING.
            if (priority == 4) {
                logger.log(Level.INFO, msg);
            } else {
                logger.log(Level.WARNING, msg);
            }
        }
    }
}

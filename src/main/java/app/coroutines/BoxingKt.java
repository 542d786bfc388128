/*
 * Static helpers that turn each primitive into its wrapper object, typed non-null for callers.
 * boxBoolean and boxByte rely on autoboxing, which goes through valueOf and can return a shared
 * cached instance, while the other six call the wrapper constructors and so return a new object on
 * every call.
 */
package app.coroutines;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class BoxingKt {
    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Boolean boxBoolean(boolean value) {
        return value;
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Character boxChar(char value) {
        // The constructor always allocates, so two calls with the same char give equal but
        // distinct objects.
        return new Character(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Byte boxByte(byte value) {
        return value;
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Short boxShort(short value) {
        return new Short(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Integer boxInt(int value) {
        return new Integer(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Float boxFloat(float value) {
        return new Float(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Double boxDouble(double value) {
        return new Double(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Long boxLong(long value) {
        return new Long(value);
    }
}

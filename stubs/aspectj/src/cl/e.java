/*
 * Stand-in for the shrunk name "cl.e" under which the woven code calls AspectJ's Conversions
 * (org.aspectj:aspectjrt, served): boxes and unboxes the closures' primitive arguments.
 */
package cl;

import org.aspectj.runtime.internal.Conversions;

public final class e {
    private e() {
    }

    /** Conversions.booleanObject. */
    public static Object a(boolean value) {
        return Conversions.booleanObject(value);
    }

    /** Conversions.intObject. */
    public static Object k(int value) {
        return Conversions.intObject(value);
    }

    /** Conversions.intValue. */
    public static int l(Object value) {
        return Conversions.intValue(value);
    }

    /** Conversions.booleanValue. */
    public static boolean b(Object value) {
        return Conversions.booleanValue(value);
    }
}

/*
 * Static helpers that give and, or, xor and inversion for byte and short values; each method
 * widens its operands to int, applies the operator and narrows the result back, which keeps the
 * low 8 or 16 bits exact because these operators act bit by bit.
 */
package bitwise;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class BitwiseOpsKt {
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte byteAnd(byte b, byte b2) {
        return (byte) (b & b2);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short shortAnd(short s, short s2) {
        return (short) (s & s2);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte byteInv(byte b) {
        // XOR with -1 flips every bit, so byte 5 (00000101) becomes -6 (11111010).
        return (byte) (b ^ (-1));
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short shortInv(short s) {
        return (short) (s ^ (-1));
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte byteOr(byte b, byte b2) {
        return (byte) (b | b2);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short shortOr(short s, short s2) {
        return (short) (s | s2);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte byteXor(byte b, byte b2) {
        return (byte) (b ^ b2);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short shortXor(short s, short s2) {
        return (short) (s ^ s2);
    }
}

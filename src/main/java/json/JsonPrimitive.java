/*
 * A JSON scalar that holds a Boolean, a Number or a String; a Character is stored as its
 * one-letter String. The getAs methods convert on demand, reading numbers directly and parsing
 * strings. equals and hashCode compare integral numbers as long and other numbers as double, so
 * values of different Number classes can match.
 */
package json;

import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement {
    public final Object value;

    public JsonPrimitive(Boolean bool) {
        // Each constructor rejects null with a NullPointerException.
        this.value = Objects.requireNonNull(bool);
    }

    public JsonPrimitive(Character ch) {
        // Stored as a String, so a char primitive equals a one-letter string primitive.
        this.value = Objects.requireNonNull(ch).toString();
    }

    public JsonPrimitive(Number number) {
        this.value = Objects.requireNonNull(number);
    }

    public JsonPrimitive(String str) {
        this.value = Objects.requireNonNull(str);
    }

    public static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        if (jsonPrimitive.value instanceof Number) {
            Number number = (Number) jsonPrimitive.value;
            // Only the listed integer Number classes count; BigDecimal, Double, Float and a
            // string-backed LazilyParsedNumber do not.
            if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BigDecimal getAsBigDecimal() {
        return this.value instanceof BigDecimal ? (BigDecimal) this.value : new BigDecimal(this.value.toString());
    }

    @Override
    public BigInteger getAsBigInteger() {
        return this.value instanceof BigInteger ? (BigInteger) this.value : new BigInteger(this.value.toString());
    }

    @Override
    public boolean getAsBoolean() {
        // A non-Boolean value is parsed from its string form, so only text equal to "true",
        // ignoring case, gives true; a number such as 1 gives false.
        return isBoolean() ? ((Boolean) this.value).booleanValue() : Boolean.parseBoolean(getAsString());
    }

    @Override
    public byte getAsByte() {
        return isNumber() ? getAsNumber().byteValue() : Byte.parseByte(getAsString());
    }

    @Override
    public char getAsCharacter() {
        // Takes the first character of the string form; an empty string throws
        // StringIndexOutOfBoundsException.
        return getAsString().charAt(0);
    }

    @Override
    public double getAsDouble() {
        return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
    }

    @Override
    public float getAsFloat() {
        return isNumber() ? getAsNumber().floatValue() : Float.parseFloat(getAsString());
    }

    @Override
    public int getAsInt() {
        return isNumber() ? getAsNumber().intValue() : Integer.parseInt(getAsString());
    }

    @Override
    public long getAsLong() {
        return isNumber() ? getAsNumber().longValue() : Long.parseLong(getAsString());
    }

    @Override
    public Number getAsNumber() {
        // A String value is wrapped lazily, so parsing waits until a numeric getter is used, and
        // an unparsable string fails only then.
        return this.value instanceof String ? new LazilyParsedNumber((String) this.value) : (Number) this.value;
    }

    @Override
    public short getAsShort() {
        return isNumber() ? getAsNumber().shortValue() : Short.parseShort(getAsString());
    }

    @Override
    public String getAsString() {
        if (isNumber()) {
            return getAsNumber().toString();
        }
        return isBoolean() ? ((Boolean) this.value).toString() : (String) this.value;
    }

    public boolean isBoolean() {
        return this.value instanceof Boolean;
    }

    public boolean isNumber() {
        return this.value instanceof Number;
    }

    public boolean isString() {
        return this.value instanceof String;
    }

    @Override
    public JsonPrimitive deepCopy() {
        // Returns the same instance rather than a new one.
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            return true;
        }
        if (obj != null && JsonPrimitive.class == obj.getClass()) {
            JsonPrimitive jsonPrimitive = (JsonPrimitive) obj;
            if (this.value == null) {
                if (jsonPrimitive.value == null) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            } else if (isIntegral(this) && isIntegral(jsonPrimitive)) {
                if (getAsNumber().longValue() == jsonPrimitive.getAsNumber().longValue()) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            } else if (!(this.value instanceof Number) || !(jsonPrimitive.value instanceof Number)) {
                return this.value.equals(jsonPrimitive.value);
            } else {
                double thisValue = getAsNumber().doubleValue();
                double otherValue = jsonPrimitive.getAsNumber().doubleValue();
                // two NaN values count as equal
                if (thisValue == otherValue || (Double.isNaN(thisValue) && Double.isNaN(otherValue))) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (this.value == null) {
            return 31;
        }
        long bits;
        if (isIntegral(this)) {
            // Integral values hash from their long value and other numbers from their double bits,
            // each folded to an int by XORing the high and low 32 bits; Long 5 hashes to 5.
            bits = getAsNumber().longValue();
        } else if (this.value instanceof Number) {
            bits = Double.doubleToLongBits(getAsNumber().doubleValue());
        } else {
            return this.value.hashCode();
        }
        return (int) (bits ^ (bits >>> 32));
    }
}

/*
 * Stand-in for Gson's precondition helper under the name json.util.JsonValues that json.JsonPrimitive
 * calls: wrap hands the value on to Gson's own null check (com.google.code.gson:gson), so a
 * primitive never holds null.
 */
package json.util;

import com.google.gson.internal.$Gson$Preconditions;

public final class JsonValues {
    private JsonValues() {
    }

    public static <T> T wrap(T value) {
        return $Gson$Preconditions.checkNotNull(value);
    }
}

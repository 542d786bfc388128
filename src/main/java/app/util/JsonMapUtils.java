package app.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSON object into plain maps and lists: each nested object becomes a Map, each array a
 * List, whole numbers Integers (or Longs when too large), other numbers Doubles, and strings and
 * booleans stay as they are.
 */
public class JsonMapUtils {
    private JsonMapUtils() {
    }

    public static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            map.put(e.getKey(), toValue(e.getValue()));
        }
        return map;
    }

    private static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(toValue(e));
        }
        return list;
    }

    private static Object toValue(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonObject()) {
            return toMap(value.getAsJsonObject());
        }
        if (value.isJsonArray()) {
            return toList(value.getAsJsonArray());
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                long l = p.getAsLong();
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return d;
        }
        return p.getAsString();
    }
}

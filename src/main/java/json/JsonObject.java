/*
 * A JSON object node that keeps named members in a LinkedTreeMap, which preserves insertion order.
 * Every adder stores JsonNull.INSTANCE in place of a null value, so the map holds no null values.
 * Adding a name that already exists replaces its value.
 */
package json;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {
    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap();

    public void add(String str, JsonElement jsonElement) {
        LinkedTreeMap<String, JsonElement> linkedTreeMap = this.members;
        // Null becomes the shared JsonNull, so has can tell an explicit null apart from an absent
        // name.
        if (jsonElement == null) {
            jsonElement = JsonNull.INSTANCE;
        }
        linkedTreeMap.put(str, jsonElement);
    }

    public void addBooleanProperty(String str, Boolean bool) {
        JsonElement jsonNull;
        LinkedTreeMap<String, JsonElement> linkedTreeMap = this.members;
        if (bool == null) {
            jsonNull = JsonNull.INSTANCE;
        } else {
            jsonNull = new JsonPrimitive(bool);
        }
        linkedTreeMap.put(str, jsonNull);
    }

    public void addCharacterProperty(String str, Character ch) {
        JsonElement jsonNull;
        LinkedTreeMap<String, JsonElement> linkedTreeMap = this.members;
        if (ch == null) {
            jsonNull = JsonNull.INSTANCE;
        } else {
            jsonNull = new JsonPrimitive(ch);
        }
        linkedTreeMap.put(str, jsonNull);
    }

    public void addNumberProperty(String str, Number number) {
        JsonElement jsonNull;
        LinkedTreeMap<String, JsonElement> linkedTreeMap = this.members;
        if (number == null) {
            jsonNull = JsonNull.INSTANCE;
        } else {
            jsonNull = new JsonPrimitive(number);
        }
        linkedTreeMap.put(str, jsonNull);
    }

    public void addStringProperty(String str, String str2) {
        JsonElement jsonNull;
        LinkedTreeMap<String, JsonElement> linkedTreeMap = this.members;
        if (str2 == null) {
            jsonNull = JsonNull.INSTANCE;
        } else {
            jsonNull = new JsonPrimitive(str2);
        }
        linkedTreeMap.put(str, jsonNull);
    }

    @Override
    public JsonObject deepCopy() {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : this.members.entrySet()) {
            // Each value is copied through its own deepCopy before it is added to the new object.
            copy.add((String) entry.getKey(), ((JsonElement) entry.getValue()).deepCopy());
        }
        return copy;
    }

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return this.members.entrySet();
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when their member maps are equal, and map equality does not depend
        // on order.
        return obj == this || ((obj instanceof JsonObject) && ((JsonObject) obj).members.equals(this.members));
    }

    public JsonElement get(String str) {
        // Returns null for an absent name, and JsonNull for a name stored as null.
        return (JsonElement) this.members.get(str);
    }

    public JsonArray getJsonArray(String str) {
        // These typed getters cast directly: a member of another type throws ClassCastException,
        // and an absent name gives null.
        return (JsonArray) this.members.get(str);
    }

    public JsonObject getJsonObject(String str) {
        return (JsonObject) this.members.get(str);
    }

    public JsonPrimitive getJsonPrimitive(String str) {
        return (JsonPrimitive) this.members.get(str);
    }

    public boolean has(String str) {
        return this.members.containsKey(str);
    }

    @Override
    public int hashCode() {
        return this.members.hashCode();
    }

    public Set<String> keySet() {
        return this.members.keySet();
    }

    public JsonElement remove(String str) {
        // Returns the removed value, or null if the name was absent.
        return (JsonElement) this.members.remove(str);
    }

    public int size() {
        return this.members.size();
    }
}

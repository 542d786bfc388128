/*
 * Stand-in for Gson's JsonNull under the package name "json" (see json.JsonElement): the one
 * null value, which json.JsonObject stores for a null member.
 */
package json;

public final class JsonNull extends JsonElement {
    public static final JsonNull INSTANCE = new JsonNull();

    private JsonNull() {
    }

    @Override
    public JsonNull deepCopy() {
        return INSTANCE;
    }
}

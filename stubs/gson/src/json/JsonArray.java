/*
 * Stand-in for Gson's JsonArray under the package name "json" (see json.JsonElement): an ordered
 * list of elements, the type that json.JsonObject.getJsonArray returns.
 */
package json;

import java.util.ArrayList;
import java.util.List;

public final class JsonArray extends JsonElement {
    public final List<JsonElement> elements = new ArrayList<>();

    @Override
    public JsonArray deepCopy() {
        JsonArray copy = new JsonArray();
        for (JsonElement element : elements) {
            copy.elements.add(element.deepCopy());
        }
        return copy;
    }
}

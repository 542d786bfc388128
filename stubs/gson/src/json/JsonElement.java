/*
 * Stand-in for Gson's JsonElement under the package name "json" in which the tree keeps its copies
 * of Gson's tree classes (json.JsonObject, json.JsonPrimitive): it is a served Gson JsonElement
 * (com.google.code.gson:gson), so the getAs* readers are Gson's own; each copy gives deepCopy.
 */
package json;

public abstract class JsonElement extends com.google.gson.JsonElement {
    @Override
    public abstract JsonElement deepCopy();
}

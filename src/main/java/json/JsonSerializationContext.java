/*
 * Lets a serializer turn nested objects into JsonElement trees.
 */
package json;

import java.lang.reflect.Type;

public interface JsonSerializationContext {
    JsonElement serialize(Object obj);

    JsonElement toJsonTree(Object obj, Type type);
}

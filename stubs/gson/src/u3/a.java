/*
 * Stand-in for the shrunk name "u3.a" under which the code uses Gson's TypeToken (served:
 * com.google.code.gson:gson): an anonymous or named subclass captures the generic type it is
 * declared with, and getType() hands it to Gson's fromJson. Gson's own TypeToken only accepts
 * direct subclasses, so the capture is done here.
 */
package u3;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a<T> {
    private final Type type;

    protected a() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("a type token needs its type argument");
        }
        type = com.google.gson.reflect.TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
    }

    public Type getType() {
        return type;
    }
}

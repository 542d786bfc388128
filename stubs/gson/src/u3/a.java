/*
 * Stand-in for Gson's TypeToken under the shrunk name u3.a that the code imports. Gson 2.10 lets
 * only direct subclasses of its own TypeToken capture a type, so this class captures the type
 * argument of its anonymous subclass itself and hands it to Gson through getType().
 */
package u3;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T> {
    private final Type type;

    protected a() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("a type token needs its type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /** The captured type, for Gson's fromJson(String, Type). */
    public Type getType() {
        return type;
    }
}

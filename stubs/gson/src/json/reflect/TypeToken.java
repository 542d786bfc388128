/*
 * Stand-in for Gson's TypeToken under the name json.reflect.TypeToken that json.TypeAdapterFactory
 * names: a subclass captures its generic type, read with getType() (see u3.a).
 */
package json.reflect;

public abstract class TypeToken<T> extends u3.a<T> {
    protected TypeToken() {
        super();
    }
}

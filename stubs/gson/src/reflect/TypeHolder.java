/*
 * Stand-in for Gson's TypeToken under the name reflect.TypeHolder that the exam screen imports:
 * an anonymous subclass captures a generic type for Gson, read with getType().
 */
package reflect;

public class TypeHolder<T> extends u3.a<T> {
    protected TypeHolder() {
        super();
    }
}

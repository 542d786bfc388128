/*
 * Base for a named, typed accessor on objects of type T. Subclasses supply get; set throws
 * UnsupportedOperationException unless overridden, as the Float and Integer variants do. of()
 * builds a ClassProperty for a given class, value type and property name.
 */
package property;

public abstract class Property2<T, V> {
    public final String name;
    public final Class<V> valueClass;

    public Property2(Class<V> valueClass, String name) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public static <T, V> Property2<T, V> of(Class<T> clazz, Class<V> valueClass, String name) {
        return new ClassProperty<T, V>(clazz, valueClass, name);
    }

    /**
     * 属性名.
     * example：alpha
     */
    public String getName() {
        return name;
    }

    public Class<V> getValueClass() {
        return valueClass;
    }

    /**
     * 获取属性值.
     */
    public abstract V get(T object);

    /**
     * 设置属性值
     */
    public void set(T object, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }

    /**
     * 该Property 是否为只读的
     */
    public boolean isReadOnly() {
        return false;
    }
}

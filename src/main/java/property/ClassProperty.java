package property;

import android.util.Property;

/**
 * A property found on the class by name: its getter (getName/isName), setter or public field, as
 * the platform's own reflective property finds them.
 */
public class ClassProperty<T, V> extends Property2<T, V> {
    public final Property<T, V> property;

    public ClassProperty(Class<T> clazz, Class<V> valueClass, String name) {
        super(valueClass, name);
        this.property = Property.of(clazz, valueClass, name);
    }

    @Override
    public V get(T object) {
        return property.get(object);
    }

    @Override
    public void set(T object, V value) {
        property.set(object, value);
    }

    @Override
    public boolean isReadOnly() {
        return property.isReadOnly();
    }
}

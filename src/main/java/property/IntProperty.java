package property;

/**
 * Integer版属性
 *
 */

public abstract class IntProperty<T> extends Property2<T, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    /**
     * A type-specific variant of {@link #set(Object, Object)} for values of type {@code int}.
     */
    public abstract void setIntValue(T object, int value);

    @Override
    public final void set(T object, Integer value) {
        // A null value throws NullPointerException here. Subclasses implement setIntValue instead.
        setIntValue(object, value.intValue());
    }
}

package property;

/**
 * Float版属性
 *
 */

public abstract class FloatProperty<T> extends Property2<T, Float> {
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    /**
     * A type-specific variant of {@link #set(Object, Object)} for values of type {@code float}.
     */
    public abstract void setFloatValue(T object, float value);

    /**
     * This is final, so subclasses implement setFloatValue. A null value throws on unboxing.
     */
    @Override
    public final void set(T object, Float value) {
        setFloatValue(object, value);
    }
}

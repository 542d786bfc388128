/*
 * Implements ParameterizedType as a plain immutable holder of owner type, raw type and type
 * arguments, so a generic type can be built at runtime and passed to any API that takes a Type.
 * The factory of builds a flat type such as Map<String, Integer>, while ofNested folds its
 * arguments into one chain of nested generics.
 */
package app.transfer;

import io.reactivex.rxjava3.annotations.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public class ParameterizedTypeImpl implements ParameterizedType {
    public final Type rawType;

    @Override
    public final Type getOwnerType() {
        return this.ownerType;
    }

    public final Type ownerType;

    @Override
    public final Type[] getActualTypeArguments() {
        return this.typeArguments;
    }

    public final Type[] typeArguments;

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

    /**
     * Folds the last two arguments into one parameterized type and recurses until one is left; for
     * example, (raw, A, B, C) first becomes (raw, A, B<C>), then (raw, A<B<C>>), and finally
     * raw<A<B<C>>>. One argument gives raw<A>, and an empty argument list throws
     * ArrayIndexOutOfBoundsException at typeArguments[0].
     */
    public static ParameterizedTypeImpl ofNested(@NonNull Type rawType, @NonNull Type... typeArguments) {
        Type[] nestedArguments;
        if (typeArguments.length > 1) {
            ParameterizedTypeImpl nested = new ParameterizedTypeImpl(typeArguments[typeArguments.length - 2], typeArguments[typeArguments.length - 1]);
            nestedArguments = (Type[]) Arrays.copyOf(typeArguments, typeArguments.length - 1);
            nestedArguments[nestedArguments.length - 1] = nested;
        } else {
            nestedArguments = typeArguments;
        }
        return typeArguments.length > 1 ? ofNested(rawType, nestedArguments) : new ParameterizedTypeImpl(rawType, typeArguments[0]);
    }

    /**
     * Keeps every argument at the same level with no owner, so of(Map.class, String.class,
     * Integer.class) describes Map<String, Integer>.
     */
    public static ParameterizedTypeImpl of(@NonNull Type rawType, @NonNull Type... typeArguments) {
        return new ParameterizedTypeImpl(null, rawType, typeArguments);
    }

    /**
     * The varargs array is stored as it is, and getActualTypeArguments returns that same array.
     */
    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        this.rawType = rawType;
        this.ownerType = ownerType;
        this.typeArguments = typeArguments;
    }

    public ParameterizedTypeImpl(Type rawType, Type typeArgument) {
        this(null, rawType, typeArgument);
    }
}

/*
 * Routes reflection requests to one ReflectionFactory chosen the first time the object is
 * initialized. It tries to load and instantiate an implementation class by name and keeps the
 * plain ReflectionFactory if that fails, so later calls all use whichever factory won. The type
 * builders first turn a Java class into a KClass through classOfUncached, then pass the
 * classifier, the argument list and the nullability to createType. The nullable variants differ
 * only in passing true; the other methods forward their arguments unchanged.
 */
package lanvoro

import kotlin.SinceKotlin
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KMutableProperty2
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

object ReflectionFacade {
    /**
     * Compile-time constant that the factory never touches; its leading space lets it be appended
     * straight after a name.
     */
    const val UNAVAILABLE_SUFFIX = " (Kotlin reflection is not available)"
    /**
     * Assigned once during object initialization, before emptyClasses, and never reassigned, so
     * loading the implementation class is attempted only once.
     */
    val factory: ReflectionFactory = createFactory()

    private fun createFactory(): ReflectionFactory {
        var factory: ReflectionFactory? = null
        // Falls back to the default factory when the implementation class cannot be loaded
        try {
            // Class.newInstance calls the public no-argument constructor, and the cast throws
            // ClassCastException when the loaded class is not a ReflectionFactory. Only the four
            // caught exception types lead to the fallback; any other throwable from loading or
            // construction escapes object initialization.
            factory = Class.forName("oh.k").newInstance() as ReflectionFactory
        } catch (e: ClassCastException) {
        } catch (e: ClassNotFoundException) {
        } catch (e: InstantiationException) {
        } catch (e: IllegalAccessException) {
        }
        // The value is null here exactly when one of the catches ran, because the successful path
        // assigns a non-null cast result.
        if (factory == null) {
            factory = ReflectionFactory()
        }
        return factory
    }

    /**
     * Builds a non-null type with no arguments. The class goes through classOfUncached, so a
     * loaded factory's uncached lookup is used here instead of classOf.
     */
    @SinceKotlin("1.4")
    fun typeNoArgs(c: Class<*>) = factory.createType(
        classOfUncached(c),
        emptyList<KTypeProjection>(),
        false
    )

    @SinceKotlin("1.4")
    fun typeOfClassifier(classifier: KClassifier) = factory.createType(
        classifier,
        emptyList<KTypeProjection>(),
        false
    )

    @SinceKotlin("1.4")
    fun typeOneArg(c: Class<*>,t1: KTypeProjection) = factory.createType(
        classOfUncached(c),
        listOf(t1),
        false
    )

    @SinceKotlin("1.4")
    fun typeTwoArgs(c: Class<*>,t1: KTypeProjection,t2: KTypeProjection) = factory.createType(
        classOfUncached(c),
        listOf(t1,t2),
        false
    )

    /**
     * The varargs keep their order in the list; with no projections this builds the same type as
     * typeNoArgs.
     */
    @SinceKotlin("1.4")
    fun typeArgs(c: Class<*>, vararg ts: KTypeProjection) = factory.createType(
        classOfUncached(c),
        ts.toList(),
        false
    )

    @SinceKotlin("1.4")
    fun typeParameter(container: Any?, name: String, variance: KVariance, isReified: Boolean)
    = factory.createTypeParameter(container, name, variance, isReified)

    /**
     * Under the default factory, classOf and classOfUncached both build a new ClassReference; only
     * a loaded factory can make them differ.
     */
    fun classOf(c: Class<*>) : KClass<*> {
        return factory.classOf(c)
    }

    fun classOfNamed(c: Class<*>, name: String)
            : KClass<*> = factory.classOfNamed(c, name)

    fun functionOf(reference: FunctionReference): KFunction<*> = factory.asFunction(reference)

    fun classOfUncached(c: Class<*>): KClass<*> {
        return factory.classOfUncached(c)
    }

    fun classOfNamedUncached(c: Class<*>, name: String) = factory.classOfNamedUncached(c, name)

    /**
     * Empty input returns the shared emptyClasses array without allocating. Otherwise the result
     * keeps the length and order of the input, with each element converted by classOfUncached, so
     * two classes give a two-element array.
     */
    fun classesOf(cs: Array<out Class<*>>): Array<out KClass<*>> {
        if (cs.isEmpty()) {
            return emptyClasses
        }
        return Array(cs.size) { index -> classOfUncached(cs[index]) }
    }

    /**
     * Passes an empty simple name; containerOfNamed passes the caller's name to the same factory
     * method.
     */
    @SinceKotlin("1.4")
    fun containerOf(c: Class<*>): KDeclarationContainer = factory.containerOf(c, "")

    fun containerOfNamed(c: Class<*>, simpleName: String): KDeclarationContainer {
        return factory.containerOf(c, simpleName)
    }

    /**
     * The default factory requires a TypeReference here and sets bit 2 in its flags; withFlag4
     * does the same with bit 4.
     */
    @SinceKotlin("1.6")
    fun withFlag2(type: KType) = factory.withFlag2(type)

    fun asMutableProperty0(reference: MutablePropertyReference0): KMutableProperty0<*> {
        return factory.asMutableProperty0(reference)
    }

    fun asMutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> {
        return factory.asMutableProperty1(reference)
    }

    fun asMutableProperty2(reference: MutablePropertyReference2): KMutableProperty2<*, *, *> {
        return factory.asMutableProperty2(reference)
    }

    @SinceKotlin("1.6")
    fun withFlag4(type: KType) = factory.withFlag4(type)

    /**
     * Same as typeNoArgs, except that the resulting type is marked nullable.
     */
    @SinceKotlin("1.4")
    fun nullableTypeNoArgs(c: Class<*>) = factory.createType(
        classOfUncached(c),
        emptyList<KTypeProjection>(), true
    )

    @SinceKotlin("1.4")
    fun nullableTypeOfClassifier(classifier: KClassifier) = factory.createType(
        classifier,
        emptyList<KTypeProjection>(), true
    )

    @SinceKotlin("1.4")
    fun nullableTypeOneArg(c: Class<*>,t1: KTypeProjection) = factory.createType(
        classOfUncached(c), listOf(t1), true
    )

    @SinceKotlin("1.4")
    fun nullableTypeTwoArgs(c: Class<*>,t1: KTypeProjection, t2: KTypeProjection) = factory.createType(
        classOfUncached(c), listOf(t1, t2), true
    )

    @SinceKotlin("1.4")
    fun nullableTypeArgs(c: Class<*>, vararg ts: KTypeProjection)= factory.createType(
        classOfUncached(c),
        ts.toList(),
        true
    )

    @SinceKotlin("1.6")
    fun withPlatformType(type: KType, platformType: KType) = factory.withPlatformType(type, platformType)

    fun asProperty0(reference: PropertyReference0): KProperty0<*> {
        return factory.asProperty0(reference)
    }

    fun asProperty1(reference: PropertyReference1): KProperty1<*, *> {
        return factory.asProperty1(reference)
    }

    fun asProperty2(reference: PropertyReference2): KProperty2<*, *, *>  {
        return factory.asProperty2(reference)
    }

    @SinceKotlin("1.3")
    fun functionTypeName(function: FunctionBase<*>) = factory.functionTypeName(function)

    @SinceKotlin("1.1")
    fun lambdaName(lambda: Lambda<*>): String = factory.lambdaName(lambda)

    /**
     * Wraps the single bound in a one-element list; setUpperBounds called with no varargs passes
     * an empty list.
     */
    @SinceKotlin("1.4")
    fun setUpperBound(typeParameter: KTypeParameter,bound: KType) {
        factory.setUpperBounds(typeParameter, listOf(bound))
    }

    @SinceKotlin("1.4")
    fun setUpperBounds(typeParameter: KTypeParameter,vararg bounds: KType) {
        factory.setUpperBounds(typeParameter, bounds.toList())
    }

    /**
     * A zero-length array has no slots to change, so one instance serves every empty classesOf
     * call.
     */
    val emptyClasses = emptyArray<KClass<*>>()
}

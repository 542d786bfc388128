/*
 * Default reflection back end: class lookups build ClassReference objects, containers become
 * ContainerReference, types become TypeReference and type parameters become
 * TypeParameterReference. Callable references come back as the same object, because their classes
 * already implement the matching K interfaces. Every member is open, so a subclass such as the one
 * ReflectionFacade loads by name can replace any step.
 */
package lanvoro

import kotlin.SinceKotlin
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.jvm.internal.TypeReference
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
import kotlin.jvm.internal.FunctionBase

open class ReflectionFactory {
    companion object {
        const val FUNCTIONS_PREFIX = "kotlin.jvm.functions."
    }

    /**
     * All four class lookups ignore the name and the cached/uncached split; each call builds a new
     * ClassReference.
     */
    open fun classOf(c: Class<*>): KClass<*> = ClassReference(c)

    open fun classOfNamed(c: Class<*>, name: String): KClass<*> = ClassReference(c)

    open fun classOfUncached(c: Class<*>): KClass<*> = ClassReference(c)

    open fun classOfNamedUncached(c: Class<*>, name: String): KClass<*> = ClassReference(c)

    open fun containerOf(c: Class<*>,simpleName: String): KDeclarationContainer {
        return ContainerReference(c, simpleName)
    }

    /**
     * Copies the classifier, the arguments and r(), then ORs 2 into o(): flags 1 become 3 and
     * flags 2 stay 2. The classifier passes through !! before the cast, so a null classifier
     * throws before a non-TypeReference type would.
     */
    @SinceKotlin("1.6")
    open fun withFlag2(type: KType): KType = TypeReference(
        type.classifier!!,
        type.arguments,
        (type as TypeReference).r(),
        type.o() or 2)

    @SinceKotlin("1.6")
    open fun withFlag4(type: KType): KType = TypeReference(
        type.classifier!!,
        type.arguments,
        (type as TypeReference).r(),
        type.o() or 4)

    /**
     * Keeps the flags from o() and puts platformType in the slot that withFlag2 fills from r().
     */
    @SinceKotlin("1.6")
    open fun withPlatformType(type: KType, platformType: KType): KType = TypeReference(
        type.classifier!!,
        type.arguments,
        platformType, (type as TypeReference).o()
    )

    @SinceKotlin("1.3")
    open fun functionTypeName(function: FunctionBase<*>): String {
        // Uses only the first generic interface, so the class must implement at least one. A
        // parameterized interface prints as, for example,
        // kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> and is trimmed to
        // Function1<java.lang.String, kotlin.Unit>. A raw Class prints with an "interface " prefix
        // and is left whole.
        var name = function.javaClass.genericInterfaces[0].toString()
        if (name.startsWith(FUNCTIONS_PREFIX)) {
            name = name.substring(FUNCTIONS_PREFIX.length)
        }
        return name
    }

    @SinceKotlin("1.1")
    open fun lambdaName(lambda: Lambda<*>): String = functionTypeName(lambda)

    /**
     * Throws ClassCastException for any KTypeParameter that is not a TypeParameterReference, such
     * as one made outside createTypeParameter.
     */
    @SinceKotlin("1.4")
    open fun setUpperBounds(typeParameter: KTypeParameter,list: List<KType>) {
        (typeParameter as TypeParameterReference).setUpperBounds(list)
    }

    @SinceKotlin("1.4")
    open fun createType(classifier: KClassifier, list: List<KTypeProjection>,nullable: Boolean): KType {
        return TypeReference(classifier,list,nullable)
    }

    @SinceKotlin("1.4")
    open fun createTypeParameter(container: Any?, name: String, variance: KVariance,isReified: Boolean): KTypeParameter
    = TypeParameterReference(container, name, variance, isReified)

    /**
     * No wrapper is created; the same reference object is returned, as in every property
     * conversion below.
     */
    open fun asFunction(reference: FunctionReference): KFunction<*> {
        return reference
    }

    open fun asMutableProperty0(reference: MutablePropertyReference0): KMutableProperty0<*> {
        return reference
    }

    open fun asMutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> {
        return reference
    }

    open fun asMutableProperty2(reference: MutablePropertyReference2): KMutableProperty2<*, *, *> {
        return reference
    }

    open fun asProperty0(reference: PropertyReference0): KProperty0<*> {
        return reference
    }

    open fun asProperty1(reference: PropertyReference1): KProperty1<*, *> {
        return reference
    }

    open fun asProperty2(reference: PropertyReference2): KProperty2<*, *, *> {
        return reference
    }
}
